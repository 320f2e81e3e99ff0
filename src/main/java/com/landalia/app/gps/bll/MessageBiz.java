/*
 * A synchronized wrapper over MessageDao: each method passes its arguments unchanged to the DAO
 * method of the same name. Synchronizing on the MessageBiz instance serializes calls made through
 * one instance; separate instances each build their own DAO and are not serialized against each
 * other.
 */
package com.landalia.app.gps.bll;

import android.content.Context;

import com.landalia.app.gps.db.MessageDao;
import com.landalia.app.gps.model.MessageEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageBiz {

	private MessageDao dao;
	public MessageBiz(Context mContext) {
		dao = new MessageDao(mContext);
	}

	public synchronized long insert(MessageEntity info) {
		return dao.insert(info);
	}

	public synchronized int clearTable() {
		return dao.clearTable();
	}

	public synchronized int getNotReadCount(int msgType) {
		return dao.getNotReadCount(msgType);
	}

	public synchronized List<MessageEntity> findByLimit(int msgType,
			int currentPage, int pageCount) {
		return dao.findByLimit(msgType, currentPage, pageCount);
	}

	public synchronized ArrayList<MessageEntity> getAllItems(int from_type,
			int limit_from, int limit_count) {
		return dao.getAllItems(from_type, limit_from, limit_count);
	}

	public synchronized int getCountByType(int msgType) {
		return dao.getCountByType(msgType);
	}

	public synchronized int getCount() {
		return dao.getCount();
	}

}

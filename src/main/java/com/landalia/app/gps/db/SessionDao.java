package com.landalia.app.gps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landalia.app.gps.model.chat.Session;

/**
 * 会话表 table_session 的读写：每对 from/to 一行，保存最后一条消息
 */
public class SessionDao {

	private MySQLiteOpenHelper helper;

	public SessionDao(Context context) {
		helper = new MySQLiteOpenHelper(context);
	}

	/**
	 * 是否已有 from 与 to 之间的会话
	 */
	public synchronized boolean isContent(String from, String to) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select session_id from table_session"
				+ " where session_from=? and session_to=?", new String[] { from, to });
		boolean exists = cursor.moveToFirst();
		cursor.close();
		db.close();
		return exists;
	}

	/**
	 * 新增一个会话，返回行号（失败为 -1）
	 */
	public synchronized long insertSession(Session session) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("session_from", session.getFrom());
		values.put("session_to", session.getTo());
		values.put("session_type", session.getType());
		values.put("session_time", session.getTime());
		values.put("session_content", session.getContent());
		values.put("session_isdispose", session.getIsdispose());
		long row = db.insert("table_session", null, values);
		db.close();
		return row;
	}

	/**
	 * 更新 from 与 to 之间会话的类型、内容和时间，返回更新的行数。
	 * isdispose 只在给出时才改
	 */
	public synchronized int updateSession(Session session) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("session_type", session.getType());
		values.put("session_time", session.getTime());
		values.put("session_content", session.getContent());
		if (session.getIsdispose() != null) {
			values.put("session_isdispose", session.getIsdispose());
		}
		int rows = db.update("table_session", values, "session_from=? and session_to=?",
				new String[] { session.getFrom(), session.getTo() });
		db.close();
		return rows;
	}
}

/*
 * Does the same work as the one-to-one chat store, but for group messages in table_msg_g, whose
 * columns repeat the msg_ names with a _g suffix and map onto the same Msg fields. Rows are
 * written by insert, which also reports the highest msg_id_g afterwards, or by insertG, which only
 * writes. They are read back newest-first in pages of 15, and deleted one at a time, by sender and
 * receiver pair, or all at once. Each method gets a writable database from its own helper. The two
 * insert methods synchronize on the DAO, and deleteFromTo on the helper.
 */
package com.landalia.app.gps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.landalia.app.gps.model.chat.Msg;

import java.util.ArrayList;

public class ChatMsgDaoG {

	/**
	 * Created only by the one-argument constructor; deleteFromTo also locks on it.
	 */
	private MySQLiteOpenHelper helper;

	public ChatMsgDaoG(Context context) {
		helper = new MySQLiteOpenHelper(context);
	}

	public ChatMsgDaoG(Context context, int version) {
	}

	/**
	 * 添加群信息
	 */
	public synchronized int insert(Msg msg) {
		// Stays 0 if anything throws; otherwise it becomes the highest msg_id_g after the insert,
		// or -1 if the table is still empty.
		int msgid = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		try {
			values.put("msg_from_g", msg.getFromUser());
			values.put("msg_to_g", msg.getToUser());
			values.put("msg_type_g", msg.getType());
			values.put("msg_content_g", msg.getContent());
			values.put("msg_iscoming_g", msg.getIsComing());
			values.put("msg_date_g", msg.getDate());
			values.put("msg_isreaded_g", msg.getIsReaded());
			values.put("msg_bak1_g", msg.getBak1());
			values.put("msg_bak2_g", msg.getBak2());
			values.put("msg_bak3_g", msg.getBak3());
			values.put("msg_bak4_g", msg.getBak4());
			values.put("msg_bak5_g", msg.getBak5());
			values.put("msg_bak6_g", msg.getBak6());
			db.insert("table_msg_g", null, values);
			// Closed before queryTheLastMsgId, which opens its own connection. Because the method
			// is synchronized, no other insert or insertG on this DAO can run between the insert
			// and that lookup.
			db.close();
			msgid = queryTheLastMsgId();
		}  catch (Exception e) {
			e.printStackTrace();
			Log.e("ChatActivity", "群添加新信息e:"+e);
		}
		return msgid;
	}

	

	/**
	 * 删除聊天记录
	 * 删除from发给to的全部记录
	 */
	public int deleteFromTo(String from ,String to) {
		int resultL = -999;	
		// Holding the helper's lock stops a second deleteFromTo on this DAO from interleaving its
		// query and deletes with this one.
		synchronized (helper) {
			ArrayList<Msg> list = new ArrayList<Msg>();
			SQLiteDatabase db = null;
			db = helper.getWritableDatabase();
			try {
				db.beginTransaction();
				
				String sql = "select * from table_msg_g"
						+ " where msg_from_g=? and msg_to_g=? order by msg_id_g";
				  String[] args = new String[]{from,to};
				  Cursor cursor = db.rawQuery(sql, args);
				  while (cursor.moveToNext()) {
					Msg msg = new Msg();
					msg.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id_g")));
					msg.setFromUser(cursor.getString(cursor.getColumnIndex("msg_from_g")));
					msg.setToUser(cursor.getString(cursor.getColumnIndex("msg_to_g")));
					msg.setType(cursor.getString(cursor.getColumnIndex("msg_type_g")));
					msg.setContent(cursor.getString(cursor.getColumnIndex("msg_content_g")));
					msg.setIsComing(cursor.getInt(cursor.getColumnIndex("msg_iscoming_g")));
					msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date_g")));
					msg.setIsReaded(cursor.getString(cursor.getColumnIndex("msg_isreaded_g")));
					msg.setBak1(cursor.getString(cursor.getColumnIndex("msg_bak1_g")));
					msg.setBak2(cursor.getString(cursor.getColumnIndex("msg_bak2_g")));
					msg.setBak3(cursor.getString(cursor.getColumnIndex("msg_bak3_g")));
					msg.setBak4(cursor.getString(cursor.getColumnIndex("msg_bak4_g")));
					msg.setBak5(cursor.getString(cursor.getColumnIndex("msg_bak5_g")));
					msg.setBak6(cursor.getString(cursor.getColumnIndex("msg_bak6_g")));
					// Rows come back in ascending msg_id_g and are pushed to the front, so the
					// deletes run newest-first; for ids 2, 4, 7 the order is 7, 4, 2.
					list.add(0,msg);
				}
				cursor.close();
				if (list==null||list.size()==0) {
					// The early return still passes through finally, which ends the unmarked
					// transaction and closes the database.
					return resultL;
				}
				for (int i = 0; i < list.size(); i++) {		
					long l = db.delete("table_msg_g", "msg_id_g = ?",
							new String[] { "" + list.get(i).getMsgId() });
				}				
				// Commits only if every delete finished; a thrown exception skips this line, and
				// endTransaction discards the deletes. The method returns -999 whichever way it
				// ends.
				db.setTransactionSuccessful();
			}catch(Exception e){
				e.printStackTrace();	
			} finally {
				db.endTransaction();
				db.close();
			}
			return resultL;
		}
	}
	
	
	
	/**
	 * 保存群聊信息
	 * @param msg
	 * @return
	 */
	public synchronized long insertG(Msg msg){
		long rowId = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		try {
			// Writes the same thirteen columns as insert, one Msg field each; exceptions are
			// printed and swallowed.
			values.put("msg_from_g", msg.getFromUser());
			values.put("msg_to_g", msg.getToUser());
			values.put("msg_type_g", msg.getType());
			values.put("msg_content_g", msg.getContent());
			values.put("msg_iscoming_g", msg.getIsComing());
			values.put("msg_date_g", msg.getDate());
			values.put("msg_isreaded_g", msg.getIsReaded());
			values.put("msg_bak1_g", msg.getBak1());
			values.put("msg_bak2_g", msg.getBak2());
			values.put("msg_bak3_g", msg.getBak3());
			values.put("msg_bak4_g", msg.getBak4());
			values.put("msg_bak5_g", msg.getBak5());
			values.put("msg_bak6_g", msg.getBak6());
			//添加一条记录
			db.insert("table_msg_g", null, values);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return  rowId;
	
	}
	
	/*
	 * 清空表所有数据
	 */
	public void deleteTableData() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deletes every group message row; the id sequence is not reset here.
		db.delete("table_msg_g", null, null);
		db.close();
	}
	

	public long deleteMsgById(int msgid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Returns how many rows had that msg_id_g, 0 when none did.
		long row = db.delete("table_msg_g", "msg_id_g = ?", new String[] { msgid
				+ "" });
		db.close();
		return row;
	}

	/**
	 * 
	 * @param from 发送信息的id
	 * @param to 接收的ID
	 * @param num 偏移量，每次取15条
	 * @return
	 */
	public ArrayList<Msg> queryMsg(String from, String to, int num) {
		ArrayList<Msg> list = new ArrayList<Msg>();
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			String sql = "select * from table_msg_g"
		 			+ " where msg_from_g=? and msg_to_g=? order by msg_id_g desc limit ?,?";
			  // LIMIT offset,count: num rows are skipped from the newest, then 15 are taken, so
			  // num=30 yields rows 31 to 45 counted from the newest.
			  String[] args = new String[]{from,to,String.valueOf(num),"15"};
			  Cursor cursor = db.rawQuery(sql, args);
			  while (cursor.moveToNext()) {
				Msg msg = new Msg();
				msg.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id_g")));
				msg.setFromUser(cursor.getString(cursor.getColumnIndex("msg_from_g")));
				msg.setToUser(cursor.getString(cursor.getColumnIndex("msg_to_g")));
				msg.setType(cursor.getString(cursor.getColumnIndex("msg_type_g")));
				msg.setContent(cursor.getString(cursor.getColumnIndex("msg_content_g")));
				msg.setIsComing(cursor.getInt(cursor.getColumnIndex("msg_iscoming_g")));
				msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date_g")));
				msg.setIsReaded(cursor.getString(cursor.getColumnIndex("msg_isreaded_g")));
				msg.setBak1(cursor.getString(cursor.getColumnIndex("msg_bak1_g")));
				msg.setBak2(cursor.getString(cursor.getColumnIndex("msg_bak2_g")));
				msg.setBak3(cursor.getString(cursor.getColumnIndex("msg_bak3_g")));
				msg.setBak4(cursor.getString(cursor.getColumnIndex("msg_bak4_g")));
				msg.setBak5(cursor.getString(cursor.getColumnIndex("msg_bak5_g")));
				msg.setBak6(cursor.getString(cursor.getColumnIndex("msg_bak6_g")));
				// Inserting at the front reverses the page into oldest-first order.
				list.add(0,msg);
			}
			cursor.close();
			db.close();

		} catch (Exception e) {
			e.printStackTrace();
			// A failed query returns null rather than an empty list.
			list = null;
		}
		return list;
	}
	
	
	
	/**
	 * 查询最新一笔的信息记录
	 * @return
	 */
	public Msg queryTheLastMsg() {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select * from table_msg_g"
				+ " order by msg_id_g desc limit 1";
		String[] args = new String[] {};
		Cursor cursor = db.rawQuery(sql, args);
		Msg msg =null;
		// LIMIT 1 keeps the loop to at most one pass. msg stays null for an empty table, and on an
		// exception the error is logged and whatever was built so far is returned.
		try {
			while (cursor.moveToNext()) {
				msg = new Msg();
				msg.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id_g")));
				msg.setFromUser(cursor.getString(cursor.getColumnIndex("msg_from_g")));
				msg.setToUser(cursor.getString(cursor.getColumnIndex("msg_to_g")));
				msg.setType(cursor.getString(cursor.getColumnIndex("msg_type_g")));
				msg.setContent(cursor.getString(cursor.getColumnIndex("msg_content_g")));
				msg.setIsComing(cursor.getInt(cursor.getColumnIndex("msg_iscoming_g")));
				msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date_g")));
				msg.setIsReaded(cursor.getString(cursor.getColumnIndex("msg_isreaded_g")));
				msg.setBak1(cursor.getString(cursor.getColumnIndex("msg_bak1_g")));
				msg.setBak2(cursor.getString(cursor.getColumnIndex("msg_bak2_g")));
				msg.setBak3(cursor.getString(cursor.getColumnIndex("msg_bak3_g")));
				msg.setBak4(cursor.getString(cursor.getColumnIndex("msg_bak4_g")));
				msg.setBak5(cursor.getString(cursor.getColumnIndex("msg_bak5_g")));
				msg.setBak6(cursor.getString(cursor.getColumnIndex("msg_bak6_g")));
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("ChatActivity", "--聊天的广播  组聊e:查询最新一条记录nulle:"+e);
		}
		
		return msg;
	}
	
	/**
	 * 查询最新一笔信息记录的id
	 * @return
	 */
	public int queryTheLastMsgId() {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select msg_id_g from table_msg_g"
				+ " order by msg_id_g desc limit 1";
		String[] args = new String[] {};
		Cursor cursor = db.rawQuery(sql, args);
		// -1 means the table is empty; insert passes this value straight back to its caller.
		int id =-1;
		if (cursor.moveToNext()) {
			id = cursor.getInt(cursor.getColumnIndex("msg_id_g"));
		}
		cursor.close();
		db.close();
		return id;
	}
	

}

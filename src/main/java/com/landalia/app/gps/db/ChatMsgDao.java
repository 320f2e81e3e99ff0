/*
 * Stores one-to-one chat messages in table_msg and turns its rows back into Msg objects. Each row
 * has a msg_id, sender and receiver, type, content, direction flag, date, read flag and six spare
 * text columns. Each method takes a writable database from the helper and closes it itself, so
 * insert closes its connection before queryTheLastMsgId opens another. Reads page through a
 * conversation newest-first, 15 rows at a time, and flip each page into oldest-first order.
 */
package com.landalia.app.gps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landalia.app.gps.model.chat.Msg;

import java.util.ArrayList;

public class ChatMsgDao {

	/**
	 * The DAO's only state; the one-argument constructor creates it, and deleteFromTo also locks
	 * on it.
	 */
	private MySQLiteOpenHelper helper;

	public ChatMsgDao(Context context) {
		helper = new MySQLiteOpenHelper(context);
	}

	public ChatMsgDao(Context context, int version) {
	}

	/**
	 * Returns the largest msg_id in the table after the insert, read through queryTheLastMsgId,
	 * not the id db.insert reports. If the insert fails, the result is the largest id already
	 * present, or -1 for an empty table.
	 */
	public int insert(Msg msg) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("msg_from", msg.getFromUser());
		values.put("msg_to", msg.getToUser());
		values.put("msg_type", msg.getType());
		values.put("msg_content", msg.getContent());
		values.put("msg_iscoming", msg.getIsComing());
		values.put("msg_date", msg.getDate());
		values.put("msg_isreaded", msg.getIsReaded());
		values.put("msg_bak1", msg.getBak1());
		values.put("msg_bak2", msg.getBak2());
		values.put("msg_bak3", msg.getBak3());
		values.put("msg_bak4", msg.getBak4());
		values.put("msg_bak5", msg.getBak5());
		values.put("msg_bak6", msg.getBak6());
		db.insert("table_msg", null, values);
		db.close();
		int msgid = queryTheLastMsgId();
		return msgid;
	}
	
	/**
	 * 更新未读信息条数（存于msg_bak2）
	 */
	public synchronized void  getNotReadCountModify(String text ,String msg_from,String MSG_TO){
		// Sets msg_bak2 on every message sent from msg_from to MSG_TO, not on a single row; any
		// exception is printed and ignored.
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("msg_bak2", text);
			db.update("table_msg", values, "msg_from=? and msg_to=?",
					new String[] {msg_from,MSG_TO});
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
		
	/*
	 * 清空表所有数据
	 */
	public void deleteTableData() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("table_msg", null, null);
		db.close();
	}
	
	
	public long deleteMsgFromTo(String From, String To ,int msgid) {
		
		SQLiteDatabase db = helper.getWritableDatabase();
		// Only msgid selects the row; From and To take no part in the delete. Returns the number
		// of rows removed, 0 when no row has that id.
		long row = db.delete("table_msg", "msg_id = ?", new String[] { msgid +"" });

		db.close();
		return row;
	}
	
	/**
	 * 删除from发给to的全部信息记录
	 * @param from
	 * @param to
	 */
	public int deleteFromTo(String from ,String to) {
		int resultL = -999;	
		// Locking on the helper stops two calls on this DAO from running their read-then-delete
		// steps at the same time.
		synchronized (helper) {
			ArrayList<Msg> list = new ArrayList<Msg>();
			SQLiteDatabase db = null;
			db = helper.getWritableDatabase();
			try {
				db.beginTransaction();
				
				String sql = "select * from table_msg"
						+ " where msg_from=? and msg_to=? order by msg_id";
				  String[] args = new String[]{from,to};
				  Cursor cursor = db.rawQuery(sql, args);
				  while (cursor.moveToNext()) {
					Msg msg = new Msg();
					msg.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id")));
					msg.setFromUser(cursor.getString(cursor.getColumnIndex("msg_from")));
					msg.setToUser(cursor.getString(cursor.getColumnIndex("msg_to")));
					msg.setType(cursor.getString(cursor.getColumnIndex("msg_type")));
					msg.setContent(cursor.getString(cursor.getColumnIndex("msg_content")));
					msg.setIsComing(cursor.getInt(cursor.getColumnIndex("msg_iscoming")));
					msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date")));
					msg.setIsReaded(cursor.getString(cursor.getColumnIndex("msg_isreaded")));
					msg.setBak1(cursor.getString(cursor.getColumnIndex("msg_bak1")));
					msg.setBak2(cursor.getString(cursor.getColumnIndex("msg_bak2")));
					msg.setBak3(cursor.getString(cursor.getColumnIndex("msg_bak3")));
					msg.setBak4(cursor.getString(cursor.getColumnIndex("msg_bak4")));
					msg.setBak5(cursor.getString(cursor.getColumnIndex("msg_bak5")));
					msg.setBak6(cursor.getString(cursor.getColumnIndex("msg_bak6")));
					// Rows arrive in ascending msg_id, and adding each at index 0 leaves the list
					// newest-first: ids 3, 5, 9 become 9, 5, 3, the order the deletes then run in.
					list.add(0,msg);
				}
				cursor.close();
				if (list==null||list.size()==0) {
					// Returning here still runs the finally block, which ends the transaction
					// without marking it successful and closes the database.
					return resultL;
				}
				for (int i = 0; i < list.size(); i++) {		
					long l = db.delete("table_msg", "msg_id = ?",
							new String[] { "" + list.get(i).getMsgId() });
				}				
				// Reached only when every delete ran without throwing; an exception skips it, so
				// endTransaction rolls all the deletes back. resultL stays -999 on every path.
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
	

	public long deleteMsgById(int msgid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		long row = db.delete("table_msg", "msg_id = ?", new String[] { msgid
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
			  String sql = "select * from table_msg"
		 			+ " where msg_from=? and msg_to=? order by msg_id desc limit ?,?";
			  // The last two values are LIMIT offset,count: num rows are skipped from the newest
			  // and 15 are taken, so num=0 gives the 15 newest and num=15 the next 15 older.
			  String[] args = new String[]{from,to,String.valueOf(num),"15"};
			  Cursor cursor = db.rawQuery(sql, args);
			  while (cursor.moveToNext()) {
				Msg msg = new Msg();
				msg.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id")));
				msg.setFromUser(cursor.getString(cursor.getColumnIndex("msg_from")));
				msg.setToUser(cursor.getString(cursor.getColumnIndex("msg_to")));
				msg.setType(cursor.getString(cursor.getColumnIndex("msg_type")));
				msg.setContent(cursor.getString(cursor.getColumnIndex("msg_content")));
				msg.setIsComing(cursor.getInt(cursor.getColumnIndex("msg_iscoming")));
				msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date")));
				msg.setIsReaded(cursor.getString(cursor.getColumnIndex("msg_isreaded")));
				msg.setBak1(cursor.getString(cursor.getColumnIndex("msg_bak1")));
				msg.setBak2(cursor.getString(cursor.getColumnIndex("msg_bak2")));
				msg.setBak3(cursor.getString(cursor.getColumnIndex("msg_bak3")));
				msg.setBak4(cursor.getString(cursor.getColumnIndex("msg_bak4")));
				msg.setBak5(cursor.getString(cursor.getColumnIndex("msg_bak5")));
				msg.setBak6(cursor.getString(cursor.getColumnIndex("msg_bak6")));
				// Inserting at the front turns the newest-first page into oldest-first, e.g. ids
				// 30 down to 16 become 16 up to 30.
				list.add(0,msg);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Callers get null, not an empty list, when the query fails; an empty conversation
			// gives an empty list.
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
		String sql = "select * from table_msg"
				+ " order by msg_id desc limit 1";
		String[] args = new String[] {};
		Cursor cursor = db.rawQuery(sql, args);
		// Stays null when the table is empty; LIMIT 1 means the loop fills it at most once, with
		// the row holding the highest msg_id across all conversations.
		Msg msg =null;
		while (cursor.moveToNext()) {
			msg = new Msg();
			msg.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id")));
			msg.setFromUser(cursor.getString(cursor.getColumnIndex("msg_from")));
			msg.setToUser(cursor.getString(cursor.getColumnIndex("msg_to")));
			msg.setType(cursor.getString(cursor.getColumnIndex("msg_type")));
			msg.setContent(cursor.getString(cursor.getColumnIndex("msg_content")));
			msg.setIsComing(cursor.getInt(cursor.getColumnIndex("msg_iscoming")));
			msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date")));
			msg.setIsReaded(cursor.getString(cursor.getColumnIndex("msg_isreaded")));
			msg.setBak1(cursor.getString(cursor.getColumnIndex("msg_bak1")));
			msg.setBak2(cursor.getString(cursor.getColumnIndex("msg_bak2")));
			msg.setBak3(cursor.getString(cursor.getColumnIndex("msg_bak3")));
			msg.setBak4(cursor.getString(cursor.getColumnIndex("msg_bak4")));
			msg.setBak5(cursor.getString(cursor.getColumnIndex("msg_bak5")));
			msg.setBak6(cursor.getString(cursor.getColumnIndex("msg_bak6")));
		}
		cursor.close();
		db.close();
		return msg;
	}
	
	/**
	 * 查询最新一笔信息记录的id
	 * @return
	 */
	public int queryTheLastMsgId() {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select msg_id from table_msg"
				+ " order by msg_id desc limit 1";
		String[] args = new String[] {};
		Cursor cursor = db.rawQuery(sql, args);
		// Returned unchanged as -1 when table_msg has no rows.
		int id =-1;
		if (cursor.moveToNext()) {
			id = cursor.getInt(cursor.getColumnIndex("msg_id"));
		}
		cursor.close();
		db.close();
		return id;
	}
	

}

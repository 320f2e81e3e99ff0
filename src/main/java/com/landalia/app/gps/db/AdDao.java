/*
 * Writes advertisement records (link path, URL, local file path and picture type) into SQLite
 * tables, reads them back as ADEntity objects, and wipes them, through a MySQLiteOpenHelper built
 * from the caller's Context. Each method opens a writable database from that helper and closes it
 * when it finishes normally, so the calls need no setup order. save, findAll and clearTable take
 * the table name from the caller, so one class can serve several ad tables with the same columns,
 * while insert writes only to TABLE_AD.
 */
package com.landalia.app.gps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landalia.app.gps.model.ADEntity;

import java.util.ArrayList;

public class AdDao {

	private MySQLiteOpenHelper helper;
	/**
	 * Shared between calls: save puts all four ad columns into it for each row, so every insert
	 * overwrites the previous row's values first.
	 */
	private ContentValues values;


	public AdDao(Context context){
		helper = new MySQLiteOpenHelper(context);
		values = new ContentValues();
	}

	//添加营运广告
	public synchronized long insert(ADEntity info){
		// Stays 0 if an exception is caught; otherwise it holds db.insert's result, which is the
		// new row id, or -1 when SQLite rejects the row. No picture type is written here.
		long rowId = 0;
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			values.clear();
			ContentValues values = new ContentValues();
			values.put(DBConstants.AD_LINK_PATH, info.getLinkPath());
			values.put(DBConstants.AD_URL, info.getUrl());
			values.put(DBConstants.AD_FILE_PATH, info.getFilePath());
			rowId = db.insert(DBConstants.TABLE_AD, null, values);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}
	
	/**
	 * 存储广告
	 * @param list
	 * @param TABLE_NAME
	 * @return
	 */
	public long save(ArrayList<ADEntity> list,String TABLE_NAME){
		// Ends as the row id of the last insert: for a list of three ads it is the third row's id,
		// and for an empty list it stays -1.
		long rowId = -1;
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();   //手动设置开始事务 
		//批量处理操作
		for (int i = 0; i < list.size(); i++) {
			ADEntity info = list.get(i);
			values.put(DBConstants.AD_LINK_PATH, info.getLinkPath());
			values.put(DBConstants.AD_URL, info.getUrl());
			values.put(DBConstants.AD_FILE_PATH, info.getFilePath());
			values.put(DBConstants.AD_PIC_TYPE, info.getPictype());
			//添加一条记录
			rowId = db.insert(TABLE_NAME, null, values);
		}
		db.setTransactionSuccessful(); //设置事务处理成功，不设置会自动回滚不提交
		db.endTransaction();           //处理完成
		db.close();
		return  rowId;
	}
	
	
	public ArrayList<ADEntity> findAll(String TABLE_NAME){
		ArrayList<ADEntity> list = null;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		// An empty table gives an empty list; null comes back only if the query returns no cursor.
		if(cursor != null){
			list = new ArrayList<ADEntity>();
			while(cursor.moveToNext()){
				ADEntity info = new ADEntity();
				info.setId(cursor.getInt(cursor.getColumnIndex(DBConstants.AD_ID)));
				info.setUrl(cursor.getString(cursor.getColumnIndex(DBConstants.AD_URL)));
				info.setLinkPath(cursor.getString(cursor.getColumnIndex(DBConstants.AD_LINK_PATH)));
				info.setFilePath(cursor.getString(cursor.getColumnIndex(DBConstants.AD_FILE_PATH)));
				info.setPictype(cursor.getInt(cursor.getColumnIndex(DBConstants.AD_PIC_TYPE)));
				list.add(info);
			}
			cursor.close();
		}
		db.close();
		return list;
	}
	
	
	/*
	 * 清空表所有数据
	 */
	public int clearTable(String TABLE_NAME) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int result = db.delete(TABLE_NAME, null, null);
		//下次存数小时相关的数据，序号会从上一次编号自动增加。这不是想要的结果，所以将表所引计数清零
		db.execSQL("update sqlite_sequence set seq = 0 where name = ?", new Object[] { TABLE_NAME });
		db.close();
		return result;
	}
}

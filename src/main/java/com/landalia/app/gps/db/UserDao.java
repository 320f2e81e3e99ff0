/*
 * Reads and writes the userAppName table through its own MySQLiteOpenHelper. Each method opens a
 * database handle from the helper, runs an insert, query, delete or update, maps rows read into
 * PushMessageInfo objects, and returns a count, flag, string or list. Rows are matched on the
 * phonenub column by delete, findById and deleteFirstData. clearTable empties a table and resets
 * its autoincrement counter in sqlite_sequence.
 */
package com.landalia.app.gps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.landalia.app.gps.model.PushMessageInfo;
import com.landalia.app.gps.utils.LogUtil;

import java.util.ArrayList;

public class UserDao {
    /**
     * Built per UserDao with the public constructor, not taken from the shared getInstance helper.
     */
    private MySQLiteOpenHelper helper;
    public UserDao(Context context) {
        helper = new MySQLiteOpenHelper(context);
    }

    /**
     * Stores the arguments as one new row under the same-named columns, with _id assigned by
     * autoincrement. Returns true unless insert reports -1, its failure value.
     */
    public boolean add(String phonenub, String nickname, String name, String sex,
    String region,String birthday,String qq,String emil,String phoneone,
    String phonetwo,String time){
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("phonenub", phonenub);
        values.put("nickname", nickname);
        values.put("name", name);
        values.put("sex", sex);
        values.put("region", region);
        values.put("birthday", birthday);
        values.put("qq", qq);
        values.put("emil", emil);
        values.put("phoneone", phoneone);
        values.put("phonetwo", phonetwo);
        values.put("time", time);
        long result = db.insert("userAppName", null, values);
        db.close();
        return result != -1;
    }

    public int getCount(){
        // Stays -1 only when query returns no cursor; an empty table gives 0.
        int count = -1;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query("userAppName",null,null,null,null,null,null);
        if(c != null){
            count = c.getCount();
            c.close();
        }
        return count;
    }
    public int delete(String name) {
        SQLiteDatabase db = this.helper.getWritableDatabase();
        // The argument is matched against phonenub, not the name column. Every row with that
        // phonenub is removed, and the count is returned, 0 when none match.
        int result = db.delete("userAppName", "phonenub = ?", new String[]{name});
        db.close();
        return result;
    }



    /**
     * Returns the name column of the first row whose phonenub equals the argument, or null when no
     * row matches.
     */
    public String findById(String name) {
        String id = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery(
                "select * from userAppName where phonenub = ?",
                new String[] { name });
        if(c != null){
            //移动游标是否没有数据
            if(c.moveToFirst()){
                id = c.getString(c.getColumnIndex("name"));
            }
            c.close();
        }
        db.close();

        return id;
    }

    /**
     * Returns every row in query order as PushMessageInfo objects; an empty table gives an empty
     * list.
     */
    public ArrayList<PushMessageInfo> find(){
        ArrayList<PushMessageInfo> messageTextInfo = new ArrayList<PushMessageInfo>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from userAppName",null);
        if(cursor != null) {
            while (cursor.moveToNext()) {
                PushMessageInfo messData;
                messData = new PushMessageInfo();
                messData.phonenub = cursor.getString(cursor.getColumnIndex("phonenub"));
                messData.nickname = cursor.getString(cursor.getColumnIndex("nickname"));
                messData.name = cursor.getString(cursor.getColumnIndex("name"));
                messData.sex = cursor.getString(cursor.getColumnIndex("sex"));
                messData.region = cursor.getString(cursor.getColumnIndex("region"));
                messData.birthday = cursor.getString(cursor.getColumnIndex("birthday"));
                messData.qq = cursor.getString(cursor.getColumnIndex("qq"));
                messData.emil = cursor.getString(cursor.getColumnIndex("emil"));
                messData.phoneone = cursor.getString(cursor.getColumnIndex("phoneone"));
                messData.phonetwo = cursor.getString(cursor.getColumnIndex("phonetwo"));
                messData.time = cursor.getString(cursor.getColumnIndex("time"));
                messageTextInfo.add(messData);
            }


        }
        cursor.close();
        db.close();
        return messageTextInfo;
    }



    public int deleteFirstData() {
        int result=-1;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query("userAppName",null,null,null,null,null,null);
        if(c != null){
            // only the first row is handled
            while(c.moveToNext() && c.isFirst()){
                String phonenub = c.getString(c.getColumnIndex("phonenub"));
                result =  delete(phonenub);
            }
        }
        c.close();
        db.close();
        return result;
    }
    public ArrayList<PushMessageInfo> getAllItems(int currentPage, int pageSize) {
        int pageNum = currentPage;
        // currentPage counts from 1. Page 3 with pageSize 10 gives offset 20 and limit 10, which
        // returns rows 21 to 30.
        int startNum = (pageNum -1) * pageSize;
        int startNum2 = currentPage * pageSize;
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "select * from userAppName limit ?,?";
        Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(startNum), String.valueOf(pageSize)});
        ArrayList<PushMessageInfo> items = new ArrayList<PushMessageInfo>();
        int a = mCursor.getColumnCount();
        //移动游标
        while(mCursor.moveToNext()) {
            PushMessageInfo messData = new PushMessageInfo();
            messData.phonenub = mCursor.getString(mCursor.getColumnIndex("phonenub"));
            messData.nickname = mCursor.getString(mCursor.getColumnIndex("nickname"));
            messData.name = mCursor.getString(mCursor.getColumnIndex("name"));
            messData.sex = mCursor.getString(mCursor.getColumnIndex("sex"));
            messData.region = mCursor.getString(mCursor.getColumnIndex("region"));
            messData.birthday = mCursor.getString(mCursor.getColumnIndex("birthday"));
            messData.qq = mCursor.getString(mCursor.getColumnIndex("qq"));
            messData.emil = mCursor.getString(mCursor.getColumnIndex("emil"));
            messData.phoneone = mCursor.getString(mCursor.getColumnIndex("phoneone"));
            messData.phonetwo = mCursor.getString(mCursor.getColumnIndex("phonetwo"));
            messData.time = mCursor.getString(mCursor.getColumnIndex("time"));
            items.add(messData);
        }
        mCursor.close();
        return items;
    }
    /**
     * 清空所有数据
     *
     * @param tableName
     * 表名称
     */
    public synchronized int clearTable(String tableName) {
        // Removes every row, then sets the table's sqlite_sequence entry to 0 so the next
        // autoincrement _id starts at 1. Returns the number of rows deleted. synchronized locks
        // only this UserDao instance.
        SQLiteDatabase db = helper.getWritableDatabase();
        int result = 0;
        result = db.delete(tableName, null, null);
        db.execSQL("update sqlite_sequence set seq = 0 where name = ?", new Object[]{tableName});
        LogUtil.d("清空表数据: tableName"+tableName+"; result:" + result);
        return result;
    }
    /*清空表*/
    public  int clearTable() {
        int result = 0;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // Same reset as clearTable(tableName), but fixed to userAppName and closing the
            // database. An SQLException from the delete or the update returns -1 instead of a
            // count.
            result = db.delete("userAppName",null,null);
            db.execSQL("update sqlite_sequence set seq = 0 where name = \"" + "userAppName" + "\"");
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

}

/*
 * Records chat notices in table_chat_notice, keyed by sender and recipient, and reads or changes
 * their chat_notice_isneed flag. insert adds one row per notice, getNotReadCountModify rewrites
 * the flag on every row for a sender/recipient pair, and getAllItems reads a flag back for that
 * pair. clearTable empties the table and restarts its id counter.
 */
package com.landalia.app.gps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landalia.app.gps.model.chat.MessageChatNotice;

/**
 * 消息提示通知
 */
public class MessageNotificationDao {

    private static final String TAG = "MessageDao";
    private MySQLiteOpenHelper helper;
    private ContentValues values;
    private Context context;

    public MessageNotificationDao(Context context) {
        helper = new MySQLiteOpenHelper(context);
        values = new ContentValues();
        this.context = context;
    }

    /**
     * 插入
     */
    public synchronized long insert(MessageChatNotice info) {
        // Stays 0 if an exception is caught, while a failure reported by insert itself comes back
        // as -1.
        long id = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            values.clear();

            ContentValues cv = new ContentValues();
            cv.put("chat_notice_type", info.getChatType());

            cv.put("chat_notice_time", info.getTime());
            cv.put("chat_notice_to", info.getToI());
            cv.put("chat_notice_from", info.getFromWho());
            cv.put("chat_notice_isneed", info.getChatNoticeIsneed());

            id = db.insert("table_chat_notice", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }


    public int clearTable() {
        int i = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        i = db.delete("table_chat_notice", null, null);
        // Restarts the table's autoincrement counter so the next inserted _id is 1.
        db.execSQL("update sqlite_sequence set seq = 0 where name = \"table_chat_notice\"");
        db.close();
        return i;
    }


    /**
     * 更新通知提示标志
     */
    public synchronized void getNotReadCountModify(String text, String msg_from, String MSG_TO) {

        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("chat_notice_isneed", text);
            // Every row matching both the sender and the recipient gets the new flag, not only the
            // newest row.
            db.update("table_chat_notice", values, "chat_notice_from=? and chat_notice_to=?", new String[]{msg_from, MSG_TO});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public int getAllItems(int type, String msg_from, String MSG_TO) {
        int isNeeds = 0;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            String sql = "select * from table_chat_notice where chat_notice_from=? and chat_notice_to=? order by _id desc";
            Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(msg_from), String.valueOf(MSG_TO)});
            int count = mCursor.getColumnCount();

            // With rows ordered by _id descending, the loop visits the newest row first and
            // overwrites isNeeds on each row. The result is therefore the flag of the oldest
            // matching row, or 0 when nothing matches or a query error is caught.
            while (mCursor.moveToNext()) {
                isNeeds = mCursor.getInt(mCursor.getColumnIndex("chat_notice_isneed"));
            }
            mCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNeeds;
    }


}

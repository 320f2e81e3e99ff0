package com.landalia.app.gps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landalia.app.gps.model.MessageEntity;
import com.landalia.app.gps.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the "message" table: _id, type, content, create_time and is_read, where 0 means unread
 * and 1 means read.
 */
public class MessageDao {

    private static final String TAG = "MessageDao";
    private MySQLiteOpenHelper helper;
    private ContentValues values;
    private Context context;

    public MessageDao(Context context) {
        helper = new MySQLiteOpenHelper(context);
        values = new ContentValues();
        this.context = context;
    }

    /**
     * 插入
     */
    public synchronized long insert(MessageEntity info) {
        long id = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            values.clear();

            // The row is built in a local ContentValues. The shared values field is only cleared
            // here.
            ContentValues cv = new ContentValues();
            cv.put("type", info.getType());
            cv.put("content", info.getContent());
            cv.put("create_time", info.getCreateTime());
            cv.put("is_read", info.getIsRead());
            db.insert("message", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }


    /**
     * Empties "message" and resets its AUTOINCREMENT counter, so the next _id is 1.
     */
    public int clearTable() {
        int i = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        i = db.delete("message", null, null);
        db.execSQL("update sqlite_sequence set seq = 0 where name = \"message\"");
        db.close();
        return i;
    }

    /**
     * 得到 未读信息数量
     */
    public synchronized int getNotReadCount(int type) {
        int Not_Read_Count = 0;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            values.clear();
            Cursor c = db.rawQuery("select * from message where is_read=? and type = ?",
                    new String[]{String.valueOf(0), String.valueOf(type)});
            c.moveToFirst();
            Not_Read_Count = c.getInt(0);
            db.close();
        } catch (Exception e) {
            Not_Read_Count = 0;
            e.printStackTrace();
        }
        return Not_Read_Count;
    }


    /**
     * 查询未读信息的数量
     */
    public synchronized int getNotReadCountC(int type) {
        // Counts rows that are unread (is_read = 0) and of the given type. For example, three
        // unread type-2 rows give 3. Any failure gives 0.
        int count = 0;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            values.clear();
            Cursor cursor = db.rawQuery("select * from message where is_read=? and type = ?",
                    new String[]{String.valueOf(0), String.valueOf(type)});
            cursor.moveToFirst();
            count = cursor.getCount();
            db.close();

        } catch (Exception e) {
            count = 0;
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 获取未读信息
     */
    public synchronized int getNotReadCountSS(int type) {
        int count = 0;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            Cursor cursor = db.query("message", new String[]{"is_read"}, "is_read like ?",
                    new String[]{"type"}, null, null, "message desc", null);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);//取出上面查询的第一个字段
                String name = cursor.getString(1);//取出上面查询的第二个字段
                int age = cursor.getInt(2);//取出上面查询的第三个字段
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }


    /**
     * 按创建时间查询信息
     */
    public synchronized void getNotCreateTime(String CreateTimes) {
        int count = 0;
        try {

            SQLiteDatabase db = helper.getWritableDatabase();
            String sql = "select * from message" + " where create_time=?";
            Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(CreateTimes)});
            count = mCursor.getColumnCount();

            while (mCursor.moveToNext()) {

                int id = mCursor.getInt(mCursor.getColumnIndex("_id"));//id
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 按创建时间删除信息
     */
    public synchronized void ClealCreateTimeS(String CreateTimes) {

        // Deletes every message whose create_time string matches exactly. Failures are only
        // printed.
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            String where = "create_time=?";
            String[] whereValue = {CreateTimes};
            db.delete("message", where, whereValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除
     */
    public int delete(String time) {
        // Same delete as ClealCreateTimeS, but not synchronized and exceptions propagate. Returns
        // the number of rows deleted.
        int i = 0;
        SQLiteDatabase db = helper.getWritableDatabase();

        i = db.delete("message", "create_time" + " = ?", new String[]{time});
        return i;
    }


    /**
     * @param CreateTimeChoseAll
     * @Title: deleteAllList
     * @Description: 删除所选的历史告警记录数据
     */
    public int deleteAllList(ArrayList<String> CreateTimeChoseAll) {
        // Returns -999 when the list is null or empty. Otherwise it returns the rows deleted for
        // the first non-empty create_time only, or 0 when every entry is "". Example: for ["",
        // "t1", "t2"] where t1 matches 2 rows, it returns 2, though t1 and t2 are both deleted.
        int i = -999;
        int xunHuanInts = 0;
        boolean isLoop = true;
        // Status text starts as the deleted message. The finally block replaces it when no
        // non-empty time was given.
        Constants.DELETEALLLIST = "已删除...";
        //串行化的方法
        synchronized (helper) {

            // Locks on helper, which belongs to this instance only. The synchronized methods lock
            // on this, so they do not wait for this block.
            if (CreateTimeChoseAll != null && CreateTimeChoseAll.size() != 0) {
                Constants.sqlFelpLoopInt = 0;
                SQLiteDatabase db = helper.getWritableDatabase();
                // The loop bound is kept in the shared Constants.sqlFelpLoopInt, taken from the
                // list size before the transaction starts.
                Constants.sqlFelpLoopInt = CreateTimeChoseAll.size();
                try {
                    db.beginTransaction();//开启数据库事务

                    // Every entry is deleted inside one transaction, empty strings included. If
                    // any delete throws, setTransactionSuccessful is skipped and all deletes roll
                    // back.
                    for (int a = 0; a < Constants.sqlFelpLoopInt; a++) {
                        int result = db.delete("message", "create_time" + " = ?", new String[]{CreateTimeChoseAll.get(a)});
                        if (!"".equals(CreateTimeChoseAll.get(a)) && isLoop) {
                            isLoop = false;
                            xunHuanInts = 1;
                            i = result;
                        }
                    }
                    //设置事务标志为成功，当结束事务时就会提交事务 不中断
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success and on exception alike, so the transaction is always ended
                    // and the database always closed.
                    db.endTransaction();//结束事务不中断  ROLLBACK;中断
                    db.close();
                    if (xunHuanInts == 0) {
                        i = 0;
                        Constants.DELETEALLLIST = "请选择后再删除";
                    }
                }
            }
            return i;
        }

    }

    /**
     * 讲信息设置为已读
     */
    public synchronized void getNotReadCountModify(int type) {

        // Marks every message of this type as read, whatever its current state.
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("is_read", "1");
            db.update("message", values, "type=?", new String[]{"" + type});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 按时间降序查询分页
     *
     * @param currentPage 当前页
     * @param pageCount   每页条数
     */
    public synchronized List<MessageEntity> findByLimit(int type, int currentPage, int pageCount) {
        List<MessageEntity> entitys = null;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();

            // Pages are 1-based, and the offset is (currentPage-1)*pageCount. Page 3 with 20 per
            // page gives "40,20", which is rows 41 to 60, newest create_time first. Returns an
            // empty list when nothing matches and null on any exception.
            String limitMinJi = String.valueOf((currentPage - 1) * pageCount);
            String limitMaxJi = String.valueOf(pageCount);
            Cursor cursor = db.query("message", null, "type = ?", new String[]{String.valueOf(type)},
                    null, null, "create_time desc", limitMinJi + "," + limitMaxJi);
            entitys = new ArrayList<MessageEntity>();
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    MessageEntity info = new MessageEntity();
                    info.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    info.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    info.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    info.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                    info.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
                    entitys.add(info);
                }
            }
            db.close();
        } catch (Exception e) {
            entitys = null;
            e.printStackTrace();
        }
        return entitys;
    }


    /**
     * 用户获取所有信息
     *
     * @param currentPage 当前页
     * @param pageSize    一个页面显示多少
     */
    public ArrayList<MessageEntity> getAllItems(int type, int currentPage, int pageSize) {
        int qsFPageInt = (currentPage - 1) * pageSize;
        int shPageInt = currentPage * pageSize;
        SQLiteDatabase db = helper.getWritableDatabase();
        // Orders by _id descending, not by create_time as findByLimit does. Page 2 with 10 per
        // page binds offset 10 and limit 10.
        String sql = "select * from message" + " where type=? order by _id desc limit ?,?";
        Cursor mCursor = db.rawQuery(sql, new String[]{String.valueOf(type), String.valueOf(qsFPageInt), String.valueOf(pageSize)});
        int count = mCursor.getColumnCount();

        ArrayList<MessageEntity> alsDate = new ArrayList<MessageEntity>();

        while (mCursor.moveToNext()) {
            MessageEntity info = new MessageEntity();
            info.setId(mCursor.getInt(mCursor.getColumnIndex("_id")));
            info.setType(mCursor.getInt(mCursor.getColumnIndex("type")));
            info.setContent(mCursor.getString(mCursor.getColumnIndex("content")));
            info.setCreateTime(mCursor.getString(mCursor.getColumnIndex("create_time")));
            info.setIsRead(mCursor.getInt(mCursor.getColumnIndex("is_read")));
            alsDate.add(info);
        }
        return alsDate;
    }


    /**
     * 根据 类型查询 数量
     */
    public synchronized int getCountByType(int type) {
        int count = 0;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            values.clear();
            StringBuffer sql = new StringBuffer();
            sql.append("select count(*) from message where type = ");
            // type is an int, so only digits go into the literal. count(*) always returns one row,
            // so column 0 is the count. Failure gives 0.
            sql.append("'" + type + "'");
            Cursor c = db.rawQuery(sql.toString(), null);
            c.moveToFirst();
            count = c.getInt(0);
            db.close();
        } catch (Exception e) {
            count = 0;
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 获得数据库中所以记录
     */
    public int getCount() {
        // -1 means an exception or a null cursor. Otherwise it is the total row count.
        int count = -1;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor c = db.query("message", null, null, null, null, null, null);
            if (c != null) {
                count = c.getCount();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }


}

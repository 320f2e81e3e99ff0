/*
 * Stores department rows in the dept table through a MySQLiteOpenHelper and reads them back. The
 * save methods copy six DeptEntity fields into the matching columns. Every finder maps those same
 * columns back into DeptTreeEntity objects, returning either the first matching row or a list of
 * all matches. Each call gets its own database handle from the helper, so the methods can be
 * called in any order.
 */
package com.landalia.app.gps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landalia.app.gps.model.DeptEntity;
import com.landalia.app.gps.model.DeptTreeEntity;

import java.util.ArrayList;

public class DeptDao {

    private MySQLiteOpenHelper helper;
    /**
     * Shared by both save methods; each row overwrites all six keys before inserting, so no value
     * from an earlier department carries into the next row.
     */
    private ContentValues values;

    public DeptDao(Context context) {
        helper = new MySQLiteOpenHelper(context);
        values = new ContentValues();
    }

    //插入车组信息

    public long save(DeptEntity dept) {

        SQLiteDatabase db = helper.getWritableDatabase();

        values.put("deptid", dept.getDeptId());
        values.put("deptname", dept.getDeptName());
        values.put("parentid", dept.getParentId());
        values.put("inlinecars", dept.getOnLineCars());
        values.put("totalcars", dept.getTotalCars());
        values.put("leaftype", dept.getLeaftype());

        // insert returns the new row id, or -1 when SQLite reports that the insert failed.
        long id = db.insert("dept", null, values);
        db.close();
        return id;
    }


    /**
     * Inserts the whole list inside one transaction so the rows are committed together; the result
     * is the row id of the last insert, or -1 when the list is empty.
     */
    public long save(ArrayList<DeptEntity> dept) {
        long id = -1;
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        for (int i = 0; i < dept.size(); i++) {

            DeptEntity cd = dept.get(i);
            values.put("deptid", cd.getDeptId());
            values.put("deptname", cd.getDeptName());
            values.put("parentid", cd.getParentId());
            values.put("inlinecars", cd.getOnLineCars());
            values.put("totalcars", cd.getTotalCars());
            values.put("leaftype", cd.getLeaftype());

            id = db.insert("dept", null, values);
        }

        // Marking the transaction successful before endTransaction is what commits it; without
        // this call endTransaction would roll back every insert from the loop.
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return id;

    }


    /**
     * Looks up by the deptid column; if several rows share that value only the first cursor row is
     * returned, and null is returned when none match.
     */
    public DeptTreeEntity findDeptByDeptId(int deptId) {

        DeptTreeEntity _dept = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("select * from dept where deptid = ?", new String[]{String.valueOf(deptId)});

        if (c != null && c.moveToFirst()) {

            _dept = new DeptTreeEntity();
            _dept.setDeptId(c.getInt(c.getColumnIndex("deptid")));
            _dept.setParentId(c.getInt(c.getColumnIndex("parentid")));
            _dept.setLeaftype(c.getInt(c.getColumnIndex("leaftype")));
            _dept.setOnLineCars(c.getInt(c.getColumnIndex("inlinecars")));
            _dept.setTotalCars(c.getInt(c.getColumnIndex("totalcars")));
            _dept.setDeptName(c.getString(c.getColumnIndex("deptname")));
        }

        if (c != null) c.close();
        db.close();
        return _dept;
    }

    /**
     * Looks up by the table's own _id row key rather than deptid, returning null when no row has
     * that key.
     */
    public DeptTreeEntity findDeptById(int id) {

        DeptTreeEntity _dept = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("select * from dept where _id = ?", new String[]{String.valueOf(id)});

        if (c != null && c.moveToFirst()) {

            _dept = new DeptTreeEntity();
            _dept.setDeptId(c.getInt(c.getColumnIndex("deptid")));
            _dept.setParentId(c.getInt(c.getColumnIndex("parentid")));
            _dept.setLeaftype(c.getInt(c.getColumnIndex("leaftype")));
            _dept.setOnLineCars(c.getInt(c.getColumnIndex("inlinecars")));
            _dept.setTotalCars(c.getInt(c.getColumnIndex("totalcars")));
            _dept.setDeptName(c.getString(c.getColumnIndex("deptname")));
        }

        if (c != null) c.close();
        db.close();
        return _dept;
    }


    /**
     * The list is empty rather than null when the table has no rows; null comes back only if the
     * cursor itself is null.
     */
    public ArrayList<DeptTreeEntity> findAll() {
        ArrayList<DeptTreeEntity> _depts = null;

        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query("dept", null, null, null, null, null, null);

        if (c != null) {
            _depts = new ArrayList<DeptTreeEntity>();
            while (c.moveToNext()) {
                DeptTreeEntity _dept = new DeptTreeEntity();
                _dept.setDeptId(c.getInt(c.getColumnIndex("deptid")));
                _dept.setParentId(c.getInt(c.getColumnIndex("parentid")));
                _dept.setLeaftype(c.getInt(c.getColumnIndex("leaftype")));
                _dept.setOnLineCars(c.getInt(c.getColumnIndex("inlinecars")));
                _dept.setTotalCars(c.getInt(c.getColumnIndex("totalcars")));
                _dept.setDeptName(c.getString(c.getColumnIndex("deptname")));

                _depts.add(_dept);
            }
        }
        if (c != null) c.close();
        db.close();
        return _depts;

    }


    /**
     * Collects only the direct children of one department: parentDeptid 5 returns each row whose
     * parentid is 5, but not the children of those rows.
     */
    public ArrayList<DeptTreeEntity> findDeptByParentId(int parentDeptid) {
        ArrayList<DeptTreeEntity> _depts = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("select * from dept where parentid = ?", new String[]{String.valueOf(parentDeptid)});
        if (c != null) {
            _depts = new ArrayList<DeptTreeEntity>();
            while (c.moveToNext()) {

                DeptTreeEntity _dept = new DeptTreeEntity();
                _dept.setDeptId(c.getInt(c.getColumnIndex("deptid")));
                _dept.setParentId(c.getInt(c.getColumnIndex("parentid")));
                _dept.setLeaftype(c.getInt(c.getColumnIndex("leaftype")));
                _dept.setOnLineCars(c.getInt(c.getColumnIndex("inlinecars")));
                _dept.setTotalCars(c.getInt(c.getColumnIndex("totalcars")));
                _dept.setDeptName(c.getString(c.getColumnIndex("deptname")));
                _depts.add(_dept);
            }
        }
        if (c != null) c.close();
        db.close();
        return _depts;

    }

    /**
     * clear TABLE data
     */
    public int clearTable(String tn) {
        int i = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        // A null where clause deletes every row, and the return value is the number of rows
        // removed.
        i = db.delete(tn, null, null);
        // Setting the table's sqlite_sequence entry to 0 restarts its autoincrement counter, so
        // the next inserted _id is 1 again and earlier _id values may be reused.
        db.execSQL("update sqlite_sequence set seq = 0 where name = ?", new Object[]{tn});
        return i;
    }


    public ArrayList<DeptTreeEntity> findDeptByLike(String name) {
        ArrayList<DeptTreeEntity> _depts = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select * from dept where deptname like ?";
        // The name is wrapped in % so it can match anywhere in deptname, e.g. "North" finds both
        // "North Depot" and "Far North". A % or _ inside name also acts as a wildcard, and a null
        // name becomes the literal text "null".
        Cursor c = db.rawQuery(sql, new String[]{"%" + name + "%"});
        if (c != null) {
            _depts = new ArrayList<DeptTreeEntity>();
            while (c.moveToNext()) {

                DeptTreeEntity _dept = new DeptTreeEntity();
                _dept.setDeptId(c.getInt(c.getColumnIndex("deptid")));
                _dept.setParentId(c.getInt(c.getColumnIndex("parentid")));
                _dept.setLeaftype(c.getInt(c.getColumnIndex("leaftype")));
                _dept.setOnLineCars(c.getInt(c.getColumnIndex("inlinecars")));
                _dept.setTotalCars(c.getInt(c.getColumnIndex("totalcars")));
                _dept.setDeptName(c.getString(c.getColumnIndex("deptname")));
                _depts.add(_dept);
            }
        }
        if (c != null) c.close();
        db.close();
        return _depts;
    }


    /**
     * Returns one name per row in cursor order, keeping duplicates; the list is empty when the
     * table has no rows.
     */
    public ArrayList<String> getDeptName() {
        ArrayList<String> _names = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query("dept", null, null, null, null, null, null);

        if (c != null) {
            _names = new ArrayList<String>();
            while (c.moveToNext()) {

                _names.add(c.getString(c.getColumnIndex("deptname")));
            }
        }
        if (c != null) c.close();
        db.close();
        return _names;

    }

    /**
     * Exact match on deptname; only the first matching row is returned, or null when none match.
     */
    public DeptTreeEntity findDeptByName(String name) {

        DeptTreeEntity _dept = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("select * from dept where deptname = ?", new String[]{name});

        if (c != null && c.moveToFirst()) {

            _dept = new DeptTreeEntity();
            _dept.setDeptId(c.getInt(c.getColumnIndex("deptid")));
            _dept.setParentId(c.getInt(c.getColumnIndex("parentid")));
            _dept.setLeaftype(c.getInt(c.getColumnIndex("leaftype")));
            _dept.setOnLineCars(c.getInt(c.getColumnIndex("inlinecars")));
            _dept.setTotalCars(c.getInt(c.getColumnIndex("totalcars")));
            _dept.setDeptName(c.getString(c.getColumnIndex("deptname")));
        }

        if (c != null) c.close();
        db.close();
        return _dept;
    }

}

/*
 * Its constructor builds a private MySQLiteOpenHelper and an empty ContentValues and keeps the
 * Context, and the class has no other members.
 */
package com.landalia.app.gps.db;

import android.content.ContentValues;
import android.content.Context;

public class PhoneNubhelpDao {
    private MySQLiteOpenHelper helper;
    private ContentValues values;
    private Context context;
    public PhoneNubhelpDao(Context context) {
        helper = new MySQLiteOpenHelper(context);
        values = new ContentValues();
        this.context = context;
    }
}

/*
 * Creates and migrates the SQLite database carsPosition.db. onCreate builds the userAppName and
 * dept tables and then runs onUpgrade from version 1 to DATABASE_VERSION, so new installs and
 * upgraded installs end up with the same tables. onUpgrade takes one step per version and calls
 * the private upgradeTo methods in order, each of which adds tables. getInstance keeps one lazily
 * built helper for callers that want a shared one.
 */
package com.landalia.app.gps.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "carsPosition.db";
	/**
	 * Read when a helper is constructed and passed to SQLiteOpenHelper. Raising it makes the
	 * framework call onUpgrade on existing databases, with their stored version as oldVersion.
	 */
	public static int DATABASE_VERSION = 4;

	public MySQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	private static MySQLiteOpenHelper instance = null;

	/**
	 * Synchronized so two threads making the first call at once cannot each build a helper. The
	 * first caller's Context is the one kept.
	 */
	public static synchronized MySQLiteOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new MySQLiteOpenHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("---------------hahahahah");
		db.execSQL("create table userAppName (_id integer primary key autoincrement, phonenub text,"
				+ "nickname text,name text,sex text, region text,birthday text,qq text,emil text,phoneone"
				+ " text,phonetwo text,time text)");

		db.execSQL("create table dept("
				+ "_id integer primary key autoincrement not null" +
				",deptid integer" +
				", deptname text" +
				", parentid integer" +
				", leaftype integer"
				+ ", totalcars" +
				" integer" +
				", inlinecars" +
				" integer"
				+ ")");


		System.out.println("---------------hahahahah---"+db.getVersion());
		// run every upgrade step so a fresh database gets all later tables
		this.onUpgrade(db,1,DATABASE_VERSION);
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("-------------onUpgrade");
		System.out.println("---------------hahahahah"+db.getVersion());
		// Each pass moves the schema from version i to i+1. For example, a stored version 2
		// upgraded to 4 runs i=2 (upgradeToVersionC) and then i=3 (the default branch).
		for (int i = oldVersion; i < newVersion; i++) {
			switch (i) {
				case 1:
					upgradeToVersionB(db);
					break;
				case 2:
					upgradeToVersionC(db);
					break;
				// Every i of 3 or more lands here, which with DATABASE_VERSION 4 means only i=3.
				// Both steps use IF NOT EXISTS, so running them again keeps existing tables.
				default:
					upgradeToVersionD(db);
					upgradeToVersionE(db);
					break;
			}
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The base class by default refuses a downgrade by throwing, so opening a database stored
		// with a higher version fails.
		super.onDowngrade(db, oldVersion, newVersion);
	}

	/**
	 * Plain create table with no IF NOT EXISTS, so this step runs only once, on the step up from
	 * version 1.
	 */
	private void upgradeToVersionB(SQLiteDatabase db){
		db.execSQL("create table ad_info_wel(_id integer primary key autoincrement not null, link_path text, url text not null, file_path text,pictype text not null)");
		db.execSQL("create table ad_info(_id integer primary key autoincrement not null, link_path text, url text not null, file_path text,pictype text not null)");
		db.execSQL("create table message(_id integer primary key autoincrement not null, type integer not null, content text not null, create_time text not null, is_read integer not null)");
	}

	private void upgradeToVersionC(SQLiteDatabase db){

		String sql_msg = "Create table IF NOT EXISTS table_msg(msg_id integer primary key autoincrement," +
				"msg_from text," +
				"msg_to text," +
				"msg_type text," +
				"msg_content text," +
				"msg_iscoming integer," +
				"msg_date text," +
				"msg_isreaded text," +
				"msg_bak1 text," +
				"msg_bak2 text," +
				"msg_bak3 text," +
				"msg_bak4 text," +
				"msg_bak5 text," +
				"msg_bak6 text);";

		String sql_session = "Create table IF NOT EXISTS table_session(session_id integer primary key AUTOINCREMENT," +
				"session_from text," +
				"session_type text," +
				"session_time text," +
				"session_to text," +
				"session_content text," +
				"session_isdispose text);";

		String sql_notice = "Create table IF NOT EXISTS table_sys_notice(sys_notice_id integer primary key AUTOINCREMENT," +
				"sys_notice_type text," +
				"sys_notice_from text," +
				"sys_notice_from_head text," +
				"sys_notice_content text," +
				"sys_notice_isdispose text);";

		db.execSQL(sql_msg);
		db.execSQL(sql_session);
		db.execSQL(sql_notice);
	}


	private void upgradeToVersionD(SQLiteDatabase db){

		String sql_msg = "Create table IF NOT EXISTS table_msg_g(msg_id_g integer primary key autoincrement," +
				"msg_from_g text," +
				"msg_to_g text," +
				"msg_type_g text," +
				"msg_content_g text," +
				"msg_iscoming_g integer," +
				"msg_date_g text," +
				"msg_isreaded_g text," +
				"msg_bak1_g text," +
				"msg_bak2_g text," +
				"msg_bak3_g text," +
				"msg_bak4_g text," +
				"msg_bak5_g text," +
				"msg_bak6_g text);";

		db.execSQL(sql_msg);
	}


	private void upgradeToVersionE(SQLiteDatabase db){

		String sql_noticeChat = "Create table IF NOT EXISTS table_chat_notice(" +
				"chat_notice_id integer primary key AUTOINCREMENT," +
				"chat_notice_type integer not null," +
				"chat_notice_from text," +
				"chat_notice_to text," +
				"chat_notice_time text," +
				"chat_notice_isneed integer not null);";

		db.execSQL(sql_noticeChat);
	}
}

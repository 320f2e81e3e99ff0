package com.landalia.app.gps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.landalia.app.gps.R;
import com.landalia.app.gps.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据库：第一次打开时从随应用发布的城市列表 res/raw/city_list.csv
 * （每行“城市,拼音,首字母”）建表
 */
public class MyCityDBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "city.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_CITY = "city";

	private Context context;

	public MyCityDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CITY
				+ "(_id integer primary key AUTOINCREMENT, name text NOT NULL,"
				+ " pinyin text, first_letter text)");
		loadCities(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CITY);
		onCreate(db);
	}

	public CityDB getCityDB() {
		return new CityDB();
	}

	/**
	 * Fills the table from the raw city list in one transaction. Blank lines and lines starting
	 * with '#' are skipped; a line without a letter takes the first letter of its pinyin.
	 */
	private void loadCities(SQLiteDatabase db) {
		InputStream in = context.getResources().openRawResource(R.raw.city_list);
		BufferedReader reader = null;
		db.beginTransaction();
		try {
			reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] parts = line.split(",");
				String pinyin = parts.length > 1 ? parts[1].trim().toLowerCase() : "";
				String letter = parts.length > 2 ? parts[2].trim().toUpperCase() : "";
				if (letter.length() == 0 && pinyin.length() > 0) {
					letter = pinyin.substring(0, 1).toUpperCase();
				}
				ContentValues values = new ContentValues();
				values.put("name", parts[0].trim());
				values.put("pinyin", pinyin);
				values.put("first_letter", letter);
				db.insert(TABLE_CITY, null, values);
			}
			db.setTransactionSuccessful();
		} catch (IOException e) {
			LogUtil.d("城市列表读取失败:" + e);
		} finally {
			db.endTransaction();
			try {
				if (reader != null) {
					reader.close();
				} else {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 城市表的查询
	 */
	public class CityDB {

		/**
		 * 全部城市，按首字母、拼音排序
		 */
		public List<City> getAllCity() {
			List<City> list = new ArrayList<City>();
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.query(TABLE_CITY, new String[] { "name", "pinyin", "first_letter" },
					null, null, null, null, "first_letter, pinyin");
			try {
				while (cursor.moveToNext()) {
					list.add(new City(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
				}
			} finally {
				cursor.close();
				db.close();
			}
			return list;
		}
	}
}

/*
 * Fetches scrolling-ad lists and ad version strings from an HTTP API on background tasks, caches
 * ad pictures as PNG files in app-private storage, and keeps the last seen version for each ad
 * type in preferences through PrefBiz. getADVersion compares the server's version with the stored
 * one and reports whether they match; getADInfo downloads the list and each picture and then
 * stores the server's version. Both report to the caller's Handler: a result message on success,
 * or an error message sent from the background thread on failure. Table reads and writes are
 * passed to AdDao.
 */
package com.landalia.app.gps.bll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.landalia.app.gps.db.AdDao;
import com.landalia.app.gps.model.ADEntity;
import com.landalia.app.gps.utils.BitmapUtil;
import com.landalia.app.gps.utils.ExceptionUtil;
import com.landalia.app.gps.utils.HttpUtils;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ResponseUtil;
import com.landalia.app.gps.utils.StringParser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ADBiz {
	public static final String TAG = "ADBiz";
	private Context context;
	/**
	 * Created once per instance and used only by save, findAll and clearTable.
	 */
	private AdDao dao;

	public ADBiz(Context context) {
		this.context = context;
		this.dao = new AdDao(context);
	}

	/**
	 * Type "1" maps to one preference key and every other type to a second key, so two version
	 * strings are kept apart; returns "" when none is stored yet, and type must not be null.
	 */
	public String getAdVersion(String type) {
		String adVersion;
		PrefBiz biz = new PrefBiz(context);
		if (type.equals("1")) {
			adVersion = biz.getStringInfo("ad_version", "");
		} else {
			adVersion = biz.getStringInfo("ad_version1", "");
		}
		return adVersion;
	}

	public void setAdVersion(String adVersion, String type) {
		PrefBiz biz = new PrefBiz(context);
		if (type.equals("1"))
			biz.putStringInfo("ad_version", adVersion);
		else
			biz.putStringInfo("ad_version1", adVersion);
	}

	/**
	 * Errors are printed and swallowed, so the caller cannot tell whether the file was written; if
	 * writing or closing fails, the rename is skipped and any earlier picture stays in place.
	 */
	public void saveADPicture(Bitmap paramBitmap, String fileName) {
		try {
			// Written under a temporary name and renamed over any earlier file with the same name,
			// so a screen reading the picture meanwhile gets the whole old or the whole new one.
			FileOutputStream localFileOutputStream = context.openFileOutput(
					fileName + ".tmp", Context.MODE_PRIVATE);
			Bitmap.CompressFormat localCompressFormat = Bitmap.CompressFormat.PNG;
			// PNG is lossless, so the quality value of 100 does not change the output.
			paramBitmap.compress(localCompressFormat, 100,
					localFileOutputStream);
			localFileOutputStream.close();
			context.getFileStreamPath(fileName + ".tmp").renameTo(context.getFileStreamPath(fileName));

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the file does not exist or cannot be decoded as an image; the stream is
	 * closed in every case once opened.
	 */
	public Bitmap getADPicture(String fileName) {
		Bitmap bitmap = null;
		try {
			FileInputStream localStream = context.openFileInput(fileName);
			try {
				bitmap = BitmapFactory.decodeStream(localStream);
			} finally {
				localStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * org.json's getString yields the text "null" for a JSON null, so that value becomes ""; any
	 * other value, including a real null, passes through unchanged.
	 */
	private static String nullToEmpty(String value) {
		return "null".equals(value) ? "" : value;
	}

	public String getFileNameFromUrl(String url) {
		String str = url.substring(1 + url.lastIndexOf("/"), url.length());
		if (!url.endsWith(".png") && !url.endsWith(".PNG")
				&& !url.endsWith(".jpg") && !url.endsWith(".JPG")) {
			Log.e("ADBiz", "非法图片路径:" + url);
		}
		return str;
	}

	/**
	 * params[0] is the ad type; it is sent with the request and also selects the preference key
	 * for the stored version.
	 */
	public void getADInfo(final Handler handler, String[] args) {
		new AsyncTask<String, Void, Object[]>() {
			
			@Override
			protected Object[] doInBackground(String... params) {
				// Slot 0 holds the result list, and a non-null slot 1 marks a failure that was
				// already reported to the handler.
				Object[] dataObj = new Object[2];
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_AD_AK"));
					pairs.add(new BasicNameValuePair("type", params[0]));

					HttpEntity httpEntity = HttpUtils.getEntity(
							"http://203.0.113.26:801"
									+ "/api/getScrollAdvertList.action", pairs,
							2);

					InputStream inputStream = HttpUtils.getStream(httpEntity);
					String source = StringParser.parse(inputStream);
					JSONObject object = new JSONObject(source);

					if (object != null) {
						int status = object.getInt("status");
						if (status == 0) {
							JSONArray array = object.getJSONArray("data");
							// An empty or missing data array leaves slot 0 null, so the success
							// message then carries null.
							if (array != null && array.length() > 0) {
								ArrayList<ADEntity> infos = new ArrayList<ADEntity>();

								for (int i = 0; i < array.length(); i++) {
									JSONObject json = array.getJSONObject(i);
									ADEntity info = new ADEntity();
									info.setName(nullToEmpty(json.getString("advertname")));
									info.setLinkPath(nullToEmpty(json.getString("linkpath")));
									String url = nullToEmpty(json
											.getString("picturepath"));
									info.setUrl(url);
									info.setPictype(json.getInt("pictype"));

									// The picture is fetched and saved under this name while the
									// list is built, so each download delays the result; the
									// entity is added even when its download fails.
									String fileName = getFileNameFromUrl(url);
									Bitmap localBitmap = BitmapUtil
											.getImageFromUrl(url);
									LogUtil.d(" // 存储过程 url:" + url);
									LogUtil.d(" // 存储过程 fileName:" + fileName);
									if (localBitmap != null) {
										saveADPicture(localBitmap, fileName);
									}
									infos.add(info);
								}

								dataObj[0] = infos;
							}

							// The test is on the raw response text, not on the key, and it runs
							// whether or not the list was empty.
							if (source.contains("version")) {
								String version = object.getString("version");
								setAdVersion(version, params[0]);
							}
						} else {
							String message = object.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
							dataObj[1] = new Object();
						}
					}

				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					dataObj[1] = new Object();
					e.printStackTrace();
				}
				return dataObj;
			}

			protected void onPostExecute(Object[] result) {
				super.onPostExecute(result);
				// Sends message 1047 only when no failure was marked, since the failure paths have
				// already notified the handler.
				if (result[1] == null) {
					handler.obtainMessage(1047, result[0])
							.sendToTarget();
				}
			};
		}.execute(args);
	}

	/**
	 * Only compares versions; nothing is stored here, since getADInfo stores the version after a
	 * successful download.
	 */
	public void getADVersion(final Handler handler, String[] args) {
		new AsyncTask<String, Void, Object[]>() {
			protected Object[] doInBackground(String[] params) {
				Object[] dataObj = new Object[2];
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_AD_AK"));
					pairs.add(new BasicNameValuePair("type", params[0]));

					HttpEntity httpEntity = HttpUtils.getEntity(
							"http://203.0.113.26:801"
									+ "/api/getScrollAdvertList.action", pairs,
							2);

					InputStream inputStream = HttpUtils.getStream(httpEntity);
					String source = StringParser.parse(inputStream);
					JSONObject object = new JSONObject(source);

					if (object != null) {
						int status = object.getInt("status");
						if (status == 0) {
							// Every "null" substring is removed, so a JSON null gives "", which
							// equals the default of a never-stored version and reports a match.
							String version = object.getString("version")
									.replace("null", "");
							String oldVersion = getAdVersion(params[0]);
							// A Boolean, sent as message 10471 from onPostExecute: true means the
							// stored version equals the server's.
							dataObj[0] = version.equals(oldVersion);
						} else {
							String message = object.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
							dataObj[1] = new Object();
						}
					}

				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					dataObj[1] = new Object();
				}
				return dataObj;
			}

			protected void onPostExecute(Object[] result) {
				super.onPostExecute(result);
				if (result[1] == null) {
					Message msg = handler.obtainMessage(
							10471, result[0]);
					msg.sendToTarget();
				}
			};
		}.execute(args);
	}

	/**
	 * The table name is passed through to AdDao, so one DAO serves each ad table.
	 */
	public long save(ArrayList<ADEntity> infos, String table) {
		return dao.save(infos, table);
	}

	public ArrayList<ADEntity> findAll(String table) {
		return this.dao.findAll(table);
	}

	public int clearTable(String table) {
		return this.dao.clearTable(table);
	}
}

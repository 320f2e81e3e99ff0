/*
 * Sends user-related requests to a fixed HTTP API on background threads and reports each outcome
 * to a Handler supplied by the caller. Each public method starts an AsyncTask. Its doInBackground
 * builds form parameters from the positional String array, posts them through
 * HttpUtils.getEntityDelay and parses the body into a JSONObject. Its onPostExecute then reads
 * "status", treating 0 as the success path, checks further flags and picks a message code.
 * Failures in the background step are reported to the handler from that thread and leave the
 * result null, so onPostExecute sends nothing more. Where a progress dialog is used, it is
 * dismissed in a finally block so it closes even after a JSON error.
 */
package com.landalia.app.gps.model;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.landalia.app.gps.R;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.ExceptionUtil;
import com.landalia.app.gps.utils.HttpUtils;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.StringParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBiz {
	private PrefBiz prefBiz;

	/**
	 * Needed to show the TApplication progress dialog before each request starts.
	 */
	private Context context;

	public UserBiz(Context context) {
		this.context = context;
		this.prefBiz = new PrefBiz(context);
	}

	/**
	 * 登录
	 */
	public void login(final Handler handler, String[] str,
			final boolean showProgress) {
		// str must hold the phone number at index 0 and the password at index 1, which become
		// param in doInBackground. The dialog is shown here on the calling thread and closed in
		// onPostExecute's finally block.
		if (showProgress) {
			TApplication.getInstance().showPD(context, R.string.msg_login);
		}
		new AsyncTask<String, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... param) {
				JSONObject object = null;
				try {
					List<NameValuePair> parameters = new ArrayList<NameValuePair>();
					parameters.add(new BasicNameValuePair("ak",
							"YOUR_ACCESS_KEY"));
					parameters.add(new BasicNameValuePair("phone", param[0]));
					parameters.add(new BasicNameValuePair("password", param[1]));

					LogUtil.d("登录参数为:phone=" + param[0]);
					LogUtil.d("登录接口:http://203.0.113.10:801/api/appLogin.action");
					HttpEntity entity = HttpUtils.getEntityDelay(
							"http://203.0.113.10:801/api/appLogin.action",
							parameters, 2, 700L);
					// The response stream is read fully into a string. Any exception from the
					// request, the read or a body that is not JSON is caught below, so object
					// stays null.
					InputStream inputStream = HttpUtils.getStream(entity);
					String jsonData = StringParser.parse(inputStream);

					object = new JSONObject(jsonData);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return object;
			}

			@Override
			protected void onPostExecute(JSONObject json) {
				super.onPostExecute(json);

				try {
					// A null json means doInBackground already reported the failure, so only the
					// finally block runs.
					if (json != null) {
						int status = json.getInt("status");

						Message msg = new Message();
						if (status == 0) {
							// getString returns the text "null" for a JSON null, and replace
							// removes every occurrence of that substring, so a null becomes empty.
							// Only a value that trims to "1" reaches the success branch.
							String su = json.getString("su").replace("null", "");
							if ("1".equals(su.toString().trim())) {
								LogUtil.d("onPostExecute:su:" + su);
								Bundle data = new Bundle();
								// usertype selects which profile fields are copied. A value of 2
								// copies nickname, gender and picpath. A value of 1 copies
								// loginname, remark, deptid and depname. Any other value copies
								// none of these, but su, userid and usertype are still added.
								int usertype = json.getInt("usertype");
								if (usertype == 2) {
									// replaceAll with ^null$ blanks only a value that is exactly
									// "null". For example, "nullify" is kept whole here, while the
									// replace calls used for the other fields would turn it into
									// "ify".
									String nickname = json.getString("nickname")
											.replaceAll("^null$", "");
									data.putString("nickname", nickname);

									String sexStr = json.getString("gender").replace("null", "");
									data.putString("gender", sexStr);

									String picpath = json.getString("picpath")
											.replace("null", "");
									data.putString("picpath", picpath);
								} else if (usertype == 1) {
									String loginname = json.getString("loginname")
											.replace("null", "");
									data.putString("loginname", loginname);

									String remark = json.getString("remark")
											.replace("null", "");
									data.putString("remark", remark);

									// getInt throws JSONException if deptid is missing or not
									// numeric, which sends the flow to the parse-error catch, and
									// no message from this branch is sent.
									int deptid = json.getInt("deptid");
									data.putInt("deptid", deptid);

									// depname is not cleaned, so a JSON null reaches the bundle as
									// the text "null".
									String depname = json.getString("depname");
									data.putString("depname", depname);
								}
								String userid = json.getString("userid").replace(
										"null", "");
								LogUtil.d("onPostExecute:su1:" + su);
								data.putString("su", su);
								data.putString("userid", userid);
								data.putInt("usertype", usertype);
								LogUtil.d("onPostExecute:su2:" + su);
								msg.setData(data);
								// what 1005 marks a successful login with the profile in the
								// bundle. What 1001063 below carries the server's message instead.
								msg.what = 1005;
							} else {
								msg.what = 1001063;

								// optString yields an empty string when "message" is absent, so
								// this path cannot throw.
								String message = json.optString("message");
								Bundle data = new Bundle();
								data.putString("message", message);
								msg.setData(data);
							}
						} else {
							msg.what = 1001063;

							String message = json.optString("message");
							Bundle data = new Bundle();
							data.putString("message", message);
							msg.setData(data);
						}
						// The message is sent only after every field has been read, so an
						// exception partway through sends the parse error alone.
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					// This catch is reached when any required key, such as status, su, usertype or
					// userid, is missing.
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					if (showProgress) {
						TApplication.getInstance().dismissPD();
					}
				}
			}

		}.execute(str);
	}

	/**
	 * 司机登录
	 */
	public void driverLogin(final Handler handler, String[] str,
			final boolean showProgress) {
		// Takes the same phone and password layout as login but posts to the driver endpoint.
		if (showProgress) {
			TApplication.getInstance().showPD(context, R.string.msg_login);
		}
		new AsyncTask<String, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... param) {
				JSONObject object = null;
				try {
					List<NameValuePair> parameters = new ArrayList<NameValuePair>();
					parameters.add(new BasicNameValuePair("ak",
							"YOUR_ACCESS_KEY"));
					parameters.add(new BasicNameValuePair("phone", param[0]));
					parameters.add(new BasicNameValuePair("password", param[1]));

					LogUtil.d("登录参数为:phone=" + param[0]);
					LogUtil.d("登录接口:http://203.0.113.10:801/api/driverLogin.action");
					HttpEntity entity = HttpUtils.getEntityDelay(
							"http://203.0.113.10:801/api/driverLogin.action",
							parameters, 2, 700L);
					InputStream inputStream = HttpUtils.getStream(entity);
					String jsonData = StringParser.parse(inputStream);

					object = new JSONObject(jsonData);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return object;
			}

			@Override
			protected void onPostExecute(JSONObject json) {
				super.onPostExecute(json);

				try {
					if (json != null) {
						int status = json.getInt("status");

						Message msg = new Message();
						if (status == 0) {
							String su = json.getString("su").replace("null", "");
							if ("1".equals(su.toString().trim())) {
								LogUtil.d("onPostExecute:su:" + su);
								Bundle data = new Bundle();

								String driverName = json.getString("drivername").replace("null", "");
								data.putString("gender", driverName);

								// The driverid value is exposed under the key "userid", so
								// receivers can read the same key as after login.
								String userid = json.getString("driverid").replace("null", "");
								LogUtil.d("onPostExecute:su1:" + su);
								data.putString("su", su);
								data.putString("userid", userid);
								// usertype is fixed at 2 here instead of being read from the
								// response.
								data.putInt("usertype", 2);
								LogUtil.d("onPostExecute:su2:" + su);
								msg.setData(data);
								// what 10051 lets the handler tell a driver login apart from
								// login's 1005.
								msg.what = 10051;
							} else {
								msg.what = 1001063;

								String message = json.optString("message");
								Bundle data = new Bundle();
								data.putString("message", message);
								msg.setData(data);
							}
						} else {
							msg.what = 1001063;

							String message = json.optString("message");
							Bundle data = new Bundle();
							data.putString("message", message);
							msg.setData(data);
						}
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					if (showProgress) {
						TApplication.getInstance().dismissPD();
					}
				}
			}

		}.execute(str);
	}

	/**
	 * 提交建议
	 */
	public void suggestion(final Handler handler, String[] str) {
		// This method always shows the dialog, with no showProgress flag.
		TApplication.getInstance().showPD(context, "拼命提交中...");
		new AsyncTask<String, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... param) {
				JSONObject object = null;
				try {
					List<NameValuePair> parameters = new ArrayList<NameValuePair>();
					parameters.add(new BasicNameValuePair("ak",
							"YOUR_ACCESS_KEY"));
					// type is fixed at "121". str[0] supplies the version and str[1] the feedback
					// content.
					parameters.add(new BasicNameValuePair("type", "121"));
					parameters.add(new BasicNameValuePair("version", param[0]));
					parameters.add(new BasicNameValuePair("content", param[1]));
					HttpEntity entity = HttpUtils.getEntityDelay(
							"http://203.0.113.10:801/api/" + Constants.URL_ADVICEFEEDBACK,
							parameters, 2, 500L);
					InputStream inputStream = HttpUtils.getStream(entity);
					String jsonData = StringParser.parse(inputStream);

					object = new JSONObject(jsonData);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return object;
			}

			@Override
			protected void onPostExecute(JSONObject json) {
				super.onPostExecute(json);

				try {
					if (json != null) {
						int status = json.getInt("status");

						if (status == 0) {

							String remark = json.getString("remark").replace(
									"null", "");
							// remark must equal "1" exactly, with no trim, to send 10412. Anything
							// else sends 1002 with the server message as obj.
							if ("1".equals(remark)) {
								handler.obtainMessage(10412).sendToTarget();
							} else {
								// Unlike the login methods, getString throws when "message" is
								// absent, so that case is reported as a parse error.
								String message = json.getString("message");
								handler.obtainMessage(1002,message).sendToTarget();
							}
						} else {
							String message = json.getString("message");
							handler.obtainMessage(1002,message).sendToTarget();
						}
					}
				} catch (JSONException e) {
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					TApplication.getInstance().dismissPD();
				}
			}

		}.execute(str);
	}

	/**
	 * 保存极光推送的id
	 */
	public void saveRegistId(final Handler handler, String[] str) {
		// No dialog is shown here. str must hold userid, usertype and jgid in that order, and
		// clienttype is always sent as "1".
		new AsyncTask<String, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... param) {
				JSONObject object = null;
				try {
					List<NameValuePair> parameters = new ArrayList<NameValuePair>();
					parameters.add(new BasicNameValuePair("ak",
							"YOUR_ACCESS_KEY"));
					parameters.add(new BasicNameValuePair("userid", param[0]));
					parameters.add(new BasicNameValuePair("usertype", param[1]));
					parameters.add(new BasicNameValuePair("clienttype", "1"));
					parameters.add(new BasicNameValuePair("jgid", param[2]));
					HttpEntity entity = HttpUtils.getEntityDelay(
							"http://203.0.113.10:801/api/" + Constants.SAVE_REGISTID,
							parameters, 2, 500L);
					InputStream inputStream = HttpUtils.getStream(entity);
					String jsonData = StringParser.parse(inputStream);

					object = new JSONObject(jsonData);
				} catch (Exception e) {
					// The failure code is sent straight from the background thread. The null
					// result then keeps onPostExecute from sending a second message.
					handler.obtainMessage(10001240, "").sendToTarget();
				}
				return object;
			}

			@Override
			protected void onPostExecute(JSONObject json) {
				super.onPostExecute(json);

				try {
					if (json != null) {
						int status = json.getInt("status");

						Message msg = new Message();
						if (status == 0) {
							// 10001230 reports a saved id. Any non-zero status or JSON error
							// reports 10001240.
							handler.obtainMessage(10001230, "").sendToTarget();
						} else {
							handler.obtainMessage(10001240, "").sendToTarget();
						}
					}
				} catch (JSONException e) {
					handler.obtainMessage(10001240, "").sendToTarget();
				} finally {
					TApplication.getInstance().dismissPD();
				}
			}

		}.execute(str);
	}

	/**
	 * 保存登录日志
	 */
	public void saveLoginLog(final Handler handler, String[] str) {
		// str needs at least 8 entries, in the order userid, loginname, usertype, loginip, status,
		// platform, mac, imei. A shorter array throws ArrayIndexOutOfBoundsException, which the
		// catch reports as 10001250.
		new AsyncTask<String, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... param) {
				JSONObject object = null;
				try {
					List<NameValuePair> parameters = new ArrayList<NameValuePair>();
					parameters.add(new BasicNameValuePair("ak",
							"YOUR_ACCESS_KEY"));
					parameters.add(new BasicNameValuePair("userid", param[0]));
					parameters.add(new BasicNameValuePair("loginname", param[1]));
					parameters.add(new BasicNameValuePair("usertype", param[2]));
					parameters.add(new BasicNameValuePair("loginip", param[3]));
					parameters.add(new BasicNameValuePair("status", param[4]));
					parameters
							.add(new BasicNameValuePair("platform", param[5]));
					parameters.add(new BasicNameValuePair("mac", param[6]));
					parameters.add(new BasicNameValuePair("imei", param[7]));
					// deptid is sent only when exactly 9 entries are given. With 8 the request
					// omits it, and entries beyond a ninth are ignored.
					if (param.length == 9) {
						parameters.add(new BasicNameValuePair("deptid",
								param[8]));
					}
					HttpEntity entity = HttpUtils.getEntityDelay(
							"http://203.0.113.10:801/api/" + Constants.SAVE_LOGIN_LOG,
							parameters, 2, 500L);
					InputStream inputStream = HttpUtils.getStream(entity);
					String jsonData = StringParser.parse(inputStream);

					object = new JSONObject(jsonData);
				} catch (Exception e) {
					handler.obtainMessage(10001250,"").sendToTarget();
				}
				return object;
			}

			@Override
			protected void onPostExecute(JSONObject json) {
				super.onPostExecute(json);

				try {
					if (json != null) {
						int status = json.getInt("status");

						Message msg = new Message();
						if (status == 0) {
							// Status 0 sends 10001240. A non-zero status or a JSON error sends
							// 10001250.
							handler.obtainMessage(10001240, "").sendToTarget();
						} else {
							handler.obtainMessage(10001250, "").sendToTarget();
						}
					}
				} catch (JSONException e) {
					handler.obtainMessage(10001250, "").sendToTarget();
				} finally {
					TApplication.getInstance().dismissPD();
				}
			}

		}.execute(str);
	}
}

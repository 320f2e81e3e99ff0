package com.landalia.app.gps.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import com.landalia.app.gps.R;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.model.DriverBean;
import com.landalia.app.gps.model.PoiBean;
import com.landalia.app.gps.model.SchedulingBean;
import com.landalia.app.gps.model.SchedulingCarBean;
import com.landalia.app.gps.model.SchedulingDetailBean;
import com.landalia.app.gps.utils.ExceptionUtil;
import com.landalia.app.gps.utils.GsonUtil;
import com.landalia.app.gps.utils.HttpUtils;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ResponseUtil;
import com.landalia.app.gps.utils.StringParser;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class NetImp {
	private Context context;
	private TApplication app;
	/**
	 * 获取调度信息列表
	 */
	public void getSchedulingList(String[] paramsArr, final Handler handler) {
		app.showPD(context, R.string.msg_req);

		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak",
							"YOUR_SERVER_AK"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					pairs.add(new BasicNameValuePair("state", params[1]));
					pairs.add(new BasicNameValuePair("everypage", params[2]));
					pairs.add(new BasicNameValuePair("currentpage", params[3]));
					if(params.length>4){
						if(!TextUtils.isEmpty(params[4].toString())){
							pairs.add(new BasicNameValuePair("trantime", params[4]));
						}
						if(!TextUtils.isEmpty(params[5].toString())){
							pairs.add(new BasicNameValuePair("deptname", params[5]));
						}
					}
					
					// the first pair is the access key and is kept out of the log
					LogUtil.d("参数:pairs:" + pairs.subList(1, pairs.size()).toString());
					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getSchedulingList.action", pairs,
							2);
					InputStream in = HttpUtils.getStream(entity);
					String jsonString = StringParser.parse(in);
					obj = new JSONObject(jsonString);

				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);

				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							SchedulingBean b = GsonUtil.fromJson(
									result.toString(), SchedulingBean.class);
							handler.obtainMessage(
									10001450, b)
									.sendToTarget();
						} else {
							String errMsg = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, errMsg);
						}

					} else {
						String errMsg = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, errMsg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}
		}.execute(paramsArr);
	}
	/**
	 * 获取调度信息详情
	 */
	public void getSchedulingDetails(String[] paramsArr, final Handler handler) {
		app.showPD(context, R.string.msg_req);

		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak",
							"YOUR_SERVER_AK"));
					pairs.add(new BasicNameValuePair("id", params[0]));
					
					// the first pair is the access key and is kept out of the log
					LogUtil.d("Url:http://203.0.113.10:801/api/"
							+ "getSchedulingDetails.action"+"参数:"+pairs.subList(1, pairs.size()).toString());
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.10:801/api/"
							+ "getSchedulingDetails.action", pairs,
							2);
					InputStream in = HttpUtils.getStream(entity);
					String jsonString = StringParser.parse(in);
					obj = new JSONObject(jsonString);

				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);

				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							SchedulingDetailBean b = GsonUtil.fromJson(
									result.optJSONObject("data").toString(),
									SchedulingDetailBean.class);
							handler.obtainMessage(
									10001460, b)
									.sendToTarget();
						} else {
							String errMsg = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, errMsg);
						}

					} else {
						String errMsg = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, errMsg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}
		}.execute(paramsArr);
	}
	
	/*
	 * 上报位置
	 */
	public void reportPosition(String[] paramsArr) {

		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak",
							"YOUR_SERVER_AK"));
					pairs.add(new BasicNameValuePair("phone", params[0]));
					pairs.add(new BasicNameValuePair("lng", params[1]));
					pairs.add(new BasicNameValuePair("Lat", params[2]));
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.10:801/api/"
							+ "reportPosition.action", pairs, 2);
					InputStream in = HttpUtils.getStream(entity);
					String jsonString = StringParser.parse(in);
					obj = new JSONObject(jsonString);

				} catch (Exception e) {

					return null;
				}
				return obj;
			}
		}.execute(paramsArr);
	}
	/**
	 * 获取车辆列表
	 */
	public void getSchedulingCarList(String[] paramsArr, final Handler handler) {
		app.showPD(context, R.string.msg_req);

		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak",
							"YOUR_SERVER_AK"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					pairs.add(new BasicNameValuePair("carnumber", params[1]));
					pairs.add(new BasicNameValuePair("everypage", params[2]));
					pairs.add(new BasicNameValuePair("currentpage", params[3]));
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.10:801/api/"
							+ "getSchedulingCarList.action", pairs,
							2);
					InputStream in = HttpUtils.getStream(entity);
					String jsonString = StringParser.parse(in);
					obj = new JSONObject(jsonString);

				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);

				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							SchedulingCarBean b = GsonUtil.fromJson(
									result.toString().toString(),
									SchedulingCarBean.class);
							handler.obtainMessage(
									10001470, b)
									.sendToTarget();
						} else {
							String errMsg = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, errMsg);
						}

					} else {
						String errMsg = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, errMsg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}
		}.execute(paramsArr);
	}
	/**
	 * 获取司机信息列表
	 */
	public void getDriverList(String paramsArr[], final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak",
							"YOUR_SERVER_AK"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					pairs.add(new BasicNameValuePair("drivername", params[1]));
					pairs.add(new BasicNameValuePair("everypage", params[2]));
					pairs.add(new BasicNameValuePair("currentpage", params[3]));
					pairs.add(new BasicNameValuePair("carid", params[4]));
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.10:801/api/"
							+ "getDriverInfoList.action", pairs,
							2);
					InputStream in = HttpUtils.getStream(entity);
					String jsonString = StringParser.parse(in);
					obj = new JSONObject(jsonString);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							DriverBean b = GsonUtil.fromJson(result.toString()
									.toString(), DriverBean.class);
							handler.obtainMessage(10001480,
									b).sendToTarget();
						} else {
							String errMsg = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, errMsg);
						}

					} else {
						String errMsg = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, errMsg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}
		}.execute(paramsArr);
	}
	/**
	 * 车辆调度
	 */
	public void vehicleDispatch(String[] paramsArr, final String remark,
			final String carid, final String driverid, final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak",
							"YOUR_SERVER_AK"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					pairs.add(new BasicNameValuePair("applicationno", params[1]));
					pairs.add(new BasicNameValuePair("state", params[2]));

					if (!TextUtils.isEmpty(remark)) {
						pairs.add(new BasicNameValuePair("remark", remark));
					}
					if (!TextUtils.isEmpty(carid)) {
						pairs.add(new BasicNameValuePair("carid", carid));
					}
					if (!TextUtils.isEmpty(driverid)) {
						pairs.add(new BasicNameValuePair("driverid", driverid));
					}

					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.10:801/api/"
							+ "vehicleDispatch.action", pairs, 2);
					InputStream in = HttpUtils.getStream(entity);
					String jsonString = StringParser.parse(in);
					
					obj = new JSONObject(jsonString);

				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);

				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							String b = result.optString("message");
							handler.obtainMessage(10001490, b)
									.sendToTarget();
						} else {
							String errMsg = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, errMsg);
						}

					} else {
						String errMsg = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, errMsg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}
		}.execute(paramsArr);
	}

	/**
	 * 撤销申请
	 */
	public void withdrawApplication(String[] paramsArr, final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak",
							"YOUR_SERVER_AK"));
					pairs.add(new BasicNameValuePair("applicationno", params[0]));

					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.10:801/api/"
							+ "withdrawApplication.action", pairs,
							2);
					InputStream in = HttpUtils.getStream(entity);
					String jsonString = StringParser.parse(in);
					obj = new JSONObject(jsonString);

				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);

				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							String b = result.optString("message");
							handler.obtainMessage(10001500,
									b).sendToTarget();
						} else {
							String errMsg = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, errMsg);
						}

					} else {
						String errMsg = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, errMsg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}
		}.execute(paramsArr);
	}
	/**
	 * 撤销调度
	 */
	public void undoScheduling(String[] paramsArr, final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak",
							"YOUR_SERVER_AK"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					pairs.add(new BasicNameValuePair("applicationno", params[1]));

					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.10:801/api/"
							+ "revocationVehicleDispatch.action", pairs,
							2);
					InputStream in = HttpUtils.getStream(entity);
					String jsonString = StringParser.parse(in);
					obj = new JSONObject(jsonString);

				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);

				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							String b = result.optString("message");
							handler.obtainMessage(10001510,
									b).sendToTarget();
						} else {
							String errMsg = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, errMsg);
						}

					} else {
						String errMsg = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, errMsg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}
		}.execute(paramsArr);
	}
	/**
	 * 根据关键字和区域查询POI
	 */
	public void getPoiAddress(String[] paramsArr, final Handler handler) {
		app.showPD(context, R.string.msg_req);

		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					String url = "http://api.map.baidu.com/place/v2/search?"
							+ "query="+URLEncoder.encode(paramsArr[0], "UTF-8")
							+ "&region="+URLEncoder.encode(paramsArr[1], "UTF-8")
							+ "&output=json&ak=YOUR_BAIDU_AK"
							+ "&city_limit=true&page_size=20&page_num="
							+ URLEncoder.encode(paramsArr[2], "UTF-8");
					
					// the access key is masked in the log
					LogUtil.d("url:::"+url.replaceAll("ak=[^&]*", "ak=***")+"参数为::"+pairs);
					HttpEntity entity = HttpUtils.getEntity(url, pairs, 1);
					InputStream in = HttpUtils.getStream(entity);
					String jsonString = StringParser.parse(in);
					obj = new JSONObject(jsonString);

				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);

				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							PoiBean b = GsonUtil.fromJson(
									result.toString(), PoiBean.class);
							handler.obtainMessage(
									10001520, b)
									.sendToTarget();
						} else {
							String errMsg = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, errMsg);
						}

					} else {
						String errMsg = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, errMsg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}
		}.execute(paramsArr);
	}

}

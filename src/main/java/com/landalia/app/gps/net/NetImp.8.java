package com.landalia.app.gps.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.landalia.app.gps.R;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.model.ApplyBean;
import com.landalia.app.gps.model.ApplyDetailBean;
import com.landalia.app.gps.model.CarTypeBean;
import com.landalia.app.gps.utils.ExceptionUtil;
import com.landalia.app.gps.utils.GsonUtil;
import com.landalia.app.gps.utils.HttpUtils;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ResponseUtil;
import com.landalia.app.gps.utils.StringParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class NetImp {

	private Context context;
	private TApplication app;

	// 远程控制
	public void sendRemoteControl(final String[] paramsArr, final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {

			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("type", paramsArr[0]));
					pairs.add(new BasicNameValuePair("terminal", paramsArr[1]));
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.26:801/api/sendRemoteControl.action", pairs, 2);
					InputStream is = HttpUtils.getStream(entity);
					String str = StringParser.parse(is);
					obj = new JSONObject(str);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							String message = result.getString("message");
							handler.obtainMessage(10001270, message).sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, message);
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
	
	// 上传保险信息
	public void submitInsuranceInfo(final String[] paramsArr, final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {

			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("userid", paramsArr[0]));
					pairs.add(new BasicNameValuePair("usertype", paramsArr[1]));
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.26:801/api/submitInsuranceInfo.action", pairs, 2);
					InputStream is = HttpUtils.getStream(entity);
					String str = StringParser.parse(is);
					obj = new JSONObject(str);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							String message = result.getString("message");
							handler.obtainMessage(10001370, message).sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, message);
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

	// 开拆红包
	public void openRedEnvelope(final String[] paramsArr, final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {

			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("userid", paramsArr[0]));
					pairs.add(new BasicNameValuePair("usertype", paramsArr[1]));
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.26:801/api/openRedEnvelope.action", pairs, 2);
					InputStream is = HttpUtils.getStream(entity);
					String str = StringParser.parse(is);
					obj = new JSONObject(str);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							String money = result.getString("money");
							String message = result.getString("message");
							handler.obtainMessage(10001380, money+"#"+message).sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, message);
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
	
	// 车辆安排列表
	public void getArrangeVehicleList(final String[] paramsArr, final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {

			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					pairs.add(new BasicNameValuePair("type", params[1]));
					pairs.add(new BasicNameValuePair("everypage", params[2]));
					pairs.add(new BasicNameValuePair("currentpage", params[3]));
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.26:801/api/getArrangeVehicleList.action", pairs, 2);
					InputStream is = HttpUtils.getStream(entity);
					String str = StringParser.parse(is);
					obj = new JSONObject(str);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							ApplyBean bean = GsonUtil.fromJson(result.toString(), ApplyBean.class);
							handler.obtainMessage(10001390, bean).sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, message);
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
	
	// 保存车辆安排
	public void saveArrangeVehicle(final String[] paramsArr, final String saddr, final LatLng start_latlng, 
			final String eaddr, final LatLng end_latlng, final String picpath, final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {

			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					pairs.add(new BasicNameValuePair("cartypeid", params[1]));
					pairs.add(new BasicNameValuePair("ks", params[2]));
					pairs.add(new BasicNameValuePair("tranpeople", params[3]));
					pairs.add(new BasicNameValuePair("trantel", params[4]));
					pairs.add(new BasicNameValuePair("vehiclenum", params[5]));
					pairs.add(new BasicNameValuePair("trantime", params[6]));
					pairs.add(new BasicNameValuePair("returntime", params[7]));
					if (!TextUtils.isEmpty(params[8])) {
						pairs.add(new BasicNameValuePair("remark", params[8]));
					}
					pairs.add(new BasicNameValuePair("causeid", params[9]));
					pairs.add(new BasicNameValuePair("areaid", params[10]));
					if (!TextUtils.isEmpty(saddr) && !TextUtils.isEmpty(saddr)) {
						pairs.add(new BasicNameValuePair("saddr", saddr));
					}
					if (!TextUtils.isEmpty(eaddr)) {
						pairs.add(new BasicNameValuePair("eaddr", eaddr));
					}
					if (start_latlng != null) {
						pairs.add(new BasicNameValuePair("slat", start_latlng.latitude+""));
						pairs.add(new BasicNameValuePair("slng", start_latlng.longitude+""));
					}
					if (end_latlng != null) {
						pairs.add(new BasicNameValuePair("elat", end_latlng.latitude+""));
						pairs.add(new BasicNameValuePair("elng", end_latlng.longitude+""));
					}
					if (!TextUtils.isEmpty(picpath)) {
						pairs.add(new BasicNameValuePair("picpath", picpath));
					}
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.26:801/api/saveArrangeVehicle.action", pairs, 2);
					InputStream is = HttpUtils.getStream(entity);
					String str = StringParser.parse(is);
					obj = new JSONObject(str);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							String message = result.getString("message");
							handler.obtainMessage(10001400, message).sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, message);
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

	// 车辆类型
	public void getCarTypeList(final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {

			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.26:801/api/getCarTypeList.action", pairs, 2);
					InputStream is = HttpUtils.getStream(entity);
					String str = StringParser.parse(is);
					obj = new JSONObject(str);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							List<CarTypeBean> carList = GsonUtil.fromJsonList(result.optJSONArray("data").toString(), CarTypeBean.class);
							handler.obtainMessage(10001410, carList).sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}
			
		}.execute();
	}

	// 车辆申请详情
	public void getArrangeVehicleDetails(final String[] paramsArr, final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {

			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("id", params[0]));
					// the access key (first pair) is left out of the log
					LogUtil.d("pairs参数为:"+pairs.subList(1, pairs.size()).toString());
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.26:801/api/getArrangeVehicleDetails.action", pairs, 2);
					InputStream is = HttpUtils.getStream(entity);
					String str = StringParser.parse(is);
					obj = new JSONObject(str);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							if (result.optJSONObject("data") != null) {
								ApplyDetailBean bean = GsonUtil.fromJson(result.optJSONObject("data").toString(), ApplyDetailBean.class);
								handler.obtainMessage(10001420, bean).sendToTarget();
							} else {
								String message = result.getString("message");
								ResponseUtil.sendErrorMessage(handler, message);
							}
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, message);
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

	// 调度审批列表
	public void getExamApprovalVehicleList(final String[] paramsArr, final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {

			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					pairs.add(new BasicNameValuePair("type", params[1]));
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
					
					// the access key (first pair) is left out of the log
					LogUtil.d("parar:"+pairs.subList(1, pairs.size()).toString());
					
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.26:801/api/getExamApprovalVehicleList.action", pairs, 2);
					InputStream is = HttpUtils.getStream(entity);
					String str = StringParser.parse(is);
					obj = new JSONObject(str);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							ApplyBean bean = GsonUtil.fromJson(result.toString(), ApplyBean.class);
							handler.obtainMessage(10001430, bean).sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, message);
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
	
	// 调度审批
	public void examineApprove(final String[] paramsArr, final Handler handler) {
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {

			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					pairs.add(new BasicNameValuePair("applicationno", params[1]));
					pairs.add(new BasicNameValuePair("state", params[2]));
					pairs.add(new BasicNameValuePair("remark", params[3]));
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.26:801/api/examineApprove.action", pairs, 2);
					InputStream is = HttpUtils.getStream(entity);
					String str = StringParser.parse(is);
					obj = new JSONObject(str);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							String message = result.optString("message");
							handler.obtainMessage(10001440, message).sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, message);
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

package com.landalia.app.gps.net;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.model.CarIllegalEntity;
import com.landalia.app.gps.model.CarIllegalWriteDetailsStateEntity;
import com.landalia.app.gps.model.CarSettingsEntity;
import com.landalia.app.gps.model.TrackEntity;
import com.landalia.app.gps.model.UserAppInfoEntity;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.ExceptionUtil;
import com.landalia.app.gps.utils.HttpUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetImp {

	public void getAppCarInfo(final String[] paramsArr, final Handler handler) {

		new AsyncTask<String, Void, JSONObject>() {

			private JSONObject obj;

			protected JSONObject doInBackground(String... params) {

				try {
					List<NameValuePair> liNameValuePairs = new ArrayList<NameValuePair>();
					liNameValuePairs.add(new BasicNameValuePair("ak",
							"YOUR_AK"));
					liNameValuePairs.add(new BasicNameValuePair("phone",
							params[0]));
					liNameValuePairs.add(new BasicNameValuePair("carid",
							params[1]));
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.10:801/api/"
							+ "getAppCarInfo.action", liNameValuePairs, 2);
					InputStream is = HttpUtils.getStream(entity);
					String jsonString = com.landalia.app.gps.utils.StringParser.parse(is);
					obj = new JSONObject(jsonString);

				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if (result != null) {
					try {
						int status = result.getInt("status");
						JSONObject jsonObject = result.getJSONObject("data");
						if (0 == status) {
							if (jsonObject != null) {
								List<CarSettingsEntity> caList = new ArrayList<CarSettingsEntity>();
								CarSettingsEntity c = new CarSettingsEntity();
								
								c.setCarcolor(jsonObject.getString("carcolor").replace("null", ""));
								c.setCarid(jsonObject.getString("carid").replace("null", ""));
								c.setCarmodelname(jsonObject.getString("carmodelname").replace("null", ""));
								c.setCarnumber(jsonObject.getString("carnumber").replace("null", ""));
								c.setFactory(jsonObject.getString("factory").replace("null", ""));
								c.setFactoryid(jsonObject.getString("factoryid").replace("null", ""));
								c.setTerminal(jsonObject.getString("terminal").replace("null", ""));
								c.setTerphone(jsonObject.getString("terphone").replace("null", ""));
								c.setOiltype(jsonObject.getString("oiltype").replace("null", ""));
								c.setVin(jsonObject.getString("vin").replace("null", ""));
								c.setEnginenumber(jsonObject.getString("enginenumber").replace("null", ""));

								c.setDrivlicnum(jsonObject.getString("drivlicnum").replace("null", ""));
								c.setCreatetime(jsonObject.getString("createtime").replace("null", ""));
								c.setInsuranceexpires(jsonObject.getString("insuranceexpires").replace("null", ""));
								c.setInspectiondate(jsonObject.getString("inspectiondate").replace("null", ""));
								c.setLicensedate(jsonObject.getString("licensedate").replace("null", ""));
								
								caList.add(c);
								handler.obtainMessage(
										1001018,
								caList).sendToTarget();
								
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			};
		}.execute(paramsArr);

	}
	
	public void getBreakRulesInfoById(final String[] paramsArr, final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {

			private JSONObject obj;

			protected JSONObject doInBackground(String... params) {

				try {
					List<NameValuePair> liNameValuePairs = new ArrayList<NameValuePair>();
					liNameValuePairs.add(new BasicNameValuePair("ak",
							"YOUR_AK"));
					liNameValuePairs.add(new BasicNameValuePair("rulesid",
							params[0]));
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.10:801/api/"
							+ "getBreakRulesInfoById.action", liNameValuePairs, 2);
					InputStream is = HttpUtils.getStream(entity);
					String jsonString = com.landalia.app.gps.utils.StringParser.parse(is);
					obj = new JSONObject(jsonString);

				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					
					return null;
				}
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if (result != null) {
					try {
						List<Object> ob = new ArrayList<Object>();
						
						int status = result.getInt("status");
						JSONObject jsonObject = result.getJSONObject("data");
						if (0 == status) {
							
							if (jsonObject != null) {
							
								List<CarIllegalEntity> ct = new ArrayList<CarIllegalEntity>();
								CarIllegalEntity c = new CarIllegalEntity();
								c.setAppid(jsonObject.getString("appid").replace("null", ""));
								c.setAddress(jsonObject.getString("address").replace("null", ""));
								c.setDesc(jsonObject.getString("ruledesc").replace("null", ""));
								c.setInfo(jsonObject.getString("info").replace("null", ""));
								c.setCreatetime(jsonObject.getString("createtime").replace("null", ""));
								
								c.setRulestime(jsonObject.getString("rulestime").replace("null", ""));
								c.setPicpath(jsonObject.getString("picpath").replace("null", ""));
								c.setStatus(jsonObject.getString("status").replace("null", ""));
								
								ct.add(c);
								
								ob.add(ct);
							}
							
							JSONArray ja = result.getJSONArray("list");
							List<CarIllegalWriteDetailsStateEntity> t = new ArrayList<CarIllegalWriteDetailsStateEntity>();
							if (ja != null && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									JSONObject o = ja.getJSONObject(i);
									CarIllegalWriteDetailsStateEntity c = new CarIllegalWriteDetailsStateEntity();
									
									c.setCreatetime(o.getString("createtime").replace("null", ""));
									c.setDealtime(o.getString("dealtime").replace("null", ""));
									c.setId(o.getString("id").replace("null", ""));
									c.setRemark(o.getString("remark").replace("null", ""));
									c.setRulesid(o.getString("rulesid").replace("null", ""));
									c.setStatus(o.getString("status").replace("null", ""));
									t.add(c);
								}

							}
							ob.add(t);
							handler.obtainMessage(
									1009004,
									ob).sendToTarget();
						}

					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			};
		}.execute(paramsArr);
	}
	
	public void getTripTeackInfo(final String[] paramsArr, final Handler handler) {
		
		new AsyncTask<String, Void, JSONObject>() {
			
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				
				try {
					List<NameValuePair> liNameValuePairs = new ArrayList<NameValuePair>();
					liNameValuePairs.add(new BasicNameValuePair("ak",
							"YOUR_AK"));
					liNameValuePairs.add(new BasicNameValuePair("stime",
							params[0]));
					liNameValuePairs.add(new BasicNameValuePair("etime",
							params[1]));
					liNameValuePairs.add(new BasicNameValuePair("carid",
							params[2]));
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.10:801/api/"
							+ "findNotStopCarTrackPointList.action", liNameValuePairs, 2);
					InputStream is = HttpUtils.getStream(entity);
					String jsonString = com.landalia.app.gps.utils.StringParser.parse(is);
					obj = new JSONObject(jsonString);

				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					
					return null;
				}
				return obj;
				
			}
			
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if (result != null) {
					try {
						int status = result.getInt("status");
						JSONArray jsonArray = result.getJSONArray("data");
						if (0 == status) {
							
							if (jsonArray == null || jsonArray.length() <= 0) {
								handler.obtainMessage(1001021, "").sendToTarget();
								return;
							}
							
							List<TrackEntity> trackEntities = new ArrayList<TrackEntity>();
							
							for (int i = 0; i < jsonArray.length(); i++) {
								// a malformed point is skipped, the rest are still collected
								try {
									TrackEntity t = new TrackEntity();

									JSONObject json = jsonArray.getJSONObject(i);

									t.setAddress(json.getString("address").replace("null", ""));
									t.setCarnumber(json.getString("carnumber").replace("null", ""));
									t.setCarstatus(json.getString("carstatus").replace("null", ""));
									t.setCreatetime(json.getString("createtime").replace("null", ""));

									t.setDirection(json.getString("direction").replace("null", ""));
									
									t.setLat(json.getString("lat").replace("null", ""));
									t.setLng(json.getString("lng").replace("null", ""));
									t.setMileage(json.getString("mileage").replace("null", ""));

									t.setSpeed(json.getString("speed").replace("null", ""));
									t.setSummileage(json.getString("summileage").replace("null", ""));
									t.setTerminal(json.getString("terminal").replace("null", ""));
									
									String alarmType = json.getString("alarmtype").replace("null", "");
									if (!("".equals(alarmType))) {
										try {
											t.setAlarmtype(json.getInt("alarmtype"));
										} catch (Exception e) {
											e.printStackTrace();
											t.setAlarmtype(-1);
										}
									} else {
										t.setAlarmtype(-1);
									}
									
									trackEntities.add(t);
									
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							Log.e("NoneTripTeackActivity", "经度 string:" + trackEntities.size());
							handler.obtainMessage(1001020, trackEntities).sendToTarget();
						
						} else {
							handler.obtainMessage(1001021, "").sendToTarget();
						}

					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
			
			
		}.execute(paramsArr);
	}
	
	
	
	public void getAppUserInfo(final String[] paramsArr, final Handler handler) {

		new AsyncTask<String, Void, JSONObject>() {

			private JSONObject obj;

			protected JSONObject doInBackground(String... params) {

				try {
					List<NameValuePair> liNameValuePairs = new ArrayList<NameValuePair>();
					liNameValuePairs.add(new BasicNameValuePair("ak",
							"YOUR_AK"));
					liNameValuePairs.add(new BasicNameValuePair("phone",
							params[0]));
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.10:801/api/"
							+ "getAppUserInfo.action", liNameValuePairs, 2);
					InputStream is = HttpUtils.getStream(entity);
					String jsonString = com.landalia.app.gps.utils.StringParser.parse(is);
					obj = new JSONObject(jsonString);

				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					
					return null;
				}
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if (result != null) {
					try {
						int status = result.getInt("status");
						JSONObject jsonObject = result.getJSONObject("data");
						if (0 == status) {
							if (jsonObject != null) {
								List<UserAppInfoEntity> caList = new ArrayList<UserAppInfoEntity>();
								UserAppInfoEntity c = new UserAppInfoEntity();
								c.setBirthday(jsonObject.getString("birthday").replace("null", ""));
								c.setCreatetime(jsonObject.getString("createtime").replace("null", ""));
								c.setEmail(jsonObject.getString("email").replace("null", ""));
								c.setGender(jsonObject.getString("gender").replace("null", ""));
								
								c.setId(jsonObject.getString("id").replace("null", ""));
								c.setLoginname(jsonObject.getString("loginname").replace("null", ""));
								c.setName(jsonObject.getString("name").replace("null", ""));
								c.setNickname(jsonObject.getString("nickname").replace("null", ""));
								
								c.setPassword(jsonObject.getString("password").replace("null", ""));
								c.setPhone(jsonObject.getString("phone").replace("null", ""));
								c.setPhone1(jsonObject.getString("phone1").replace("null", ""));
								c.setQq(jsonObject.getString("qq").replace("null", ""));
								
								c.setRegion(jsonObject.getString("region").replace("null", ""));
								c.setPicpath(jsonObject.getString("picpath").replace("null", ""));
								
								caList.add(c);
								handler.obtainMessage(
										1001013,
										caList).sendToTarget();
								
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			};
		}.execute(paramsArr);

	}
	
	public void deleteAppCar(final String[] paramsArr, final Handler handler) {

		new AsyncTask<String, Void, JSONObject>() {

			private JSONObject obj;

			protected JSONObject doInBackground(String... params) {

				try {
					List<NameValuePair> liNameValuePairs = new ArrayList<NameValuePair>();
					liNameValuePairs.add(new BasicNameValuePair("ak",
							"YOUR_AK"));
					liNameValuePairs.add(new BasicNameValuePair("phone",
							params[0]));
					liNameValuePairs.add(new BasicNameValuePair("carid",
							params[1]));
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.10:801/api/"
							+ "deleteAppCar.action", liNameValuePairs, 2);
					InputStream is = HttpUtils.getStream(entity);
					String jsonString = com.landalia.app.gps.utils.StringParser.parse(is);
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
						String su = result.getString("su").replace("null", "");
						if (0 == status) {
							handler.obtainMessage(
									1001016,
									su).sendToTarget();
						}
					} else {
						handler.obtainMessage(1002,
								"").sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				}

			};

		}.execute(paramsArr);

	}
	
	/***
	 * 保存用户邀请
	 */
	public void saveAppuserinvite(final Handler handler, final String[] arr){
		
		new AsyncTask<String, Void, JSONObject>() {

			@Override
			protected JSONObject doInBackground(String... params) {
				JSONObject obj = null;
				try {
					List<NameValuePair> liNameValuePairs = new ArrayList<NameValuePair>();
					liNameValuePairs.add(new BasicNameValuePair("ak",
							"YOUR_AK"));
					liNameValuePairs.add(new BasicNameValuePair("userid",params[0]));
					liNameValuePairs.add(new BasicNameValuePair("vid",params[1]));
					liNameValuePairs.add(new BasicNameValuePair("remark",params[2]));
					HttpEntity entity = HttpUtils.getEntityDelay("http://203.0.113.10:801/api/"
							+ Constants.URL_SAVEAPPUSERINVITE, liNameValuePairs, 2,500L);
					InputStream is = HttpUtils.getStream(entity);
					String jsonString = com.landalia.app.gps.utils.StringParser.parse(is);
					obj = new JSONObject(jsonString);
					
                  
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
						try {
							int status = result.getInt("status");
							Message msg = new Message();
							if (0 == status) {
								
								handler.obtainMessage(10412)
										.sendToTarget();
								
							} else {
								String message = result.getString("message");
								handler.obtainMessage(1002,
										message).sendToTarget();
							}
							handler.sendMessage(msg);
						} catch (JSONException e) {
							ExceptionUtil.sendJsonParseError(handler, e);
						}
					} 
				} finally {
					TApplication.getInstance().dismissPD();
				}
			}
			
		}.execute(arr);
		
	}

	
	/***
	 * 更新用户邀请的处理结果
	 */
	public void updateAppUserInvite(final Handler handler, final String[] arr,final String intIsagree){
		
		new AsyncTask<String, Void, JSONObject>() {

			@Override
			protected JSONObject doInBackground(String... params) {
				JSONObject obj = null;
				try {
					List<NameValuePair> liNameValuePairs = new ArrayList<NameValuePair>();
					liNameValuePairs.add(new BasicNameValuePair("ak",
							"YOUR_AK"));
					liNameValuePairs.add(new BasicNameValuePair("userid",params[0]));
					liNameValuePairs.add(new BasicNameValuePair("phone",params[1]));
					liNameValuePairs.add(new BasicNameValuePair("isagree",params[2]));
					HttpEntity entity = HttpUtils.getEntityDelay("http://203.0.113.10:801/api/"
							+ Constants.URL_UPDATEAPPUSERINVITE, liNameValuePairs, 2,500L);
					InputStream is = HttpUtils.getStream(entity);
					String jsonString = com.landalia.app.gps.utils.StringParser.parse(is);
					obj = new JSONObject(jsonString);
					
                  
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
						try {
							int status = result.getInt("status");
							Message msg = new Message();
							if (0 == status) {
								result.getString("message");
								if("1".equals(intIsagree)){
									handler.obtainMessage(10413)
									.sendToTarget();
								}else if("2".equals(intIsagree)){
									handler.obtainMessage(10414)
									.sendToTarget();
								}
								
							} else {
								String message = result.getString("message");
								handler.obtainMessage(1002,
										message).sendToTarget();
							}
							handler.sendMessage(msg);
						} catch (JSONException e) {
							ExceptionUtil.sendJsonParseError(handler, e);
						}
					} 
				} finally {
					TApplication.getInstance().dismissPD();
				}
			}
			
		}.execute(arr);
		
	}
	
}

package com.landalia.app.gps.net;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import com.landalia.app.gps.model.CarIllCarNubSEntity;
import com.landalia.app.gps.model.CarIllegalEntity;
import com.landalia.app.gps.model.CarLifeEntity;
import com.landalia.app.gps.model.CarLifeJidetailsEntity;
import com.landalia.app.gps.model.CarTripInfoEntity;
import com.landalia.app.gps.model.CarTripInfoItemEntity;
import com.landalia.app.gps.model.FaultAndAlarmEntity;
import com.landalia.app.gps.utils.ExceptionUtil;
import com.landalia.app.gps.utils.GsonUtil;
import com.landalia.app.gps.utils.HttpUtils;
import com.landalia.app.gps.utils.StringParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

// Runs server requests in background tasks for car trips, car account records,
// fault and alarm counts and traffic violation records, then posts the parsed
// results to a Handler.
public class NetImp {

	/**
	 * 汽车记录 查询行程信息
	 */
	public void getAppCarTravel(final String[] values,
			final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			protected JSONObject doInBackground(String... params) {

				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak",
							"YOUR_APP_KEY"));

					pairs.add(new BasicNameValuePair("time", params[0]));
					pairs.add(new BasicNameValuePair("carid", params[1]));

					HttpEntity entity = HttpUtils
							.getEntity(
									"http://203.0.113.10:801/api/findGpsCarTripList.action",
									pairs, 2);
					InputStream in = HttpUtils.getStream(entity);
					String info = StringParser.parse(in);
					obj = new JSONObject(info);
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
						List<Object> objectCarTripInfo = new ArrayList<Object>();
						List<CarTripInfoEntity> carTripInfoEntityList = new ArrayList<CarTripInfoEntity>();
						if (status == 0) {
							JSONArray data_json = result.getJSONArray("data");
							CarTripInfoEntity carTripInfoEntity = new CarTripInfoEntity();

							double avgspeed = result.getDouble("avgspeed");
							int sumtriptime = result.getInt("sumtriptime");
							double summileage = result.getDouble("summileage");

							carTripInfoEntity.setAvgspeed(avgspeed);
							carTripInfoEntity.setSumtriptime(sumtriptime);
							carTripInfoEntity.setSummileage(summileage);

							carTripInfoEntityList.add(carTripInfoEntity);

							List<CarTripInfoItemEntity> carTripInfoItemEntityList = new ArrayList<CarTripInfoItemEntity>();
							if (data_json.length() > 0) {
								data_json.length();
								for (int i = 0; i < data_json.length(); i++) {
									JSONObject otosj_day = data_json
											.getJSONObject(i);

									CarTripInfoItemEntity carTripInfoItemEntity = GsonUtil
											.fromJson(
													otosj_day.toString(),
													CarTripInfoItemEntity.class);
									carTripInfoItemEntityList
											.add(carTripInfoItemEntity);

								}
							}
							objectCarTripInfo.add(carTripInfoEntityList);
							objectCarTripInfo.add(carTripInfoItemEntityList);
							handler.obtainMessage(
									1001019,
									objectCarTripInfo).sendToTarget();

						} else {
							handler.obtainMessage(1002,
									"没有数据").sendToTarget();

						}
					} else {
						handler.obtainMessage(1002,
								"没有数据").sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				}
			}

		}.execute(values);
	}

	/**
	 * 汽车记录 保存车辆生活数据
	 */
	public void saveAppCarAccount(final String[] values,
			final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			protected JSONObject doInBackground(String... params) {

				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak",
							"YOUR_APP_KEY"));

					pairs.add(new BasicNameValuePair("phone", params[0]));
					pairs.add(new BasicNameValuePair("uploadtime", params[1]));
					pairs.add(new BasicNameValuePair("type", params[2]));
					pairs.add(new BasicNameValuePair("money", params[3]));
					pairs.add(new BasicNameValuePair("address", params[4]));
					pairs.add(new BasicNameValuePair("lng", params[5]));
					pairs.add(new BasicNameValuePair("lat", params[6]));
					pairs.add(new BasicNameValuePair("remark", params[7]));

					HttpEntity entity = HttpUtils
							.getEntity(
									"http://203.0.113.10:801/api/saveAppCarAccount.action",
									pairs, 2);
					InputStream in = HttpUtils.getStream(entity);
					String info = StringParser.parse(in);
					obj = new JSONObject(info);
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
						String message = result.getString("message");
						if (status == 0) {
							handler.obtainMessage(
									1001053,
									"数据已提交").sendToTarget();
						} else {
							handler.obtainMessage(1002,
									message).sendToTarget();
						}
					} else {
						handler.obtainMessage(1002,
								"数据已提交异常").sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				}
			}

		}.execute(values);
	}

	/**
	 * 汽车记录 获取车辆生活数据
	 */
	public void getCarAccountList(final String[] values,
			final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			protected JSONObject doInBackground(String... params) {

				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak",
							"YOUR_APP_KEY"));

					pairs.add(new BasicNameValuePair("time", params[0]));
					pairs.add(new BasicNameValuePair("phone", params[1]));

					HttpEntity entity = HttpUtils
							.getEntity(
									"http://203.0.113.10:801/api/getAppCarAccountList.action",
									pairs, 2);
					InputStream in = HttpUtils.getStream(entity);
					String info = StringParser.parse(in);
					obj = new JSONObject(info);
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
						List<Object> objectCarTripInfo = new ArrayList<Object>();
						List<String> allmoneyList = new ArrayList<String>();
						int status = result.getInt("status");
						String allmoney = result.getString("allmoney")
								.replace("null", "");
						allmoneyList.add(allmoney);

						List<CarLifeEntity> carLifeEntityList = new ArrayList<CarLifeEntity>();
						if (status == 0) {
							JSONArray data_json = result.getJSONArray("data");
							if (data_json.length() > 0) {
								data_json.length();
								for (int i = 0; i < data_json.length(); i++) {
									JSONObject otosj_day = data_json
											.getJSONObject(i);

									CarLifeEntity carLifeEntity = new CarLifeEntity();

									String id = otosj_day.getString("id")
											.replace("null", "");
									String money = otosj_day.getString("money")
											.replace("null", "");
									String type = otosj_day.getString("type")
											.replace("null", "");
									String uploadtime = otosj_day.getString(
											"uploadtime").replace("null", "");

									carLifeEntity.setId(id);
									carLifeEntity.setMoney(money);
									carLifeEntity.setType(type);
									carLifeEntity.setUploadtime(uploadtime);

									carLifeEntityList.add(carLifeEntity);

								}
							}
							objectCarTripInfo.add(allmoneyList);
							objectCarTripInfo.add(carLifeEntityList);

							handler.obtainMessage(
									1001052,
									objectCarTripInfo).sendToTarget();

						} else {
							handler.obtainMessage(1002,
									"没有数据").sendToTarget();
						}
					} else {
						handler.obtainMessage(1002,
								"没有数据").sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				}
			}

		}.execute(values);
	}

	/**
	 * 汽车记录 点击单个数据显示明细
	 */
	public void getAppCarAccountById(final String[] values,
			final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			protected JSONObject doInBackground(String... params) {

				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak",
							"YOUR_APP_KEY"));

					pairs.add(new BasicNameValuePair("id", params[0]));

					HttpEntity entity = HttpUtils
							.getEntity(
									"http://203.0.113.10:801/api/getAppCarAccountById.action",
									pairs, 2);
					InputStream in = HttpUtils.getStream(entity);
					String info = StringParser.parse(in);
					obj = new JSONObject(info);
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
						List<CarLifeJidetailsEntity> carLifeEntityList = new ArrayList<CarLifeJidetailsEntity>();
						int status = result.getInt("status");
						if (status == 0) {
							JSONObject data_json = result
									.getJSONObject("data");
							if (data_json != null) {
								if (data_json.length() > 0) {

									CarLifeJidetailsEntity carLifeEntity = new CarLifeJidetailsEntity();

									String id = data_json.getString("id")
											.replace("null", "");
									String money = data_json.getString("money")
											.replace("null", "");
									String type = data_json.getString("type")
											.replace("null", "");
									String uploadtime = data_json.getString(
											"uploadtime").replace("null", "");
									String address = data_json.getString(
											"address").replace("null", "");
									String lat = data_json.getString("lat")
											.replace("null", "");
									String lng = data_json.getString("lng")
											.replace("null", "");
									String phone = data_json.getString("phone")
											.replace("null", "");
									String remark = data_json
											.getString("remark").replace(
													"null", "");

									carLifeEntity.setId(id);
									carLifeEntity.setMoney(money);
									carLifeEntity.setType(type);
									carLifeEntity.setUploadtime(uploadtime);
									carLifeEntity.setAdress(address);
									carLifeEntity.setLat(lat);
									carLifeEntity.setLng(lng);
									carLifeEntity.setPhone(phone);
									carLifeEntity.setRemark(remark);

									carLifeEntityList.add(carLifeEntity);

								}
							}

							handler.obtainMessage(
									1001053,
									carLifeEntityList).sendToTarget();

						} else {
							handler.obtainMessage(1002,
									"没有数据").sendToTarget();
						}
					} else {
						handler.obtainMessage(1002,
								"没有数据").sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				}
			}

		}.execute(values);
	}

	/**
	 * 汽车记录 获取故障和报警数量
	 */
	public void getFaultAndAlarmCount(final String[] values,
			final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			protected JSONObject doInBackground(String... params) {

				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak",
							"YOUR_APP_KEY_2"));

					pairs.add(new BasicNameValuePair("carid", params[0]));
					pairs.add(new BasicNameValuePair("stime", params[1]));

					pairs.add(new BasicNameValuePair("etime", params[2]));

					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getFaultAndAlarmCount.action",
							pairs, 2);
					InputStream in = HttpUtils.getStream(entity);
					String info = StringParser.parse(in);
					obj = new JSONObject(info);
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
						if (status == 0) {
							JSONObject JSON_data = result
									.getJSONObject("data");
							if (JSON_data != null) {
								List<FaultAndAlarmEntity> faultAndAlarmEntityList = new ArrayList<FaultAndAlarmEntity>();
								FaultAndAlarmEntity faultAndAlarmEntity = new FaultAndAlarmEntity();

								String carnumber = JSON_data
										.getString("carnumber").replace("null",
												"");
								String faultnumber = JSON_data
										.getString("faultnumber").replace(
												"null", "");
								String alarmnumber = JSON_data
										.getString("alarmnumber").replace(
												"null", "");
								faultAndAlarmEntity.setCarnumber(carnumber);
								faultAndAlarmEntity.setFaultnumber(faultnumber);
								faultAndAlarmEntity.setAlarmnumber(alarmnumber);
								faultAndAlarmEntityList.add(faultAndAlarmEntity);

								handler.obtainMessage(
										1001050,
										faultAndAlarmEntityList)
										.sendToTarget();
							} else {
								handler.obtainMessage(
										1001059,
										"")
										.sendToTarget();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}

		}.execute(values);
	}

	/**
	 * 汽车记录 获取车辆违章列表
	 */
	public void getCarIlleaga(final String[] values,
			final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			protected JSONObject doInBackground(String... params) {

				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak",
							"YOUR_APP_KEY"));

					pairs.add(new BasicNameValuePair("appid", params[0]));
					pairs.add(new BasicNameValuePair("currentpage", params[1]));
					pairs.add(new BasicNameValuePair("everypage", params[2]));

					HttpEntity entity = HttpUtils
							.getEntity(
									"http://203.0.113.10:801/api/getBreakRulesInfoList.action",
									pairs, 2);
					InputStream in = HttpUtils.getStream(entity);
					String info = StringParser.parse(in);
					obj = new JSONObject(info);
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
						String totalCount = result.getString("totalCount")
								.replace("null", "");
						result.getString("totalPages");

						if (status == 0) {
							JSONArray data_json = result.getJSONArray("data");
							List<CarIllegalEntity> carFaultInfoList = new ArrayList<CarIllegalEntity>();
							if (data_json != null) {
								if (data_json.length() > 0) {
									for (int i = 0; i < data_json.length(); i++) {
										// a bad item is logged and skipped
										try {
											CarIllegalEntity info = new CarIllegalEntity();
											JSONObject json = data_json
													.getJSONObject(i);
											info.setId(json
													.getString("id")
													.replace("null", ""));
											info.setAppid(json
													.getString("appid")
													.replace("null", ""));
											info.setAddress(json
													.getString("address")
													.replace("null", ""));
											info.setDesc(json
													.getString("ruledesc")
													.replace("null", ""));
											info.setInfo(json.getString("info")
													.replace("null", ""));
											info.setCreatetime(json
													.getString("createtime")
													.replace("null", ""));
											info.setRulestime(json
													.getString("rulestime")
													.replace("null", ""));
											info.setPicpath(json
													.getString("picpath")
													.replace("null", ""));
											info.setStatus(json
													.getString("status")
													.replace("null", ""));
											info.setOptstatus(json
													.getString("optstatus")
													.replace("null", ""));
											info.setTotalCount(totalCount);
											carFaultInfoList.add(info);
										} catch (Exception e) {
											e.printStackTrace();
											Log.e("CarBrandInfoActivity",
													"(违章代办) -e:" + e);
										}
									}
								}
							}

							handler.obtainMessage(
									1009001,
									carFaultInfoList).sendToTarget();
						} else {
							handler.obtainMessage(1002,
									"没有数据").sendToTarget();
						}
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}

		}.execute(values);
	}

	/**
	 * 汽车记录 违章批量确认
	 */
	public void getSumIllegal(final String[] values,
			final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			protected JSONObject doInBackground(String... params) {

				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak",
							"YOUR_APP_KEY"));

					pairs.add(new BasicNameValuePair("ids", params[0]));
					pairs.add(new BasicNameValuePair("status", params[1]));
					HttpEntity entity = HttpUtils
							.getEntity(
									"http://203.0.113.10:801/api/updateRulesStatusForIds.action",
									pairs, 2);
					InputStream in = HttpUtils.getStream(entity);
					String info = StringParser.parse(in);
					obj = new JSONObject(info);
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
						if (status == 0) {
							String statusStr = result.getString("message");
							handler.obtainMessage(
									1009003,
									statusStr).sendToTarget();
						} else {
							handler.obtainMessage(1002,
									"提交失败").sendToTarget();
						}
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}

		}.execute(values);
	}

	/**
	 * 汽车记录 查找历史违章数据
	 */
	public void getBreakHistoryInfoByCarnumber(
			final String[] values, final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			protected JSONObject doInBackground(String... params) {

				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak",
							"YOUR_APP_KEY"));

					pairs.add(new BasicNameValuePair("carnumber", params[0]));
					HttpEntity entity = HttpUtils
							.getEntity(
									"http://203.0.113.10:801/api/getBreakHistoryInfoByCarnumber.action",
									pairs, 2);
					InputStream in = HttpUtils.getStream(entity);
					String info = StringParser.parse(in);
					obj = new JSONObject(info);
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
						if (status == 0) {
							JSONObject data_json = result
									.getJSONObject("data");
							if (data_json != null) {
								List<CarIllCarNubSEntity> carIllCarNubSEntityList = new ArrayList<CarIllCarNubSEntity>();
								CarIllCarNubSEntity carIllCarNubSEntity = new CarIllCarNubSEntity();

								String address = data_json
										.getString("address")
										.replace("null", "");
								String carnumber = data_json
										.getString("carnumber").replace("null",
												"");
								String cartype = data_json.getString("cartype")
										.replace("null", "");
								String drivercrednum = data_json
										.getString("drivercrednum").replace(
												"null", "");
								String enginenumber = data_json
										.getString("enginenumber").replace(
												"null", "");
								String framenumber = data_json
										.getString("framenumber").replace(
												"null", "");
								String id = data_json.getString("id").replace(
										"null", "");
								String name = data_json.getString("name")
										.replace("null", "");
								String phone = data_json.getString("phone")
										.replace("null", "");
								String usertype = data_json
										.getString("usertype").replace("null",
												"");
								carIllCarNubSEntity.setAddress(address);
								carIllCarNubSEntity.setCarnumber(carnumber);
								carIllCarNubSEntity.setCartype(cartype);
								carIllCarNubSEntity.setDrivercrednum(drivercrednum);
								carIllCarNubSEntity.setEnginenumber(enginenumber);
								carIllCarNubSEntity.setFramenumber(framenumber);
								carIllCarNubSEntity.setId(id);
								carIllCarNubSEntity.setName(name);
								carIllCarNubSEntity.setPhone(phone);
								carIllCarNubSEntity.setUsertype(usertype);

								carIllCarNubSEntityList
										.add(carIllCarNubSEntity);
								handler.obtainMessage(
										1009009,
										carIllCarNubSEntityList).sendToTarget();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}

		}.execute(values);
	}
}

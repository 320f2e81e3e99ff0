package com.landalia.app.gps.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import com.landalia.app.gps.model.CarClubActivityEntity;
import com.landalia.app.gps.model.CarClubDetailsActivityEntity;
import com.landalia.app.gps.model.CarClubDetailsEntity;
import com.landalia.app.gps.model.CarClubEntity;
import com.landalia.app.gps.model.CarFaultInfo;
import com.landalia.app.gps.model.CarIllegalDaiBEntity;
import com.landalia.app.gps.utils.ExceptionUtil;
import com.landalia.app.gps.utils.HttpUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NetImp {

	/**================================车友会==================================**/

	/**
	 * 获取车友会列表
	 */
	public void getCarClubList(String[] strings,
							   final Handler handler) {

		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));// 验证
					nvps.add(new BasicNameValuePair("userid", params[0]));//当前用户id
					nvps.add(new BasicNameValuePair("currentpage", params[1]));// 当前页
					nvps.add(new BasicNameValuePair("everypage", params[2]));// 每页大小
					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getCarClubList.action", nvps,
							2);
					// 得到Json对象
					InputStream in = HttpUtils.getStream(entity);
					String jsonStr = com.landalia.app.gps.utils.StringParser.parse(in);
					obj = new JSONObject(jsonStr);
				} catch (final Exception e) {
					// 异常处理
					if (handler != null) {
						ExceptionUtil.sendConnectedTimeout(handler, e);
					}
					return null;
				}
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if (result != null) {
					try {
						// 用JSONObject获取JSON对象成员
						int status = result.getInt("status");
						String totalCount = result.getString("totalCount").
								replace("null", "");
						result.getString("totalPages");
						if (status == 0) {
							// 用JSONObject获取JSON对象中字段信息

							JSONArray datas = result.getJSONArray("data");

							List<CarClubEntity> cararClubList = new ArrayList<CarClubEntity>();
							if (datas != null && datas.length() > 0) {
								for (int i = 0; i < datas.length(); i++) {
									try {
										// 解析车友会信息
										CarClubEntity cc = new CarClubEntity();
										JSONObject rs = datas.getJSONObject(i);
										cc.setId(rs.getString("id").replace("null", ""));// 车友会id
										cc.setBaddress(rs.getString("baddress").replace("null", ""));
										cc.setClubname(rs.getString("clubname").replace("null", ""));// 车友会名字
										cc.setLogopath(rs.getString("logopath").replace("null", ""));//车友会logo地址
										cc.setTotalCount(totalCount);
										cararClubList.add(cc);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}

							if (handler != null) {
								handler.obtainMessage(
										1001400,
										cararClubList)
										.sendToTarget();
							}
						} else {
							if (handler != null) {
								handler.obtainMessage(
										1002,"没有数据").sendToTarget();
							}
						}
					} catch (Exception e) {
						// 异常处理
						e.printStackTrace();
						if (handler != null) {
							ExceptionUtil.sendJsonParseError(handler, e);
						}
					}
				}
			}
		}.execute(strings);

	}

	/**
	 * 获取车友会活动列表
	 */
	public void getCarClubActivityList(String[] strings,
									   final Handler handler) {

		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));// 验证
					nvps.add(new BasicNameValuePair("clubid", params[0]));//车友会id
					nvps.add(new BasicNameValuePair("currentpage", params[1]));// 当前页
					nvps.add(new BasicNameValuePair("everypage", params[2]));// 每页大小
					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getCarClubEventList.action", nvps,
							2);
					// 得到Json对象
					InputStream in = HttpUtils.getStream(entity);
					String jsonStr = com.landalia.app.gps.utils.StringParser.parse(in);
					obj = new JSONObject(jsonStr);
				} catch (final Exception e) {
					// 异常处理
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if (result != null) {
					try {
						// 用JSONObject获取JSON对象成员
						int status = result.getInt("status");
						String totalCount = result.getString("totalCount").
								replace("null", "");
						result.getString("totalPages");
						if (status == 0) {
							// 用JSONObject获取JSON对象中字段信息
							JSONArray datas = result.getJSONArray("data");

							List<CarClubActivityEntity> carClubAcList = new ArrayList<CarClubActivityEntity>();

							if (datas != null && datas.length() > 0) {

								for (int i = 0; i < datas.length(); i++) {
									try {
										// 解析活动信息
										CarClubActivityEntity cc = new CarClubActivityEntity();
										JSONObject rs = datas.getJSONObject(i);
										cc.setClubid(rs.getString("clubid").replace("null", ""));// 车友会id
										cc.setEtime(rs.getString("etime").replace("null", ""));// 结束时间
										cc.setId(rs.getString("id").replace("null", ""));//活动id
										cc.setTitle(rs.getString("title").replace("null", ""));//活动标题
										cc.setAbscontent(rs.getString("abscontent").replace("null", ""));//活动描述
										cc.setTotalCount(totalCount);
										carClubAcList.add(cc);

									} catch (Exception e) {
										e.printStackTrace();
										Log.e("CarIllegalActivity", "(违章代办) -e:" + e);
									}
								}
							}

							handler.obtainMessage(
									10014010,
									carClubAcList)
									.sendToTarget();
						} else {
							handler.obtainMessage(
									1002,"没有数据").sendToTarget();
						}
					} catch (Exception e) {
						// 异常处理
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
		}.execute(strings);

	}

	/**
	 * 获取车友会详情 getCarClubInfoById
	 */
	public void getCarClubDetails(String[] strings,
								  final Handler handler) {

		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));// 验证
					nvps.add(new BasicNameValuePair("id", params[0]));//当前车友会id
					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getCarClubInfoById.action", nvps,
							2);
					// 得到Json对象
					InputStream in = HttpUtils.getStream(entity);
					String jsonStr = com.landalia.app.gps.utils.StringParser.parse(in);
					obj = new JSONObject(jsonStr);
				} catch (final Exception e) {
					// 异常处理

					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if (result != null) {
					try {
						// 用JSONObject获取JSON对象成员
						int status = result.getInt("status");
						if (status == 0) {
							// 用JSONObject获取JSON对象中字段信息

							JSONObject datas = result.getJSONObject("data");

							List<CarClubDetailsEntity> cararClubList = new ArrayList<CarClubDetailsEntity>();
							CarClubDetailsEntity cc = new CarClubDetailsEntity();
							cc.setAddress(datas.getString("address").replace("null", ""));// 地址
							cc.setBaddress(datas.getString("baddress").replace("null", ""));
							cc.setBlat(datas.getString("blat").replace("null", ""));// 车友会纬度
							cc.setBlng(datas.getString("blng").replace("null", ""));// 车友会经度
							cc.setCity(datas.getString("city").replace("null", ""));// 城市
							cc.setClubname(datas.getString("clubname").replace("null", ""));// 车友会名称
							cc.setCreatetime(datas.getString("createtime").replace("null", ""));// 创建时间
							cc.setDistrict(datas.getString("district").replace("null", ""));// 地区
							cc.setEmail(datas.getString("email").replace("null", ""));// 邮箱
							cc.setFax(datas.getString("fax").replace("null", ""));// 传真
							cc.setId(datas.getString("id").replace("null", ""));// 车友会id
							cc.setIntroduction(datas.getString("introduction").replace("null", ""));// 介绍
							cc.setLogopath(datas.getString("logopath").replace("null", ""));// logo地址
							cc.setProvince(datas.getString("province").replace("null", ""));// 省份
							cc.setRegisttime(datas.getString("registtime").replace("null", ""));// 备案时间
							cc.setRemark(datas.getString("remark").replace("null", ""));// 备注
							cc.setRegisttime(datas.getString("registtime").replace("null", ""));// 备案时间
							cc.setTel(datas.getString("tel").replace("null", ""));// 电话
							cc.setUserid(datas.getString("userid").replace("null", ""));// 用户id
							cararClubList.add(cc);
							handler.obtainMessage(
									1001402,
									cararClubList)
									.sendToTarget();
						} else {
							handler.obtainMessage(
									1002,"没有数据").sendToTarget();
						}
					} catch (Exception e) {
						// 异常处理
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
		}.execute(strings);

	}

	/**
	 * 根据车友会活动id获取活动详情 getCarClubEventInfoById
	 */
	public void getCarClubAcDetails(String[] strings,
									final Handler handler) {

		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));// 验证
					nvps.add(new BasicNameValuePair("id", params[0]));//车友会活动id
					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getCarClubEventInfoById.action", nvps,
							2);
					// 得到Json对象
					InputStream in = HttpUtils.getStream(entity);
					String jsonStr = com.landalia.app.gps.utils.StringParser.parse(in);
					obj = new JSONObject(jsonStr);
				} catch (final Exception e) {
					// 异常处理

					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			protected void onPostExecute(JSONObject result) {

				super.onPostExecute(result);
				if (result != null) {
					try {
						// 用JSONObject获取JSON对象成员
						int status = result.getInt("status");
						if (status == 0) {
							// 用JSONObject获取JSON对象中字段信息

							JSONObject datas = result.getJSONObject("data");

							List<CarClubDetailsActivityEntity> cararClubActList = new ArrayList<CarClubDetailsActivityEntity>();
							CarClubDetailsActivityEntity ccaList = new CarClubDetailsActivityEntity();
							ccaList.setClubid(datas.getString("clubid").replace("null", ""));// 车友会id

							ccaList.setContactname(datas.getString("contactname").replace("null", ""));// 联系人
							ccaList.setContacttel(datas.getString("contacttel").replace("null", ""));// 联系电话
							ccaList.setContent(datas.getString("content").replace("null", ""));// 活动内容
							ccaList.setCreatetime(datas.getString("createtime").replace("null", ""));// 创建时间
							ccaList.setEtime(datas.getString("etime").replace("null", ""));// 结束时间
							ccaList.setStime(datas.getString("stime").replace("null", ""));// 开始时间
							ccaList.setID(datas.getString("id").replace("null", ""));// 活动id
							ccaList.setTitle(datas.getString("title").replace("null", ""));// 标题
							ccaList.setAbscontent(datas.getString("abscontent").replace("null", ""));// 活动描述
							ccaList.setUserid(datas.getString("userid").replace("null", ""));// 用户id

							cararClubActList.add(ccaList);
							handler.obtainMessage(
									1001404,
									cararClubActList)
									.sendToTarget();
						} else {
							handler.obtainMessage(
									1002,"没有数据").sendToTarget();
						}
					} catch (Exception e) {
						// 异常处理
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
		}.execute(strings);

	}

	/**================================违章代办==================================**/
	/**
	 * 获取车违章代办车辆
	 */
	public void getCarIlleagaGaiBan(String[] strings,
									final Handler handler) {

		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));// 验证
					nvps.add(new BasicNameValuePair("phone", params[0]));// 电话
					nvps.add(new BasicNameValuePair("currentpage", params[1]));// 当前页
					nvps.add(new BasicNameValuePair("everypage", params[2]));// 每页大小
					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getBreakAppInfoList.action", nvps,
							2);
					// 得到Json对象
					InputStream in = HttpUtils.getStream(entity);
					String jsonStr = com.landalia.app.gps.utils.StringParser.parse(in);
					obj = new JSONObject(jsonStr);
				} catch (final Exception e) {
					// 异常处理
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if (result != null) {
					try {
						// 用JSONObject获取JSON对象成员
						int status = result.getInt("status");
						String totalCount = result.getString("totalCount").
								replace("null", "");
						result.getString("totalPages");
						if (status == 0) {
							// 用JSONObject获取JSON对象中字段信息
							JSONArray datas = result.getJSONArray("data");


							List<CarIllegalDaiBEntity> carFaultInfoList = new ArrayList<CarIllegalDaiBEntity>();
							if (datas != null && datas.length() > 0) {

								for (int i = 0; i < datas.length(); i++) {
									try {
										// 解析车信息
										CarIllegalDaiBEntity cf = new CarIllegalDaiBEntity();
										JSONObject rs = datas.getJSONObject(i);

										cf.setId(rs.getString("id").replace("null", ""));// 车辆id
										cf.setPhone(rs.getString("phone").replace("null", ""));// 电话
										cf.setCarnumber(rs.getString("carnumber").replace("null", ""));// 车牌号
										cf.setFramenumber(rs.getString("framenumber").replace("null", ""));// 车架号
										cf.setEnginenumber(rs.getString("enginenumber").replace("null", ""));// 发动机号
										cf.setName(rs.getString("name").replace("null", ""));// 车主姓名
										cf.setDrivercrednum(rs.getString("drivercrednum").replace("null", ""));// 驾驶证号
										cf.setCartype(rs.getString("cartype").replace("null", ""));// 车辆类型
										cf.setUsertype(rs.getString("usertype").replace("null", ""));// 车主类型
										cf.setAddress(rs.getString("address").replace("null", ""));// 地址
										cf.setCreatetime(rs.getString("createtime").replace("null", ""));// 创建时间
										cf.setTotalCount(totalCount);
										carFaultInfoList.add(cf);
									} catch (Exception e) {
										e.printStackTrace();
										Log.e("CarIllegalActivity", "(违章代办) -e:" + e);
									}
								}
							}

							handler.obtainMessage(
									1009002,
									carFaultInfoList)
									.sendToTarget();
						} else {
							handler.obtainMessage(
									1002,"没有数据").sendToTarget();
						}
					} catch (Exception e) {
						// 异常处理
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
		}.execute(strings);

	}

	/**================================故障报警==================================**/

	/**
	 * 获取车故障或报警记录详情，type 为 1 取故障，为 2 取报警
	 */
	public void getFaultAndAlarmDetail(String[] strings,
									   final Handler handler, final int type) {

		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("ak", "YOUR_FAULT_ACCESS_KEY"));// 验证
					nvps.add(new BasicNameValuePair("carid", params[0]));// 车id
					nvps.add(new BasicNameValuePair("stime", params[1]));// 开始时间
					nvps.add(new BasicNameValuePair("etime", params[2]));// 结束时间
					nvps.add(new BasicNameValuePair("type", params[3]));// 类型
					nvps.add(new BasicNameValuePair("currentpage", params[4]));// 当前页
					nvps.add(new BasicNameValuePair("everypage", params[5]));// 每页大小
					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getFaultAndAlarmDetails.action", nvps,
							2);
					// 得到Json对象
					InputStream in = HttpUtils.getStream(entity);
					String jsonStr = com.landalia.app.gps.utils.StringParser.parse(in);
					obj = new JSONObject(jsonStr);
				} catch (final Exception e) {
					// 异常处理
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if (result != null) {
					try {
						// 用JSONObject获取JSON对象成员
						int status = result.getInt("status");
						String totalCount = result.getString("totalCount").
								replace("null", "");
						result.getString("totalPages");
						if (status == 0) {

							if (type == 1) {
								// 用JSONObject获取JSON对象中字段信息

								JSONArray datas = result.getJSONArray("faultData");

								List<CarFaultInfo> carFaultInfoList = new ArrayList<CarFaultInfo>();
								if (datas != null && datas.length() > 0) {
									for (int i = 0; i < datas.length(); i++) {
										try {
											CarFaultInfo cf = new CarFaultInfo();
											JSONObject rs = datas.getJSONObject(i);
											cf.setFaultremark(rs.getString("faultremark").replace("null", ""));// 故障描述
											cf.setCreatetime(rs.getString("createtime").replace("null", ""));// 创建时间
											cf.setTotalCount(totalCount);
											carFaultInfoList.add(cf);
										} catch (Exception e) {
											e.printStackTrace();
											Log.e("CarBrandInfoActivity", "(故障描述) -e:" + e);
										}
									}
								}
								handler.obtainMessage(
										1001051,
										carFaultInfoList)
										.sendToTarget();
							}

							if (type == 2) {
								// 用JSONObject获取JSON对象中字段信息
								JSONArray datas = result.getJSONArray("alarmData");

								List<CarFaultInfo> carFaultInfoList = new ArrayList<CarFaultInfo>();
								if (datas != null && datas.length() > 0) {
									for (int i = 0; i < datas.length(); i++) {
										try {
											CarFaultInfo cf = new CarFaultInfo();
											JSONObject rs = datas.getJSONObject(i);
											cf.setAlarmtype(rs.getString("alarmtype").replace("null", ""));// 报警类型
											cf.setGpstime(rs.getString("gpstime").replace("null", ""));// GPS时间
											cf.setAlarmtypevalue(rs.getString("alarmtypevalue").replace("null", ""));
											cf.setTotalCount(totalCount);
											carFaultInfoList.add(cf);
										} catch (Exception e) {
											e.printStackTrace();
											Log.e("CarBrandInfoActivity", "报警类型 -e:" + e);
										}
									}
								}
								handler.obtainMessage(
										1001051,
										carFaultInfoList)
										.sendToTarget();
							}

						} else {
							handler.obtainMessage(
									1002,"没有数据").sendToTarget();
						}
					} catch (Exception e) {
						// 异常处理
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
		}.execute(strings);

	}

}

/*
 * Fetches vehicle data from a remote HTTP API and hands it to screens through an Android Handler.
 * Each public method may show the application-wide progress dialog, then starts an AsyncTask. Its
 * doInBackground posts form pairs, reads the body into a JSONObject and often maps it into model
 * objects. Its onPostExecute then runs on the UI thread, sends a Message with a fixed what code to
 * the caller's Handler and dismisses the dialog. Server errors (status other than 0) go to
 * ResponseUtil.sendErrorMessage. Background exceptions go to ExceptionUtil.sendConnectedTimeout,
 * or to sendJsonParseError in getCarConditionNew's inner parsing and in every onPostExecute. The
 * TApplication singleton's progress dialog and current car are the only state shared across calls.
 */
package com.landalia.app.gps.bll;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.landalia.app.gps.R;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.model.CarBean;
import com.landalia.app.gps.model.CarConditionInfo;
import com.landalia.app.gps.model.CarDataEntity;
import com.landalia.app.gps.model.CarDetailInfoEntity;
import com.landalia.app.gps.model.CarEntity;
import com.landalia.app.gps.utils.ExceptionUtil;
import com.landalia.app.gps.utils.GsonUtil;
import com.landalia.app.gps.utils.HttpUtils;
import com.landalia.app.gps.utils.ResponseUtil;
import com.landalia.app.gps.utils.StringParser;
import com.landalia.app.gps.utils.StringUtil;
import com.landalia.app.gps.utils.Tools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each method returns at once and reports its result later on the given Handler, so callers must
 * read results in handleMessage rather than from a return value. Calls do not wait for one
 * another, so two requests started close together may report in either order.
 */
public class CarBiz {

	/**
	 * The Context passed to app.showPD when a caller asks for the progress dialog; nothing else in
	 * the class reads it.
	 */
	private Context context;

	/**
	 * Captured once in the constructor. Every method uses it for showPD and dismissPD; getCarList
	 * also reads the current user's phone and stores the first returned car as the current car.
	 */
	private TApplication app;

	/**
	 * The Context is stored as given, and the singleton is fetched here. Building a CarBiz
	 * therefore requires TApplication.getInstance() to be ready already.
	 */
	public CarBiz(Context c) {
		context = c;
		app = TApplication.getInstance();
	}

	/**
	 * 获取最后一次位置
	 * 
	 * @param handler
	 * @param accountId
	 *            车辆id
	 * @param showProgressDialog
	 *            是否显示进度条
	 */
	public void getLastPosition(final Handler handler, String[] accountId,
			boolean showProgressDialog) {
		// The flag only controls showing the dialog; every onPostExecute path below calls
		// dismissPD whether or not the dialog was shown.
		if (showProgressDialog) {
			app.showPD(context, R.string.msg_req);
		}

		// The task keeps the parsed response in its own field. A null value is how doInBackground
		// tells onPostExecute that a failure was already reported.
		AsyncTask<String, Void, JSONObject> task = new AsyncTask<String, Void, JSONObject>() {
			JSONObject jsonObject;

			@Override
			protected JSONObject doInBackground(String... params) {
				List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
				// Only accountId[0] is sent, as carid; later elements are ignored. That element is
				// read before the try block, so an empty array is not caught here and the request
				// is never sent.
				nvPairs.add(new BasicNameValuePair("ak",
						"YOUR_AK"));
				nvPairs.add(new BasicNameValuePair("carid", params[0]));
				try {
					HttpEntity entity = HttpUtils
							.getEntity("http://203.0.113.10:801/api/getLastPosition.action", nvPairs,
									2);
					InputStream is = HttpUtils.getStream(entity);
					String res = StringParser.parse(is);
					jsonObject = new JSONObject(res);

				} catch (Exception e) {
					jsonObject = null;
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}

				return jsonObject;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				// A null result means the error was already reported in doInBackground, so both
				// branches of this check end by dismissing the dialog and nothing else is sent.
				if (result != null) {
					try {
						int status = result.getInt("status");
						// On status 0, every key read below must be present. A missing key makes
						// getString or getInt throw, the catch reports it through
						// sendJsonParseError, and the Handler gets no 1008 message for this
						// response.
						if (0 == status) {
							CarEntity carEntity = new CarEntity();
							String b_lat_temp = result.getString("blat");
							String b_lng_temp = result.getString("blng");
							// The coordinates arrive as strings and are parsed here. A non-numeric
							// value such as an empty string throws NumberFormatException, which
							// lands in the same catch as a missing key.
							double b_lat = Double.parseDouble(b_lat_temp);
							double b_lng = Double.parseDouble(b_lng_temp);
							carEntity.setbLat(b_lat);
							carEntity.setbLng(b_lng);
							carEntity.setDeviceType(result.getInt("devicetype"));
							// When a JSON value is null, getString returns the text null. The
							// replace turns that into an empty string for display fields, so
							// direction, speed, mileage, rpm, ct and oils show blank instead of
							// the word null.
							carEntity.setDirection(result.getString("direction").replace("null", ""));
							carEntity.setSpeed(result.getString("speed").replace("null", ""));
							carEntity.setCarStatus(result.getInt("carstatus"));
							carEntity.setAddress(result.getString("address"));
							carEntity.setCreateTime(result.getString("createtime"));
							carEntity.setCarNumber(result.getString("carnumber"));
							carEntity.setTerminal(result.getString("terminal"));
							carEntity.setMileage(result.getString("mileage").replace("null", ""));
							carEntity.setRpm(result.getString("rpm").replace("null", ""));
							carEntity.setCt(result.getString("ct").replace("null", ""));
							carEntity.setOils(result.getString("oils").replace("null", ""));
							carEntity.setAcc(result.getInt("acc"));
							carEntity.setGpsflag(result.getInt("gpsflag"));
							carEntity.setLocatemode(result.getInt("locatemode"));
							carEntity.setVoltage(result.getInt("voltage"));
							carEntity.setGsm(result.getInt("gsm"));
							carEntity.setIcon2(result.getString("icon2"));
							carEntity.setIcon3(result.getString("icon3"));
							carEntity.setIcon4(result.getString("icon4"));
							carEntity.setIcon5(result.getString("icon5"));
							carEntity.setIcon6(result.getString("icon6"));
							carEntity.setIcon7(result.getString("icon7"));
							
							// The entity travels in the Message's Bundle under the key car as a
							// Serializable, so the receiver must read it with getSerializable and
							// cast it back to CarEntity.
							Message msg = new Message();
							msg.what = 1008;
							Bundle bundle = new Bundle();
							bundle.putSerializable("car", carEntity);
							msg.setData(bundle);
							handler.sendMessage(msg);
							
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} catch (Exception e) {
						ExceptionUtil.sendJsonParseError(handler, e);
					} finally {
						// The finally block dismisses the dialog whether the message was sent, an
						// error message was sent, or parsing threw.
						app.dismissPD();
					}
				} else {
					app.dismissPD();
				}
			}
		};
		task.execute(accountId);
	}

	/**
	 * 获取车辆列表
	 * 
	 * @param handler
	 * @param showProgressDialog
	 *            是否显示进度条
	 */
	public void getCarList(Handler handler,  boolean showProgressDialog) {
		// This overload needs no arguments from the caller: it reads the phone number of the
		// logged-in user from TApplication.
		if (showProgressDialog)
			app.showPD(context, R.string.msg_req);

		AsyncTask<Void, Void, Object[]> asyncTask = new AsyncTask<Void, Void, Object[]>() {

			@Override
			protected Object[] doInBackground(Void... params) {
				// The array convention used by this and most later methods: slot 0 holds the
				// parsed payload or stays null. Slot 1 gets any non-null object once an error has
				// been reported. onPostExecute uses slot 1 only as a marker, so that an error
				// never also produces a data message.
				Object[] dataObj = new Object[2];
				try {
					// getCurrentUser() must return a user here. If it does not, the resulting
					// exception falls into the catch below and is reported as a connection timeout
					// like any network failure.
					String phone = TApplication.getInstance().getCurrentUser().getPhone();
					List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
					nvPairs.add(new BasicNameValuePair("ak",
							"YOUR_APP_AK"));
					nvPairs.add(new BasicNameValuePair("phone", phone));

					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getAppCarList.action", nvPairs,
							2);
					InputStream is = HttpUtils.getStream(entity);
					String res = StringParser.parse(is);
					JSONObject jObject = new JSONObject(res);
					if (null != jObject) {
						int status = jObject.getInt("status");
						if (0 == status) {
							JSONArray data = jObject.getJSONArray("list");
							// A list that is empty or absent leaves slot 0 null while slot 1 also
							// stays null. The Handler then still receives a 1410 message, with a
							// null obj.
							if (data != null && data.length() != 0) {
								ArrayList<CarDetailInfoEntity> carDetailInfoEntities = new ArrayList<CarDetailInfoEntity>();
								for (int i = 0; i < data.length(); i++) {
									JSONObject json = data.getJSONObject(i);
									String carNum = json
											.getString("carnumber");
									String factory = json.getString("factory");
									String carmodelname = json
											.getString("carmodelname");
									String terminal = json.getString("terminal");
									int carId = json.getInt("carid");
									String factoryid = "";
									// factoryid is optional in each list entry. When the key is
									// missing the exception is only logged and the entity keeps
									// the empty string. The other keys in the entry are required;
									// if one is missing, the whole list fails.
									try {
										factoryid = json.getString("factoryid");
									} catch (Exception e) {
										e.printStackTrace();
									}
									int carcolor = json.getInt("carcolor");
									CarDetailInfoEntity carDetailInfoEntity = new CarDetailInfoEntity();
									carDetailInfoEntity.setCarId(carId);
									carDetailInfoEntity.setCarnumber(carNum);
									carDetailInfoEntity.setFactory(factory);
									carDetailInfoEntity.setFactoryid(factoryid);
									carDetailInfoEntity.setCarmodelname(carmodelname);
									carDetailInfoEntity.setCarcolor(carcolor);
								    carDetailInfoEntity.setBoxSerial(terminal);
									// The first car of the response becomes the application's
									// current car. This happens on the background thread, before
									// the 1410 message is handled, so screens reading
									// getCurrentCar() after the message see the new value.
									if (i == 0) {
										TApplication.getInstance().setCurrentCar(carDetailInfoEntity);
									}
									carDetailInfoEntities.add(carDetailInfoEntity);
								}
								// The list is stored only after every entry has mapped without an
								// exception. A failure partway through discards every entry, but
								// the current car may already have been replaced.
								dataObj[0] = carDetailInfoEntities;
							}
						} else {
							String message = jObject.getString("message");
							ResponseUtil.sendErrorMessage(handler,
									message);
							// Marks the error as already reported, so onPostExecute sends no 1410
							// message with a null list.
							dataObj[1] = new Object();
						}
					}
				} catch (Exception e) {
					// This catch covers the request, JSON parsing and the mapping above. A missing
					// required key is therefore reported through sendConnectedTimeout, not through
					// sendJsonParseError.
					ExceptionUtil.sendConnectedTimeout(handler, e);
					dataObj[1] = new Object();
				}
				return dataObj;
			}

			@Override
			protected void onPostExecute(Object[] result) {
				try {
					// Data is delivered only when no error was recorded. result[0] may be null for
					// an empty list, so the receiver must handle a null obj.
					if (result[1] == null) {
						handler.obtainMessage(
								1410,
								result[0]).sendToTarget();
					}
				} catch (Exception e) {
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}
		};
		asyncTask.execute();
	}
	
	
	/**
	 * 获取车辆状态
	 * 
	 * @param handler
	 * @param accountId
	 * @param showProgressDialog
	 *            是否显示进度条
	 */
	public void getCarCondition(Handler handler, String[] accountId,
			boolean showProgressDialog) {
		if (showProgressDialog)
			app.showPD(context, R.string.msg_req);

		AsyncTask<String, Void, Object[]> asyncTask = new AsyncTask<String, Void, Object[]>() {

			@Override
			protected Object[] doInBackground(String... params) {
				Object[] dataObj = new Object[2];
				try {
					List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
					nvPairs.add(new BasicNameValuePair("ak",
							"YOUR_AK"));
					// As in getLastPosition, only the first element of accountId is sent, and it
					// is read inside the try, so an empty array is reported as a connection
					// timeout.
					nvPairs.add(new BasicNameValuePair("carid", params[0]));

					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getmaskdata.action", nvPairs,
							2);
					InputStream is = HttpUtils.getStream(entity);
					String res = StringParser.parse(is);
					JSONObject jObject = new JSONObject(res);
					if (null != jObject) {
						int status = jObject.getInt("status");
						if (0 == status) {
							// The server's flag is a string. Boolean.parseBoolean returns true
							// only for true in any letter case, so values such as 1 or yes leave
							// slot 0 null, and the Handler gets a 1001 message with a null obj.
							boolean flag = Boolean.parseBoolean(jObject
									.getString("flag"));
							if (flag) {
								CarConditionInfo carConditionInfo = new CarConditionInfo();
								JSONObject data = jObject.getJSONObject("data");
								// The info built on the line above is thrown away. The result
								// comes entirely from parseConditionInfo, which requires the
								// header keys and value1 through value64 in data.
								carConditionInfo = parseConditionInfo(data);
								dataObj[0] = carConditionInfo;
							}
						} else {
							String message = jObject.getString("message");
							ResponseUtil.sendErrorMessage(handler,
									message);
							dataObj[1] = new Object();
						}
					}
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					dataObj[1] = new Object();
				}
				return dataObj;
			}

			@Override
			protected void onPostExecute(Object[] result) {
				try {
					if (result[1] == null) {
						// Sent only when no error marker is set. obj is the CarConditionInfo, or
						// null when the flag was false.
						handler.obtainMessage(
								1001,
								result[0]).sendToTarget();
					}
				} catch (Exception e) {
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}
		};
		asyncTask.execute(accountId);
	}

	/**
	 * 获取车辆状态
	 * 
	 * @param handler
	 * @param accountId
	 * @param showProgressDialog
	 *            是否显示进度条
	 */
	public void getCarConditionNew(Handler handler, String[] accountId,
			boolean showProgressDialog) {
		if (showProgressDialog)
			app.showPD(context, R.string.msg_req);

		AsyncTask<String, Void, Object[]> asyncTask = new AsyncTask<String, Void, Object[]>() {
			// This field carries the device type from doInBackground to onPostExecute, where it
			// selects the what code. AsyncTask makes background writes visible to onPostExecute.
			// The field keeps its empty initial value whenever the request fails before the type
			// is read.
			String devicetypeStr = "";

			@Override
			protected Object[] doInBackground(String... params) {
				Object[] dataObj = new Object[2];
				try {
					List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
					nvPairs.add(new BasicNameValuePair("ak",
							"YOUR_AK"));
					nvPairs.add(new BasicNameValuePair("carid", params[0]));
					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getnewmaskdata.action", nvPairs,
							2);
					InputStream is = HttpUtils.getStream(entity);
					String res = StringParser.parse(is);
					JSONObject jObject = new JSONObject(res);
					if (null != jObject) {
						// This inner try separates the two kinds of failure. A problem mapping the
						// response is reported as a JSON parse error. A problem reaching or
						// reading the server is reported by the outer catch as a connection
						// timeout. Both set the error marker.
						try {
							int status = jObject.getInt("status");
							if (0 == status) {
								boolean flag = Boolean.parseBoolean(jObject
										.getString("flag"));
								if (flag) {
									// A JSON null device type becomes an empty string here. That
									// later sends the Handler down the generic 10031001 path with
									// no payload.
									String devicetype = jObject.getString(
											"devicetype").replace("null", "");
									devicetypeStr = devicetype;
									// Each device-type branch reads its own fixed set of keys from
									// data. Every key listed is required: one missing key throws,
									// the inner catch reports it, and nothing from the branch is
									// kept.
									if ("28".equals(devicetype)) {
										CarConditionInfo carConditionInfo = new CarConditionInfo();
										JSONObject data = jObject
												.getJSONObject("data");
										carConditionInfo.setAddress(data
												.getString("address").replace(
														"null", ""));
										carConditionInfo.setTerminal(data
												.getString("terminal").replace(
														"null", ""));
										carConditionInfo.setCarNumber(data
												.getString("carnumber")
												.replace("null", ""));
										carConditionInfo.setCarid(data
												.getString("carid").replace(
														"null", ""));
										carConditionInfo.setTripid(data
												.getString("tripid").replace(
														"null", ""));
										carConditionInfo.setVbat(data.getString(
												"vbat").replace("null", ""));
										carConditionInfo.setEct(data.getString(
												"ect").replace("null", ""));
										carConditionInfo.setSpd(data.getString(
												"spd").replace("null", ""));
										carConditionInfo.setDtc(data.getString(
												"dtc").replace("null", ""));
										carConditionInfo
												.setCreatetime(data.getString(
														"createtime").replace(
														"null", ""));
										carConditionInfo.setGy(data.getString(
												"gy").replace("null", ""));
										carConditionInfo.setGz(data.getString(
												"gz").replace("null", ""));
										carConditionInfo.setGx(data.getString(
												"gx").replace("null", ""));
										carConditionInfo.setLod(data.getString(
												"lod").replace("null", ""));
										carConditionInfo.setTp(data.getString(
												"tp").replace("null", ""));
										carConditionInfo.setYm(data.getString(
												"ym").replace("null", ""));
										carConditionInfo.setFli(data.getString(
												"fli").replace("null", ""));
										carConditionInfo.setTimes(data
												.getString("times").replace(
														"null", ""));
										carConditionInfo.setBrakes(data
												.getString("brakes").replace(
														"null", ""));
										carConditionInfo.setRapid(data.getString(
												"rapid").replace("null", ""));
										carConditionInfo.setRpm(data.getString(
												"rpm").replace("null", ""));
										carConditionInfo.setFuelst(data
												.getString("fuelst").replace(
														"null", ""));
										carConditionInfo.setMilest(data
												.getString("milest").replace(
														"null", ""));
										carConditionInfo.setChecktime(data
												.getString("checktime").replace(
														"null", ""));
										dataObj[0] = carConditionInfo;
									} else if ("33".equals(devicetype)) {
										CarConditionInfo carConditionInfo = new CarConditionInfo();
										JSONObject data = jObject
												.getJSONObject("data");
										carConditionInfo.setAddress(data
												.getString("address").replace(
														"null", ""));
										carConditionInfo.setTerminal(data
												.getString("terminal").replace(
														"null", ""));
										carConditionInfo.setCarNumber(data
												.getString("carnumber")
												.replace("null", ""));
										carConditionInfo.setCarid(data
												.getString("carid").replace(
														"null", ""));
										carConditionInfo.setTripid(data
												.getString("tripid").replace(
														"null", ""));
										carConditionInfo.setCvol(data.getString(
												"cvol").replace("null", ""));
										carConditionInfo.setEct(data.getString(
												"ect").replace("null", ""));
										carConditionInfo.setSpd(data.getString(
												"spd").replace("null", ""));
										carConditionInfo.setRpm(data.getString(
												"rpm").replace("null", ""));
										carConditionInfo.setTiaa(data.getString(
												"tiaa").replace("null", ""));
										carConditionInfo.setImap(data.getString(
												"imap").replace("null", ""));
										carConditionInfo.setVbat(data.getString(
												"vbat").replace("null", ""));
										carConditionInfo.setTemp(data.getString(
												"temp").replace("null", ""));
										carConditionInfo.setTaf(data.getString(
												"taf").replace("null", ""));
										carConditionInfo.setTpos(data.getString(
												"tpos").replace("null", ""));
										carConditionInfo.setLfc(data.getString(
												"lfc").replace("null", ""));
										carConditionInfo.setArc(data.getString(
												"arc").replace("null", ""));
										carConditionInfo.setTap(data.getString(
												"tap").replace("null", ""));
										carConditionInfo.setKpa(data.getString(
												"kpa").replace("null", ""));
										carConditionInfo
												.setFli1(data.getString("fli1")
														.replace("null", ""));
										carConditionInfo
												.setFli2(data.getString("fli2")
														.replace("null", ""));
										carConditionInfo.setFuelst(data
												.getString("fuelst").replace(
														"null", ""));
										carConditionInfo.setMilest(data
												.getString("milest").replace(
														"null", ""));
										carConditionInfo
												.setCreatetime(data.getString(
														"createtime").replace(
														"null", ""));
										carConditionInfo.setChecktime(data
												.getString("checktime").replace(
														"null", ""));
										dataObj[0] = carConditionInfo;
									} else if ("34".equals(devicetype)) {
										CarConditionInfo carConditionInfo = new CarConditionInfo();
										JSONObject data = jObject
												.getJSONObject("data");
										carConditionInfo.setAddress(data
												.getString("address").replace(
														"null", ""));
										carConditionInfo.setTerminal(data
												.getString("terminal").replace(
														"null", ""));
										carConditionInfo.setCarNumber(data
												.getString("carnumber")
												.replace("null", ""));
										carConditionInfo.setCarid(data
												.getString("carid").replace(
														"null", ""));
										carConditionInfo.setTripid(data
												.getString("tripid").replace(
														"null", ""));
										carConditionInfo.setRpm(data.getString(
												"rpm").replace("null", ""));
										carConditionInfo.setSpd(data.getString(
												"spd").replace("null", ""));
										carConditionInfo.setTpos(data.getString(
												"tpos").replace("null", ""));
										carConditionInfo.setCvol(data.getString(
												"cvol").replace("null", ""));
										carConditionInfo.setEtc(data.getString(
												"etc").replace("null", ""));
										carConditionInfo.setFli(data.getString(
												"fli").replace("null", ""));
										carConditionInfo.setVbat(data.getString(
												"vbat").replace("null", ""));
										carConditionInfo
												.setOilwear(data.getString(
														"oilwear").replace(
														"null", ""));
										carConditionInfo
												.setDrivermile(data.getString(
														"drivermile").replace(
														"null", ""));
										carConditionInfo.setMileage(data
												.getString("mileage").replace(
														"null", ""));
										carConditionInfo.setUelt(data.getString(
												"fuelt").replace("null", ""));
										carConditionInfo
												.setSumfuelt(data.getString(
														"sumfuelt").replace(
														"null", ""));
										carConditionInfo
												.setFaultcode(data.getString(
														"faultcode").replace(
														"null", ""));
										carConditionInfo.setRacls(data
												.getString("racls").replace(
														"null", ""));
										carConditionInfo.setBrakes(data
												.getString("brakes").replace(
														"null", ""));
										carConditionInfo
												.setTst(data.getString("tst")
														.replace("null", ""));
										carConditionInfo.setStarts(data
												.getString("starts").replace(
														"null", ""));
										carConditionInfo.setRuntime(data
												.getString("runtime").replace(
														"null", ""));
										carConditionInfo.setIdletime(data
												.getString("idletime").replace(
														"null", ""));
										carConditionInfo.setHottime(data
												.getString("hottime").replace(
														"null", ""));
										carConditionInfo.setAvgspd(data
												.getString("avgspd").replace(
														"null", ""));
										carConditionInfo.setMaxspd(data
												.getString("maxspd").replace(
														"null", ""));
										carConditionInfo.setMaxrpm(data
												.getString("maxrpm").replace(
														"null", ""));
										carConditionInfo.setSumracls(data
												.getString("sumracls").replace(
														"null", ""));
										carConditionInfo.setSumbrakes(data
												.getString("sumbrakes").replace(
														"null", ""));
										carConditionInfo.setSumtst(data
												.getString("sumtst").replace(
														"null", ""));
										carConditionInfo.setRemainl(data
												.getString("remainl").replace(
														"null", ""));
										carConditionInfo.setLasthearttime(data
												.getString("lasthearttime")
												.replace("null", ""));
										carConditionInfo
												.setCreatetime(data.getString(
														"createtime").replace(
														"null", ""));
										carConditionInfo.setChecktime(data
												.getString("checktime").replace(
														"null", ""));
										dataObj[0] = carConditionInfo;
									} else if ("35".equals(devicetype)) {
										CarConditionInfo carConditionInfo = new CarConditionInfo();
										JSONObject data = jObject
												.getJSONObject("data");
										carConditionInfo.setAddress(data
												.getString("address").replace(
														"null", ""));
										carConditionInfo.setTerminal(data
												.getString("terminal").replace(
														"null", ""));
										carConditionInfo.setCarNumber(data
												.getString("carnumber")
												.replace("null", ""));
										carConditionInfo.setCarid(data
												.getString("carid").replace(
														"null", ""));
										carConditionInfo.setTripid(data
												.getString("tripid").replace(
														"null", ""));
										carConditionInfo.setValue1(data
												.getString("value1").replace("null", ""));
										carConditionInfo.setValue2(data
												.getString("value2").replace("null", ""));
										carConditionInfo.setValue3(data
												.getString("value3").replace("null", ""));
										carConditionInfo.setValue4(data
												.getString("value4").replace("null", ""));
										carConditionInfo.setValue5(data
												.getString("value5").replace("null", ""));
										carConditionInfo.setValue6(data
												.getString("value6").replace("null", ""));
										carConditionInfo.setValue7(data
												.getString("value7").replace("null", ""));
										carConditionInfo.setValue8(data
												.getString("value8").replace("null", ""));
										carConditionInfo.setValue9(data
												.getString("value9").replace("null", ""));
										carConditionInfo.setValue10(data
												.getString("value10").replace("null", ""));
										carConditionInfo.setValue11(data
												.getString("value11").replace("null", ""));
										carConditionInfo.setValue12(data
												.getString("value12").replace("null", ""));
										carConditionInfo.setValue13(data
												.getString("value13").replace("null", ""));
										carConditionInfo.setValue14(data
												.getString("value14").replace("null", ""));
										carConditionInfo.setValue15(data
												.getString("value15").replace("null", ""));
										carConditionInfo.setValue16(data
												.getString("value16").replace("null", ""));
										carConditionInfo.setValue17(data
												.getString("value17").replace("null", ""));
										carConditionInfo.setValue18(data
												.getString("value18").replace("null", ""));
										carConditionInfo.setValue19(data
												.getString("value19").replace("null", ""));
										carConditionInfo.setFuelst(data
												.getString("fuelst").replace(
														"null", ""));
										carConditionInfo.setMilest(data
												.getString("milest").replace(
														"null", ""));
										carConditionInfo.setLasthearttime(data
												.getString("lasthearttime")
												.replace("null", ""));
										carConditionInfo
												.setCreatetime(data.getString(
														"createtime").replace(
														"null", ""));
										carConditionInfo.setChecktime(data
												.getString("checktime").replace(
														"null", ""));
										dataObj[0] = carConditionInfo;
									} else if ("36".equals(devicetype)) {
										CarConditionInfo carConditionInfo = new CarConditionInfo();
										JSONObject data = jObject
												.getJSONObject("data");
										carConditionInfo.setAddress(data
												.getString("address").replace("null", ""));
										carConditionInfo.setTerminal(data
												.getString("terminal").replace("null", ""));
										carConditionInfo.setCarNumber(data
												.getString("carnumber").replace("null", ""));
										carConditionInfo.setCarid(data
												.getString("carid").replace("null", ""));
										carConditionInfo.setTripid(data
												.getString("tripid").replace("null", ""));
										carConditionInfo.setVbat(data.getString(
												"vbat").replace("null", ""));
										carConditionInfo.setRpm(data.getString(
												"rpm").replace("null", ""));
										carConditionInfo.setSpd(data.getString(
												"spd").replace("null", ""));
										carConditionInfo.setTp(data
												.getString("tp").replace("null", ""));
										carConditionInfo.setLod(data
												.getString("lod").replace("null", ""));
										carConditionInfo.setEtc(data.getString(
												"etc").replace("null", ""));
										// The ifuels key is still read, so it must be present in
										// the response even though its value is discarded; a
										// missing key would abort this branch.
										data.getString("ifuels").replace("null", "");
										carConditionInfo
												.setIfuels("");// ifuels 值未使用
										carConditionInfo
												.setAvgsfuels(data.getString(
														"avgsfuels").replace(
														"null", ""));
										carConditionInfo.setMilest(data
												.getString("milest").replace("null", ""));
										carConditionInfo.setMiles(data
												.getString("miles").replace("null", ""));
										carConditionInfo.setFuelt(data.getString(
												"fuelt").replace("null", ""));
										carConditionInfo.setFuels(data.getString(
												"fuels").replace("null", ""));
										carConditionInfo
												.setFcodes(data.getString(
														"fcodes").replace(
														"null", ""));
										carConditionInfo.setRacls(data
												.getString("racls").replace("null", ""));
										carConditionInfo.setBrakes(data
												.getString("brakes").replace("null", ""));
										carConditionInfo
												.setTst(data.getString("tst")
														.replace("null", ""));
										carConditionInfo
												.setLasthearttime(data.getString(
														"lasthearttime")
														.replace("null", ""));
										carConditionInfo.setState(data
												.getString("state").replace("null", ""));
										carConditionInfo.setMilest(data
												.getString("milest").replace("null", ""));
										carConditionInfo.setLasthearttime(data
												.getString("lasthearttime")
												.replace("null", ""));
										carConditionInfo.setCreatetime(data
												.getString("createtime")
												.replace("null", ""));
										carConditionInfo.setChecktime(data
												.getString("checktime").replace("null", ""));

										dataObj[0] = carConditionInfo;
									} else {
										// Any other non-empty device type falls back to the
										// generic labelled parser. An empty type leaves slot 0
										// null, and the Handler gets 10031001 with a null obj.
										if (!"".equals(devicetype)) {
											CarConditionInfo carConditionInfo = new CarConditionInfo();
											JSONObject data = jObject
													.getJSONObject("data");
											carConditionInfo = parseConditionInfo(data);
											dataObj[0] = carConditionInfo;
										}
									}
								}
							} else {
								String message = jObject.getString("message");
								ResponseUtil.sendErrorMessage(handler,
										message);
								dataObj[1] = new Object();
							}
						} catch (Exception e) {
							e.printStackTrace();
							ExceptionUtil.sendJsonParseError(handler, e);
							dataObj[1] = new Object();
						}
					}
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					dataObj[1] = new Object();
				}
				return dataObj;
			}

			@Override
			protected void onPostExecute(Object[] result) {

				// The what code depends only on the device type seen in doInBackground. For
				// example, type 34 sends 10031004 and type 36 sends 10031006. Any other value,
				// including an empty one after a failed request, sends 10031001, but only when no
				// error marker is set.
				if ("28".equals(devicetypeStr)) {
					try {
						if (result[1] == null) {
							handler.obtainMessage(
									10031002,
									result[0]).sendToTarget();
						}
					} catch (Exception e) {
						ExceptionUtil.sendJsonParseError(handler, e);
					} finally {
						app.dismissPD();
					}
				} else if ("33".equals(devicetypeStr)) {
					try {
						if (result[1] == null) {
							handler.obtainMessage(
									10031003,
									result[0]).sendToTarget();
						}
					} catch (Exception e) {
						ExceptionUtil.sendJsonParseError(handler, e);
					} finally {
						app.dismissPD();
					}
				} else if ("34".equals(devicetypeStr)) {
					try {
						if (result[1] == null) {
							handler.obtainMessage(
									10031004,
									result[0]).sendToTarget();
						}
					} catch (Exception e) {
						ExceptionUtil.sendJsonParseError(handler, e);
					} finally {
						app.dismissPD();
					}
				} else if ("35".equals(devicetypeStr)) {
					try {
						if (result[1] == null) {
							handler.obtainMessage(
									10031005,
									result[0]).sendToTarget();
						}
					} catch (Exception e) {
						ExceptionUtil.sendJsonParseError(handler, e);
					} finally {
						app.dismissPD();
					}
				} else if ("36".equals(devicetypeStr)) {
					try {
						if (result[1] == null) {
							handler.obtainMessage(
									10031006,
									result[0]).sendToTarget();
						}
					} catch (Exception e) {
						ExceptionUtil.sendJsonParseError(handler, e);
					} finally {
						app.dismissPD();
					}
				} else {
					try {
						if (result[1] == null) {
							handler.obtainMessage(
									10031001,
									result[0]).sendToTarget();
						}
					} catch (Exception e) {
						ExceptionUtil.sendJsonParseError(handler, e);
					} finally {
						app.dismissPD();
					}
				}
			}
		};
		asyncTask.execute(accountId);
	}

	/**
	 * Turns a condition payload into display-ready text. Six header fields get a Chinese label
	 * followed by " : ", and each numbered reading becomes "label,value unit". Every key read here
	 * must exist in data, otherwise getString throws and the caller's catch handles it.
	 */
	protected CarConditionInfo parseConditionInfo(JSONObject data)
			throws Exception {
		CarConditionInfo carConditionInfo = new CarConditionInfo();
		// A header field is set only when StringUtil.isNull rejects it. For example, carnumber
		// A123 becomes the plate-number label followed by " : A123", while an empty field leaves
		// that property at the entity's default.
		String address = data.getString("address");
		if (!StringUtil.isNull(address)) {
			carConditionInfo.setAddress("车辆最后位置" + " : " + address);
		}
		String terminal = data.getString("terminal");
		if (!StringUtil.isNull(terminal)) {
			carConditionInfo.setTerminal("终端号码" + " : " + terminal);
		}
		String carnumber = data.getString("carnumber");
		if (!StringUtil.isNull(carnumber)) {
			carConditionInfo.setCarNumber("车牌号" + " : " + carnumber);
		}
		String pserialnumber = data.getString("pserialnumber");
		if (!StringUtil.isNull(pserialnumber)) {
			carConditionInfo.setPserialNumber("产品序列号" + " : " + pserialnumber);
		}
		String createtime = data.getString("createtime");
		if (!StringUtil.isNull(createtime)) {
			carConditionInfo.setCreateTime("检测时间" + " : " + createtime);
		}
		String lasthearttime = data.getString("lasthearttime");
		if (!StringUtil.isNull(lasthearttime)) {
			carConditionInfo.setLastHeartTime("最后位置时间" + " : " + lasthearttime);
		}
		// The array has 65 slots, but the loop starts at 1, so values[0] stays null and slots 1 to
		// 64 line up with the keys value1 to value64. Receivers must skip index 0 or handle null
		// there.
		String[] values = new String[65];
		for (int i = 1; i < values.length; i++) {
			String value = data.getString("value" + i);
			// Cases 1 to 64 each add a fixed label and often a unit. For example, value19 of 12.5
			// becomes the battery-voltage label followed by ",12.5 V". A value that
			// StringUtil.isNull rejects is stored as an empty string instead, so slots 1 to 64 are
			// never null.
			if (!StringUtil.isNull(value)) {
				switch (i) {
					case 1:
						value = "发动机转速," + value + " RPM";
						break;
					case 2:
						value = "转速器车辆速度," + value + " KM/H";
						break;
					case 3:
						value = "基于车轮的车辆速度," + value + " KM/H";
						break;
					case 4:
						value = "高精度的车辆总里程," + value + " KM";
						break;
					case 5:
						value = "总的行车距离," + value + " KM";
						break;
					case 6:
						value = "燃料使用总消耗量," + value + " L";
						break;
					case 7:
						value = "燃油使用率," + value + " L/H";
						break;
					case 8:
						value = "瞬时燃油经济性," + value + " L/100KM";
						break;
					case 9:
						value = "平均燃油经济性," + value + " L/100KM";
						break;
					case 10:
						value = "燃料中水分指示器," + value;
						break;
					case 11:
						value = "离合器开关," + value;
						break;
					case 12:
						value = "制动开关," + value;
						break;
					case 13:
						value = "驻车制动开关," + value;
						break;
					case 14:
						value = "发动机转矩模式," + value;
						break;
					case 15:
						value = "缓速器转矩模式," + value;
						break;
					case 16:
						value = "实际发动机－转矩百分比," + value + " %";
						break;
					case 17:
						value = "当前速度的百分比负载," + value + " %";
						break;
					case 18:
						value = "加速器踏板位置," + value;
						break;
					case 19:
						value = "蓄电池电压(V)," + value + " V";
						break;
					case 20:
						value = "大气压力," + value + " KPa";
						break;
					case 21:
						value = "增压器压力," + value + " KPa";
						break;
					case 22:
						value = "发动机润滑油压力," + value + " KPa";
						break;
					case 23:
						value = "发动机润滑油液位," + value + " %";
						break;
					case 24:
						value = "燃料温度," + value + " ℃";
						break;
					case 25:
						value = "燃油液位," + value + " %";
						break;
					case 26:
						value = "发动机冷却剂温度," + value + " ℃";
						break;
					case 27:
						value = "冷却剂液位," + value + " %";
						break;
					case 28:
						value = "进气歧管1 温度," + value + " ℃";
						break;
					case 29:
						value = "变速器油液温度," + value + " ℃";
						break;
					case 30:
						value = "预留1," + value + " ";
						break;
					case 31:
						value = "预留2," + value + " ";
						break;
					case 32:
						value = "扩展位," + value + " ";
						break;
					case 33:
						value = "超越控制模式," + value + " ";
						break;
					case 34:
						value = "PTO," + value + " ";
						break;
					case 35:
						value = "巡航控制状态," + value + " ";
						break;
					case 36:
						value = "刹车温度警告," + value + " ";
						break;
					case 37:
						value = "驻车或/和挂车空气压力," + value + " KPa";
						break;
					case 38:
						value = "行车制动空气压力，回路#1," + value + " KPa";
						break;
					case 39:
						value = "行车制动空气压力，回路#2," + value + " KPa";
						break;
					case 40:
						value = "方向盘角度," + value + " Rad";
						break;
					case 41:
						value = "转向轮圈数记数器," + value + " 圈";
						break;
					case 42:
						value = "转向轮角度传感器类型," + value + " ";
						break;
					case 43:
						value = "横摆角速度," + value + " Rad";
						break;
					case 44:
						value = "横向加速度," + value + " M/S";
						break;
					case 45:
						value = "纵向加速度," + value + " M/S";
						break;
					case 46:
						value = "前轮轴转速," + value + " KM/H";
						break;
					case 47:
						value = "左前轮相对转速," + value + " KM/H";
						break;
					case 48:
						value = "右前轮相对转速," + value + " KM/H";
						break;
					case 49:
						value = "后轴#1左轮相对转速," + value + " KM/H";
						break;
					case 50:
						value = "后轴#1右轮相对转速," + value + " KM/H";
						break;
					case 51:
						value = "车轴位置," + value + " ";
						break;
					case 52:
						value = "车轴重量," + value + " Kg";
						break;
					case 53:
						value = "挂车重量," + value + " Kg";
						break;
					case 54:
						value = "货物重量," + value + " Kg";
						break;
					case 55:
						value = "前轮车轴，左轮制动衬片剩余信息," + value + " %";
						break;
					case 56:
						value = "前轮车轴，右轮制动衬片剩余信息," + value + " %";
						break;
					case 57:
						value = "后轮车轴#1，左轮制动衬片剩余信息," + value + " %";
						break;
					case 58:
						value = "后轮车轴#1，右轮制动衬片剩余信息," + value + " %";
						break;
					case 59:
						value = "后轮车轴#2，左轮制动衬片剩余信息," + value + " %";
						break;
					case 60:
						value = "后轮车轴#2，右轮制动衬片剩余信息," + value + " %";
						break;
					case 61:
						value = "预留3," + value + " ";
						break;
					case 62:
						value = "预留4," + value + " ";
						break;
					case 63:
						value = "预留5," + value + " ";
						break;
					case 64:
						value = "NC," + value + " ";
						break;
				}
			} else {
				value = "";
			}
			values[i] = value;
		}
		// The whole array is handed over at once; the entity gets no copy made here.
		carConditionInfo.setValues(values);
		return carConditionInfo;
	}

	/**
	 * 获取车辆详细信息
	 * 
	 * @param handler
	 * @param accountId
	 * @param showProgressDialog
	 *            是否显示进度条
	 */
	public void getCarDetailInfo(Handler handler, String[] accountId,
			boolean showProgressDialog) {
		if (showProgressDialog)
			app.showPD(context, R.string.msg_req);

		// Logs a fixed marker at error level on every call, before the task starts, whether or not
		// the dialog is shown.
		Log.e("MainFragmentActivity",
				"---4.10\t获取车辆详情--------------------------------------------------------------");
		AsyncTask<String, Void, Object[]> asyncTask = new AsyncTask<String, Void, Object[]>() {

			@Override
			protected Object[] doInBackground(String... params) {
				Object[] dataObj = new Object[2];
				// accountId needs two elements: the car id and a detail switch. The switch is
				// parsed before the try block, so it must be integer text. An empty or non-numeric
				// value throws on the background thread without reaching the error reporting
				// below.
				int getDetail = Integer.parseInt(params[1]);
				try {
					List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
					nvPairs.add(new BasicNameValuePair("ak",
							"YOUR_AK"));
					nvPairs.add(new BasicNameValuePair("carid", params[0]));
					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getCarInfoDetail.action", nvPairs,
							2);
					InputStream is = HttpUtils.getStream(entity);
					String res = StringParser.parse(is);
					JSONObject jObject = new JSONObject(res);
					if (null != jObject) {
						int status = jObject.getInt("status");
						if (0 == status) {
							JSONObject data = jObject.getJSONObject("data");
							if (data != null) {
								CarDetailInfoEntity carDetailInfoEntity = new CarDetailInfoEntity();
								carDetailInfoEntity.setPhonecard(data
										.getString("phonecard"));
								carDetailInfoEntity.setCarnumber(data
										.getString("carnumber"));
								// These five fields are always read, whatever the switch says:
								// phonecard, carnumber, vin, factoryid and terminal. Only terminal
								// has its JSON null turned into an empty string.
								carDetailInfoEntity.setVin(data.getString("vin"));
								carDetailInfoEntity.setFactoryid(data.getString("factoryid"));
							    carDetailInfoEntity.setTerminal(data.getString("terminal").replace("null", ""));
								// Only a switch value of exactly 1 loads the full profile. With
								// arguments {id, "0"}, the entity carries just the five base
								// fields and the rest keep their defaults. With {id, "1"}, all the
								// keys below become required as well.
								if (getDetail == 1) {
									carDetailInfoEntity.setDeptName(data
											.getString("deptname"));
									carDetailInfoEntity.setDevicetypename(data
											.getString("devicetypename"));
									carDetailInfoEntity.setTerminalno(data
											.getString("terminalno"));
									carDetailInfoEntity.setCarcolor(data
											.getInt("carnumbercolor"));
									carDetailInfoEntity.setFactory(data
											.getString("factory"));
									carDetailInfoEntity.setCarmodel(data
											.getString("carmodel"));
									carDetailInfoEntity.setCartype(data
											.getString("cartype"));
									carDetailInfoEntity.setAdress(data
											.getString("adress"));
									carDetailInfoEntity.setEnginenumber(data
											.getString("enginenumber"));
									carDetailInfoEntity.setVentingmeasure(data
											.getString("ventingmeasure"));
									carDetailInfoEntity.setOiltype(data
											.getString("oiltype"));
									carDetailInfoEntity.setCarstyle(data
											.getString("carstyle"));
									carDetailInfoEntity.setSeatnum(data
											.getString("seatnum"));
									carDetailInfoEntity.setRoadtransport(data
											.getString("roadtransport"));
									carDetailInfoEntity
											.setTransmissiontype(data
													.getString("transmissiontype"));
									carDetailInfoEntity
											.setTransmissionnumber(data
													.getString("transmissionnumber"));
									carDetailInfoEntity
											.setWeightingcapacity(data
													.getString("weightingcapacity"));
									carDetailInfoEntity.setBuytime(data
											.getString("buytime"));
									// The usage property is read from the key usage1, and the
									// address property from the key adress; the keys are used as
									// written, and renaming either side breaks the mapping.
									carDetailInfoEntity.setUsage(data
											.getString("usage1"));
									carDetailInfoEntity
											.setVehiclelocation(data
													.getString("vehiclelocation"));
									carDetailInfoEntity
											.setCarremark(data
													.getString("carremark"));
									carDetailInfoEntity
											.setInsuranceexpires(data
													.getString("insuranceexpires"));
									carDetailInfoEntity.setDrivername(data
											.getString("drivername"));
									carDetailInfoEntity.setDrivlicnum(data
											.getString("drivlicnum"));
									carDetailInfoEntity.setJobcertification(data
											.getString("jobcertification"));
									carDetailInfoEntity.setIdcard(data
											.getString("idcard"));
								}
								dataObj[0] = carDetailInfoEntity;
							}
						} else {
							String message = jObject.getString("message");
							ResponseUtil.sendErrorMessage(handler,
									message);
							dataObj[1] = new Object();
						}
					}
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					dataObj[1] = new Object();
				}
				return dataObj;
			}

			@Override
			protected void onPostExecute(Object[] result) {
				try {
					if (result[1] == null) {
						// what 1306 carries the CarDetailInfoEntity. obj is null only if the
						// server's data object is absent, and then getJSONObject would already
						// have thrown.
						handler.obtainMessage(
								1306,
								result[0]).sendToTarget();
					}
				} catch (Exception e) {
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}
		};
		asyncTask.execute(accountId);
	}

	/**
	 * 获取统计数据（本月）
	 * 
	 * @param handler
	 * @param accountId
	 *            电话号码 时间类型 指定时间 车辆id
	 * @param showProgressDialog
	 *            是否显示进度条
	 */
	public void getMonthDataForMain(Handler handler, String[] accountId,
			boolean showProgressDialog) {
		if (showProgressDialog)
			app.showPD(context, R.string.msg_req);

		AsyncTask<String, Void, Object[]> asyncTask = new AsyncTask<String, Void, Object[]>() {

			@Override
			protected Object[] doInBackground(String... params) {
				Object[] dataObj = new Object[2];
				TApplication.getInstance().getCurrentUser()
						.getPhone();
				try {
					List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
					nvPairs.add(new BasicNameValuePair("ak",
							"YOUR_APP_AK"));
					// accountId needs four elements in this order: phone, type, time, car id. Note
					// that getCarData posts to the same endpoint but expects the same values in a
					// different order.
					nvPairs.add(new BasicNameValuePair("phone", params[0]));
					nvPairs.add(new BasicNameValuePair("type", params[1]));
					nvPairs.add(new BasicNameValuePair("time", params[2]));
					nvPairs.add(new BasicNameValuePair("carid", params[3]));
					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getCarData.action", nvPairs,
							2);
					InputStream is = HttpUtils.getStream(entity);
					String res = StringParser.parse(is);
					JSONObject jObject = new JSONObject(res);
					if (null != jObject) {
						int status = jObject.getInt("status");
						if (0 == status) {
							JSONObject data = jObject.getJSONObject("data");
							if (data != null) {
								CarDataEntity carDataEntity = new CarDataEntity();
								// Only four summary fields are read here. org.json's getDouble and
								// getInt also accept numeric strings, but a missing or non-numeric
								// value throws and is reported as a connection timeout.
								carDataEntity.setAvgspeed(data
										.getDouble("avgspeed"));
								carDataEntity.setMile(data.getDouble("mile"));
								carDataEntity.setAlarmcount(data
										.getInt("alarmcount"));
								carDataEntity.setRuntime(data.getInt("runtime"));
								dataObj[0] = carDataEntity;
							}
						} else {
							String message = jObject.getString("message");
							ResponseUtil.sendErrorMessage(handler,
									message);
							dataObj[1] = new Object();
						}
					}
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					dataObj[1] = new Object();
				}
				return dataObj;
			}

			@Override
			protected void onPostExecute(Object[] result) {
				try {
					if (result[1] == null) {
						// This uses the same what code as getCarData, so a Handler that issues
						// both calls cannot tell the replies apart by what alone. It must know
						// which request is outstanding.
						handler.obtainMessage(
								1416,
								result[0]).sendToTarget();
					}
				} catch (Exception e) {
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}
		};
		asyncTask.execute(accountId);
	}

	/**
	 * 获取统计数据（本月详细信息）
	 * 
	 * @param handler
	 * @param accountId
	 *            时间类型 指定时间 车辆id 电话号码
	 * @param showProgressDialog
	 *            是否显示进度条
	 */
	public void getCarData(Handler handler, String[] accountId,
			boolean showProgressDialog) {
		if (showProgressDialog)
			app.showPD(context, R.string.msg_req);

		AsyncTask<String, Void, Object[]> asyncTask = new AsyncTask<String, Void, Object[]>() {

			@Override
			protected Object[] doInBackground(String... params) {
				Object[] dataObj = new Object[2];
				try {
					List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
					nvPairs.add(new BasicNameValuePair("ak",
							"YOUR_APP_AK"));
					// The order here is type, time, car id, phone, which differs from
					// getMonthDataForMain. Passing that method's array to this one would send the
					// phone number as type.
					nvPairs.add(new BasicNameValuePair("type", params[0]));
					nvPairs.add(new BasicNameValuePair("time", params[1]));
					nvPairs.add(new BasicNameValuePair("carid", params[2]));
					nvPairs.add(new BasicNameValuePair("phone", params[3]));
					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getCarData.action", nvPairs,
							2);
					InputStream is = HttpUtils.getStream(entity);
					String res = StringParser.parse(is);
					JSONObject jObject = new JSONObject(res);
					if (null != jObject) {
						int status = jObject.getInt("status");
						if (0 == status) {
							JSONObject data = jObject.getJSONObject("data");
							if (data != null) {
								CarDataEntity carDataEntity = new CarDataEntity();
								carDataEntity.setOil(data.getDouble("oil"));
								carDataEntity.setMile(data.getDouble("mile"));
								carDataEntity
										.setAvgoil(data.getDouble("avgoil"));
								carDataEntity.setOilprice(data
										.getDouble("oilprice"));
								carDataEntity.setAvgspeed(data
										.getDouble("avgspeed"));
								carDataEntity.setRuntime(data.getInt("runtime"));
								// The three count fields are optional. A missing or non-integer
								// value is only logged and leaves that count at the entity's
								// default, while the six fields above remain required.
								try {
									carDataEntity.setAcceleracount(data
											.getInt("acceleracount"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									carDataEntity.setDeceleracount(data
											.getInt("deceleracount"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									carDataEntity.setSteeringcount(data
											.getInt("steeringcount"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								dataObj[0] = carDataEntity;
							}
						} else {
							String message = jObject.getString("message");
							ResponseUtil.sendErrorMessage(handler,
									message);
							dataObj[1] = new Object();
						}
					}
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					dataObj[1] = new Object();
				}
				return dataObj;
			}

			@Override
			protected void onPostExecute(Object[] result) {
				try {
					if (result[1] == null) {
						// Sent with the fuller CarDataEntity, under the same what code as
						// getMonthDataForMain.
						handler.obtainMessage(
								1416,
								result[0]).sendToTarget();
					}
				} catch (Exception e) {
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}
		};
		asyncTask.execute(accountId);
	}

	/**
	 * 查询历史位置
	 * 
	 * @param handler
	 * @param paramStrings
	 *            车辆id 开始日期 开始时间 结束日期 结束时间
	 * 
	 */
	public void getHisPosition(final Handler handler, String[] paramStrings) {
		// Unlike most methods, this one always shows the progress dialog; every onPostExecute path
		// dismisses it.
		app.showPD(context, R.string.msg_req);
		AsyncTask<String, Void, JSONObject> task = new AsyncTask<String, Void, JSONObject>() {

			@Override
			protected JSONObject doInBackground(String... params) {
				JSONObject jsonObject;
				try {
					List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
					nvPairs.add(new BasicNameValuePair("ak",
							"YOUR_AK"));
					nvPairs.add(new BasicNameValuePair("carid", params[0]));
					// The start and end times are built from a date element and an hour-minute
					// element, with seconds added. For example, day and 08:30 are sent as "day
					// 08:30:00". paramStrings therefore needs five elements.
					nvPairs.add(new BasicNameValuePair("stime", params[1] + " "
							+ params[2] + ":00"));
					nvPairs.add(new BasicNameValuePair("etime", params[3] + " "
							+ params[4] + ":00"));
					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getHistoricalPosition.action", nvPairs,
							2);
					InputStream is = HttpUtils.getStream(entity);
					String res = StringParser.parse(is);
					jsonObject = new JSONObject(res);

				} catch (Exception e) {
					jsonObject = null;
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}

				return jsonObject;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				if (result != null) {
					try {
						int status = result.getInt("status");
						if (0 == status) {
							// carEntities stays null when the list is empty. The null is still
							// wrapped and sent, so the receiver must check element 0 for null
							// rather than for an empty list.
							ArrayList<CarEntity> carEntities = null;
							JSONArray jsonArray = result
									.getJSONArray("list");
							if (jsonArray.length() > 0) {
								carEntities = new ArrayList<CarEntity>();
								// 倒序遍历
								for (int i = jsonArray.length() - 1; i >= 0; i--) {
									try {
										JSONObject jsonObject = jsonArray
												.getJSONObject(i);
										CarEntity carEntity = new CarEntity();
										String b_lat_temp = jsonObject
												.getString("blat");
										String b_lng_temp = jsonObject
												.getString("blng");
										if (b_lat_temp == null
												|| b_lng_temp == null) {
											System.out.println("空数据");
											continue;
										}
										double b_lat = Double
												.parseDouble(b_lat_temp);
										double b_lng = Double
												.parseDouble(b_lng_temp);
										String direct = jsonObject
												.getString("direction").replace("null", "");
										carEntity.setDirection(jsonObject
												.getString("direction").replace("null", ""));
										carEntity.setSpeed(jsonObject
												.getString("speed").replace("null", ""));
										carEntity.setAddress(jsonObject
												.getString("address").replace("null", ""));
										carEntity.setCreateTime(jsonObject
												.getString("createtime").replace("null", ""));
										carEntity.setCarNumber(jsonObject
												.getString("carnumber").replace("null", ""));
										carEntity.setMileage(jsonObject
												.getString("mileage").replace("null", ""));
								        carEntity.setGpstime(jsonObject.getString("gpstime").replace("null", ""));
										carEntity
												.setbLat(b_lat);
										carEntity
												.setbLng(b_lng);
										String alarmtypeString = jsonObject
												.getString("alarmtype").replace("null", "");
										// A JSON null alarm type becomes -1. Any other value goes
										// through getInt, and a non-numeric one also falls back to
										// -1. For example, 3 gives 3, null gives -1, and a word
										// gives -1.
										if ("".equals(alarmtypeString)) {
											carEntity.setAlarmtype(-1);
										}else {
											try {
												carEntity
												.setAlarmtype(jsonObject
														.getInt("alarmtype"));
											} catch (Exception e) {
												e.printStackTrace();
												carEntity.setAlarmtype(-1);
											}
											
										}
										
										carEntity.setDirection(direct);
										carEntities.add(carEntity);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}

							// 列表为空时也发送消息
							Message msg = new Message();
							// getHistoryTrack uses the same what code and bundle key, so one
							// Handler can handle both replies with the same code.
							msg.what = 1009;
							Bundle bundle = new Bundle();
							// The list of points is wrapped as the single element of a raw outer
							// ArrayList and stored with putParcelableArrayList. The receiver must
							// read element 0 of history_position and cast it back to a list of
							// CarEntity.
							ArrayList carEntitiesDataList = new ArrayList();
							carEntitiesDataList.add(carEntities);
							bundle.putParcelableArrayList(
									"history_position",
									carEntitiesDataList);
							msg.setData(bundle);
							handler.sendMessage(msg);
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler,
									message);
						}
					} catch (Exception e) {
						ExceptionUtil.sendJsonParseError(handler, e);
					} finally {
						app.dismissPD();
					}
				} else {
					app.dismissPD();
				}
			}
		};
		task.execute(paramStrings);
	}

	/**
	 * 查询历史轨迹
	 * 
	 * @param handler
	 * @param paramStrings
	 *            车辆id 开始时间 结束时间
	 * 
	 */
	public void getHistoryTrack(final Handler handler, String[] paramStrings) {
		app.showPD(context, R.string.msg_req);
		AsyncTask<String, Void, JSONObject> task = new AsyncTask<String, Void, JSONObject>() {

			@Override
			protected JSONObject doInBackground(String... params) {
				JSONObject jsonObject;
				try {
					List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
					nvPairs.add(new BasicNameValuePair("ak",
							"YOUR_AK"));
					nvPairs.add(new BasicNameValuePair("carid", params[0]));
					// Start and end times are passed through exactly as given, unlike
					// getHisPosition, which joins date and time and adds seconds. paramStrings
					// needs three elements here.
					nvPairs.add(new BasicNameValuePair("stime", params[1]));
					nvPairs.add(new BasicNameValuePair("etime", params[2]));
					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getHistoricalPosition.action", nvPairs,
							2);
					InputStream is = HttpUtils.getStream(entity);
					String res = StringParser.parse(is);
					jsonObject = new JSONObject(res);

				} catch (Exception e) {
					jsonObject = null;
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}

				return jsonObject;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				if (result != null) {
					try {
						int status = result.getInt("status");
						if (0 == status) {
							ArrayList<CarEntity> carEntities = null;
							JSONArray jsonArray = result
									.getJSONArray("list");
							if (jsonArray.length() > 0) {
								carEntities = new ArrayList<CarEntity>();
								// The loop runs forward, so points keep the server's order here,
								// while getHisPosition reverses them.
								for (int i = 0; i < jsonArray.length(); i++) {
									try {
										JSONObject jsonObject = jsonArray
												.getJSONObject(i);
										CarEntity carEntity = new CarEntity();
										String b_lat_temp = jsonObject
												.getString("blat");
										String b_lng_temp = jsonObject
												.getString("blng");
										if (b_lat_temp == null
												|| b_lng_temp == null) {
											System.out.println("空数据");
											continue;
										}
										double b_lat = Double
												.parseDouble(b_lat_temp);
										double b_lng = Double
												.parseDouble(b_lng_temp);
										String direct = jsonObject
												.getString("direction").replace("null", "");
										carEntity.setDirection(jsonObject
												.getString("direction").replace("null", ""));
										carEntity.setSpeed(jsonObject
												.getString("speed").replace("null", ""));
										carEntity.setAddress(jsonObject
												.getString("address").replace("null", ""));
										carEntity.setCreateTime(jsonObject
												.getString("createtime").replace("null", ""));
										carEntity.setCarNumber(jsonObject
												.getString("carnumber").replace("null", ""));
										carEntity.setMileage(jsonObject
												.getString("mileage").replace("null", ""));
										// Besides the fields getHisPosition reads, each point here
										// also requires carstatus and locatemode. A point without
										// them throws inside the per-entry try and is skipped.
										carEntity.setCarStatus(jsonObject
												.getInt("carstatus"));
										carEntity.setMileage(jsonObject
												.getString("mileage").replace("null", ""));
										carEntity
										.setLocatemode(jsonObject.getInt("locatemode"));
										
										carEntity
												.setbLat(b_lat);
										carEntity
												.setbLng(b_lng);
										
										carEntity.setIcon2(result.getString("icon2").replace("null", ""));
										carEntity.setIcon3(result.getString("icon3").replace("null", ""));
										carEntity.setIcon4(result.getString("icon4").replace("null", ""));
										carEntity.setIcon5(result.getString("icon5").replace("null", ""));
										carEntity.setIcon6(result.getString("icon6").replace("null", ""));
										carEntity.setIcon7(result.getString("icon7").replace("null", ""));

										String alarmtypeString = jsonObject
												.getString("alarmtype").replace("null", "");
										// Same alarm-type rule as getHisPosition: a JSON null or a
										// non-integer value becomes -1, and an integer is kept as
										// is.
										if ("".equals(alarmtypeString)) {
											carEntity.setAlarmtype(-1);
										}else {
											try {
												carEntity
												.setAlarmtype(jsonObject
														.getInt("alarmtype"));
											} catch (Exception e) {
												e.printStackTrace();
												carEntity.setAlarmtype(-1);
											}
											
										}
										
										carEntity.setDirection(direct);
										carEntities.add(carEntity);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}

							// 列表为空时也发送消息
							Message msg = new Message();
							// An empty list is delivered as a single null element under
							// history_position, exactly as in getHisPosition.
							msg.what = 1009;
							Bundle bundle = new Bundle();
							ArrayList carEntitiesDataList = new ArrayList();
							carEntitiesDataList.add(carEntities);
							bundle.putParcelableArrayList(
									"history_position",
									carEntitiesDataList);
							msg.setData(bundle);
							handler.sendMessage(msg);
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler,
									message);
						}
					} catch (Exception e) {
						ExceptionUtil.sendJsonParseError(handler, e);
					} finally {
						app.dismissPD();
					}
				} else {
					app.dismissPD();
				}
			}
		};
		task.execute(paramStrings);
	}

	/**
	 * 获取车辆列表
	 * 
	 * @param handler
	 * @param paramStrings
	 * @param showProgressDialog
	 *            是否显示进度条
	 */
	public void getCarList(final Handler handler, String[] paramStrings,
			boolean showProgressDialog) {
		if (showProgressDialog)
			app.showPD(context, R.string.msg_req);

		AsyncTask<String, Void, JSONObject> asyncTask = new AsyncTask<String, Void, JSONObject>() {

			@Override
			protected JSONObject doInBackground(String... params) {
				// Starting from null lets a failed request return null after the error is
				// reported, which onPostExecute treats as "dismiss only".
				JSONObject jsonObject = null;
				List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
				nvPairs.add(new BasicNameValuePair("ak",
						"YOUR_APP_AK"));
				// paramStrings needs six elements: user id, department id, status, terminal, page
				// size and page number. They are read outside the try, so a shorter array is not
				// reported through the Handler.
				nvPairs.add(new BasicNameValuePair("userid", params[0]));
				nvPairs.add(new BasicNameValuePair("deptid", params[1]));
				// Status and terminal are optional filters. When Tools.isNull reports a value as
				// empty, its pair is left out of the request, while user, department and paging
				// are always sent.
				if (!Tools.isNull(params[2])) {
					nvPairs.add(new BasicNameValuePair("status", params[2]));
				}
				if (!Tools.isNull(params[3])) {
					nvPairs.add(new BasicNameValuePair("terminal",
							params[3]));
				}
				nvPairs.add(new BasicNameValuePair("everypage", params[4]));
				nvPairs.add(new BasicNameValuePair("currentpage",
						params[5]));
				try {
					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getcarlist.action", nvPairs,
							2);
					InputStream is = HttpUtils.getStream(entity);
					String res = StringParser.parse(is);
					jsonObject = new JSONObject(res);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}

				return jsonObject;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if (result != null) {
					try {
						int status = result.getInt("status");
						if (0 == status) {
							// Gson maps the whole response object, not just a data node, into
							// CarBean. The Handler receives it as obj of a 1007 message, and
							// mapping failures are reported as JSON parse errors.
							CarBean carBean = GsonUtil.fromJson(
									result.toString(), CarBean.class);
							handler.obtainMessage(
									1007,
									carBean).sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler,
									message);
						}
					} catch (Exception e) {
						ExceptionUtil.sendJsonParseError(handler, e);
					} finally {
						app.dismissPD();
					}
				} else {
					app.dismissPD();
				}
			}
		};
		asyncTask.execute(paramStrings);
	}

	/**
	 * 获取车辆列表 位置信息
	 * 
	 * @param handler
	 * @param paramStrings
	 *            部门id 每页数量 当前页 用户id
	 * @param showProgressDialog
	 *            是否显示进度条
	 */
	public void getCarsLocation(Handler handler, String[] paramStrings,
			boolean showProgressDialog) {
		if (showProgressDialog)
			app.showPD(context, R.string.msg_req);

		AsyncTask<String, Void, JSONObject> task = new AsyncTask<String, Void, JSONObject>() {
			JSONObject jsonObject;

			@Override
			protected JSONObject doInBackground(String... params) {
				List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
				nvPairs.add(new BasicNameValuePair("ak",
						"YOUR_APP_AK"));
				// paramStrings needs four elements in the order department id, page size, page
				// number, user id. The endpoint is the same as the filtered getCarList, but this
				// call sends no status or terminal filter.
				nvPairs.add(new BasicNameValuePair("deptid", params[0]));
				nvPairs.add(new BasicNameValuePair("everypage", params[1]));
				nvPairs.add(new BasicNameValuePair("currentpage",
						params[2]));
				nvPairs.add(new BasicNameValuePair("userid", params[3]));
				try {
					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getcarlist.action", nvPairs,
							2);
					InputStream is = HttpUtils.getStream(entity);
					String res = StringParser.parse(is);
					jsonObject = new JSONObject(res);

				} catch (Exception e) {
					jsonObject = null;
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}

				return jsonObject;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if (result != null) {
					try {
						int status = result.getInt("status");
						if (0 == status) {
							Message msg = new Message();
							msg.what = 1010;
							Bundle bundle = new Bundle();
							ArrayList arrayList = new ArrayList();
							// Cars are read from data.result, so both the data object and its
							// result array must be present. If either is missing, the request is
							// reported as a parse error and no 1010 message is sent.
							JSONArray array = result.getJSONObject("data")
									.getJSONArray("result");
							// With an empty result array, no Bundle data is set, yet the 1010
							// message is still sent. The receiver must handle a message whose
							// cars_location key is absent.
							if (array.length() > 0) {
								ArrayList<CarEntity> carList = new ArrayList<CarEntity>();
								for (int i = 0; i < array.length(); i++) {
									JSONObject json = array
											.getJSONObject(i);
									CarEntity car = new CarEntity();
									car.setId(json.getInt("id"));
									car.setDirection(json.getString("direction").replace("null", ""));
									car.setSpeed(json.getString("speed").replace("null", ""));
									car.setDeviceType(json.getInt("devicetype"));
									car.setCarStatus(json.getInt("carstatus"));
									car.setCarNumber(json
											.getString("carnumber"));
									car.setTerminal(json
											.getString("terminal"));
									// Coordinates are parsed entry by entry without a per-entry
									// try. One bad blat or blng value aborts the whole page, which
									// is reported as a JSON parse error.
									car
											.setbLat(Double
													.parseDouble(json
															.getString("blat")));
									car
											.setbLng(Double
													.parseDouble(json
															.getString("blng")));
									car.setAddress(json
											.getString("address"));
									car.setCreateTime(json
											.getString("createtime"));
									car.setMileage(json
											.getString("mileage"));
									carList.add(car);
								}
								// As with the history methods, the car list becomes the single
								// element of a raw outer list stored under cars_location. The
								// receiver reads element 0 and casts it back to a list of
								// CarEntity.
								arrayList.add(carList);
								bundle.putParcelableArrayList(
										"cars_location", arrayList);
								msg.setData(bundle);
							}

							handler.sendMessage(msg);

						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler,
									message);
						}
					} catch (Exception e) {
						ExceptionUtil.sendJsonParseError(handler, e);
					} finally {
						app.dismissPD();
					}
				} else {
					app.dismissPD();
				}
			}
		};
		task.execute(paramStrings);
	}
}

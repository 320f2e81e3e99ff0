/*
 * Turns the app's server API into background calls whose results come back as Handler messages.
 * Most public methods start an AsyncTask: doInBackground builds name/value pairs from a positional
 * String array, sends them through HttpUtils, reads the body with StringParser and parses it into
 * a JSONObject; onPostExecute then runs on the UI thread, checks the status field (0 is the
 * success case), maps the payload into model objects by hand or with GsonUtil, and posts them to
 * the caller's Handler under a fixed what code. A background failure is handed to ExceptionUtil
 * with the handler and the task returns null, so onPostExecute sees a null result and either posts
 * a fallback message or nothing. Several methods call app.showPD before starting and app.dismissPD
 * in a finally block, sharing the dialog owner from TApplication and the context captured at
 * construction; updateContacts is the one request made on the caller's own thread.
 */
package com.landalia.app.gps.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import com.landalia.app.gps.R;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.model.ApplyDetailBean;
import com.landalia.app.gps.model.BrandInfoEntity;
import com.landalia.app.gps.model.CarSettingsEntity;
import com.landalia.app.gps.model.DriverSchedulingBean;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.ExceptionUtil;
import com.landalia.app.gps.utils.GsonUtil;
import com.landalia.app.gps.utils.HttpUtils;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ResponseUtil;
import com.landalia.app.gps.utils.StringParser;
import com.landalia.app.gps.utils.chat.Const;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import com.landalia.app.gps.model.CarIllCarNubSEntity;
import com.landalia.app.gps.model.CarIllegalEntity;
import com.landalia.app.gps.model.CarLifeEntity;
import com.landalia.app.gps.model.CarLifeJidetailsEntity;
import com.landalia.app.gps.model.CarTripInfoEntity;
import com.landalia.app.gps.model.CarTripInfoItemEntity;
import com.landalia.app.gps.model.FaultAndAlarmEntity;
import com.landalia.app.gps.model.CarClubActivityEntity;
import com.landalia.app.gps.model.CarClubDetailsActivityEntity;
import com.landalia.app.gps.model.CarClubDetailsEntity;
import com.landalia.app.gps.model.CarClubEntity;
import com.landalia.app.gps.model.CarFaultInfo;
import com.landalia.app.gps.model.CarIllegalDaiBEntity;
import android.os.Message;
import com.landalia.app.gps.model.CarIllegalWriteDetailsStateEntity;
import com.landalia.app.gps.model.TrackEntity;
import com.landalia.app.gps.model.UserAppInfoEntity;
import org.json.JSONException;
import com.landalia.app.gps.model.CarMonthListDataEntity;
import com.landalia.app.gps.model.ChatFreideDet;
import com.landalia.app.gps.model.ChatNewFreideEntity;
import com.landalia.app.gps.model.ChatSearFriend;
import com.landalia.app.gps.model.AlarmBean;
import com.landalia.app.gps.model.AlarmType;
import com.landalia.app.gps.model.DeviceDetailBean;
import com.landalia.app.gps.model.MessageInfo;
import com.landalia.app.gps.model.RemindBean;
import com.baidu.mapapi.model.LatLng;
import com.landalia.app.gps.model.ApplyBean;
import com.landalia.app.gps.model.CarTypeBean;
import com.landalia.app.gps.model.DriverBean;
import com.landalia.app.gps.model.PoiBean;
import com.landalia.app.gps.model.SchedulingBean;
import com.landalia.app.gps.model.SchedulingCarBean;
import com.landalia.app.gps.model.SchedulingDetailBean;
import java.net.URLEncoder;

public class NetImp {
	/**
	 * Handed to app.showPD by the methods that show a progress dialog; with the Fragment
	 * constructor it is the fragment's activity as it was at construction time.
	 */
	private Context context;
	/**
	 * Application singleton taken once per instance; its showPD and dismissPD calls bracket the
	 * requests that show progress, so the show and the dismiss always go to the same object.
	 */
	private TApplication app;
	private NetHelp help;
	/**
	 * Set only by the Fragment constructor; the Context constructor leaves it null.
	 */
	private Fragment fragmentMyOrder;

	/**
	 * The caller supplies the context directly, so showPD receives exactly this object for every
	 * request made through this instance.
	 */
	public NetImp(Context context, NetHelp help) {
		this.context = context;
		app = TApplication.getInstance();
		this.help = help;
	}

	/**
	 * Context comes from getActivity() once, here, and is never refreshed; getActivity() returns
	 * null when the fragment is not attached, so this constructor has to be called while the
	 * fragment is attached or showPD later receives null.
	 */
	public NetImp(Fragment fragmentMyOrder, NetHelp help) {
		this.fragmentMyOrder = fragmentMyOrder;
		this.context = fragmentMyOrder.getActivity();
		app = TApplication.getInstance();
		this.help = help;
	}

	/**
	 * 添加/修改汽车信息
	 * 
	 * @param string
	 * @param handler
	 * @param type
	 */
	public void setCarInfoAdd(String[] string, final Handler handler, final String type) {
		// The array goes straight to execute, so params[0] to params[7] are always read and
		// params[8] to params[15] only when type is "2"; an add call therefore needs at least 8
		// entries and an edit call 16. A shorter array throws inside the try, which reports
		// through ExceptionUtil.sendConnectedTimeout and returns null, after which onPostExecute
		// also posts the 1002 failure text, so the handler receives two messages.
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> args = new ArrayList<>();
					args.add(new BasicNameValuePair("ak", "zhvvc2vuz2f0zte1mdm2mzyymtgxmtm="));
					args.add(new BasicNameValuePair("phone", params[0]));// 手机号
					args.add(new BasicNameValuePair("carnumber", params[1]));// 车牌号
					args.add(new BasicNameValuePair("factory", params[2]));// 品牌
					args.add(new BasicNameValuePair("carmodel", params[3]));// 车型号
					args.add(new BasicNameValuePair("carnumbercolor", params[4]));// 车牌颜色

					args.add(new BasicNameValuePair("terminal", params[5]));// 终端
					args.add(new BasicNameValuePair("type", params[6]));// 类型
					args.add(new BasicNameValuePair("terphone", params[7]));// 终端手机
					// Only the edit case sends the eight extra vehicle fields; an add, or any type
					// other than "2", sends the base eight fields.
					if ("2".equals(type)) {//编辑
						args.add(new BasicNameValuePair("oiltype", params[8]));// 燃油类别
						args.add(new BasicNameValuePair("vin", params[9]));// VIN识别代码
						args.add(new BasicNameValuePair("enginenumber", params[10]));//发动机编号
						args.add(new BasicNameValuePair("drivlicnum", params[11]));//驾驶证编号
						args.add(new BasicNameValuePair("createtime", params[12]));//生产日期
						args.add(new BasicNameValuePair("insuranceexpires", params[13]));//保险到期
						args.add(new BasicNameValuePair("inspectiondate", params[14]));//年检时间
						args.add(new BasicNameValuePair("licensedate", params[15]));//上牌时间
					}
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.10:801/api/saveCarBind.action", args,
							2);
					InputStream instStream = HttpUtils.getStream(entity);
					String json = StringParser.parse(instStream);
					// The parsed object is stored in the task's own field and returned; every call
					// builds a new anonymous task, so two calls in flight never share this field.
					obj = new JSONObject(json);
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
						// getString on a JSON null yields the text "null", and replace removes
						// every occurrence of that text, so a null status or message becomes an
						// empty string instead of the word null.
						String status = result.getString("status").replace("null", "");
						String message = result.getString("message").replace("null", "");
						// Success needs both status "0" and su "0"; either one non-zero posts 1002
						// with the server message. A response with status "0" but no su key throws
						// and goes to the parse-error path.
						if ("0".equals(status)) {
							String su = result.getString("su").replace("null", "");
							if ("0".equals(su)) {// 成功
								// The new or edited car id is wrapped in a Bundle under the key
								// carid, so the receiver reads it with getString("carid") from
								// msg.obj.
								String carid = result.getString("carid").replace("null", "");
								Bundle bundle = new Bundle();
								bundle.putString("carid", carid);
								// The type string picks the what code: "1" posts 1001017, "2"
								// posts 1001022, and anything else, including null because
								// "1".equals(null) is false, falls back to 1001017.
								if("1".equals(type)){//添加
									handler.obtainMessage(1001017, bundle).sendToTarget();
									
								}else if("2".equals(type)){//修改
									handler.obtainMessage(1001022, bundle).sendToTarget();
								}else{
									//默认是添加
									handler.obtainMessage(1001017, bundle).sendToTarget();
								}
							} else {
								handler.obtainMessage(1002, message).sendToTarget();
							}
						} else {
							handler.obtainMessage(1002, message).sendToTarget();
						}
					} else {
						// A null result means the background step already reported the failure;
						// this branch adds a user-facing text, again picked by type, with "2"
						// giving the edit wording and every other value the add wording.
						if("1".equals(type)){//添加
							handler.obtainMessage(1002, "添加失败").sendToTarget();
							
						}else if("2".equals(type)){//修改
							handler.obtainMessage(1002, "修改失败").sendToTarget();
						}else{
							//默认是添加
							handler.obtainMessage(1002, "添加失败").sendToTarget();
						}
					}
				} catch (final Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				}
			}
		}.execute(string);
	}
	
	

	/**
	 * 车辆品牌/车辆型号
	 * 
	 * @param string
	 * @param handler
	 * @param value
	 */
	public void findBrandList(final String[] string, final Handler handler,final int value) {
		// value selects the list: 0 asks for brands filtered by the factory text in string[0], 1
		// asks for models of the factory id in string[0]. Any other value skips both requests, so
		// doInBackground returns the empty infos list and onPostExecute posts nothing.
		new AsyncTask<String, Void, ArrayList<BrandInfoEntity>>() {
		    private String json;
			// Created with the task, so each call collects into its own list; the list is returned
			// even when status is non-zero, in which case it is empty.
			ArrayList<BrandInfoEntity> infos = new ArrayList<BrandInfoEntity>();
			@Override
			protected ArrayList<BrandInfoEntity> doInBackground(String... params) {
				try {
					if(value==0){
						List<NameValuePair> args = new ArrayList<NameValuePair>();
						args.add(new BasicNameValuePair("ak", "zhvvc2vuz2f0zte0mdmymjy4mtg4ndbnyxrl"));
						args.add(new BasicNameValuePair("factory",params[0]));
						// The action name comes from Constants, so the endpoint for brands is
						// changed there rather than here.
						HttpEntity entity = HttpUtils.getEntity("http://203.0.113.10:801/api/"+ Constants.URL_CARBRANDLIST, args,2);
						InputStream instStream = HttpUtils.getStream(entity);
					    json = StringParser.parse(instStream);
						JSONObject obj =new JSONObject(json);
						int status = obj.getInt("status");
						// A non-zero status is not treated as an error: nothing is added and the
						// empty list still reaches onPostExecute and is posted.
						if(status==0){
							JSONArray array =obj.getJSONArray("list");
							int dd = array.length();
							Log.e("CarBrandInfoActivity", "(status == 0) -array.length:" + dd);
							if(array!=null&&array.length()>0){
								for (int i = 0; i < array.length(); i++) {
									// Each entry has its own try, so one malformed entry is logged
									// and skipped while the others are still collected; for
									// example three entries with the second missing factory_id
									// yield a list of two.
									try {
										BrandInfoEntity info = new BrandInfoEntity();
										JSONObject json = array.getJSONObject(i);
										// Brands and models share BrandInfoEntity: brandName holds
										// the display name and factoryId the identifier, which for
										// models are car_model_name and car_model_id.
										info.brandName=json.getString("factory").replace("null", "");
										info.factoryId= json.getString("factory_id").replace("null", "");
										infos.add(info);
										Log.e("CarBrandInfoActivity", "(车辆品牌 == 0) -info.brandName:"+info.brandName);
									} catch (Exception e) {
										e.printStackTrace();
										Log.e("CarBrandInfoActivity", "(车辆品牌 == 0) -e:" + e);
									}

								}
							}
					   }
				}else if(value==1){//车辆型号
					
					List<NameValuePair> args = new ArrayList<NameValuePair>();
					args.add(new BasicNameValuePair("ak", "zhvvc2vuz2f0zte0mdmymjy4mtg4ndbnyxrl"));
					args.add(new BasicNameValuePair("factoryid",params[0]));
					// Same flow as the brand branch but sends the key factoryid, typically the
					// factoryId taken from a brand entry returned earlier.
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.10:801/api/"+ Constants.URL_CARMODELLIST, args,2);
					InputStream instStream = HttpUtils.getStream(entity);
				    json = StringParser.parse(instStream);
					JSONObject obj =new JSONObject(json);
					int status = obj.getInt("status");
					if(status==0){
						JSONArray array =obj.getJSONArray("list");
						int dd = array.length();
						Log.e("CarBrandInfoActivity", "(status == 0) -array.length:" + dd);
						if(array!=null&&array.length()>0){
							for (int i = 0; i < array.length(); i++) {
								try {
									BrandInfoEntity info = new BrandInfoEntity();
									JSONObject json = array.getJSONObject(i);
									// Model entries are stored in the same two fields as brands so
									// one list adapter can show either result.
									info.brandName=json.getString("car_model_name").replace("null", "");
									info.factoryId= json.getString("car_model_id").replace("null", "");
									infos.add(info);
									Log.e("CarBrandInfoActivity", "(车辆型号 == 0) -info.brandName:"+info.brandName);
								} catch (Exception e) {
									e.printStackTrace();
									Log.e("CarBrandInfoActivity", "(车辆型号 == 0) -e:" + e);
								}

							}
						}
				   }
				}
				} catch (final Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return infos;
			}
			@Override
			protected void onPostExecute(ArrayList<BrandInfoEntity> result) {
				super.onPostExecute(result);
				// A null result was already reported from the background step, so nothing more is
				// posted.
				if (result == null) {
					return;
				}
                // The what code tells the receiver which list arrived: 100520 for brands, 100620
                // for models; msg.obj is an ArrayList<BrandInfoEntity> in both cases.
                if(value==0){//车辆品牌
                	Log.e("CarBrandInfoActivity", value+"-value车辆品牌-result:" + result);
					handler.obtainMessage(100520,result).sendToTarget();
                }else if(value==1){//车辆型号
                	Log.e("CarBrandInfoActivity", value+"-value车辆型号-result:" + result);
                	handler.obtainMessage(100620, result).sendToTarget();
                }
			}
			
		}.execute(string);
	}
	/**
	 * 调度详情
	 * 
	 * @param params
	 * @param handler
	 */
	public void getDriverSchedulingDetails(String[] params, final Handler handler) {
		// The progress dialog is shown on the calling thread before the task starts; the finally
		// in onPostExecute dismisses it on every outcome, including a null result.
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {

			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> args = new ArrayList<NameValuePair>();
					args.add(new BasicNameValuePair("ak", "zhvvc2vuz2f0zte1mdm2mzyymtgxmtm="));
					// params[0] is the scheduling record id; it is the only value read from the
					// array.
					args.add(new BasicNameValuePair("id", params[0]));
					LogUtil.d("pairs参数为:" + args.toString());
					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getDriverSchedulingDetails.action", args, 2);
					InputStream instStream = HttpUtils.getStream(entity);
					String resContent = StringParser.parse(instStream);
					obj = new JSONObject(resContent);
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
							// optJSONObject returns null when data is missing or not an object,
							// which sends the server message as an error instead of letting
							// GsonUtil parse a null.
							if (result.optJSONObject("data") != null) {
								LogUtil.d("11:" + result.optJSONObject("data").toString());
								//以ApplyDetailBean类对data进行取值
								ApplyDetailBean applyDetailBean = GsonUtil.fromJson(result.optJSONObject("data").toString(),
										ApplyDetailBean.class);
								LogUtil.d("applyDetailBean:" + applyDetailBean.toString());
								handler.obtainMessage(10001420, applyDetailBean)
										.sendToTarget();
							}else {
								//data为null时，取出string型的message
								String message = result.getString("message");
								ResponseUtil.sendErrorMessage(handler, message);
							}
						} else {//status不为0时，取出string型的message
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						
						}
					}else {
						// Reached after a background failure; the fixed "没有数据" text is sent in
						// addition to what ExceptionUtil.sendConnectedTimeout reported.
						String message = "没有数据";
						ResponseUtil.sendErrorMessage(handler, message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}
		}.execute(params);
	}

	/**
	 * 调度列表
	 * 
	 * @param params
	 * @param handler
	 */
	public void getDriverSchedulingList(final String[] params, final Handler handler) {
		// params[0] to params[3] are driver id, state, page size and page number; two optional
		// filters follow at index 4 and 5.
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {

			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> args = new ArrayList<NameValuePair>();
					args.add(new BasicNameValuePair("ak", "zhvvc2vuz2f0zte1mdm2mzyymtgxmtm="));
					args.add(new BasicNameValuePair("driverid", params[0]));
					args.add(new BasicNameValuePair("state", params[1]));
					args.add(new BasicNameValuePair("everypage", params[2]));
					
					args.add(new BasicNameValuePair("currentpage", params[3]));
					// When the array has more than four entries both index 4 and index 5 are read,
					// so callers pass either four entries or six; a null entry at either index
					// throws on toString and is reported through sendConnectedTimeout.
					if (params.length > 4) {
						// Empty filters are left out of the request rather than sent as empty
						// values, for example {"7","1","10","1","",""} sends only the four
						// required fields.
						if (!TextUtils.isEmpty(params[4].toString())) {// 非空时才传值
							args.add(new BasicNameValuePair("tranpeople", params[4]));
						}
						if (!TextUtils.isEmpty(params[5].toString())) {// 非空时才传值
							args.add(new BasicNameValuePair("deptname", params[5]));
						}
					}
					LogUtil.d("parar:" + args.toString());
					HttpEntity entity = HttpUtils.getEntity(
							"http://203.0.113.10:801/api/getDriverSchedulingList.action", args, 2);
					InputStream instStream = HttpUtils.getStream(entity);
					String resContent = StringParser.parse(instStream);
					obj = new JSONObject(resContent);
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
							// The whole response, not only a data field, is mapped onto
							// DriverSchedulingBean, so list and paging fields come from the top
							// level; it is posted under 10001430, the code
							// getExamApprovalVehicleList uses for an ApplyBean.
							DriverSchedulingBean driverSchedulingBean = GsonUtil.fromJson(result.toString(),
									DriverSchedulingBean.class);
							handler.obtainMessage(10001430, driverSchedulingBean)
									.sendToTarget();
						} else {
							//status不为0时，取出string型的message
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					}else {
						String message = "没有数据";
						ResponseUtil.sendErrorMessage(handler, message);
					}

				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			}
		}.execute(params);
	}

	/**
	 * 保存个人信息
	 * 
	 * @param string
	 * @param handler
	 * @param isUpLoding
	 */
	public void setAppUserInfo(String[] string, final Handler handler, final boolean isUpLoding) {
		// params[0] to params[9] are always sent; params[10] is read only when isUpLoding is true,
		// so the array needs 10 entries without an upload and 11 with one.
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> args = new ArrayList<>();
					args.add(new BasicNameValuePair("ak", "zhvvc2vuz2f0zte1mdm2mzyymtgxmtm="));
					args.add(new BasicNameValuePair("phone", params[0]));// 当前用户
					args.add(new BasicNameValuePair("nickname", params[1]));// 昵称
					args.add(new BasicNameValuePair("name", params[2]));// 姓名
					args.add(new BasicNameValuePair("gender", params[3]));// 性别
					args.add(new BasicNameValuePair("region", params[4]));// 地区
					args.add(new BasicNameValuePair("birthday", params[5]));// 生日
					
					args.add(new BasicNameValuePair("qq", params[6]));// QQ
					args.add(new BasicNameValuePair("email", params[7]));// 邮箱
					args.add(new BasicNameValuePair("phone1", params[8]));// 备用号码1
					args.add(new BasicNameValuePair("phone2", params[9]));// 备用号码2
					// The filearr field is sent only with an upload, so editing text fields alone
					// leaves the stored picture untouched on the request side.
					if (isUpLoding) {
						args.add(new BasicNameValuePair("filearr", params[10]));// 头像
					}
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.10:801/api/updateAppUserInfo.action", args,
							2);
					InputStream instStream = HttpUtils.getStream(entity);
					String json = StringParser.parse(instStream);
					obj = new JSONObject(json);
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
						// su is read before the status check, so a response without su throws and
						// goes to the parse-error path whatever its status.
						String su = result.getString("su").replace("null", "");
						// A non-zero status posts nothing at all; only status 0 with su exactly
						// "修改成功" after trimming counts as success, and any other su posts 1002
						// "修改失败".
						if (status == 0) {
							if (("修改成功").equals(su.toString().trim())) {
								// 记录返回的头像地址
								String picpath = result.getString("picpath").replace("null", "");
								// Stores the returned picture path in the static
								// Const.XMPP_IMGURL_NAMUSERH, so code reading that field sees the
								// new path from this point on, before the handler has processed
								// 1001014.
								Const.XMPP_IMGURL_NAMUSERH = picpath;
								handler.obtainMessage(1001014, "修改成功").sendToTarget();
							} else {
								handler.obtainMessage(1002, "修改失败").sendToTarget();
							}
						}
					} else {
						handler.obtainMessage(1002, "修改失败").sendToTarget();
					}
				} catch (final Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				}
			}
		}.execute(string);
	}

	/**
	 * 获取绑定车辆信息
	 * 
	 * @param string
	 * @param handler
	 */
	public void getCarlistInfo(String[] string, final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				// Logged on the worker thread every time the list is requested.
				Log.e("MainFragmentActivity", "---4.10\t设置车辆列表--------------------------------------------------------------");
				try {
					List<NameValuePair> args = new ArrayList<>();
					args.add(new BasicNameValuePair("ak", "zhvvc2vuz2f0zte1mdm2mzyymtgxmtm="));
					// params[0] is the user's phone number, the only value the request uses.
					args.add(new BasicNameValuePair("phone", params[0]));// 当前用户
					HttpEntity entity = HttpUtils.getEntity("http://203.0.113.10:801/api/getAppCarList.action", args,
							2);
					InputStream instStream = HttpUtils.getStream(entity);
					String json = StringParser.parse(instStream);
					obj = new JSONObject(json);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if (result != null) {
					try {
						int status = result.getInt("status");
						// list is read before status is checked, so a response without list throws
						// even for a non-zero status and reaches sendJsonParseError.
						JSONArray list = result.getJSONArray("list");
						// Only status 0 posts; any other status posts nothing, leaving the
						// receiver with no message.
						if (status == 0 && list != null) {
							List<CarSettingsEntity> carSettingsEntityList = new ArrayList<>();
							// No per-entry try here: one malformed entry aborts the whole list and
							// nothing is posted except the parse-error report.
							for (int i = 0; i < list.length(); i++) {
								JSONObject listObj = list.getJSONObject(i);
								CarSettingsEntity carSettingsEntity = new CarSettingsEntity();
								carSettingsEntity.setCarcolor(listObj.getString("carcolor").replace("null", ""));
								carSettingsEntity.setCarid(listObj.getString("carid").replace("null", ""));
								carSettingsEntity.setCarnumber(listObj.getString("carnumber").replace("null", ""));
								carSettingsEntity.setCarmodelname(listObj.getString("carmodelname").replace("null", ""));
								carSettingsEntity.setFactory(listObj.getString("factory").replace("null", ""));
								carSettingsEntity.setFactoryid(listObj.getString("factoryid").replace("null", ""));
								carSettingsEntity.setTerminal(listObj.getString("terminal").replace("null", ""));
								carSettingsEntity.setTerphone(listObj.getString("terphone").replace("null", ""));
								carSettingsEntityList.add(carSettingsEntity);
							}
							// msg.obj is a List<CarSettingsEntity> in server order; an empty list
							// is still posted when status is 0 and list is empty.
							handler.obtainMessage(1001015, carSettingsEntityList).sendToTarget();
						}
					} catch (final Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}

			}
		}.execute(string);
	}


	// Runs server requests in background tasks for car trips, car account records,
	// fault and alarm counts and traffic violation records, then posts the parsed
	// results to a Handler.

	/**
	 * 汽车记录 查询行程信息
	 */
	public void getAppCarTravel(final String[] values,
			final Handler handler) {
		// values[0] is the time filter and values[1] the car id, passed as time and carid.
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
						// The posted object is a two-element list: index 0 holds a one-element
						// List<CarTripInfoEntity> with the totals, index 1 the
						// List<CarTripInfoItemEntity> of trips; receivers unpack it by position
						// and cast.
						List<Object> objectCarTripInfo = new ArrayList<Object>();
						List<CarTripInfoEntity> carTripInfoEntityList = new ArrayList<CarTripInfoEntity>();
						if (status == 0) {
							// data is read before the totals, so a missing data array throws
							// before any totals are read and the handler gets the parse-error
							// report.
							JSONArray data_json = result.getJSONArray("data");
							CarTripInfoEntity carTripInfoEntity = new CarTripInfoEntity();

							// org.json coerces numeric strings, so avgspeed "42.5" parses to 42.5;
							// a non-numeric or missing value throws into the parse-error path.
							double avgspeed = result.getDouble("avgspeed");
							int sumtriptime = result.getInt("sumtriptime");
							double summileage = result.getDouble("summileage");

							carTripInfoEntity.setAvgspeed(avgspeed);
							carTripInfoEntity.setSumtriptime(sumtriptime);
							carTripInfoEntity.setSummileage(summileage);

							carTripInfoEntityList.add(carTripInfoEntity);

							List<CarTripInfoItemEntity> carTripInfoItemEntityList = new ArrayList<CarTripInfoItemEntity>();
							// An empty data array still produces a posted result with the totals
							// and an empty trip list.
							if (data_json.length() > 0) {
								data_json.length();
								for (int i = 0; i < data_json.length(); i++) {
									JSONObject itemJson = data_json
											.getJSONObject(i);

									// Each trip object is mapped by GsonUtil onto
									// CarTripInfoItemEntity, so its field names decide which JSON
									// keys are kept.
									CarTripInfoItemEntity carTripInfoItemEntity = GsonUtil
											.fromJson(
													itemJson.toString(),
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

					// values holds eight positional fields: phone, upload time, type, amount,
					// address, longitude, latitude and remark.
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
						// message is read before the status check, so a response without message
						// throws even when status is 0.
						String message = result.getString("message");
						if (status == 0) {
							// Success posts the fixed text "数据已提交" under 1001053;
							// getAppCarAccountById posts a List under the same code, so a receiver
							// shared by both has to check the type of msg.obj.
							handler.obtainMessage(
									1001053,
									"数据已提交").sendToTarget();
						} else {
							handler.obtainMessage(1002,
									message).sendToTarget();
						}
					} else {
						// Null result means the background step failed; this text is posted after
						// the ExceptionUtil report.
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

					// values[0] is the time filter and values[1] the phone number, sent as time
					// and phone.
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
						// The posted object is a two-element list: index 0 a one-element
						// List<String> with the total amount, index 1 the List<CarLifeEntity> of
						// records.
						List<Object> objectCarTripInfo = new ArrayList<Object>();
						List<String> allmoneyList = new ArrayList<String>();
						int status = result.getInt("status");
						// allmoney is read before status, so it must be present even in an error
						// response; a JSON null becomes an empty string.
						String allmoney = result.getString("allmoney")
								.replace("null", "");
						allmoneyList.add(allmoney);

						List<CarLifeEntity> carLifeEntityList = new ArrayList<CarLifeEntity>();
						if (status == 0) {
							JSONArray data_json = result.getJSONArray("data");
							if (data_json.length() > 0) {
								data_json.length();
								// No per-record try: one record missing id, money, type or
								// uploadtime aborts the whole result and only the parse-error
								// report reaches the handler.
								for (int i = 0; i < data_json.length(); i++) {
									JSONObject itemJson = data_json
											.getJSONObject(i);

									CarLifeEntity carLifeEntity = new CarLifeEntity();

									String id = itemJson.getString("id")
											.replace("null", "");
									String money = itemJson.getString("money")
											.replace("null", "");
									String type = itemJson.getString("type")
											.replace("null", "");
									String uploadtime = itemJson.getString(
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

							// Posted under 1001052 even when data is empty, in which case index 1
							// is an empty list.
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

					// values[0] is the id of a single account record.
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
							// getJSONObject throws when data is missing or not an object, so a
							// response without data goes to the parse-error path rather than
							// posting an empty list.
							JSONObject data_json = result
									.getJSONObject("data");
							if (data_json != null) {
								// An empty data object adds nothing, and an empty list is still
								// posted under 1001053.
								if (data_json.length() > 0) {

									// Unlike the list call, the detail also carries address,
									// coordinates, phone and remark, all as strings with JSON null
									// turned into an empty string.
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

							// msg.obj is a List<CarLifeJidetailsEntity> of zero or one element,
							// under the code saveAppCarAccount uses for its confirmation text.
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

					// values[0] is the car id, values[1] and values[2] the start and end times of
					// the counting window.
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
						// A non-zero status posts nothing, so the receiver gets no message for a
						// server-side error.
						int status = result.getInt("status");
						if (status == 0) {
							// getJSONObject throws for a missing data object, so the 1001059
							// branch below is reached only if it returns null.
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
								// The three counts stay strings; a JSON null count becomes an
								// empty string rather than 0.
								faultAndAlarmEntity.setCarnumber(carnumber);
								faultAndAlarmEntity.setFaultnumber(faultnumber);
								faultAndAlarmEntity.setAlarmnumber(alarmnumber);
								faultAndAlarmEntityList.add(faultAndAlarmEntity);

								// msg.obj is a one-element List<FaultAndAlarmEntity>.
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

					// values[0] is the app id, values[1] the page number and values[2] the page
					// size.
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
						// totalCount is read once from the top level and copied onto every entry,
						// so a receiver can read the total from any row of the page.
						String totalCount = result.getString("totalCount")
								.replace("null", "");
						// totalPages is read and discarded; a missing key still throws, so both
						// paging keys must be present even in an error response.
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
											// Each record maps ruledesc into desc; the other
											// fields keep their JSON key names, and a JSON null
											// becomes an empty string.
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

							// The list is posted under 1009001 even when empty, so an empty page
							// and a first page with no violations look the same to the receiver.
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

					// values[0] is sent unchanged as ids and values[1] as the target status for
					// all of them in one request.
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
							// On success the server's message text is forwarded as msg.obj; on
							// failure a fixed text is used instead of the server's message.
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

					// values[0] is the plate number; the response carries a single registration
					// record.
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
						// Only status 0 posts; any other status leaves the receiver without a
						// message.
						if (status == 0) {
							JSONObject data_json = result
									.getJSONObject("data");
							if (data_json != null) {
								List<CarIllCarNubSEntity> carIllCarNubSEntityList = new ArrayList<CarIllCarNubSEntity>();
								// Every field is required: one missing key throws and nothing but
								// the parse-error report is sent.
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
								// msg.obj is a one-element List<CarIllCarNubSEntity> under
								// 1009009.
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
					// strings[0] is the current user id, strings[1] the page number and strings[2]
					// the page size.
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
						// totalCount is copied onto each club entry below; totalPages is read only
						// to require its presence.
						String totalCount = result.getString("totalCount").
								replace("null", "");
						result.getString("totalPages");
						if (status == 0) {
							// 用JSONObject获取JSON对象中字段信息

							JSONArray datas = result.getJSONArray("data");

							List<CarClubEntity> cararClubList = new ArrayList<CarClubEntity>();
							if (datas != null && datas.length() > 0) {
								for (int i = 0; i < datas.length(); i++) {
									// One malformed club entry is skipped without a log line and
									// the rest are kept.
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
								// msg.obj is a List<CarClubEntity>, posted under 1001400 even when
								// empty.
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
					// strings[0] is the club id, followed by page number and page size.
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
									// Each activity entry is parsed in its own try; a failure is
									// logged and only that entry is dropped.
									try {
										// 解析活动信息
										CarClubActivityEntity cc = new CarClubActivityEntity();
										JSONObject rs = datas.getJSONObject(i);
										cc.setClubid(rs.getString("clubid").replace("null", ""));// 车友会id
										cc.setStime(rs.getString("stime").replace("null", ""));// 开始时间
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

							// Posted under 10014010 with a List<CarClubActivityEntity>, possibly
							// empty.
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
					// strings[0] is the club id.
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
							// msg.obj is a one-element List<CarClubDetailsEntity> under 1001402.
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
					// strings[0] is the activity id.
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
							// msg.obj is a one-element List<CarClubDetailsActivityEntity> under
							// 1001404.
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
					// strings[0] is the phone number, followed by page number and page size.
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
						// totalCount is copied onto every vehicle entry; totalPages is only
						// required to exist.
						String totalCount = result.getString("totalCount").
								replace("null", "");
						result.getString("totalPages");
						if (status == 0) {
							// 用JSONObject获取JSON对象中字段信息
							JSONArray datas = result.getJSONArray("data");


							List<CarIllegalDaiBEntity> carFaultInfoList = new ArrayList<CarIllegalDaiBEntity>();
							if (datas != null && datas.length() > 0) {

								for (int i = 0; i < datas.length(); i++) {
									// A malformed vehicle entry is logged and skipped; the others
									// are still posted.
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

							// Posted under 1009002 with a List<CarIllegalDaiBEntity>, possibly
							// empty.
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

		// The int type decides which array is parsed, 1 for faultData and 2 for alarmData, while
		// strings[3] is what the server receives as type, so the caller keeps the two matching;
		// any other int type posts nothing on success.
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("ak", "YOUR_FAULT_ACCESS_KEY"));// 验证
					// strings[0] to strings[5] are car id, start time, end time, type, page number
					// and page size.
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

							// Fault entries fill only faultremark and createtime; alarm entries
							// fill alarmtype, gpstime and alarmtypevalue. Both use CarFaultInfo
							// and the same code 1001051, so the receiver knows which fields are
							// set only from the type it asked for.
							if (type == 1) {
								// 用JSONObject获取JSON对象中字段信息

								JSONArray datas = result.getJSONArray("faultData");

								List<CarFaultInfo> carFaultInfoList = new ArrayList<CarFaultInfo>();
								if (datas != null && datas.length() > 0) {
									for (int i = 0; i < datas.length(); i++) {
										// One malformed fault entry is logged and skipped.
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
										// One malformed alarm entry is logged and skipped.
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



	/**
	 * paramsArr[0] is the phone number and paramsArr[1] the car id; the response fills the full
	 * CarSettingsEntity including the dates and identification fields that setCarInfoAdd sends in
	 * edit mode.
	 */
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
						// data is read before the status check, so a response without data throws
						// even for a non-zero status.
						JSONObject jsonObject = result.getJSONObject("data");
						// A non-zero status posts nothing.
						if (0 == status) {
							if (jsonObject != null) {
								List<CarSettingsEntity> caList = new ArrayList<CarSettingsEntity>();
								CarSettingsEntity c = new CarSettingsEntity();
								
								// All sixteen fields are required; one missing key fails the whole
								// detail.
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
								// msg.obj is a one-element List<CarSettingsEntity> under 1001018.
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
					// paramsArr[0] is the violation record id, sent as rulesid.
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
						// The posted object always holds two entries when it is sent, because
						// getJSONObject and getJSONArray throw instead of returning null: index 0
						// a one-element List<CarIllegalEntity>, index 1 the
						// List<CarIllegalWriteDetailsStateEntity> of processing steps.
						List<Object> ob = new ArrayList<Object>();
						
						int status = result.getInt("status");
						// data is read before status, so it must be present even in an error
						// response.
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
							
							// list is required; an empty list still yields an empty index 1 and a
							// posted result.
							JSONArray ja = result.getJSONArray("list");
							List<CarIllegalWriteDetailsStateEntity> t = new ArrayList<CarIllegalWriteDetailsStateEntity>();
							if (ja != null && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									// No per-entry try: a malformed step entry aborts the result
									// and only the parse-error report is sent.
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
					// paramsArr[0] and paramsArr[1] are start and end times, paramsArr[2] the car
					// id.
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
						// data is read before status is checked, so it must be present even for a
						// non-zero status.
						JSONArray jsonArray = result.getJSONArray("data");
						if (0 == status) {
							
							// An empty array and a non-zero status both post 1001021 with an empty
							// string, so the receiver can treat them alike.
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
									
									// alarmtype is first read as text to see whether it is empty;
									// a JSON null gives "null", which becomes "" and sets -1.
									String alarmType = json.getString("alarmtype").replace("null", "");
									if (!("".equals(alarmType))) {
										try {
											// org.json coerces numeric strings, so "12" becomes
											// 12, while text such as "abc" throws and falls back
											// to -1; -1 therefore marks both a missing and an
											// unreadable alarm type.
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
							// msg.obj is a List<TrackEntity> in server order, sent under 1001020
							// only when at least one point was parsed or the array was non-empty.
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
					// paramsArr[0] is the phone number whose profile is fetched.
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
						// data is read before status, so it must be present even for a non-zero
						// status; a non-zero status then posts nothing.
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
								// The nickname uses an anchored pattern, so only a value that is
								// exactly null is cleared; a nickname such as "nullx" stays
								// "nullx", whereas replace in the other fields removes the text
								// wherever it appears.
								c.setNickname(jsonObject.getString("nickname").replaceAll("^null$", ""));
								
								c.setPassword(jsonObject.getString("password").replace("null", ""));
								c.setPhone(jsonObject.getString("phone").replace("null", ""));
								c.setPhone1(jsonObject.getString("phone1").replace("null", ""));
								c.setQq(jsonObject.getString("qq").replace("null", ""));
								
								c.setRegion(jsonObject.getString("region").replace("null", ""));
								c.setPicpath(jsonObject.getString("picpath").replace("null", ""));
								
								caList.add(c);
								// msg.obj is a one-element List<UserAppInfoEntity> under 1001013.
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
					// paramsArr[0] is the phone number and paramsArr[1] the id of the car to
					// unbind.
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
						// su is read before the status check, so a response without su throws
						// whatever its status.
						String su = result.getString("su").replace("null", "");
						if (0 == status) {
							// On status 0 the su text goes out under 1001016, the code
							// eleteAppCarAccount uses to post the status string "0".
							handler.obtainMessage(
									1001016,
									su).sendToTarget();
						}
					} else {
						// A null result posts 1002 with an empty text after the background failure
						// report; a non-zero status posts nothing.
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
		
		// The handler comes first and the array second, the reverse of most methods here;
		// params[0] to params[2] are user id, invitee id and remark.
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
					// Sends through HttpUtils.getEntityDelay with the extra argument 500L instead
					// of getEntity; the action name comes from Constants.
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
						// Only JSONException is caught, so any other runtime exception leaves
						// onPostExecute after the finally has run.
						try {
							int status = result.getInt("status");
							if (0 == status) {
								
								// Success posts 10412 with no obj; the receiver gets no text from
								// the server on this path.
								handler.obtainMessage(10412)
										.sendToTarget();
								
							} else {
								String message = result.getString("message");
								handler.obtainMessage(1002,
										message).sendToTarget();
							}
						} catch (JSONException e) {
							ExceptionUtil.sendJsonParseError(handler, e);
						}
					} 
				} finally {
					// dismissPD runs on every outcome, including a null result that posts nothing;
					// this method calls no showPD itself.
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
					// params[2] is sent as isagree, while the separate intIsagree argument only
					// picks the success code, so the caller passes the same value in both.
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
							if (0 == status) {
								// message is read only to require its presence; a success response
								// without it throws and goes to sendJsonParseError.
								result.getString("message");
								// intIsagree "1" posts 10413 and "2" posts 10414; any other value,
								// including null, posts nothing on success.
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
	


    public void saveAppGroupUser(Handler handler, String[] arr, String intIsagree) {
        // params[0] is the user id and params[1] the group id; the intIsagree argument is not read
        // by this task.
        AsyncTask<String, Void, JSONObject> getTask = new AsyncTask<String, Void, JSONObject>() {
            /**
             * 请求服务器
             */
            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
                    pairs.add(new BasicNameValuePair("userid", params[0]));
                    pairs.add(new BasicNameValuePair("gid", params[1]));

                    HttpEntity httpEntity = HttpUtils.getEntityDelay(
                            "http://203.0.113.1:801/api/" + Constants.URL_SAVEAPPGROUPUSER, pairs, 2, 500L);
                    InputStream inputStream = HttpUtils.getStream(httpEntity);
                    String json = StringParser.parse(inputStream);

                    // 将json转为JSONObject
                    return new JSONObject(json);
                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                }
                return null;
            }

            /**
             * 解析数据
             */
            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                try {
                    if (result != null) {
                        int status = result.getInt("status");
                        Message message = new Message();
                        // Three outcomes keyed by status: 0 posts 10011, 9 posts 10012, anything
                        // else 1002, each carrying the server message.
                        if (status == 0) {
                            String res = result.getString("message");
                            // Message.obtain takes a pooled message with no target;
                            // handler.sendMessage sets the target and queues it.
                            Message ms = Message.obtain();
                            ms.what = 10011;
                            ms.obj = res;
                            handler.sendMessage(ms);
                        } else if (status == 9) {
                            String res = result.getString("message");
                            Message ms = Message.obtain();
                            ms.what = 10012;
                            ms.obj = res;
                            handler.sendMessage(ms);
                        } else {
                            String res = result.getString("message");
                            Message ms = Message.obtain();
                            ms.what = 1002;
                            ms.obj = res;
                            handler.sendMessage(ms);
                        }
                    }
                } catch (JSONException e) {
                    ExceptionUtil.sendJsonParseError(handler, e);
                } finally {
                    // A null result posts nothing but still reaches this finally, so the dialog is
                    // dismissed.
                    TApplication.getInstance().dismissPD();
                }
            }
        };
        getTask.execute(arr);
    }

    public void delAppGroupUser(Handler handler, String[] arr, String intIsagree) {
        // params[0] is the user id and params[1] the group id; success posts 10013 and any other
        // status 1002 with the server message.
        AsyncTask<String, Void, JSONObject> getTask = new AsyncTask<String, Void, JSONObject>() {
            /**
             * 请求服务器
             */
            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
                    pairs.add(new BasicNameValuePair("userid", params[0]));
                    pairs.add(new BasicNameValuePair("gid", params[1]));

                    HttpEntity httpEntity = HttpUtils.getEntityDelay(
                            "http://203.0.113.1:801/api/" + Constants.URL_DELAPPGROUPUSER, pairs, 2, 500L);
                    InputStream inputStream = HttpUtils.getStream(httpEntity);
                    String json = StringParser.parse(inputStream);

                    // 将json转为JSONObject
                    return new JSONObject(json);
                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                }
                return null;
            }

            /**
             * 解析数据
             */
            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);

                try {
                    if (result != null) {
                        int status = result.getInt("status");
                        Message message = new Message();
                        if (status == 0) {
                            String res = result.getString("message");
                            Message ms = Message.obtain();
                            ms.what = 10013;
                            ms.obj = res;
                            handler.sendMessage(ms);
                        } else {
                            String res = result.getString("message");
                            Message ms = Message.obtain();
                            ms.what = 1002;
                            ms.obj = res;
                            handler.sendMessage(ms);

                        }
                    }
                } catch (JSONException e) {
                    ExceptionUtil.sendJsonParseError(handler, e);
                } finally {
                    TApplication.getInstance().dismissPD();
                }
            }
        };
        getTask.execute(arr);
    }

    public void delAppGroup(Handler handler, String[] arr, String intIsagree) {
        // params[0] is the id of the group to delete; success posts 10014, any other status 1002,
        // and a null result posts nothing.
        AsyncTask<String, Void, JSONObject> getTask = new AsyncTask<String, Void, JSONObject>() {
            /**
             * 请求服务器
             */
            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
                    pairs.add(new BasicNameValuePair("id", params[0]));

                    HttpEntity httpEntity = HttpUtils.getEntityDelay(
                            "http://203.0.113.1:801/api/" + Constants.URL_DELAPPGROUP, pairs, 2, 500L);
                    InputStream inputStream = HttpUtils.getStream(httpEntity);
                    String json = StringParser.parse(inputStream);

                    // 将json转为JSONObject
                    return new JSONObject(json);
                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                }
                return null;
            }

            /**
             * 解析数据
             */
            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                try {
                    if (result != null) {
                        int status = result.getInt("status");
                        Message message = new Message();
                        if (status == 0) {
                            String res = result.getString("message");
                            Message ms = Message.obtain();
                            ms.what = 10014;
                            ms.obj = res;
                            handler.sendMessage(ms);
                        } else {
                            String res = result.getString("message");
                            Message ms = Message.obtain();
                            ms.what = 1002;
                            ms.obj = res;
                            handler.sendMessage(ms);
                        }
                    }
                } catch (JSONException e) {
                    ExceptionUtil.sendJsonParseError(handler, e);
                } finally {
                    TApplication.getInstance().dismissPD();
                }
            }
        };
        getTask.execute(arr);
    }

    public void deleteAppUserFriends(Handler handler, String[] arr, String intIsagree) {
        // params[0] is the user id and params[1] the friend id, sent as vid.
        AsyncTask<String, Void, JSONObject> getTask = new AsyncTask<String, Void, JSONObject>() {
            /**
             * 请求服务器
             */
            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
                    pairs.add(new BasicNameValuePair("userid", params[0]));
                    pairs.add(new BasicNameValuePair("vid", params[1]));

                    HttpEntity httpEntity = HttpUtils.getEntityDelay(
                            "http://203.0.113.1:801/api/" + Constants.URL_DELETEAPPUSERFRIENDS, pairs, 2, 500L);
                    InputStream inputStream = HttpUtils.getStream(httpEntity);
                    String json = StringParser.parse(inputStream);

                    // 将json转为JSONObject
                    return new JSONObject(json);
                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler, e);
                }
                return null;
            }

            /**
             * 解析数据
             */
            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                try {

                    if (result != null) {
                        int status = result.getInt("status");
                        Message message = new Message();
                        // Status 0 posts 10015 and every other status 10016, both with the server
                        // message text.
                        if (status == 0) {
                            String res = result.getString("message");
                            Message ms = Message.obtain();
                            ms.what = 10015;
                            ms.obj = res;
                            handler.sendMessage(ms);
                        } else {
                            String res = result.getString("message");
                            Message ms = Message.obtain();
                            ms.what = 10016;
                            ms.obj = res;
                            handler.sendMessage(ms);
                        }
                    } else {
                        // 请求失败，无返回数据
                        Message ms = Message.obtain();
                        ms.what = 10016;
                        ms.obj = "";
                        handler.sendMessage(ms);
                    }
                } catch (JSONException e) {
                    ExceptionUtil.sendJsonParseError(handler, e);
                } finally {
                    TApplication.getInstance().dismissPD();
                }
            }
        };

        getTask.execute(arr);
    }

    /**
     * 删除关联删除自己的一个车辆
     */
    public void eleteAppCarAccount(String[] arr, final Handler handle) {
        // arr[0] is the id of the account record to delete; the handler parameter is named handle
        // here.
        AsyncTask<String, Void, JSONObject> getTask = new AsyncTask<String, Void, JSONObject>() {

            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... arrS) {
                try {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
                    pairs.add(new BasicNameValuePair("id", arrS[0]));
                    HttpEntity httpEntity = HttpUtils.getEntity("http://203.0.113.1:801/api/deleteAppCarAccountById.action", pairs,
                            2);
                    InputStream inputStream = HttpUtils.getStream(httpEntity);
                    String json = StringParser.parse(inputStream);
                    obj = new JSONObject(json);
                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handle, e);
                    return null;
                }

                return obj;
            }

            /**
             * 解析数据
             */
            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                if (result != null) {
                    try {
                        // Status is compared as text; an integer 0 in the JSON reads back as "0",
                        // so both forms match, and anything else posts nothing.
                        String stats = result.getString("status");
                        stats = stats.replace("null", "");
                        if (stats.equals("0")) {
                            Message msg = handle.obtainMessage();
                            // Posts 1001016 with the string "0" as obj, the same code deleteAppCar
                            // uses with the su text.
                            msg.what = 1001016;
                            msg.obj = stats;
                            msg.sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ExceptionUtil.sendJsonParseError(handle, e);
                    }
                }
            }
        };
        getTask.execute(arr);
    }

    public void SendMsg(String[] arr, final Handler handle) {
        AsyncTask<String, Void, JSONObject> getTask = new AsyncTask<String, Void, JSONObject>() {

            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... arrs) {
                try {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
                    // arrs[0] is the phone number that receives the code.
                    pairs.add(new BasicNameValuePair("phone", arrs[0]));
                    HttpEntity httpEntity = HttpUtils.getEntity("http://203.0.113.1:801/api/sendAuthcode.action", pairs, 2);
                    InputStream inputStream = HttpUtils.getStream(httpEntity);
                    String json = StringParser.parse(inputStream);
                    obj = new JSONObject(json);
                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handle, e);
                    return null;
                }

                return obj;
            }

            /**
             * 解析数据
             */
            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                if (result != null) {
                    try {
                        int stats = result.getInt("status");
                        // su is read before the status check; JSON null becomes an empty string.
                        String su = result.getString("su");
                        su = su.replace("null", "");
                        // Only status 0 posts, under 1001010 with su; any other status sends
                        // nothing.
                        if (stats == 0) {
                            Message msg = handle.obtainMessage();
                            msg.what = 1001010;
                            msg.obj = su;
                            msg.sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ExceptionUtil.sendJsonParseError(handle, e);
                    }
                }
            }
        };

        getTask.execute(arr);
    }

    public void findPassword(String[] arr, final Handler handle, final int value) {
        AsyncTask<String, Void, JSONObject> getTask = new AsyncTask<String, Void, JSONObject>() {

            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... arrs) {

                // value chooses the action: 0 for the password reset and 1 for registration. Any
                // other value leaves action empty, so the request goes to the bare API path and no
                // success code is posted.
                String action = "";
                switch (value) {
                    case 0:
                        action = "findPassword.action";
                        break;
                    case 1:
                        action = "registApp.action";
                        break;
                }
                try {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
                    // Both actions send the same five fields from arrs[0] to arrs[4]: phone,
                    // password, code, dept id and user name, so the array needs five entries even
                    // for a password reset.
                    pairs.add(new BasicNameValuePair("phone", arrs[0]));
                    pairs.add(new BasicNameValuePair("password", arrs[1]));
                    pairs.add(new BasicNameValuePair("code", arrs[2]));
                    pairs.add(new BasicNameValuePair("deptid", arrs[3]));
                    pairs.add(new BasicNameValuePair("username", arrs[4]));
                    HttpEntity httpEntity = HttpUtils.getEntity("http://203.0.113.1:801/api/" + action, pairs, 2);
                    InputStream inputStream = HttpUtils.getStream(httpEntity);
                    String json = StringParser.parse(inputStream);
                    obj = new JSONObject(json);
                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handle, e);
                    return null;
                }

                return obj;
            }

            /**
             * 解析数据
             */
            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                if (result != null) {
                    try {
                        int stats = result.getInt("status");
                        String su = result.getString("su");
                        su = su.replace("null", "");
                        if (stats == 0) {
                            // Status 0 posts su under 1001011 for value 0 and 1001012 for value 1.
                            switch (value) {
                                case 0:
                                    Message msg = handle.obtainMessage();
                                    msg.what = 1001011;
                                    msg.obj = su;
                                    msg.sendToTarget();
                                    break;
                                case 1:
                                    Message msg2 = handle.obtainMessage();
                                    msg2.what = 1001012;
                                    msg2.obj = su;
                                    msg2.sendToTarget();
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ExceptionUtil.sendJsonParseError(handle, e);
                    }
                }
            }
        };

        getTask.execute(arr);
    }

    // 各项数据数量
    public void getSevenDataALlNub(String[] arr, final Handler handle, final int value) {
        // arr[0] to arr[2] are user id, dept id and day count; the value argument is not read.
        // Failures use the sendConnectedTimeout2 and sendJsonParseError2 variants of
        // ExceptionUtil.
        AsyncTask<String, Void, JSONObject> getTask = new AsyncTask<String, Void, JSONObject>() {

            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... arrs) {
                try {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
                    pairs.add(new BasicNameValuePair("userid", arrs[0]));
                    pairs.add(new BasicNameValuePair("deptid", arrs[1]));
                    pairs.add(new BasicNameValuePair("day", arrs[2]));
                    HttpEntity httpEntity = HttpUtils.getEntity("http://203.0.113.1:801/api/" + "0", pairs, 2);
                    InputStream inputStream = HttpUtils.getStream(httpEntity);
                    String json = StringParser.parse(inputStream);
                    obj = new JSONObject(json);
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendConnectedTimeout2(handle, e);
                    return null;
                }

                return obj;
            }

            /**
             * 解析数据
             */
            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                if (result != null) {
                    try {
                        int stats = result.getInt("status");
                        if (stats == 0) {
                            // The four counts keep their server order: index 0 is data1count
                            // through index 3 data4count, each with JSON null turned into an empty
                            // string.
                            String[] dataNubcount = new String[4];
                            dataNubcount[0] = result.getString("data1count");
                            dataNubcount[0] = dataNubcount[0].replace("null", "");

                            dataNubcount[1] = result.getString("data2count");
                            dataNubcount[1] = dataNubcount[1].replace("null", "");

                            dataNubcount[2] = result.getString("data3count");
                            dataNubcount[2] = dataNubcount[2].replace("null", "");

                            dataNubcount[3] = result.getString("data4count");
                            dataNubcount[3] = dataNubcount[3].replace("null", "");

                            Message msg = handle.obtainMessage();
                            // Posted with what 1, so the receiving handler must not share that
                            // code with another use.
                            msg.what = 1;
                            msg.obj = dataNubcount;
                            msg.sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ExceptionUtil.sendJsonParseError2(handle, e);
                    }
                }
            }
        };

        getTask.execute(arr);
    }

    // mile 里程    avgspeed 平均速度    alarmnumber 报警量  runtime 当月时间
    public void getMonthDataAllData(String[] arr, final Handler handle, final int value) {

        AsyncTask<String, Void, JSONObject> getTask = new AsyncTask<String, Void, JSONObject>() {


            private JSONObject obj;

            // Filled on the worker thread from value before the request; a value outside 0 to 3
            // leaves it empty and the request goes to the bare API path.
            String sevenDataActionSwitch = "";

            @Override
            protected JSONObject doInBackground(String... arrs) {
                switch (value) {
                    case 0:
                        sevenDataActionSwitch = "getMileList.action";
                        break;
                    case 1:
                        sevenDataActionSwitch = "getAvgSpeedList.action";
                        break;
                    case 2:
                        sevenDataActionSwitch = "getAlarmNumList.action";
                        break;
                    case 3:
                        sevenDataActionSwitch = "getRuntimeList.action";
                        break;
                }
                try {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new BasicNameValuePair("ak", "YOUR_MONTH_DATA_ACCESS_KEY"));
                    // arr[0] is the car id, arr[1] and arr[2] the start and end times.
                    pairs.add(new BasicNameValuePair("carid", arrs[0]));
                    pairs.add(new BasicNameValuePair("stime", arrs[1]));
                    pairs.add(new BasicNameValuePair("etime", arrs[2]));
                    HttpEntity httpEntity = HttpUtils.getEntity("http://203.0.113.1:801/api/" + sevenDataActionSwitch, pairs,
                            2);
                    InputStream inputStream = HttpUtils.getStream(httpEntity);
                    String json = StringParser.parse(inputStream);
                    obj = new JSONObject(json);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A null handle is tolerated throughout this method; every send is guarded.
                    if (handle != null) {
                        ExceptionUtil.sendConnectedTimeout(handle, e);
                    }

                    return null;
                }

                return obj;
            }

            /**
             * 解析数据
             */
            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                if (result != null) {
                    try {
                        int stats = result.getInt("status");
                        if (stats == 0) {
                            // 有数据
                            String createTimeSum = "";
                            List<CarMonthListDataEntity> carMonthListDataEntityL = new ArrayList<CarMonthListDataEntity>();

                            JSONArray dataArr = result.getJSONArray("data");

                            // An empty data array is handled like a non-zero status: 1002 with an
                            // empty text.
                            if (dataArr.length() > 0) {
                                // 有实际数据
                                for (int i = 0; i < dataArr.length(); i++) {
                                    JSONObject jSONObject = dataArr.getJSONObject(i);
                                    CarMonthListDataEntity carMonthListDataEntity = new CarMonthListDataEntity();
                                    // createTimeSum is reused as a scratch string, first for the
                                    // date and then for the chosen metric.
                                    createTimeSum = jSONObject.getString("createtime");
                                    carMonthListDataEntity.setCreatetime(createTimeSum.replace("null", ""));

                                    // value decides which single metric is filled per row: 0 mile,
                                    // 1 avgspeed, 2 alarmnumber as an int, 3 runtime. For value 0
                                    // a JSON null mile reads as "null" and is replaced with "0.0",
                                    // so the chart gets a zero instead of an empty value.
                                    switch (value) {
                                        case 0:
                                            createTimeSum = jSONObject.getString("mile");
                                            createTimeSum = createTimeSum.replace("null", "0.0");
                                            carMonthListDataEntity.setMonthMile(createTimeSum);
                                            break;
                                        case 1:
                                            createTimeSum = jSONObject.getString("avgspeed");
                                            createTimeSum = createTimeSum.replace("null", "0.0");
                                            carMonthListDataEntity.setAvgspeed(createTimeSum);
                                            break;
                                        case 2:
                                            // getInt throws for a missing or non-numeric
                                            // alarmnumber, which aborts the whole list and sends
                                            // the parse-error report.
                                            carMonthListDataEntity.setAlarmnumber(jSONObject.getInt("alarmnumber"));
                                            break;
                                        case 3:
                                            String createRuntimeSum = jSONObject.getString("runtime");
                                            createRuntimeSum = createRuntimeSum.replace("null", "0.0");
                                            carMonthListDataEntity.setRuntime(createRuntimeSum);
                                            break;
                                    }
                                    carMonthListDataEntityL.add(carMonthListDataEntity);
                                }

                                if (handle != null) {
                                    Message msg = handle.obtainMessage();
                                    // msg.obj is a List<CarMonthListDataEntity> with one row per
                                    // date, under 1009011.
                                    msg.what = 1009011;
                                    msg.obj = carMonthListDataEntityL;
                                    msg.sendToTarget();
                                }

                            } else {
                                // 无实际数据
                                if (handle != null) {
                                    Message msg = handle.obtainMessage();
                                    msg.what = 1002;
                                    msg.obj = "";
                                    msg.sendToTarget();
                                }
                            }
                        } else {
                            // 无数据
                            if (handle != null) {
                                Message msg = handle.obtainMessage();
                                msg.what = 1002;
                                msg.obj = "";
                                msg.sendToTarget();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (handle != null) {
                            ExceptionUtil.sendJsonParseError(handle, e);
                        }
                    }
                }
            }
        };

        getTask.execute(arr);
    }

    /**
     * 同步联系人
     */
    public int updateContacts(String name, String phone, String tel, String group, String company) {
        // Runs on the calling thread instead of in an AsyncTask and returns the count directly:
        // num on status 0, -1 on a non-zero status or any exception. optInt gives 0 when num is
        // missing, so a status-0 response without num returns 0, not -1.
        int thisResuleInt = -1;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            NameValuePair keyPair = new BasicNameValuePair("ak", "YOUR_ACCESS_KEY");
            params.add(keyPair);
            // The user id comes from the static Constants.Userid, so it has to be set before this
            // is called.
            NameValuePair pair1 = new BasicNameValuePair("userid", Constants.Userid);
            params.add(pair1);
            NameValuePair pair2 = new BasicNameValuePair("name", name);
            params.add(pair2);
            NameValuePair pair3 = new BasicNameValuePair("phone", phone);
            params.add(pair3);
            NameValuePair pair4 = new BasicNameValuePair("tel", tel);
            params.add(pair4);
            NameValuePair pair5 = new BasicNameValuePair("groups", group);
            params.add(pair5);
            NameValuePair pair6 = new BasicNameValuePair("company", company);
            params.add(pair6);

            HttpEntity en = HttpUtils.getEntity("http://203.0.113.1:801/api/sysContacts.action", params,
                    2);
            InputStream is = HttpUtils.getStream(en);
            String json = StringParser.parse(is);
            final JSONObject obj = new JSONObject(json);

            if (obj != null) {
                int status = obj.getInt("status");
                if (status == 0) {
                    int num = obj.optInt("num");
                    thisResuleInt = num;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            thisResuleInt = -1;
        }
        return thisResuleInt;
    }



	/**
	 * 获取  消息邀请列表
	 */
	public void getUserInviteList(String[] paramsArr,final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			// A compile-time constant, which is why a static field is allowed inside this
			// anonymous class.
			private static final String URL_LOCATION_PATH = "http://203.0.113.26:801/api/getAppUserInviteList.action";
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> p = new ArrayList<NameValuePair>();
					p.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
					// params[0] is the current user id.
					p.add(new BasicNameValuePair("userid", params[0])); //当前用户标识
					//初始化请求参数
					HttpEntity httpEntity = HttpUtils.getEntity(URL_LOCATION_PATH, p, 2);
					//发送请求获取返回消息流
					InputStream in = HttpUtils.getStream(httpEntity);
					String jsonS = StringParser.parse(in);
					obj = new JSONObject(jsonS);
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
							JSONArray dtr = result.getJSONArray("data");
							// An empty data array is reported through
							// ResponseUtil.sendErrorMessage with the server message, the same path
							// as a non-zero status.
							if (dtr != null && dtr.length() > 0) {
								int j = 0;
								List<ChatNewFreideEntity> carFaultInfoL = new ArrayList<ChatNewFreideEntity>();
								while (j < dtr.length()) {
									// getJSONObject sits outside the inner try, so a non-object
									// entry aborts the whole list; field errors inside the try
									// only drop that entry, and j still advances.
									JSONObject jsonDtrOt = dtr.getJSONObject(j);
									ChatNewFreideEntity carFaultInfo = new ChatNewFreideEntity();
									try {
										carFaultInfo.setInvitetime(jsonDtrOt.getString("invitetime").replace("null", ""));
										carFaultInfo.setUserid(jsonDtrOt.getString("userid").replace("null", ""));
										carFaultInfo.setVid(jsonDtrOt.getString("vid").replace("null", ""));
										carFaultInfo.setUserid(jsonDtrOt.getString("userid").replace("null", ""));
										carFaultInfo.setRemark(jsonDtrOt.getString("remark").replace("null", ""));
										carFaultInfo.setGender(jsonDtrOt.getString("gender").replace("null", ""));
										carFaultInfo.setId(jsonDtrOt.getString("id").replace("null", ""));
										carFaultInfo.setLoginname(jsonDtrOt.getString("loginname").replace("null", ""));
										carFaultInfo.setName(jsonDtrOt.getString("name").replace("null", ""));
										// As elsewhere, the nickname is cleared only when it is
										// exactly null.
										carFaultInfo.setNickname(jsonDtrOt.getString("nickname").replaceAll("^null$", ""));
										carFaultInfo.setPicpath(jsonDtrOt.getString("picpath").replace("null", ""));
										carFaultInfoL.add(carFaultInfo);
									} catch (Exception e) {
										e.printStackTrace();
									}
									j++;
								}
								// msg.obj is a List<ChatNewFreideEntity> under 100943.
								handler.obtainMessage(100943,carFaultInfoL).sendToTarget();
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
					}
				}
			}
		}.execute(paramsArr);
	}
	
	/**
	 * 获取  聊天群
	 */
	public void getCreateGroupList(String[] paramsArr,final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			// Compile-time constant, allowed as a static field of the anonymous class.
			private static final String URL_LOCATION_PATH = "http://203.0.113.26:801/api/getCreateGroupList.action";
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> p = new ArrayList<NameValuePair>();
					p.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
					// params[0] is the current user id whose created groups are listed.
					p.add(new BasicNameValuePair("userid", params[0])); //当前用户标识
					//初始化请求参数
					HttpEntity httpEntity = HttpUtils.getEntity(URL_LOCATION_PATH, p, 2);
					//发送请求获取返回消息流
					InputStream in = HttpUtils.getStream(httpEntity);
					String jsonS = StringParser.parse(in);
					obj = new JSONObject(jsonS);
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
							JSONArray dtr = result.getJSONArray("data");
							if (dtr != null && dtr.length() > 0) {
								int j = 0;
								List<ChatSearFriend> carFaultInfoL = new ArrayList<ChatSearFriend>();
								while (j < dtr.length()) {
									// A non-object entry aborts the loop; a missing field only
									// drops that entry.
									JSONObject jsonDtrOt = dtr.getJSONObject(j);
									ChatSearFriend carFaultInfo = new ChatSearFriend();
									try {
										carFaultInfo.setGroupid(jsonDtrOt.getString("id").replace("null", "")); //群组标识
										carFaultInfo.setGroupuserid(jsonDtrOt.getString("userid").replace("null", "")); //创建用户标志
										carFaultInfo.setGroupname(jsonDtrOt.getString("groupname").replace("null", "")); //群组名称
										carFaultInfo.setAddr(jsonDtrOt.getString("addr").replace("null", ""));//组群创建地址
										carFaultInfo.setLng(jsonDtrOt.getString("lng").replace("null", "")); //即时经度
										carFaultInfo.setLat(jsonDtrOt.getString("lat").replace("null", "")); //即时纬度
										carFaultInfo.setDescribe(jsonDtrOt.getString("describe").replace("null", "")); //群描述
										carFaultInfo.setTag(jsonDtrOt.getString("tag").replace("null", ""));//群标签
										carFaultInfo.setGrouplogo(jsonDtrOt.getString("grouplogo").replace("null", "")); //群头像
										carFaultInfo.setGroupcreatetime(jsonDtrOt.getString("createtime").replace("null", "")); //群创建时间

										carFaultInfoL.add(carFaultInfo);
									} catch (Exception e) {
										e.printStackTrace();
									}
									j++;
								}
								// Success posts a List<ChatSearFriend> under 100951; empty data
								// and error status go through sendErrorMessageChatGroup with
								// 10241, so the receiver can tell this list's errors from the
								// joined-groups list.
								handler.obtainMessage(100951,carFaultInfoL).sendToTarget();
							} else {
								String message = result.getString("message");
								ResponseUtil.sendErrorMessageChatGroup(handler, message,10241);
							}
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessageChatGroup(handler, message,10241);
						}
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
		}.execute(paramsArr);
	}
	
	
	/**
	 * 获取  参与群
	 */
	public void getJoinGroupList(String[] paramsArr,final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			private static final String URL_LOCATION_PATH = "http://203.0.113.26:801/api/getJoinGroupList.action";
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> p = new ArrayList<NameValuePair>();
					p.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
					// params[0] is the current user id whose joined groups are listed.
					p.add(new BasicNameValuePair("userid", params[0])); //当前用户标识
					//初始化请求参数
					HttpEntity httpEntity = HttpUtils.getEntity(URL_LOCATION_PATH, p, 2);
					//发送请求获取返回消息流
					InputStream in = HttpUtils.getStream(httpEntity);
					String jsonS = StringParser.parse(in);
					obj = new JSONObject(jsonS);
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
							JSONArray dtr = result.getJSONArray("data");
							if (dtr != null && dtr.length() > 0) {
								int j = 0;
								List<ChatSearFriend> carFaultInfoL = new ArrayList<ChatSearFriend>();
								while (j < dtr.length()) {
									JSONObject jsonDtrOt = dtr.getJSONObject(j);
									ChatSearFriend carFaultInfo = new ChatSearFriend();
									try {
										carFaultInfo.setGroupid(jsonDtrOt.getString("id").replace("null", "")); //群组标识
										carFaultInfo.setGroupuserid(jsonDtrOt.getString("userid").replace("null", "")); //创建用户标志
										carFaultInfo.setGroupname(jsonDtrOt.getString("groupname").replace("null", "")); //群组名称
										carFaultInfo.setAddr(jsonDtrOt.getString("addr").replace("null", ""));//组群创建地址
										carFaultInfo.setLng(jsonDtrOt.getString("lng").replace("null", "")); //即时经度
										carFaultInfo.setLat(jsonDtrOt.getString("lat").replace("null", "")); //即时纬度
										carFaultInfo.setDescribe(jsonDtrOt.getString("describe").replace("null", "")); //群描述
										carFaultInfo.setTag(jsonDtrOt.getString("tag").replace("null", ""));//群标签
										carFaultInfo.setGrouplogo(jsonDtrOt.getString("grouplogo").replace("null", "")); //群头像
										carFaultInfo.setGroupcreatetime(jsonDtrOt.getString("createtime").replace("null", "")); //群创建时间

										carFaultInfoL.add(carFaultInfo);
									} catch (Exception e) {
										e.printStackTrace();
									}
									j++;
								}
								// Success posts under 100952 and errors use 10242, the pair that
								// separates this list from getCreateGroupList.
								handler.obtainMessage(100952,carFaultInfoL).sendToTarget();
							} else {
								String message = result.getString("message");
								ResponseUtil.sendErrorMessageChatGroup(handler, message,10242);
							}
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessageChatGroup(handler, message,10242);
						}
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
		}.execute(paramsArr);
	}
	
	
	/**
	 * 获取  搜索 用户列表
	 */
	public void getChatSearchlistInfo(String[] paramsArr,final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			private static final String URL_LOCATION_PATH = "http://203.0.113.26:801/api/getAppUserList.action";
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> p = new ArrayList<NameValuePair>();
					p.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
					// params[0] is the search text, params[1] the page number and params[2] the
					// page size.
					p.add(new BasicNameValuePair("searchtext", params[0]));
					p.add(new BasicNameValuePair("currentpage", params[1]));
					p.add(new BasicNameValuePair("everypage", params[2]));
					//初始化请求参数
					HttpEntity httpEntity = HttpUtils.getEntity(URL_LOCATION_PATH, p, 2);
					//发送请求获取返回消息流
					InputStream in = HttpUtils.getStream(httpEntity);
					String jsonS = StringParser.parse(in);
					obj = new JSONObject(jsonS);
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
							JSONArray dtr = result.getJSONArray("data");
							// totalCount has JSON null removed while totalPages is kept as read,
							// so a null page count arrives as the text "null".
							String totalCount = result.getString("totalCount").replace("null", "");
							String totalPages = result.getString("totalPages");
							if (dtr != null && dtr.length() > 0) {
								int j = 0;
								List<ChatSearFriend> carFaultInfoL = new ArrayList<ChatSearFriend>();
								while (j < dtr.length()) {
									JSONObject jsonDtrOt = dtr.getJSONObject(j);
									ChatSearFriend carFaultInfo = new ChatSearFriend();
									try {
										carFaultInfo.setPicpath(jsonDtrOt.getString("picpath").replace("null", ""));
										carFaultInfo.setId(jsonDtrOt.getString("id").replace("null", ""));
										carFaultInfo.setLoginname(jsonDtrOt.getString("loginname").replace("null", ""));
										carFaultInfo.setName(jsonDtrOt.getString("name").replace("null", ""));
										carFaultInfo.setNickname(jsonDtrOt.getString("nickname").replaceAll("^null$", ""));
										// Both totals are copied onto every result so the receiver
										// can page from any row.
										carFaultInfo.setTotalPages(totalPages);
										carFaultInfo.setTotalCount(totalCount);

										carFaultInfoL.add(carFaultInfo);
									} catch (Exception e) {
										e.printStackTrace();
									}
									j++;
								}
								// Posted under 100940, the same code the group search uses, so the
								// receiver tells users from groups by which fields are set.
								handler.obtainMessage(100940,carFaultInfoL).sendToTarget();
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
					}
				}
			}
		}.execute(paramsArr);
	}
	
	
	/**
	 * 获取  搜索 群组列表
	 */
	public void getChatAppUserFriendsList(String[] paramsArr,final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			private static final String URL_LOCATION_PATH = "http://203.0.113.26:801/api/getAppGroupList.action";
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> p = new ArrayList<NameValuePair>();
					p.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
					// Same three inputs as the user search: search text, page number and page
					// size.
					p.add(new BasicNameValuePair("searchtext", params[0]));
					p.add(new BasicNameValuePair("currentpage", params[1]));
					p.add(new BasicNameValuePair("everypage", params[2]));
					//初始化请求参数
					HttpEntity httpEntity = HttpUtils.getEntity(URL_LOCATION_PATH, p, 2);
					//发送请求获取返回消息流
					InputStream in = HttpUtils.getStream(httpEntity);
					String jsonS = StringParser.parse(in);
					obj = new JSONObject(jsonS);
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
							JSONArray dtr = result.getJSONArray("data");
							String totalCount = result.getString("totalCount").replace("null", "");
							String totalPages = result.getString("totalPages");
							if (dtr != null && dtr.length() > 0) {
								int j = 0;
								List<ChatSearFriend> carFaultInfoL = new ArrayList<ChatSearFriend>();
								while (j < dtr.length()) {
									JSONObject jsonDtrOt = dtr.getJSONObject(j);
									ChatSearFriend carFaultInfo = new ChatSearFriend();
									try {
										carFaultInfo.setGroupid(jsonDtrOt.getString("id").replace("null", "")); //群组标识
										carFaultInfo.setGroupuserid(jsonDtrOt.getString("userid").replace("null", "")); //创建用户标志
										carFaultInfo.setGroupname(jsonDtrOt.getString("groupname").replace("null", "")); //群组名称
										carFaultInfo.setAddr(jsonDtrOt.getString("addr").replace("null", ""));//组群创建地址
										carFaultInfo.setLng(jsonDtrOt.getString("lng").replace("null", "")); //即时经度
										carFaultInfo.setLat(jsonDtrOt.getString("lat").replace("null", "")); //即时纬度
										carFaultInfo.setDescribe(jsonDtrOt.getString("describe").replace("null", "")); //群描述
										carFaultInfo.setTag(jsonDtrOt.getString("tag").replace("null", ""));//群标签
										carFaultInfo.setGrouplogo(jsonDtrOt.getString("grouplogo").replace("null", "")); //群头像
										carFaultInfo.setGroupcreatetime(jsonDtrOt.getString("createtime").replace("null", "")); //群创建时间

										carFaultInfo.setTotalPages(totalPages);
										carFaultInfo.setTotalCount(totalCount);
										
										carFaultInfoL.add(carFaultInfo);
									} catch (Exception e) {
										e.printStackTrace();
									}
									j++;
								}
								// Shares 100940 with the user search; group rows fill groupid,
								// groupname and the other group fields instead of user fields.
								handler.obtainMessage(100940,carFaultInfoL).sendToTarget();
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
					}
				}
			}
		}.execute(paramsArr);
	}
	
	
	/**
	 * 获取   分页的 好友列表
	 */
	public void getChatGoodFriendList(String[] paramsArr,final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			private static final String URL_LOCATION_PATH = "http://203.0.113.26:801/api/getAppUserFriendsList.action";
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> p = new ArrayList<NameValuePair>();
					p.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
					// params[0] is the user id, then page number and page size.
					p.add(new BasicNameValuePair("userid", params[0])); //当前用户标识
					p.add(new BasicNameValuePair("currentpage", params[1]));
					p.add(new BasicNameValuePair("everypage", params[2]));
					//初始化请求参数
					HttpEntity httpEntity = HttpUtils.getEntity(URL_LOCATION_PATH, p, 2);
					//发送请求获取返回消息流
					InputStream in = HttpUtils.getStream(httpEntity);
					String jsonS = StringParser.parse(in);
					obj = new JSONObject(jsonS);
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
							JSONArray dtr = result.getJSONArray("data");
							String totalCount = result.getString("totalCount").replace("null", "");
							String totalPages = result.getString("totalPages");
							if (dtr != null && dtr.length() > 0) {
								int j = 0;
								List<ChatSearFriend> carFaultInfoL = new ArrayList<ChatSearFriend>();
								while (j < dtr.length()) {
									JSONObject jsonDtrOt = dtr.getJSONObject(j);
									ChatSearFriend carFaultInfo = new ChatSearFriend();
									try {
										carFaultInfo.setGender(jsonDtrOt.getString("gender").replace("null", ""));
										carFaultInfo.setLoginname(jsonDtrOt.getString("loginname").replace("null", ""));
										carFaultInfo.setName(jsonDtrOt.getString("name").replace("null", ""));
										carFaultInfo.setNickname(jsonDtrOt.getString("nickname").replaceAll("^null$", ""));
										carFaultInfo.setPicpath(jsonDtrOt.getString("picpath").replace("null", ""));
										carFaultInfo.setUserid(jsonDtrOt.getString("userid").replace("null", ""));
										carFaultInfo.setVid(jsonDtrOt.getString("vid").replace("null", ""));
										
										carFaultInfo.setTotalPages(totalPages);
										carFaultInfo.setTotalCount(totalCount);
										
										carFaultInfoL.add(carFaultInfo);
									} catch (Exception e) {
										e.printStackTrace();
									}
									j++;
								}
								// msg.obj is a List<ChatSearFriend> of friends under 100946; an
								// empty page is reported as an error with the server message.
								handler.obtainMessage(100946,carFaultInfoL).sendToTarget();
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
					}
				}
			}
		}.execute(paramsArr);
	}
	
	
	/**
	 * 获取  聊天 搜索 用户详情详细信息
	 */
	public void getChatSearDetailsInfo(String[] paramsArr,final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			private static final String URL_LOCATION_PATH = "http://203.0.113.26:801/api/getAppUserDetails.action";
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> p = new ArrayList<NameValuePair>();
					p.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
					// params[0] is the id of the user whose details are fetched.
					p.add(new BasicNameValuePair("id", params[0]));
					//初始化请求参数
					HttpEntity httpEntity = HttpUtils.getEntity(URL_LOCATION_PATH, p, 2);
					//发送请求获取返回消息流
					InputStream in = HttpUtils.getStream(httpEntity);
					String jsonS = StringParser.parse(in);
					obj = new JSONObject(jsonS);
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
								JSONObject dtr = result.getJSONObject("data");
								if (dtr != null && dtr.length() > 0) {
									List<ChatFreideDet> carFaultInfoL = new ArrayList<ChatFreideDet>();
									ChatFreideDet carFaultInfo = new ChatFreideDet();
									// A missing field is caught here and leaves the list empty,
									// yet the list is still posted, so the receiver can get an
									// empty list under 100941.
									try {
										carFaultInfo.setId(dtr.getString("id").replace("null", ""));
										carFaultInfo.setLoginname(dtr.getString("loginname").replace("null", ""));
										carFaultInfo.setPassword(dtr.getString("password").replace("null", ""));
										carFaultInfo.setNickname(dtr.getString("nickname").replaceAll("^null$", ""));
										carFaultInfo.setName(dtr.getString("name").replace("null", ""));
										carFaultInfo.setGender(dtr.getString("gender").replace("null", ""));
										carFaultInfo.setRegion(dtr.getString("region").replace("null", ""));
										carFaultInfo.setBirthday(dtr.getString("birthday").replace("null", ""));
										carFaultInfo.setQq(dtr.getString("qq").replace("null", ""));
										carFaultInfo.setEmail(dtr.getString("email").replace("null", ""));
										carFaultInfo.setPhone(dtr.getString("phone").replace("null", ""));
										carFaultInfo.setPhone1(dtr.getString("phone1").replace("null", ""));
										carFaultInfo.setCreatetime(dtr.getString("createtime").replace("null", ""));
										carFaultInfo.setPicpath(dtr.getString("picpath").replace("null", ""));

										carFaultInfoL.add(carFaultInfo);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Code 100941 is also what getChatSaveAppGroup posts with the
									// text "成功", so a shared receiver checks the type of msg.obj.
									handler.obtainMessage(100941,carFaultInfoL).sendToTarget();
								} else {
									String message = result.getString("message");
									ResponseUtil.sendErrorMessage(handler, message);
								}
							} else {
								String message = result.getString("message");
								ResponseUtil.sendErrorMessage(handler, message);
							}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				}
			}
		}.execute(paramsArr);
	}
	
	



	//群聊,聚群
	public void getChatSaveAppGroup(final String[] paramsArr,final Handler handler){
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
					paramsList.add(new BasicNameValuePair("ak","YOUR_API_KEY"));
					// params[0] to params[5] are user id, group name, address, longitude, latitude
					// and the file data sent as filearr.
					paramsList.add(new BasicNameValuePair("userid",params[0]));
					paramsList.add(new BasicNameValuePair("groupname",params[1]));
					paramsList.add(new BasicNameValuePair("addr",params[2]));
					paramsList.add(new BasicNameValuePair("lng",params[3]));
					paramsList.add(new BasicNameValuePair("lat",params[4]));
					paramsList.add(new BasicNameValuePair("filearr",params[5]));
					String url = "http://203.0.113.26:801/api/saveAppGroup.action";
					HttpEntity entity = HttpUtils.getEntity(url,paramsList,2);
					InputStream inStream = HttpUtils.getStream(entity);
					String jsonStr = StringParser.parse(inStream);
					obj = new JSONObject(jsonStr);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler,e);
					return null;
				}
				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if(null != result){
						int status = result.getInt("status");
						if (status == 0) {
							// Success posts the fixed text "成功" under 100941, the same code the
							// user-detail lookup uses for its list.
							handler.obtainMessage(100941, "成功")
									.sendToTarget();
						}else{
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					}else{
						String message = "没有数据";
						ResponseUtil.sendErrorMessage(handler, message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				}
			}
		}.execute(paramsArr);
	}

	public void getSaveBreakAppInfo(final String[] paramsArr,final Handler handler){
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
					paramsList.add(new BasicNameValuePair("ak","YOUR_API_KEY"));
					// params[0] to params[11] are sent in order; all twelve entries must be
					// present even when some are empty.
					paramsList.add(new BasicNameValuePair("phone",params[0]));
					paramsList.add(new BasicNameValuePair("carnumber",params[1]));
					paramsList.add(new BasicNameValuePair("framenumber",params[2]));
					paramsList.add(new BasicNameValuePair("enginenumber",params[3]));
					paramsList.add(new BasicNameValuePair("name",params[4]));
					paramsList.add(new BasicNameValuePair("drivercrednum",params[5]));
					paramsList.add(new BasicNameValuePair("cartype",params[6]));
					paramsList.add(new BasicNameValuePair("usertype",params[7]));
					paramsList.add(new BasicNameValuePair("address",params[8]));
					paramsList.add(new BasicNameValuePair("city",params[9]));
					paramsList.add(new BasicNameValuePair("picname",params[10]));
					paramsList.add(new BasicNameValuePair("filearr",params[11]));
					String url = "http://203.0.113.26:801/api/saveBreakAppInfo.action";
					HttpEntity entity = HttpUtils.getEntity(url,paramsList,2);
					InputStream inStream = HttpUtils.getStream(entity);
					String jsonStr = StringParser.parse(inStream);
					obj = new JSONObject(jsonStr);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler,e);
					return null;
				}
				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if(null != result){
						int status = result.getInt("status");
						if (status == 0) {
							// Success posts "成功" under 100441; a non-zero status forwards the
							// server message through ResponseUtil.
							handler.obtainMessage(100441, "成功")
									.sendToTarget();
						}else{
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					}else{
						String message = "没有数据";
						ResponseUtil.sendErrorMessage(handler, message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtil.sendJsonParseError(handler, e);
				}
			}
		}.execute(paramsArr);
	}
    public void getAlarmTypeList(final String[] paramsArr, final Handler handler){
        app.showPD(context, R.string.msg_req);
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
                    paramsList.add(new BasicNameValuePair("ak","YOUR_API_KEY"));
                    // params[0] is the user id and params[1] the user type.
                    paramsList.add(new BasicNameValuePair("userid",params[0]));
                    paramsList.add(new BasicNameValuePair("usertype",params[1]));
                    String url = "http://203.0.113.26:801/api/getAlarmOnOffstateList.action";
                    HttpEntity entity = HttpUtils.getEntity(url,paramsList,2);
                    InputStream inStream = HttpUtils.getStream(entity);
                    String jsonStr = StringParser.parse(inStream);
                    obj = new JSONObject(jsonStr);
                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler,e);
                    return null;
                }
                return obj;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                try {
                    if(null != result){
                        int status = result.getInt("status");
                        if (status == 0) {
                            // optJSONArray returns null when list is missing, and toString on it
                            // then throws into the parse-error path; GsonUtil maps each element
                            // onto AlarmType.
                            List<AlarmType> list = GsonUtil.fromJsonList(result.optJSONArray("list").toString(), AlarmType.class);
                            handler.obtainMessage(10001100, list).sendToTarget();
                        }else{
                            String message = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, message);
                        }
                    }else{
                        String message = "没有数据";
                        ResponseUtil.sendErrorMessage(handler, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);
                }finally{
	            	app.dismissPD();
	            }
            }
        }.execute(paramsArr);
    }
    
    public void updateAlarmOnOffstate (final String[] paramsArr, final Handler handler){
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                // paramsArr[0] to paramsArr[3] are user id, user type, alarm type and on/off
                // state; indexes 2 and 3 also pick the result codes, so they must be non-null.
                try {
                    List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
                    paramsList.add(new BasicNameValuePair("ak","YOUR_API_KEY"));
                    paramsList.add(new BasicNameValuePair("userid",params[0]));
                    paramsList.add(new BasicNameValuePair("usertype",params[1]));
                    paramsList.add(new BasicNameValuePair("alarmtype",params[2]));
                    paramsList.add(new BasicNameValuePair("onoffstate",params[3]));
                    String url = "http://203.0.113.26:801/api/updateAlarmOnOffstate.action";
                    HttpEntity entity = HttpUtils.getEntity(url,paramsList,2);
                    InputStream inStream = HttpUtils.getStream(entity);
                    String jsonStr = StringParser.parse(inStream);
                    obj = new JSONObject(jsonStr);
                } catch (Exception e) {
                	// Failures here go through sendErrorMsg instead of ExceptionUtil, and the null
                	// return makes onPostExecute send a second error with "没有数据".
                	sendErrorMsg(handler, paramsArr, e.getMessage());
                	return null;
                }
                return obj;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                try {
                    if(null != result){
                        int status = result.getInt("status");
                        if (status == 0) {
                        	// Two switches pick one of four success codes: alarm type "0" with
                        	// state "1" posts 10001110, "0" with another state 10001120, another
                        	// type with "1" 10001130, and another type with another state
                        	// 10001140.
                        	if(paramsArr[2].equals("0")){
	                        	if(paramsArr[3].equals("1")){
	                        		handler.obtainMessage(10001110, "设置成功").sendToTarget();
	                        	}else{
	                        		handler.obtainMessage(10001120, "设置成功").sendToTarget();
	                        	}
                        	}else{
                        		if(paramsArr[3].equals("1")){
	                        		handler.obtainMessage(10001130, "设置成功").sendToTarget();
	                        	}else{
	                        		handler.obtainMessage(10001140, "设置成功").sendToTarget();
	                        	}
                        	}
                        }else{
                            String message = result.getString("message");
                            sendErrorMsg(handler, paramsArr, message);
                        }
                    }else{
                        String message = "没有数据";
                        sendErrorMsg(handler, paramsArr, message);
                    }
                } catch (Exception e) {
                	e.printStackTrace();
                	// Any parse or runtime failure is reported with the fixed text "设置失败" through
                	// the same four-way choice.
                	sendErrorMsg(handler, paramsArr, "设置失败");
                }
            }
        }.execute(paramsArr);

    }
    
    /**
     * Mirrors the success choice with the failure codes: alarm type "0" with state "1" gives
     * 10001150, "0" otherwise 10001160, another type with "1" 10001170, otherwise 10001180. Called
     * from the worker thread as well as the UI thread; obtainMessage and sendToTarget queue onto
     * the handler's own looper either way.
     */
    private void sendErrorMsg(final Handler handler, final String[] paramsArr, String message) {
    	if(paramsArr[2].equals("0")){
        	if(paramsArr[3].equals("1")){
        		handler.obtainMessage(10001150, message).sendToTarget();
        	}else{
        		handler.obtainMessage(10001160, message).sendToTarget();
        	}
    	}else{
    		if(paramsArr[3].equals("1")){
        		handler.obtainMessage(10001170, message).sendToTarget();
        	}else{
        		handler.obtainMessage(10001180, message).sendToTarget();
        	}
    	}
	}

	public void getAlarmCount(final String[] paramsArr, final Handler handler){
        app.showPD(context, R.string.msg_req);
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
                    // Reads the captured paramsArr instead of params; both are the same array
                    // because it is passed to execute.
                    paramsList.add(new BasicNameValuePair("carid",paramsArr[0]));
                    paramsList.add(new BasicNameValuePair("ak","YOUR_API_KEY"));
                    String url = "http://203.0.113.26:801/api/getCarAlarmTypelist.action";
                    HttpEntity entity = HttpUtils.getEntity(url,paramsList,2);
                    InputStream inStream = HttpUtils.getStream(entity);
                    String jsonStr = StringParser.parse(inStream);
                    obj = new JSONObject(jsonStr);
                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler,e);
                    return null;
                }
                return obj;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                try {
                    if(null != result){
                        int status = result.getInt("status");
                        if (status == 0) {
                            // msg.obj is a List<AlarmBean> mapped by GsonUtil; a missing list key
                            // throws into the parse-error path.
                            List<AlarmBean> list = GsonUtil.fromJsonList(result.optJSONArray("list").toString(), AlarmBean.class);
                            handler.obtainMessage(10001200, list).sendToTarget();
                        }else{
                            String message = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, message);
                        }
                    }else{
                        String message = "没有数据";
                        ResponseUtil.sendErrorMessage(handler, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);
                }finally{
	            	app.dismissPD();
	            }
            }
        }.execute(paramsArr);
    }
    /**
     * usertype picks the endpoint and the meaning of paramsArr[0]: 1 sends it as userid with
     * paramsArr[4] as terminal to the company list, 2 sends it as carid to the car list. Any other
     * value leaves the URL empty and the request fails in HttpUtils.
     */
    public void getAlarmDetail(final String[] paramsArr,final int usertype, final Handler handler){
        app.showPD(context, R.string.msg_req);
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                	String url = "";
                    List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
                    paramsList.add(new BasicNameValuePair("ak","YOUR_API_KEY"));
                    // paramsArr[1] to paramsArr[3] are page size, page number and alarm type for
                    // both user types.
                    paramsList.add(new BasicNameValuePair("everypage",paramsArr[1]));
                    paramsList.add(new BasicNameValuePair("currentpage",paramsArr[2]));
                    paramsList.add(new BasicNameValuePair("alarmtype",paramsArr[3]));
                    if(usertype == 1)
                    {
                        paramsList.add(new BasicNameValuePair("userid",paramsArr[0]));
                        paramsList.add(new BasicNameValuePair("terminal",paramsArr[4]));
                        url =  "http://203.0.113.26:801/api/getCompanyAlarmlist.action";
                    }else if(usertype == 2){
                        paramsList.add(new BasicNameValuePair("carid",paramsArr[0]));
                        url =  "http://203.0.113.26:801/api/getCarAlarmlist.action";
                    }
                    HttpEntity entity = HttpUtils.getEntity(url,paramsList,2);
                    InputStream inStream = HttpUtils.getStream(entity);
                    String jsonStr = StringParser.parse(inStream);
                    obj = new JSONObject(jsonStr);
                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler,e);
                    return null;
                }
                return obj;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                try {
                    if(null != result){
                        int status = result.getInt("status");
                        if (status == 0) {
                            // The whole response is mapped onto MessageInfo, so paging fields come
                            // from the top level.
                            MessageInfo info = GsonUtil.fromJson(result.toString(),MessageInfo.class);

                            handler.obtainMessage(10001210, info).sendToTarget();
                        }else{
                            String message = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, message);
                        }
                    }else{
                        String message = "没有数据";
                        ResponseUtil.sendErrorMessage(handler, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);
                }finally{
                    app.dismissPD();
                }
            }
        }.execute(paramsArr);
    }

    public void deleteCarAlarm(final String paramsArr[], final Handler handler){
        app.showPD(context, R.string.msg_req);
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
                    paramsList.add(new BasicNameValuePair("ak","YOUR_API_KEY"));
                    // paramsArr[0] is the car id and paramsArr[1] the id of the alarm record to
                    // delete.
                    paramsList.add(new BasicNameValuePair("carid",paramsArr[0]));
                    paramsList.add(new BasicNameValuePair("id",paramsArr[1]));
                    String url = "http://203.0.113.26:801/api/deleteCarAlarm.action";
                    HttpEntity entity = HttpUtils.getEntity(url,paramsList,2);
                    InputStream inStream = HttpUtils.getStream(entity);
                    String jsonStr = StringParser.parse(inStream);
                    obj = new JSONObject(jsonStr);
                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler,e);
                    return null;
                }
                return obj;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                try {
                    if(null != result){
                        int status = result.getInt("status");
                        if (status == 0) {

                            // Success posts the fixed text "删除成功" under 10001220 rather than the
                            // server message.
                            handler.obtainMessage(10001220, "删除成功").sendToTarget();
                        }else{
                            String message = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, message);
                        }
                    }else{
                        String message = "没有数据";
                        ResponseUtil.sendErrorMessage(handler, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);
                }finally{
                    app.dismissPD();
                }
            }
        }.execute(paramsArr);
    }

    /**
     * carid takes priority: a non-empty carid queries that car, otherwise a non-empty deptid
     * queries the department together with terminal. With both empty the URL stays empty and the
     * request fails in HttpUtils. paramsArr holds only page size and page number.
     */
    public void getRemindList(final String[] paramsArr, final String carid, final String deptid, final String terminal,final Handler handler){
        app.showPD(context, R.string.msg_req);
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    String url = "";
                    List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
                    paramsList.add(new BasicNameValuePair("ak","YOUR_API_KEY"));
                    paramsList.add(new BasicNameValuePair("everypage",paramsArr[0]));
                    paramsList.add(new BasicNameValuePair("currentpage",paramsArr[1]));
                    if(!TextUtils.isEmpty(carid)){
                        paramsList.add(new BasicNameValuePair("carid",carid));
                        url = "http://203.0.113.26:801/api/getCarRemindList.action";
                    }else if(!TextUtils.isEmpty(deptid)){
                        paramsList.add(new BasicNameValuePair("deptid",deptid));
                        paramsList.add(new BasicNameValuePair("terminal",terminal));
                        url = "http://203.0.113.26:801/api/getDeptCarRemindList.action";
                    }

                    HttpEntity entity = HttpUtils.getEntity(url,paramsList,2);
                    InputStream inStream = HttpUtils.getStream(entity);
                    String jsonStr = StringParser.parse(inStream);
                    obj = new JSONObject(jsonStr);
                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler,e);
                    return null;
                }
                return obj;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                try {
                    if(null != result){
                        int status = result.getInt("status");
                        if (status == 0) {

                            // The whole response is mapped onto RemindBean and posted under
                            // 10001250.
                            RemindBean bean = GsonUtil.fromJson(result.toString(),RemindBean.class);
                            handler.obtainMessage(10001250, bean).sendToTarget();
                        }else{
                            String message = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, message);
                        }
                    }else{
                        String message = "没有数据";
                        ResponseUtil.sendErrorMessage(handler, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);
                }finally{
                    app.dismissPD();
                }
            }
        }.execute(paramsArr);
    }

    /**
     * paramsArr[0] is the car id and paramsArr[1] the alarm type; nothing is ever posted to the
     * handler, whatever the outcome.
     */
    public void updateAlarmStatus(final String[] paramsArr, final Handler handler) {
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> paramsList = new ArrayList<>();
                    paramsList.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
                    paramsList.add(new BasicNameValuePair("carid", paramsArr[0]));
                    paramsList.add(new BasicNameValuePair("alarmtype", paramsArr[1]));
                    String url = "http://203.0.113.26:801/api/updateAlarmStatus.action";
                    HttpEntity entity = HttpUtils.getEntity(url, paramsList, 2);
                    InputStream inStream = HttpUtils.getStream(entity);
                    String jsonStr = StringParser.parse(inStream);
                    obj = new JSONObject(jsonStr);
                } catch (Exception e) {
                    // failures are silently ignored for this request
                    return null;
                }
                return obj;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                try {
                    if (null != result) {
                        // The status is read but not acted on; a missing key is only printed.
                        result.getInt("status");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute(paramsArr);
    }

    public void getDeviceDetail(final String[] paramsArr, final Handler handler){

        app.showPD(context, R.string.msg_req);
        new AsyncTask<String, Void, JSONObject>() {
            private JSONObject obj;

            @Override
            protected JSONObject doInBackground(String... params) {
                try {
                    List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
                    paramsList.add(new BasicNameValuePair("ak","YOUR_API_KEY"));
                    // paramsArr[0] is the car id.
                    paramsList.add(new BasicNameValuePair("carid",paramsArr[0]));
                    String url = "http://203.0.113.26:801/api/getDeviceInfo.action";
                    HttpEntity entity = HttpUtils.getEntity(url,paramsList,2);
                    InputStream inStream = HttpUtils.getStream(entity);
                    String jsonStr = StringParser.parse(inStream);

                    obj = new JSONObject(jsonStr);
                } catch (Exception e) {
                    ExceptionUtil.sendConnectedTimeout(handler,e);
                    return null;
                }
                return obj;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                try {
                    if(null != result){
                        int status = result.getInt("status");
                        if (status == 0) {

                            // A missing data object makes optJSONObject return null and toString
                            // throw, which goes to the parse-error path.
                            DeviceDetailBean bean = GsonUtil.fromJson(result.optJSONObject("data").toString(),
                                DeviceDetailBean.class);

                            handler.obtainMessage(10001260, bean).sendToTarget();
                        }else{
                            String message = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, message);
                        }
                    }else{
                        String message = "没有数据";
                        ResponseUtil.sendErrorMessage(handler, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtil.sendJsonParseError(handler, e);
                }finally{
                    app.dismissPD();
                }
            }
        }.execute(paramsArr);
    }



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
					// paramsArr[0] is the control type and paramsArr[1] the terminal.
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
							// The server message is forwarded as msg.obj under 10001270 on success
							// and through ResponseUtil on failure.
							handler.obtainMessage(10001270, message).sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = "没有数据";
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
					// paramsArr[0] is the user id and paramsArr[1] the user type; success forwards
					// the server message under 10001370.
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
						String message = "没有数据";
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
							// money and message are joined with "#", for example "5.00" and "ok"
							// become "5.00#ok", so the receiver splits on the first "#" to recover
							// both; a message that itself contains "#" yields extra parts.
							String money = result.getString("money");
							String message = result.getString("message");
							handler.obtainMessage(10001380, money+"#"+message).sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = "没有数据";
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
					// params[0] to params[3] are user id, list type, page size and page number.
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
							// The whole response is mapped onto ApplyBean and posted under
							// 10001390.
							ApplyBean bean = GsonUtil.fromJson(result.toString(), ApplyBean.class);
							handler.obtainMessage(10001390, bean).sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = "没有数据";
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
					// params[0] to params[10] are read in order; the remark at index 8 is sent
					// only when non-empty, but the array still needs all eleven entries.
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
					// The start address, end address and picture path are sent only when
					// non-empty, and each coordinate pair only when its LatLng is non-null.
					if (!TextUtils.isEmpty(saddr) && !TextUtils.isEmpty(saddr)) {
						pairs.add(new BasicNameValuePair("saddr", saddr));
					}
					if (!TextUtils.isEmpty(eaddr)) {
						pairs.add(new BasicNameValuePair("eaddr", eaddr));
					}
					if (start_latlng != null) {
						// Coordinates are sent as the default double text, for example 39.915
						// becomes "39.915".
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
							// The server message is posted under 10001400 on success.
							handler.obtainMessage(10001400, message).sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = "没有数据";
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
		// Takes no request values, so execute is called without arguments and only the access key
		// is sent.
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
							// optJSONArray returns null for a missing data key and toString then
							// throws into the parse-error path; each element becomes a
							// CarTypeBean.
							List<CarTypeBean> carList = GsonUtil.fromJsonList(result.optJSONArray("data").toString(), CarTypeBean.class);
							handler.obtainMessage(10001410, carList).sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = "没有数据";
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
					// params[0] is the application id.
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
							// A missing data object is reported with the server message instead of
							// reaching GsonUtil.
							if (result.optJSONObject("data") != null) {
								ApplyDetailBean bean = GsonUtil.fromJson(result.optJSONObject("data").toString(), ApplyDetailBean.class);
								// Posts ApplyDetailBean under 10001420, the same type and code as
								// getDriverSchedulingDetails.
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
						String message = "没有数据";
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
					// params[0] to params[3] are user id, list type, page size and page number.
					pairs.add(new BasicNameValuePair("userid", params[0]));
					pairs.add(new BasicNameValuePair("type", params[1]));
					pairs.add(new BasicNameValuePair("everypage", params[2]));
					pairs.add(new BasicNameValuePair("currentpage", params[3]));
					// More than four entries means both index 4 and 5 are read, so callers pass
					// four or six; empty filters are left out of the request.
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
							// Posts an ApplyBean under 10001430, the code getDriverSchedulingList
							// uses for a DriverSchedulingBean, so a shared receiver checks the
							// type of msg.obj.
							ApplyBean bean = GsonUtil.fromJson(result.toString(), ApplyBean.class);
							handler.obtainMessage(10001430, bean).sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = "没有数据";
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
					// params[0] to params[3] are user id, application number, new state and
					// remark; all four are always sent.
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
							// optString returns an empty string when message is missing, so a
							// success response without it still posts 10001440, while the error
							// branch requires the key.
							String message = result.optString("message");
							handler.obtainMessage(10001440, message).sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = "没有数据";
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
					// params[0] to params[3] are user id, state, page size and page number, with
					// optional trantime and deptname at index 4 and 5.
					pairs.add(new BasicNameValuePair("userid", params[0]));
					pairs.add(new BasicNameValuePair("state", params[1]));
					pairs.add(new BasicNameValuePair("everypage", params[2]));
					pairs.add(new BasicNameValuePair("currentpage", params[3]));
					// More than four entries means both index 4 and 5 are read, so callers pass
					// four or six; an empty filter is left out of the request.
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
							// The whole response is mapped onto SchedulingBean and posted under
							// 10001450.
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
						String errMsg = "没有数据";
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
					// params[0] is the scheduling id.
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
							// A missing data object makes optJSONObject return null and toString
							// throw into the parse-error path; otherwise data becomes a
							// SchedulingDetailBean under 10001460.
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
						String errMsg = "没有数据";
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

		// No handler and no onPostExecute: the position is sent and both the response and any
		// failure are dropped.
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak",
							"YOUR_SERVER_AK"));
					// params[0] is the phone number, params[1] the longitude and params[2] the
					// latitude, sent under the key "Lat".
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
					// params[0] to params[3] are user id, plate number filter, page size and page
					// number.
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
							// The whole response is mapped onto SchedulingCarBean and posted under
							// 10001470.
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
						String errMsg = "没有数据";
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
					// params[0] to params[4] are user id, driver name filter, page size, page
					// number and car id; all five entries are required.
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
							// The whole response is mapped onto DriverBean and posted under
							// 10001480.
							DriverBean b = GsonUtil.fromJson(result.toString()
									.toString(), DriverBean.class);
							handler.obtainMessage(10001480,
									b).sendToTarget();
						} else {
							String errMsg = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, errMsg);
						}

					} else {
						String errMsg = "没有数据";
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
					// params[0] to params[2] are user id, application number and state; remark,
					// carid and driverid come as separate arguments and are each sent only when
					// non-empty.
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
							// optString tolerates a missing message, so success always posts
							// 10001490.
							String b = result.optString("message");
							handler.obtainMessage(10001490, b)
									.sendToTarget();
						} else {
							String errMsg = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, errMsg);
						}

					} else {
						String errMsg = "没有数据";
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
					// params[0] is the application number to withdraw; success posts the message
					// under 10001500.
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
						String errMsg = "没有数据";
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
					// params[0] is the user id and params[1] the application number whose dispatch
					// is undone; success posts the message under 10001510.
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
						String errMsg = "没有数据";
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
					// Stays empty: the query travels in the URL, and HttpUtils is called with mode
					// 1 here while every other request passes 2.
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					// Calls the Baidu place-search service with paramsArr[0] as keyword,
					// paramsArr[1] as region and paramsArr[2] as page number, each URL-encoded as
					// UTF-8 so "a b" becomes "a+b"; results are limited to the region and come 20
					// per page.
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
						// The place-search service also reports status 0 for success, so the same
						// check applies; the whole response becomes a PoiBean under 10001520, and
						// any other status forwards its message field.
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
						String errMsg = "没有数据";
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

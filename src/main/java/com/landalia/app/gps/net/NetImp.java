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

public class NetImp {
	private Context context;
	private TApplication app;
	private NetHelp help;
	private Fragment fragmentMyOrder;

	public NetImp(Context context, NetHelp help) {
		this.context = context;
		app = TApplication.getInstance();
		this.help = help;
	}

	public NetImp(Fragment fragmentMyOrder, NetHelp help) {
		this.fragmentMyOrder = fragmentMyOrder;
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
						String status = result.getString("status").replace("null", "");
						String message = result.getString("message").replace("null", "");
						if ("0".equals(status)) {
							String su = result.getString("su").replace("null", "");
							if ("0".equals(su)) {// 成功
								String carid = result.getString("carid").replace("null", "");
								Bundle bundle = new Bundle();
								bundle.putString("carid", carid);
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
		new AsyncTask<String, Void, ArrayList<BrandInfoEntity>>() {
		    private String json;
			ArrayList<BrandInfoEntity> infos = new ArrayList<BrandInfoEntity>();
			@Override
			protected ArrayList<BrandInfoEntity> doInBackground(String... params) {
				try {
					if(value==0){
						List<NameValuePair> args = new ArrayList<NameValuePair>();
						args.add(new BasicNameValuePair("ak", "zhvvc2vuz2f0zte0mdmymjy4mtg4ndbnyxrl"));
						args.add(new BasicNameValuePair("factory",params[0]));
						HttpEntity entity = HttpUtils.getEntity("http://203.0.113.10:801/api/"+ Constants.URL_CARBRANDLIST, args,2);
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
				}
				return infos;
			}
			@Override
			protected void onPostExecute(ArrayList<BrandInfoEntity> result) {
				super.onPostExecute(result);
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
		app.showPD(context, R.string.msg_req);
		new AsyncTask<String, Void, JSONObject>() {

			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> args = new ArrayList<NameValuePair>();
					args.add(new BasicNameValuePair("ak", "zhvvc2vuz2f0zte1mdm2mzyymtgxmtm="));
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
		}.execute(params);
	}

	/**
	 * 调度列表
	 * 
	 * @param params
	 * @param handler
	 */
	public void getDriverSchedulingList(final String[] params, final Handler handler) {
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
					if (params.length > 4) {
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
						String su = result.getString("su").replace("null", "");
						if (status == 0) {
							if (("修改成功").equals(su.toString().trim())) {
								// 记录返回的头像地址
								String picpath = result.getString("picpath").replace("null", "");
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
				Log.e("MainFragmentActivity", "---4.10\t设置车辆列表--------------------------------------------------------------");
				try {
					List<NameValuePair> args = new ArrayList<>();
					args.add(new BasicNameValuePair("ak", "zhvvc2vuz2f0zte1mdm2mzyymtgxmtm="));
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
						JSONArray list = result.getJSONArray("list");
						if (status == 0 && list != null) {
							List<CarSettingsEntity> carSettingsEntityList = new ArrayList<>();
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

}

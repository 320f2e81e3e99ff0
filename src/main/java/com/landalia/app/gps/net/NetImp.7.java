package com.landalia.app.gps.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import com.landalia.app.gps.R;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.model.AlarmBean;
import com.landalia.app.gps.model.AlarmType;
import com.landalia.app.gps.model.DeviceDetailBean;
import com.landalia.app.gps.model.MessageInfo;
import com.landalia.app.gps.model.RemindBean;
import com.landalia.app.gps.utils.ExceptionUtil;
import com.landalia.app.gps.utils.GsonUtil;
import com.landalia.app.gps.utils.HttpUtils;
import com.landalia.app.gps.utils.ResponseUtil;
import com.landalia.app.gps.utils.StringParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Runs server requests on background tasks and reports the results to a handler.
 */
public class NetImp {

    private Context context;
    private TApplication app;

	//群聊,聚群
	public void getChatSaveAppGroup(final String[] paramsArr,final Handler handler){
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
					paramsList.add(new BasicNameValuePair("ak","YOUR_API_KEY"));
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
							handler.obtainMessage(100941, "成功")
									.sendToTarget();
						}else{
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					}else{
						String message = result.getString("message");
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
							handler.obtainMessage(100441, "成功")
									.sendToTarget();
						}else{
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					}else{
						String message = result.getString("message");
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
                            List<AlarmType> list = GsonUtil.fromJsonList(result.optJSONArray("list").toString(), AlarmType.class);
                            handler.obtainMessage(10001100, list).sendToTarget();
                        }else{
                            String message = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, message);
                        }
                    }else{
                        String message = result.getString("message");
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
                        String message = result.getString("message");
                        sendErrorMsg(handler, paramsArr, message);
                    }
                } catch (Exception e) {
                	e.printStackTrace();
                	sendErrorMsg(handler, paramsArr, "设置失败");
                }
            }
        }.execute(paramsArr);

    }
    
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
                            List<AlarmBean> list = GsonUtil.fromJsonList(result.optJSONArray("list").toString(), AlarmBean.class);
                            handler.obtainMessage(10001200, list).sendToTarget();
                        }else{
                            String message = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, message);
                        }
                    }else{
                        String message = result.getString("message");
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
                            MessageInfo info = GsonUtil.fromJson(result.toString(),MessageInfo.class);

                            handler.obtainMessage(10001210, info).sendToTarget();
                        }else{
                            String message = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, message);
                        }
                    }else{
                        String message = result.getString("message");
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

                            handler.obtainMessage(10001220, "删除成功").sendToTarget();
                        }else{
                            String message = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, message);
                        }
                    }else{
                        String message = result.getString("message");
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

                            RemindBean bean = GsonUtil.fromJson(result.toString(),RemindBean.class);
                            handler.obtainMessage(10001250, bean).sendToTarget();
                        }else{
                            String message = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, message);
                        }
                    }else{
                        String message = result.getString("message");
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

                            DeviceDetailBean bean = GsonUtil.fromJson(result.optJSONObject("data").toString(),
                                DeviceDetailBean.class);

                            handler.obtainMessage(10001260, bean).sendToTarget();
                        }else{
                            String message = result.getString("message");
                            ResponseUtil.sendErrorMessage(handler, message);
                        }
                    }else{
                        String message = result.getString("message");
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
}

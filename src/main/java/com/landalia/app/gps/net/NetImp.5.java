package com.landalia.app.gps.net;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.model.CarMonthListDataEntity;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.ExceptionUtil;
import com.landalia.app.gps.utils.HttpUtils;
import com.landalia.app.gps.utils.StringParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口实现
 */
public class NetImp {

    public void saveAppGroupUser(Handler handler, String[] arr, String intIsagree) {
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
                        if (status == 0) {
                            String res = result.getString("message");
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
                    TApplication.getInstance().dismissPD();
                }
            }
        };
        getTask.execute(arr);
    }

    public void delAppGroupUser(Handler handler, String[] arr, String intIsagree) {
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
                        String stats = result.getString("status");
                        stats = stats.replace("null", "");
                        if (stats.equals("0")) {
                            Message msg = handle.obtainMessage();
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
                        String su = result.getString("su");
                        su = su.replace("null", "");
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

                String reAndPaaa = "";
                switch (value) {
                    case 0:
                        reAndPaaa = "findPassword.action";
                        break;
                    case 1:
                        reAndPaaa = "registApp.action";
                        break;
                }
                try {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
                    pairs.add(new BasicNameValuePair("phone", arrs[0]));
                    pairs.add(new BasicNameValuePair("password", arrs[1]));
                    pairs.add(new BasicNameValuePair("code", arrs[2]));
                    pairs.add(new BasicNameValuePair("deptid", arrs[3]));
                    pairs.add(new BasicNameValuePair("username", arrs[4]));
                    HttpEntity httpEntity = HttpUtils.getEntity("http://203.0.113.1:801/api/" + reAndPaaa, pairs, 2);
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

                            if (dataArr.length() > 0) {
                                // 有实际数据
                                for (int i = 0; i < dataArr.length(); i++) {
                                    JSONObject jSONObject = dataArr.getJSONObject(i);
                                    CarMonthListDataEntity carMonthListDataEntity = new CarMonthListDataEntity();
                                    createTimeSum = jSONObject.getString("createtime");
                                    carMonthListDataEntity.setCreatetime(createTimeSum.replace("null", ""));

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
        int thisResuleInt = -1;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            NameValuePair keyPair = new BasicNameValuePair("ak", "YOUR_ACCESS_KEY");
            params.add(keyPair);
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

}

package com.landalia.app.gps.net;
import android.os.AsyncTask;
import android.os.Handler;
import com.landalia.app.gps.model.ChatFreideDet;
import com.landalia.app.gps.model.ChatNewFreideEntity;
import com.landalia.app.gps.model.ChatSearFriend;
import com.landalia.app.gps.utils.ExceptionUtil;
import com.landalia.app.gps.utils.HttpUtils;
import com.landalia.app.gps.utils.ResponseUtil;
import com.landalia.app.gps.utils.StringParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NetImp {

	/**
	 * 获取  消息邀请列表
	 */
	public void getUserInviteList(String[] paramsArr,final Handler handler) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;
			private static final String URL_LOCATION_PATH = "http://203.0.113.26:801/api/getAppUserInviteList.action";
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> p = new ArrayList<NameValuePair>();
					p.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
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
								List<ChatNewFreideEntity> carFaultInfoL = new ArrayList<ChatNewFreideEntity>();
								while (j < dtr.length()) {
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
										carFaultInfo.setNickname(jsonDtrOt.getString("nickname").replace("null", ""));
										carFaultInfo.setPicpath(jsonDtrOt.getString("picpath").replace("null", ""));
										carFaultInfoL.add(carFaultInfo);
									} catch (Exception e) {
										e.printStackTrace();
									}
									j++;
								}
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
			private static final String URL_LOCATION_PATH = "http://203.0.113.26:801/api/getCreateGroupList.action";
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> p = new ArrayList<NameValuePair>();
					p.add(new BasicNameValuePair("ak", "YOUR_API_KEY"));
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
										carFaultInfo.setPicpath(jsonDtrOt.getString("picpath").replace("null", ""));
										carFaultInfo.setId(jsonDtrOt.getString("id").replace("null", ""));
										carFaultInfo.setLoginname(jsonDtrOt.getString("loginname").replace("null", ""));
										carFaultInfo.setName(jsonDtrOt.getString("name").replace("null", ""));
										carFaultInfo.setNickname(jsonDtrOt.getString("nickname").replace("null", ""));
										carFaultInfo.setTotalPages(totalPages);
										carFaultInfo.setTotalCount(totalCount);

										carFaultInfoL.add(carFaultInfo);
									} catch (Exception e) {
										e.printStackTrace();
									}
									j++;
								}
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
										carFaultInfo.setNickname(jsonDtrOt.getString("nickname").replace("null", ""));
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
									try {
										carFaultInfo.setId(dtr.getString("id").replace("null", ""));
										carFaultInfo.setLoginname(dtr.getString("loginname").replace("null", ""));
										carFaultInfo.setPassword(dtr.getString("password").replace("null", ""));
										carFaultInfo.setNickname(dtr.getString("nickname").replace("null", ""));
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
	
	
}

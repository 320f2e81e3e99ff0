package com.landalia.app.gps.bll;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.utils.HttpUtils;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.StringParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 版本相关：本地版本号、检查更新、单点登录校验、关于我们
 */
public class VersionBiz {

	private static final String URL_API = "http://203.0.113.10:801/api/";

	private Context context;
	/** 更新提示框 */
	private AlertDialog dialog;

	public VersionBiz(Context context) {
		this.context = context;
	}

	/**
	 * 当前安装的版本名（AndroidManifest 的 versionName），取不到时为 ""
	 */
	public String getVersionName() {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			return packInfo.versionName == null ? "" : packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 检查更新：服务器版本比本地新时弹出更新提示，确认后用浏览器下载安装包。
	 * manual 为 true（用户点“检查更新”）时才提示“已是最新版本”和出错信息；
	 * 启动时的自动检查不打扰用户。结果不经过 handler。
	 */
	public void doCheckVersion(final boolean manual, Handler handler) {
		if (manual) {
			TApplication.getInstance().showPD(context, "正在检查更新...");
		}
		new AsyncTask<String, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... param) {
				try {
					List<NameValuePair> parameters = new ArrayList<NameValuePair>();
					parameters.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					parameters.add(new BasicNameValuePair("version", param[0]));
					parameters.add(new BasicNameValuePair("clienttype", "1"));
					HttpEntity entity = HttpUtils.getEntity(URL_API + "checkVersion.action",
							parameters, 2);
					InputStream inputStream = HttpUtils.getStream(entity);
					return new JSONObject(StringParser.parse(inputStream));
				} catch (Exception e) {
					LogUtil.d("checkVersion error:" + e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject json) {
				super.onPostExecute(json);
				if (manual) {
					TApplication.getInstance().dismissPD();
				}
				if (json == null) {
					if (manual) {
						showToast("网络连接失败，请稍后再试");
					}
					return;
				}
				if (json.optInt("status", -1) != 0) {
					if (manual) {
						showToast(json.optString("message"));
					}
					return;
				}
				String newVersion = json.optString("version").replace("null", "").trim();
				String url = json.optString("url").replace("null", "").trim();
				if (!TextUtils.isEmpty(newVersion) && !TextUtils.isEmpty(url)
						&& compareVersion(newVersion, getVersionName()) > 0) {
					showUpdateDialog(newVersion, json.optString("content").replace("null", ""), url);
				} else if (manual) {
					showToast("当前已是最新版本");
				}
			}
		}.execute(getVersionName());
	}

	/**
	 * 关闭更新提示框（界面销毁时调用）
	 */
	public void cancelDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	/**
	 * 获取“关于我们”的 HTML 内容，以 what=10001190、obj=HTML 字符串发给 handler；
	 * 失败时 obj 为出错提示文字
	 */
	public void getAboutContent(final Handler handler) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					List<NameValuePair> parameters = new ArrayList<NameValuePair>();
					parameters.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					HttpEntity entity = HttpUtils.getEntity(URL_API + "getAboutContent.action",
							parameters, 2);
					InputStream inputStream = HttpUtils.getStream(entity);
					JSONObject json = new JSONObject(StringParser.parse(inputStream));
					if (json.getInt("status") == 0) {
						return json.optString("content").replace("null", "");
					}
					return json.optString("message");
				} catch (Exception e) {
					LogUtil.d("getAboutContent error:" + e);
					return "网络连接失败，请稍后再试";
				}
			}

			@Override
			protected void onPostExecute(String content) {
				super.onPostExecute(content);
				handler.obtainMessage(10001190, content).sendToTarget();
			}
		}.execute();
	}

	/**
	 * 单点登录校验，args = {usertype, userid, 极光 registrationId}。
	 * 服务器返回的 su（1 正常，2 已在其他手机登录）以 what=10001280、obj=Integer 发给 handler；
	 * 请求失败时不发消息，不把用户踢下线
	 */
	public void isLogin(String[] args, final Handler handler) {
		new AsyncTask<String, Void, Integer>() {
			@Override
			protected Integer doInBackground(String... param) {
				try {
					List<NameValuePair> parameters = new ArrayList<NameValuePair>();
					parameters.add(new BasicNameValuePair("ak", "YOUR_ACCESS_KEY"));
					parameters.add(new BasicNameValuePair("usertype", param[0]));
					parameters.add(new BasicNameValuePair("userid", param[1]));
					parameters.add(new BasicNameValuePair("jgid", param[2]));
					HttpEntity entity = HttpUtils.getEntity(URL_API + "isLogin.action",
							parameters, 2);
					InputStream inputStream = HttpUtils.getStream(entity);
					JSONObject json = new JSONObject(StringParser.parse(inputStream));
					if (json.getInt("status") == 0) {
						return json.getInt("su");
					}
					LogUtil.d("isLogin:" + json.optString("message"));
				} catch (Exception e) {
					LogUtil.d("isLogin error:" + e);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Integer su) {
				super.onPostExecute(su);
				if (su != null) {
					handler.obtainMessage(10001280, su).sendToTarget();
				}
			}
		}.execute(args);
	}

	private void showUpdateDialog(String newVersion, String content, final String url) {
		// A dialog needs a live activity window; other contexts (and finished screens) get none.
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}
		cancelDialog();
		String message = "发现新版本 v" + newVersion;
		if (!TextUtils.isEmpty(content)) {
			message += "\n\n" + content;
		}
		dialog = new AlertDialog.Builder(context)
				.setTitle("版本更新")
				.setMessage(message)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						try {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (Exception e) {
							showToast("无法打开下载地址");
						}
					}
				})
				.setNegativeButton("以后再说", null)
				.create();
		dialog.show();
	}

	/**
	 * 逐段比较版本号（如 "1.10" > "1.9"），非数字部分按 0 计
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.replaceFirst("^[vV]", "").split("\\.");
		String[] pb = b.replaceFirst("^[vV]", "").split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? parseInt(pa[i]) : 0;
			int y = i < pb.length ? parseInt(pb[i]) : 0;
			if (x != y) {
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void showToast(String text) {
		if (!TextUtils.isEmpty(text)) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}
}

/*
 * Presents invite-friend sharing options and starts the matching share target when a row is
 * tapped. onCreate builds the Tencent SDK instance, a Handler that turns message codes into
 * toasts, and the UserBiz and VersionBiz helpers, then wires the click listeners. onClick
 * dispatches by view id to one of four shares: a text share aimed at a single package, an image
 * share sent to an explicit com.tencent.mm component, a QQ share through the SDK, or an SMS
 * composer. The QQ listener is kept in a field so onActivityResult can hand the returned result
 * back to the SDK.
 */
package com.landalia.app.gps.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.VersionBiz;
import com.landalia.app.gps.model.UserBiz;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

public class WechatShareActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "WechatShareActivity";
	private VersionBiz versionBiz;
	private UserBiz userBiz;
	private EditText et_suggestion;
	private Button btn_submit, btn_left;
	private LinearLayout ll_sms, ll_qq;
	private TextView tv_pre_text;
	private Handler handler;
	private FrameLayout fl_btn_submit;
	private BaseUiListener listener;
	private Tencent mTencent;
	private String APP_ID = "YOUR_QQ_APP_ID";
	private LinearLayout ll_wevhat_friend, ll_wevhat_friends;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wechat_share);
		// Created once in onCreate so shareQQ can use it on any later tap; it is given the
		// application context rather than the activity.
		mTencent = Tencent.createInstance(APP_ID, this.getApplicationContext());
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Code 1002 expects msg.obj to hold the String to show, 1003 and 1004 show fixed
				// resource strings, and 1111 or any other code does nothing.
				switch (msg.what) {
				case 1111:

					break;
				case 1002:
					String message = (String) msg.obj;
					ToastUtil.showToast(WechatShareActivity.this, message);
					break;
				case 1003:
					ToastUtil.showToast(WechatShareActivity.this, getResources().getString(R.string.connected_error));
					break;
				case 1004:
					ToastUtil.showToast(WechatShareActivity.this, getResources().getString(R.string.data_parse_error));
					break;
				default:
					break;
				}
			}
		};
		userBiz = new UserBiz(this);
		versionBiz = new VersionBiz(this);
		setupViews();
		addListener();
	}

	private void setupViews() {
		ll_wevhat_friend = (LinearLayout) findViewById(R.id.ll_wevhat_friend);
		ll_wevhat_friends = (LinearLayout) findViewById(R.id.ll_wevhat_friends);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Alpha 00 makes the title background fully transparent, so whatever lies behind the view
		// shows through.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText("邀请好友使用"+getResources().getString(R.string.app_name)+"");
		ll_sms = (LinearLayout) findViewById(R.id.ll_sms);
		ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
		ll_qq.setOnClickListener(this);
		ll_sms.setOnClickListener(this);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Must run after setupViews, which assigns these two rows; called earlier, setOnClickListener
	 * would hit null fields.
	 */
	private void addListener() {
		ll_wevhat_friend.setOnClickListener(this);
		ll_wevhat_friends.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_wevhat_friend:// 微信好友
			// finish() runs right after the share Intent is started, so this screen is already
			// closed when the user comes back.
			shareImage(null,this);	
			finish();
			break;
		case R.id.ll_wevhat_friends:// 微信朋友圈	
			Bitmap bt = BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.ic_invite_friend_qr_code);
			// insertImage stores the decoded bitmap in the shared image store and returns its URI
			// as a string, or null when the insert fails; on null a toast is shown and no Intent
			// is built.
			String imagePath = MediaStore.Images.Media.insertImage(getContentResolver(), bt,null, null);
			if (imagePath == null) {
				Toast.makeText(this, "分享图片到微信失败", Toast.LENGTH_SHORT).show();
				break;
			}
			Uri uri = Uri.parse(imagePath);
			shareToFriendsLine(uri);
			break;
		case R.id.ll_qq:// qq
			shareQQ();
			break;
		case R.id.ll_sms: // 短信
			sendSMS();
			break;

		}
	}


	/**
	 * Targets a fixed activity class in the com.tencent.mm package by explicit component, so no
	 * chooser appears; the download text travels under the "Kdescription" extra next to the image
	 * stream, not under EXTRA_TEXT.
	 */
	private void shareToFriendsLine(Uri uri) {
		// 分享到微信朋友圈
		String temp="";
			temp = temp + getResources().getString(R.string.app_name) + "客户端下载http://app-download.example/share";
		Intent intent = new Intent();
		ComponentName comp = new ComponentName("com.tencent.mm",
				"com.tencent.mm.ui.tools.ShareToTimeLineUI");
		intent.setComponent(comp);
		intent.setAction("android.intent.action.SEND");
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.putExtra("Kdescription", temp);
		startActivity(intent);
	}

	/**
	 * Builds a plain-text ACTION_SEND, asks the package manager which activities can handle it,
	 * and targets the one whose package equals Constants.YOU_NEEDAPP_PACKAGENAME, so only that app
	 * receives the text. When no activity matches, a toast asks the user to install the app; an
	 * exception anywhere in the lookup or launch ends in the failure toast instead of a crash.
	 */
	public void shareImage(String path, Activity mContext) {
		try {
			String temp="";
		
				temp = temp + getResources().getString(R.string.download);
			

			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);

			shareIntent.putExtra(Intent.EXTRA_TEXT, temp);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");

			List<ResolveInfo> resolveInfoList = mContext.getPackageManager()
					.queryIntentActivities(shareIntent, 32); // 遍历

			ComponentName componentName = null; // 查找指定的包
				LogUtil.d("分享时-shareIntent.setType-1");
				// The loop breaks on the first match, so if that package offers several matching
				// activities, the one earliest in the resolver's list is used.
				for (int i = 0; i < resolveInfoList.size(); i++) {
					if (android.text.TextUtils.equals(resolveInfoList.get(i).activityInfo.packageName,
							Constants.YOU_NEEDAPP_PACKAGENAME)) {
						componentName = new ComponentName(
								resolveInfoList.get(i).activityInfo.packageName,
								resolveInfoList.get(i).activityInfo.name);
						break;
					}
				}
				LogUtil.d("分享时-shareIntent.setType-3");
				if (componentName != null) {
					shareIntent.setComponent(componentName);
					mContext.startActivity(shareIntent);
				} else {
					Toast.makeText(mContext, "请先安装微信", Toast.LENGTH_SHORT).show();
				}
				LogUtil.d("分享时-shareIntent.setType-4");
		} catch (Exception e) {
			Toast.makeText(mContext, "分享图片到微信失败", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Opens the messaging composer with a prefilled body and an empty smsto: recipient, so the
	 * user picks the contact.
	 */
	private void sendSMS() {
		String smsBody = "湖南公车管理客户端下载http://app-download.example/share";
		Uri smsToUri = Uri.parse("smsto:");
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
		sendIntent.putExtra("sms_body", smsBody);
		sendIntent.setType("vnd.android-dir/mms-sms");
		startActivityForResult(sendIntent, 1002);
	}

	/**
	 * A new listener is stored in the field on each call, so onActivityResult passes the SDK
	 * result to the listener of the share that started it; title and summary carry the same text.
	 */
	public void shareQQ() {
		listener = new BaseUiListener();
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title",getResources().getString(R.string.app_name)+"客户端下载http://app-download.example/share");// 标题  
		params.putString("summary",getResources().getString(R.string.app_name)+"客户端下载http://app-download.example/share");// 摘要  
		params.putString("targetUrl","http://app-download.example/share");  // 内容地址    
		params.putString("appName",getResources().getString(R.string.app_name));// 应用名称    
		mTencent.shareToQQ(WechatShareActivity.this, params, listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result, the SMS one included, is forwarded to the Tencent SDK together
		// with the current listener.
		Tencent.onActivityResultData(requestCode, resultCode, data, listener);
	}

	/**
	 * All three callbacks are empty, so a completed, cancelled or failed QQ share gives the user
	 * no feedback.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object arg0) {
		}



		@Override
		public void onError(UiError arg0) {
		}
	}

}

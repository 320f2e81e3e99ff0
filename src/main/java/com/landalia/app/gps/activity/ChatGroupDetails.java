/*
 * Shows the details of one chat group and lets the user join it. onCreate reads the group's name,
 * id, address, image URL and creation time from Intent extras, and the login name and user id from
 * PrefBiz. setView binds the widgets, addListeners chooses which action rows show, and getData
 * fills in the text and starts a background image download. Tapping the join row joins the
 * multi-user chat, keeps it in TApplication.groupChat and passes the handler to
 * imp.saveAppGroupUser. The handler opens ChatActivity on code 10011 and shows toasts for its
 * other codes.
 */
package com.landalia.app.gps.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.bll.GroupChatBiz;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.ChatFreideDet;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.ToastUtilNoRe;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 群资料详情
 * 
 */
public class ChatGroupDetails extends BaseActivity implements
		View.OnClickListener {

	public static final String TAG = "ChatCarFriendZoonDetails";

	private TextView tv_title; // 标题

	private LinearLayout ll_chatcarf_private, ll_chatcarf_loginname,
			ll_chatcarf_nickname, ll_chatcarf_name, ll_chatcarf_birthday,
			ll_chatcarf_password, ll_chatcarf_gender, ll_chatcarf_phone,
			ll_chatcarf_email, ll_chatcarf_qq, ll_chatcarf_createtime,
			ll_chatcarf_phone1, ll_chatcarf_region, ll_chatcarf_addf,
			ll_chatcarf_bottomline, ll_chatcarf_friendd, ll_chatcarf_groups;
	private LinearLayout ll_xian_loginname,ll_xian_nickname, ll_xian_name, ll_xian_birthday,
			ll_xian_qq, ll_xian_password, ll_xian_gender, ll_xian_phone,
			ll_xian_email, ll_xian_createtime, ll_xian_phone1, ll_xian_region;
	Button btn_left;
	// 获取数据
	private TextView tvs_chatcarf_loginname, tvs_chatcarf_nickname,
			tvs_chatcarf_name, tvs_chatcarf_birthday, tvs_chatcarf_password,
			tvs_chatcarf_gender, tvs_chatcarf_phone, tvs_chatcarf_email,
			tvs_chatcarf_qq, tvs_chatcarf_createtime, tvs_chatcarf_phone1,
			tvs_chatcarf_region;

	private ImageView iv_chatcarf_privater, iv_chat_search_pahturl,
			iv_chatcarf_groupsr;

	/**
	 * These start as empty strings, but getStringExtra returns null for a missing extra, so after
	 * onCreate any of the group fields may be null.
	 */
	private String thisniStr = "", getGroupid = "", thisPhone = "", id = "",
			nickname = "", urlStr = "", groupname = "", groupaddr = "",
			createtime = "", userid = "", groupuserid = "";

	private Intent intent;

	private Handler handler;

	private NetHelp help = null;
	private NetImp imp = null;
	private PrefBiz prefBiz;
	private GroupChatBiz biz;

	/**
	 * True hides both action rows and the bottom line in addListeners, so the screen only shows
	 * details; false shows the join row.
	 */
	private boolean fromwhere = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_carfrienfzoond_detailsgroup);

		intent = getIntent();

		thisniStr = intent.getStringExtra("message_centre_title");
		groupname = intent.getStringExtra("message_centre_groupname");
		getGroupid = intent.getStringExtra("message_parameter_id");
		groupaddr = intent.getStringExtra("message_parameter_addr");
		urlStr = intent.getStringExtra("message_parameter_url");
		groupuserid = intent.getStringExtra("message_parameter_groupuserid");
		createtime = intent.getStringExtra("message_parameter_createtime");
		fromwhere = intent.getBooleanExtra("message_parameter_fromwhere", false);

		help = new NetHelp(this);
		imp = new NetImp(this, help);
		biz = new GroupChatBiz();
		prefBiz = new PrefBiz(this);
		// The login name becomes the first argument of joinMultiUserChat and the user id goes into
		// the ChatActivity extras and the save request, so both must be read before any click.
		thisPhone = prefBiz.getStringInfo("pref_login_name", "");
		userid = prefBiz.getStringInfo("pref_user_userid", "");

		// This handler is passed to imp.saveAppGroupUser, and handleMessage runs on the main
		// thread, so it can start activities and show toasts.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				// On a successful join this opens ChatActivity for the group, using groupname as
				// both the sender and the group name and getGroupid as the chat id; the value 2 is
				// passed as the private/group mode.
				if (what == 10011) {// 加入群成功
					Intent intent = new Intent(getApplicationContext(),
							ChatActivity.class);
					intent.putExtra("from", groupname);
					intent.putExtra("userid", userid);
					intent.putExtra("vid", getGroupid);
					intent.putExtra("ischat_private_group", 2);
					intent.putExtra("ischat_group_name", groupname);
					startActivity(intent);
				} else if (what == 1002) {// 加载失败

					// The failure text is read from the message's Bundle under the key "message".
					Bundle bundle = msg.getData();
					String fail = bundle.getString("message");

				} else if (what == 10012) {// 已加入该群
					// This uses ToastUtilNoRe, unlike the network and parse errors below, which
					// use ToastUtil.
					ToastUtilNoRe.showToast(getApplicationContext(), "您已加入该群，无需重复加入");
				} else if (what == 1003) {// 网络问题
					ToastUtil.showToast(
							ChatGroupDetails.this,
							ChatGroupDetails.this.getResources().getString(
									R.string.connected_error));
				} else if (what == 1004) { // 数据解析问题
					ToastUtil.showToast(
							ChatGroupDetails.this,
							ChatGroupDetails.this.getResources().getString(
									R.string.data_parse_error));
				}
			}
		};
		// setView must run first because addListeners and getData use the views it assigns;
		// calling them in another order would throw a NullPointerException.
		setView();
		addListeners();
		getData("数据加载中，请稍后...");

	}

	private void getData(String tip) {

		// The loginname, name and birthday text views are reused to show the group name, address
		// and creation time.
		tvs_chatcarf_loginname.setText(groupname); // groupname
		tvs_chatcarf_name.setText(groupaddr); // groupaddr
		tvs_chatcarf_birthday.setText(createtime); // createtime

		// The download starts only for a non-null, non-empty URL; otherwise the image view keeps
		// its layout default.
		if (urlStr != null && !"".equals(urlStr)) {

			try {
				new DownLoadImage(iv_chat_search_pahturl).execute(urlStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	ProgressDialog pb;
	/**
	 * This key listener only dismisses pb, and only if pb has been assigned.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

			// The check uses ACTION_DOWN, so the dialog is dismissed once per press and
			// not again on key release.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pb != null)
					pb.dismiss();
			}

			// Returning false leaves the key event unconsumed, so the dialog's own back handling
			// still runs after the dismiss.
			return false;
		}
	};

	String[] paramsFriendArr;

	ArrayList<ChatFreideDet> result;

	private void setViewData(ArrayList<ChatFreideDet> dDet) {
	}

	/**
	 * This only binds the widgets that this screen uses; the other declared layout fields are left
	 * null.
	 */
	private void setView() {
		tv_title = (TextView) findViewById(R.id.iv_car_ico);

		ll_chatcarf_private = (LinearLayout) findViewById(R.id.ll_chatcarf_private);
		btn_left = (Button) findViewById(R.id.btn_left);
		iv_chatcarf_privater = (ImageView) findViewById(R.id.iv_chatcarf_privater);
		iv_chat_search_pahturl = (ImageView) findViewById(R.id.iv_chat_search_pahturl);
		ll_chatcarf_addf = (LinearLayout) findViewById(R.id.ll_chatcarf_addf);
		ll_chatcarf_friendd = (LinearLayout) findViewById(R.id.ll_chatcarf_friendd);
		ll_chatcarf_bottomline = (LinearLayout) findViewById(R.id.ll_chatcarf_bottomline);

		ll_chatcarf_loginname = (LinearLayout) findViewById(R.id.ll_chatcarf_loginname);
		ll_chatcarf_nickname = (LinearLayout) findViewById(R.id.ll_chatcarf_nickname);
		ll_chatcarf_name = (LinearLayout) findViewById(R.id.ll_chatcarf_name);
		ll_chatcarf_birthday = (LinearLayout) findViewById(R.id.ll_chatcarf_birthday);
		ll_chatcarf_qq = (LinearLayout) findViewById(R.id.ll_chatcarf_qq);

		ll_xian_loginname = (LinearLayout) findViewById(R.id.ll_xian_loginname);
		ll_xian_nickname = (LinearLayout) findViewById(R.id.ll_xian_nickname);
		ll_xian_name = (LinearLayout) findViewById(R.id.ll_xian_name);
		ll_xian_birthday = (LinearLayout) findViewById(R.id.ll_xian_birthday);
		ll_xian_qq = (LinearLayout) findViewById(R.id.ll_xian_qq);

		tvs_chatcarf_loginname = (TextView) findViewById(R.id.tvs_chatcarf_loginname);
		tvs_chatcarf_nickname = (TextView) findViewById(R.id.tvs_chatcarf_nickname);
		tvs_chatcarf_name = (TextView) findViewById(R.id.tvs_chatcarf_name);
		tvs_chatcarf_birthday = (TextView) findViewById(R.id.tvs_chatcarf_birthday);
		tvs_chatcarf_qq = (TextView) findViewById(R.id.tvs_chatcarf_qq);

		// The ARGB string has alpha 00, so the title's background is fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText(thisniStr);

	}

	/**
	 * The friend row is GONE in both branches, so only the join row can appear; both rows still
	 * get the click listener, but a GONE view cannot be tapped.
	 */
	private void addListeners() {

		if (fromwhere) {
			ll_chatcarf_addf.setVisibility(View.GONE);
			ll_chatcarf_friendd.setVisibility(View.GONE);
			ll_chatcarf_bottomline.setVisibility(View.GONE);
		} else {
			ll_chatcarf_bottomline.setVisibility(View.VISIBLE);
			ll_chatcarf_addf.setVisibility(View.VISIBLE);
			ll_chatcarf_friendd.setVisibility(View.GONE);
		}
		ll_chatcarf_addf.setOnClickListener(this);
		ll_chatcarf_friendd.setOnClickListener(this);

		btn_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_chatcarf_addf:
			ToastUtilNoRe.showToast(this, "加入群组...");
			// The user's login name, the group name, an empty string and 10 are passed to the
			// join; a null result means the join failed, and then nothing else happens.
			MultiUserChat muc = biz.joinMultiUserChat(thisPhone, groupname, "",
					10);
			if (muc != null) {

				// The joined room is kept in a static field on TApplication so code outside this
				// activity can reach it after this screen finishes.
				TApplication.groupChat = muc;

				// The array order is user id, then group id; the reply comes back through handler
				// as one of the message codes handled in onCreate.
				imp.saveAppGroupUser(handler, new String[] { userid, getGroupid }, "");//加群保存  服务器

			}
			break;
		case R.id.btn_left:
			// The back button only finishes this activity.
			finish();
			break;
		}
	}

	// 异步下载图片并显示

	private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {
		/**
		 * This is the view that receives the downloaded bitmap in onPostExecute.
		 */
		ImageView imageView;

		public DownLoadImage(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			LogUtil.d("异步加载图片开始！");
			String url = urls[0];
			Bitmap tmpBitmap = null;

			try {
				URL url_url = new URL(url);
				InputStream is = url_url.openStream();

				tmpBitmap = BitmapFactory.decodeStream(is);

				is.close();

			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.d("KK下载图片" + e.getMessage());
			}

			return tmpBitmap;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

			System.out.println("进程进度：" + values);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			Resources res = getResources();
			Drawable bd = new BitmapDrawable(res, result);
			imageView.setImageDrawable(bd);
			System.out.println("异步加载图片完成！");

		}

	}

}

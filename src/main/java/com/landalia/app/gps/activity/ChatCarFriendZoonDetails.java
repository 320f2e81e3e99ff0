/*
 * Shows the profile details of one chat contact. onCreate reads the caller's extras, finds the
 * views, applies the add-friend visibility rule, then asks NetImp for the details of the given id,
 * passing the handler, and shows a progress dialog. The handler fills the rows from the first
 * record of the returned list, or shows a toast for an error code, and dismisses the dialog in
 * each handled case. The add-friend click forwards the login name, nickname and id that
 * setViewData stored, so these are empty until data has arrived. DownLoadImage fetches the avatar
 * off the main thread.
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
import com.landalia.app.gps.model.ChatFreideDet;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.view.CustomProgressDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * 好友空间详情
 */

public class ChatCarFriendZoonDetails extends BaseActivity implements
		View.OnClickListener {
	public static final String TAG = "ChatCarFriendZoonDetails";
	/**
	 * Row containers, one per profile field, plus the add-friend, friend and bottom-line rows.
	 * setViewData shows or hides each field row together with its matching ll_xian_ layout.
	 */
	private LinearLayout ll_chatcarf_private, ll_chatcarf_loginname,
			ll_chatcarf_nickname, ll_chatcarf_name, ll_chatcarf_region,
			ll_chatcarf_birthday, ll_chatcarf_qq, ll_chatcarf_email,
			ll_chatcarf_phone, ll_chatcarf_phone1, ll_chatcarf_createtime,
			ll_chatcarf_friendd, ll_chatcarf_addf, ll_chatcarf_bottomline;
	/**
	 * Companion layouts, each toggled in lockstep with the ll_chatcarf_ row of the same field
	 * suffix.
	 */
	private LinearLayout ll_xian_loginname,
			ll_xian_nickname, ll_xian_name, ll_xian_region,
			ll_xian_birthday, ll_xian_qq, ll_xian_email,
			ll_xian_phone, ll_xian_phone1, ll_xian_createtime;

	private ImageView iv_chatcarf_privater, iv_chat_search_pahturl,
			iv_chatcarf_groupsr;
	private TextView tv_title;
	Button btn_left;
	/**
	 * When true, addListeners hides the add-friend, friend and bottom-line rows. A missing extra
	 * defaults to false.
	 */
	private boolean fromwhere;

	private TextView tvs_chatcarf_loginname, tvs_chatcarf_nickname,
			tvs_chatcarf_name, tvs_chatcarf_region, tvs_chatcarf_birthday,
			tvs_chatcarf_qq, tvs_chatcarf_email, tvs_chatcarf_phone,
			tvs_chatcarf_phone1, tvs_chatcarf_createtime;
	private Intent intent;
	private String thisTitleStr = "", thisniStr = "", thisIdStr = "";
	private Handler handler;
	private NetHelp help;
	private NetImp imp;
	String[] paramsFriendArr;
	ProgressDialog pb;
	ArrayList<ChatFreideDet> result;

	/**
	 * Filled by setViewData from the first record and sent to ChatAddCallActivity. They stay "" if
	 * the row is tapped before data loads or the server value is empty.
	 */
	private String loginname="",id="",nickname="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_carfrienfzoond_details);
		intent = getIntent();
		thisTitleStr = intent.getStringExtra("message_centre_title");
		thisniStr = intent.getStringExtra("message_centre_nic");
		thisIdStr = intent.getStringExtra("message_parameter_id");
		fromwhere = intent.getBooleanExtra(
				"message_parameter_fromwhere", false);

		help = new NetHelp(this);
		imp = new NetImp(this, help);

		// Created in onCreate on the main thread, so this Handler uses the main looper and
		// handleMessage may touch views directly. Messages are processed only after onCreate
		// returns, so pb is already assigned when a reply is handled.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 100941:// 获取信息成功
					// Unchecked cast; the sender is expected to put an ArrayList of ChatFreideDet
					// in obj.
					result = (ArrayList<ChatFreideDet>) msg.obj;
					// A null or empty list leaves every row as laid out, and only the dialog is
					// dismissed.
					if (result != null) {
						if (result.size() == 0) {
							if (pb != null) {
								pb.dismiss();
							}
						} else {
							// A failure inside setViewData is caught so the screen stays open.
							// Fields set before the failing one keep their new values.
							try {
								setViewData(result);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					if (pb != null) {
						pb.dismiss();
					}
					break;
				// Shows the text stored under the "message" key of the message's Bundle.
				case 1002:
					if (pb != null) {
						pb.dismiss();
					}
					ToastUtil.showToast(ChatCarFriendZoonDetails.this,
							msg.getData().getString("message"));
					if (pb != null) {
						pb.dismiss();
					}
					break;

				case 1003:// 连接错误
					ToastUtil.showToast(ChatCarFriendZoonDetails.this,
							getResources().getString(
									R.string.connected_error));
					if (pb != null) {
						pb.dismiss();
					}
					break;
				case 1004:// 数据解析错误
					ToastUtil.showToast(ChatCarFriendZoonDetails.this,
							getResources().getString(
									R.string.data_parse_error));
					if (pb != null) {
						pb.dismiss();
					}
					break;

				default:
					break;
				}
			}

		};
		// setView must come first because addListeners uses the views it finds. getData comes last
		// so the handler and views exist before any reply.
		setView();
		addListeners();
		getData("数据加载中，请稍后...");
	}

	private void getData(String title) {
		// String.valueOf on a null String returns "null", so a missing id extra is sent as the
		// text "null".
		paramsFriendArr = new String[] { String.valueOf(thisIdStr) };
		imp.getChatSearDetailsInfo(paramsFriendArr, handler);
		pb = new CustomProgressDialog(ChatCarFriendZoonDetails.this, "",R.anim.frame);
		pb.show();
		// Lets the back key close the dialog while the request is pending.
		pb.setOnKeyListener(onKeyListener);
	}

	private void setView() {
		tv_title = (TextView) findViewById(R.id.iv_car_ico);
		ll_chatcarf_private = (LinearLayout) findViewById(R.id.ll_chatcarf_private);
		btn_left = (Button) findViewById(R.id.btn_left);
		iv_chatcarf_privater = (ImageView) findViewById(R.id.iv_chatcarf_privater);
		iv_chat_search_pahturl = (ImageView) findViewById(R.id.iv_chat_search_pahturl);
		ll_chatcarf_addf = (LinearLayout) findViewById(R.id.ll_chatcarf_addf);
		ll_chatcarf_friendd = (LinearLayout) findViewById(R.id.ll_chatcarf_friendd);
		ll_chatcarf_bottomline = (LinearLayout) findViewById(R.id.ll_chatcarf_bottomline);
		ll_chatcarf_loginname=(LinearLayout)findViewById(R.id.ll_chatcarf_loginname);
		ll_chatcarf_nickname=(LinearLayout)findViewById(R.id.ll_chatcarf_nickname);
		ll_chatcarf_name=(LinearLayout)findViewById(R.id.ll_chatcarf_name);
		ll_chatcarf_region=(LinearLayout)findViewById(R.id.ll_chatcarf_region);
		ll_chatcarf_birthday=(LinearLayout)findViewById(R.id.ll_chatcarf_birthday);
		ll_chatcarf_qq=(LinearLayout)findViewById(R.id.ll_chatcarf_qq);
		ll_chatcarf_email=(LinearLayout)findViewById(R.id.ll_chatcarf_email);
		ll_chatcarf_phone=(LinearLayout)findViewById(R.id.ll_chatcarf_phone);
		ll_chatcarf_phone1=(LinearLayout)findViewById(R.id.ll_chatcarf_phone1);
		ll_chatcarf_createtime=(LinearLayout)findViewById(R.id.ll_chatcarf_createtime);
		
		ll_xian_loginname=(LinearLayout)findViewById(R.id.ll_xian_loginname);
		ll_xian_nickname=(LinearLayout)findViewById(R.id.ll_xian_nickname);
		ll_xian_name=(LinearLayout)findViewById(R.id.ll_xian_name);
		ll_xian_region=(LinearLayout)findViewById(R.id.ll_xian_region);
		ll_xian_birthday=(LinearLayout)findViewById(R.id.ll_xian_birthday);
		ll_xian_qq=(LinearLayout)findViewById(R.id.ll_xian_qq);
		ll_xian_email=(LinearLayout)findViewById(R.id.ll_xian_email);
		ll_xian_phone=(LinearLayout)findViewById(R.id.ll_xian_phone);
		ll_xian_phone1=(LinearLayout)findViewById(R.id.ll_xian_phone1);
		ll_xian_createtime=(LinearLayout)findViewById(R.id.ll_xian_createtime);
		
		tvs_chatcarf_loginname=(TextView)findViewById(R.id.tvs_chatcarf_loginname);
		tvs_chatcarf_nickname=(TextView)findViewById(R.id.tvs_chatcarf_nickname);
		tvs_chatcarf_name=(TextView)findViewById(R.id.tvs_chatcarf_name);
		tvs_chatcarf_region=(TextView)findViewById(R.id.tvs_chatcarf_region);
		tvs_chatcarf_birthday=(TextView)findViewById(R.id.tvs_chatcarf_birthday);
		tvs_chatcarf_qq=(TextView)findViewById(R.id.tvs_chatcarf_qq);
		tvs_chatcarf_email=(TextView)findViewById(R.id.tvs_chatcarf_email);
		tvs_chatcarf_phone=(TextView)findViewById(R.id.tvs_chatcarf_phone);
		tvs_chatcarf_phone1=(TextView)findViewById(R.id.tvs_chatcarf_phone1);
		tvs_chatcarf_createtime=(TextView)findViewById(R.id.tvs_chatcarf_createtime);

		// Alpha 00 makes the title background fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		// The title shows the nickname extra, not the title extra.
		tv_title.setText(thisniStr);

	}

	/**
	 * With fromwhere false, the add-friend row and bottom line are shown and the friend row stays
	 * hidden. Both rows get this listener, but onClick only acts on the add-friend row and
	 * btn_left, so a friend-row tap reaches default.
	 */
	private void addListeners() {
		if (fromwhere == true) {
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
		Intent intentPrivat;
		switch (v.getId()) {
		
		case R.id.ll_chatcarf_addf:

			// Opens ChatAddCallActivity in add mode with the values captured by setViewData and
			// empty contents.
			intentPrivat = new Intent(getApplicationContext(),
					ChatAddCallActivity.class);
			intentPrivat.putExtra("message_centre_title", "好友验证");

			intentPrivat.putExtra("message_centre_isadd", true);
			intentPrivat.putExtra("message_centre_username",loginname);
			intentPrivat.putExtra("message_centre_contents",
					"");
			intentPrivat.putExtra("message_centre_niname",
					nickname);
			intentPrivat.putExtra("message_centre_vid",
					id);
			startActivity(intentPrivat);

			break;

		case R.id.btn_left:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Reads only index 0, so the handler calls this only for a non-empty list. For each field, a
	 * value other than "" shows the row and its companion layout and sets the text. "" hides both.
	 * A null value is not equal to "", so it takes the shown branch.
	 */
	private void setViewData(ArrayList<ChatFreideDet> dDet) {
		// id is replaced only by a non-empty value; otherwise it keeps its previous value, "" at
		// start.
		if (!"".equals(dDet.get(0).getId())) {
			id=dDet.get(0).getId();
		}
		// Starts a new download task for each reply that carries a picture path. The ImageView is
		// updated when the task finishes.
		if (!"".equals(dDet.get(0).getPicpath())) {
			String urlStr=dDet.get(0).getPicpath();
			new DownLoadImage(iv_chat_search_pahturl).execute(urlStr);
		}
		// The login name is also stored for the add-friend request. When it is empty, the previous
		// stored value is kept.
		if (!"".equals(dDet.get(0).getLoginname())) {
			ll_chatcarf_loginname.setVisibility(View.VISIBLE);
			ll_xian_loginname.setVisibility(View.VISIBLE);
			tvs_chatcarf_loginname.setText(dDet.get(0).getLoginname());
			loginname=dDet.get(0).getLoginname();
		} else {
			ll_chatcarf_loginname.setVisibility(View.GONE);
			ll_xian_loginname.setVisibility(View.GONE);
		}
		if (!"".equals(dDet.get(0).getNickname())) {
			ll_chatcarf_nickname.setVisibility(View.VISIBLE);
			ll_xian_nickname.setVisibility(View.VISIBLE);
			tvs_chatcarf_nickname.setText(dDet.get(0).getNickname());
			nickname=dDet.get(0).getNickname();
		} else {
			ll_chatcarf_nickname.setVisibility(View.GONE);
			ll_xian_nickname.setVisibility(View.GONE);
		}
		if (!"".equals(dDet.get(0).getName())) {
			ll_chatcarf_name.setVisibility(View.VISIBLE);
			ll_xian_name.setVisibility(View.VISIBLE);
			tvs_chatcarf_name.setText(dDet.get(0).getName());
		} else {
			ll_chatcarf_name.setVisibility(View.GONE);
			ll_xian_name.setVisibility(View.GONE);
		}
		if (!"".equals(dDet.get(0).getGender())) {
			if("0".equals(dDet.get(0).getGender())){
				
			}else if("1".equals(dDet.get(0).getGender())){
				
			}
		}
		if (!"".equals(dDet.get(0).getRegion())) {
			ll_chatcarf_region.setVisibility(View.VISIBLE);
			ll_xian_region.setVisibility(View.VISIBLE);
			tvs_chatcarf_region.setText(dDet.get(0).getRegion());
		} else {
			ll_chatcarf_region.setVisibility(View.GONE);
			ll_xian_region.setVisibility(View.GONE);
		}
		if (!"".equals(dDet.get(0).getBirthday())) {
			ll_chatcarf_birthday.setVisibility(View.VISIBLE);
			ll_xian_birthday.setVisibility(View.VISIBLE);
			tvs_chatcarf_birthday.setText(dDet.get(0).getBirthday());
		} else {
			ll_chatcarf_birthday.setVisibility(View.GONE);
			ll_xian_birthday.setVisibility(View.GONE);
		}
		if (!"".equals(dDet.get(0).getQq())) {
			ll_chatcarf_qq.setVisibility(View.VISIBLE);
			ll_xian_qq.setVisibility(View.VISIBLE);
			tvs_chatcarf_qq.setText(dDet.get(0).getQq());
		} else {
			ll_chatcarf_qq.setVisibility(View.GONE);
			ll_xian_qq.setVisibility(View.GONE);
		}
		
		if (!"".equals(dDet.get(0).getPhone())) {
			ll_chatcarf_phone.setVisibility(View.VISIBLE);
			ll_xian_phone.setVisibility(View.VISIBLE);
			tvs_chatcarf_phone.setText(dDet.get(0).getPhone());
		} else {
			ll_chatcarf_phone.setVisibility(View.GONE);
			ll_xian_phone.setVisibility(View.GONE);
		}
		
		if (!"".equals(dDet.get(0).getPhone1())) {
			ll_chatcarf_phone1.setVisibility(View.VISIBLE);
			ll_xian_phone1.setVisibility(View.VISIBLE);
			tvs_chatcarf_phone1.setText(dDet.get(0).getPhone1());
		} else {
			ll_chatcarf_phone1.setVisibility(View.GONE);
			ll_xian_phone1.setVisibility(View.GONE);
		}
		
		if (!"".equals(dDet.get(0).getCreatetime())) {
			ll_chatcarf_createtime.setVisibility(View.VISIBLE);
			ll_xian_createtime.setVisibility(View.VISIBLE);
			tvs_chatcarf_createtime.setText(dDet.get(0).getCreatetime());
		} else {
			ll_chatcarf_createtime.setVisibility(View.GONE);
			ll_xian_createtime.setVisibility(View.GONE);
		}
		
	}

	/**
	 * doInBackground runs on a worker thread and returns the decoded bitmap. onPostExecute runs on
	 * the main thread and sets it on the ImageView passed to the constructor.
	 */
	private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {

		ImageView imageView;

		public DownLoadImage(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			LogUtil.d("异步加载图片开始！");
			Bitmap tmpBitmap = null;
			String url = params[0];
			InputStream is = null;
			// Any failure, such as a malformed URL, a network error or a stream error, is caught
			// and logged, and null is returned.
			try {
				is = new URL(url).openStream();
				// decodeStream returns null when the bytes are not a decodable image, so the task
				// can finish with null without an exception.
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
			this.imageView.setImageDrawable(bd);
			System.out.println("异步加载图片完成！");
		}
	}

	/**
	 * Only dismisses the dialog. The network request is not cancelled, so a later reply still runs
	 * the handler and dismisses the dialog again.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pb != null) {
					pb.dismiss();
				}
			}
			// Returning false leaves the key event unconsumed, so the dialog's normal back
			// handling also runs.
			return false;
		}
	};

}

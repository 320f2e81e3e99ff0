/*
 * Shows the settings screen for one chat, with either a friend or a group. onCreate reads the
 * title, avatar URL, chat type and partner name from the launching intent, then binds views and
 * listeners. A non-empty URL starts a DownLoadImage task whose onPostExecute scales the bitmap to
 * 70 dp, crops it to a circle and shows it. Clicks clear stored messages through the friend or
 * group DAO, flip a do-not-disturb preference, or return to the caller with isClickClear, so the
 * caller learns whether the last clear succeeded.
 */
package com.landalia.app.gps.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.db.ChatMsgDao;
import com.landalia.app.gps.db.ChatMsgDaoG;
import com.landalia.app.gps.utils.CarUtil;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtilNoRe;
import com.landalia.app.gps.utils.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ChatCarFriendChatSetting extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = "ChatCarFriendChatSetting";
	private Activity mContext;
	private TextView tv_chat_textmyselfname;
	private Button btn_left;
 	private ImageView iv_myfriendname,iv_off_no_chat;
	private LinearLayout ll_chat_clearmessage;
	private Intent intent;
	private PrefBiz prefBiz;
	private ChatMsgDao msgDao;
	private ChatMsgDaoG msgDaoG;
	 
	private String thisTitleStr = "",urlStr = "";
	private String thisPhone;
	
	private TextView tv_title;
	 
	/**
	 * Selects both the DAO and which partner field is used: 2 means group, and any other value
	 * takes the friend path when clearing.
	 */
	private int whichChatType = 1;  //1 好友2群组
	private String YOU = "";
	private String GroupYOU = "";
	
	/**
	 * Set true only after a delete call returns without throwing; the back button reports it to
	 * the caller.
	 */
	private boolean isClickClear = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_setting);
		mContext = this;
		intent = getIntent();
		prefBiz = new PrefBiz(this);
		msgDao = new ChatMsgDao(this);
		msgDaoG = new ChatMsgDaoG(this);
		//接收上级页面的数据
		thisTitleStr = intent.getStringExtra("action.chat.rc.app.cvpdrive.title");
		urlStr = intent.getStringExtra("action.chat.rc.app.cvpdrive.url");
		whichChatType = intent.getIntExtra("action.chat.rc.app.cvpdrive.whichtype", 1);
		// Signed-in user's login name, passed as the second argument to every delete.
		thisPhone = new PrefBiz(mContext).getStringInfo("pref_login_name","");
		// Only one of YOU or GroupYOU gets the partner name; a type other than 1 or 2 leaves both
		// empty.
		if(whichChatType == 1){
			YOU = intent.getStringExtra("action.chat.rc.app.cvpdrive.fromname");
		}else if(whichChatType == 2){
			GroupYOU = intent.getStringExtra("action.chat.rc.app.cvpdrive.fromname");
		} 
		setView();
		addListeners();
	}
	private void setView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_chat_textmyselfname = (TextView) findViewById(R.id.tv_chat_textmyselfname);
		iv_off_no_chat = (ImageView) findViewById(R.id.iv_off_no_chat);
		iv_myfriendname = (ImageView) findViewById(R.id.iv_myfriendname);
		ll_chat_clearmessage = (LinearLayout) findViewById(R.id.ll_chat_clearmessage);
		btn_left = (Button) findViewById(R.id.btn_left);
		 
		// Alpha 00 makes the title background fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText(thisTitleStr);
		tv_chat_textmyselfname.setText(thisTitleStr);
		// The task is built with tag 1, so its result goes to iv_myfriendname and the null
		// ImageView is not used on that path.
		if (!"".equals(urlStr)) {
			new DownLoadImage(1, null, 1).execute(urlStr);
		}
		
	}
	private void addListeners() {
		ll_chat_clearmessage.setOnClickListener(this);
		iv_off_no_chat.setOnClickListener(this);
		btn_left.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//清空
		case R.id.ll_chat_clearmessage:
			// Any exception from the DAO is caught, so a failed delete shows the failure toast and
			// resets isClickClear to false instead of crashing.
			if(whichChatType == 2){
				try {
					msgDaoG.deleteFromTo(GroupYOU,thisPhone);
					isClickClear = true;
					clearMessage("聊天记录已清空");
				} catch (Exception e) {
					isClickClear = false;
					clearMessage("聊天记录清空失败");
					e.printStackTrace();
				}
			}else {
				try {
					msgDao.deleteFromTo(YOU,thisPhone);
					isClickClear = true;
					clearMessage("聊天记录已清空");
				} catch (Exception e) {
					isClickClear =false;
					clearMessage("聊天记录清空失败");
					e.printStackTrace();
				} 
			}
		
			break;

		//免打扰
		case R.id.iv_off_no_chat:
			// The mute state lives in a single preference key that is shared by all chats, not
			// keyed by partner. It defaults to false, so the first tap shows the off image and
			// stores true, and the next tap reverses both.
			boolean offNofaultBoo = prefBiz.getBooleanInfo(Constants.PREF_ISOFF_CHATSETTING, false);
			if(!offNofaultBoo){
				iv_off_no_chat.setImageResource(R.drawable.off_btn_bg);
				prefBiz.putBooleanInfo(Constants.PREF_ISOFF_CHATSETTING, true);
			}else{
				iv_off_no_chat.setImageResource(R.drawable.on_btn_bg);
				prefBiz.putBooleanInfo(Constants.PREF_ISOFF_CHATSETTING, false);
			}
			break;
			
		case R.id.btn_left:
			Bundle data = new Bundle();
			// Copies the clear flag into the original launching intent before it is returned as
			// the result.
			data.putBoolean("chatrecord_clearit_isok", isClickClear);
			data.putString("carlife_adress_lat","");
			setResult(1002557, getIntent().putExtras(data));
			this.finish();
			
			break;
		}
	}
	
	//提示清空结果
	private void clearMessage(String string) {
		ToastUtilNoRe.showToast(mContext, string);
	}
	
	/**
	 * Blocking HTTP fetch that must run off the main thread. It returns a circle-cropped bitmap,
	 * or null when the URL is malformed, the request fails or the data is not decodable.
	 */
	public  Bitmap getHttpBitmap(String url) { 
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			URL myUrl = new URL(url);
			// 获得连接
			conn = (HttpURLConnection) myUrl.openConnection();
			// 设置超时时间为5秒
			conn.setConnectTimeout(5000);
			// 连接
			conn.connect();
			// 得到输入流
			is = conn.getInputStream();
			// 解码为图片
			bitmap = BitmapFactory.decodeStream(is);
			if (bitmap != null) {
				bitmap = toRoundBitmap(bitmap);
			}
			// 关闭输入流
			is.close();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			Tools.closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}
  	
	//转圆形图片
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// r is the shorter side; for a 100×60 bitmap r = 60.
		int r = width < height ? width : height;
		Bitmap backgroundBm = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(backgroundBm);
		Paint p = new Paint();
		p.setAntiAlias(true);
		RectF rect = new RectF(0, 0, r, r);
		// A round rect with radius r/2 in an r×r box is a full circle, here 60 px across, placed
		// at the top-left corner.
		canvas.drawRoundRect(rect, r / 2, r / 2, p);
		// SRC_IN keeps source pixels only where the circle was already drawn, so everything
		// outside it stays transparent.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The whole source is stretched into the r×r square, so a non-square input is distorted,
		// and the rest of the width×height canvas stays empty.
		canvas.drawBitmap(bitmap, null, rect, p);
		return backgroundBm;
	}
	
	//设置压缩图片
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		Bitmap BitmapOrg = bitmap;
		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		int newWidth = w;
		int newHeight = h;
		// Scale factors can differ per axis; resizing 140×70 to 70×70 gives 0.5 horizontally and
		// 1.0 vertically, so the aspect ratio is not kept.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// Passing true enables filtering, which smooths the result when scaling down.
		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
				height, matrix, true);
		return resizedBitmap;
	}
	
	/** 异步下载图片 */
	private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {

		/**
		 * These constructor values are stored; only tag chooses how onPostExecute shows the
		 * result.
		 */
		int is;
		ImageView imageView;
		int tag;

		public DownLoadImage(int is, ImageView imageView, int tag) {
			this.is = is;
			this.imageView = imageView;
			this.tag = tag;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			System.out.println("异步加载图片开始！");
			// Only the first parameter is read; extra URLs passed to execute are ignored.
			String url = params[0];
			System.out.println(url);
			Bitmap tmpBitmap = null;
			InputStream is;
			try {
				is = new URL(url).openStream();
				tmpBitmap = BitmapFactory.decodeStream(is);
				// On any exception, tmpBitmap stays null and is returned; a null result leaves the
				// avatar unchanged.
				is.close();
			} catch (Exception e) {	
				e.printStackTrace();
				LogUtil.d("KK下载图片"+e.getMessage());
			}
			return tmpBitmap;

		}

		/** 实现该方法，可以异步更新进度 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			System.out.println("进程进度：" + values);
		}

		/** 下载完成后更新UI */
		@Override
		protected void onPostExecute(Bitmap result) {
			Resources res = ChatCarFriendChatSetting.this.getResources();
			Drawable bd = new BitmapDrawable(res, result);
			if (tag == 1) {
				// 下载失败时不更新头像
				if (result != null) {
					// Resizing to a square first makes the later crop use the full side, so the
					// circle fills the 70 dp image.
					result = resizeImage(
							result,
							CarUtil.dip2px(mContext, 70.0F),
							CarUtil.dip2px(mContext, 70.0F));
					result = toRoundBitmap(result);
					iv_myfriendname.setImageBitmap(result);
				}
			} else if (tag == 2) {
				imageView.setImageDrawable(bd);
			} else {
				imageView.setImageDrawable(bd);
			}
			System.out.println("异步加载图片完成！");
		}
	}
}

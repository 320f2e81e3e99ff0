/*
 * Shows the driver's "me" screen: profile header, version text and entries to settings, sharing
 * and logout, all filled from preferences read through SpBiz. onCreateView reads user_type and the
 * stored names. setupViews then binds views and hides rows for user_type 1, addListeners routes
 * every tap to onClick, and initData fills the header. onResume re-reads the login name and
 * switches between logged-out and logged-in layouts, starting a DownLoadImage task that fetches
 * and rounds the avatar for user_type 2. Logout goes through doExit and showAlertAppNew, which
 * calls saveLoginLog before the login preferences are cleared and Login is opened.
 */
package com.landalia.app.gps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.app.gps.activity.About;
import com.landalia.app.gps.activity.AlarmSettingActivity;
import com.landalia.app.gps.activity.BasicInformationActivity;
import com.landalia.app.gps.activity.CarSettingsActivity;
import com.landalia.app.gps.activity.Login;
import com.landalia.app.gps.activity.PhoneSettingActivity;
import com.landalia.app.gps.activity.WechatShareActivity;
import com.landalia.app.gps.bll.SpBiz;
import com.landalia.app.gps.bll.VersionBiz;
import com.landalia.app.gps.model.UserBiz;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.CarUtil;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.StringUtil;
import com.landalia.app.gps.utils.Tools;
import com.landalia.app.gps.utils.chat.Const;

import java.io.InputStream;
import java.net.URL;

public class DriverMeFragment extends Fragment implements View.OnClickListener {

	
	private LinearLayout line1;
	private LinearLayout line2;
	ImageView iv_me_titile;// 头像
	private TextView tv_me_titile_niname;// 昵称
	private TextView tv_me_titile_nub;// 手机号
	private TextView tv_version_nub;// 版本
	private TextView login_name;
	private RelativeLayout fl_me_titile;// 个人资料
	private LinearLayout ll_me_car_settings;// 车辆设置
	private LinearLayout ll_me_about;// 关于
	private LinearLayout ll_me_wechatshare;// 微信分享
	private LinearLayout ll_me_phone_settings;// 手机设置
	private LinearLayout ll_me_message_info;// 消息设置
	Button btn_submit_exitlogin;// 退出按钮
	private Intent intent;
	private Context context;
	private static final String TAG = "MeFragment";
	SpBiz spBiz;
	/**
	 * Copied from preferences in onCreateView and refreshed in onResume; ExitConfirmListener
	 * resets niNameStr and sexStr to empty.
	 */
	String loginNubStr = "";
	String niNameStr = "";
	String sexStr = "";// 性别

	private String urlStr = "";// 头像

	/**
	 * Read from the "user_type" preference, 0 when absent; 1 and 2 select different header content
	 * and row visibility, other values get only the nickname.
	 */
	private int usertype;

	private String[] params;

	private String[] paramsAllNub;

	/**
	 * Last avatar produced by DownLoadImage, resized to a 50dp square and cut to a circle.
	 */
	private Bitmap bitmap;
	private VersionBiz versionBiz;

	private NetImp imp;

	private NetHelp help;
	private UserBiz userBiz;
	private Activity activity;
	TextView tv_zhanghaono;
	LinearLayout ll_zhanghao;
	/**
	 * Progress dialog created by ExitConfirmListener; onKeyListener dismisses it on back.
	 */
	ProgressDialog pbLo;
	/**
	 * Static, so it is replaced on every onCreateView; saveLoginLog passes it to UserBiz.
	 */
	public static Handler handler;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogUtil.d("onAttach");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtil.d("onSaveInstanceState");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.d("MeFragmentonCreateView");
		View view = inflater.inflate(R.layout.fragment_me_driver, null);
		// 获取版本实例
		versionBiz = new VersionBiz(getActivity());
		activity=getActivity();
		context = activity.getApplicationContext();
		spBiz = new SpBiz(getActivity());
		// Preferences must be read before setupViews, which uses usertype to hide rows, and before
		// initData, which shows these strings; missing keys fall back to 0 or the empty string.
		usertype = spBiz.getIntInfo("user_type", 0);
		loginNubStr = spBiz.getStringInfo("pref_login_name", "");
		niNameStr = spBiz.getStringInfo("pref_ni_name", "");
		sexStr = spBiz.getStringInfo("pref_user_sex", "");
		
		// Created here, on the UI thread, each time the view is built.
		handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 123:
					break;
				}
				super.handleMessage(msg);
			}
			
		};
		
		// setupViews must run first: addListeners and initData use the view fields it assigns and
		// would throw NullPointerException on unassigned ones.
		setupViews(view);

		addListeners();
		initData();
		
		urlStr = spBiz.getStringInfo("is_login_url",
				Const.XMPP_IMGURL_NAMUSERH);
		if (!"".equals(urlStr)) {
		}
		return view;
	}

	/**
	 * For user_type 2 the phone line shows loginNubStr passed through StringUtil.mobieStr and
	 * login_name shows sexStr; for user_type 1 login_name shows the "loginname" preference; any
	 * other type gets only the nickname and login_name keeps its layout visibility.
	 */
	private void initData() {
		// 设置昵称
		tv_me_titile_niname.setText(niNameStr);
		if(usertype==2){
			login_name.setVisibility(View.VISIBLE);
			tv_me_titile_nub.setText(StringUtil.mobieStr(loginNubStr));
			login_name.setText(sexStr);
		}else if(usertype==1){
			login_name.setVisibility(View.VISIBLE);
			login_name.setText(spBiz.getStringInfo("loginname", ""));
		}
	}

	private void setupViews(View view) {
		fl_me_titile = (RelativeLayout) view.findViewById(R.id.fl_me_titile);
		line1 = (LinearLayout) view.findViewById(R.id.line1);
		line2 = (LinearLayout) view.findViewById(R.id.line2);
		ll_me_car_settings = (LinearLayout) view
				.findViewById(R.id.ll_me_car_settings);
		// For user_type 1 the car settings row and both separator lines are removed (GONE, taking
		// no space) and the profile header is disabled, so taps on it do not trigger onClick even
		// though addListeners registers it.
		if(usertype==1){
			ll_me_car_settings.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			fl_me_titile.setEnabled(false);
		}
		ll_me_about = (LinearLayout) view.findViewById(R.id.ll_me_about);
		ll_me_wechatshare = (LinearLayout) view
				.findViewById(R.id.ll_me_wechatshare);
		ll_me_phone_settings = (LinearLayout) view
				.findViewById(R.id.ll_me_phone_settings);
		ll_me_message_info = (LinearLayout) view
				.findViewById(R.id.ll_me_message_info);
		iv_me_titile = (ImageView) view.findViewById(R.id.iv_me_titile);

		tv_me_titile_niname = (TextView) view
				.findViewById(R.id.tv_me_titile_niname);
		tv_me_titile_nub = (TextView) view.findViewById(R.id.tv_me_titile_nub);
		tv_version_nub = (TextView) view.findViewById(R.id.tv_version_nub);
		login_name = (TextView) view.findViewById(R.id.login_name);
		ll_zhanghao = (LinearLayout) view.findViewById(R.id.ll_zhanghao);
		tv_zhanghaono = (TextView) view.findViewById(R.id.tv_zhanghaono);
		btn_submit_exitlogin = (Button) view
				.findViewById(R.id.btn_submit_exitlogin);
		if ("0".equals(sexStr)) {
		} else if ("1".equals(sexStr)) {
		}
		// Version lookup failures are caught so the view still builds, leaving the layout's own
		// text; a version name of 1.2 shows as "v 1.2".
		try {
			String version = "v " + new VersionBiz(getActivity()).getVersionName();
			LogUtil.d("version:" + version);
			tv_version_nub.setText(version);
			StringUtil.isNull(version);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Every row and the logout button share this fragment as listener; onClick tells them apart by
	 * view id.
	 */
	private void addListeners() {
		ll_me_car_settings.setOnClickListener(this);
		btn_submit_exitlogin.setOnClickListener(this);
		ll_me_about.setOnClickListener(this);
		ll_me_wechatshare.setOnClickListener(this);
		ll_me_message_info.setOnClickListener(this);
		ll_me_phone_settings.setOnClickListener(this);
		fl_me_titile.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("MeFragmentonCreate");

		LogUtil.d("onCreate");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogUtil.d("onDetach");
	}


	@Override
	public void onStart() {
		super.onStart();
		LogUtil.d("MeFragmentonStart");
		LogUtil.d("MeFragmentonStart");
	}
	/**
	 * Set on every pause and never reset; onResume only logs it.
	 */
	boolean isGotoPause = false;
	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d("MeFragmentonPause");
		LogUtil.d("MeFragmentonPause");
		isGotoPause = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d("MeFragmentonResume");
		LogUtil.d("onResume");
		LogUtil.d("onResume" + isGotoPause);
		LogUtil.d("onResume1");
		// Re-read on each resume so values saved while another activity was in front are shown.
		loginNubStr = spBiz.getStringInfo("pref_login_name", "");
		niNameStr = spBiz.getStringInfo("pref_ni_name", "");
		LogUtil.d("onResume2"+niNameStr);
		
		// An empty login name means logged out: default avatar, account row hidden, tv_zhanghaono
		// shown, and the logout button INVISIBLE so it keeps its space but cannot be seen or
		// tapped.
		if("".equals(loginNubStr)){
			
			Bitmap bitmap1= BitmapFactory.decodeResource(getResources(), R.drawable.user_default_icon_dp_72);
			iv_me_titile.setBackgroundResource(R.drawable.user_default_icon_dp_72);
			iv_me_titile.setImageBitmap(bitmap1);
			
			ll_zhanghao.setVisibility(View.GONE);
			tv_zhanghaono.setVisibility(View.VISIBLE);
			btn_submit_exitlogin.setVisibility(View.INVISIBLE);
			
		}else{
			tv_zhanghaono.setVisibility(View.INVISIBLE);
			ll_zhanghao.setVisibility(View.VISIBLE);
			btn_submit_exitlogin.setVisibility(View.VISIBLE);
			sexStr = spBiz.getStringInfo("pref_user_sex","");
			LogUtil.d("onResume3"+sexStr);
			if ("0".equals(sexStr)) {
			} else if ("1".equals(sexStr)) {
			}
			// 设置昵称
			tv_me_titile_niname.setText(niNameStr);
			
			try{
		
				urlStr = spBiz.getStringInfo("is_login_url",Const.XMPP_IMGURL_NAMUSERH);
				// Only user_type 2 with a non-empty avatar URL starts a download;
				// Const.XMPP_IMGURL_NAMUSERH is used when the preference is missing. Tag 1 makes
				// onPostExecute write to iv_me_titile, so no ImageView is passed.
				if(spBiz.getIntInfo("user_type", 0)==2 && !"".equals(urlStr)){
					DownLoadImage downLoadImage = new DownLoadImage(1,
							null, 1);
					downLoadImage
							.execute(new String[] { urlStr });
				}
			}catch(Exception ee){
				ee.printStackTrace();
			}
			LogUtil.d("onResume4");
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d("onDestray");
	}

	@Override
	public void onClick(View v) {
		// Build.VERSION.SDK is the API level as a string; the slide transition is applied only
		// above level 5.
		final int version = Integer.valueOf(Build.VERSION.SDK);
		switch (v.getId()) {
		case R.id.ll_me_about:// 跳转到关于界面
			intent = new Intent(getActivity(), About.class);
			startActivity(intent);
			if (version > 5) {
				getActivity().overridePendingTransition(
						R.anim.slide_right_in, R.anim.slide_left_out);
			}

			break;
		case R.id.fl_me_titile:// 个人资料设置
			// Profile, car settings and message settings require the "is_login" flag; without it
			// Login opens and pref_is_login_fromlogin is set to true instead.
			if(!isLoggedIn()){
				intent = new Intent(getActivity(), Login.class);
				startActivity(intent);
				spBiz.putBooleanInfo("pref_is_login_fromlogin", true);
				break;
			}else{
				intent = new Intent(getActivity(), BasicInformationActivity.class);
				startActivity(intent);
				if (version > 5) {
					getActivity().overridePendingTransition(
							R.anim.slide_right_in, R.anim.slide_left_out);
				}
			}
			break;
		case R.id.ll_me_phone_settings:// 手机设置界面跳转
			intent = new Intent(getActivity(), PhoneSettingActivity.class);
			startActivity(intent);

			if (version > 5) {
				getActivity().overridePendingTransition(
						R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		case R.id.ll_me_car_settings:// 跳转到车俩设置
			if(!isLoggedIn()){
				intent = new Intent(getActivity(), Login.class);
				startActivity(intent);
				spBiz.putBooleanInfo("pref_is_login_fromlogin", true);
				break;
			}else{
				intent = new Intent(getActivity(), CarSettingsActivity.class);
				startActivity(intent);
				if (version > 5) {
					getActivity().overridePendingTransition(
							R.anim.slide_right_in, R.anim.slide_left_out);
				}
			}

			break;
		case R.id.ll_me_message_info:// 消息设置
			// Both branches break, so this case never falls through into the share case.
			if(!isLoggedIn()){
				intent = new Intent(getActivity(), Login.class);
				startActivity(intent);
				spBiz.putBooleanInfo("pref_is_login_fromlogin", true);
				break;
			}else{
				intent = new Intent(getActivity(), AlarmSettingActivity.class);
				startActivity(intent);
				if (version > 5) {
					getActivity().overridePendingTransition(
							R.anim.slide_right_in, R.anim.slide_left_out);
				}
				break;
			}
		case R.id.ll_me_wechatshare:// 微信分享
			// About, phone settings and share open without a login check.
			intent = new Intent(getActivity(), WechatShareActivity.class);
			startActivity(intent);

			if (version > 5) {
				getActivity().overridePendingTransition(
						R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		case R.id.btn_submit_exitlogin:// 退出
			doExit();

			break;
		}
	}
	
	/**
	 * Reads the "is_login" flag, false when absent; onResume instead picks the layout from whether
	 * pref_login_name is empty.
	 */
	private boolean isLoggedIn(){
		boolean isLoggedIn=spBiz.getBooleanInfo("is_login", false);
		return isLoggedIn;
	}
	
	/**
	 * Set on pbLo by ExitConfirmListener: back key down dismisses it, and returning false lets the
	 * dialog's own key handling run as well.
	 */
	DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener(){
		@Override  
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {  
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				pbLo.dismiss();
				
			}  
            return false;  
            }  
	};
	/**
	 * 自定义alert
	 * 
	 * @param vTitle
	 *            标题
	 * @param vTextZy
	 *            文字
	 * @param context
	 *            上下文
	 * @param carIdText
	 */
	private void showAlertAppNew(final String vTitle, String vTextZy,
			String newConten, Context context, String carIdText, int backType,
			String who) {
		try {

			// show() comes before window.setContentView so the custom layout replaces the content
			// AlertDialog installs when first shown.
			final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
			dlg.show();
			// Not cancelable, so back does nothing by default; the key listener below cancels the
			// dialog itself on the first back press.
			dlg.setCancelable(false);
			Window window = dlg.getWindow();
			window.setContentView(R.layout.phone_alert_ok);
			TextView tv_thisaler_ttitle = (TextView) window
					.findViewById(R.id.tv_thisaler_ttitle);
			TextView tv_thisaler_contenb = (TextView) window
					.findViewById(R.id.tv_thisaler_contenb);
			TextView tv_thisaler_contena1 = (TextView) window
					.findViewById(R.id.tv_thisaler_contena1);
			TextView tv_thisaler_contena2 = (TextView) window
					.findViewById(R.id.tv_thisaler_contena2);

			tv_thisaler_ttitle.setText(vTitle);
			ImageView cancel = (ImageView) window.findViewById(R.id.btn_cancel);
			Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
			// The title picks the layout: "退出" shows only the message in contenb, "软件更新" shows it
			// in both contena lines, "提示" only renames the button; other titles keep the layout
			// text.
			if ("退出".equals(vTitle)) {
				tv_thisaler_contena1.setVisibility(View.GONE);
				tv_thisaler_contena2.setVisibility(View.GONE);
				tv_thisaler_contenb.setText(newConten);
				btn_ok.setText("确定");
			} else if ("软件更新".equals(vTitle)) {
				tv_thisaler_contenb.setVisibility(View.GONE);
				tv_thisaler_contena1.setText(newConten);
				tv_thisaler_contena2.setText(newConten);
				btn_ok.setText("确定");
			} else if ("提示".equals(vTitle)) {
				btn_ok.setText("好的");
			}
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			});
			btn_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// saveLoginLog runs first because it reads pref_login_name and depid, which
					// are cleared right after; ids are reset to 0 and flags to false, then the
					// dialog is dismissed and Login is opened.
					if ("退出".equals(vTitle)) {
						saveLoginLog();// 退出登录先保存退出登录日志
						spBiz.putBooleanInfo("driver_is_login", false);
						spBiz.putBooleanInfo("is_login", false);
						spBiz.putStringInfo("pref_login_name", "");
						spBiz.putStringInfo("pref_ni_name", "");
						spBiz.putStringInfo("pref_this_curren_carid", "");
						spBiz.putBooleanInfo("saveregistid", false);
						spBiz.putIntInfo("pref_this_curren_carid_int", 0);//用户拥有的车id
						spBiz.putIntInfo("depid", 0);//用户车队的id
						dlg.dismiss();
						Intent i = new Intent(activity,
								Login.class);
						startActivity(i);
						

					} else if ("提示".equals(vTitle)) {

					}
				}
			});
			dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Repeat count 0 reacts only to the first back press, not to a held key.
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_DOWN
							&& event.getRepeatCount() == 0) {
						dlg.cancel();
					}
					return false;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "showAlertAppNew-e:" + e);
		}

	}

	 /**
	  * Fetches a bitmap from urls[0] off the UI thread and places it in onPostExecute. Tag 1
	  * targets the fragment's avatar view and ignores imageView; other tags write to the passed
	  * imageView.
	  */
	 private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {
			int is;
			ImageView imageView;
			int tag;

			public DownLoadImage(int is, ImageView imageView, int tag) {
				this.is = is;
				this.imageView = imageView;
				this.tag = tag;
			}

			@Override
			protected Bitmap doInBackground(String... urls) {
				System.out.println("异步加载图片开始！");
				String url = urls[0];
				System.out.println(url);
				Bitmap tmpBitmap = null;
				// Any failure to open or decode is caught and logged, so the task returns null
				// instead of throwing.
				if (url != null) {
					// 从网络上获得图片
					try {
						InputStream is = new URL(url).openStream();
						tmpBitmap = BitmapFactory.decodeStream(is);
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.d("KK下载图片" + e.getMessage());
					}
				}
				return tmpBitmap;
			}
			// 每次调用publishProgress方法都会回调该方法onProgressUpdate,并刷新UI
			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				System.out.println("进程进度：" + values);
			}
			@Override
			protected void onPostExecute(Bitmap result) {
				try {
					Resources res = getResources();
					Drawable bd = new BitmapDrawable(res, result);
					// A null result leaves the current avatar in place; otherwise the image is
					// scaled to a 50dp square (in pixels via CarUtil.dip2px) before being rounded.
					if(tag == 1){//是头像
						if(result!=null){
							
							bitmap = resizeImage(result, CarUtil.dip2px(getActivity(), 50), CarUtil.dip2px(getActivity(), 50));
							bitmap=toRoundBitmap(bitmap);
							iv_me_titile.setImageBitmap(bitmap);
						}
							
					}else if(tag == 2){
						imageView.setImageDrawable(bd);
					}else{
						imageView.setImageDrawable(bd);
					}
					System.out.println("异步加载图片完成！");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	 
	// 更改图片的宽度和高度
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		// Scales each axis independently, so the aspect ratio is not kept: 200x100 to 50x50 gives
		// scales 0.25 and 0.5 and a 50x50 result. Null input returns null.
		Bitmap BitmapOrg = null;
		if (bitmap != null) {
			BitmapOrg = bitmap;

			int width = BitmapOrg.getWidth();
			int height = BitmapOrg.getHeight();
			int newWidth = w;
			int newHeight = h;

			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// 得到新的图片
			Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
					height, matrix, true);
			return resizedBitmap;
		} else
			return null;

	}

 
	 //转换成圆
	 public Bitmap toRoundBitmap(Bitmap bitmap)
	 {
	 // r is the shorter side. A circle of diameter r is drawn at the top-left, then SRC_IN draws
	 // the source scaled into that r-by-r square, keeping only pixels inside the circle. The
	 // result has the source size with transparent pixels elsewhere; a 50x50 input gives r 50 and
	 // corner radius 25, a full circle.
	 int width = bitmap.getWidth();
	 int height = bitmap.getHeight();
	 int r;
	 if (width < height) {
	 r = width;
	 } else {
	 r = height;
	 }
	 Bitmap backgroundBm = Bitmap.createBitmap(width, height,
	 Bitmap.Config.ARGB_8888);
	 Canvas canvas = new Canvas(backgroundBm);
	 Paint p = new Paint();
	 p.setAntiAlias(true);
	 RectF rect = new RectF(0, 0, r, r);
	 canvas.drawRoundRect(rect, r/2, r/2, p);
	 p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	 canvas.drawBitmap(bitmap, null, rect, p);
	 return backgroundBm;
	 
	 }
	 /**
	  * Creates UserBiz lazily. depid is the "depid" preference as text only for user_type 1, where
	  * an absent value becomes "0" and is still sent, giving 9 values; other types send the first
	  * 8. IP, MAC and IMEI come from Tools using the application context.
	  */
	 private void saveLoginLog(){
		 if (userBiz == null) {
				userBiz = new UserBiz(activity);
		 }
		 String depid="";
		 if(usertype==1){
			 depid= spBiz.getIntInfo("depid", 0)+"";
		 }else if(usertype==2){
			 depid="";
		 }
		 String userid = spBiz.getStringInfo("pref_user_userid", "");
		 String loginname=spBiz.getStringInfo("pref_login_name", "");
		 String loginip = Tools.getIPAddress(TApplication.getInstance().getApplicationContext());// ip地址
		 String mac = Tools.getMac(TApplication.getInstance().getApplicationContext());// mac地址
		 String imei = Tools.getIMEI(TApplication.getInstance().getApplicationContext());// Imei地址
		 if(!TextUtils.isEmpty(depid)){	
			 userBiz.saveLoginLog(handler, new String[]{userid,loginname,usertype+"",loginip, "2", "2",mac,imei,depid});
		 }else{
			 userBiz.saveLoginLog(handler, new String[]{userid,loginname,usertype+"",loginip, "2", "2",mac,imei});
		 }
	 }
	private void doExit() {
		// The title "退出" is what makes showAlertAppNew take the logout path; the question includes
		// the app name from resources.
		String text = "是否确认退出"+this.getResources().getString(R.string.app_name)+"?";
		showAlertAppNew("退出", "", text, getActivity().getApplicationContext(), "", 0, "");
	}

}

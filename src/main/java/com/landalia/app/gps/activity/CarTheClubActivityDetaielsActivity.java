/*
 * Shows one car-club activity's details. onCreate reads the activity id from the launching intent,
 * creates the handler, binds the views and their listeners, then calls getData. getData passes the
 * id and the handler to NetImp and shows a progress dialog. Results come back through the handler
 * by message code: 1001404 carries a list of CarClubDetailsActivityEntity whose first item fills
 * the text views. The codes 1002, 1003 and 1004 only close the dialog, and the last two also show
 * an error toast. The contact phone from that item is kept in a field so that tapping the phone
 * row can place a call.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.CarClubDetailsActivityEntity;
import com.landalia.app.gps.model.CarSettingsEntity;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.ToastUtilNoRe;
import com.landalia.app.gps.view.CustomProgressDialog;
import com.landalia.app.gps.view.PullableListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 车友会活动详情界面
 */
public class CarTheClubActivityDetaielsActivity extends BaseActivity  implements View.OnClickListener, PullableListView.OnLoadListener {
	
	public static final String TAG = "CarTheClubActivityDetaielsActivity";
	private Button btn_right;
	private Button btn_left;
	private TextView tv_title;
	private PrefBiz prefBiz;
	private Intent intent;
	private boolean isPrepared;
	String mobieStr = "";
	/**
	 * Holds the intent extra "car_theclub_detaiel". It is the only value sent in the details
	 * request.
	 */
	String id = "";
	private NetHelp help;
	private NetImp imp;
	private String params[];

	private TextView tv_car_clubdetaiel_name,tv_car_clubdetaiel_namea,tv_car_clubdetaiel_title,tv_car_clubdetaiel_phone;
	private ImageView iv_car_clubdetaiel_logopath,iv_seximg;
	private TextView tv_car_clubdetaiel_registtime,tv_car_clubdetaiel_registtimee,tv_car_clubdetaiel_introduction,tv_car_clubdetaiel_remark;
	private LinearLayout ll_car_clubdetaiel_phone;
	private TextView tv_car_clubdetaiel_adress;

	DisplayImageOptions options;
	ArrayList<CarSettingsEntity> carSettingsEntityList; 
	/**
	 * Held in a static field, so each new instance of this screen replaces the handler that
	 * getData passes to the network layer.
	 */
	public static Handler handler;
	ProgressDialog pb;
        
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume () {
		LogUtil.d("CarTheClubDetaielsActivity-onResume():");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("Login-onCreate()1:");

		setContentView(R.layout.car_clublist_ac_detail);
		
		prefBiz = new PrefBiz(this);
		intent = getIntent();

		id = intent.getStringExtra("car_theclub_detaiel");
 		help = new NetHelp(this);
		imp = new NetImp(this,help);

		// 显示图片的配置
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.love_car_logo)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// Each branch dismisses pb if it exists, so the progress dialog closes whether the request
		// succeeds, fails to connect or fails to parse.
		handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == 1002){
					if(pb != null){
						pb.dismiss();
					}
				}else if(msg.what == 1003){	//异常
					if(pb != null){
						pb.dismiss();
					}
					
					ToastUtil.showToast(CarTheClubActivityDetaielsActivity.this, getResources().getString(R.string.connected_error));
				}
				else if(msg.what == 1004){		//解析失败
					if(pb != null){
						pb.dismiss();
					}
					
					ToastUtil.showToast(CarTheClubActivityDetaielsActivity.this,getResources().getString(R.string.data_parse_error));
				}
				else if(msg.what == 1001404){
					//将封装好的数据返回
					List<CarClubDetailsActivityEntity> carClubDetailsEntityList = (List<CarClubDetailsActivityEntity>) msg.obj;
					setViewVlue(carClubDetailsEntityList);
					if(pb != null){
						pb.dismiss();
					}
				}
			}
		};
		setupViews();
		addListener();
		getData("数据加载中,请稍后...");
	}

	/**
	 * Reads only the first element of the list. A null or empty list leaves every view and
	 * thisActivityPhoneNub unchanged.
	 */
	private void setViewVlue( List<CarClubDetailsActivityEntity> carClubDetailsEntityList) {
		
		
		if(carClubDetailsEntityList != null && carClubDetailsEntityList.size() >0){
			// If any getter or setText throws, this try stops filling the views that come after
			// it. Views already set keep their new text.
			try{
			tv_car_clubdetaiel_name.setText(carClubDetailsEntityList.get(0).getContactname());
			tv_car_clubdetaiel_namea.setText(carClubDetailsEntityList.get(0).getContactname());
			
			tv_car_clubdetaiel_phone.setText(carClubDetailsEntityList.get(0).getContacttel());
			tv_car_clubdetaiel_title.setText("活动标题:"+carClubDetailsEntityList.get(0).getTitle());
			tv_car_clubdetaiel_registtime.setText("活动开始时间:"+carClubDetailsEntityList.get(0).getStime());
			tv_car_clubdetaiel_registtimee.setText("活动结束时间:"+carClubDetailsEntityList.get(0).getEtime());
			
			tv_car_clubdetaiel_remark.setText(carClubDetailsEntityList.get(0).getAbscontent());
			// onClick reads this field to decide between placing a call and showing the "no phone"
			// toast.
			thisActivityPhoneNub = carClubDetailsEntityList.get(0).getContacttel();
			String contentText = "";
			// The inner try isolates the HTML conversion. If the content is null or fails to
			// convert, contentText stays "" and the other fields still display.
			try{
				// Concatenating with a String calls toString on the Spanned result, so HTML tags
				// are removed but any styling is lost before the text is shown.
				contentText =contentText+  Html.fromHtml(carClubDetailsEntityList.get(0).getContent());
			}catch(Exception e){
				e.printStackTrace();
			}
			tv_car_clubdetaiel_introduction.setText(""+contentText+"");
			}	catch (Exception e) {
				e.printStackTrace();
				LogUtil.d("Login-onCreate(setView35:e-"+e);
			}
		
		}
	}

	private void getData(String prDialogText) {
		// If the intent had no such extra, id is null and String.valueOf turns it into the text
		// "null".
		params = new String[] { String.valueOf(id)};
		imp.getCarClubAcDetails(params,handler);
		// Each call creates a new dialog and assigns it to pb. The handler and the key listener
		// dismiss whichever dialog pb refers to at that moment.
		pb = new CustomProgressDialog(this, "", R.anim.frame);
		pb.show();
		pb.setOnKeyListener(onKeyListener); 
	}
	private DialogInterface.OnKeyListener onKeyListener=new DialogInterface.OnKeyListener() {
		
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Back only closes the dialog. Returning false leaves the key event unconsumed, and
			// the request itself is not cancelled.
			if (keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN) {
				if(pb != null)
					pb.dismiss();
			}
			return false;
		}
	};
	/**
	 * Fetches a bitmap from a URL in doInBackground, then sets it on the given ImageView in
	 * onPostExecute, which runs on the UI thread.
	 */
	private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {
		ImageView imageView;

		public DownLoadImage(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			System.out.println("异步加载图片开始！");
			String url = urls[0];
			System.out.println(url);
			Bitmap tmpBitmap = null;
			try {
				InputStream is = new URL(url).openStream();
				tmpBitmap =   BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.d("KK下载图片"+e.getMessage());
			}
			// Returns null when opening or decoding the stream fails. onPostExecute then wraps
			// null in a BitmapDrawable, which draws nothing.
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

	private void setupViews() {
		// Reads the stored login name, with "" as the default when no login name is saved.
		mobieStr = prefBiz.getStringInfo("pref_login_name","");

		btn_right = (Button) findViewById(R.id.btn_right);
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The alpha byte 00 makes the title background fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		// The right button is hidden. addListener registers clicks only for the left button and
		// the phone row.
		btn_right.setVisibility(View.GONE);
		tv_title.setText("俱乐部活动详情");
		
		tv_car_clubdetaiel_name = (TextView) findViewById(R.id.tv_car_clubdetaiel_name);
		tv_car_clubdetaiel_namea = (TextView) findViewById(R.id.tv_car_clubdetaiel_namea);
		tv_car_clubdetaiel_phone = (TextView) findViewById(R.id.tv_car_clubdetaiel_phone);
		tv_car_clubdetaiel_title = (TextView) findViewById(R.id.tv_car_clubdetaiel_title);
		
		tv_car_clubdetaiel_registtime = (TextView) findViewById(R.id.tv_car_clubdetaiel_registtime);
		tv_car_clubdetaiel_registtimee = (TextView) findViewById(R.id.tv_car_clubdetaiel_registtimee);
		tv_car_clubdetaiel_introduction = (TextView) findViewById(R.id.tv_car_clubdetaiel_introduction);
		tv_car_clubdetaiel_remark  = (TextView) findViewById(R.id.tv_car_clubdetaiel_remark);
		
		ll_car_clubdetaiel_phone = (LinearLayout) findViewById(R.id.ll_car_clubdetaiel_phone);
	}

	private void addListener() {
		btn_left.setOnClickListener(this);
		ll_car_clubdetaiel_phone.setOnClickListener(this);
	}

private String thisActivityPhoneNub = "";
	@Override
	public void onClick(View v) {
		
		 // Build.VERSION.SDK is a string, so it is parsed into an int for the API-level check
		 // below.
		 int version = Integer.valueOf(android.os.Build.VERSION.SDK);
			switch (v.getId()) {
			// 拨打活动联系电话
			  case R.id.ll_car_clubdetaiel_phone:
				  // "".equals(...) is evaluated first and returns false for null, so the null
				  // check still runs. Either an empty or a null number shows the toast.
				  if("".equals(thisActivityPhoneNub)|| thisActivityPhoneNub == null){
					  ToastUtilNoRe.showToast(CarTheClubActivityDetaielsActivity.this, "该车友活动没有 电话信息");
				  }else{
					  // ACTION_CALL dials immediately instead of opening the dialer, and Android
					  // requires the CALL_PHONE permission for it.
					  Intent it = new Intent(Intent.ACTION_CALL);
					  Uri data = Uri.parse("tel:" + thisActivityPhoneNub);
					  it.setData(data);
					  startActivity(it);
				  }
				  break;
			// 关闭当前界面
			  case R.id.btn_left:
				  finish();
				  // The slide-out animation is applied only when the parsed API level is above 5.
				  // For example, level 5 finishes without the animation.
				  if (version > 5) {
					  overridePendingTransition(R.anim.slide_left_in,  R.anim.slide_right_out);  
				  }
				  break;
				  
			  
			}

	}
	


	private Bundle bundle;
	boolean isUpdata = false;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("回退---resultCode:"+resultCode+"-requestCode:"+requestCode);
		// isUpdata is set only when request 10091 returns result 1009310 with a non-null intent
		// that carries extras.
		if(requestCode==10091 && resultCode == 1009310){
			if(data!= null ){
			bundle = data.getExtras();
			if(bundle!= null  ){
				isUpdata = true;
			}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int version = Integer.valueOf(android.os.Build.VERSION.SDK);
		boolean boolea = false; 
		// Back is handled here the same way as the left button: the screen finishes with the same
		// animation rule. Returning true marks the key as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			
				finish();
			if (version > 5) {
				overridePendingTransition(R.anim.slide_left_in,  R.anim.slide_right_out);  
			}
			
			boolea = true;
		}else
		{
			// Any key other than back falls through to the default Activity handling.
			boolea = super.onKeyDown(keyCode, event);
		}
		return boolea;
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		
	}
}

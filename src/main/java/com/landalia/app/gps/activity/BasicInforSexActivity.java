/*
 * Lets the user pick one of two sex options or cancel. Choosing fl_basic_sex_nan returns
 * "basic_sex_str" = "0", and choosing fl_basic_sex_nv returns "1". Both use result code 1009910
 * and close the screen at once. The cancel area and the back key close it with a slide animation
 * and no result. The handler and onActivityResult only show toasts or write logs.
 */
package com.landalia.app.gps.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;

/**
* @description:设置性别 
*/
public class BasicInforSexActivity extends BaseActivity implements View.OnClickListener{

	private final String TAG = "BasicInforSexActivity";
	private FrameLayout fl_basic_sex_nan, fl_basic_sex_nv, fl_basic_sex_cancal; 
	private Handler handler;
	private Bundle bundle;
	String titleStr="";
	 Intent intent;
	private PrefBiz prefBiz;
	String inputContectStr = "";// 输入文字
	
	String  mobieStr = "";// 手机号
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.basic_information_sex);
		LogUtil.d("Login-onCreate():");
		prefBiz=new PrefBiz(this);
		intent=getIntent();
		titleStr=intent.getStringExtra("pref_str_niname");
		
		// Codes 1003 and 1004 show the connection-error and parse-error strings. Code 11111 only
		// reads "su", and 1002 does nothing.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 11111) {// 正常返回
					Bundle bundle = msg.getData();
					String su = bundle.getString("su");
					
				} else if (msg.what == 1002) {// 其他错误 请重试
				} else if (msg.what == 1003) {// 连接服务器失败
					ToastUtil.showToast(BasicInforSexActivity.this,
							BasicInforSexActivity.this.getResources().getString(R.string.connected_error));
				} else if (msg.what == 1004) {// 数据解析错误
					ToastUtil.showToast(BasicInforSexActivity.this,
							BasicInforSexActivity.this.getResources().getString(R.string.data_parse_error));
				}
			}
		};
		setupViews();
		addListener();
	}

	
	private void setupViews() {
		// The login name is read from preferences when the views are set up.
		mobieStr = prefBiz.getStringInfo("pref_login_name", "");
		fl_basic_sex_cancal = (FrameLayout) this.findViewById(R.id.fl_basic_sex_cancal);
		fl_basic_sex_nan = (FrameLayout) this
				.findViewById(R.id.fl_basic_sex_nan);
		fl_basic_sex_nv = (FrameLayout) this.findViewById(R.id.fl_basic_sex_nv);
	}

	
	private void addListener() {
		fl_basic_sex_cancal.setOnClickListener(this);
		fl_basic_sex_nan.setOnClickListener(this);
		fl_basic_sex_nv.setOnClickListener(this);
		

	}


	@Override
	public void onClick(View v) {
		int version = Integer.valueOf(android.os.Build.VERSION.SDK);
		switch (v.getId()) {

		case R.id.fl_basic_sex_nan:

			// The extra is added to the Intent this activity was started with. That Intent goes
			// back as the result data, so the caller also gets its own original extras back.
			Bundle bundle = new Bundle();
			bundle.putString("basic_sex_str", "0");
			setResult(
					1009910,
					getIntent().putExtras(bundle));
			// Choosing an option finishes without the slide animation, unlike cancel and back.
			finish();
			break;
		case R.id.fl_basic_sex_nv:

			Bundle bundle2 = new Bundle();
			bundle2.putString("basic_sex_str", "1");
			setResult(
					1009910,
					getIntent().putExtras(bundle2));
			finish();
			break;
		case R.id.fl_basic_sex_cancal:
			finish();
			// The animation is applied only on API levels above 5, parsed from the
			// Build.VERSION.SDK string.
			if (version>5) {
				BasicInforSexActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both result branches below only log the returned extras after storing them in the bundle
		// field.
		LogUtil.d("回退---resultCode:"+resultCode+"-requestCode:"+requestCode);
		if (requestCode == 1151
				&& resultCode == 1009210) {
			if (data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					LogUtil.d("回退---userNmae:"+bundle);
				}
			}
		}
		if (requestCode == 1150
				&& resultCode == 1009110) {
			if (data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					LogUtil.d("回退---userNmae:"+bundle);
				}
			}
		}
		
	
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	
	//返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 int version = Integer.valueOf(android.os.Build.VERSION.SDK);
        // Returning true consumes the back key. Finishing here sets no result, the same as tapping
        // cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {    
        	finish();
			if (version>5) {
				BasicInforSexActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}	
      	 return true;    
        } else {
        	return super.onKeyDown(keyCode, event);
        }
	}
	
	
	

}

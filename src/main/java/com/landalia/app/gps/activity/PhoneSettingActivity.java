/*
 * Shows and edits two phone numbers kept in preferences, and picks which pair of preference keys
 * to use from the stored user type. On creation the activity reads the type, fills the two rows
 * from the matching keys, and wires up the rows and the back button. Tapping a row opens an editor
 * activity with the row's label and current text. The edited value comes back through
 * onActivityResult, which shows it and writes it under the same type-specific key that setupViews
 * reads, so the next launch shows it. Back, from the button or the key, finishes with a slide
 * animation on newer API levels.
 */
package com.landalia.app.gps.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.LogUtil;

/**
 * 电话设置
 * */

public class PhoneSettingActivity extends BaseActivity implements View.OnClickListener{

	
	private Button btn_left;
	private FrameLayout fl_basicinfo_phoneone,fl_basicinfo_phonetwo;
	private ImageView iv_seximg;
	private TextView tv_phonestr1,tv_phonestr2,tv_title;
	private PrefBiz prefBiz;
	private final String TAG = PhoneSettingActivity.class.getSimpleName();
	/**
	 * Public and static, so each onCreate replaces it; the handler accepts messages but acts on
	 * none of them.
	 */
	public static Handler handler;
	String mobieStr = "",getPhoneStr ="",getPhone1Str ="";
	private Bundle bundle;
	/**
	 * User type read in onCreate with default 1. Type 1 selects the ONE1/TWO1 keys and type 2 the
	 * ONE/TWO keys. Any other value leaves the rows as the layout set them, and edits are shown
	 * but not saved.
	 */
	private int type;
	private NetHelp help;
	private NetImp imp ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_seting_activity);
		LogUtil.d("Login-onCreate():");
		
		prefBiz = new PrefBiz(this);
		help = new NetHelp(this);
		imp = new NetImp(this,help);
		type = prefBiz.getIntInfo("user_type",1);
		handler =new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					break;
				}
			}
		};
		// setupViews must run before addListener, which uses the views it looks up.
		setupViews();
		addListener();
		
	}

	private void getData() {
		
	}
	private void setupViews() {
		mobieStr = prefBiz.getStringInfo("pref_login_name", "");
		btn_left = (Button) findViewById(R.id.btn_left);
		fl_basicinfo_phoneone = (FrameLayout) findViewById(R.id.fl_basicinfo_phoneone);
		fl_basicinfo_phonetwo = (FrameLayout) findViewById(R.id.fl_basicinfo_phonetwo);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_phonestr1 =(TextView) findViewById(R.id.tv_phonestr1);
		tv_phonestr2 =(TextView) findViewById(R.id.tv_phonestr2);
	
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText("电话设置");
		
		// A missing key yields the placeholder default, so a row shows it until a number is saved.
		// A stored empty string is skipped below and keeps the layout's text.
		String ph1 = prefBiz.getStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE, "未设置");
		String ph2 = prefBiz.getStringInfo(Constants.PRE_BASICINFO_PHONESETTING_TWO, "未设置");
		
		String ph3 = prefBiz.getStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE1, "未设置");
		String ph4 = prefBiz.getStringInfo(Constants.PRE_BASICINFO_PHONESETTING_TWO1, "未设置");
		
		if(type == 1){
			if(!"".equals(ph3)){
				tv_phonestr1.setText(ph3);
			}
			if(!"".equals(ph4)){
				tv_phonestr2.setText( ph4);
			}
		}else if (type == 2) {
			if(!"".equals(ph1)){
				tv_phonestr1.setText(ph1);
			}
			if(!"".equals(ph2)){
				tv_phonestr2.setText( ph2);
			}
		}
		LogUtil.d("公司电话(目前用到)、维修电话（备用"+ph2 );
		
		
	}
	private void addListener() {
		fl_basicinfo_phoneone.setOnClickListener(this);
		fl_basicinfo_phonetwo.setOnClickListener(this);
		btn_left.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent intentPhoneone,intentPhonetwo;

		// Build.VERSION.SDK is the API level as a string; above 5 the custom slide transition is
		// applied right after starting or finishing.
		int version = Integer.valueOf(Build.VERSION.SDK);
		
		switch (v.getId()) {
		case R.id.fl_basicinfo_phoneone:
			
			intentPhoneone = new Intent(getApplicationContext(),BasicInforNiNameActivity.class);
			intentPhoneone.putExtra("pref_str_niname","公司电话");
			intentPhoneone.putExtra("pref_str_curee_value",tv_phonestr1.getText());
			// Request code 600 marks the first row and 1160 the second; onActivityResult uses them
			// to pick the view and preference key to update.
			startActivityForResult(intentPhoneone,600);
			if(version>5){
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			}
			break;
		case R.id.fl_basicinfo_phonetwo:
			
			intentPhonetwo = new Intent(getApplicationContext(),BasicInforNiNameActivity.class);
			intentPhonetwo.putExtra("pref_str_niname","维修电话");
			intentPhonetwo.putExtra("pref_str_curee_value",tv_phonestr2.getText());
			startActivityForResult(intentPhonetwo,1160);
			if(version>5){
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			}
			break;
		case R.id.btn_left:
			finish();
			if(version>5){
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
			}
			break;
		default:
		break;
		}
	}
	boolean isUpdata = false;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the editor's result code 1009310 with extras counts; any other result leaves the
		// view and preferences unchanged. For example, type 2 with request 600 shows the returned
		// text in the first row and stores it under PRE_BASICINFO_PHONESETTING_ONE.
		if(requestCode == 600 && resultCode == 1009310 && data != null) {
			bundle = data.getExtras();
			if(bundle != null) {
				getPhoneStr = bundle.getString("basic_info_str");
				tv_phonestr1.setText(getPhoneStr);
				if(type == 1) {
					prefBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE1 , getPhoneStr);
				}else if (type == 2) {
					prefBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE, getPhoneStr);
				}
				if("未设置".equals(getPhoneStr)) {
				}
				isUpdata = true;
			}
			
		}
		if (requestCode == 1160 && resultCode == 1009310 && data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				getPhone1Str = bundle.getString("basic_info_str");//当前修改的电话：
				tv_phonestr2.setText(getPhone1Str);
				if (type == 1){
					prefBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_TWO1, getPhone1Str);
				}else if (type == 2) {
					prefBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_TWO, getPhone1Str);
				}
				if("未设置".equals(getPhone1Str)) {
					isUpdata = true;
				}
				isUpdata =true;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	ProgressDialog pb;
	private DialogInterface.OnKeyListener onKeyListener=new DialogInterface.OnKeyListener() {
         @Override
         public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
             // Dismisses the dialog when the back key goes down; returning false still lets the
             // dialog handle the key itself.
             if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            	 if (pb != null) {
            		 pb.dismiss();
            		 }
            	 }
                return false;
         }
    };

    private DialogInterface.OnKeyListener onKeyListenerUp=new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (pbUpdata != null) {
                    pbUpdata.dismiss();
                }
            }
            return false;
        }
    };
    ProgressDialog pbUpdata;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		int version = Integer.valueOf(Build.VERSION.SDK);
		// Back is consumed by returning true after finishing, so the default back handling does
		// not run; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if(version>5){
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
			}
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
	
}

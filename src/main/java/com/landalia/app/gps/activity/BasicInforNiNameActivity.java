/*
 * Lets the user edit one text value whose label comes in the "pref_str_niname" extra and whose
 * current value comes in "pref_str_curee_value". setupViews uses the label to pick the keyboard
 * type and hint and to prefill the field. When the user confirms, onClick runs checks that depend
 * on the label and then returns the trimmed text as "basic_info_str" with result code 1009310.
 * isEmptyNull is called by the text watcher and by the confirm path; it refreshes inputContectStr
 * from the field and shows or hides the clear icon, so the value sent back is the field's text at
 * the moment of confirming. The left button and the back key close the screen without a result.
 */
package com.landalia.app.gps.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.utils.MyToast;
import com.landalia.app.gps.utils.StringUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.ToastUtilNoRe;

import java.util.regex.Pattern;

public class BasicInforNiNameActivity extends BaseActivity implements
		View.OnClickListener {
	private final String TAG = "BasicInforNiNameActivity";
	private EditText et_pleace_inputinfor;
	private Button btn_right, btn_left, btn_submit;
	private TextView tv_title;
	private ImageView iv_ivsearch_delalltext;
	private LinearLayout ll_ivsearch_delalltext;
	private Handler handler;
	private Bundle bundle;
	String titleStr = "";
	String inputTransmitStr = "";
	Intent intent;
	private PrefBiz prefBiz;
	String inputContectStr = "";// 输入文字
	String mobieStr = "";// 手机号
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.basic_information_nianame);
		prefBiz = new PrefBiz(this);
		intent = getIntent();
		titleStr = intent.getStringExtra("pref_str_niname");

		inputTransmitStr = intent.getStringExtra("pref_str_curee_value");
		// The placeholder "未设置" counts as no value, so the field starts empty and its hint shows
		// instead.
		if ("未设置".equals(inputTransmitStr)) {
			inputTransmitStr = "";
		}
		// Code 1002 clears the field and shows the "message" string from the bundle, and 1003 and
		// 1004 show string resources. Code 11111 only reads "su".
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 11111) {
					Bundle bundle = msg.getData();
					String su = bundle.getString("su");
				} else if (msg.what == 1002) {
					et_pleace_inputinfor.getText().clear();
					Bundle bundle = msg.getData();
					String message = bundle.getString("message");
					ToastUtil.showToast(BasicInforNiNameActivity.this, message);
				} else if (msg.what == 1003) {
					ToastUtil.showToast(
							BasicInforNiNameActivity.this,
							BasicInforNiNameActivity.this.getResources()
									.getString(R.string.connected_error));
				} else if (msg.what == 1004) {
					ToastUtil.showToast(
							BasicInforNiNameActivity.this,
							BasicInforNiNameActivity.this.getResources()
									.getString(R.string.data_parse_error));
				}
			}
		};
		setupViews();
		addListener();
	}

	private void setupViews() {
		mobieStr = prefBiz.getStringInfo("pref_login_name", "");
		et_pleace_inputinfor = (EditText) this
				.findViewById(R.id.et_pleace_inputinfor);
		btn_right = (Button) this.findViewById(R.id.btn_right);
		btn_left = (Button) this.findViewById(R.id.btn_left);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		iv_ivsearch_delalltext = (ImageView) this
				.findViewById(R.id.iv_ivsearch_delalltext);
		ll_ivsearch_delalltext = (LinearLayout) this
				.findViewById(R.id.ll_ivsearch_delalltext);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText(titleStr);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("确定");
		// "设备手机号" gets a digits-only keyboard, while the labels below get the phone keyboard,
		// which also allows symbols such as + and -.
		if ("设备手机号".equals(titleStr)) {
			et_pleace_inputinfor
					.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		if ("用户手机号".equals(titleStr) || "电话1".equals(titleStr)
				|| "电话2".equals(titleStr)||"QQ".equals(titleStr)||"qq".equals(titleStr)) {
			et_pleace_inputinfor
					.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		if ("公司电话".equals(titleStr) || "维修电话".equals(titleStr)) {
			et_pleace_inputinfor.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		// Only the "邮箱" label gets an example address added to its hint.
		if ("邮箱".equals(titleStr)) {
			et_pleace_inputinfor.setHint("请输入" + titleStr + "例如：name@mail.example");
		} else
			et_pleace_inputinfor.setHint("请输入" + titleStr);

		if (!"".equals(inputTransmitStr)) {
			et_pleace_inputinfor.setText(inputTransmitStr);
		}

	}

	private void addListener() {
		btn_right.setOnClickListener(this);
		tv_title.setOnClickListener(this);
		ll_ivsearch_delalltext.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		// beforeTextChanged runs with the old text and onTextChanged with the new text, and both
		// call isEmptyNull, so inputContectStr and the clear icon follow every edit.
		et_pleace_inputinfor.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = s.toString().trim();
				isEmptyNull();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				isEmptyNull();
			}

			@Override
			public void afterTextChanged(Editable cs) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Build.VERSION.SDK is the API level as a string, and only levels above 5 get the
		// slide-out animation.
		int version = Integer.valueOf(android.os.Build.VERSION.SDK);
		switch (v.getId()) {
		case R.id.ll_ivsearch_delalltext:
			et_pleace_inputinfor.setText("");
			break;

		case R.id.btn_left:
			finish();
			if (version > 5) {
				BasicInforNiNameActivity.this.overridePendingTransition(
						R.anim.slide_left_in, R.anim.slide_right_out);
			}
			break;
		// Each check below shows a toast and returns on failure, which keeps the screen open with
		// the text unchanged. Only input that passes every check reaches setResult.
		case R.id.btn_right:
			String et_pleace_inputinforStr = et_pleace_inputinfor.getText()
					.toString().trim();
			if ("邮箱".equals(titleStr.toString().trim())) {
				if(StringUtil.emailFormat(et_pleace_inputinforStr)){
					
				}
				
			}
			if ("昵称".equals(titleStr.toString().trim())) {
				// The limit is strict: 15 characters pass and 16 are rejected.
				if(et_pleace_inputinforStr.length()>=16){
					MyToast.showToast(getApplicationContext(), "昵称请勿超过16字，请重新输入",true,0);
					return;
				}
			}
			if ("QQ".equals(titleStr.toString().trim())) {
				// This matches a first digit 1-9 followed by 4 to 10 digits, so 5 to 11 digits in
				// all. "12345" passes, while "01234" and "1234" fail. Only the exact label "QQ" is
				// checked here.
				String regxs = "[1-9][0-9]{4,10}";
			if(Pattern.matches(regxs, et_pleace_inputinforStr) && !("qq".equals(titleStr.toString()
					.trim()))){
				}else{
					MyToast.showToast(getApplicationContext(), "请正确输入您的QQ",true,0);
					return;
				}
			}
			if ("姓名".equals(titleStr.toString().trim())) {
				if ("".equals(et_pleace_inputinforStr)) {
					MyToast.showToast(getApplicationContext(), "请输入" + titleStr,true,0);
					return;
					}
				String regx = "([\u4e00-\u9fa5]{2,8})|([a-zA-Z]{1,10})";
				if (Pattern.matches(regx, et_pleace_inputinforStr)) {
				} else {
					MyToast.showToast(getApplicationContext(),
							"请正确输入您的姓名",true,0);
					return;
				}

			}
			if ("车牌号码".equals(titleStr) && TextUtils.isEmpty(et_pleace_inputinforStr)) {
				MyToast.showToast(getApplicationContext(),
						"车牌号不能为空",true,0);
				return;
			}
			// isEmptyNull also refreshes inputContectStr here. An empty value is accepted only for
			// "设备手机号", which lets that number be cleared, and every other label is rejected.
			if (isEmptyNull()) {
				if ("设备手机号".equals(titleStr)) {
					Bundle bundle = new Bundle();
					bundle.putString("basic_info_str",
							inputContectStr);
					setResult(1009310,
							getIntent().putExtras(bundle));
					finish();
				} else {
					MyToast.showToast(getApplicationContext(),
							"请正确输入" + titleStr,true,0);
					return;
				}
			} else {
				if ("设备手机号".equals(titleStr)) {
					// A non-empty device number must also pass StringUtil.isMobileNO before it is
					// returned.
					if (!StringUtil.isMobileNO(inputContectStr)) {
						ToastUtilNoRe.showToast(
								getApplicationContext(),
								"请输入正确的手机号");
						return;
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("basic_info_str",
								inputContectStr);
						setResult(
								1009310,
								getIntent().putExtras(bundle));
						finish();
					}

				} else {
					// Labels without a rule of their own return the trimmed text as it is.
					Bundle bundle = new Bundle();
					bundle.putString("basic_info_str",
							inputContectStr);
					setResult(1009310,
							getIntent().putExtras(bundle));
					finish();
				}
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request 1151 with result 1009210, or request 1150 with result 1009110, the returned
		// extras are stored in the bundle field. Nothing else happens in this method.
		if (requestCode == 1151
				&& resultCode == 1009210) {
			if (data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
				}
			}
		}
		if (requestCode == 1150
				&& resultCode == 1009110) {
			if (data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns true when the trimmed text is empty. As side effects, it stores that text in
	 * inputContectStr and hides the clear icon, or shows the icon when there is text.
	 */
	private boolean isEmptyNull() {
		boolean isEmptyNull = false;
		inputContectStr = et_pleace_inputinfor.getText().toString().trim();
		if (!TextUtils.isEmpty(inputContectStr)) {
			iv_ivsearch_delalltext.setVisibility(View.VISIBLE);
			isEmptyNull = false;
		} else {
			isEmptyNull = true;
			iv_ivsearch_delalltext.setVisibility(View.INVISIBLE);
		}
		return isEmptyNull;
	}

	// 返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int version = Integer.valueOf(android.os.Build.VERSION.SDK);
		// Consuming the back key with true skips the default back handling. The screen closes
		// without setting a result, the same as the left button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if (version > 5) {
				BasicInforNiNameActivity.this.overridePendingTransition(
						R.anim.slide_left_in, R.anim.slide_right_out);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}

package com.landalia.app.gps.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.activity.city.LetterSortActivity;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.UserAppInfoEntity;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;

import java.util.Calendar;
import java.util.List;

/**
 * 个人资料：读取（getAppUserInfo）当前登录手机号的资料，每项点开编辑，改完即保存（setAppUserInfo）。
 * 文字项用 BasicInforNiNameActivity（返回 1009310 + basic_info_str），性别用 BasicInforSexActivity
 * （1009910 + basic_sex_str "0" 男 / "1" 女），地区用 LetterSortActivity（1010010 + basic_info_str），生日用日期选择
 */
public class BasicInformationActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "BasicInformationActivity";

	private static final int REQUEST_NICKNAME = 1301;
	private static final int REQUEST_NAME = 1302;
	private static final int REQUEST_SEX = 1303;
	private static final int REQUEST_REGION = 1304;
	private static final int REQUEST_QQ = 1306;
	private static final int REQUEST_EMAIL = 1307;
	private static final int REQUEST_PHONE1 = 1308;

	/** 空值的显示；BasicInforNiNameActivity 把它当作没有值 */
	private static final String NOT_SET = "未设置";

	private TextView tv_title;
	private ImageView iv_basic_head;
	private TextView tv_basic_phone;
	private TextView tv_basic_nickname;
	private TextView tv_basic_name;
	private TextView tv_basic_sex;
	private TextView tv_basic_region;
	private TextView tv_basic_birthday;
	private TextView tv_basic_qq;
	private TextView tv_basic_email;
	private TextView tv_basic_phone1;

	private PrefBiz prefBiz;
	private NetHelp help;
	private NetImp netImp;
	/** 当前登录的手机号（pref "pref_login_name"） */
	private String phone;
	/** 服务器上的资料；读到之前为 null，此时不能编辑，免得用空值覆盖其他项 */
	private UserAppInfoEntity user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_information);
		setNetImp();
		phone = prefBiz.getStringInfo("pref_login_name", "");
		setupViews();
		loadUserInfo();
	}

	private void setNetImp() {
		if (prefBiz == null) {
			prefBiz = new PrefBiz(this);
		}
		if (help == null) {
			help = new NetHelp(this);
		}
		if (netImp == null) {
			netImp = new NetImp(this, help);
		}
	}

	private void setupViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText("个人资料");
		findViewById(R.id.btn_left).setOnClickListener(this);
		iv_basic_head = (ImageView) findViewById(R.id.iv_basic_head);
		tv_basic_phone = (TextView) findViewById(R.id.tv_basic_phone);
		tv_basic_nickname = (TextView) findViewById(R.id.tv_basic_nickname);
		tv_basic_name = (TextView) findViewById(R.id.tv_basic_name);
		tv_basic_sex = (TextView) findViewById(R.id.tv_basic_sex);
		tv_basic_region = (TextView) findViewById(R.id.tv_basic_region);
		tv_basic_birthday = (TextView) findViewById(R.id.tv_basic_birthday);
		tv_basic_qq = (TextView) findViewById(R.id.tv_basic_qq);
		tv_basic_email = (TextView) findViewById(R.id.tv_basic_email);
		tv_basic_phone1 = (TextView) findViewById(R.id.tv_basic_phone1);

		findViewById(R.id.ll_basic_nickname).setOnClickListener(this);
		findViewById(R.id.ll_basic_name).setOnClickListener(this);
		findViewById(R.id.ll_basic_sex).setOnClickListener(this);
		findViewById(R.id.ll_basic_region).setOnClickListener(this);
		findViewById(R.id.ll_basic_birthday).setOnClickListener(this);
		findViewById(R.id.ll_basic_qq).setOnClickListener(this);
		findViewById(R.id.ll_basic_email).setOnClickListener(this);
		findViewById(R.id.ll_basic_phone1).setOnClickListener(this);

		// 读到服务器资料之前先显示登录时存下的昵称和性别
		tv_basic_phone.setText(phone);
		tv_basic_nickname.setText(show(prefBiz.getStringInfo("pref_ni_name", "")));
		tv_basic_sex.setText(sexText(prefBiz.getStringInfo("pref_user_sex", "")));
	}

	private void loadUserInfo() {
		setNetImp();
		netImp.getAppUserInfo(new String[] { phone }, handler);
	}

	/** 把资料填到各项 */
	private void showUser() {
		tv_basic_phone.setText(show(user.getPhone()));
		tv_basic_nickname.setText(show(user.getNickname()));
		tv_basic_name.setText(show(user.getName()));
		tv_basic_sex.setText(sexText(user.getGender()));
		tv_basic_region.setText(show(user.getRegion()));
		tv_basic_birthday.setText(show(user.getBirthday()));
		tv_basic_qq.setText(show(user.getQq()));
		tv_basic_email.setText(show(user.getEmail()));
		tv_basic_phone1.setText(show(user.getPhone1()));
		String picpath = user.getPicpath();
		if (!TextUtils.isEmpty(picpath) && imageLoader.isInited()) {
			imageLoader.displayImage(picpath, iv_basic_head);
		}
	}

	private static String show(String value) {
		return TextUtils.isEmpty(value) ? NOT_SET : value;
	}

	private static String value(String s) {
		return s == null ? "" : s;
	}

	/** 性别 "0" 男，"1" 女（BasicInforSexActivity 的取值） */
	private static String sexText(String gender) {
		if ("0".equals(gender)) {
			return "男";
		} else if ("1".equals(gender)) {
			return "女";
		}
		return NOT_SET;
	}

	/**
	 * 保存全部资料（setAppUserInfo 的 11 项：手机号、昵称、姓名、性别、地区、生日、QQ、邮箱、电话1、电话2、头像），不上传头像
	 */
	private void saveUserInfo() {
		setNetImp();
		netImp.setAppUserInfo(new String[] { phone, value(user.getNickname()), value(user.getName()),
				value(user.getGender()), value(user.getRegion()), value(user.getBirthday()), value(user.getQq()),
				value(user.getEmail()), value(user.getPhone1()), "", "" }, handler, false);
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001013:// 个人资料
				List<UserAppInfoEntity> users = (List<UserAppInfoEntity>) msg.obj;
				if (users != null && users.size() > 0) {
					user = users.get(0);
					if (TextUtils.isEmpty(user.getPhone())) {
						user.setPhone(phone);
					}
					showUser();
				}
				break;
			case 1001014:// 修改成功
				ToastUtil.showToast(BasicInformationActivity.this, "修改成功");
				// 我的页面从这两项读昵称和性别
				prefBiz.putStringInfo("pref_ni_name", value(user.getNickname()));
				prefBiz.putStringInfo("pref_user_sex", value(user.getGender()));
				showUser();
				break;
			case 1002:// 修改失败：重新读取，显示服务器上的资料
				String message = msg.getData().getString("message");
				if (message == null && msg.obj instanceof String) {
					message = (String) msg.obj;
				}
				ToastUtil.showToast(BasicInformationActivity.this, message);
				loadUserInfo();
				break;
			case 1003:// 连接服务器失败
				ToastUtil.showToast(BasicInformationActivity.this, getResources().getString(R.string.connected_error));
				break;
			case 1004:// 数据解析错误
				ToastUtil.showToast(BasicInformationActivity.this, getResources().getString(R.string.data_parse_error));
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			finish();
			return;
		}
		if (user == null) {
			ToastUtil.showToast(this, "正在读取个人资料，请稍候");
			loadUserInfo();
			return;
		}
		switch (v.getId()) {
		case R.id.ll_basic_nickname:
			editText("昵称", user.getNickname(), REQUEST_NICKNAME);
			break;
		case R.id.ll_basic_name:
			editText("姓名", user.getName(), REQUEST_NAME);
			break;
		case R.id.ll_basic_qq:
			editText("QQ", user.getQq(), REQUEST_QQ);
			break;
		case R.id.ll_basic_email:
			editText("邮箱", user.getEmail(), REQUEST_EMAIL);
			break;
		case R.id.ll_basic_phone1:
			editText("电话1", user.getPhone1(), REQUEST_PHONE1);
			break;
		case R.id.ll_basic_sex:
			Intent sex = new Intent(this, BasicInforSexActivity.class);
			sex.putExtra("pref_str_niname", "性别");
			startActivityForResult(sex, REQUEST_SEX);
			break;
		case R.id.ll_basic_region:
			Intent city = new Intent(this, LetterSortActivity.class);
			city.putExtra("pref_str_city", "地区");
			startActivityForResult(city, REQUEST_REGION);
			break;
		case R.id.ll_basic_birthday:
			pickBirthday();
			break;
		default:
			break;
		}
	}

	/** 用 BasicInforNiNameActivity 编辑一项文字，标题决定它的输入方式和校验 */
	private void editText(String title, String current, int requestCode) {
		Intent intent = new Intent(this, BasicInforNiNameActivity.class);
		intent.putExtra("pref_str_niname", title);
		intent.putExtra("pref_str_curee_value", show(current));
		startActivityForResult(intent, requestCode);
	}

	/** 生日：日期选择，存为 yyyy-MM-dd；已有生日时从它开始 */
	private void pickBirthday() {
		Calendar c = Calendar.getInstance();
		int year = 1990, month = 0, day = 1;
		String birthday = user.getBirthday();
		if (!TextUtils.isEmpty(birthday)) {
			try {
				String[] parts = birthday.trim().split("[-/ ]");
				year = Integer.parseInt(parts[0]);
				month = Integer.parseInt(parts[1]) - 1;
				day = Integer.parseInt(parts[2]);
			} catch (Exception e) {
				year = c.get(Calendar.YEAR);
				month = 0;
				day = 1;
			}
		}
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int y, int m, int d) {
				String date = y + "-" + (m + 1 < 10 ? "0" : "") + (m + 1) + "-" + (d < 10 ? "0" : "") + d;
				user.setBirthday(date);
				tv_basic_birthday.setText(date);
				saveUserInfo();
			}
		}, year, month, day).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null || data.getExtras() == null || user == null) {
			return;
		}
		Bundle bundle = data.getExtras();
		LogUtil.d(TAG + " requestCode:" + requestCode + " resultCode:" + resultCode);
		if (resultCode == 1009310) {
			String str = value(bundle.getString("basic_info_str"));
			switch (requestCode) {
			case REQUEST_NICKNAME:
				user.setNickname(str);
				break;
			case REQUEST_NAME:
				user.setName(str);
				break;
			case REQUEST_QQ:
				user.setQq(str);
				break;
			case REQUEST_EMAIL:
				user.setEmail(str);
				break;
			case REQUEST_PHONE1:
				user.setPhone1(str);
				break;
			default:
				return;
			}
		} else if (requestCode == REQUEST_SEX && resultCode == 1009910) {
			user.setGender(value(bundle.getString("basic_sex_str")));
		} else if (requestCode == REQUEST_REGION && resultCode == 1010010) {
			user.setRegion(value(bundle.getString("basic_info_str")));
		} else {
			return;
		}
		showUser();
		saveUserInfo();
	}
}

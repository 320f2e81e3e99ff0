/*
 * Records one car expense entry. The user picks one of twelve category tiles, types an amount and
 * a note, sets a date and an address, then submits the record to the server through NetImp.
 * onCreate builds the location client first, then the preference and network helpers, then binds
 * views and fires a location request, and finally wires listeners; each later step uses objects
 * made by an earlier one. State is shared through package-private string fields for the category
 * code, phone, date, amount, address, coordinates and note. The touch handler, text watchers, map
 * picker result, date dialog and location callback write these fields, and validation and sendData
 * read them. The server reply arrives on a main-thread Handler, which dismisses the progress
 * dialog and closes the screen on success.
 */
package com.landalia.app.gps.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.dateselect.util.ScreenInfo;
import com.example.dateselect.util.WheelMain;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.CarLifeEntity;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.DateUtil;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.StringUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 车生活记录
 */
public class CarLifeJiActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {

	public static final String TAG = "CarLifeJiActivity";
	private RelativeLayout fa_mymessage_none;
	private TextView about_tv_msg;
	private EditText et_carlife_puttext, et_this_money;
	private TextView about_tv_version;
	private ImageView iv_carlife_clear;
	/**
	 * Network helper; NetImp is built on top of it in onCreate.
	 */
	private NetHelp help;
	/**
	 * Issues the save request in sendData and reports back through handler.
	 */
	private NetImp imp;
	private PrefBiz prefBiz;
	/**
	 * Progress dialog shown while a save request is in flight. sendData creates it, and the
	 * handler or the Back key dismisses it.
	 */
	ProgressDialog pb;
	private Bundle bundle;
	ArrayList<Object> carTripDataObjectALL;
	ArrayList<CarLifeEntity> infosItem;
	/**
	 * Created in initMapLocation, started in getLoAdressInfo, then stopped and set to null in
	 * onDestroy.
	 */
	private LocationClient mLocationClient;
	private MyBDLocationListener mBDLocationListener;
	private Button btn_left, btn_submit_carlife;
	private LinearLayout ll_carlife_baoxian1, ll_carlife_weizhang1,
			ll_carlife_cargo, ll_carlife_carxiu, ll_carlife_carstop,
			ll_carlife_weixiu1, ll_carlife_baoyang1, ll_carlife_qita1,
			ll_carlife_shiping1, ll_carlife_peijian1, ll_carlife_jiayou1,
			ll_carlife_chedai1, ll_carlife_clear, ll_carlife_adress,
			ll_carlife_chargeaccount, ll_carlife_reversetime;
	private ImageView iv_carlife_baoxian1, iv_carlife_weizhang1,
			iv_carlife_cargo, iv_carlife_carxiu, iv_carlife_carstop,
			iv_carlife_weixiu1, iv_carlife_baoyang1, iv_carlife_qita1,
			iv_carlife_shiping1, iv_carlife_peijian1, iv_carlife_jiayou1,
			iv_carlife_chedai1, iv_carlife_adress;
	private TextView tv_carlife_baoxian1, tv_carlife_weizhang1,
			tv_carlife_cargo, tv_carlife_carxiu, tv_carlife_carstop,
			tv_carlife_weixiu1, tv_carlife_baoyang1, tv_carlife_qita1,
			tv_carlife_shiping1, tv_carlife_peijian1, tv_carlife_jiayou1,
			tv_carlife_chedai1, tv_carlife_adress, tv_this_time;
	private FrameLayout fl_this_time;
	private TextView tv_title;
	/**
	 * Request parameters in positional order, rebuilt from the current fields on every submit.
	 */
	private String[] senParams;
	/**
	 * Replaced by a new picker each time choiceDate runs; the confirm handler reads the chosen
	 * time from it.
	 */
	private WheelMain wheelMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carlifeji_activity);
		// Must run before setViews, because setViews ends by calling getLoAdressInfo, which starts
		// mLocationClient.
		initMapLocation();
		// Created before setViews, which reads the login name from it into phone.
		prefBiz = new PrefBiz(this);
		help = new NetHelp(this);
		// imp wraps help, and sendData uses imp to post the record.
		imp = new NetImp(this, help);
		setViews();
		// Listeners are attached only after setViews has looked up every view they reference.
		addListener();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void sendData() {
		// Eight values in a fixed order: phone, date, category code, amount, address, longitude,
		// latitude, note. Reordering them changes which value lands in each slot passed to
		// saveAppCarAccount. String.valueOf turns a null field into the text "null" instead of
		// failing.
		senParams = new String[] { String.valueOf(phone),
				String.valueOf(uploadtime), String.valueOf(writeTypeStr),
				String.valueOf(money), String.valueOf(address),
				String.valueOf(lngJ), String.valueOf(latW),
				String.valueOf(remark) };
		// The request is issued before the dialog exists. The reply is processed by the
		// main-thread handler, so it cannot run until this method returns and pb has been
		// assigned.
		imp.saveAppCarAccount(senParams, handler);
		pb= new CustomProgressDialog(this,"",R.anim.frame);
		pb.show();
		// Attached after show so the Back key can close the waiting dialog.
		pb.setOnKeyListener(onKeyListener);
	}
	  private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
	         @Override
	       public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	             // Only the key-down of Back dismisses the dialog. Returning false leaves the
	             // event unconsumed, so the dialog's own back handling still runs. The request
	             // keeps going, so a later reply can still close the activity.
	             if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			LogUtil.d("进度监听");
		      if (pb != null) {
			pb.dismiss();
		      }
		     }
		return false;
	         }
	     };

	/**
	 * The handler is created on the main thread while the activity is constructed, so it uses the
	 * main looper and may touch views. Every branch dismisses pb when it exists. Only code 1001053
	 * closes the screen; the other codes show a toast and leave the form for another try.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001053:
				// Success raises the shared flag before finish(), and this class never lowers it.
				Constants.isGoingCarlife = true;
				String thisJsonStr = (String) msg.obj;
				ToastUtil.showToast(getApplicationContext(), "数据保存成功");
				if (pb!= null) {
					pb.dismiss();
				}
				finish();
				break;
			case 1002:
				// For 1002 the message object itself is shown as the error text.
				String eStr = (String) msg.obj;
				ToastUtil.showToast(getApplicationContext(), eStr);
				if (pb!= null) {
					pb.dismiss();
				}
				break;
			case 1003:
				ToastUtil.showToast(
						getApplicationContext(),
						getResources().getString(R.string.connected_error));
				if (pb != null) {
					pb.dismiss();
				}
				break;
			case 1004:
				ToastUtil.showToast(getApplicationContext(), getResources()
						.getString(R.string.data_parse_error));
				if (pb != null) {
					pb.dismiss();
				}
				break;
			}
		};
	};

	void setViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		// An alpha of 00 makes the title background fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText("消费");

		btn_left = (Button) findViewById(R.id.btn_left);
		btn_submit_carlife = (Button) findViewById(R.id.btn_submit_carlife);
		fl_this_time = (FrameLayout) findViewById(R.id.fl_this_time);
		tv_this_time = (TextView) findViewById(R.id.tv_this_time);
		// The label shows today formatted by dateFormatC, while uploadtime keeps the unformatted
		// string that is sent. choiceDate keeps the same split between shown and sent values.
		tv_this_time.setText(DateUtil.dateFormatC(DateUtil.getTodayDate()));
		uploadtime = DateUtil.getTodayDate();

		ll_carlife_clear = (LinearLayout) findViewById(R.id.ll_carlife_clear);
		iv_carlife_clear = (ImageView) findViewById(R.id.iv_carlife_clear);
		et_carlife_puttext = (EditText) findViewById(R.id.et_carlife_puttext);
		et_this_money = (EditText) findViewById(R.id.et_this_money);
		// Places the cursor after any preset amount text.
		et_this_money.setSelection(et_this_money.getText().length());
		int selectionStart = et_this_money.getSelectionStart();

		tv_carlife_baoxian1 = (TextView) findViewById(R.id.tv_carlife_baoxian1);
		tv_carlife_cargo = (TextView) findViewById(R.id.tv_carlife_cargo);
		tv_carlife_carstop = (TextView) findViewById(R.id.tv_carlife_carstop);
		tv_carlife_carxiu = (TextView) findViewById(R.id.tv_carlife_carxiu);
		tv_carlife_chedai1 = (TextView) findViewById(R.id.tv_carlife_chedai1);
		tv_carlife_jiayou1 = (TextView) findViewById(R.id.tv_carlife_jiayou1);
		tv_carlife_peijian1 = (TextView) findViewById(R.id.tv_carlife_peijian1);
		tv_carlife_qita1 = (TextView) findViewById(R.id.tv_carlife_qita1);
		tv_carlife_shiping1 = (TextView) findViewById(R.id.tv_carlife_shiping1);
		tv_carlife_weixiu1 = (TextView) findViewById(R.id.tv_carlife_weixiu1);
		tv_carlife_weizhang1 = (TextView) findViewById(R.id.tv_carlife_weizhang1);
		tv_carlife_baoyang1 = (TextView) findViewById(R.id.tv_carlife_baoyang1);
		tv_carlife_adress = (TextView) findViewById(R.id.tv_carlife_adress);

		iv_carlife_baoxian1 = (ImageView) findViewById(R.id.iv_carlife_baoxian1);
		iv_carlife_cargo = (ImageView) findViewById(R.id.iv_carlife_cargo);
		iv_carlife_carstop = (ImageView) findViewById(R.id.iv_carlife_carstop);
		iv_carlife_carxiu = (ImageView) findViewById(R.id.iv_carlife_carxiu);
		iv_carlife_chedai1 = (ImageView) findViewById(R.id.iv_carlife_chedai1);
		iv_carlife_jiayou1 = (ImageView) findViewById(R.id.iv_carlife_jiayou1);
		iv_carlife_peijian1 = (ImageView) findViewById(R.id.iv_carlife_peijian1);
		iv_carlife_qita1 = (ImageView) findViewById(R.id.iv_carlife_qita1);
		iv_carlife_shiping1 = (ImageView) findViewById(R.id.iv_carlife_shiping1);
		iv_carlife_weixiu1 = (ImageView) findViewById(R.id.iv_carlife_weixiu1);
		iv_carlife_weizhang1 = (ImageView) findViewById(R.id.iv_carlife_weizhang1);
		iv_carlife_baoyang1 = (ImageView) findViewById(R.id.iv_carlife_baoyang1);
		iv_carlife_adress = (ImageView) findViewById(R.id.iv_carlife_adress);

		ll_carlife_baoxian1 = (LinearLayout) findViewById(R.id.ll_carlife_baoxian1);
		ll_carlife_cargo = (LinearLayout) findViewById(R.id.ll_carlife_cargo);
		ll_carlife_carxiu = (LinearLayout) findViewById(R.id.ll_carlife_carxiu);// 维修费用
		ll_carlife_weizhang1 = (LinearLayout) findViewById(R.id.ll_carlife_weizhang1);// 罚单
		ll_carlife_carstop = (LinearLayout) findViewById(R.id.ll_carlife_carstop);
		ll_carlife_chedai1 = (LinearLayout) findViewById(R.id.ll_carlife_chedai1);// 车贷月供
		ll_carlife_jiayou1 = (LinearLayout) findViewById(R.id.ll_carlife_jiayou1);
		ll_carlife_peijian1 = (LinearLayout) findViewById(R.id.ll_carlife_peijian1);
		ll_carlife_qita1 = (LinearLayout) findViewById(R.id.ll_carlife_qita1);
		ll_carlife_shiping1 = (LinearLayout) findViewById(R.id.ll_carlife_shiping1);
		ll_carlife_weixiu1 = (LinearLayout) findViewById(R.id.ll_carlife_weixiu1);
		ll_carlife_baoyang1 = (LinearLayout) findViewById(R.id.ll_carlife_baoyang1);
		ll_carlife_adress = (LinearLayout) findViewById(R.id.ll_carlife_adress);
		// Called last so that tv_carlife_adress is already bound when the location callback writes
		// into it.
		getLoAdressInfo();

		// An empty string when no login name is stored; it becomes the first request parameter.
		phone = prefBiz.getStringInfo("pref_login_name", "");
	}

	private void getLoAdressInfo() {
		// Resets the picked flag and the address fields so that the next fix can fill them again.
		// The clear button uses this to undo a map pick.
		addressPicked = false;
		address = "";
		lngJ = "";
		latW = "";
		// requestLocation is issued only when the client reports that it has started.
		mLocationClient.start();
		if ((mLocationClient != null) && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		}
	}

	private void addListener() {
		// All twelve category tiles share this activity's onTouch, which commits the selection on
		// release or cancel.
		ll_carlife_baoxian1.setOnTouchListener(this);
		ll_carlife_weizhang1.setOnTouchListener(this);

		ll_carlife_cargo.setOnTouchListener(this);
		ll_carlife_carxiu.setOnTouchListener(this);
		ll_carlife_carstop.setOnTouchListener(this);

		ll_carlife_chedai1.setOnTouchListener(this);
		ll_carlife_jiayou1.setOnTouchListener(this);
		ll_carlife_peijian1.setOnTouchListener(this);

		ll_carlife_qita1.setOnTouchListener(this);
		ll_carlife_shiping1.setOnTouchListener(this);
		ll_carlife_weixiu1.setOnTouchListener(this);
		ll_carlife_baoyang1.setOnTouchListener(this);

		ll_carlife_clear.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the label first. getLoAdressInfo resets the stored fields, and the next
				// fix refills both the fields and the label.
				tv_carlife_adress.setText("");
				getLoAdressInfo();
			}
		});
		iv_carlife_adress.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Build.VERSION.SDK is the API level as a string. Levels above 5 get the slide
				// transition after the picker starts.
				int vSystem_num = Integer.valueOf(Build.VERSION.SDK);
				Intent mIntent = new Intent(getApplicationContext(),
						CarLifeMapLoActivity.class);
				mIntent.putExtra("pref_str_curee_value", "");
				// 选择地址
				startActivityForResult(mIntent, 98789);
				if (vSystem_num > 5) {
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
			}
		});
		// Performs the same action as the icon above, so tapping the whole address row also opens
		// the picker.
		ll_carlife_adress.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int vSystem_num = Integer.valueOf(Build.VERSION.SDK);
				Intent mIntent = new Intent(getApplicationContext(),
						CarLifeMapLoActivity.class);
				mIntent.putExtra("pref_str_curee_value", "");
				// 选择地址
				startActivityForResult(mIntent, 98789);
				if (vSystem_num > 5) {
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
			}
		});

		fl_this_time.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the wheel date dialog. Its confirm button can update tv_this_time and
				// uploadtime.
				choiceDate(tv_this_time);
			}
		});
		btn_left.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_submit_carlife
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// True means the form may be sent; on false, validation has already shown
						// a toast.
						boolean thisSendErr = thisSengDataErr();
						if (thisSendErr) {
							sendData();
						}
					}
				});
		et_this_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				LogUtil.d("TextWatcher-s.length1:" + s.length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				LogUtil.d("TextWatcher-s.length2:" + s.length());
			}

			@Override
			public void afterTextChanged(Editable s) {
				LogUtil.d("TextWatcher-s.length3:" + s.length());
				// money follows every edit, so it holds the raw, untrimmed text. Validation later
				// replaces it with the trimmed value when that value is not empty.
				money = s.toString();
				LogUtil.d("TextWatcher-s.money:" + money);
			}

		});
		et_carlife_puttext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				LogUtil.d("TextWatcher-s.length1:" + s.length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				LogUtil.d("TextWatcher-s.length2:" + s.length());
			}

			@Override
			public void afterTextChanged(Editable s) {
				LogUtil.d("TextWatcher-s.length3:" + s.length());
				// remark follows the note field the same way money follows the amount, and
				// validation overwrites it with the trimmed text.
				remark = s.toString();
				LogUtil.d("TextWatcher-s.remark:" + remark);
			}

		});
	}

	/**
	 * 验证数据填写是否正确
	 * @return true 可以提交
	 */
	private boolean thisSengDataErr() {
		boolean isErrorData = true;

		boolean moneyIs = false;
		boolean adressIs = false;
		boolean remarkIs = false;
		boolean lngJW = false;
		// Each value is trimmed, so input made only of spaces counts as missing.
		String text = et_carlife_puttext.getText().toString().trim();// 备注
		// Coordinates count as missing when either one is null or empty. They come from a location
		// fix or a map pick.
		if (StringUtil.isNull(lngJ) || (lngJ.length() < 1)
				|| StringUtil.isNull(latW) || (latW.length() < 1)) {
			lngJW = true;
		}
		if (StringUtil.isNull(text) || (text.length() < 1)) {
			remarkIs = true;
		} else {
			// Non-empty values are copied into the fields that sendData reads. An empty value
			// leaves the field as it was, but the checks below reject an empty note or amount
			// anyway.
			remark = text;
		}

		String textM = et_this_money.getText().toString().trim();// 金额
		if (StringUtil.isNull(textM) || (textM.length() < 1)) {
			moneyIs = true;
		} else {
			money = textM;
		}

		String adressM = tv_carlife_adress.getText().toString().trim();// 地址
		if (StringUtil.isNull(adressM) || (adressM.length() < 1)) {
			adressIs = true;
		} else {
			// An empty label leaves address holding whatever the last fix or pick stored.
			address = adressM;
		}

		// The checks run from the most missing items to the fewest and return at the first match,
		// so only one toast appears. Example: amount "25", empty note and a filled label skip the
		// first two checks and stop at the note check. If both amount and note are missing, the
		// combined message wins over either single one.
		if (moneyIs && adressIs && remarkIs) {
			ToastUtil.showToast(this, "请输入金额,备注 ,地址");
			isErrorData = false;
			return isErrorData;
		}
		if (moneyIs && remarkIs) {
			ToastUtil.showToast(this, "请输入金额,备注信息");
			isErrorData = false;
			return isErrorData;
		}
		if (remarkIs) {
			ToastUtil.showToast(this, "请输入备注信息");
			isErrorData = false;
			return isErrorData;
		}
		if (moneyIs) {
			ToastUtil.showToast(this, "请输入金额");
			isErrorData = false;
			return isErrorData;
		}
		// An empty label fails only when the coordinates are also missing. With a fix in lngJ and
		// latW and an empty label, the form passes and sends the previous value of address.
		if (adressIs && lngJW) {
			ToastUtil.showToast(this, "请输入地址");
			isErrorData = false;
			return isErrorData;
		}

		// Still true here, so every check passed.
		return isErrorData;
	}

	private boolean isAllNull() {
		boolean isAllNull = false;

		return isAllNull;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 获取日期对应的星期
	 * @param date
	 * @return
	 */
	public static String getWeekOfDate(Date date) {
		// Index 0 is Sunday, matching Calendar's DAY_OF_WEEK numbering, which starts at SUNDAY =
		// 1.
		String[] weekOfDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar cal = Calendar.getInstance();
		// A null date falls back to the current time from Calendar.getInstance().
		if (date != null) {
			cal.setTime(date);
		}
		// DAY_OF_WEEK runs from 1 to 7, so subtracting 1 gives 0 to 6. A Wednesday gives 4 - 1 =
		// 3, which selects 周三. The clamp below keeps the index from going negative.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;
		return weekOfDays[w];
	}

	/**
	 * Category code sent with the record. It starts at "99", the same code the 其它 tile sets, so a
	 * submission made without tapping any tile uses that code.
	 */
	String writeTypeStr = "99";
	String phone = "";
	/**
	 * Raw date string as DateUtil returns it. setViews sets it to today, and an accepted date in
	 * choiceDate replaces it.
	 */
	String uploadtime = "";
	/**
	 * Starts at "0". The amount watcher and validation overwrite it.
	 */
	String money = "0";
	String address = "";
	/**
	 * Both coordinates stay empty until a location fix or a map pick, and validation treats empty
	 * as missing.
	 */
	String lngJ = "";
	String latW = "";
	String remark = "";
	/**
	 * Inside the date dialog's confirm handler, this holds the picker's raw value first and then
	 * its formatted form.
	 */
	String birthdayStr = "";
	/** True once a place is chosen on the map, so a later automatic fix does not replace it. */
	boolean addressPicked = false;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On ACTION_DOWN a tile only turns blue, with its alternate icon and white text, and the
		// selection is left unchanged. On ACTION_UP or ACTION_CANCEL, clearValueView resets every
		// tile first; then the touched tile is highlighted again and its code is stored. Pressing
		// a second tile therefore shows two highlighted tiles until the finger lifts.
		switch (v.getId()) {
		case R.id.ll_carlife_carstop:// 停车费
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				ll_carlife_carstop
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_carstop.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_carstop2));
				tv_carlife_carstop.setTextColor(Color.parseColor("#FFFFFF"));

			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				clearValueView();
				ll_carlife_carstop
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_carstop.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_carstop2));
				tv_carlife_carstop.setTextColor(Color.parseColor("#FFFFFF"));
				// Codes by tile: carxiu 1, carstop 2, cargo 3, jiayou 4, baoyang 5, weizhang 6,
				// weixiu 7, baoxian 8, peijian 9, shiping 10, chedai 11, qita 99.
				writeTypeStr = "2";
			}
			// A cancelled gesture, for example one taken over by a scrolling parent, still selects
			// the tile in the same way as a release.
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				float y = event.getY();
				float x = event.getX();
				clearValueView();
				ll_carlife_carstop
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_carstop.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_carstop2));
				tv_carlife_carstop.setTextColor(Color.parseColor("#FFFFFF"));
				writeTypeStr = "2";
			}
			break;
		case R.id.ll_carlife_cargo:// 过路费
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				ll_carlife_cargo.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_cargo.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_cargo2));
				tv_carlife_cargo.setTextColor(Color.parseColor("#FFFFFF"));

			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				clearValueView();
				ll_carlife_cargo.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_cargo.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_cargo2));
				tv_carlife_cargo.setTextColor(Color.parseColor("#FFFFFF"));
				writeTypeStr = "3";
			}
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				float y = event.getY();
				float x = event.getX();
				clearValueView();
				ll_carlife_cargo.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_cargo.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_cargo2));
				tv_carlife_cargo.setTextColor(Color.parseColor("#FFFFFF"));
				writeTypeStr = "3";
			}
			break;
		case R.id.ll_carlife_carxiu:// 维修费用
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				ll_carlife_carxiu
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_carxiu.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_carxiu2));
				tv_carlife_carxiu.setTextColor(Color.parseColor("#FFFFFF"));

			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				clearValueView();
				ll_carlife_carxiu.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_carxiu.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_carxiu2));
				tv_carlife_carxiu.setTextColor(Color.parseColor("#FFFFFF"));
				writeTypeStr = "1";
			}
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				float y = event.getY();
				float x = event.getX();
				clearValueView();
				ll_carlife_carxiu.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_carxiu.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_carxiu2));
				tv_carlife_carxiu.setTextColor(Color.parseColor("#FFFFFF"));
				writeTypeStr = "1";
			}
			break;
		case R.id.ll_carlife_jiayou1:// 加油
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				ll_carlife_jiayou1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_jiayou1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_jiayou2));
				tv_carlife_jiayou1.setTextColor(Color.parseColor("#FFFFFF"));

			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				clearValueView();
				ll_carlife_jiayou1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_jiayou1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_jiayou2));
				tv_carlife_jiayou1.setTextColor(Color.parseColor("#FFFFFF"));
				writeTypeStr = "4";
			}
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				float y = event.getY();
				float x = event.getX();
				clearValueView();
				ll_carlife_jiayou1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_jiayou1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_jiayou2));
				tv_carlife_jiayou1.setTextColor(Color.parseColor("#FFFFFF"));
				writeTypeStr = "4";
			}
			break;
		case R.id.ll_carlife_baoyang1:// 保养费用
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				ll_carlife_baoyang1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_baoyang1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_baoyang2));
				tv_carlife_baoyang1.setTextColor(Color.parseColor("#FFFFFF"));

			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				clearValueView();
				ll_carlife_baoyang1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_baoyang1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_baoyang2));
				tv_carlife_baoyang1.setTextColor(Color.parseColor("#FFFFFF"));
				writeTypeStr = "5";
			}
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				float y = event.getY();
				float x = event.getX();
				clearValueView();
				ll_carlife_baoyang1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_baoyang1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_baoyang2));
				tv_carlife_baoyang1.setTextColor(Color.parseColor("#FFFFFF"));
				writeTypeStr = "5";
			}
			break;

		case R.id.ll_carlife_weizhang1:// 违章费
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				ll_carlife_weizhang1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_weizhang1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_weizhang1));
				tv_carlife_weizhang1.setTextColor(Color.parseColor("#FFFFFF"));

			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				clearValueView();
				ll_carlife_weizhang1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_weizhang1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_weizhang1));
				tv_carlife_weizhang1.setTextColor(Color.parseColor("#FFFFFF"));
				writeTypeStr = "6";
			}
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				float y = event.getY();
				float x = event.getX();
				clearValueView();
				ll_carlife_weizhang1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_weizhang1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_weizhang1));
				tv_carlife_weizhang1.setTextColor(Color.parseColor("#FFFFFF"));
				writeTypeStr = "6";
			}
			break;
		case R.id.ll_carlife_weixiu1:// 维修费用
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				ll_carlife_weixiu1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_weixiu1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_weixiu2));
				tv_carlife_weixiu1.setTextColor(Color.parseColor("#FFFFFF"));

			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				clearValueView();
				ll_carlife_weixiu1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_weixiu1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_weixiu2));
				tv_carlife_weixiu1.setTextColor(Color.parseColor("#FFFFFF"));
				writeTypeStr = "7";
			}
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				float y = event.getY();
				float x = event.getX();
				clearValueView();
				ll_carlife_weixiu1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_weixiu1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_weixiu2));
				tv_carlife_weixiu1.setTextColor(Color.parseColor("#FFFFFF"));
				writeTypeStr = "7";
			}
			break;
		case R.id.ll_carlife_baoxian1:// 保险费用
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				ll_carlife_baoxian1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_baoxian1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_baoxian2));
				tv_carlife_baoxian1.setTextColor(Color.parseColor("#FFFFFF"));

			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				clearValueView();
				ll_carlife_baoxian1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_baoxian1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_baoxian2));
				tv_carlife_baoxian1.setTextColor(Color.parseColor("#FFFFFF"));
				writeTypeStr = "8";
			}
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				float y = event.getY();
				float x = event.getX();
				clearValueView();
				ll_carlife_baoxian1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_baoxian1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_baoxian2));
				tv_carlife_baoxian1.setTextColor(Color.parseColor("#FFFFFF"));
				writeTypeStr = "8";
			}
			break;
		case R.id.ll_carlife_peijian1:// 配件费用
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				ll_carlife_peijian1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_peijian1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_peijian2));
				tv_carlife_peijian1.setTextColor(Color.parseColor("#FFFFFF"));

			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				clearValueView();
				ll_carlife_peijian1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_peijian1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_peijian2));
				tv_carlife_peijian1.setTextColor(Color.parseColor("#FFFFFF"));
				writeTypeStr = "9";
			}
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				float y = event.getY();
				float x = event.getX();
				clearValueView();
				ll_carlife_peijian1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_peijian1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_peijian2));
				tv_carlife_peijian1.setTextColor(Color.parseColor("#FFFFFF"));
				writeTypeStr = "9";
			}
			break;
		case R.id.ll_carlife_shiping1:// 上牌费用
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				ll_carlife_shiping1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_shiping1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_shiping2));
				tv_carlife_shiping1.setTextColor(Color.parseColor("#FFFFFF"));

			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				clearValueView();
				ll_carlife_shiping1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_shiping1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_shiping2));
				tv_carlife_shiping1.setTextColor(Color.parseColor("#FFFFFF"));
				writeTypeStr = "10";
			}
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				float y = event.getY();
				float x = event.getX();
				clearValueView();
				ll_carlife_shiping1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_shiping1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_shiping2));
				tv_carlife_shiping1.setTextColor(Color.parseColor("#FFFFFF"));
				writeTypeStr = "10";
			}
			break;
		case R.id.ll_carlife_chedai1:// 车贷月供
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				ll_carlife_chedai1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_chedai1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_chedai2));
				tv_carlife_chedai1.setTextColor(Color.parseColor("#FFFFFF"));

			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				clearValueView();
				ll_carlife_chedai1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_chedai1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_chedai2));
				tv_carlife_chedai1.setTextColor(Color.parseColor("#FFFFFF"));
				writeTypeStr = "11";
			}
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				float y = event.getY();
				float x = event.getX();
				clearValueView();
				ll_carlife_chedai1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_chedai1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_chedai2));
				tv_carlife_chedai1.setTextColor(Color.parseColor("#FFFFFF"));
				writeTypeStr = "11";
			}
			break;
		case R.id.ll_carlife_qita1:// 其它费用
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				ll_carlife_qita1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_qita1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_qita2));
				tv_carlife_qita1.setTextColor(Color.parseColor("#FFFFFF"));

			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				clearValueView();
				ll_carlife_qita1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_qita1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_qita2));
				tv_carlife_qita1.setTextColor(Color.parseColor("#FFFFFF"));
				writeTypeStr = "99";
			}
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				float y = event.getY();
				float x = event.getX();
				clearValueView();
				ll_carlife_qita1
						.setBackgroundColor(Color.parseColor("#0068B7"));
				iv_carlife_qita1.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.carlife_qita2));
				tv_carlife_qita1.setTextColor(Color.parseColor("#FFFFFF"));
				writeTypeStr = "99";
			}
			break;

		}
		// Returning true consumes every event, ACTION_DOWN included. Without that, the view would
		// not receive the ACTION_UP or ACTION_CANCEL of the same gesture, so nothing would be
		// selected.
		return true;
	}

	/**
	 * Restores all twelve tiles to a white background, their default icon and black text. Any tile
	 * added to onTouch needs a matching reset here, or it stays highlighted after another tile is
	 * chosen.
	 */
	private void clearValueView() {
		ll_carlife_baoxian1.setBackgroundColor(Color.parseColor("#FFFFFF"));
		iv_carlife_baoxian1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.carlife_baoxian1));
		tv_carlife_baoxian1.setTextColor(Color.parseColor("#000000"));

		ll_carlife_weizhang1.setBackgroundColor(Color.parseColor("#FFFFFF"));
		iv_carlife_weizhang1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.carlife_weizhang1));
		tv_carlife_weizhang1.setTextColor(Color.parseColor("#000000"));

		ll_carlife_cargo.setBackgroundColor(Color.parseColor("#FFFFFF"));
		iv_carlife_cargo.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.carlife_cargo));
		tv_carlife_cargo.setTextColor(Color.parseColor("#000000"));

		ll_carlife_carxiu.setBackgroundColor(Color.parseColor("#FFFFFF"));
		iv_carlife_carxiu.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.carlife_carxiu));
		tv_carlife_carxiu.setTextColor(Color.parseColor("#000000"));

		ll_carlife_carstop.setBackgroundColor(Color.parseColor("#FFFFFF"));
		iv_carlife_carstop.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.carlife_carstop));
		tv_carlife_carstop.setTextColor(Color.parseColor("#000000"));

		ll_carlife_chedai1.setBackgroundColor(Color.parseColor("#FFFFFF"));
		iv_carlife_chedai1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.carlife_chedai1));
		tv_carlife_chedai1.setTextColor(Color.parseColor("#000000"));

		ll_carlife_jiayou1.setBackgroundColor(Color.parseColor("#FFFFFF"));
		iv_carlife_jiayou1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.carlife_jiayou1));
		tv_carlife_jiayou1.setTextColor(Color.parseColor("#000000"));

		ll_carlife_peijian1.setBackgroundColor(Color.parseColor("#FFFFFF"));
		iv_carlife_peijian1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.carlife_peijian1));
		tv_carlife_peijian1.setTextColor(Color.parseColor("#000000"));

		ll_carlife_qita1.setBackgroundColor(Color.parseColor("#FFFFFF"));
		iv_carlife_qita1
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.carlife_qita1));
		tv_carlife_qita1.setTextColor(Color.parseColor("#000000"));

		ll_carlife_shiping1.setBackgroundColor(Color.parseColor("#FFFFFF"));
		iv_carlife_shiping1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.carlife_shiping1));
		tv_carlife_shiping1.setTextColor(Color.parseColor("#000000"));

		ll_carlife_weixiu1.setBackgroundColor(Color.parseColor("#FFFFFF"));
		iv_carlife_weixiu1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.carlife_weixiu1));
		tv_carlife_weixiu1.setTextColor(Color.parseColor("#000000"));

		ll_carlife_baoyang1.setBackgroundColor(Color.parseColor("#FFFFFF"));
		iv_carlife_baoyang1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.carlife_baoyang1));
		tv_carlife_baoyang1.setTextColor(Color.parseColor("#000000"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("回退---resultCode:" + resultCode + "-requestCode:"
				+ requestCode);
		// Only the map picker's request code with its success result code is handled. Any other
		// result, including backing out of the picker, leaves the label, address and coordinates
		// as they were.
		if (requestCode == 98789 && resultCode == 987890) {
			if (data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					String carlifeAdressInfo = bundle
							.getString("carlife_adress_info");
					LogUtil.d("回退---getPhoneStr:" + carlifeAdressInfo);
					// address is copied from the label at validation. lngJ and latW take the picked
					// place, which the picker returns as "longitude,latitude".
					tv_carlife_adress.setText(carlifeAdressInfo);
					// Stops later location fixes from replacing the picked place until
					// getLoAdressInfo clears the flag.
					addressPicked = true;
					String[] carlifeAdressLat = bundle.getString("carlife_adress_lat", "").split(",");
					// "116.40,39.91" gives lngJ "116.40" and latW "39.91". A missing extra
					// defaults to "", which splits into a single element, so the previous
					// coordinates stay.
					if (carlifeAdressLat.length == 2) {
						lngJ = carlifeAdressLat[0];
						latW = carlifeAdressLat[1];
					}
					LogUtil.d("回退---userNmae:" + bundle);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void choiceDate(final TextView tv) {
		String titleDate;

		if (tv.getId() == R.id.tv_birthdaystr) {
			titleDate = "设置显示日期";
		} else {
			titleDate = "设置显示日期";
		}
		
		LayoutInflater inflater = LayoutInflater.from(this);
		// The dialog view is inflated fresh on each call, and wheelMain is rebuilt around it.
		final View timepickerview = inflater.inflate(R.layout.datepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview,false);
		// The screen height is handed to the wheel picker before its starting date is set.
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		// The wheel starts on today's date. Calendar.MONTH is zero-based, so January arrives as 0.
		wheelMain.initDatePicker(year, month, day);
		new AlertDialog.Builder(this).setTitle(titleDate).setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						birthdayStr = wheelMain.getTime();
						// timeDifferenceN compares the date with today. A result of zero or
						// more accepts the date, and it is stored raw in uploadtime and shown
						// formatted.
						int longData = DateUtil.timeDifferenceN(birthdayStr, DateUtil.getTodayDate());
						if (longData >= 0) {
							uploadtime = birthdayStr;
							birthdayStr = DateUtil.dateFormatC(birthdayStr);
							LogUtil.d(" uploadtime 重置:choseTime:" + uploadtime);
							LogUtil.d(" tv_this_time 重置:choseTime:" + birthdayStr);
							tv_this_time.setText(birthdayStr);
						} else {
							// For a rejected date, the shared trip fields in Constants are reset
							// to today, and tv_this_time and uploadtime stay unchanged.
							Constants.thisTripLorR = 0;
							Constants.thisTripTime = DateUtil.getTodayDate();
							ToastUtil.showToast(CarLifeJiActivity.this, "没有数据了！");
						}
						// Dismissed on both outcomes, so a rejected date also closes the dialog.
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 定位方法初始化
	 */
	private void initMapLocation() {
		LogUtil.d("---------------------*定位初始化*initMapLocation**********************-:");
		// 创建定位客户端实例
		mLocationClient = new LocationClient(getApplicationContext());
		mBDLocationListener = new MyBDLocationListener();
		// The listener is registered here, before the client is ever started, so the first fix
		// reaches it.
		mLocationClient.registerLocationListener(mBDLocationListener);
		LocationClientOption option = new LocationClientOption(); // 初始化定位参数实例
		// "all" asks for address details, which feed hasAddr and getAddrStr in the callback.
		option.setAddrType("all");
		option.setIsNeedLocationPoiList(true);
		option.setProdName("定位我当前的位置"); // 设置定位标识
		// GPS is off and network positioning has priority, with the location cache disabled.
		option.setOpenGps(false);
		option.disableCache(true);
		// bd09ll returns longitude and latitude in Baidu's BD-09 system, and lngJ and latW store
		// these values unchanged.
		option.setCoorType("bd09ll");
		option.setPriority(LocationClientOption.NetWorkFirst);
		// The client is configured but not started here; getLoAdressInfo starts it.
		mLocationClient.setLocOption(option);
		LogUtil.d("---------------------*定位初始化*initMapLocation**********************end-:");
	}

	@Override
	public void onDestroy() {
		LogUtil.d("onResume");
		// Cleanup runs only for a started client. The listener is unregistered before stop, and
		// the reference is dropped afterwards.
		if ((mLocationClient != null) && mLocationClient.isStarted()) {
			if (mBDLocationListener != null) {
				mLocationClient.unRegisterLocationListener(mBDLocationListener);
			}
			mLocationClient.stop();
			mLocationClient = null;
		}
		super.onDestroy();
	}

	/**
	 * 实现实位回调监听
	 */
	final class MyBDLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {// 定位时候进入函数
			LogUtil.d("--------定位代码 监听-onReceiveLocation()---------");
			// A null location is ignored, so the fields and the label keep their values.
			if (location == null) {
				LogUtil.d("---------onReceiveLocation------location is NULL----");
				return;
			}
			// A place picked on the map takes precedence over a later automatic fix.
			if (addressPicked) {
				return;
			}
			// Only the four success types below go on to update the fields.
			int type = location.getLocType();
			LogUtil.d("当前定位采用的类型是：type = " + type);
			// A failed fix leaves the previous address and coordinates untouched.
			if (type != BDLocation.TypeGPSLocation
					&& type != BDLocation.TypeNetWorkLocation
					&& type != BDLocation.TypeOffLineLocation
					&& type != BDLocation.TypeCacheLocation) {
				return;
			}
			String coorType = location.getCoorType();//bd09ll
			LogUtil.d("坐标系类型:coorType = " + coorType);
			// The accuracy radius is only logged and affects nothing else.
			if (location.hasRadius()) {// 判断是否有偏移量
				float accuracy = location.getRadius();
				LogUtil.d("accuracy = " + accuracy);
			}
			// When the fix carries no address, address keeps its previous value, which is "" right
			// after getLoAdressInfo. The label below then receives that value.
			if (location.hasAddr()) {// 是否有地址信息
				address = location.getAddrStr();
				LogUtil.d("address = " + address);
			}

			// Province, city and district are only logged.
			String province = location.getProvince();
			String city = location.getCity();
			String district = location.getDistrict();
			LogUtil.d("province = " + province);
			LogUtil.d("city = " + city);
			LogUtil.d("district = " + district);
			// The doubles become strings by concatenation below; for example, 116.404 + "" gives
			// "116.404".
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			LogUtil.d("latitude = " + latitude);
			LogUtil.d("longitude = " + longitude);
			// lngJ holds the longitude and latW the latitude. Both are stored whenever the fix
			// succeeds, which satisfies the coordinate test in validation.
			lngJ = longitude + "";
			latW = latitude + "";
			// The label is overwritten with the fix address, replacing any address that was typed
			// earlier.
			tv_carlife_adress.setText(address);
		}
	}
}

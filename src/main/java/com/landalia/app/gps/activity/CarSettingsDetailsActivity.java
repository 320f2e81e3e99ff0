/*
 * Shows and edits one vehicle record in one of two modes. With the detail flag set, it loads an
 * existing car by id from the server and allows deleting it; without the flag, it collects a new
 * car with the optional rows hidden. onCreate creates the Handler that receives every NetImp
 * result: fetch, delete, add and update. That Handler fills the text views, dismisses the progress
 * dialogs, and on success broadcasts a title-refresh action and closes the screen. Field edits
 * come back through child activities started for result, through list dialogs and through a wheel
 * date picker, and each edit writes both a TextView and its matching String field. The confirm
 * button validates the form, turns the color name back into a code and sends a 16-slot parameter
 * array, taking brand and model from preferences rather than from the screen.
 */
package com.landalia.app.gps.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dateselect.util.ScreenInfo;
import com.example.dateselect.util.WheelMain;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.CarBiz;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.CarSettingsEntity;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.DateUtil;
import com.landalia.app.gps.utils.MyToast;
import com.landalia.app.gps.utils.StringUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.ToastUtilNoRe;
import com.landalia.app.gps.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Activity that handles every click itself; onClick dispatches on the view id of the rows and
 * buttons registered in addListener.
 */
public class CarSettingsDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private final String TAG = CarSettingsDetailsActivity.class.getSimpleName();
	private Button btn_left, btn_right;// 顶部居左居右的两个按钮
	private NetHelp help;
	private NetImp imp;
	private PrefBiz prefBiz;
	/**
	 * Request code for the QR scanner; onActivityResult tells results apart only by request code,
	 * so this must stay distinct from 1140–1146 and 10001.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1147;
	/**
	 * 登录用户名
	 */
	private String mobieStr = "";
	/**
	 * 车辆数据
	 */
	private String oiltype = "";// 燃料种类
	/**
	 * These strings hold the current value of each field. The fetch handler, onActivityResult, the
	 * dialogs and the date picker fill them, and carInforAddNew copies them into paramsUpdata, so
	 * a field shown on screen but never copied here is not saved.
	 */
	private String vin = "";// 车辆识别代号
	private String enginenumber = "";// 发动机号
	private String drivlicnum = "";// 行驶证号
	private String createtime = "";// 创建时间
	private String insuranceexpires = "";// 保险到期时间
	private String phonesbStr = "";// 车载设备手机号
	/**
	 * Besides being saved, this plate value decides in onActivityResult whether the model, color
	 * and box rows stay clickable: an empty string disables them.
	 */
	private String carnumberStr = "";// 个人设备当前选中的车辆车牌号码
	private String carmodelnameStr = "";// 个人设备当前选中的车辆型号
	private String factory = "";// 厂家
	private String carmodelnameTypeStr = "";// 型号
	private String carcolorStr = "";// 个人设备当前选中的车辆颜色类型
	private String boxNubStr = "";// 终端盒编号
	private String licensedateStr = "";// 驾驶证时间
	private String inspectiondate = "";// 年检时间
	private Button btn_del_thiscar;// 删除此车辆
	private FrameLayout fl_carsettings_carnumber, fl_carsettings_carmodelname,
			fl_carsettings_carcolor, fl_carsettings_box, fl_carsettings_caroil,
			fl_carsettings_carvin, fl_carsettings_carenginenumber,
			fl_carsettings_drivlicnum, fl_carsettings_createtime,
			fl_carsettings_insuranceexpires, fl_carsettings_phonesb,
			fl_carsettings_inspectiondate, fl_carsetting_licensedate,
			ll_fengealla, ll_fengeallb, ll_fengeallc, ll_fengealld,
			ll_fengealle, ll_fengeallf, ll_fengeallg, fl_sextext;
	private LinearLayout lll_fengealla, lll_fengeallb;
	private TextView tv_carsettings_carnumber, tv_carsettings_carmodelname,
			tv_carsettings_carcolor, tv_carsettings_box, tv_carsettings_caroil,
			tv_carsettings_carvin, tv_carsettings_carenginenumber,
			tv_carsettings_drivlicnum, tv_carsettings_createtime,
			tv_carsettings_insuranceexpires, tv_carsettings_phonesb,
			tv_inspectiondate, tv_licensedate, tv_title;
	private ImageView iv_carsettings_boxerw, iv_seximg;
	Intent intent;
	/**
	 * Shared by every branch of onActivityResult; it only ever holds the extras of the latest
	 * result.
	 */
	private Bundle bundle;// 返回结果数据
	private Date date;
	private String sday;
	/**
	 * Replaced each time choiceDate opens a picker; the positive-button callback reads this field,
	 * so it always reads the picker that is currently open.
	 */
	private WheelMain wheelMain;
	/**
	 * Filled from the fetch result; only element 0 is displayed.
	 */
	List<CarSettingsEntity> carSettingsEntityList;

	/**
	 * params carries two entries for the fetch (login name, car id); paramsUpdata carries the 16
	 * save entries built in carInforAddNew.
	 */
	private String[] params, paramsUpdata;
	private CarBiz carBiz;
	/**
	 * onCreate assigns a new Handler each time, so this static field refers to the one made by the
	 * most recently created instance; it is passed to every NetImp call as the result target.
	 */
	public static Handler handler;// 接收网络请求结果

	/**
	 * Filled from the intent only in detail mode; in new-car mode it stays "", so DeleteDialog
	 * shows its no-id toast.
	 */
	String thisCarIdStr = "";
	/**
	 * Chooses the mode: it hides or shows rows and buttons in onCreate, blocks box editing in
	 * onClick and selects "2" or "1" as the save flag.
	 */
	boolean isDetailUI = false;// true代表从已添加车辆进入改页面，否则从注册和添加车辆跳入该页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carsetting_details);

		prefBiz = new PrefBiz(this);
		help = new NetHelp(this);
		imp = new NetImp(this, help);
		intent = getIntent();
		// A missing extra defaults to false, which means new-car mode.
		isDetailUI = intent.getBooleanExtra("pref_goto_car_details", false);

		// 处理获取、删除、添加和修改车辆的结果
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// On a fetch result, msg.obj is cast to a list of entities; an empty or null list
				// leaves every field untouched but still dismisses the dialog.
				if (msg.what == 1001018) {// 获取车辆信息成功后通知更新
					carSettingsEntityList = (ArrayList<CarSettingsEntity>) msg.obj;
					if (carSettingsEntityList != null
							&& !carSettingsEntityList.isEmpty()) {
						carnumberStr = carSettingsEntityList.get(0)
								.getCarnumber();

						factory = carSettingsEntityList.get(0).getFactory();
						carmodelnameTypeStr = carSettingsEntityList.get(0)
								.getCarmodelname();
						// The model row shows brand and model on two lines. Both are also written
						// to preferences, because checkValidity reads brand and model back from
						// there rather than from this view.
						carmodelnameStr = factory + "\n" + carmodelnameTypeStr;
						prefBiz.putStringInfo("LONG_OFF_LINE_CARBRAND",
								factory);
						prefBiz.putStringInfo("LONG_OFF_LINE_CARMODEL",
								carmodelnameTypeStr);
						// The server sends the color as a numeric code string; the chain below
						// turns it into the display name that the color dialog and carInforAddNew
						// also use.
						String carcolorIntStr = carSettingsEntityList.get(0)
								.getCarcolor();

						boxNubStr = carSettingsEntityList.get(0).getTerminal();// 终端盒编号
						phonesbStr = carSettingsEntityList.get(0).getTerphone();// 车载设备手机号
						oiltype = carSettingsEntityList.get(0).getOiltype();// 燃料种类
						vin = carSettingsEntityList.get(0).getVin();// 车辆识别代号
						enginenumber = carSettingsEntityList.get(0)
								.getEnginenumber();// 发动机号
						drivlicnum = carSettingsEntityList.get(0)
								.getDrivlicnum();// 行驶证号
						createtime = carSettingsEntityList.get(0)
								.getCreatetime();// 创建时间
						insuranceexpires = carSettingsEntityList.get(0)
								.getInsuranceexpires();// 保险到期时间
						inspectiondate = carSettingsEntityList.get(0)
								.getInspectiondate();// 年检时间
						licensedateStr = carSettingsEntityList.get(0)
								.getLicensedate();// 驾驶证时间

						// Maps codes to names: "1" blue, "2" yellow, "3" black, "4" white, "5"
						// red, "6" purple, "7" silver, and "9" or any other value to 其它 (other).
						// For example, "3" shows as 黑色 and is saved back as "3", while "8" shows
						// as 其它 and is saved as "9".
						if ("1".equals(carcolorIntStr.toString().trim())) {
							carcolorStr = "蓝色";
						} else if ("2".equals(carcolorIntStr.toString().trim())) {
							carcolorStr = "黄色";
						} else if ("3".equals(carcolorIntStr.toString().trim())) {
							carcolorStr = "黑色";
						} else if ("4".equals(carcolorIntStr.toString().trim())) {
							carcolorStr = "白色";
						} else if ("5".equals(carcolorIntStr.toString().trim())) {
							carcolorStr = "红色";
						} else if ("6".equals(carcolorIntStr.toString().trim())) {
							carcolorStr = "紫色";
						} else if ("7".equals(carcolorIntStr.toString().trim())) {
							carcolorStr = "银色";
						} else if ("9".equals(carcolorIntStr.toString().trim())) {
							carcolorStr = "其它";
						} else {
							carcolorStr = "其它";
						}

						tv_carsettings_carnumber.setText(carnumberStr);
						tv_carsettings_carmodelname.setText(carmodelnameStr);
						tv_carsettings_carcolor.setText(carcolorStr);
						tv_carsettings_box.setText(boxNubStr);
						tv_carsettings_phonesb.setText(phonesbStr);
						tv_carsettings_caroil.setText(oiltype);// 燃料种类;
						tv_carsettings_carvin.setText(vin);// 车辆识别代号;
						tv_carsettings_carenginenumber.setText(enginenumber);// 发动机号;
						tv_carsettings_drivlicnum.setText(drivlicnum);// 行驶证号;
						tv_carsettings_createtime.setText(createtime);// 创建时间;
						tv_carsettings_insuranceexpires
								.setText(insuranceexpires);// 保险到期时间;
						tv_inspectiondate.setText(inspectiondate);// 年检时间;
						tv_licensedate.setText(licensedateStr);// 驾驶证时间;
					}
					// The loading dialog is dismissed whether or not the list had entries.
					if (pb != null)
						pb.dismiss();
				} else if (msg.what == 1001016) {// 删除结果
					// Delete result: the string "1" in msg.obj means success. The broadcast lets
					// other screens refresh their car list before this screen finishes; any other
					// value only shows a failure toast and keeps the screen open.
					Bundle data = msg.getData();
					if ("1".equals(((String) msg.obj).toString().trim())) {
						MyToast.showToast(getApplicationContext(), "删除成功",
								true, 0);
						Intent i_assistance = new Intent(
								Constants.ACTION_REMIND_UODATATITLE);
						sendBroadcast(i_assistance);
						finish();

					} else {
						MyToast.showToast(getApplicationContext(), "删除失败",
								true, 0);
					}
					if (pb != null)
						pb.dismiss();
				} else if (msg.what == 1002) {// 接口返回通用失败代码,具体错误
					String msgs = (String) msg.obj;
					MyToast.showToast(getApplicationContext(), msgs, true, 0);
					if (pb != null)
						pb.dismiss();
					if (pbUpdata != null)
						pbUpdata.dismiss();
				} /* 添加 */else if (msg.what == 1001017) {// 添加成功
					Bundle data = msg.getData();
					String carId = data.getString("carid");
					MyToast.showToast(getApplicationContext(), "添加成功 ~", true, 0);
					if (pbUpdata != null)
						pbUpdata.dismiss();
					Intent i_assistance = new Intent(
							Constants.ACTION_REMIND_UODATATITLE);
					sendBroadcast(i_assistance);
					finish();// 添加成功后关闭页面
				} else if (msg.what == 1001022) {// 修改成功
					Bundle data = msg.getData();
					String carId = data.getString("carid");
					if (pbUpdata != null)
						pbUpdata.dismiss();
					Intent i_assistance = new Intent(
							Constants.ACTION_REMIND_UODATATITLE);
					sendBroadcast(i_assistance);
					finish();// 修改成功后关闭页面
				} else if (msg.what == 1002002) {// 接口返回通用失败代码,具体错误
					String message = (String) msg.obj;
					MyToast.showToast(getApplicationContext(), message, true, 0);
					if (pbUpdata != null)
						pbUpdata.dismiss();

				} else if (msg.what == 1002003) {
					MyToast.showToast(getApplicationContext(), "该车辆已添加",
							true, 0);
					if (pbUpdata != null)
						pbUpdata.dismiss();
				} else if (msg.what == 1002) {// 接口返回通用失败代码,具体错误
					String message = (String) msg.obj;
					MyToast.showToast(getApplicationContext(), message, true, 0);
					if (pb != null)
						pb.dismiss();
					if (pbUpdata != null)
						pbUpdata.dismiss();
				} else if (msg.what == 1003) {// 联网错误返回
					if (pb != null)
						pb.dismiss();
					if (pbUpdata != null)
						pbUpdata.dismiss();
					ToastUtil.showToast(CarSettingsDetailsActivity.this,
							getResources().getString(R.string.connected_error));
				} else if (msg.what == 1004) {
					if (pb != null)
						pb.dismiss();
					if (pbUpdata != null)
						pbUpdata.dismiss();
					ToastUtil.showToast(CarSettingsDetailsActivity.this,
							getResources().getString(R.string.data_parse_error));
				}
			}
		};
		// setupViews must run before addListener, which dereferences the views it finds. It must
		// also run before the mode branch below, because it makes the confirm button visible and
		// the detail branch then hides it.
		setupViews();// 控件初始化
		addListener();
		// In detail mode the confirm button starts hidden; any later edit makes it visible again.
		if (isDetailUI) {// 从已添加车辆进入改页面
			btn_right.setVisibility(View.GONE);
			// An empty car id shows a toast and sends no request, so the screen stays blank.
			thisCarIdStr = intent.getStringExtra("pref_this_carid");
			btn_del_thiscar.setVisibility(View.VISIBLE);
			if ("".equals(thisCarIdStr.toString().trim())) {
				MyToast.showToast(getApplicationContext(), "没有相关数据,哦 ~", true, 0);
			} else {
				getData(thisCarIdStr);
			}
		} else {// 从注册和添加车辆跳入该页面
			/** 离线注册和添加车辆的时候需要隐藏不相关的一些数据信息 */
			prefBiz.putStringInfo("LONG_OFF_LINE_CARBRAND", "");
			// New-car mode clears the brand and model preferences, so checkValidity rejects a save
			// until they are filled again rather than reusing values from an earlier detail view.
			prefBiz.putStringInfo("LONG_OFF_LINE_CARMODEL", "");
			// Hides the optional rows and their separators, so new-car mode shows only plate,
			// model, color, box and device phone.
			ll_fengealla.setVisibility(View.GONE);// 燃料种类单行分割 隐藏
			ll_fengeallb.setVisibility(View.GONE);// 车辆识别代号单行分割 隐藏
			ll_fengeallc.setVisibility(View.GONE);// 发动机号单行分割 隐藏
			ll_fengealld.setVisibility(View.GONE);// 行驶证号单行分割 隐藏
			ll_fengealle.setVisibility(View.GONE);// 保险到期时间单行分割 隐藏
			lll_fengealla.setVisibility(View.GONE);// 保险到期时间下双行分割 隐藏
			lll_fengeallb.setVisibility(View.GONE);// 保险到期时间下双行分割 隐藏
			ll_fengeallf.setVisibility(View.GONE);// 发动机号
			ll_fengeallg.setVisibility(View.GONE);// 驾驶证时间
			fl_carsettings_caroil.setVisibility(View.GONE);// 燃料种类 隐藏
			fl_carsettings_carvin.setVisibility(View.GONE);// 车辆识别代号 隐藏
			fl_carsettings_carenginenumber.setVisibility(View.GONE);// 发动机号隐藏
			fl_carsettings_drivlicnum.setVisibility(View.GONE);// 行驶证号隐藏
			fl_carsettings_createtime.setVisibility(View.GONE);// 创建时间 隐藏
			fl_carsettings_insuranceexpires.setVisibility(View.GONE);// 保险到期时间隐藏
			fl_carsettings_inspectiondate.setVisibility(View.GONE);// 年检时间到期时间隐藏
			fl_carsetting_licensedate.setVisibility(View.GONE);// 驾驶证时间到期时间隐藏
		}

	}

	/**
	 * 网络访问，并显示加载进度条
	 */
	ProgressDialog pb;

	/**
	 * Sends the fetch and then shows a loading dialog; the handler dismisses it on the result, on
	 * an error or on the back key.
	 */
	private void getData(String thisCarIdStr) {
		// mobieStr is read from preferences in setupViews, so it is empty if this runs before
		// setupViews.
		params = new String[2];
		params[0] = mobieStr;
		params[1] = thisCarIdStr;// 车辆ID.
		imp.getAppCarInfo(params, handler);// 获取车辆资料
		pb = new CustomProgressDialog(CarSettingsDetailsActivity.this, "",
				R.anim.frame);
		pb.show();
		// The key listener only closes the dialog; a result that arrives afterwards is still
		// applied by the handler.
		pb.setOnKeyListener(onKeyListener);
	}

	/**
	 * 遮罩层监听函数 onKey
	 */
	private android.content.DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Acts on the back key's down event only and returns false, so the dialog's default
			// key handling still runs.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pb != null) {
					pb.dismiss();
				}
			}
			return false;
		}
	};

	/**
	 * 获取组件
	 */
	private void setupViews() {

		// The login name is read once here and reused for fetch, delete and save requests.
		mobieStr = prefBiz.getStringInfo("pref_login_name", "");
		btn_left = (Button) findViewById(R.id.btn_left);// 顶部居左居右的两个按钮
		btn_del_thiscar = (Button) findViewById(R.id.btn_del_thiscar);// 删除此车辆
		fl_carsettings_carnumber = (FrameLayout) findViewById(R.id.fl_carsettings_carnumber);// 车牌号码
		fl_carsettings_phonesb = (FrameLayout) findViewById(R.id.fl_carsettings_phonesb);// 车载设备手机号
		fl_carsettings_carmodelname = (FrameLayout) findViewById(R.id.fl_carsettings_carmodelname);// 车辆型号
		fl_carsettings_carcolor = (FrameLayout) findViewById(R.id.fl_carsettings_carcolor);// 颜色类型
		fl_carsettings_box = (FrameLayout) findViewById(R.id.fl_carsettings_box);// 盒子编号
		fl_carsettings_caroil = (FrameLayout) findViewById(R.id.fl_carsettings_caroil);// 燃料种类
		fl_carsettings_carvin = (FrameLayout) findViewById(R.id.fl_carsettings_carvin);// 车辆识别代号
		fl_carsettings_carenginenumber = (FrameLayout) findViewById(R.id.fl_carsettings_carenginenumber);// 发动机号
		fl_carsettings_drivlicnum = (FrameLayout) findViewById(R.id.fl_carsettings_drivlicnum);// 行驶证号
		fl_carsettings_createtime = (FrameLayout) findViewById(R.id.fl_carsettings_createtime);// 创建时间
		fl_carsettings_insuranceexpires = (FrameLayout) findViewById(R.id.fl_carsettings_insuranceexpires);// 保险到期时间
		fl_carsettings_inspectiondate = (FrameLayout) findViewById(R.id.fl_carsettings_annual_inspection_time);// 年检时间
		fl_carsetting_licensedate = (FrameLayout) findViewById(R.id.fl_carsettings_driver_license_time);// 驾驶证时间
		// 分割线
		ll_fengealla = (FrameLayout) findViewById(R.id.ll_fengealla);// 燃料种类单行分割
		ll_fengeallb = (FrameLayout) findViewById(R.id.ll_fengeallb);// 车辆识别代号单行分割
		ll_fengeallc = (FrameLayout) findViewById(R.id.ll_fengeallc);// 发动机号单行分割
		ll_fengealld = (FrameLayout) findViewById(R.id.ll_fengealld);// 行驶证号单行分割
		ll_fengealle = (FrameLayout) findViewById(R.id.ll_fengealle);// 保险到期时间单行分割
		lll_fengealla = (LinearLayout) findViewById(R.id.lll_fengealla);// 保险到期时间下双行分割
		lll_fengeallb = (LinearLayout) findViewById(R.id.lll_fengeallb);// 保险到期时间下双行分割
		ll_fengeallf = (FrameLayout) findViewById(R.id.ll_fengeallf);// 发动机号
		ll_fengeallg = (FrameLayout) findViewById(R.id.ll_fengeallg);// 驾驶证时间

		btn_right = (Button) findViewById(R.id.btn_right);// 顶部居左居右的两个按钮
		tv_carsettings_carnumber = (TextView) findViewById(R.id.tv_carsettings_carnumber);// 车牌号码
		tv_carsettings_carmodelname = (TextView) findViewById(R.id.tv_carsettings_carmodelname);// 车辆型号
		tv_carsettings_carcolor = (TextView) findViewById(R.id.tv_carsettings_carcolor);// 颜色类型
		tv_carsettings_phonesb = (TextView) findViewById(R.id.tv_carsettings_phonesb);// 车载设备手机号
		tv_carsettings_box = (TextView) findViewById(R.id.tv_carsettings_box);// 盒子编号
		iv_carsettings_boxerw = (ImageView) findViewById(R.id.iv_carsettings_boxerw);// 终端盒编号入口
		tv_carsettings_caroil = (TextView) findViewById(R.id.tv_carsettings_caroil);// 燃料种类
		tv_carsettings_carvin = (TextView) findViewById(R.id.tv_carsettings_carvin);// 车辆识别代号
		tv_carsettings_carenginenumber = (TextView) findViewById(R.id.tv_carsettings_carenginenumber);// 发动机号
		tv_carsettings_drivlicnum = (TextView) findViewById(R.id.tv_carsettings_drivlicnum);// 行驶证号
		tv_carsettings_createtime = (TextView) findViewById(R.id.tv_carsettings_createtime);// 创建时间
		tv_carsettings_insuranceexpires = (TextView) findViewById(R.id.tv_carsettings_insuranceexpires);// 保险到期时间
		tv_inspectiondate = (TextView) findViewById(R.id.tv_carsettingsannual_inspection_time);// 年检时间到期时间
		tv_licensedate = (TextView) findViewById(R.id.tv_carsettings_driver_license_time);// 驾驶证时间
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Fully transparent title background, as the alpha byte is 00.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText("车辆详情");
		// Shown by default; onCreate hides it again in detail mode.
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("确认");

	}

	/**
	 * 点击事件监听
	 */
	private void addListener() {
		btn_right.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		btn_del_thiscar.setOnClickListener(this);
		fl_carsettings_phonesb.setOnClickListener(this);// 手机号码
		fl_carsettings_carnumber.setOnClickListener(this);// 车牌号
		fl_carsettings_carmodelname.setOnClickListener(this);// 车型号
		fl_carsettings_carcolor.setOnClickListener(this);// 颜色类型
		fl_carsettings_box.setOnClickListener(this);// 盒子编号
		iv_carsettings_boxerw.setOnClickListener(this);// 扫码
		fl_carsettings_caroil.setOnClickListener(this);// 燃料种类
		fl_carsettings_carvin.setOnClickListener(this);// 车辆识别代号
		fl_carsettings_carenginenumber.setOnClickListener(this);// 发动机号
		fl_carsettings_drivlicnum.setOnClickListener(this);// 行驶证号
		fl_carsettings_createtime.setOnClickListener(this);// 创建时间
		fl_carsettings_insuranceexpires.setOnClickListener(this);// 保险到期时间
		fl_carsettings_inspectiondate.setOnClickListener(this);// 年检时间
		fl_carsetting_licensedate.setOnClickListener(this);// 驾驶证时间

		tv_carsettings_carnumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * OnClick监听
	 */
	@Override
	public void onClick(View v) {
		// The deprecated string SDK level is parsed to an int; above 5 the slide transitions are
		// applied after starting or finishing an activity.
		int version = Integer.valueOf(android.os.Build.VERSION.SDK);// 系统版本号,用于切换动画

		switch (v.getId()) {

		case R.id.btn_del_thiscar:// 删除此车辆
			DeleteDialog(thisCarIdStr);// 删除车辆的确认窗口
			break;
		// Each free-text field opens the same input activity with a label and the current value.
		// Its request code tells onActivityResult which field to update: 1140 plate, 1141 device
		// phone, 1142 VIN, 1143 engine, 1145 licence, 1146 box.
		case R.id.fl_carsettings_carnumber:// 车牌号码
			Intent intentCarnumber = new Intent(getApplicationContext(),
					BasicInforNiNameActivity.class);
			intentCarnumber.putExtra("pref_str_niname", "车牌号码");
			intentCarnumber.putExtra("pref_str_curee_value",
					tv_carsettings_carnumber.getText().toString().trim());
			startActivityForResult(intentCarnumber, 1140);
			if (version > 5) {
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.fl_carsettings_carmodelname:// 车辆型号
			// Model, color, fuel and box need a plate first; an empty plate or the text 未设置 (not
			// set) is rejected with a toast.
			if ("".equals(tv_carsettings_carnumber.getText().toString().trim())
					|| "未设置".equals(tv_carsettings_carnumber.getText()
							.toString().trim())) {
				MyToast.showToast(getApplicationContext(), "请先输入车牌号", true, 0);
			} else {
				Intent intentBrand = new Intent(getApplicationContext(),
						CarBrandInfoGridActivity.class);
				startActivityForResult(intentBrand, 10001);
				if (version > 5) {
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
			}
			break;
		case R.id.fl_carsettings_carcolor:// 车辆颜色
			if ("".equals(tv_carsettings_carnumber.getText().toString().trim())
					|| "未设置".equals(tv_carsettings_carnumber.getText()
							.toString().trim())) {
				MyToast.showToast(getApplicationContext(), "请先输入车牌号", true, 0);
			} else {
				thisColorAlertWindow();// 选择颜色的提示框
			}
			break;
		case R.id.fl_carsettings_phonesb:// 车载设备手机号码
			Intent intentPhonesb = new Intent(getApplicationContext(),
					BasicInforNiNameActivity.class);
			intentPhonesb.putExtra("pref_str_niname", "设备手机号");
			intentPhonesb.putExtra("pref_str_curee_value",
					tv_carsettings_phonesb.getText().toString().trim());
			startActivityForResult(intentPhonesb, 1141);
			if (version > 5) {
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
		// The box serial is read-only in detail mode; in new-car mode scanning also requires a
		// plate.
		case R.id.iv_carsettings_boxerw:// 车载设备终端盒编号扫码
			if (isDetailUI) {// 在车辆详情界面不可修改
				MyToast.showToast(getApplicationContext(), "设备序列号不允许修改",
						true, 0);
			} else {
				if ("".equals(tv_carsettings_carnumber.getText().toString()
						.trim())
						|| "未设置".equals(tv_carsettings_carnumber.getText()
								.toString().trim())) {
					MyToast.showToast(getApplicationContext(), "请先输入车牌号", true,
							0);
				} else {
					onClickErMa();
					if (version > 5) {
						overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_left_out);
					}
				}
			}
			break;
		case R.id.fl_carsettings_box:// 车辆终端盒编号
			if (isDetailUI) {
				MyToast.showToast(getApplicationContext(), "设备序列号不允许修改",
						true, 0);
			} else {
				if ("".equals(tv_carsettings_carnumber.getText().toString()
						.trim())
						|| "未设置".equals(tv_carsettings_carnumber.getText()
								.toString().trim())) {
					MyToast.showToast(getApplicationContext(), "请先输入车牌号", true,
							0);
				} else {
					Intent intentBox = new Intent(getApplicationContext(),
							BasicInforNiNameActivity.class);
					intentBox.putExtra("pref_str_niname", "设备序列号 ");
					intentBox.putExtra("pref_str_curee_value",
							tv_carsettings_box.getText());
					startActivityForResult(intentBox, 1146);
					if (version > 5) {
						overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_left_out);
					}
				}
			}
			break;
		case R.id.fl_carsettings_caroil:// 燃料种类
			if ("".equals(tv_carsettings_carnumber.getText().toString().trim())
					|| "未设置".equals(tv_carsettings_carnumber.getText()
							.toString().trim())) {
				MyToast.showToast(getApplicationContext(), "请先输入车牌号", true, 0);
			} else {
				thisOilAlertWindow();// 选择燃料种类提示框
			}
			break;
		case R.id.fl_carsettings_carvin:// 车辆识别代号
			Intent intenCarvin = new Intent(getApplicationContext(),
					BasicInforNiNameActivity.class);
			intenCarvin.putExtra("pref_str_niname", "车辆识别代号");
			intenCarvin.putExtra("pref_str_curee_value",
					tv_carsettings_carvin.getText().toString().trim());
			startActivityForResult(intenCarvin, 1142);
			if (version > 5) {
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.fl_carsettings_carenginenumber:// 车辆引擎号
			Intent intenEnginenumber = new Intent(getApplicationContext(),
					BasicInforNiNameActivity.class);
			intenEnginenumber.putExtra("pref_str_niname", "发动机号");
			intenEnginenumber.putExtra("pref_str_curee_value",
					tv_carsettings_carenginenumber.getText().toString().trim());
			startActivityForResult(intenEnginenumber, 1143);
			if (version > 5) {
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.fl_carsettings_drivlicnum:// 车辆行驶证编号
			Intent intenDrivlicnum = new Intent(getApplicationContext(),
					BasicInforNiNameActivity.class);
			intenDrivlicnum.putExtra("pref_str_niname", "行驶证号");
			intenDrivlicnum.putExtra("pref_str_curee_value",
					tv_carsettings_drivlicnum.getText().toString().trim());
			startActivityForResult(intenDrivlicnum, 1145);
			if (version > 5) {
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.fl_carsettings_createtime:// 车辆创建日期
			// Only the creation time uses the date+time picker (hang true); index 0 matches no
			// branch in choiceDate, and the hang branch writes createtime itself.
			choiceDate(tv_carsettings_createtime, true, 0);// 时间选择器
			break;
		case R.id.fl_carsettings_insuranceexpires:// 车辆保险到期时间
			// Date-only pickers; index 1, 2 or 3 picks which field receives the chosen date.
			choiceDate(tv_carsettings_insuranceexpires, false, 1);// 时间选择器
			break;
		case R.id.fl_carsettings_annual_inspection_time:// 车辆年检时间
			choiceDate(tv_inspectiondate, false, 2);// 时间选择器
			break;
		case R.id.fl_carsettings_driver_license_time:// 驾驶证时间
			choiceDate(tv_licensedate, false, 3);// 时间选择器
			break;
		case R.id.btn_left:// 返回
			finish();
			if (version > 5) {
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
			break;
		case R.id.btn_right:// 确认
			// Confirm validates and sends the form; add versus update is decided inside from
			// isDetailUI.
			carInforAddNew(true);
			break;
		default:
			break;
		}

	}

	/**
	 * 颜色选择提示框
	 */
	private void thisColorAlertWindow() {
		// Writes the picked name into both the view and carcolorStr. carInforAddNew maps names
		// back to codes, so the entries of spinner_color_item must match those names, or the save
		// sends an empty color.
		new AlertDialog.Builder(CarSettingsDetailsActivity.this)
				.setTitle("选择颜色")
				.setItems(R.array.spinner_color_item,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String[] aryShop = getResources()
										.getStringArray(
												R.array.spinner_color_item);
								tv_carsettings_carcolor.setText(aryShop[which]);
								carcolorStr = aryShop[which];
								btn_right.setVisibility(View.VISIBLE);
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 燃料种类选择框
	 */
	private void thisOilAlertWindow() {
		// The fuel type is kept and sent as the display text of the chosen entry, with no code
		// mapping.
		new AlertDialog.Builder(CarSettingsDetailsActivity.this)
				.setTitle("选择燃油类型")
				.setItems(R.array.spinner_oil_item,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String[] aryShop = getResources()
										.getStringArray(
												R.array.spinner_oil_item);
								tv_carsettings_caroil.setText(aryShop[which]);
								oiltype = aryShop[which];
								btn_right.setVisibility(View.VISIBLE);
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 删除车辆的提示框
	 */
	private void DeleteDialog(final String carIdText) {

		// Confirmation before deleting; the answer arrives at the handler as the delete result.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage("确定删除此车辆吗？");

		builder.setTitle("提示");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Without a car id (new-car mode) no request is sent and a toast explains why.
				if (!"".equals(carIdText)) {
					String[] paramsDelete = { mobieStr, carIdText };
					imp.deleteAppCar(paramsDelete, handler);
				} else {
					MyToast.showToast(getApplicationContext(), "没有成功删除(没有车辆ID)",
							true, 0);
				}
			}
		});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}

				});

		builder.create().show();
	}

	/**
	 * 扫写二维码,终端盒编号获取 BoxNub二维码扫描
	 */
	public void onClickErMa() {
		// Opens the QR scanner; its "result" extra is written only to the box view, and
		// checkValidity later copies that view text into boxNubStr.
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MipcaActivityCapture.class);
		// FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing scanner instance in the task
		// instead of stacking a second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		CarSettingsDetailsActivity.this.startActivityForResult(intent,
				SCANNIN_GREQUEST_CODE);
	}

	/**
	 *  接收onActivityResult请返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Each branch checks its request code and a result code (1009310 for text input, 10009010
		// for the brand grid). It then updates one field and, except for the brand grid,
		// recomputes whether the model, color and box rows are clickable.
		if (requestCode == SCANNIN_GREQUEST_CODE)//扫描二维码
			if (resultCode == RESULT_OK && data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					tv_carsettings_box.setText(bundle.getString("result"));
				}
				// Clickability follows the carnumberStr field, not the view text; in detail mode
				// the fetch has already filled it, so the rows stay clickable.
				if ("".equals(carnumberStr)) {// 个人设备当前选中的车辆车牌号码
					fl_carsettings_carmodelname.setClickable(false);
					fl_carsettings_carcolor.setClickable(false);
					fl_carsettings_box.setClickable(false);
				} else {
					fl_carsettings_carmodelname.setClickable(true);
					fl_carsettings_carcolor.setClickable(true);
					fl_carsettings_box.setClickable(true);
				}

			}
		if (requestCode == 1140)
			if (resultCode == 1009310 && data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					// Only the plate branch changes carnumberStr, so only it can switch the three
					// rows between clickable and not.
					carnumberStr = bundle.getString("basic_info_str");
					tv_carsettings_carnumber.setText(carnumberStr);
				}

				if ("".equals(carnumberStr)) {// 个人设备当前选中的车辆车牌号码
					fl_carsettings_carmodelname.setClickable(false);
					fl_carsettings_carcolor.setClickable(false);
					fl_carsettings_box.setClickable(false);
				} else {
					fl_carsettings_carmodelname.setClickable(true);
					fl_carsettings_carcolor.setClickable(true);
					fl_carsettings_box.setClickable(true);
				}
			}
		if (requestCode == 1141)
			if (resultCode == 1009310 && data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					phonesbStr = bundle.getString("basic_info_str");
					tv_carsettings_phonesb.setText(phonesbStr);
				}
				if ("".equals(carnumberStr)) {// 个人设备当前选中的车辆车牌号码
					fl_carsettings_carmodelname.setClickable(false);
					fl_carsettings_carcolor.setClickable(false);
					fl_carsettings_box.setClickable(false);
				} else {
					fl_carsettings_carmodelname.setClickable(true);
					fl_carsettings_carcolor.setClickable(true);
					fl_carsettings_box.setClickable(true);
				}
			}

		if (requestCode == 1142)

			if (resultCode == 1009310 && data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					vin = bundle.getString("basic_info_str");
					tv_carsettings_carvin.setText(vin);
				}

				if ("".equals(carnumberStr)) {// 个人设备当前选中的车辆车牌号码
					fl_carsettings_carmodelname.setClickable(false);
					fl_carsettings_carcolor.setClickable(false);
					fl_carsettings_box.setClickable(false);
				} else {
					fl_carsettings_carmodelname.setClickable(true);
					fl_carsettings_carcolor.setClickable(true);
					fl_carsettings_box.setClickable(true);
				}
			}
		if (requestCode == 1145)

			if (resultCode == 1009310 && data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					drivlicnum = bundle.getString("basic_info_str");
					tv_carsettings_drivlicnum.setText(drivlicnum);
				}

				if ("".equals(carnumberStr)) {// 个人设备当前选中的车辆车牌号码
					fl_carsettings_carmodelname.setClickable(false);
					fl_carsettings_carcolor.setClickable(false);
					fl_carsettings_box.setClickable(false);
				} else {
					fl_carsettings_carmodelname.setClickable(true);
					fl_carsettings_carcolor.setClickable(true);
					fl_carsettings_box.setClickable(true);
				}
			}
		if (requestCode == 1143)

			if (resultCode == 1009310 && data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					enginenumber = bundle.getString("basic_info_str");
					tv_carsettings_carenginenumber.setText(enginenumber);
				}

				if ("".equals(carnumberStr)) {// 个人设备当前选中的车辆车牌号码
					fl_carsettings_carmodelname.setClickable(false);
					fl_carsettings_carcolor.setClickable(false);
					fl_carsettings_box.setClickable(false);
				} else {
					fl_carsettings_carmodelname.setClickable(true);
					fl_carsettings_carcolor.setClickable(true);
					fl_carsettings_box.setClickable(true);
				}
			}
		if (requestCode == 1146)

			if (resultCode == 1009310 && data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					boxNubStr = bundle.getString("basic_info_str");
					tv_carsettings_box.setText(boxNubStr);
				}
				if ("".equals(carnumberStr)) {// 个人设备当前选中的车辆车牌号码
					fl_carsettings_carmodelname.setClickable(false);
					fl_carsettings_carcolor.setClickable(false);
					fl_carsettings_box.setClickable(false);
				} else {
					fl_carsettings_carmodelname.setClickable(true);
					fl_carsettings_carcolor.setClickable(true);
					fl_carsettings_box.setClickable(true);
				}
			}

		if (requestCode == 10001)
			if (resultCode == 10009010 && data != null) {
				// Only the model view text is updated here; the brand and model that are saved
				// come from preferences in checkValidity.
				bundle = data.getExtras();
				if (bundle != null) {
					String statu = bundle
							.getString("ACTIVITYRESULT_BRAND_INFO_INFO");
					tv_carsettings_carmodelname.setText(statu);
				}

			}
		// Shown after any result, including cancelled ones, so returning from any child screen
		// offers confirm.
		btn_right.setVisibility(View.VISIBLE);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the reverse slide and returns true to consume the key; other keys get
		// the default handling.
		int version = Integer.valueOf(android.os.Build.VERSION.SDK);
		boolean isContinue = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if (version > 5) {
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
			isContinue = true;
		} else {
			isContinue = super.onKeyDown(keyCode, event);
		}
		return isContinue;
	}

	/**
	 * Save progress dialog; the save and error branches of the handler dismiss it.
	 */
	ProgressDialog pbUpdata;
	/**
	 * Holds the last formatted pick from choiceDate; both picker modes overwrite it.
	 */
	String birthdayStr = "";

	/**
	 * 显示添加车辆进度条 遮罩层监听函数 onKey
	 */
	private android.content.DialogInterface.OnKeyListener onKeyListenerUp = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Back on the save dialog only closes it; the handler still acts on the save result
			// when it arrives.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pbUpdata != null) {
					pbUpdata.dismiss();
				}
			}
			return false;
		}
	};


	/**
	 * 检查车辆必填信息
	 * @return 
	 * true 保存车辆信息
	 */

	private boolean checkValidity() {
		// Every check runs without an early return, so all missing fields get their error marks at
		// once; result becomes false if any check fails.
		boolean result = true;

		// Overwrites the plate, color and box fields with the current view text; the box text is
		// not trimmed, unlike the other two.
		carnumberStr = tv_carsettings_carnumber.getText().toString().trim();
		carcolorStr = tv_carsettings_carcolor.getText().toString().trim();
		boxNubStr = tv_carsettings_box.getText().toString();
		// Brand and model come from preferences, which the fetch writes and new-car mode clears.
		factory = prefBiz.getStringInfo("LONG_OFF_LINE_CARBRAND", "");
		carmodelnameTypeStr = prefBiz.getStringInfo(
				"LONG_OFF_LINE_CARMODEL", "");

		// Brand and model raise the same toast, so it appears twice when both are missing.
		if (StringUtil.isNull(factory)) {
			MyToast.showToast(getApplicationContext(), "请重新选择车型", true, 0);
			result = false;
		}
		if (StringUtil.isNull(carmodelnameTypeStr)) {

			MyToast.showToast(getApplicationContext(), "请重新选择车型", true, 0);
			result = false;
		}

		if (StringUtil.isNull(carnumberStr)) {
			tv_carsettings_carnumber.setError("此项为必填!");
			result = false;
		}
		if (StringUtil.isNull(carcolorStr)) {
			tv_carsettings_carcolor.setError("此项为必填!");
			result = false;
		}
		if (StringUtil.isNull(boxNubStr)) {
			tv_carsettings_box.setError("此项为必填!");
			result = false;
		}
		return result;
	}

	/**
	 * 在线添加或修改车辆
	 */
	private void carInforAddNew(boolean isUpdata) {
		// Converts the color name back to its server code; a name not in the list becomes "",
		// which is sent as is.
		if (checkValidity()) {
			if ("蓝色".equals(carcolorStr)) {
				carcolorStr = "1"; // 颜色类型
			} else if ("黄色".equals(carcolorStr)) {
				carcolorStr = "2"; // 颜色类型
			} else if ("黑色".equals(carcolorStr)) {
				carcolorStr = "3"; // 颜色类型
			} else if ("白色".equals(carcolorStr)) {
				carcolorStr = "4"; // 颜色类型
			} else if ("红色".equals(carcolorStr)) {
				carcolorStr = "5"; // 颜色类型
			} else if ("紫色".equals(carcolorStr)) {
				carcolorStr = "6"; // 颜色类型
			} else if ("银色".equals(carcolorStr)) {
				carcolorStr = "7"; // 颜色类型
			} else if ("其它".equals(carcolorStr)) {
				carcolorStr = "9"; // 颜色类型
			} else {
				carcolorStr = "";
			}
			// 保存车辆端
			paramsUpdata = new String[16];
			// Slot order is fixed: login, plate, brand, model, color code, box, mode flag, device
			// phone, fuel, VIN, engine, licence, creation time, insurance, inspection and licence
			// date.
			paramsUpdata[0] = mobieStr;
			paramsUpdata[1] = carnumberStr;// 车牌号
			paramsUpdata[2] = factory; // 品牌
			paramsUpdata[3] = carmodelnameTypeStr;// 型号
			paramsUpdata[4] = carcolorStr; // 颜色类型
			paramsUpdata[5] = boxNubStr;// 盒子编号
			// "2" when editing an existing car and "1" when adding; the same value is also passed
			// as the third argument of setCarInfoAdd.
			if (isDetailUI) {
				paramsUpdata[6] = "2";
			} else {
				paramsUpdata[6] = "1";
			}
			paramsUpdata[7] = phonesbStr;// 手机号
			paramsUpdata[8] = oiltype;// 燃料种类
			paramsUpdata[9] = vin;// VIN码
			paramsUpdata[10] = enginenumber;// 引擎号
			paramsUpdata[11] = drivlicnum;// 行驶证
			paramsUpdata[12] = createtime;// 车辆被创建的时间
			paramsUpdata[13] = insuranceexpires;// 保险到期时间
			paramsUpdata[14] = inspectiondate;// 年检时间
			paramsUpdata[15] = licensedateStr;// 驾驶证时间

			// The request goes out before the dialog is shown; the handler's add, update or error
			// branch dismisses it.
			imp.setCarInfoAdd(paramsUpdata, handler, paramsUpdata[6]);
			pbUpdata = new CustomProgressDialog(CarSettingsDetailsActivity.this,
					"", R.anim.frame);
			pbUpdata.show();
			pbUpdata.setOnKeyListener(onKeyListenerUp);

		}

	}
	
	/**
	 * 时间选择器
	 * @param tv 显示所选时间的文本
	 * @param hang true 日期+时间 false 日期
	 * @param index 1 保险到期时间 2 年检时间 3 驾驶证时间
	 */
	private void choiceDate(final TextView tv, final boolean hang,
			final int index) {

		String title = "设置显示日期";
		LayoutInflater inflater = LayoutInflater
				.from(CarSettingsDetailsActivity.this);
		final View timepickerview;
		// hang picks the date+time layout or the date-only layout; the init call and the getter in
		// the callback must use the same mode.
		if (hang) {
			timepickerview = inflater.inflate(R.layout.datepickerymdhms, null);
		} else {
			timepickerview = inflater.inflate(R.layout.datepicker, null);
		}
		ScreenInfo screenInfo = new ScreenInfo(CarSettingsDetailsActivity.this);
		wheelMain = new WheelMain(timepickerview, false);
		wheelMain.screenheight = screenInfo.getHeight();
		// The picker starts at the current moment; Calendar.MONTH is zero-based (January is 0) and
		// is passed to WheelMain unchanged.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		if (hang) {
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			int second = calendar.get(Calendar.SECOND);
			wheelMain.initDatePickerH(year, month, day, hour, minute, second);
		} else {
			wheelMain.initDatePicker(year, month, day);
		}
		new AlertDialog.Builder(CarSettingsDetailsActivity.this)
				.setTitle(title)
				.setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (hang) {
							// Date+time pick: formatted, then compared with now; a negative
							// timeDifferenceN result shows a toast and leaves the view and
							// createtime unchanged.
							birthdayStr = wheelMain.getTimeYYMMDDHMMSS();
							birthdayStr = DateUtil
									.dateFormatyyMMddHHmmss(birthdayStr);
				
							int longData = DateUtil.timeDifferenceN(
									birthdayStr, DateUtil.getNowDate());
							if (longData < 0) {
								ToastUtilNoRe.showToast(
										CarSettingsDetailsActivity.this,
										"您选择的时间不合法！");
							} else {
								tv.setText(birthdayStr);
								createtime = birthdayStr;
								btn_right.setVisibility(View.VISIBLE);
							}
						} else {
							// Date-only pick: the date is formatted and written to the view
							// without any range check. Index 1 sets insurance, 2 inspection and 3
							// licence date; any other index updates only the view.
							birthdayStr = wheelMain.getTime();
							birthdayStr = DateUtil.dateFormatMMD(birthdayStr);
							int i = DateUtil.timeDifferenceN(
									birthdayStr, DateUtil.getTodayDate());
								tv.setText(birthdayStr);
							if (index == 1) {
								insuranceexpires = birthdayStr;
							} else if (index == 2) {
								inspectiondate = birthdayStr;
							} else if (index == 3){
								licensedateStr = birthdayStr;
							}
							btn_right.setVisibility(View.VISIBLE);
						}

						// Closes the picker after either branch, including after the invalid-time
						// toast.
						dialog.dismiss();

					}
				})
				.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();

	}

}

/*
 * Collects the vehicle and driver details for a traffic-violation errand request and submits them.
 * Each form row opens an editor screen with startActivityForResult under its own request code, and
 * onActivityResult copies the returned "basic_info_str" into both the row's TextView and a String
 * field. Those String fields are the shared state that the confirm button checks and then sends
 * through NetImp.getSaveBreakAppInfo. Server replies arrive on the handler as message codes.
 * Entering a plate number also starts a lookup whose reply prefills the other vehicle fields
 * through setViewValue, and an optional picture is picked, shown rounded, and encoded when saving.
 */
package com.landalia.app.gps.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.activity.city.LetterSortActivity;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.CarIllCarNubSEntity;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.DateUtil;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtilNoRe;
import com.landalia.app.gps.utils.chat.FileSizeUtil;
import com.landalia.app.gps.utils.Tools;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CarIllegalAddctivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = "CarIllegalAddctivity";
	private Button btn_left;
	private Button btn_right;
	private TextView tv_title;
	private Bundle bundle;
	private PrefBiz prefBiz;
	private NetHelp help;
	private NetImp imp;
	/**
	 * Reassigned on every onCreate. Network calls receive this handler as an argument when they
	 * are made, so replies reach the instance that sent them.
	 */
	public static Handler handler;

	/**
	 * Login name read from preferences with a default of "". It is always the first save
	 * parameter.
	 */
	String mobieStr = "";

	/**
	 * Starts as the login name and is overwritten only by a 1120 result. It is not among the save
	 * parameters.
	 */
	String getPhoneStr = "";
	/**
	 * Each of these fields holds the last value from its editor, picker or setViewValue. An empty
	 * string means "not entered", and the confirm checks rely on that.
	 */
	String carnameStr = "";
	String carjaStr = "";
	String carfadjStr = "";
	String nameStr = "";
	String caridStr = "";
	String cardressStr = "";
	String cartypeStr = "";
	String regionStr = "";
	/**
	 * Holds the display label from the use-type dialog, not the code. usetypeInt converts it only
	 * when saving.
	 */
	String useTypeStr = "";
	/**
	 * Rebuilt from imagePath on each confirm, so the most recently picked picture is the one sent.
	 */
	private String filearr = "";

	private FrameLayout fl_chat_grop_bitmap, fl_carillega_phone, fl_carillega_carcity, fl_carillega_carnature, fl_carillega_carname, fl_carillega_carja,
			fl_carillega_carfadj, fl_carillega_name, fl_carillega_carid, fl_carillega_caradress, fl_carillega_cartype;
	private LinearLayout ll_chat_zan;
	private TextView tv_carillega_phone, tv_carillega_carcity, tv_carillega_carname, tv_ullegaal_browse, tv_carillega_carfadj, tv_carillega_name,
			tv_carillega_carid, tv_carillega_caradress, tv_carillega_cartype, tv_carillega_carja, tv_carillega_carnature;
	private ImageView iv_myfriendname, iv_chat_grop_bitmap;
	/**
	 * Null until a picture is picked. The browse click returns early while it is null or empty.
	 */
	String[] urls;
	/**
	 * Empty until a picture result arrives. It is passed to FileSizeUtil.getImageBinary on save
	 * whether or not a picture was picked.
	 */
	private String imagePath = "";
	private String[] params;
	/**
	 * Carries the single plate-number argument of the lookup request.
	 */
	private String[] paramsSum;
	private String[] paramsUpdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carillega_ladd_activity);
		LogUtil.d("Login-onCreate():");
		prefBiz = new PrefBiz(this);
		help = new NetHelp(this);
		imp = new NetImp(this,help);
		// The no-argument Handler binds to the looper of the creating thread, which is the main
		// thread here. That lets handleMessage update views directly.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Lookup by plate number returned: prefill the vehicle fields
				if (msg.what == 1009009) {
					// setViewValue reads element 0 only, so this reply must carry a non-empty
					// list.
					List<CarIllCarNubSEntity> carIllCarNubSEntityList = (ArrayList<CarIllCarNubSEntity>) msg.obj;
					setViewValue(carIllCarNubSEntityList);
				}
				// Save succeeded. The screen returns result code 16304410 with the "basic_info_str"
				// extra, which makes CarIllegalActivity reload its list.
				if (msg.what == 100441) {
					ToastUtilNoRe.showToast(CarIllegalAddctivity.this, "添加成功");
					Bundle data = new Bundle();
					data.putString("basic_info_str", "添加成功");
					setResult(16304410, getIntent().putExtras(data));
					finish();
				}
				if (msg.what == 1002) {
					ToastUtilNoRe.showToast(CarIllegalAddctivity.this, "添加失败");
				}
			}
		};
		setupViews();
		addListener();

	}

	private void getData() {
	}

	/**
	 * Must run after setContentView, because every findViewById depends on the inflated layout.
	 * The phone row shows the stored login name, which is "" if none is saved.
	 */
	private void setupViews() {
		mobieStr = prefBiz.getStringInfo("pref_login_name", "");
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// "#00FFFFFF" has alpha 00, so the title background is fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText("添加违章代办");
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("确认");

		fl_chat_grop_bitmap = (FrameLayout) findViewById(R.id.fl_chat_grop_bitmap);
		ll_chat_zan = (LinearLayout) findViewById(R.id.ll_chat_zan);
		iv_myfriendname = (ImageView) findViewById(R.id.iv_myfriendname);
		iv_chat_grop_bitmap = (ImageView) findViewById(R.id.iv_chat_grop_bitmap);
		fl_carillega_phone = (FrameLayout) findViewById(R.id.fl_carillega_phone);
		fl_carillega_carcity = (FrameLayout) findViewById(R.id.fl_carillega_carcity);
		fl_carillega_carnature = (FrameLayout) findViewById(R.id.fl_carillega_carnature);
		fl_carillega_carname = (FrameLayout) findViewById(R.id.fl_carillega_carname);
		fl_carillega_carja = (FrameLayout) findViewById(R.id.fl_carillega_carja);
		fl_carillega_carfadj = (FrameLayout) findViewById(R.id.fl_carillega_carfadj);
		fl_carillega_name = (FrameLayout) findViewById(R.id.fl_carillega_name);
		fl_carillega_carid = (FrameLayout) findViewById(R.id.fl_carillega_carid);
		fl_carillega_caradress = (FrameLayout) findViewById(R.id.fl_carillega_caradress);
		fl_carillega_cartype = (FrameLayout) findViewById(R.id.fl_carillega_cartype);

		tv_carillega_phone = (TextView) findViewById(R.id.tv_carillega_phone);
		tv_carillega_carcity = (TextView) findViewById(R.id.tv_carillega_carcity);
		tv_carillega_carname = (TextView) findViewById(R.id.tv_carillega_carname);
		tv_ullegaal_browse = (TextView) findViewById(R.id.tv_ullegaal_browse);
		tv_carillega_carfadj = (TextView) findViewById(R.id.tv_carillega_carfadj);
		tv_carillega_name = (TextView) findViewById(R.id.tv_carillega_name);
		tv_carillega_carid = (TextView) findViewById(R.id.tv_carillega_carid);
		tv_carillega_caradress = (TextView) findViewById(R.id.tv_carillega_caradress);
		tv_carillega_cartype = (TextView) findViewById(R.id.tv_carillega_cartype);
		tv_carillega_carja = (TextView) findViewById(R.id.tv_carillega_carja);
		tv_carillega_carnature = (TextView) findViewById(R.id.tv_carillega_carnature);
		tv_carillega_phone.setText(mobieStr);
		getPhoneStr = mobieStr;
	}

	/**
	 * Every clickable row and both title buttons route to this class's onClick, which dispatches
	 * on the view id.
	 */
	private void addListener() {
		btn_right.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		fl_chat_grop_bitmap.setOnClickListener(this);
		fl_carillega_carnature.setOnClickListener(this);
		tv_ullegaal_browse.setOnClickListener(this);
		fl_carillega_phone.setOnClickListener(this);
		fl_carillega_carname.setOnClickListener(this);
		fl_carillega_carja.setOnClickListener(this);
		fl_carillega_carfadj.setOnClickListener(this);
		fl_carillega_name.setOnClickListener(this);
		fl_carillega_carid.setOnClickListener(this);
		fl_carillega_caradress.setOnClickListener(this);
		fl_carillega_cartype.setOnClickListener(this);
		fl_carillega_carcity.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Build.VERSION.SDK is the API level as a string. Custom transition animations are applied
		// only when it parses above 5.
		int version = Integer.valueOf(android.os.Build.VERSION.SDK);
		switch (v.getId()) {

		case R.id.fl_chat_grop_bitmap:
			Intent intentSex = new Intent(getApplicationContext(), ChatGroupImageBitmapActivity.class);
			intentSex.putExtra("pref_str_niname", "图片");
			// The picture chooser's reply is matched in onActivityResult by request code 1130
			// together with result code 1409910.
			startActivityForResult(intentSex, 1130);
			break;

		// The text-editor rows share one pattern. BasicInforNiNameActivity gets a title and the
		// current text, and returns the new value with result code 1009310. The request code
		// selects the field: 1119 plate, 1121 frame, 1122 engine, 1123 name, 1124 licence, 1125
		// address, 1126 car type.
		case R.id.fl_carillega_carname:
			Intent intentCarname = new Intent(getApplicationContext(), BasicInforNiNameActivity.class);
			intentCarname.putExtra("pref_str_niname", "车牌号码");
			intentCarname.putExtra("pref_str_curee_value", tv_carillega_carname.getText().toString().trim());
			startActivityForResult(intentCarname, 1119);
			if (version > 5) {
				// overridePendingTransition affects only the transition just started, so it has to
				// follow startActivityForResult.
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		case R.id.fl_carillega_carja:
			Intent intentcarja = new Intent(getApplicationContext(), BasicInforNiNameActivity.class);
			intentcarja.putExtra("pref_str_niname", "车架号");
			intentcarja.putExtra("pref_str_curee_value", tv_carillega_carja.getText().toString().trim());
			startActivityForResult(intentcarja, 1121);
			if (version > 5) {
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		case R.id.fl_carillega_carfadj:
			Intent intentcarfadj = new Intent(getApplicationContext(), BasicInforNiNameActivity.class);
			intentcarfadj.putExtra("pref_str_niname", "发动机号");
			intentcarfadj.putExtra("pref_str_curee_value", tv_carillega_carfadj.getText().toString().trim());
			startActivityForResult(intentcarfadj, 1122);
			if (version > 5) {
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		case R.id.fl_carillega_name:
			Intent intentcarname = new Intent(getApplicationContext(), BasicInforNiNameActivity.class);
			intentcarname.putExtra("pref_str_niname", "姓名");
			intentcarname.putExtra("pref_str_curee_value", tv_carillega_name.getText().toString().trim());
			startActivityForResult(intentcarname, 1123);
			if (version > 5) {
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;

		case R.id.fl_carillega_carcity:
			// The region picker answers with result code 1010010, not the editors' 1009310.
			// onActivityResult checks for it separately.
			Intent intentCity = new Intent(getApplicationContext(), LetterSortActivity.class);
			intentCity.putExtra("pref_str_city", "地区");
			startActivityForResult(intentCity, 1117);
			if (version > 5) {
				overridePendingTransition(R.anim.slide_buttom_in, R.anim.slide_top_out);
			}
			break;
		case R.id.fl_carillega_carid:
			Intent intentcarid = new Intent(getApplicationContext(), BasicInforNiNameActivity.class);
			intentcarid.putExtra("pref_str_niname", "驾驶证号");
			intentcarid.putExtra("pref_str_curee_value", tv_carillega_carid.getText().toString().trim());
			startActivityForResult(intentcarid, 1124);
			if (version > 5) {
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		case R.id.fl_carillega_cartype:
			Intent intentcartype = new Intent(getApplicationContext(), BasicInforNiNameActivity.class);
			intentcartype.putExtra("pref_str_niname", "车辆类型");
			intentcartype.putExtra("pref_str_curee_value", tv_carillega_cartype.getText().toString().trim());
			startActivityForResult(intentcartype, 1126);
			if (version > 5) {
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		case R.id.fl_carillega_carnature:
			// Use type is chosen in an in-place dialog, so no activity result is involved.
			thisusertypeAlertWindow();
			break;
		case R.id.fl_carillega_caradress:
			Intent intentcaradress = new Intent(getApplicationContext(), BasicInforNiNameActivity.class);
			intentcaradress.putExtra("pref_str_niname", "地址");
			intentcaradress.putExtra("pref_str_curee_value", tv_carillega_caradress.getText().toString().trim());
			startActivityForResult(intentcaradress, 1125);
			if (version > 5) {
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		case R.id.tv_ullegaal_browse:
			if(urls == null||urls.length==0){
				return;
			}
			// Previews the local imagePath. The urls array only decides whether a preview is
			// possible.
			previewPicture(imagePath);
			break;
		case R.id.btn_left:
			// finish comes first, so the following animation override applies to the closing
			// transition.
			CarIllegalAddctivity.this.finish();
			if (version > 5) {
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
			break;

		case R.id.btn_right:
			// Checks run in a fixed order: plate, frame, engine, name, licence, region. The first
			// empty one shows a toast and stops the save. Car type, address and use type may be
			// empty. The checks read the String fields, which the editors and setViewValue fill.
			if ("".equals(carnameStr)) {
				ToastUtilNoRe.showToast(CarIllegalAddctivity.this, "必填参数 车牌号 不能为空");
				return;
			}
			if ("".equals(carjaStr)) {
				ToastUtilNoRe.showToast(CarIllegalAddctivity.this, "必填参数 车架号 不能为空");
				return;
			}
			if ("".equals(carfadjStr)) {
				ToastUtilNoRe.showToast(CarIllegalAddctivity.this, "必填参数 发动机号 不能为空");
				return;
			}
			if ("".equals(nameStr)) {
				ToastUtilNoRe.showToast(CarIllegalAddctivity.this, "必填参数 姓名 不能为空");
				return;
			}
			if ("".equals(caridStr)) {
				ToastUtilNoRe.showToast(CarIllegalAddctivity.this, "必填参数 驾驶证号 不能为空");
				return;
			}
			if ("".equals(regionStr)) {
				ToastUtilNoRe.showToast(CarIllegalAddctivity.this, "必填参数 地区  不能为空");
				return;
			}
			
			// The picture is encoded here rather than when picked, so a later pick replaces an
			// earlier one.
			filearr = FileSizeUtil.getImageBinary(imagePath);

			// Example: the label 营运 becomes "1". A use type that was never chosen is sent as "".
			String usetypeInt = usetypeInt(useTypeStr);
			// Parameter order is mobile, plate, frame, engine, name, licence, car type, use-type
			// code, address, region, current date and image. The handler shows success on 100441
			// and a failure toast on 1002.
			imp.getSaveBreakAppInfo(new String[] { String.valueOf(mobieStr), String.valueOf(carnameStr), String.valueOf(carjaStr),
					String.valueOf(carfadjStr), String.valueOf(nameStr), String.valueOf(caridStr), String.valueOf(cartypeStr),
					String.valueOf(usetypeInt), String.valueOf(cardressStr), String.valueOf(regionStr), String.valueOf(DateUtil.getNowDate()),
					String.valueOf(filearr) }, handler);
			break;

		default:
			break;
		}
	}

	/**
	 * is_httpurl=false marks the url extra as a local file path. indentify passes a drawable id
	 * for the viewer to use.
	 */
	private void previewPicture(String picturePath) {
		Intent intent = new Intent(this, PicturePreviewActivity.class);
		intent.putExtra("url", picturePath);
		intent.putExtra("is_httpurl", false);
		intent.putExtra("indentify", getIdentify());
		startActivity(intent);
	}

	private int getIdentify() {
		// getIdentifier looks the drawable up by name at runtime and returns 0 if no ic_empty
		// drawable exists.
		return getResources().getIdentifier("ic_empty", "drawable", getPackageName());
	}

	/**
	 * Fills the text views and the matching String fields used by the save checks, as if typed.
	 */
	private void setViewValue(List<CarIllCarNubSEntity> carIllCarNubSEntityList) {
		// The plate field is left as entered, because the lookup was keyed on it. Region and
		// address are not touched either.
		tv_carillega_carja.setText(carjaStr = carIllCarNubSEntityList.get(0).getFramenumber());
		tv_carillega_carfadj.setText(carfadjStr = carIllCarNubSEntityList.get(0).getEnginenumber());
		tv_carillega_name.setText(nameStr = carIllCarNubSEntityList.get(0).getName());
		tv_carillega_carid.setText(caridStr = carIllCarNubSEntityList.get(0).getDrivercrednum());
		tv_carillega_cartype.setText(cartypeStr = carIllCarNubSEntityList.get(0).getCartype());
		// The server's use-type code is turned back into a label, so that usetypeInt can restore
		// the code when saving.
		tv_carillega_carnature.setText(useTypeStr = usetype(carIllCarNubSEntityList.get(0).getUsertype()));
	}

	/**
	 * Inverse of usetypeInt: "1" gives 营运 and "2" gives 非营运. Any other code gives "", and so does
	 * null, because every equals test fails on it.
	 */
	private String usetype(String usertype) {
		String reUseType = "";
		if (!"".equals(usertype)) {
			if ("1".equals(usertype)) {
				reUseType = "营运";
			} else if ("2".equals(usertype)) {
				reUseType = "非营运";
			}
		}
		return reUseType;
	}

	/**
	 * Maps the picked label 营运 to "1" and 非营运 to "2". Any other input, null included, gives an
	 * empty string.
	 */
	private String usetypeInt(String usertype) {
		String reUseType = "";
		if (!"".equals(usertype)) {
			if ("营运".equals(usertype)) {
				reUseType = "1";
			} else if ("非营运".equals(usertype)) {
				reUseType = "2";
			}
		}
		return reUseType;
	}

	/**
	 * Blocking network read with a 5-second connect timeout. Android rejects network access on the
	 * main thread, so this must be called from a worker. It returns the rounded image, or null
	 * when the URL is malformed or the read fails. The finally block closes the stream and
	 * disconnects in both cases.
	 */
	public Bitmap getHttpBitmap(String url) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			URL myUrl = new URL(url);
			conn = (HttpURLConnection) myUrl.openConnection();
			conn.setConnectTimeout(5000);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			bitmap = toRoundBitmap(bitmap);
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

	/**
	 * Draws an opaque circle and then the source image into it. Example: for a 200x100 bitmap,
	 * r=100, and the output stays 200x100 with the image scaled into the 100x100 top-left square
	 * and clipped to a circle. The rest of the output is transparent.
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {

		int width = bitmap.getWidth();

		int height = bitmap.getHeight();
		int r = 0;
		if (width < height) {
			r = width;
		} else {
			r = height;
		}
		Bitmap backgroundBm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(backgroundBm);
		Paint p = new Paint();
		p.setAntiAlias(true);
		RectF rect = new RectF(0, 0, r, r);
		// Corner radii of r/2 turn the square into a circle. Integer division drops the half pixel
		// for odd r, for example 101 gives 50.
		canvas.drawRoundRect(rect, r / 2, r / 2, p);
		// SRC_IN keeps source pixels only where the circle was drawn, which does the clipping.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, null, rect, p);
		return backgroundBm;

	}

	/**
	 * Opens the pager at the given index. The urls parameter shadows the field of the same name.
	 */
	private void imageBrower(int position, String[] urls) {

		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 1120 && resultCode == 1009310 && data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				getPhoneStr = bundle.getString("basic_info_str");
				tv_carillega_phone.setText(regionStr);
				if ("未设置".equals(getPhoneStr)) {
				}
				isUpdata = true;
			}
		}
		if (requestCode == 1117 && resultCode == 1010010 && data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				regionStr = bundle.getString("basic_info_str");
				tv_carillega_carcity.setText(regionStr);
				if ("未设置".equals(regionStr)) {
				}
				isUpdata = true;
			}
		}
		if (requestCode == 1119 && resultCode == 1009310 && data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				carnameStr = bundle.getString("basic_info_str");
				tv_carillega_carname.setText(carnameStr);
				if ("未设置".equals(carnameStr)) {
				}
				isUpdata = true;
				// A new plate triggers a server lookup. Its 1009009 reply overwrites frame,
				// engine, name, licence, car type and use type, including values the user has
				// already typed.
				paramsSum = new String[]{String.valueOf(carnameStr)};
				imp.getBreakHistoryInfoByCarnumber(paramsSum, handler);
			}
		}
		if (requestCode == 1121 && resultCode == 1009310 && data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				carjaStr = bundle.getString("basic_info_str");
				tv_carillega_carja.setText(carjaStr);
				if ("未设置".equals(carjaStr)) {
				}
				isUpdata = true;
			}
		}
		if (requestCode == 1122 && resultCode == 1009310 && data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				carfadjStr = bundle.getString("basic_info_str");
				tv_carillega_carfadj.setText(carfadjStr);
				if ("未设置".equals(carfadjStr)) {
				}
				isUpdata = true;
			}
		}
		if (requestCode == 1123 && resultCode == 1009310 && data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				nameStr = bundle.getString("basic_info_str");
				tv_carillega_name.setText(nameStr);
				if ("未设置".equals(nameStr)) {
				}
				isUpdata = true;
			}
		}
		if (requestCode == 1124 && resultCode == 1009310 && data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				caridStr = bundle.getString("basic_info_str");
				tv_carillega_carid.setText(caridStr);
				if ("未设置".equals(caridStr)) {
				}
				isUpdata = true;
			}
		}
		if (requestCode == 1125 && resultCode == 1009310 && data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				cardressStr = bundle.getString("basic_info_str");
				tv_carillega_caradress.setText(cardressStr);
				if ("未设置".equals(cardressStr)) {
				}
				isUpdata = true;
			}
		}
		if (requestCode == 1126 && resultCode == 1009310 && data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				cartypeStr = bundle.getString("basic_info_str");
				tv_carillega_cartype.setText(cartypeStr);
				if ("未设置".equals(cartypeStr)) {
				}
				isUpdata = true;
			}
		}

		// The picture result carries the chosen file path under the "pofpsd_sdd" key.
		if (requestCode == 1130 && resultCode == 1409910 && data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				String pickedPath = bundle.getString("pofpsd_sdd");
				LogUtil.d("ninameStr-;" + pickedPath);
				if (!"".equals(pickedPath)) {
					imagePath = pickedPath;
					// Decoded at the ImageView's current size and then rounded, so the preview
					// matches the view's dimensions.
					Bitmap bitmap = convertToBitmap(imagePath, iv_chat_grop_bitmap.getWidth(), iv_chat_grop_bitmap.getHeight());
					bitmap = toRoundBitmap(bitmap);
					iv_chat_grop_bitmap.setImageBitmap(bitmap);
					ll_chat_zan.setVisibility(View.GONE);
					tv_ullegaal_browse.setVisibility(View.VISIBLE);
					urls = new String[] { String.valueOf("file:///" + pickedPath) };
				}

			}
		}
		// The superclass still sees every result after the fields have been updated.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns null if the content resolver cannot open the uri. Otherwise it returns whatever
	 * BitmapFactory decodes from the stream.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {

		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	/*
	 * 判断图片的大小,控制压缩的比例
	 */
	public Bitmap convertToBitmap(String path, int w, int h) {

		// 获得图片大小
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight, without allocating pixels.
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(path, opts);

		int width = opts.outWidth;
		int height = opts.outHeight;
		float scaleWidth = 0.f, scaleHeight = 0.f;
		// Example: a 4000x3000 file into a 400x400 view gives scale factors 10 and 7.5. The
		// larger, 10, is used, so the image shrinks enough in both directions. An image that
		// already fits keeps scale 0.
		if (width > w || height > h) {
			scaleWidth = ((float) width) / w;
			scaleHeight = ((float) height) / h;
		}
		opts.inJustDecodeBounds = false;
		float scale = Math.max(scaleWidth, scaleHeight);
		// The cast truncates, so 1.9 becomes 1. BitmapFactory treats values of 1 or less as no
		// subsampling and rounds other values down to a power of two, so 10 decodes at 1/8 size,
		// 500x375.
		opts.inSampleSize = (int) scale;
		Bitmap decoded = BitmapFactory.decodeFile(path, opts);
		// Stretches the decoded image to exactly w by h, so the aspect ratio is not kept. 500x375
		// becomes 400x400.
		return Bitmap.createScaledBitmap(decoded, w, h, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		int version = Integer.valueOf(android.os.Build.VERSION.SDK);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CarIllegalAddctivity.this.finish();
			if (version > 5) {
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * The list comes from R.array.spinner_usertype_item and the chosen label is stored verbatim.
	 * usetypeInt recognises only 营运 and 非营运, so any other label is sent as "".
	 */
	private void thisusertypeAlertWindow() {

		new AlertDialog.Builder(CarIllegalAddctivity.this).setTitle("使用性质").setItems(R.array.spinner_usertype_item, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String[] aryShop = getResources().getStringArray(R.array.spinner_usertype_item);
				tv_carillega_carnature.setText(aryShop[which]);
				useTypeStr = aryShop[which];
				// setupViews has already made the confirm button visible, so this only reasserts
				// it.
				btn_right.setVisibility(View.VISIBLE);

			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * On back key-down, dismisses pb if it exists. Returning false lets the dialog go on with its
	 * own key handling.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pb != null)
					pb.dismiss();
			}
			return false;
		}
	};
	ProgressDialog pb;
	/**
	 * Set to true whenever an editor or picker result is applied.
	 */
	boolean isUpdata = false;
	boolean isError = false;
	/**
	 * Same behaviour as onKeyListener, but applied to pbUpdata.
	 */
	private DialogInterface.OnKeyListener onKeyListenerUp = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pbUpdata != null)
					pbUpdata.dismiss();
			}
			return false;
		}
	};
	ProgressDialog pbUpdata;
}

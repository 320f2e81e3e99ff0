/*
 * Runs a one-tap vehicle check over the socket link and shows an ok or error icon for each of
 * eight checked items. A tap sets all eight icons to a loading image and spins them, encodes a
 * request for the stored car id, starts a 15-second timer and writes the bytes through
 * MinaUsersUtil. The answer arrives as an ACTION_MENU_AKEY broadcast, which stops the spin and
 * sets each icon. If the timer fires first, the handler stops the spin and shows a timeout.
 * isHaveBroadcast and Constants.isAkeyTimeOut are the flags shared by these two paths.
 */
package com.landalia.app.gps.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.CarBiz;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.CarConditionInfo;
import com.landalia.app.gps.socket.DSEncoder;
import com.landalia.app.gps.socket.MinaUsersUtil;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.DateUtil;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @类名称:AKeyCondition.java
 * @描述:一键查询
 */
public class AKeyCondition extends BaseActivity
{
	@SuppressWarnings("unused")
	private static final String TAG = "AKeyCondition";
	private CarBiz carBiz;
	private PrefBiz prefBiz;
	@SuppressWarnings("unused")
	private LayoutInflater inflater;
	private Button btn_left;
	private Button btn_right;
	private TextView tv_title;
	private TextView tv_check_time;

	private String carId = "";
	private String carNumber;

	/**
	 * Runs on the main thread, so the timer thread posts its timeout here as message 190010
	 * instead of touching views itself.
	 */
	public Handler handler;// 请求的handler
	private ImageView tv_akeyclick;
	Animation operatingAnim;// 点击查询处理动画
	/** 图片--异常 */
	private ImageView main_curradrpr_rotate_a;
	/** 图片--异常 */
	private ImageView main_curradrpr_rotate_b;
	/** 图片--异常 */
	private ImageView main_curradrpr_rotate_c;
	/** 图片--异常 */
	private ImageView main_curradrpr_rotate_d;
	/** 图片--异常 */
	private ImageView main_curradrpr_rotate_e;
	/** 图片--异常 */
	private ImageView main_curradrpr_rotate_f;

	private ImageView main_curradrpr_rotate_g;
	private ImageView main_curradrpr_rotate_h;

	/**
	 * The three drawables are loaded once in onCreate and shared by all eight icons; the click
	 * listener and the receiver only swap them in.
	 */
	Drawable drawable_error = null;
	Drawable drawable_ok = null;
	Drawable drawable_lod = null;

	/**
	 * Holds the single pending timeout; startTimer cancels both before replacing them, so only the
	 * latest tap can time out.
	 */
	private TimerTask task;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_akey_condition);
		// 一键检测界面动画
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		LogUtil.d("onClick2-onCreate:-");
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.ACTION_MENU_AKEY);// 一键检测
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(mReceiver, filter);
		LogUtil.d("onClick2-onCreate:-registerReceiver");
		drawable_error = getResources().getDrawable(R.drawable.akey_error);
		drawable_ok = getResources().getDrawable(R.drawable.akey_ok);
		drawable_lod = getResources().getDrawable(R.drawable.loading_home);
		LogUtil.d("onClick2-onCreate:-getResources");
		// For 1002 the text comes from the "message" string in the message's Bundle; 1003 and 1004
		// show fixed resource strings.
		handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				int what = msg.what;
				if (what == 1001)
				{
					CarConditionInfo obj = (CarConditionInfo) msg.obj;
				} else if (what == 1002)
				{
					Bundle bundle = msg.getData();
					String message = bundle.getString("message");
					ToastUtil.showToast(AKeyCondition.this, message);
				} else if (what == 1003)
				{
					ToastUtil.showToast(AKeyCondition.this,
							getResources().getString(R.string.connected_error));
				} else if (what == 1004)
				{
					ToastUtil.showToast(AKeyCondition.this,
							getResources().getString(R.string.data_parse_error));
				}
				// 检测请求超时
				else if (what == 190010)
				{
					LogUtil.d("onClick2-WHAT_AKEY_TIMEOUT:请求超时");
					// The spin always stops on timeout, but the timeout text appears only if no
					// broadcast arrived since the tap. The receiver does not cancel the timer, so
					// this flag is what keeps a late timeout from overwriting a shown result.
					moveAnim();
					Constants.isAkeyTimeOut = false;
					if (isHaveBroadcast)
					{
						isHaveBroadcast = false;
					} else
					{
						tv_check_time.setVisibility(View.VISIBLE);
						tv_check_time.setText("请求超时");
					}
				}
			}
		};
		carBiz = new CarBiz(this);
		prefBiz = new PrefBiz(this);
		inflater = LayoutInflater.from(this);
		// setupViews must run before initData, because initData writes to tv_title.
		setupViews();
		addListener();
		initData();
	}

	private void addListener()
	{
	}

	private void initData()
	{
		// Both values default to "" when the preference is missing; carId is parsed to an int only
		// when the check button is tapped.
		carId = prefBiz.getStringInfo("pref_this_curren_carid", "");
		carNumber = prefBiz.getStringInfo("pref_this_curren_carnumber", "");
		tv_title.setText("一键检测");
	}

	/**
	 * 初始化控件
	 */
	private void setupViews()
	{
		LogUtil.d("onClick2-onCreate:-setupViews");
		main_curradrpr_rotate_a = (ImageView) findViewById(R.id.main_curradrpr_rotate_a);
		main_curradrpr_rotate_b = (ImageView) findViewById(R.id.main_curradrpr_rotate_b);
		main_curradrpr_rotate_c = (ImageView) findViewById(R.id.main_curradrpr_rotate_c);
		main_curradrpr_rotate_d = (ImageView) findViewById(R.id.main_curradrpr_rotate_d);
		main_curradrpr_rotate_e = (ImageView) findViewById(R.id.main_curradrpr_rotate_e);
		main_curradrpr_rotate_f = (ImageView) findViewById(R.id.main_curradrpr_rotate_f);
		main_curradrpr_rotate_g = (ImageView) findViewById(R.id.main_curradrpr_rotate_g);
		main_curradrpr_rotate_h = (ImageView) findViewById(R.id.main_curradrpr_rotate_h);
		tv_akeyclick = (ImageView) findViewById(R.id.tv_akeyclick);
		tv_check_time = (TextView) findViewById(R.id.tv_check_time);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setFocusable(false);
		LogUtil.d("onClick2-onCreate:-setupViews");
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		LogUtil.d("onClick2-onCreate:-btn_left");
		btn_left.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		tv_akeyclick.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				main_curradrpr_rotate_a.setImageDrawable(drawable_lod);
				main_curradrpr_rotate_b.setImageDrawable(drawable_lod);
				main_curradrpr_rotate_c.setImageDrawable(drawable_lod);
				main_curradrpr_rotate_d.setImageDrawable(drawable_lod);
				main_curradrpr_rotate_e.setImageDrawable(drawable_lod);
				main_curradrpr_rotate_f.setImageDrawable(drawable_lod);
				main_curradrpr_rotate_g.setImageDrawable(drawable_lod);
				main_curradrpr_rotate_h.setImageDrawable(drawable_lod);
				tv_check_time.setVisibility(View.GONE);
				// Stays -999 whenever parsing fails; for example an empty carId makes parseInt
				// throw, the trace is printed, and -999 is encoded and sent.
				int carid = -999;
				// True while a check is pending; the receiver and the timeout branch both set it
				// back to false.
				Constants.isAkeyTimeOut = true;
				isHaveBroadcast = false;
				// One Animation instance drives all eight views, so they spin in step.
				if (operatingAnim != null)
				{
					main_curradrpr_rotate_a.startAnimation(operatingAnim);
					main_curradrpr_rotate_b.startAnimation(operatingAnim);
					main_curradrpr_rotate_c.startAnimation(operatingAnim);
					main_curradrpr_rotate_d.startAnimation(operatingAnim);
					main_curradrpr_rotate_e.startAnimation(operatingAnim);
					main_curradrpr_rotate_f.startAnimation(operatingAnim);
					main_curradrpr_rotate_g.startAnimation(operatingAnim);
					main_curradrpr_rotate_h.startAnimation(operatingAnim);
				}
				if (!"".equals(carId) || carId != null)
				{
					try
					{
						carid = Integer.parseInt(carId);
					} catch (NumberFormatException e)
					{
						e.printStackTrace();
					}
				}
				byte[] databyte = DSEncoder.encoderAkeyRequest(carid);
				LogUtil.d("onClick2-carid:" + carid);
				// The timer starts before the write, so a write that never produces a broadcast
				// still ends in the timeout branch after 15000 ms.
				startTimer();
				MinaUsersUtil.witeMsg(databyte);
			}
		});
	}

	/**
	 * Only stops the spin and leaves the drawables unchanged, so after a timeout the icons keep
	 * the loading image.
	 */
	public void moveAnim()
	{
		if (operatingAnim != null)
		{
			main_curradrpr_rotate_a.clearAnimation();
			main_curradrpr_rotate_b.clearAnimation();
			main_curradrpr_rotate_c.clearAnimation();
			main_curradrpr_rotate_d.clearAnimation();
			main_curradrpr_rotate_e.clearAnimation();
			main_curradrpr_rotate_f.clearAnimation();
			main_curradrpr_rotate_g.clearAnimation();
			main_curradrpr_rotate_h.clearAnimation();
		}
	}

	/** 广播检测值 **/
	boolean isHaveBroadcast = false;
	/**
	 * The flags are set before the action is checked. A result extra of 0 fills in the time and
	 * the icons. A missing result gives -99, which putThisResultKey turns into an empty line. A
	 * missing item extra reads as 0 and shows ok.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			Constants.isAkeyTimeOut = false;
			isHaveBroadcast = true;
			if (action.equals(Constants.ACTION_MENU_AKEY))
			{
				moveAnim();
				int thisResult = intent.getIntExtra(Constants.ACTION_MENU_AKEYRESULT, -99);
				String time = intent.getStringExtra(Constants.ACTION_MENU_AKEYTIME);
				tv_check_time.setVisibility(View.VISIBLE);
				if (thisResult != 0)
				{
					// For example, a result of 3 shows "设备不在线" and leaves the icons as loading
					// images.
					tv_check_time.setText(putThisResultKey(thisResult));
				} else
				{
					tv_check_time.setText("检测时间：" + DateUtil.getTime(time));
					if (0 == intent.getIntExtra(Constants.ACTION_MENU_AKEYA, 0))
					{
						main_curradrpr_rotate_a.setImageDrawable(drawable_ok);
					} else
					{
						main_curradrpr_rotate_a.setImageDrawable(drawable_error);
					}
					if (0 == intent.getIntExtra(Constants.ACTION_MENU_AKEYB, 0))
					{
						main_curradrpr_rotate_b.setImageDrawable(drawable_ok);
					} else
					{
						main_curradrpr_rotate_b.setImageDrawable(drawable_error);
					}
					if (0 == intent.getIntExtra(Constants.ACTION_MENU_AKEYC, 0))
					{
						main_curradrpr_rotate_c.setImageDrawable(drawable_ok);
					} else
					{
						main_curradrpr_rotate_c.setImageDrawable(drawable_error);
					}
					if (0 == intent.getIntExtra(Constants.ACTION_MENU_AKEYD, 0))
					{
						main_curradrpr_rotate_d.setImageDrawable(drawable_ok);
					} else
					{
						main_curradrpr_rotate_d.setImageDrawable(drawable_error);
					}
					if (0 == intent.getIntExtra(Constants.ACTION_MENU_AKEYE, 0))
					{
						main_curradrpr_rotate_e.setImageDrawable(drawable_ok);
					} else
					{
						main_curradrpr_rotate_e.setImageDrawable(drawable_error);
					}
					if (0 == intent.getIntExtra(Constants.ACTION_MENU_AKEYF, 0))
					{
						main_curradrpr_rotate_f.setImageDrawable(drawable_ok);
					} else
					{
						main_curradrpr_rotate_f.setImageDrawable(drawable_error);
					}
					if (0 == intent.getIntExtra(Constants.ACTION_MENU_AKEYG, 0))
					{
						main_curradrpr_rotate_g.setImageDrawable(drawable_ok);
					} else
					{
						main_curradrpr_rotate_g.setImageDrawable(drawable_error);
					}
					if (0 == intent.getIntExtra(Constants.ACTION_MENU_AKEYH, 0))
					{
						main_curradrpr_rotate_h.setImageDrawable(drawable_ok);
					} else
					{
						main_curradrpr_rotate_h.setImageDrawable(drawable_error);
					}
				}
			}
		}
	};

	/**
	 * onDestroy
	 */
	@Override
	public void onDestroy()
	{
		// Cancelling the timer and removing any queued 190010 keeps a late timeout from reaching
		// the handler after the views are gone.
		unregisterReceiver(mReceiver);
		if (timer != null)
		{
			timer.cancel();
		}
		handler.removeMessages(190010);
		super.onDestroy();
	}

	/**
	 * Maps nonzero result codes 1 to 3 to text; any other code returns the empty string.
	 */
	private String putThisResultKey(int key)
	{
		String thisText = "";
		switch (key)
		{
		case 0x01:
			thisText = "失败";
			break;
		case 0x02:
			thisText = "设备不支持";
			break;
		case 0x03:
			thisText = "设备不在线";
			break;
		}
		return thisText;
	}

	private void startTimer()
	{
		if (task != null)
		{
			task.cancel();
		}
		if (timer != null)
		{
			timer.cancel();
		}
		// A cancelled Timer cannot be scheduled again, so each tap builds a new Timer and
		// TimerTask.
		timer = new Timer();
		task = new TimerTask()
		{
			@Override
			public void run()
			{
				LogUtil.d("onClick2-startTimer");
				handler.sendEmptyMessage(190010);
			}
		};
		// Fires once, on the timer's own thread, and only posts to the handler.
		timer.schedule(task, 15000);
	}
}

/*
 * Shows a paged list of car clubs fetched from the network, with pull-to-refresh and
 * scroll-to-bottom paging. getData resets the list state and asks NetImp.getCarClubList for the
 * page in currentPage, passing the shared static handler. The handler built in onCreate receives
 * the reply by msg.what code, appends each page to cars and either creates the inner adapter or
 * swaps it to the growing list. The scroll listener calls doLoadMore once the last row shows, and
 * isGoing keeps a second page request from starting before the first one answers. Tapping a row
 * opens CarTheClubDetaielsActivity with that club's id.
 */
package com.landalia.app.gps.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dateselect.util.WheelView;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.CarClubEntity;
import com.landalia.app.gps.model.CarSettingsEntity;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.view.CustomProgressDialog;
import com.landalia.app.gps.view.PullToRefreshLayout;
import com.landalia.app.gps.view.PullableListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

public class CarTheClubActivity extends BaseActivity implements
		View.OnClickListener, PullableListView.OnLoadListener {
	public static final String TAG = "CarTheClubActivity";
	private NetHelp help;
	private NetImp imp;
	PullableListView lv_mymessage_list;
	private ListView search_list;
	private RelativeLayout fa_mymessage_none;
	private Button btn_left, btn_right;
	private TextView tv_title, tv_search_empty;
	String mobieStr = "";
	/**
	 * Both values are read from preferences in setupViews, so they are only valid after onCreate
	 * has called it; userid becomes params[0] of every list request.
	 */
	String userid = "";
	private String s, sday;
	private PrefBiz prefBiz;
	private FrameLayout fl_basicinfo_name, fl_basicinfo_niname,
			fl_basic_regionstr, fl_sextext, fl_basicinfo_phoneone,
			fl_basicinfo_phonetwo, fl_basicinfo_email, fl_basicinfo_qq,
			fl_basicinfo_birthday;

	private TextView tv_basicinfo_name, tv_mobile_nub, tv_sextext,
			tv_basic_niname, tv_regionstr, tv_phonestr2, tv_phonestr1,
			tv_emailstr, tv_qqStr, tv_birthdaystr;
	private Bundle bundle;
	private ImageView iv_seximg;
	String sexStr = "";// 记录性别
	String ninameStr = "";// 记录昵称
	private boolean isCurrTimeValueInt = false;// 获取当前日期是否成功
	boolean isGoing = false;
	private boolean isFromIntent = true;

	ArrayList<CarSettingsEntity> carSettingsEntityList;

	/**
	 * On the first back key press the progress dialog is dismissed. Returning false leaves the key
	 * unconsumed, so the dialog's own back handling still runs.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) // 按下键盘上返回按钮
			{
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (pb != null)
						pb.dismiss();
				}
			}
			return false;
		}
	};
	public static WheelView year;
	public static WheelView month;
	public static WheelView day;
	private View mMenuView;
	private TextView apoint_whlee_ll_text_yes;
	private TextView apoint_whlee_ll_text_no;
	private Date date;
	/**
	 * Holds every entry received since the last getData. Its size is compared with getTotalCount
	 * to decide whether another page exists.
	 */
	private ArrayList<CarClubEntity> cars;
	/**
	 * Holds the most recent page. The list from the first page is also the adapter's backing list
	 * until changeData hands it cars.
	 */
	ArrayList<CarClubEntity> infosItem;
	PushMessageInfoAdapter hPushMessageInfoAdapter;
	/**
	 * Static, created in onCreate and set to null in onDestroy. NetImp posts its results here, and
	 * refresh also posts its delayed runnable here.
	 */
	public static Handler handler;
	/**
	 * The server's total entry count, parsed from the first entry of each non-empty page. It stays
	 * 0 until one parses.
	 */
	int getTotalCount = 0;
	/**
	 * Pages are 1-based. params[1] must be kept equal to currentPage because the request reads its
	 * page from params.
	 */
	private int currentPage = 1, pageSize = 12;
	/**
	 * Updated by onScroll as firstVisibleItem + visibleItemCount, so header rows are counted in
	 * it.
	 */
	private int lastItemIndex;
	/**
	 * True until the first non-empty page arrives. It selects between creating the adapter and
	 * calling changeData, and decides whether the empty view is shown.
	 */
	private boolean firstTime = true;
	boolean isUpdata = false;
	/**
	 * Set only by the back button in onClick. After that the handler ignores every message.
	 */
	boolean isFinish = false;
	private PullToRefreshLayout refreshLayout;
	/**
	 * Layout is { userid, page, pageSize }, built in getData.
	 */
	private String[] params, paramsDelete;
	DisplayImageOptions options;
	ProgressDialog pb;


	/**
	 * When loading is allowed and fewer entries are loaded than the total, the page is incremented
	 * and requested. isGoing is then cleared so scrolling cannot fire the same request again
	 * before the handler answers. For example, with total 30 and 24 loaded, page 3 is requested.
	 * If 30 are loaded, the list is told no more data exists.
	 */
	private void doLoadMore(boolean isGoingB) {
		if (isGoingB)
			if (getTotalCount == cars.size()) {
				lv_mymessage_list.setHasMoreData(false);
			} else {
				currentPage++;
				params[1] = String.valueOf(currentPage);
				imp.getCarClubList(params, handler);
				isGoing = false;
			}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		LogUtil.d("CarSettingsActivity-onResume():");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("Login-onCreate()1:");
		setContentView(R.layout.car_clublist);
		LogUtil.d("Login-onCreate()2:");
		prefBiz = new PrefBiz(this);
		help = new NetHelp(this);
		imp = new NetImp(this, help);

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.love_car_logo)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Handler() with no looper argument binds to the thread running onCreate, so every result
		// below is handled on the main thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Set true on every message. Refresh sets it false just before its request.
				Constants.BOO_PULL_LOADA = true;
				if (!isFinish) {
					if (msg.what == 1001400) {// 车友俱乐部列表接口
						Log.e(TAG, "what 9.1 车友俱乐部列表接口:");
						infosItem = (ArrayList<CarClubEntity>) msg.obj;
						// Each non-empty page is appended to cars. cars is created lazily in case
						// it is null here.
						if (infosItem != null && infosItem.size() != 0) {
							if (cars == null)
								cars = new ArrayList<CarClubEntity>();
							for (CarClubEntity car : infosItem)
								cars.add(car);
						}
						if (infosItem != null && infosItem.size() > 0) {
							LogUtil.d(infosItem.size() + "okokokoko-firstTime:"
									+ firstTime);
							// Only the first entry carries the total. An empty string or a
							// non-numeric value leaves the previous getTotalCount unchanged.
							String getTotalCountStr = infosItem.get(0)
									.getTotalCount();
							if (!"".equals(getTotalCountStr))
								try {
									getTotalCount = Integer
											.parseInt(getTotalCountStr);
								} catch (NumberFormatException e1) {
									e1.printStackTrace();
								}
							if (firstTime) {
								try {
									firstTime = false;
									// The adapter is built on the page list itself, which at this
									// point holds the same entries as cars. Later pages go through
									// changeData(cars) instead.
									hPushMessageInfoAdapter = new PushMessageInfoAdapter(
											CarTheClubActivity.this,
											infosItem, imageLoader);
									lv_mymessage_list
											.setAdapter(hPushMessageInfoAdapter);
									lv_mymessage_list.setVisibility(View.VISIBLE);
									fa_mymessage_none
											.setVisibility(View.GONE);
									// When everything fits on the first page, the load-more footer
									// is hidden. For example, a total of 8 with a page size of 12
									// gives 8 == 8.
									if (getTotalCount == cars.size()) {
										lv_mymessage_list
												.setLoadmoreVisible(false);
									}
								} catch (Exception e1) {

									e1.printStackTrace();
									Log.e(TAG, "if (firstTime) {" + e1);
								}
							} else {
								hPushMessageInfoAdapter.changeData(cars);
							}
							// Re-enables doLoadMore now that this request has answered.
							isGoing = true;
						} else if (firstTime) {// 已经没有数据了

							// The first request came back empty, so the placeholder replaces the
							// list.
							lv_mymessage_list.setVisibility(View.GONE);
							fa_mymessage_none.setVisibility(View.VISIBLE);

						}
						try {
							// 0 is passed on this success path and 1 on the failure paths below.
							// The call is wrapped in a try because the refresh layout may throw
							// here.
							refreshLayout.refreshFinish(0);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						if (pb != null)
							pb.dismiss();
					} else if (msg.what == 1002) {// 数据没有加载到
						tv_search_empty.setVisibility(View.VISIBLE);
						search_list.setVisibility(View.INVISIBLE);
						if (pb != null)
							pb.dismiss();
						try {
							refreshLayout
									.refreshFinish(1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if (msg.what == 1003) {// 网络连接出错
						// isGoing is false only after doLoadMore has incremented the page. The
						// page is stepped back and loading re-enabled so the next scroll retries
						// it. For example, if page 3 fails, currentPage returns to 2 and the next
						// request is for 3 again.
						if (!firstTime && !isGoing) {
							currentPage--;
							isGoing = true;
						}
						if (pb != null)
							pb.dismiss();
						ToastUtil.showToast(
								CarTheClubActivity.this,
								getResources().getString(
										R.string.connected_error));
						try {
							refreshLayout
									.refreshFinish(1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (msg.what == 1004) {// 数据解析出错
						if (!firstTime && !isGoing) {
							currentPage--;
							isGoing = true;
						}
						if (pb != null)
							pb.dismiss();
						ToastUtil.showToast(
								CarTheClubActivity.this,
								getResources().getString(
										R.string.data_parse_error));
						try {
							refreshLayout
									.refreshFinish(1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
		};
		// Views must be bound before listeners are attached, and getData needs the handler and the
		// userid read in setupViews, so this order is required.
		setupViews();
		addListener();
		getData("数据加载中,请稍后...");
	}

	/**
	 * Starts a fresh load of currentPage without changing it; refresh sets it to 1 first. Clearing
	 * infosItem and notifying empties the visible rows, since the adapter may be backed by that
	 * list. Dropping the adapter with firstTime true makes the next success build a new one.
	 */
	private void getData(String prDialogText) {
		if (cars != null)
			cars.clear();
		cars = new ArrayList<CarClubEntity>();
		if (infosItem != null)
			infosItem.clear();
		if (hPushMessageInfoAdapter != null) {
			hPushMessageInfoAdapter.notifyDataSetChanged();
			hPushMessageInfoAdapter = null;
		}
		firstTime = true;
		params = new String[] { String.valueOf(userid),
				String.valueOf(currentPage), String.valueOf(pageSize) };
		Log.e(TAG, "imp.getCarClubList(1");
		imp.getCarClubList(params, handler);
		Log.e(TAG, "imp.getCarClubList(2");
		// The dialog is shown after the request has been sent. The success handler, the error
		// handlers and the back key all dismiss it.
		pb = new CustomProgressDialog(this, "", R.anim.frame);
		pb.show();
		pb.setOnKeyListener(onKeyListener);
	}

	private void setupViews() {
		mobieStr = prefBiz.getStringInfo("pref_login_name", "");
		userid = prefBiz.getStringInfo("pref_user_userid", "");
		btn_right = (Button) findViewById(R.id.btn_right);
		search_list = (ListView) findViewById(R.id.search_list);
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_search_empty = (TextView) findViewById(R.id.tv_search_empty);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The title background is fully transparent (alpha 00).
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		btn_right.setVisibility(View.INVISIBLE);
		tv_title.setText("车友俱乐部");
		lv_mymessage_list = (PullableListView) findViewById(R.id.lv_mymessage_list);

		fa_mymessage_none = (RelativeLayout) findViewById(R.id.fa_mymessage_none);

		refreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This header is an extra row in the list. The scroll check accounts for it by subtracting
		// from lastItemIndex before comparing with cars.size().
		View headerView = inflater.inflate(R.layout.header_havenot, null);
		lv_mymessage_list.addHeaderView(headerView);
	}

	/**
	 * Binds CarClubEntity rows to car_clubllist_item views. It reads from whatever list it was
	 * last given and makes no copy.
	 */
	public class PushMessageInfoAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<CarClubEntity> poiInfos;
		private ImageLoader imageLoader;

		public PushMessageInfoAdapter(Context context,
				ArrayList<CarClubEntity> poiInfos, ImageLoader imageLoader) {
			super();
			this.context = context;
			this.poiInfos = poiInfos;
			this.imageLoader = imageLoader;
		}

		@Override
		public int getCount() {
			return poiInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return poiInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Replaces the list reference rather than copying it, so later appends to cars appear
		 * after the next notify.
		 */
		public void changeData(ArrayList<CarClubEntity> list) {
			poiInfos = list;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LogUtil.d("adapter-position-" + position);
			ViewHolder holder = null;
			// Views are inflated only when none is recycled. A recycled view reuses the child
			// references stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.car_clubllist_item, null);
				holder.tv_culb_name = (TextView) convertView
						.findViewById(R.id.tv_culb_name);
				holder.tv_club_adress = (TextView) convertView
						.findViewById(R.id.tv_club_adress);
				holder.iv_factoryid = (ImageView) convertView
						.findViewById(R.id.iv_factoryid);
				holder.ll_point = (LinearLayout) convertView
						.findViewById(R.id.ll_point);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			CarClubEntity info = poiInfos.get(position);
			try {
				holder.tv_club_adress.setText("地址："+info.getBaddress());
				holder.tv_culb_name.setText("名称："+info.getClubname());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Copied into a final local so the click listener below opens the entry for this
			// position, even after the view is recycled.
			final String thisAppidStr = info.getId();
			// The logo is requested only for a non-blank path. The options from onCreate give a
			// stub while loading and a fallback on empty or failed loads, and cache in memory and
			// on disk.
			if (!"".equals(info.getLogopath().toString().trim())) {
				String urlStr = info.getLogopath();
				try {
					imageLoader
							.displayImage(urlStr, holder.iv_factoryid, options);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			holder.ll_point.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the detail screen only for a non-empty id. The SDK string is parsed to
					// decide whether to apply the slide transition.
					isFromIntent = false;
					if (thisAppidStr != null
							&& !"".equals(thisAppidStr)) {
						int version = Integer.valueOf(Build.VERSION.SDK);
						Intent intent = new Intent(getApplicationContext(),
								CarTheClubDetaielsActivity.class);
						intent.putExtra("car_theclub_detaiel", thisAppidStr);
						startActivity(intent);
						if (version > 5) {
							overridePendingTransition(R.anim.slide_right_in,
									R.anim.slide_left_out);
						}
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches the row's child views in the row's tag so getView avoids repeated findViewById calls.
	 */
	class ViewHolder {
		private ImageView iv_factoryid;
		private TextView tv_culb_name, tv_club_adress;
		private LinearLayout ll_point;
	}

	private void addListener() {
		btn_left.setOnClickListener(this);

		lv_mymessage_list.setOnLoadListener(this);
		lv_mymessage_list.setHasMoreData(true);
		lv_mymessage_list.setLoadmoreVisible(true);
		lv_mymessage_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			int firstVisibleItemInt = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (firstVisibleItemInt == 0) {
						Constants.isBackTop = true;
					} else {
						Constants.isBackTop = false;
					}
				}
				// When scrolling stops at the bottom row, the next page is requested. For example,
				// with 24 entries loaded, the condition holds when lastItemIndex is 26.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
					if (lastItemIndex - 2 == cars.size())
						doLoadMore(isGoing);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItemIndex = firstVisibleItem + visibleItemCount;
			}
		});
		refreshLayout
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						// The reload runs 1.5 s later on the shared handler. If onDestroy runs
						// first, removeCallbacksAndMessages drops it.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									lv_mymessage_list.setHasMoreData(true);
									lv_mymessage_list.setLoadmoreVisible(true);
									firstTime = true;
									refreshLayout.setClickable(false);
									refreshLayout.setPull(true);
									// Must be reset before getData, because getData builds params
									// from currentPage.
									currentPage = 1;
									Constants.BOO_PULL_LOADA = false;
									getData("数据刷新中,请稍后...");
								} catch (Exception e) {
									e.printStackTrace();
									Log.e(TAG, "imp.onRefresh(0e:" + e);
								}
							}
						}, 1500L);
					}
				});
	}

	/**
	 * Only the back button is handled. It dismisses the dialog, ends the refresh and sets isFinish
	 * so late network replies are ignored, then closes with a slide animation.
	 */
	@Override
	public void onClick(View v) {
		int version = Integer.valueOf(android.os.Build.VERSION.SDK);
		switch (v.getId()) {
		case R.id.btn_left:
			Constants.BOO_PULL_LOADLINE = true;
			if (pb != null)
				pb.dismiss();
			refreshLayout.refreshFinish(1);
			isFinish = true;
			finish();
			if (version > 5)
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			break;

		default:
			break;
		}
	}

	/**
	 * Two request and result code pairs are recognised. The first copies basic_info_str into
	 * ninameStr and shows it. The second reloads the list. Both require data with extras.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("回退---resultCode:" + resultCode + "-requestCode:"
				+ requestCode);
		if (requestCode == 10091 && resultCode == 1009310
				&& data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				ninameStr = bundle.getString("basic_info_str");
				LogUtil.d("回退---ninameStr:" + ninameStr);
				tv_basic_niname.setText(ninameStr);
				if ("未设置".equals(ninameStr))
					;
				isUpdata = true;
			}
		}
		if (requestCode == 1118 && resultCode == 16304410
				&& data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				String ninameStr = bundle.getString("basic_info_str");
				if ("未设置".equals(ninameStr))
					;
				isUpdata = true;
				getData("数据加载中,请稍后...");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The back key closes the screen with the reverse slide animation and is consumed. Every other
	 * key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int version = Integer.valueOf(android.os.Build.VERSION.SDK);
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			if (version > 5)
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Pending handler messages and the delayed refresh runnable are removed before the static
	 * handler is set to null.
	 */
	@Override
	protected void onDestroy() {
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		handler = null;
		super.onDestroy();
	}

	/**
	 * Paging is driven by the scroll listener in addListener, and this callback performs no work.
	 */
	@Override
	public void onLoad(PullableListView pullableListView) {

	}

	/**
	 * Downloads one bitmap from urls[0] off the main thread and sets it on the given ImageView in
	 * onPostExecute. On any exception the bitmap is null, and onPostExecute still wraps it in a
	 * BitmapDrawable.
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
				tmpBitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.d("KK下载图片" + e.getMessage());
			}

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
}

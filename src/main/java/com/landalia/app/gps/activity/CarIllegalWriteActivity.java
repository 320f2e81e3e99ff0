/*
 * Shows a paged list of violation records for the id passed in the launching intent, and lets the
 * user tick rows and submit the ticked record ids for processing. getData resets all list state
 * and asks NetImp for the current page. Replies come back as Messages to the handler built in
 * onCreate, which appends each page to cars, builds the adapter on the first page and refreshes it
 * on later pages. Scrolling to the end calls doLoadMore for the next page while isGoing allows it,
 * and pull-to-refresh waits 1500 ms and then reloads from page 1. The adapter and the handler
 * share stringChoseClickList and mChecked, which hold one slot per loaded row, indexed by list
 * position.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.landalia.app.gps.model.CarIllegalEntity;
import com.landalia.app.gps.model.CarSettingsEntity;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.ToastUtilNoRe;
import com.landalia.app.gps.view.CustomProgressDialog;
import com.landalia.app.gps.view.PullToRefreshLayout;
import com.landalia.app.gps.view.PullableListView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 车辆违章代办
 * 
 */
public class CarIllegalWriteActivity extends BaseActivity implements OnClickListener,
		PullableListView.OnLoadListener {
	private final String TAG = "CarIllegalWriteActivity";
	private PrefBiz prefBiz;
	private Button btn_left;
	private TextView tv_title;
	private String s;
	private RelativeLayout fa_mymessage_none;
	private PullToRefreshLayout refreshLayout;
	
	private TextView tv_basic_niname;
	/**
	 * Static, so each instance that runs onCreate replaces it; network calls are given this
	 * handler as their reply target.
	 */
	public static Handler handler;
	ArrayList<CarSettingsEntity> carSettingsEntityList;

	private TextView tv_basicinfo_name;
	private FrameLayout fl_basic_regionstr;
	private TextView tv_regionstr;
	private FrameLayout fl_basicinfo_name;
	private FrameLayout fl_basicinfo_niname;
	private FrameLayout fl_sextext;
	private ImageView iv_seximg;
	private TextView tv_sextext;
	private FrameLayout fl_basicinfo_birthday;
	private TextView tv_birthdaystr;
	private FrameLayout fl_basicinfo_email;
	private TextView tv_emailstr;
	private FrameLayout fl_basicinfo_qq;
	private TextView tv_qqStr;
	private FrameLayout fl_basicinfo_phoneone;
	private TextView tv_phonestr1;
	private FrameLayout  fl_basicinfo_phonetwo;
	private TextView tv_phonestr2;

	private TextView tv_mobile_nub;

	private TextView apoint_whlee_ll_text_yes;
	private TextView apoint_whlee_ll_text_no;
	private Date date;
	/**
	 * Check state per row, indexed like adapter positions; it grows by one false per record the
	 * handler receives.
	 */
	static List<Boolean> mChecked;
	private String[] params;
	/**
	 * Set on every scroll to the first visible position plus the visible row count, so it counts
	 * the header row too.
	 */
	private int lastItemIndex;
	/** 代办网络请求 **/
	private NetImp imp;
	private NetHelp help;

	/**
	 * The page most recently delivered to the handler; the first adapter is built directly on this
	 * list object.
	 */
	ArrayList<CarIllegalEntity> infosItem;
	private LinearLayout ll_submitprocessing;

	private View mMenuView;
	private ListView search_list;// 未认证车辆列表
	private TextView tv_search_empty;// 空提示
	PullableListView lv_mymessage_list;
	PushMessageInfoAdapter hPushMessageInfoAdapter;
	private Intent intent;
	private boolean isPrepared;

	public static WheelView year;
	public static WheelView month;
	public static WheelView day;
	ProgressDialog pb;
	private String sday;
	private String[] paramsSum;
	private String[] paramsDelete;
	String mobieStr = "";
	String sexStr = "";
	String ninameStr = "";
	private boolean isCurrTimeValueInt = false;
	/**
	 * Per-row selection holding the record id when ticked and "" otherwise; the adapter holds this
	 * same list object and the submit click reads it back.
	 */
	ArrayList<String> stringChoseClickList;
	private String appId = "";
	/**
	 * Paging gate: set true when a non-empty page arrives and false when doLoadMore sends a
	 * request, so scrolling sends one page request at a time.
	 */
	boolean isGoing = false;
	private boolean isFromIntent = true;
	private Bundle bundle;

	/**
	 * All records loaded since the last getData, in arrival order; compared with getTotalCount to
	 * decide whether more pages exist.
	 */
	private ArrayList<CarIllegalEntity> cars;

	/** 返回键关闭进度框 **/
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		// Returning false leaves the back key unconsumed, so the dialog's default back handling
		// still runs after the dismiss.
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pb!=null) {
					pb.dismiss();
				}
			}
			return false;
		}
	};

	// 请求参数
	int getTotalCount = 0;

	/**
	 * The page number sent as params[1]; getData requests whatever it holds, so callers set it to
	 * 1 before a full reload.
	 */
	private int currentPage = 1;
	private int pageSize = 12;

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
		setContentView(R.layout.car_illegallist);
		LogUtil.d("Login-onCreate():");
		prefBiz = new PrefBiz(this);
		help = new NetHelp(this);
		imp = new NetImp(this, help);
		intent = getIntent();
		appId = intent.getStringExtra("car_illagal_daiban_id");
		// Created on the main thread in onCreate, so handleMessage runs there and may update views
		// directly.
		handler = new Handler() {

			public void handleMessage(Message msg) {

				// 有数据界面
				super.handleMessage(msg);
				// A page arrives as an ArrayList of CarIllegalEntity in msg.obj; its records are
				// appended to cars before the count checks below.
				if (msg.what == 1009001) {
					infosItem = (ArrayList<CarIllegalEntity>) msg.obj;
					if (infosItem != null && infosItem.size() != 0) {
						LogUtil.d(infosItem.size() + "okokokoko");
						for (CarIllegalEntity car : infosItem) {
							cars.add(car);
						}
					}
					if (infosItem != null && infosItem.size() > 0) {

						// 获取总数量
						String getTotalCountStr = infosItem.get(0)
								.getTotalCount();
						if (!"".equals(getTotalCountStr)) {
							try {
								getTotalCount = Integer
										.parseInt(getTotalCountStr);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}

						// First page after getData: add one "" and one false per record, then
						// create the adapter on infosItem. For example, 12 records give 12 empty
						// selections and 12 unchecked boxes.
						if (firstTime) {
							stringChoseClickList = new ArrayList<String>();
							mChecked = new ArrayList<Boolean>();
							for (int i = 0; i < infosItem.size(); i++) {
								stringChoseClickList.add("");
								mChecked.add(false);
							}
							firstTime = false;
							hPushMessageInfoAdapter = new PushMessageInfoAdapter(
									CarIllegalWriteActivity.this,
									infosItem, stringChoseClickList);
							lv_mymessage_list
									.setAdapter(hPushMessageInfoAdapter);
							lv_mymessage_list.setVisibility(View.VISIBLE);
							fa_mymessage_none.setVisibility(View.GONE);

							// When everything already fits on the first page, the load-more footer
							// is hidden; for example, a total of 5 with 5 records loaded.
							if (getTotalCount == cars.size()) {
								lv_mymessage_list
										.setLoadmoreVisible(false);
							}
						} else {

							// Later pages extend both per-row lists by the page size so new
							// positions have slots, then point the adapter at cars, which holds
							// every page. For example, a second page of 12 grows the lists from 12
							// to 24.
							for (int i = 0; i < infosItem.size(); i++) {
								stringChoseClickList.add("");
								mChecked.add(false);
							}
							hPushMessageInfoAdapter.changeData(cars);
						}
						isGoing = true;
					} else {
						// A null or empty page, first or later, hides the list and shows the
						// empty-state layout.
						lv_mymessage_list.setVisibility(View.GONE);
						fa_mymessage_none.setVisibility(View.VISIBLE);
					}

					try {
						// Called for every list reply, whether or not a pull started it; any
						// exception it throws is printed and ignored.
						refreshLayout.refreshFinish(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if (pb!=null) {
						pb.dismiss();
					}
					
				} else if (msg.what == 1002) {
					tv_search_empty.setVisibility(View.VISIBLE);
					search_list.setVisibility(View.INVISIBLE);
					if (pb!=null) {
						pb.dismiss();
					}
				} else if (msg.what == 1009003) {
					ToastUtilNoRe.showToast(getApplicationContext(), "已成功提交处理！");
					// After a successful submit the list reloads from page 1, so the status text
					// comes from fresh data.
					currentPage = 1;
					getData("数据加载中,请稍后...");
					if (pb!=null) {
						pb.dismiss();
					}
				} else if (msg.what == 1003) {

					if (pb!=null) {
						pb.dismiss();
					}

					// Messages 1003 and 1004 only close the dialog and show the connection-error
					// or data-parse-error string.
					ToastUtil.showToast(
							CarIllegalWriteActivity.this,
							CarIllegalWriteActivity.this.getResources()
									.getString(R.string.connected_error));
				} else if (msg.what == 1004) {

					if (pb!=null) {
						pb.dismiss();
					}

					ToastUtil.showToast(
							CarIllegalWriteActivity.this,
							CarIllegalWriteActivity.this.getResources()
									.getString(R.string.data_parse_error));
				}
			}
		};

		setupViews();
		addListener();
		getData("数据加载中,请稍后...");
	}

	private void getData(String prDialogText) {
		// 发送网络请求
		if (stringChoseClickList != null) {
			// Clears every piece of list state before the request. The old cars is cleared before
			// it is replaced, so whichever list the old adapter shows is empty.
			stringChoseClickList.clear();
		}
		
		if (cars != null) {
			cars.clear();
		}

		if (stringChoseClickList != null) {
			stringChoseClickList.clear();
		}
		if (mChecked != null) {
			mChecked.clear();
		}
		cars = new ArrayList<CarIllegalEntity>();
		if (infosItem != null) {
			infosItem.clear();
		}
		if (hPushMessageInfoAdapter != null) {
			// Notifying before the adapter is dropped redraws the list from its now-empty backing
			// list, so old rows disappear while the request runs.
			hPushMessageInfoAdapter.notifyDataSetChanged();
			hPushMessageInfoAdapter = null;
		}
		
		// Makes the next page reply build a new adapter and new per-row lists.
		firstTime = true;
		
		// Kept as a field: doLoadMore changes only params[1] and sends this same array again.
		params = new String[3];
		params[0] = String.valueOf(appId);
		params[1] = String.valueOf(currentPage);
		params[2] = String.valueOf(pageSize);
		imp.getCarIlleaga(params, handler);
		// A new dialog on each call; pb always refers to the latest one, which the handler
		// dismisses.
		pb = new CustomProgressDialog(this, "", R.anim.frame);
		pb.show();
		pb.setOnKeyListener(onKeyListener);
	}

	/**
	 * 初始化视图
	 */
	private void setupViews() {
		mobieStr = prefBiz.getStringInfo("pref_login_name", "");
		search_list = (ListView) findViewById(R.id.search_list);
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_search_empty = (TextView) findViewById(R.id.tv_search_empty);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Makes the title background fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText("违章记录");
		lv_mymessage_list = (PullableListView) findViewById(R.id.lv_mymessage_list);
		fa_mymessage_none = (RelativeLayout) findViewById(R.id.fa_mymessage_none);
		refreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));

		ll_submitprocessing=(LinearLayout) findViewById(R.id.ll_submitprocessing);

		// 占头部空的
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The header is added before any adapter is set, so list positions include one extra row
		// ahead of the records.
		View headerView = inflater.inflate(R.layout.header_havenot, null);
		lv_mymessage_list.addHeaderView(headerView);
		ll_submitprocessing.setVisibility(View.VISIBLE);
	}

	/**
	 * 增加监听
	 */
	private void addListener() {
		btn_left.setOnClickListener(this);
		ll_submitprocessing.setOnClickListener(this);
		// 加载更多数据
		lv_mymessage_list.setOnLoadListener(this);
		lv_mymessage_list.setHasMoreData(true);
		lv_mymessage_list.setLoadmoreVisible(true);
		lv_mymessage_list.setOnScrollListener(new OnScrollListener() {

			int firstVisibleItemInt = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					if (firstVisibleItemInt == 0) {
						Constants.isBackTop = true;
					} else {
						Constants.isBackTop = false;
					}
					LogUtil.d("停止滚动时，执行加载----------------------------");
				}

				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					// Loads more only when the last visible position is exactly two past the
					// loaded record count; for example, with 12 records lastItemIndex must be 14
					// when scrolling stops.
					if (lastItemIndex - 2 == cars.size()) {
						doLoadMore(isGoing);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example, first visible position 3 with 11 visible rows gives 14.
				lastItemIndex = firstVisibleItem + visibleItemCount;
			}
		});
		// 下拉刷新
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            	// A pull hides load-more and resets to page 1 before the delayed reload, so a
            	// scroll cannot request a later page in between.
            	lv_mymessage_list.setLoadmoreVisible(false);
				lv_mymessage_list.setHasMoreData(false);
				firstTime = true;
				refreshLayout.setClickable(false);
				refreshLayout.setPull(true);
				currentPage = 1;

				// The reload runs 1500 ms later on the handler and is skipped if the activity is
				// finishing by then.
				handler.postDelayed(new Runnable() {
					public void run() {
						Constants.BOO_PULL_LOADA = false;
						if (isFinishing()) {
							return;
						}
						getData("数据刷新中,请稍后...");
					}
				}, 1500);
            }
        } );
		
	}

	/**
	 * True means the next page reply builds a new adapter; getData and pull-to-refresh set it, and
	 * the first page reply clears it.
	 */
	boolean firstTime = true;
	boolean isUpdata = false;

	@Override
	public void onClick(View v) {
		// Build.VERSION.SDK is a string, parsed here so the slide transition is applied only above
		// level 5.
		int version = Integer.valueOf(android.os.Build.VERSION.SDK);

		switch (v.getId()) {
		case R.id.ll_submitprocessing:
			
			// Before any page has built an adapter, an empty list is used, so the submit finds
			// nothing ticked.
			ArrayList<String> arrayChose = hPushMessageInfoAdapter == null ? new ArrayList<String>()
					: hPushMessageInfoAdapter.getCreateTimeChoseAll();
			String thisSubmitprocessing = "";
			// Joins the non-empty ids, each followed by a comma; for example, ticked ids 7 and 9
			// give "7,9,".
			for(int i=0;i<arrayChose.size();i++){
				if(!"".equals(arrayChose.get(i))){
					thisSubmitprocessing=thisSubmitprocessing + arrayChose.get(i)+",";
				}
			}
			LogUtil.d("thisSubmitprocessing:"+thisSubmitprocessing);
			if("".equals(thisSubmitprocessing)){
				ToastUtilNoRe.showToast(getApplicationContext(), "请勾选您需要提交的 选项");
			}else{
				ToastUtilNoRe.showToast(getApplicationContext(), "提交处理中");
				paramsSum = new String[2];
				paramsSum[0] = String.valueOf(thisSubmitprocessing);
				paramsSum[1] = String.valueOf(2);
				// Sent with a fixed second value of 2; the handler's 1009003 case shows the
				// success toast and reloads from page 1.
				imp.getSumIllegal(paramsSum, handler);
			}
			break;
		case R.id.btn_left:
			finish();
			if (version > 5) {
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("回退---resultCode:" + resultCode + "-requestCode:"
				+ requestCode);
		// Only request 10091 with result 1009310 and non-null data is read; results of the 10201
		// details request fall through to super.
		if (requestCode == 10091 && resultCode == 1009310 && data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				ninameStr = bundle.getString("basic_info_str");
				LogUtil.d("回退---ninameStr:" + ninameStr);
				tv_basic_niname.setText(ninameStr);
				if ("未设置".equals(ninameStr)) {
					
				}
				isUpdata = true;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int version = Integer.valueOf(android.os.Build.VERSION.SDK);
		// Back is handled here as finish plus the slide transition, and returning true stops the
		// default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if (version > 5) {
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLoad(PullableListView pullableListView) {

	}

	/**
	 * Sends a request only while the gate is open and the loaded count is below the total. For
	 * example, a total of 30 with 12 loaded requests page 2, 24 loaded requests page 3, and 30
	 * loaded stops.
	 */
	private void doLoadMore(boolean isGoingB) {
		if (isGoingB) {
			if (getTotalCount == cars.size()) {
				lv_mymessage_list.setHasMoreData(false);
			} else {
				currentPage++;
				params[1] = String.valueOf(currentPage);
				imp.getCarIlleaga(params, handler);
				isGoing = false;
			}
		}
	}

	/**
	 * Resets the check state to tList unchecked entries.
	 */
	public void setMChecked(int tList) {
		if (mChecked != null) {
			mChecked.clear();
		}
		for (int i = 0; i < tList; i++) {
			mChecked.add(false);
		}
	}

	/**
	 * Caches the row's child views, found once per inflated row and kept as the row view's tag.
	 */
	class ViewHolder {
		private TextView tv_illegal_content;
		private TextView tv_illegal_adress;
		private TextView tv_illegal_time;
		private TextView tv_illegal_submit;
		private CheckBox checkBox;
		private LinearLayout ll_point;
	}

	/** 消息中心 adapter **/
	public class PushMessageInfoAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<CarIllegalEntity> poiInfos;
		/**
		 * The same list object as the activity's stringChoseClickList, so selections the checkbox
		 * listeners write are what getCreateTimeChoseAll returns.
		 */
		private ArrayList<String> stringChoseAllList;

		public PushMessageInfoAdapter(Context context,
				ArrayList<CarIllegalEntity> poiInfos,
				ArrayList<String> stringChoseAllList) {
			this.context = context;
			this.poiInfos = poiInfos;
			this.stringChoseAllList = stringChoseAllList;
		}

		public ArrayList<String> getCreateTimeChoseAll() {
			return stringChoseAllList;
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
		 * Replaces the backing list without copying it; later pages pass cars, so the adapter
		 * shows every loaded page.
		 */
		public void changeData(ArrayList<CarIllegalEntity> poiInfos) {
			this.poiInfos = poiInfos;
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final CarIllegalEntity info;
			LogUtil.d("adapter-\\\\\0");
			ViewHolder holder;
			// New rows are inflated and their views cached; recycled rows reuse the holder from
			// their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						context).inflate(
						R.layout.car_illegallistwrite_item, null);
				holder = new ViewHolder();
				holder.tv_illegal_content = (TextView) convertView
						.findViewById(R.id.tv_illegal_content);
				holder.tv_illegal_adress = (TextView) convertView
						.findViewById(R.id.tv_illegal_adress);
				holder.tv_illegal_time = (TextView) convertView
						.findViewById(R.id.tv_illegal_time);
				holder.tv_illegal_submit = (TextView) convertView
						.findViewById(R.id.tv_illegal_submit);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.checboxx);
				holder.ll_point = (LinearLayout) convertView.findViewById(R.id.ll_point);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			info = poiInfos.get(position);
			
			// Every field and listener is set again on each call, because a recycled row still
			// carries another record's values.
			holder.tv_illegal_adress.setText("地址："+info.getAddress());
			holder.tv_illegal_time.setText("时间："+info.getCreatetime());
			holder.tv_illegal_content.setVisibility(View.GONE);
			holder.tv_illegal_submit.setText(swichUseType2(info.getOptstatus()));

			final String thisAppidStr = info.getId();

			holder.ll_point.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					isFromIntent = false;
					if (!"".equals(thisAppidStr) || thisAppidStr != null) {
						int version = Integer
								.valueOf(android.os.Build.VERSION.SDK);

						// Opens the details screen for this row's record id with request code
						// 10201, after isFromIntent is cleared.
						Intent intent = new Intent(getApplicationContext(),
								CarIllegalListDetailsActivity.class);
						intent.putExtra("pref_this_carid", thisAppidStr);
						intent.putExtra("pref_goto_car_details", true);
						startActivityForResult(intent, 10201);
						if (version > 5) {
							overridePendingTransition(R.anim.slide_right_in,
									R.anim.slide_left_out);
						}
					}
				}
			});

			// A checked row stores its record id. An unchecked row stores "", which the submit loop
			// skips.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					if (cb.isChecked()) {
						mChecked.set(position, true);
						stringChoseClickList.set(position,info.getId());
					} else {
						mChecked.set(position, false);
						stringChoseClickList.set(position,"");
					}
				}
			});
			// Restored after the listener is attached; setChecked does not fire the click
			// listener, so restoring leaves the selections unchanged.
			holder.checkBox.setChecked(mChecked.get(position));

			return convertView;
		}

	}

	/**
	 * 异步加载图片
	 * 
	 */
	private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {

		ImageView imageView;

		public DownLoadImage(ImageView image) {
			this.imageView = image;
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

		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			System.out.println("进程进度：" + values);
		}

		protected void onPostExecute(Bitmap result) {
			// Runs on the main thread; the bitmap is wrapped with the activity's resources so the
			// drawable uses the screen density.
			Resources res = getResources();
			Drawable bd = new BitmapDrawable(res, result);
			imageView.setImageDrawable(bd);
			System.out.println("异步加载图片完成！");
		}
	}

	private String swichUseType(String type) {
		// Builds a "whether the user submitted for processing:" label: "1" adds "do not process",
		// "2" adds "process", and "0" or any other value adds "default".
		String thisTypeStr = "用户是否提交处理:";
		if (type.equals("1")) {
			thisTypeStr = thisTypeStr + "不处理";
		} else if (type.equals("2")) {
			thisTypeStr = thisTypeStr + "处理";
		} else if (type.equals("0")) {
			thisTypeStr = thisTypeStr + "默认";
		} else {
			thisTypeStr = thisTypeStr + "默认";
		}
		return thisTypeStr;
	}

	/**
	 * 1未处理，2正在处理，3操作成功，4操作失败
	 */
	private String swichUseType2(String type) {
		// Used by getView for each row's status text; codes outside 1 to 4 get the same label as
		// "1", so "5" gives "处理状态:未处理".
		String thisTypeStr = "处理状态:";
		if (type.equals("1")) {
			thisTypeStr = thisTypeStr + "未处理";
		} else if (type.equals("2")) {
			thisTypeStr = thisTypeStr + "处理中";
		} else if (type.equals("3")) {
			thisTypeStr = thisTypeStr + "处理成功";
		} else if (type.equals("4")) {
			thisTypeStr = thisTypeStr + "处理失败";
		} else {
			thisTypeStr = thisTypeStr + "未处理";
		}
		return thisTypeStr;
	}

}

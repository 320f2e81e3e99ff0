/*
 * Shows a paged list of car club activities for the club id passed in the launching intent, and
 * opens a detail screen when a row is tapped. getData resets the accumulated rows and asks
 * imp.getCarClubActivityList for page currentPage. Results come back to the Handler built in
 * onCreate, keyed by msg.what: 10014010 carries a page that is appended to cars, and the other
 * codes show an empty or error state. Every branch ends the pull-to-refresh. Scrolling to the
 * bottom calls doLoadMore for the next page, and pull-to-refresh waits 1.5 s, then reloads page 1.
 * isGoing stops overlapping load-more requests, and firstTime decides whether to build the adapter
 * or to feed it the merged list.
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
import com.landalia.app.gps.model.CarClubActivityEntity;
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

/**
 * 车友俱乐部活动列表，点击进入查看详情
 */
public class CarTheClubActivityActivity extends BaseActivity implements
		View.OnClickListener, PullableListView.OnLoadListener {
	public static final String TAG = "CarTheClubActivityActivity";
	public static WheelView day;
	public static WheelView month;
	public static WheelView year;
	private PrefBiz prefBiz; // 缓存
	private TextView tv_title;
	private Button btn_left, btn_right;
	private ListView search_list;
	/**
	 * Holds the most recent page taken from msg.obj; on the first page the adapter is built
	 * directly over this list.
	 */
	ArrayList<CarClubActivityEntity> infosItem;
	ArrayList<CarSettingsEntity> carSettingsEntityList;
	ProgressDialog pb;
	private TextView tv_search_empty;
	private String s;
	private String sday;
	private Date date;
	private View mMenuView;
	private TextView apoint_whlee_ll_text_no, apoint_whlee_ll_text_yes;
	private TextView tv_regionstr, tv_emailstr, tv_birthdaystr,
			tv_basicinfo_name;
	private TextView tv_sextext, tv_basic_niname, tv_phonestr1,
			tv_mobile_nub, tv_phonestr2,tv_qqStr;
	private ImageView iv_seximg;
	private FrameLayout fl_sextext, fl_basicinfo_phoneone,
			fl_basicinfo_phonetwo;
	private FrameLayout fl_basicinfo_niname, fl_basicinfo_name,
			fl_basicinfo_birthday, fl_basic_regionstr, fl_basicinfo_email,
			fl_basicinfo_qq;
	/**
	 * mobieStr is filled from the "pref_login_name" preference in setupViews.
	 */
	String mobieStr = "", sexStr = "", ninameStr = "";

	private NetImp imp; // 网络接口实现类
	private NetHelp help; // 网络接口

	PushMessageInfoAdapter hPushMessageInfoAdapter;
	public static Handler handler;
	PullableListView lv_mymessage_list;
	private RelativeLayout fa_mymessage_none;
	DisplayImageOptions options;
	private String[] params;
	private String[] paramsDelete;
	private boolean isCurrTimeValueInt = false;
	/**
	 * True once a page has arrived and another load-more may be sent; doLoadMore sets it false
	 * while its request is in flight, and the 1003/1004 branches set it back.
	 */
	boolean isGoing = false;
	private boolean isFromIntent = true;
	private Bundle bundle;
	// 获得传递过来的id
	String car_theclub_caridStr = "";
	private PullToRefreshLayout refreshLayout;

	/**
	 * Dismisses the progress dialog on a Back key-down; both branches return false, so the
	 * dialog's own key handling still runs afterwards.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pb != null) {
					pb.dismiss();
				}
				return false;
			} else {
				return false;
			}
		}

	};
	/**
	 * Set in onScroll to firstVisibleItem + visibleItemCount; the scroll listener subtracts 2
	 * before comparing with cars.size(), so with 12 rows loaded a load-more fires only when this
	 * reaches 14.
	 */
	private int lastItemIndex;
	/**
	 * Total row count reported by the server in the first entry of each page; when it equals
	 * cars.size() there is nothing more to fetch.
	 */
	int getTotalCount = 0;
	/**
	 * All rows received since the last getData, across pages; getData replaces it with a new list.
	 */
	private ArrayList<CarClubActivityEntity> cars;
	/**
	 * Pages are numbered from 1 and requested pageSize (12) rows at a time; the 1003/1004 branches
	 * decrement the page number to undo a failed load-more.
	 */
	private int currentPage = 1;
	private int pageSize = 12;
	/**
	 * True until the first non-empty page builds the adapter; getData and pull-to-refresh set it
	 * back to true.
	 */
	private boolean firstTime = true;

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * isUpdata is set in onActivityResult; isFinish is set by the back button so results arriving
	 * after finish() are ignored by the handler.
	 */
	boolean isUpdata = false;
	boolean isFinish = false;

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
		prefBiz = new PrefBiz(CarTheClubActivityActivity.this);
		//获得传递过来的id
		car_theclub_caridStr=getIntent().getStringExtra("car_theclub_caridStr");
		help = new NetHelp(CarTheClubActivityActivity.this);
		imp = new NetImp(CarTheClubActivityActivity.this, help);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.love_car_logo)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Static field reassigned on every onCreate; created on the main thread, so handleMessage
		// runs there and may touch views directly.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Set true for every incoming message; the pull-to-refresh runnable sets it false
				// just before reloading.
				Constants.BOO_PULL_LOADA = true;
				if (!isFinish) {
					// Success: msg.obj is an ArrayList of CarClubActivityEntity for one page.
					if (msg.what == 10014010) {
						Log.e(TAG, "what 9.1 车友俱乐部列表接口:");
						infosItem = (ArrayList<CarClubActivityEntity>) msg.obj;
						// 在后面追加
						if (infosItem != null && infosItem.size() != 0) {
							LogUtil.d(infosItem.size() + "okokokoko");
							for (CarClubActivityEntity car : infosItem) {
								cars.add(car);
							}
						}
						Log.e(TAG, infosItem.size() + "okokokoko-firstTime1:" + firstTime);
						if (infosItem != null && infosItem.size() > 0) {
							LogUtil.d(infosItem.size() + "okokokoko-firstTime:"
									+ firstTime);
							// An empty count string is skipped and an unparsable one keeps the
							// previous getTotalCount, so paging may keep requesting pages.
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
							// First page: the adapter is created and the list shown in place of
							// the empty layout; if the total already matches, e.g. total "5" with
							// 5 rows, the load-more footer is hidden at once.
							if (firstTime) {
								try {
									firstTime = false;
									hPushMessageInfoAdapter = new PushMessageInfoAdapter(
											CarTheClubActivityActivity.this,
											infosItem, imageLoader);
									lv_mymessage_list
											.setAdapter(hPushMessageInfoAdapter);
									lv_mymessage_list.setVisibility(View.VISIBLE);
									fa_mymessage_none.setVisibility(View.GONE);
									if (getTotalCount == cars.size()) {
										lv_mymessage_list
												.setLoadmoreVisible(false);
									}
								} catch (Exception e) {
									e.printStackTrace();
									Log.e(TAG, "if (firstTime) {" + e);
								}
							} else {
								// Later pages: the adapter is pointed at cars, which holds every
								// page received so far, not just this one.
								hPushMessageInfoAdapter.changeData(cars);
							}
							isGoing = true;
						} else if (firstTime) {
							lv_mymessage_list.setVisibility(View.GONE);
							fa_mymessage_none.setVisibility(View.VISIBLE);
						}
						try {
							// refreshFinish gets 0 on success and 1 in the failure branches.
							refreshLayout.refreshFinish(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (pb != null) {
							pb.dismiss();
						}
					} else if (msg.what == 1002) {
						tv_search_empty.setVisibility(View.VISIBLE);
						search_list.setVisibility(View.INVISIBLE);
						if (pb != null) {
							pb.dismiss();
						}
						try {
							refreshLayout.refreshFinish(1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (msg.what == 1003) {
						// Connection error during a load-more (not first page, request still
						// pending): undo the increment from doLoadMore, e.g. page 3 back to 2, so
						// the next scroll retries the same page.
						if (!firstTime && !isGoing) {
							currentPage--;
							isGoing = true;
						}
						if (pb != null) {
							pb.dismiss();
						}
						ToastUtil
								.showToast(
										CarTheClubActivityActivity.this,
										getResources()
												.getString(
														R.string.connected_error));
						try {
							refreshLayout.refreshFinish(1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (msg.what == 1004) {
						// Parse error: same rollback of currentPage as for the connection error,
						// then a different toast.
						if (!firstTime && !isGoing) {
							currentPage--;
							isGoing = true;
						}
						if (pb != null) {
							pb.dismiss();
						}
						ToastUtil
								.showToast(
										CarTheClubActivityActivity.this,
										getResources().getString(
												R.string.data_parse_error));
						try {
							refreshLayout.refreshFinish(1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
		};
		// setupViews must run before addListener, because the listeners are attached to the list
		// and refresh views it looks up.
		setupViews();
		addListener();
		getData("数据加载中,请稍后...");
	}

	/**
	 * Sends the current value of currentPage; callers that want the first page (pull-to-refresh)
	 * set currentPage to 1 before calling.
	 */
	private void getData(String prDialogText) {
		if (cars != null) {
			// Clearing before notifyDataSetChanged empties whichever list the old adapter holds,
			// so the screen shows no stale rows before the adapter is dropped.
			cars.clear();
		}
		cars = new ArrayList<CarClubActivityEntity>();
		if (infosItem != null) {
			infosItem.clear();
		}
		if (hPushMessageInfoAdapter != null) {
			hPushMessageInfoAdapter.notifyDataSetChanged();
			// Nulling the adapter together with firstTime = true makes the next success branch
			// build a fresh adapter.
			hPushMessageInfoAdapter = null;
		}
		firstTime = true;
		// Kept in a field so doLoadMore can overwrite only index 1, the page number, and resend.
		params = new String[] {
				String.valueOf(car_theclub_caridStr),// id
				String.valueOf(currentPage),// 页码
				String.valueOf(pageSize),// 每页条数
		};
		imp.getCarClubActivityList(params, handler);
		// The loading dialog is created after the request is sent; each handler branch dismisses
		// it.
		pb = new CustomProgressDialog(CarTheClubActivityActivity.this, "",
				R.anim.frame);
		pb.show();
		pb.setOnKeyListener(onKeyListener);
	}

	/**
	 * 初始化控件
	 */

	private void setupViews() {
		mobieStr = prefBiz.getStringInfo("pref_login_name", "");
		btn_right = (Button) findViewById(R.id.btn_right);
		search_list = (ListView) findViewById(R.id.search_list);
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_search_empty = (TextView) findViewById(R.id.tv_search_empty);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Alpha 00 makes the title background fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		btn_right.setVisibility(View.INVISIBLE);
		tv_title.setText("俱乐部活动");
		lv_mymessage_list = (PullableListView) findViewById(R.id.lv_mymessage_list);
		fa_mymessage_none = (RelativeLayout) findViewById(R.id.fa_mymessage_none);
		refreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.header_havenot, null);

		// The header occupies list position 0, which shifts positions reported by onScroll
		// relative to indexes in cars.
		lv_mymessage_list.addHeaderView(headerView);
	}

	/**
	 * 响应监听事件
	 */
	private void addListener() {
		btn_left.setOnClickListener(this);
		lv_mymessage_list.setOnLoadListener(this);
		// Load-more is enabled from the start; doLoadMore and the first-page branch switch it off
		// once the total is reached.
		lv_mymessage_list.setHasMoreData(true);
		lv_mymessage_list.setLoadmoreVisible(true);
		lv_mymessage_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			int firstVisibleItemInt = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滑动停止时
				if (scrollState == SCROLL_STATE_IDLE) {
					if (firstVisibleItemInt == 0) { // 处在首位时候
						Constants.isBackTop = true;
					} else {
						Constants.isBackTop = false;
					}
					LogUtil.d("停止滚动时，执行加载----------------------------");
				}
				// 滚动到最后一条时加载下一页
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastItemIndex - 2 == cars.size()) {
					LogUtil.d("CurrCoubt------doLoadMore：getTotalCount" + getTotalCount
							+ "-cars.size():" + cars.size());
					// doLoadMore does nothing while isGoing is false, so repeated idle events at
					// the bottom do not send duplicate requests.
					doLoadMore(isGoing);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				LogUtil.d("onScroll:");
				lastItemIndex = firstVisibleItem + visibleItemCount;
			}
		});
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// After a 1500 ms delay on the activity handler, resets paging to page 1,
				// re-enables load-more and reloads through getData.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						try {
							lv_mymessage_list.setHasMoreData(true);
							lv_mymessage_list.setLoadmoreVisible(true);
							firstTime = true;
							refreshLayout.setClickable(false);
							refreshLayout.setPull(true);
							currentPage = 1;
							Constants.BOO_PULL_LOADA = false;
							getData("数据刷新中,请稍后...");
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, 1500L);

			}
		});

	}

	@Override
	public void onClick(View v) {
		// Build.VERSION.SDK is the API level as a string; the slide animation below is applied
		// only when it is above 5.
		int version = Integer.valueOf(android.os.Build.VERSION.SDK);
		switch (v.getId()) {

		case R.id.btn_left:// 返回
			// 请求是否结束的标识
			Constants.BOO_PULL_LOADLINE = true;
			// Dismisses the dialog and ends any refresh before finishing, and sets isFinish so the
			// handler drops any response still to come.
			if (pb != null) {
				pb.dismiss();
			}
			refreshLayout.refreshFinish(1);
			isFinish = true;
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
		if (requestCode == 10091 && resultCode == 1009310) {
			if (data != null) {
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
		}
		// A result for request 1118 with code 16304410 reloads the list through getData.
		if (requestCode == 1118 && resultCode == 16304410) {
			if (data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					String ninameStr = bundle.getString("basic_info_str");
					if ("未设置".equals(ninameStr)) {
					}
					isUpdata = true;
					getData("数据加载中,请稍后...");
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int version = Integer.valueOf(android.os.Build.VERSION.SDK);
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if (version > 5) {
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 
	 * 加载更多
	 * 
	 * boolean isGoing-true表示可以继续请求数据
	 * 
	 */
	private void doLoadMore(boolean isGoingB) {
		// When the loaded count equals the total, only marks the list as having no more data;
		// otherwise it asks for the next page, e.g. total 30 with 24 loaded requests page 3, and
		// clears isGoing until the handler answers.
		if (isGoingB) {
			if (getTotalCount == cars.size()) {
				lv_mymessage_list.setHasMoreData(false);
			} else {
				currentPage++;
				params[1] = String.valueOf(currentPage);
				imp.getCarClubActivityList(params, handler);
				isGoing = false;
			}
		}
	}

	/**
	 * Empty: further pages are requested by the scroll listener through doLoadMore.
	 */
	@Override
	public void onLoad(PullableListView pullableListView) {
	}

	/**
	 * 车友俱乐部活动列表适配器
	 */
	public class PushMessageInfoAdapter extends BaseAdapter {
		private Context context; // 上下文
		private ArrayList<CarClubActivityEntity> poiInfos; // 车友俱乐部活动
		private ImageLoader imageLoader;

		public PushMessageInfoAdapter(Context context,
				ArrayList<CarClubActivityEntity> poiInfos, ImageLoader imageLoader) {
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
		 * Keeps a reference to the given list instead of a copy, so rows appended to cars show up
		 * on the next notifyDataSetChanged.
		 */
		public void changeData(ArrayList<CarClubActivityEntity> list) {
			this.poiInfos = list;
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LogUtil.d("adapter-\\\\\0");
			ViewHolder holder = null;
			// Inflates a row only when no recycled view is given, caching its child views in a
			// ViewHolder tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.car_clubllistactivity_item, null);
				holder.tv_culb_actitle = (TextView) convertView
						.findViewById(R.id.tv_culb_actitle);
				holder.tv_club_aczhaiyao = (TextView) convertView
						.findViewById(R.id.tv_club_aczhaiyao);
				holder.tv_club_actime = (TextView) convertView
						.findViewById(R.id.tv_club_actime);
				holder.tv_club_actimee = (TextView) convertView
						.findViewById(R.id.tv_club_actimee);
				holder.ll_point = (LinearLayout) convertView
						.findViewById(R.id.ll_point);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final CarClubActivityEntity info = poiInfos.get(position);
			// Binding errors are printed and the row is still returned, possibly with old text
			// from a recycled view.
			try {
				holder.tv_culb_actitle.setText("标题："
						+ info.getTitle());
				holder.tv_club_aczhaiyao
						.setText("摘要："
								+ info.getAbscontent());
				holder.tv_club_actime.setText(info.getStime());
				holder.tv_club_actimee.setText(info.getEtime());
			} catch (Exception e) {
				e.printStackTrace();
			}
			final String thisAppidStr = info.getId();
			// The listener is reattached on every bind so a recycled row opens the entity now
			// shown, not the one it was first made for.
			holder.ll_point.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a non-empty id opens the detail screen, passed under the key
					// "car_theclub_detaiel".
					if (!"".equals(thisAppidStr) && thisAppidStr != null) { // 跳转
						int version = Integer
								.valueOf(android.os.Build.VERSION.SDK);
						Intent intent = new Intent(getApplicationContext(),
								CarTheClubActivityDetaielsActivity.class);
						intent.putExtra("car_theclub_detaiel",
								thisAppidStr);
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
	 * Caches a row's child views so getView avoids repeated findViewById calls.
	 */
	class ViewHolder {
		private TextView tv_culb_actitle; // 标题
		private TextView tv_club_aczhaiyao; // 摘要
		private TextView tv_club_actime; // 开始时间
		private TextView tv_club_actimee; // 结束时间
		private LinearLayout ll_point;

	}

	// 异步加载图片
	private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {
		ImageView imageView;

		public DownLoadImage(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			System.out.println("异步加载图片开始！");
			String url = params[0];
			System.out.println(url);
			Bitmap tmpBitmap = null;

			// Any failure is logged and leaves tmpBitmap null, so onPostExecute receives null.
			try {
				URL mImageUrl = new URL(url);
				InputStream is = mImageUrl.openStream();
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
			Resources res = CarTheClubActivityActivity.this.getResources();
			// A BitmapDrawable is created even when the result is null.
			Drawable bd = new BitmapDrawable(res, result);

			imageView.setImageDrawable(bd);
			System.out.println("异步加载图片完成！");
		}
	}

};

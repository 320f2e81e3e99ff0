/*
 * Shows a paginated list of pending traffic-violation items fetched for the logged-in user, with
 * pull-to-refresh and scroll-to-end paging. getData resets the list state and asks NetImp for a
 * page. NetImp answers through the shared Handler, whose message codes decide whether rows are
 * appended, an empty view is shown or a page-number rollback and toast follow. doLoadMore requests
 * the next page when the list is scrolled to its last row. The add button opens an add screen, and
 * a matching result reloads everything from page one.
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
import com.landalia.app.gps.model.CarIllegalDaiBEntity;
import com.landalia.app.gps.model.CarSettingsEntity;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.view.CustomProgressDialog;
import com.landalia.app.gps.view.PullToRefreshLayout;
import com.landalia.app.gps.view.PullableListView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own click listener and load listener; onLoad is empty, so paging is driven by the
 * scroll listener set in addListener.
 */
public class CarIllegalActivity extends BaseActivity implements View.OnClickListener,
		/** 上拉加载 */
		PullableListView.OnLoadListener {
	public static final String TAG = "CarIllegalActivity";
	private Button btn_left;
	private Button btn_right;
	private TextView tv_title;
	private TextView tv_sextext;
	private TextView tv_basicinfo_name,tv_search_empty;
	private TextView tv_birthdaystr,tv_mobile_nub,tv_regionstr,tv_phonestr1,tv_phonestr2,tv_emailstr,tv_qqStr;
	private View mMenuView;
	private Bundle bundle;
	ProgressDialog pb;
	private Date date;
	private String sday;
	private String s;
	private PrefBiz prefBiz;
	private TextView tv_basic_niname;
	private ImageView iv_seximg;
	private ListView search_list;
	private FrameLayout fl_sextext,fl_basic_regionstr,fl_basicinfo_birthday,fl_basicinfo_name;
	private TextView apoint_whlee_ll_text_no, apoint_whlee_ll_text_yes;
	String mobieStr = "";// 手机号
	String sexStr = "";
	String ninameStr = "";
	private boolean isCurrTimeValueInt = false;
	boolean isGoing = false;
	private NetHelp help;
	private NetImp imp;
	private boolean isFromIntent=true;
	private FrameLayout fl_basicinfo_phoneone;//手机号1
	private FrameLayout fl_basicinfo_phonetwo;//手机号2
	private FrameLayout fl_basicinfo_email;//电子邮箱
	private FrameLayout fl_basicinfo_qq;//Q号
	private FrameLayout fl_basicinfo_niname;
	/**
	 * Back-key listener attached to the loading dialog.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// 按返回键时关闭加载对话框
			if (keyCode == event.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pb != null) {
					pb.dismiss();
				}
			}
			// Returning false leaves the key event unconsumed, so the dialog's own back handling
			// still runs after the dismiss.
			return false;
		}
	};


	PullableListView lv_mymessage_list;
	PushMessageInfoAdapter hPushMessageInfoAdapter;
	ArrayList<CarIllegalDaiBEntity> infosItem;

	private RelativeLayout fa_mymessage_none;
	/**
	 * Total item count reported by the server in the first entity of each page; compared against
	 * cars.size() to decide whether more pages exist.
	 */
	int getTotalCount = 0;
	/**
	 * One-based page number sent as params[1]; incremented before a load-more request and
	 * decremented again if that request fails.
	 */
	private int currentPage = 1;
	private int pageSize = 12;// 获取数据，每页显示12条
	/**
	 * True until the first successful page arrives; it selects between creating a new adapter and
	 * updating the existing one.
	 */
	private boolean isPrepared, firstTime = true;
	boolean isUpdata = false;
	private PullToRefreshLayout refreshLayout;
	private String[] params,paramsDelete;;
	/**
	 * Accumulates the rows of every page loaded since the last getData call.
	 */
	private ArrayList<CarIllegalDaiBEntity>  cars;
	ArrayList<CarSettingsEntity> carSettingsEntityList;
	public static WheelView year;
	public static WheelView month;
	public static WheelView day;
	/**
	 * Static, so each onCreate replaces it with the newest activity's handler, which NetImp
	 * receives for every request.
	 */
	public static Handler handler;
	/**
	 * Index just past the last visible row, kept by onScroll and read when scrolling stops.
	 */
	private int lastItemIndex;

	/**
	 * isGoingB is true only when no page request is in flight, which prevents a second request for
	 * the same page.
	 */
	private void doLoadMore(boolean isGoingB){//上拉加载
		if (isGoingB) {
			// With a total of 30 and pages of 12, cars grows 12, 24, 30; at 30 the sizes match and
			// paging is switched off instead of requesting page 4.
			if (getTotalCount == cars.size()) {
				lv_mymessage_list.setHasMoreData(false);
			} else {
				currentPage++;
				params[1]=String.valueOf(currentPage);
				imp.getCarIlleagaGaiBan(params, handler);
				// Cleared until the handler sets it again on success or on a 1003/1004 failure.
				isGoing = false;
			}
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
		setContentView(R.layout.car_illegallist);
		LogUtil.d("Login-onCreate()2:");
		prefBiz = new PrefBiz(CarIllegalActivity.this);
		help = new NetHelp(CarIllegalActivity.this);
		imp = new NetImp(CarIllegalActivity.this, help);
		// Receives NetImp results on the main thread; msg.what selects the outcome, and msg.obj
		// carries the entity list for code 1009002.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);


				// Appends each page's rows to cars before deciding whether the adapter must be
				// created or updated.
				if (msg.what == 1009002) {//违章待办列表
					Log.e(TAG, "what 8.6 违章代办列表接口:");
					infosItem = (ArrayList<CarIllegalDaiBEntity>) msg.obj;
					if (infosItem != null) {
						if (infosItem.size() != 0) {
							LogUtil.d(infosItem.size()+"okokokoko");
							for (CarIllegalDaiBEntity car : infosItem) {
								cars.add(car);
							}
						}


					}

					Log.e(TAG, (infosItem != null ? infosItem.size() : 0)+"okokokoko-firstTime1:"+firstTime);
					if (infosItem != null && infosItem.size() > 0) {
	
						LogUtil.d(infosItem.size()+"okokokoko-firstTime:"+firstTime);
						// The total count is read from the first entity of the page; an empty or
						// non-numeric value keeps the previous getTotalCount.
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

						// On the first page a new adapter is created and the empty view is hidden;
						// later pages refresh the existing adapter with the whole cars list.
						if (firstTime) {// 第一次加载
							try {
								firstTime = false;

								hPushMessageInfoAdapter = new PushMessageInfoAdapter(
										CarIllegalActivity.this, infosItem);
								lv_mymessage_list.setAdapter(hPushMessageInfoAdapter);
								lv_mymessage_list.setVisibility(View.VISIBLE);
								fa_mymessage_none.setVisibility(View.GONE);

								// If the first page already holds every item, the load-more footer
								// is hidden.
								if (getTotalCount == cars.size()) {
									lv_mymessage_list.setLoadmoreVisible(false);
								}
							} catch (Exception e) {
								e.printStackTrace();
								Log.e(TAG, "if (firstTime) {" + e);
							}
						} else {
							// 放入列表中
							hPushMessageInfoAdapter.changeData(cars);
						}

						// Re-enables load-more only after a non-empty page; an empty reply with no
						// earlier rows shows the no-data layout instead.
						isGoing = true;
					} else if (cars.isEmpty()) {
						lv_mymessage_list.setVisibility(View.GONE);
						fa_mymessage_none.setVisibility(View.VISIBLE);
					}

					try {
						// Ends any pull-to-refresh animation; exceptions from the refresh layout
						// are only printed.
						refreshLayout.refreshFinish(0);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if(pb != null)
						pb.dismiss();
				} else if (msg.what == 1002) {
					tv_search_empty.setVisibility(View.VISIBLE);
					search_list.setVisibility(View.INVISIBLE);

					if(pb != null)
						pb.dismiss();
				} else if (msg.what == 1003) {
					if(pb != null)
						pb.dismiss();
					// !isGoing means a load-more request was pending, so the page number goes back
					// one and paging is re-enabled, letting the next scroll retry the same page.
					if (!firstTime && !isGoing) {
						currentPage--;
						isGoing = true;
					}
					try {
						refreshLayout.refreshFinish(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					ToastUtil.showToast(CarIllegalActivity.this, getResources().getString(R.string.connected_error));
				}else if (msg.what == 1004) {
					if(pb != null)
						pb.dismiss();
					if (!firstTime && !isGoing) {
						currentPage--;
						isGoing = true;
					}
					try {
						refreshLayout.refreshFinish(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					ToastUtil.showToast(CarIllegalActivity.this, getResources().getString(R.string.data_parse_error));
				}
			};
		};

		setupViews();
		addListener();

		getData("数据加载中,请稍后...");

	}

	/**
	 * Resets the accumulated rows and the adapter, then requests the page in currentPage, so
	 * callers set currentPage to 1 first when a full reload is wanted.
	 */
	private void getData(String prDialogText) {
		/** 数据加载中 */
		if (cars != null) {
			cars.clear();
		}

		// A fresh list replaces the cleared one, so the old adapter's reference no longer receives
		// new rows.
		cars = new ArrayList<CarIllegalDaiBEntity>();

		if (infosItem != null) {
			infosItem.clear();
		}
		if (hPushMessageInfoAdapter != null) {
			hPushMessageInfoAdapter.notifyDataSetChanged();
			hPushMessageInfoAdapter = null;
		}
		// Makes the next successful reply build a new adapter rather than update the discarded
		// one.
		firstTime = true;

		/** 获取违章代办列表 */
		params=new String[]{String.valueOf(mobieStr),String.valueOf(currentPage),String.valueOf(pageSize)};
		// params holds login name, page number and page size in that order; doLoadMore later
		// rewrites only index 1.
		imp.getCarIlleagaGaiBan(params, handler);


		// The progress dialog is shown after the request is issued; every handler branch dismisses
		// it when it is non-null.
		pb = new CustomProgressDialog(CarIllegalActivity.this, "", R.anim.frame);
		pb.show();
		pb.setOnKeyListener(onKeyListener);

	}

	private void setupViews() {
		// The stored login name becomes the first request parameter; an empty string is used when
		// none is saved.
		mobieStr = prefBiz.getStringInfo("pref_login_name", "");
		
		btn_right = (Button) findViewById(R.id.btn_right);
		search_list = (ListView) findViewById(R.id.search_list);
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_search_empty = (TextView) findViewById(R.id.tv_search_empty);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		btn_right.setVisibility(View.VISIBLE);
		tv_title.setText("违章代办");
		btn_right.setText("添加");
     // 用于下拉刷新布局
		lv_mymessage_list = (PullableListView) findViewById(R.id.lv_mymessage_list);
		// 无数据提示
		fa_mymessage_none = (RelativeLayout) findViewById(R.id
				.fa_mymessage_none);
		// 添加顶部刷新
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A header row is added to the list, which is one of the two extra rows subtracted in the
		// end-of-list check.
		View headerView = inflater.inflate(R.layout.header_havenot, null);
		lv_mymessage_list.addHeaderView(headerView);

	}

	private void addListener() {
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		// 上拉加载监听
		lv_mymessage_list.setOnLoadListener(this);

		// 初始化设置滚动加载更多为 可用性
		lv_mymessage_list.setHasMoreData(true);

		// 初始化设置滚动加载更多可见
		lv_mymessage_list.setLoadmoreVisible(true);

		lv_mymessage_list
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					int firstVisibleItemInt = 0;

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

						// On idle, Constants.isBackTop is set from firstVisibleItemInt.
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
							if (firstVisibleItemInt == 0) {
								Constants.isBackTop = true;
							} else {
								Constants.isBackTop = false;
							}
							LogUtil.d("停止滚动时，执行加载----------------------------");
						}

						// 滚动到列表末尾时加载下一页（减去头部视图与加载更多视图）
						if (scrollState == SCROLL_STATE_IDLE
								&& (lastItemIndex - 2) == cars.size()){
							LogUtil.d("CurrCoubt------doLoadMore：getTotalCount" + getTotalCount
									+ "-cars.size():" + cars.size());
							// Example: with 12 rows loaded, the header and the load-more row make
							// the last visible index 14, and 14 - 2 equals 12, so the next page is
							// requested.
							doLoadMore(isGoing);
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						LogUtil.d("onScroll:");
						// firstVisibleItem + visibleItemCount counts header and footer rows as
						// well as data rows.
						lastItemIndex = firstVisibleItem + visibleItemCount;
					}
				});
		// Pull-to-refresh disables load-more, resets to page 1 and reloads after a delay.
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
				lv_mymessage_list.setLoadmoreVisible(false);
				lv_mymessage_list.setHasMoreData(false);
				firstTime = true;
				refreshLayout.setClickable(false);
				refreshLayout.setPull(true);
				currentPage = 1;
				// The reload runs 1500 ms later on the handler and is skipped if the activity is
				// already finishing.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Constants.BOO_PULL_LOADA = false;
						if (isFinishing()) {
							return;
						}
						getData("数据刷新中,请稍后...");
					}
				}, 1500);
            }

        });

	}

	@Override
	public void onClick(View v) {
		// Build.VERSION.SDK is parsed as an integer; the slide animations are applied only above
		// API level 5.
		int sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			if (sdkVersion > 5) {
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
			break;
		case R.id.btn_right:
			isFromIntent=false;
			Intent intent=new Intent(getApplicationContext(),CarIllegalAddctivity.class);
			// Request code 1118 is matched in onActivityResult to reload the list after adding.
			startActivityForResult(intent, 1118);

			if (sdkVersion > 5) {
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Caches the row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView tv_illegal_content;
		private TextView tv_illegal_adress;
		private TextView tv_illegal_time;
		private TextView tv_illegal_submit;
		private LinearLayout ll_point;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("回退---resultCode:" + resultCode +"-requestCode:" + requestCode);

		// Result from a screen opened with request code 10091 and result code 1009310; it sets the
		// nickname text from the "basic_info_str" extra.
		if (requestCode == 10091
				&& resultCode == 1009310) {
			if (data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					ninameStr = bundle.getString("basic_info_str");
					LogUtil.d("回退---ninameStr:" + ninameStr);
					this.tv_basic_niname.setText(ninameStr);
					if("未设置".equals(ninameStr)){
					}
					isUpdata=true;

				}

			}
		}
		// Only result code 16304410 with non-null extras triggers the reload; other results leave
		// the list unchanged.
		if (requestCode == 1118// 1118 添加返回
				&& resultCode == 16304410) {
			if (data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					String ninameStr = bundle.getString("basic_info_str");
					if("未设置".equals(ninameStr)){
					}
					isUpdata=true;
					// Reloads from the first page.
					currentPage = 1;
					getData("数据加载中,请稍后...");
				}

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The back key finishes with the same slide-out animation as the left button and reports the
	 * key as handled; other keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		int sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			if (sdkVersion > 5) {
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
			flag = true;

		} else {
			flag = super.onKeyDown(keyCode, event);

		}
		return flag;
	}


	@Override
	public void onLoad(PullableListView pullableListView) {
	}

	/**
	 * Binds CarIllegalDaiBEntity rows to car_illegallist_item views; the list it reads is replaced
	 * wholesale by changeData.
	 */
	public class PushMessageInfoAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<CarIllegalDaiBEntity>  poiInfos;

		public PushMessageInfoAdapter(
				Context context,
				ArrayList<CarIllegalDaiBEntity>  poiInfos) {

			this.context = context;
			this.poiInfos = poiInfos;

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
		 * Swaps the backing list reference and redraws, so later pages show the full accumulated
		 * cars list.
		 */
		public void changeData(ArrayList<CarIllegalDaiBEntity> list) {
			this.poiInfos = list;
			this.notifyDataSetChanged();
		}
		
		

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			LogUtil.d("adapter-\\\\\0");
			// Inflates and caches row views only when no recycled view is supplied.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.car_illegallist_item, null);
				holder.tv_illegal_content = (TextView) convertView
						.findViewById(R.id.tv_illegal_content);
				holder.tv_illegal_adress = (TextView) convertView
						.findViewById(R.id.tv_illegal_adress);
				holder.tv_illegal_time = (TextView) convertView
						.findViewById(R.id.tv_illegal_time);
				holder.tv_illegal_submit = (TextView) convertView
						.findViewById(R.id.tv_illegal_submit);
				holder.ll_point = (LinearLayout) convertView
						.findViewById(R.id.ll_point);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Text binding is wrapped in a try block, so an exception from the entity or
			// swichUseType leaves the row partly filled instead of failing getView.
			final CarIllegalDaiBEntity info = poiInfos.get(position);
			try {
				holder.tv_illegal_adress.setText("地址："+info.getAddress());
				holder.tv_illegal_time.setText("时间："+info.getCreatetime());
				holder.tv_illegal_content.setText(info.getCarnumber());
				holder.tv_illegal_submit.setVisibility(View.GONE);
				// The usage-type text is set even though the view is hidden on the line above.
				holder.tv_illegal_submit.setText(swichUseType(info.getUsertype()));
			} catch (Exception e) {
				e.printStackTrace();
			}



			// Captured per row so the click listener opens the item that was bound at this
			// position.
			final String thisAppidStr = info.getId();

			holder.ll_point.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
						isFromIntent=false;
						// Rows with a null or empty id do nothing on click; otherwise the id is
						// passed as "car_illagal_daiban_id".
						if(thisAppidStr!=null&&!"".equals(thisAppidStr)){
							int sdkVersion = Integer.valueOf(Build.VERSION.SDK);
							Intent intent=new Intent(getApplicationContext(),CarIllegalWriteActivity.class);
							intent.putExtra("car_illagal_daiban_id", thisAppidStr);
							startActivity(intent);
							if (sdkVersion > 5) {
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
	 * Loads a bitmap from a URL off the main thread and sets it on the given ImageView.
	 */
	private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {
		ImageView imageView;


		public DownLoadImage(ImageView image) {
			imageView = image;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			System.out.println("异步加载图片开始！");
			String url = urls[0];
			System.out.println(url);
			InputStream is = null;
			Bitmap tmpBitmap = null;
			try {
				is = new URL(url).openStream();
				// Any exception while opening or decoding the stream is logged, and null is
				// returned.
				tmpBitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.d("KK下载图片" + e.getMessage());
			}
			// Null is returned both on failure and when BitmapFactory cannot decode the stream.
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
			// The bitmap is wrapped in a BitmapDrawable using the activity's resources before it
			// is set.
			Drawable bd = new BitmapDrawable(res, result);
			imageView.setImageDrawable(bd);
			System.out.println("异步加载图片完成！");
		}
	}

	/**
	 * Maps "1" and "2" to their labels and any other value to an empty string; a null type throws,
	 * which getView's try block catches.
	 */
	private String swichUseType(String type){
		String thisTypeStr="";
		if (type.equals("1")) {
			thisTypeStr="营运";
		} else if (type.equals("2")) {
			thisTypeStr="非营运";
		}
		return thisTypeStr;
	}

}

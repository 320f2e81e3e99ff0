/*
 * Shows the stored messages of one type in a pull-to-refresh list and lets the user tick rows,
 * tick or untick all of them, and delete the ticked ones. Rows come from MessageDao on background
 * AsyncTasks in pages of twelve. Each task ends by posting a numeric code to the static handler,
 * which does the UI-thread work: build the adapter, append a page, reload, finish select-all, or
 * dismiss progress dialogs. The message list grows in step with parallel lists of row images,
 * createTime strings and mChecked flags, so the adapter can index all of them by row position. The
 * right title button's label doubles as the edit-mode state that getView reads to show or hide
 * each row's check column.
 */
package com.landalia.app.gps.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.db.MessageDao;
import com.landalia.app.gps.model.MessageEntity;
import com.landalia.app.gps.model.PushMessageInfo;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.service.CVPService;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.MyToast;
import com.landalia.app.gps.utils.ToastUtilNoRe;
import com.landalia.app.gps.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * onClick handles only btn_left. listener() first registers this activity on ll_m_select and
 * ll_m_delete, then replaces it with anonymous listeners.
 */
public class MessageInfoFireActivity extends BaseActivity implements OnClickListener, OnRefreshListener2<ListView> {

	private final String TAG = MessageInfoFireActivity.class.getSimpleName();

	// -----------获取传递值---------------

	private ArrayList<MessageEntity> messagetextInfo = null;
	/**
	 * Message type from the message_centre_type extra, -1 when absent. Every DAO count, page query
	 * and the unread-count call use it.
	 */
	private int thisTypeValue = -1;
	private String thisTitleStr = "";

	private LinearLayout loadLayout;
	private TextView loadInfo;

	private Intent intent;
	private Button btn_left;
	private Button btn_right;

	private TextView tv_title;
	private PullToRefreshListView lv_mymessage_list;
	private LinearLayout fa_mymessage_none;

	private LinearLayout ll_m_select;
	private LinearLayout ll_m_delete;
	private ImageView im_m_select;
	private ImageView im_m_delete;
	private TextView tv_m_select;
	private TextView tv_m_delete;
	private LinearLayout ll_monthbottomall;

	private FrameLayout fl_title_right;

	// 首次加载页
	private int currentPage = 1;
	// 每页条目数
	private static final int lineSize = 12;
	// 总记录条数
	private int allRecorders = 0;
	// 该类型消息的总条数
	private int pageSize = 1;
	/**
	 * Copy of the total count taken at each load. regetUpdata zeroes pageSize but leaves this
	 * value, so the loops that reset the per-row delete flags and setMChecked still cover every
	 * row of the last load.
	 */
	private int pageSizeSinal = 0;
	// 上拉是true，下来false
	private boolean isPullDown = false;
	/**
	 * Gate for reloads on pull-down: FinishRefresh reloads only when this is already 2, then sets
	 * it to 2. It starts at -99, so the first completed pull-down only arms it. regetUpdata puts
	 * it back to -99, so the pull-down after a reload only re-arms it.
	 */
	private int thisIsPullDown = -99;

	// 消息适配器
	PushMessageInfoAdapter hPushMessageInfoAdapter;
	// ----------------------------------------
	private Context mContext;
	boolean isComeFromNotifition = false;
	private NetHelp help;
	private NetImp imp;

	/**
	 * One entry per loaded row, added by onHomeResult and appendDate. The adapter keeps these same
	 * list objects, so entries added here reach it without a new adapter.
	 */
	ArrayList<ImageView> imageList;
	/**
	 * Holds the createTime of each row ticked by hand, or "" for an unticked row. Delete uses this
	 * list while select-all is off.
	 */
	ArrayList<String> stringChoseClickList;
	/**
	 * Delete uses this list while select-all is on. getView fills it for each bound row.
	 */
	ArrayList<String> stringAllChoseList;
	/**
	 * getView sets the createTime of every row it binds.
	 */
	ArrayList<String> strinDefClickList;

	// 单次请求得到的结果
	ArrayList<MessageEntity> result = null;
	private ArrayList<PushMessageInfo> PushMessageInfos;

	/**
	 * Static per-row tick state. getView reads it to restore checkboxes, select-all sets every
	 * entry, and setMChecked rebuilds it as all false.
	 */
	static List<Boolean> mChecked;
	/**
	 * Running count of ticked rows: +1 or -1 per checkbox click, and 0 or the row count after
	 * select-all.
	 */
	public static int fCount = 0;
	private List<String> array = new ArrayList<String>();
	/**
	 * Created in getData, which onCreate posts with a 500 ms delay.
	 */
	MessageDao dao;
	EditText et_netphone_nub, et_netphone_lev;
	EditText et_netphone_stata, et_netphone_gps, et_netphone_gprs;
	private List<String> selectid = new ArrayList<String>();
	public final static String PREFS_NAME = "com.rc.app.vts";
	/**
	 * Static target for the codes that the background tasks and the scroll listener post. It is
	 * created in onCreate before initView and listener().
	 */
	public static Handler handler;
	/**
	 * True while select-all is on. Only the handler flips it, after the select-all task ends. It
	 * decides which createTime list delete uses, and makes getView write "" into
	 * stringChoseAllList for rows unticked while it is on.
	 */
	private boolean isMulChoice = false;
	private StringBuffer sb;

	/**
	 * Reads the type and title extras, builds the handler, wires views and listeners, then
	 * schedules the first load 500 ms later on the handler.
	 */
	protected void onCreate(Bundle gavedInsanceState) {
		super.onCreate(gavedInsanceState);
		setContentView(R.layout.activity_inbox_messagetext);
		mContext = this;

		prDialogText = "数据加载中,请稍后...";
		help = new NetHelp(mContext);
		imp = new NetImp(mContext, help);

		// -----------获取传递值---------------
		intent = getIntent();
		thisTypeValue = intent.getIntExtra("message_centre_type", -1);
		thisTitleStr = intent.getStringExtra("message_centre_title");
		intent.getBooleanExtra("message_is_red", false);
		LogUtil.d("onCreate-intent.getBooleanExtra(message_is_red----");
		// Passes this screen's message type to the application-wide getNotReadCountModify as the
		// screen opens.
		TApplication.instance.textMessage.getNotReadCountModify(thisTypeValue);
		messagetextInfo = new ArrayList<MessageEntity>();
		LogUtil.d("onCreate-new ArrayList<MessageEntity>()----");
		// -----------------------------------
		handler = new Handler() {
			public void handleMessage(Message msg) {
				int what = msg.what;
				// ------------------------------------
				if ((what == 100997)) {
					// Sent by the scroll listener when the list comes to rest at its end.
					appendDate();
				}
				if ((what == 100999)) {
					// Sent after a pull-down once the gate is armed, and after a delete that
					// removed rows.
					regetUpdata();
				}
				if ((what == 1009910)) {
					if (pb1 != null) {
						pb1.dismiss();
					}
					if (pb2 != null) {
						pb2.dismiss();
					}
					thisLoop = 0;
				}
				if ((what == 1009913)) {
					LogUtil.d("onCreate-完成删除(-----------------xxxxx----whatTRUE---1-" + thisLoopE);
					if (pb3 != null) {
						pb3.dismiss();
					}
				}
				if ((what == 1009914)) {
					LogUtil.d("onCreate-完成删除(-----------------xxxxx----whatTRUE---2-" + thisLoopE);
					if (pb3 != null) {
						pb3.dismiss();
					}
				}
				// Select-all was on. The task has already cleared every mChecked entry, so this
				// restores the normal select icon and grey text, turns isMulChoice off, and
				// redraws so the checkboxes follow mChecked.
				if ((what == 1009911)) {
					thisLoopE = (Integer) msg.obj;
					LogUtil.d("onCreate-全选(-----------------xxxxx----全选数据TRUE---1-" + thisLoopE);
					im_m_select.setBackgroundResource(R.drawable.m_select);
					tv_m_select.setTextColor(Color.parseColor("#878687"));
					isMulChoice = false;
					for (int i = 0; i < 0; i++) {
						new PrefBiz(MessageInfoFireActivity.this).putBooleanInfo("pre_message_is_delete_" + i, false);// 正常状态
					}
					for (int i = 0; i < 0; i++) {
						hPushMessageInfoAdapter.getPagerImage().get(i).setBackgroundResource(R.drawable.m_select);
					}
					hPushMessageInfoAdapter.notifyDataSetChanged();
					if (pb != null) {
						pb.dismiss();
					}
					if (pb1 != null) {
						pb1.dismiss();
					}
					if (pb2 != null) {
						pb2.dismiss();
					}
					thisLoop = 0;
					thisLoopE = 0;
				}
				// Select-all was off. The task has set every mChecked entry, so this shows the
				// pressed icon and black text, turns isMulChoice on, and redraws.
				if ((what == 1009912)) {
					thisLoopE = (Integer) msg.obj;
					LogUtil.d("onCreate-全选(-----------------xxxxx----全选数据FALSE---1-" + thisLoopE);
					im_m_select.setBackgroundResource(R.drawable.m_select_press);
					tv_m_select.setTextColor(Color.parseColor("#000000"));
					isMulChoice = true;
					for (int i = 0; i < 0; i++) {
						new PrefBiz(MessageInfoFireActivity.this).putBooleanInfo("pre_message_is_delete_" + i, true);
					}
					for (int i = 0; i < 0; i++) {
						hPushMessageInfoAdapter.getPagerImage().get(i).setBackgroundResource(R.drawable.m_select_press);
					}
					hPushMessageInfoAdapter.notifyDataSetChanged();
					if (pb1 != null) {
						pb1.dismiss();
					}
					if (pb2 != null) {
						pb2.dismiss();
					}
					thisLoop = 0;
					thisLoopE = 0;

				}

				// -----------------------------------------------------------------
				if ((what == 100998)) {
					// getDataSql posts this code at the end of every load. A new adapter is built
					// over messagetextInfo and the lists that onHomeResult just replaced, which is
					// why regetUpdata can drop the old one.
					hPushMessageInfoAdapter = new PushMessageInfoAdapter(messagetextInfo, getApplicationContext(), imageList,
							stringChoseClickList, stringAllChoseList, strinDefClickList);
					lv_mymessage_list.setAdapter(hPushMessageInfoAdapter);

					if (pb != null) {
						pb.dismiss();
					}
				}
				// ------------------------------------
				if ((what == 1004)) {
					MyToast.showToast(getApplicationContext(), getResources().getString(R.string.data_parse_error), true, 0);
				}
				super.handleMessage(msg);
			}

		};
		// -----------------------------------
		initView();

		// BOTH allows pulling from the top and from the bottom. The listener below maps a top pull
		// to isPullDown false and a bottom pull to true.
		lv_mymessage_list.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);

		lv_mymessage_list.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isPullDown = false;
				new FinishRefresh().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				isPullDown = true;
				new FinishRefresh().execute();
			}
		});
		listener();
		// First load. It is posted on the handler 500 ms later, and dao stays null until getData
		// runs.
		handler.postDelayed(new Runnable() {
			public void run() {
				getData();
			}
		}, 500);
	}

	/**
	 * The right button's label starts as the delete label. The label check at the end therefore
	 * hides the bottom select and delete bar on entry.
	 */
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		ll_m_select = (LinearLayout) findViewById(R.id.ll_m_select);
		ll_m_delete = (LinearLayout) findViewById(R.id.ll_m_delete);
		im_m_select = (ImageView) findViewById(R.id.im_m_select);
		im_m_delete = (ImageView) findViewById(R.id.im_m_delete);
		tv_m_select = (TextView) findViewById(R.id.tv_m_select);
		tv_m_delete = (TextView) findViewById(R.id.tv_m_delete);
		ll_monthbottomall = (LinearLayout) findViewById(R.id.ll_monthbottomall);
		fl_title_right = (FrameLayout) findViewById(R.id.fl_title_right);

		// Alpha 00 makes the title background fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText(thisTitleStr);
		lv_mymessage_list = (PullToRefreshListView) findViewById(R.id.lv_mymessage_list);
		fa_mymessage_none = (LinearLayout) findViewById(R.id.fa_mymessage_none);

		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("删除");
		btn_right.setClickable(false);
		btn_right.setFocusable(false);
		// ----------------------------------------------------
		String thisBottonStr = btn_right.getText().toString().trim();
		if ("删除".equals(thisBottonStr)) {
			ll_monthbottomall.setVisibility(View.GONE);
		} else if ("关闭".equals(thisBottonStr)) {
			ll_monthbottomall.setVisibility(View.VISIBLE);
		}
	}

	private void listener() {
		ll_m_select.setOnClickListener(this);
		ll_m_delete.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		lv_mymessage_list.setRefreshing();
		LogUtil.d("door_info");
		LogUtil.d("----listener 1");
		// Toggles the right button's label between the delete label and the close label, and shows
		// or hides the bottom bar to match. notifyDataSetChanged makes getView re-read the label
		// and show or hide each row's check column.
		fl_title_right.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String thisBottonStr = btn_right.getText().toString().trim();
				if ("删除".equals(thisBottonStr)) {
					ll_monthbottomall.setVisibility(View.VISIBLE);
					btn_right.setText("关闭");
					if (hPushMessageInfoAdapter != null) {
						hPushMessageInfoAdapter.notifyDataSetChanged();
					}
				} else if ("关闭".equals(thisBottonStr)) {
					btn_right.setText("删除");
					ll_monthbottomall.setVisibility(View.GONE);
					if (hPushMessageInfoAdapter != null) {
						hPushMessageInfoAdapter.notifyDataSetChanged();
					}
				}
			}
		});

		// Counts this type's rows in the database and stops with a toast when there are none.
		// Otherwise it shows pb3 and starts the delete task, which picks its createTime list by
		// isMulChoice.
		ll_m_delete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int pushMessageInfoTextSize = dao.getCountByType(thisTypeValue);
				if (pushMessageInfoTextSize == 0) {
					ToastUtilNoRe.showToast(getApplicationContext(), "没有要删除的信息...");
					return;
				}
				pb3 = new CustomProgressDialog(MessageInfoFireActivity.this, "", R.anim.frame);
				pb3.show();
				pb3.setOnKeyListener(onKeyListener3);
				getDeleteDataAll(null);
			}
		});

		// Resets the loop counters and checks that rows exist. It shows pb when select-all is on
		// (about to be turned off) or pb2 when it is off. Handler code 1009911 dismisses pb and
		// code 1009912 dismisses pb2.
		ll_m_select.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				thisLoop = 0;
				thisLoopE = 0;
				int pushMessageInfoTextSize = dao.getCountByType(thisTypeValue);
				if (pushMessageInfoTextSize == 0) {
					ToastUtilNoRe.showToast(getApplicationContext(), "没有要全选的信息...");
					return;
				}
				if (isMulChoice) {
					pb = new CustomProgressDialog(MessageInfoFireActivity.this, "", R.anim.frame);
					pb.show();
					pb.setOnKeyListener(onKeyListener1);
				} else {
					pb2 = new CustomProgressDialog(MessageInfoFireActivity.this, "", R.anim.frame);
					pb2.show();
					pb2.setOnKeyListener(onKeyListener2);
				}
				getDataAllSecl(null);

			}
		});

		lv_mymessage_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.d("lv_mymessage_list");
				Bundle data = new Bundle();
				data.putString("name", "1212");
				LogUtil.d("setOnItemClickL:1");

			}
		});

		LogUtil.d("----listener 2-pageSize:" + pageSize);
		// onScroll stores lastItem as one past the last visible position. On coming to rest, a
		// next page is requested when lastItem is two more than the loaded count, for example 12
		// rows loaded and lastItem 14 request page 2.
		lv_mymessage_list.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				System.out.println("进入滚动界面了");
				if (scrollState == SCROLL_STATE_IDLE && lastItem - 2 == messagetextInfo.size()) {
					currentPage++;
					handler.obtainMessage(100997, "").sendToTarget();
				}
				// Shows the no-more-data toast when the visible end equals the total count for
				// this type.
				if (pageSize == lastItem) {
					MyToast.showToast(getApplicationContext(), "亲,下面没有更多数据了！", true, 0);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;

			}
		});
	}

	/**
	 * Asks for what is still missing: shengxi = total - loaded. With 30 in total and 24 loaded,
	 * shengxi is 6, which is under lineSize, so the DAO is asked for 6 rows of currentPage. With 0
	 * left it only shows a toast. Otherwise it asks for a full page of 12.
	 */
	private void appendDate() {
		int shengxi = pageSize - messagetextInfo.size();
		if (shengxi == 0) {
			MyToast.showToast(getApplicationContext(), "亲,下面没有更多数据了！", true, 0);
			return;
		}
		if (shengxi < lineSize) {
			result = null;
			result = dao.getAllItems(thisTypeValue, currentPage, shengxi);

			int i = shengxi - 1;
		} else {
			result = null;
			result = dao.getAllItems(thisTypeValue, currentPage, lineSize);

		}
		if (allRecorders == hPushMessageInfoAdapter.getCount()) {
		}

		for (MessageEntity info : result) {
			messagetextInfo.add(info);
		}
		// Adds one entry per fetched row to every parallel list, keeping them as long as the row
		// list so that getView's position lookups stay in range.
		for (int i = 0; i < result.size(); i++) {
			imageList.add(new ImageView(MessageInfoFireActivity.this));
			stringChoseClickList.add("");
			stringAllChoseList.add("");
			strinDefClickList.add("");
			mChecked.add(false);
		}

		// Hands the grown list to the adapter and redraws.
		hPushMessageInfoAdapter.changeData(messagetextInfo);
		hPushMessageInfoAdapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View view) {
		// Build.VERSION.SDK is the API level as a string. It is parsed here for the transition
		// check below.
		int version = Integer.valueOf(android.os.Build.VERSION.SDK);
		switch (view.getId()) {

		case R.id.btn_left:
			thisLoop = 0;
			thisLoopE = 0;

			if (pb != null) {
				pb.dismiss();
			}
			if (pb1 != null) {
				pb1.dismiss();
			}
			if (pb2 != null) {
				pb2.dismiss();
			}
			if (pb3 != null) {
				pb3.dismiss();
			}
			if (CVPService.instance != null) {
				isComeFromNotifition = CVPService.instance.isApplicationBroughtToBackground(getApplicationContext());
			}
			// Per-row delete flags are reset on a worker thread, so finish() runs without waiting
			// for one preference write per row.
			new Thread(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < pageSizeSinal; i++) {
						new PrefBiz(MessageInfoFireActivity.this).putBooleanInfo("pre_message_is_delete_" + i, false);// 正常状态
					}
				}
			}).start();
			setMChecked(pageSizeSinal);
			finish();
			// The slide-out animation is applied only on API levels above 5.
			if (Integer.valueOf(version) > 5) {
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
			break;
		default:
			break;
		}
	}

	private int lastItem;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back key does the same cleanup as btn_left, but writes the flags on the UI thread and skips
	 * the animation. Returning true consumes the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			for (int i = 0; i < pageSizeSinal; i++) {
				new PrefBiz(MessageInfoFireActivity.this).putBooleanInfo("pre_message_is_delete_" + i, false);// 正常状态
			}
			setMChecked(pageSizeSinal);

			if (pb != null) {
				pb.dismiss();
			}
			if (pb1 != null) {
				pb1.dismiss();
			}
			if (pb2 != null) {
				pb2.dismiss();
			}
			if (pb3 != null) {
				pb3.dismiss();
			}
			thisLoop = 0;
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Empties mChecked and refills it with tList false entries. For example, 30 gives 30 unticked
	 * rows and 0 leaves it empty.
	 */
	public void setMChecked(int tList) {
		if (mChecked != null) {
			mChecked.clear();
		}
		for (int i = 0; i < tList; i++) {
			mChecked.add(false);
		}
	}

	// -------------------------------------

	private void getData() {
		// getDataSql then runs the query off the UI thread.
		dao = new MessageDao(this);
		System.out.println("new MessageDa 测试");
		getDataSql(null);
	}

	/**
	 * Runs on getDataSql's background thread. The type's count goes into pageSize and
	 * pageSizeSinal, and a failing count keeps the previous values. A count of 0 shows the empty
	 * placeholder. Otherwise the first page of up to 12 rows for currentPage goes to onHomeResult.
	 */
	private void searchPushMessageInfo() {

		LogUtil.d("----searchPushMessageInfo 2");
		result = new ArrayList<MessageEntity>();

		// 获取该类型消息的总条数
		try {
			pageSize = dao.getCountByType(thisTypeValue);
			pageSizeSinal = pageSize;
		} catch (Exception e3) {
			e3.printStackTrace();
			LogUtil.d("//获取 总页数pageSize");
		}

		if (pageSize == 0) {
			// Runs on the UI thread because this method runs on a background thread.
			runOnUiThread(new Runnable() {
				public void run() {
					fa_mymessage_none.setVisibility(View.VISIBLE);
				}
			});
		} else {
			result = dao.getAllItems(thisTypeValue, currentPage, lineSize);
			// ------------------------------------------------------------
			if (result != null) {
				if (result.size() < 0) {

				}
			}
			onHomeResult(result);

		}

	}

	/**
	 * 处理查询到的消息列表
	 * 
	 * @param result
	 */
	public void onHomeResult(ArrayList<MessageEntity> result) {
		// Empties each parallel list and then replaces it with a new object, so the adapter built
		// afterward for code 100998 receives lists sized to this load only.
		if (imageList != null) {
			imageList.clear();
		}
		if (stringChoseClickList != null) {
			stringChoseClickList.clear();
		}
		if (strinDefClickList != null) {
			strinDefClickList.clear();
		}
		if (stringAllChoseList != null) {
			stringAllChoseList.clear();
		}
		if (mChecked != null) {
			mChecked.clear();
		}

		imageList = new ArrayList<ImageView>();
		stringChoseClickList = new ArrayList<String>();
		strinDefClickList = new ArrayList<String>();
		stringAllChoseList = new ArrayList<String>();
		LogUtil.d("onGetPoiResult:1 result:" + result.size());
		int dd = 0;
		mChecked = new ArrayList<Boolean>();

		// Appends only rows with non-null content to messagetextInfo. Each parallel list gets one
		// entry for every fetched row. regetUpdata empties messagetextInfo before a reload.
		if (result != null && dd != 1 && result.size() > 0) {
			LogUtil.d("onGetPoiResult:2");
			if (result != null) {
				for (MessageEntity info : result) {
					if (info.content != null) {
						messagetextInfo.add(info);
					}
				}

				// -----------------------------------------
				LogUtil.d("onCreate-new Thread(-----------------xxxx----0---6-");

				for (int i = 0; i < result.size(); i++) {
					imageList.add(new ImageView(MessageInfoFireActivity.this));
					stringChoseClickList.add("");
					stringAllChoseList.add("");
					strinDefClickList.add("");
					mChecked.add(false);
				}
				LogUtil.d("onCreate-new Thread(-----------------xxxxx----0---7-");

			}
		} else {
			// No rows: the list is hidden.
			lv_mymessage_list.setVisibility(View.INVISIBLE);
		}

	}

	// -----------------------------------------

	class ViewHolder {
		TextView tv_message_content, tv_message_time;
		CheckBox checkBox;
		LinearLayout ll_check;
	}

	/**
	 * Stores the list references passed in rather than copies. getView indexes poiInfos and every
	 * parallel list by position, so each of them needs at least getCount() entries.
	 */
	public class PushMessageInfoAdapter extends BaseAdapter {
		List<ImageView> imageList = new ArrayList<ImageView>();
		private ArrayList<MessageEntity> poiInfos;

		private Context context;

		private ArrayList<ImageView> imageViewLi;
		private ArrayList<String> stringChoseClickList;
		private ArrayList<String> stringChoseAllList;
		private ArrayList<String> stringDefAllList;

		private HashMap<Integer, View> mView;

		public HashMap<Integer, Boolean> ischeck;
		public HashMap<Integer, Integer> visiblecheck;

		public PushMessageInfoAdapter(ArrayList<MessageEntity> poiInfos, Context context, ArrayList<ImageView> imageViewLi,
				ArrayList<String> stringChoseClickList, ArrayList<String> stringChoseAllList, ArrayList<String> stringDefAllList) {
			this.poiInfos = poiInfos;
			this.context = context;
			this.imageViewLi = imageViewLi;
			this.stringChoseClickList = stringChoseClickList;
			this.stringChoseAllList = stringChoseAllList;
			this.stringDefAllList = stringDefAllList;
		}

		private ImageView backView(int position, ImageView v) {
			return v;
		}

		public ArrayList<ImageView> getPagerImage() {
			return imageViewLi;
		}

		public ArrayList<String> getCreateTimeDefAll() {
			return stringDefAllList;
		}

		public ArrayList<String> getCreateTimeChoseAll() {
			return stringChoseAllList;
		}

		public ArrayList<String> getCreateTimeChose() {
			return stringChoseClickList;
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

		/** 修改内容 */
		public void changeData(ArrayList<MessageEntity> poiInfos) {
			// Points the adapter at the given list and redraws.
			this.poiInfos = poiInfos;
			notifyDataSetChanged();
		}

		/**
		 * Reuses row views through the ViewHolder kept in the view's tag, then binds text and
		 * selection state from the lists at this position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LogUtil.d("adapter-\\\\\0");
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_inbox_message_item, null);
				holder.tv_message_content = (TextView) convertView.findViewById(R.id.tv_message_content);
				holder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
				holder.ll_check = (LinearLayout) convertView.findViewById(R.id.ll_check);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checboxx);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final MessageEntity info = poiInfos.get(position);
			holder.tv_message_content.setText(info.content);
			holder.tv_message_time.setText(info.createTime);

			new PrefBiz(context).getBooleanInfo("pre_message_is_delete_" + position, false);// 正常状态

			// stringChoseAllList gets the createTime of every row that has been bound, except a
			// row unchecked after select-all. A delete after select-all therefore covers only rows
			// that have been displayed at least once.
			stringDefAllList.set(position, info.getCreateTime());
			stringChoseAllList.set(position, isMulChoice && !mChecked.get(position) ? "" : info.getCreateTime());

			// The right button's label acts as the edit-mode flag: the close label means edit
			// mode, and the check column is shown.
			String thisBottonStr = btn_right.getText().toString().trim();
			if ("删除".equals(thisBottonStr)) {
				holder.ll_check.setVisibility(View.INVISIBLE);
			} else if ("关闭".equals(thisBottonStr)) {
				holder.ll_check.setVisibility(View.VISIBLE);
			}

			// A new listener is set on every bind so that it captures this row's position and
			// entity. A click toggles the box before onClick runs, so isChecked() already gives
			// the new state.
			holder.checkBox.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					if (cb.isChecked()) {
						fCount = fCount + 1;
						mChecked.set(position, true);
						imageViewLi.get(position).setBackgroundResource(R.drawable.m_select_press);
						new PrefBiz(context).putBooleanInfo("pre_message_is_delete_" + position, true);// 删除状态
						stringChoseClickList.set(position, info.getCreateTime());
						stringChoseAllList.set(position, info.getCreateTime());
					} else {
						fCount = fCount - 1;
						mChecked.set(position, false);
						imageViewLi.get(position).setBackgroundResource(R.drawable.m_select);
						stringChoseClickList.set(position, "");
						stringChoseAllList.set(position, "");
					}
				}
			});

			// Set after the listener is attached. setChecked does not call OnClickListener, so
			// restoring a recycled row's state leaves the lists and fCount alone.
			holder.checkBox.setChecked(mChecked.get(position));

			return convertView;
		}

	}

	// 延时结束下拉/上拉刷新
	private class FinishRefresh extends AsyncTask<Void, Void, ArrayList<PushMessageInfo>> {

		/**
		 * Waits 500 ms so the refresh indicator stays visible briefly. There is no result.
		 */
		protected ArrayList<PushMessageInfo> doInBackground(Void... params) {
			Log.e("MessageInfoFireActivity", "FinishRefresh-1");
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<PushMessageInfo> result) {

			LogUtil.d("FinishRefresh-2");
			// Ends the indicator. A pull-up with every row already loaded gets a toast. A
			// pull-down reloads only when thisIsPullDown was already 2.
			lv_mymessage_list.onRefreshComplete();
			if (messagetextInfo.size() == pageSize) {
				if (isPullDown) {
					MyToast.showToast(getApplicationContext(), "亲，下面没有更多数据了", true, 0);
				}
			}

			if (!isPullDown) {
				if (thisIsPullDown == 2) {
					handler.obtainMessage(100999, "").sendToTarget();
				}
			}
			thisIsPullDown = 2;
			super.onPostExecute(result);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Runs the same delayed completion as the list's own pull-up listener.
		boolean onLoad = false;
		initData(onLoad);
	}

	private void initData(boolean paramBoolean) {
		new FinishRefresh().execute();
	}

	// -----------刷新------------------------------------------------------

	private void regetUpdata() {
		// Resets the selection to off, empties the row lists and drops the adapter. It then clears
		// the per-row flags, resets paging to page 1, and reloads through getDataSql. The load's
		// code 100998 installs a fresh adapter.
		setMChecked(pageSizeSinal);
		im_m_select.setBackgroundResource(R.drawable.m_select);
		tv_m_select.setTextColor(Color.parseColor("#878687"));
		isMulChoice = false;
		prDialogText = "正在刷新,请稍后...";
		try {
			if (result != null) {
				result.clear();
				result = null;
			}
			if (messagetextInfo != null) {
				messagetextInfo.clear();
				messagetextInfo = null;
				messagetextInfo = new ArrayList<MessageEntity>();
			}
			// Redraws before dropping the adapter. The old adapter still points at the list
			// cleared above, so the screen shows no rows until the new adapter arrives.
			if (hPushMessageInfoAdapter != null) {
				hPushMessageInfoAdapter.notifyDataSetChanged();
				hPushMessageInfoAdapter = null;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < pageSizeSinal; i++) {
						new PrefBiz(MessageInfoFireActivity.this).putBooleanInfo("pre_message_is_delete_" + i, false);// 正常状态
					}
				}
			}).start();

			// Zeroes pageSize but not pageSizeSinal, so the flag-reset loops keep the last row
			// count.
			allRecorders = 0;
			pageSize = 0;
			currentPage = 1;
			isPullDown = false;
			thisIsPullDown = -99;
			getDataSql(null);
		} catch (Exception e) {
			e.printStackTrace();
			if (pb != null) {
				pb.cancel();
			}
			Log.e(TAG, "regetUpdata----------------e:" + e);
		}

	}

	// 字体大小屏蔽设置
	@Override
	public Resources getResources() {
		// Applies a default Configuration, which has a font scale of 1, on each call. Text sizes
		// therefore ignore the system font setting.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/**
	 * onPostExecute posts 100998 whatever doInBackground returned, so the adapter is rebuilt even
	 * when the load threw or found nothing.
	 */
	public void getDataSql(String[] paramsArr) {
		new AsyncTask<String, Void, JSONObject>() {
			private JSONObject obj;

			@Override
			protected JSONObject doInBackground(String... params) {
				LogUtil.d("onCreate-new Thread(-----------------xxxxx----0---1-");
				try {

					searchPushMessageInfo();

				} catch (Exception e) {
					e.printStackTrace();
					if (pb != null) {
						pb.dismiss();
					}
					return null;
				}
				LogUtil.d("onCreate-new Thread(-----------------xxxxx----0---2-");

				return obj;
			}
			@Override
			protected void onPostExecute(JSONObject result) {
				handler.obtainMessage(100998, "").sendToTarget();

			}

		}.execute(paramsArr);
	}

	/**
	 * thisLoop holds the row count seen by the select-all task and thisLoopE the copy the handler
	 * receives. Both are zeroed when the task finishes or a dialog is backed out of.
	 */
	int thisLoop = 0;
	int thisLoopE = 0;
	/**
	 * Size of the createTime list handed to the last delete.
	 */
	private int deleteDataLoop;

	private OnKeyListener onKeyListener = new OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pb != null) {
					pb.dismiss();
				}
				if (pb1 != null) {
					pb1.dismiss();
				}
				if (pb2 != null) {
					pb2.dismiss();
				}
				if (pb3 != null) {
					pb3.dismiss();
				}
			}
			return false;
		}
	};

	// ---全选-------------------------------------------------------------------------
	private OnKeyListener onKeyListener1 = new OnKeyListener() {
		// Back key on pb dismisses every dialog and zeroes thisLoop. Returning false leaves the
		// key to the dialog's own handling.
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pb != null) {
					pb.dismiss();
				}
				if (pb1 != null) {
					pb1.dismiss();
				}
				if (pb2 != null) {
					pb2.dismiss();
				}
				if (pb3 != null) {
					pb3.dismiss();
				}
				thisLoop = 0;
			}
			return false;
		}
	};

	// ---全选-------------------------------------------------------------------------
	private OnKeyListener onKeyListener2 = new OnKeyListener() {
		// Same as onKeyListener1, attached to pb2 when select-all is being turned on.
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pb != null) {
					pb.dismiss();
				}
				if (pb1 != null) {
					pb1.dismiss();
				}
				if (pb2 != null) {
					pb2.dismiss();
				}
				if (pb3 != null) {
					pb3.dismiss();
				}
				thisLoop = 0;
			}
			return false;
		}
	};
	/**
	 * pb shows while select-all is being turned off, pb2 while it is being turned on, and pb3
	 * during a delete.
	 */
	ProgressDialog pb;
	ProgressDialog pb1;
	ProgressDialog pb2;
	ProgressDialog pb3;
	String prDialogText;

	// ---删除全部数据-------------------------------------------------------------------------
	private OnKeyListener onKeyListener3 = new OnKeyListener() {
		// Back key on pb3 dismisses every dialog but leaves the loop counters alone. Returning
		// false leaves the key to the dialog.
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pb != null) {
					pb.dismiss();
				}
				if (pb1 != null) {
					pb1.dismiss();
				}
				if (pb2 != null) {
					pb2.dismiss();
				}
				if (pb3 != null) {
					pb3.dismiss();
				}
			}
			return false;
		}
	};

	/**
	 * In the background, every mChecked entry becomes the opposite of isMulChoice, and fCount
	 * becomes 0 or the row count. The adapter's image-list size is returned, or 0 if the loop
	 * throws. For example, with 24 rows loaded and select-all off, all 24 become true, fCount
	 * becomes 24, and 1009912 is posted carrying 24.
	 */
	public void getDataAllSecl(String[] paramsArr) {
		new AsyncTask<String, Void, Integer>() {
			private int obj;

			@Override
			protected Integer doInBackground(String... params) {
				Log.e(TAG, "onCreate-全选(-----------------xxxxx----0---1-" + isMulChoice);
				// 得到DATA数据长度
				thisLoop = hPushMessageInfoAdapter.getPagerImage().size();
				obj = thisLoop;
				Log.e(TAG, "onCreate-全选(-----------------xxxxx-thisLoop 全选for size---0---1-" + thisLoop);
				try {
					if (isMulChoice) {
						for (int i = 0; i < mChecked.size(); i++) {
							mChecked.set(i, false);
						}
						fCount = 0;
					} else {
						for (int i = 0; i < mChecked.size(); i++) {
							mChecked.set(i, true);
						}
						fCount = mChecked.size();
					}
				} catch (Exception e) {
					e.printStackTrace();
					return 0;
				}
				LogUtil.d("onCreate-全选(-----------------xxxxx----0---2-");
				return obj;
			}
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				// 完成循环后给出提示
				if (isMulChoice) {
					// Select-all was on, so code 1009911 turns it off. The handler flips
					// isMulChoice only after the flags are set.
					handler.obtainMessage(1009911, result).sendToTarget();
				} else {
					handler.obtainMessage(1009912, result).sendToTarget();
				}
			}

		}.execute(paramsArr);
	}

	public void getDeleteDataAll(String[] paramsArr) {
		new AsyncTask<String, Void, Integer>() {
			// Stays -999 when deleteAllList throws, which onPostExecute reports as a failure.
			private int obj = -999;

			@Override
			protected Integer doInBackground(String... params) {
				LogUtil.d("onCreate-/删除数据(-----------------xxxxx----0---1-" + isMulChoice);
				try {
					// With select-all on, rows are deleted by the createTimes of every bound row
					// not unticked afterwards. Otherwise only rows ticked by hand are deleted.
					// Blank entries are passed along with the rest.
					if (isMulChoice) {// 全删
						deleteDataLoop = hPushMessageInfoAdapter.getCreateTimeChoseAll().size();
						obj = dao.deleteAllList(hPushMessageInfoAdapter.getCreateTimeChoseAll());
					} else {// 单删
						deleteDataLoop = hPushMessageInfoAdapter.getCreateTimeChose().size();
						obj = dao.deleteAllList(hPushMessageInfoAdapter.getCreateTimeChose());
					}
				} catch (Exception e) {
					e.printStackTrace();
					return obj;
				}
				LogUtil.d("onCreate-删除数据(-----------------xxxxx----0---2-");
				return obj;
			}
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				LogUtil.d("onCreate-删除数据(-----------------xxxxx----0---3-");
				if (pb3 != null) {
					pb3.dismiss();
				}
				// -999 shows the failure toast and 0 shows the Constants.DELETEALLLIST toast. Any
				// other count confirms the delete and posts 100999, which reloads the list and
				// clears the selection.
				if (result.intValue() == -999) {
					ToastUtilNoRe.showToast(getApplicationContext(), "删除失败...");
				} else {
					if (result.intValue() == 0) {
						ToastUtilNoRe.showToast(getApplicationContext(), Constants.DELETEALLLIST);
					} else {
						ToastUtilNoRe.showToast(getApplicationContext(), "已删除...");
						LogUtil.d("onCreate-删除数据(-----------------xxxxx----0---4-");
						handler.obtainMessage(100999, "").sendToTarget();
					}
				}

			}
		}.execute(paramsArr);
	}

}

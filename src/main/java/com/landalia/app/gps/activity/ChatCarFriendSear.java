/*
 * Shows a paged, pull-to-refresh list of users who match a search term passed in the starting
 * intent, loading 12 rows per page through NetImp. Each request reports back to the handler built
 * in onCreate, which appends the page to messagetextInfo, takes the server's total count into
 * pageSize and feeds the PushMessageInfoAdapter. Scrolling to the end raises currentPage and lets
 * appendDate fetch the next page. Every pull-down after the first completed refresh runs
 * regetUpdata, which resets all paging state and reloads page one. Tapping a row opens that user's
 * detail screen.
 */
package com.landalia.app.gps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.model.ChatSearFriend;
import com.landalia.app.gps.model.PushMessageInfo;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.MyToast;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.ToastUtilNoRe;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 车友搜索
 */
public class ChatCarFriendSear extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
	private static final String TAG = "ChatCarFriendSear";
	Button btn_left;
	/** 标题 */
	private TextView tv_title;
	private String thisTitleStr = "";
	private String message_parameter_title = "";
	private Intent intent;
	private PullToRefreshListView lv_mymessage_list;
	/**
	 * All rows loaded so far across pages; the adapter holds this same list object, so appended
	 * rows show after notifyDataSetChanged.
	 */
	private ArrayList<ChatSearFriend> messagetextInfo = null;
	/** 当前页 */
	private int currentPage = 1;
	/** 总条数 */
	private int allRecorders = 0;
	/** 数据总条数 */
	private int pageSize = 1;
	/** 服务端返回的总条数 */
	private int pageSizeSinal = 0;
	PushMessageInfoAdapter hPushMessageInfoAdapter;
	private Handler handler;
	private NetHelp help;
	private NetImp imp;
	/**
	 * Kept between requests so appendDate can change only the page entry; getData must have filled
	 * it before appendDate runs.
	 */
	String[] paramsFriendArr;
	DisplayImageOptions options;

	private LinearLayout ll_chatcarf_private;
	private LinearLayout ll_chatcarf_groups;
	private ImageView iv_chatcarf_privater;
	private ImageView iv_chatcarf_groupsr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");
		try {
			setContentView(R.layout.chat_carfriend_search);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "R.layout");
		}
		intent = getIntent();
		thisTitleStr = intent.getStringExtra("message_centre_title");
		message_parameter_title = intent.getStringExtra("message_parameter_title");
		messagetextInfo = new ArrayList<ChatSearFriend>();
		help = new NetHelp(ChatCarFriendSear.this);
		imp = new NetImp(ChatCarFriendSear.this, help);
		// Stub logo while loading, ic_empty for an empty or failed URI; RGB_565 uses two bytes per
		// pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.love_car_logo)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		Log.e(TAG, "onCreate1");
		// Created on the main thread, so its cases may touch views: 100940 carries a page of rows
		// in msg.obj, 100997 asks for the next page, and 1002 to 1004 show error toasts.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 100940:
					result = (ArrayList<ChatSearFriend>) msg.obj;
					// An empty page after earlier pages just stops; the empty-state view replaces
					// the list only when nothing has been loaded at all.
					if (result == null || result.size() == 0) {
						if (messagetextInfo.size() == 0) {
							fa_mymessage_none.setVisibility(View.VISIBLE);
							lv_mymessage_list.setVisibility(View.GONE);
						}
						return;
					}
					// The total is read from the first row of the page only.
					String getTotalCountStr = result.get(0).getTotalCount();
					for(ChatSearFriend info : result){
						messagetextInfo.add(info);
					}
					// An empty or non-numeric total leaves pageSize at its previous value, which
					// is 1 before the first response.
					if (!"".equals(getTotalCountStr)) {
						try {
							pageSizeSinal = Integer.parseInt(getTotalCountStr);
							pageSize = pageSizeSinal;
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					// The first page creates the adapter over the whole list reversed, so rows
					// appear in the opposite order to the server's.
					if(firstTime){
						firstTime= false;
						ArrayList<PushMessageInfo> messagetextInfoPager = new ArrayList<PushMessageInfo>();
						Collections.reverse(messagetextInfo);
						hPushMessageInfoAdapter = new PushMessageInfoAdapter(messagetextInfo, getApplicationContext(),
								imageLoader,null,null,null);
						lv_mymessage_list.setAdapter(hPushMessageInfoAdapter);
					}else{
						// Later pages reverse only the newly appended block, so pages keep their
						// load order but each is flipped: [c,b,a] plus a page [d,e] becomes
						// [c,b,a,e,d].
						Collections.reverse(messagetextInfo.subList(messagetextInfo.size() - result.size(), messagetextInfo.size()));
						hPushMessageInfoAdapter.changeData(messagetextInfo);
						hPushMessageInfoAdapter.notifyDataSetChanged();
					}
					isGoing = true;
					fa_mymessage_none.setVisibility(View.GONE);
					lv_mymessage_list.setVisibility(View.VISIBLE);
					break;
				case 100997:
					appendDate();
					break;
				// 错误提示
				case 1002:
					String stre = msg.getData().getString("message");
					ToastUtil.showToast(ChatCarFriendSear.this, stre);
					break;
				case 1003:
					ToastUtil.showToast(ChatCarFriendSear.this,
							getResources().getString(	R.string.connected_error));
					break;
				case 1004:
					ToastUtil.showToast(ChatCarFriendSear.this,
							getResources().getString(	R.string.data_parse_error));
					break;
				default:
					break;
				}
			}
		};
		setView();
		addListeners();
		// Page one is requested 500 ms after the views and listeners are ready.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getData("数据加载中,请稍后...");
			}
		}, 500);
	}

	/**
	 * 请求数据
	 * 
	 * @param message
	 *            提示信息
	 * 
	 */
	private void getData(String message) {
		// The empty-state view shows while the request runs; the handler hides it once a non-empty
		// page arrives.
		fa_mymessage_none.setVisibility(View.VISIBLE);
		// Order is search term, page number, rows per page.
		paramsFriendArr= new String[] {
				String.valueOf(message_parameter_title),
				String.valueOf(currentPage),// 当前页
				String.valueOf(lineSize) };// 每页显示多少条数据
		imp.getChatSearchlistInfo(paramsFriendArr, handler);
	}

	/** 初始化View */
	private void setView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.btn_left);

		lv_mymessage_list = (PullToRefreshListView) findViewById(R.id.lv_mymessage_list);
		fa_mymessage_none = (LinearLayout) findViewById(R.id.fa_mymessage_none);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText(thisTitleStr);
	}

	/** 设置监听器 */
	private void addListeners() {
		btn_left.setOnClickListener(this);
		//在开始时，主动开始刷新。
		lv_mymessage_list.setRefreshing();
		lv_mymessage_list.setMode(PullToRefreshBase.Mode.BOTH);
		// These anonymous callbacks, not the activity's own onPull methods, receive the list's
		// refresh events; pull-up sets isPullDown true and pull-down sets it false before
		// FinishRefresh reads it.
		lv_mymessage_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isPullDown = false;
				new FinishRefresh().execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isPullDown = true;
				new FinishRefresh().execute();
			}
		});
		LogUtil.d("door_info");
		onPullDownToRefresh(null);
		LogUtil.d("----listener 1");
		lv_mymessage_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			// 滚动状态改变时调用
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				System.out.println("进入滚动界面了");
				// 停止滚动且滚到底部时加载下一页
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& (lastItem - 2)== messagetextInfo.size()) {
					currentPage++;
					handler.obtainMessage(100997,"").sendToTarget();
				}
				if (pageSize == lastItem) {
					MyToast.showToast(getApplicationContext(),
							"亲,下面没有更多数据了！", true, 0);
				}
			}

			@Override
			// 滚动时调用
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// One past the last visible position: first visible 10 with 4 visible gives 14.
				lastItem = firstVisibleItem + visibleItemCount;
			}
		});
	}

	/** 追加数据 */
	private void appendDate() {
		// Rows left equals server total minus rows loaded; a total of 30 with 24 loaded leaves 6,
		// so the page already raised by the scroll listener is requested, while zero only shows
		// the toast.
		int shengxi = pageSize - messagetextInfo.size();
		if (shengxi == 0) {// 已经没有剩余数据了
			MyToast.showToast(getApplicationContext(), "亲,下面没有更多数据了！",
					true, 0);
		}else{
			// Only the page entry changes; search term and page size stay as getData set them.
			paramsFriendArr[1] = String.valueOf(currentPage);
			imp.getChatSearchlistInfo(paramsFriendArr, handler);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_chatcarf_private:
			Intent intentPrivat = new Intent(getApplicationContext(),ChatCarFriendZoonPrivate.class);
			intentPrivat.putExtra("message_centre_title", "车友" );
			startActivity(intentPrivat);
			break;
		case R.id.ll_chatcarf_groups:
			ToastUtilNoRe.showToast(this, "功能开发中..." );
			break;

		// The back button closes the screen.
		case R.id.btn_left:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		initData(false);
	}

	private void initData(boolean paramBoolean) {
		new FinishRefresh().execute();
	}

	/** 滚动时最后可见项的位置 */
	private int lastItem;
	// 空页面
	private LinearLayout fa_mymessage_none;
	boolean isGoing = false;

	/**
	 * Pauses 500 ms off the main thread and returns null; onPostExecute, on the main thread, ends
	 * the refresh animation and decides whether to reload.
	 */
	private class FinishRefresh extends
			AsyncTask<Void, Void, ArrayList<PushMessageInfo>> {
		@Override
		protected ArrayList<PushMessageInfo> doInBackground(Void... params) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			ArrayList<PushMessageInfo> HBoxNewsIssueDatai = null;
			return HBoxNewsIssueDatai;
		}

		@Override
		protected void onPostExecute(ArrayList<PushMessageInfo> result) {
			lv_mymessage_list.onRefreshComplete();
			// A pull-up with loaded rows equal to the server total only shows the toast.
			if (messagetextInfo.size() == pageSize && isPullDown) {
				MyToast.showToast(ChatCarFriendSear.this.getApplicationContext(), "亲,下面没有更多数据了！", true, 0);
			}
			if (!isPullDown) {
				// thisIsPullDown starts at -99 and becomes 2 at the end of each completion, and
				// the assignment below also overwrites regetUpdata's reset to -99, so only the
				// very first completed refresh skips the reload.
				if (thisIsPullDown == 2) {
					regetUpdata();
				}
			}
			thisIsPullDown = 2;
			super.onPostExecute(result);
		}
	}
	/** 是否第一次加载页面 */
	private boolean firstTime = true;
	private boolean isPullDown = false;
	private int thisIsPullDown = -99;

	/** 下拉重新更新数据 */
	private void regetUpdata() {
		try {
			firstTime = true;
			if (result != null) {
				// result is the last page the handler received.
				result.clear();
				result = null;
			}
			if (messagetextInfo != null) {
				// The old adapter still refers to the cleared list, so the notify below shows an
				// empty list until the next response, with firstTime true, builds a new adapter.
				messagetextInfo.clear();
				messagetextInfo = null;
				messagetextInfo = new ArrayList<ChatSearFriend>();
			}
			if (hPushMessageInfoAdapter != null) {
				hPushMessageInfoAdapter.notifyDataSetChanged();
				hPushMessageInfoAdapter = null;
			}
			allRecorders = 0;
			// pageSize stays 0 until a response brings a total, and currentPage 1 makes getData
			// rebuild the parameters for page one.
			pageSize = 0;
			firstTime = true;
			currentPage = 1;
			isPullDown = false;
			thisIsPullDown = -99;
			getData("数据刷新中.请稍后...");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * Rows requested per page.
	 */
	private static final int lineSize = 12;
	ArrayList<ChatSearFriend> result = null;
	private ArrayList<PushMessageInfo> PushMessageInfos = null;

	class ViewHolder {
		LinearLayout ll_point;
		ImageView iv_chat_search_pahturl;
		TextView tv_chat_search_usernumber;
		TextView tv_chat_search_ninumber;
	}

	/**
	 * Works directly on the list reference it is given; of the constructor arguments only the
	 * list, context and image loader are stored.
	 */
	public class PushMessageInfoAdapter extends BaseAdapter {
		private ArrayList<ChatSearFriend> poiInfos;
		private ArrayList<ImageView> imageViewLi;
		private HashMap<Integer, View> mView;
		private ArrayList<String> stringDefAllList;
		private ArrayList<String> stringChoseAllList;
		private ArrayList<String> stringChoseClickList;
		private Context context;
		List<ImageView> imageList = new ArrayList<ImageView>(); 
		private ImageLoader imageLoader;

		public HashMap<Integer, Integer> visiblecheck;
		public HashMap<Integer, Boolean> ischeck;

		private ImageView backView(int pager,ImageView image){
			return image;
		}
		
		public ArrayList<ImageView> getPagerImage(){
			return imageViewLi;
		}
		public ArrayList<String> getCreateTimeDefAll(){
			return stringDefAllList;
		}
		public ArrayList<String> getCreateTimeChoseAll(){
			return stringChoseAllList;
		}
		
		public ArrayList<String> getCreateTimeChose(){
			return stringChoseClickList;
		}
		
		public PushMessageInfoAdapter(ArrayList<ChatSearFriend> poiInfos,
				Context context, ImageLoader imageLoader,ArrayList<String> stringChoseClickList,
				ArrayList<String> stringChoseAllList,ArrayList<String> stringDefAllList) {
			super();
			this.poiInfos = poiInfos;
			this.context = context;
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
		 * Swaps the list reference and refreshes the rows.
		 */
		public void changeData(ArrayList<ChatSearFriend> poiInfos) {
			this.poiInfos = poiInfos;
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row inflates its views once and keeps them in a ViewHolder tag; recycled rows
			// reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.chat_search_item, null);
				holder.iv_chat_search_pahturl = (ImageView) convertView.findViewById(R.id.iv_chat_search_pahturl);
				holder.tv_chat_search_usernumber = (TextView) convertView.findViewById(R.id.tv_chat_search_usernumber);
				holder.tv_chat_search_ninumber = (TextView) convertView.findViewById(R.id.tv_chat_search_ninumber);
				holder.ll_point = (LinearLayout) convertView.findViewById(R.id.ll_point);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ChatSearFriend info = poiInfos.get(position);
			// Empty values clear the text so a recycled row does not keep the previous user's
			// phone number or nickname.
			if (!"".equals(info.getLoginname())) {
				holder.tv_chat_search_usernumber.setText("手机号："+info.getLoginname());
			} else {
				holder.tv_chat_search_usernumber.setText("");
			}
			if (!"".equals(info.getNickname())) {
				holder.tv_chat_search_ninumber.setText("昵    称："+info.getNickname());
			} else {
				holder.tv_chat_search_ninumber.setText("");
			}
			// An empty path still calls displayImage with "", so the options' empty-URI image
			// replaces any picture left from a recycled row.
			if (!"".equals(info.getPicpath().toString().trim())) {// 加载网络图片
				String urlStr = info.getPicpath();
				imageLoader.displayImage(urlStr, holder.iv_chat_search_pahturl, options);
			} else {
				imageLoader.displayImage("", holder.iv_chat_search_pahturl, options);
			}
			// The listener reads poiInfos at click time, so after changeData it uses the current
			// list at that position, passing nickname, id, a title and fromwhere false to the
			// details screen.
			holder.ll_point.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intentPrivat = new Intent(getApplicationContext(),ChatCarFriendZoonDetails.class);
					intentPrivat.putExtra("message_centre_nic", poiInfos.get(position).getNickname());
					intentPrivat.putExtra("message_centre_title", "朋友详情" );
					intentPrivat.putExtra("message_parameter_id", poiInfos.get(position).getId() );
					intentPrivat.putExtra("message_parameter_fromwhere", false );
					startActivity(intentPrivat);
				}
			});
			return convertView;
		}
	}
}

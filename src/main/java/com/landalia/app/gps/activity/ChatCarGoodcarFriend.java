/*
 * Shows a paged list of friend records for the user id stored in preferences, fetched through
 * NetImp with each result posted back to a Handler. onCreate binds views and listeners and
 * requests page 1 after 500 ms. Each page arrives as message 100946, is appended to
 * messagetextInfo (the list the adapter holds) and its new block is reversed. Scrolling to the end
 * raises currentPage and posts 100997, which requests another page unless the stored total is
 * reached. A pull-down after the first refresh clears paging state and reloads, and a long press
 * on a row confirms, removes the XMPP roster entry, then asks the server to delete the friendship.
 */
package com.landalia.app.gps.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.bll.PrefBiz;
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

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;

/**
 * 车友交友
 */
public class ChatCarGoodcarFriend extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private final static String TAG = "ChatCarGoodcarFriend";
	
	private PullToRefreshListView lv_mymessage_list;
	private LinearLayout fa_mymessage_none;
	private TextView tv_title;
	Button btn_left;
	private LinearLayout ll_chatcarf_private,ll_chatcarf_groups;
	private ImageView iv_chatcarf_privater,iv_chatcarf_groupsr;
	/**
	 * 当前标题
	 */
	private String thisTitleStr = "";
	/**
	 * 标题值参数
	 */
	private String message_parameter_title = "";

	private Intent intent;
	private String userid = "";
	private String username = "";
	/**
	 * Rows from every loaded page, in display order. The adapter built for the first page holds
	 * this same object, which is why regetUpdata swaps in a new list rather than reusing it.
	 */
	private ArrayList<ChatSearFriend> messagetextInfo = null;
	private NetHelp help;
	private NetImp imp;
	
	/**
	 * 1-based page number sent as the second request parameter; raised by the scroll listener and
	 * reset to 1 by regetUpdata.
	 */
	private int currentPage = 1;
	private int allRecorders = 0;
	/**
	 * 数据总条数
	 */
	private int pageSizeSinal = 0;
	/**
	 * Holds the total record count parsed from the first row of a received page, not a per-page
	 * size. It starts at 1, and appendDate, the scroll listener and FinishRefresh compare it with
	 * the number of loaded rows.
	 */
	private int pageSize = 1;
	/**
	 * One past the last visible list position, refreshed on every onScroll call.
	 */
	private int lastItem;
	/**
	 * True until the first non-empty page arrives; it decides whether the handler creates the
	 * adapter or extends the existing one.
	 */
	private boolean firstTime = true;
	
	/**
	 * Request parameters {userid, page, rows per page}, built by getData. appendDate rewrites only
	 * index 1, so getData must have run first.
	 */
	String[] paramsFriendArr;
	
	PushMessageInfoAdapter hPushMessageInfoAdapter;
	ProgressDialog pb;
	
	
	/**
	 * Dismisses the progress dialog on a back key press, and returns false so the key is still
	 * handled by the default behaviour.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if(pb!=null){
						pb.dismiss();
					}
				}
			}
			return false;
		}
	};
	/**
	 * The most recently received page, kept so regetUpdata can clear it.
	 */
	ArrayList<ChatSearFriend> result = null;
	private ArrayList<PushMessageInfo> PushMessageInfos = null;
	private Handler handler;
	DisplayImageOptions options;
	boolean isGoing =false;
	
	/**
	 * Sent to the server as the number of rows per page.
	 */
	private final static int lineSize = 12;//一次加载12行

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("onCreate");
		// Layout inflation errors are logged rather than rethrown.
		try{
		setContentView(R.layout.chat_carfriend_search);
		} catch (Exception e1) {
			e1.printStackTrace();
			Log.e(TAG, "R.layout");
		}
		/* 初始化界面 */
		intent = getIntent();
		// getStringExtra returns null when the caller omitted the extra, so both titles may be
		// null.
		thisTitleStr = intent.getStringExtra("message_centre_title");
		message_parameter_title = intent.getStringExtra("message_parameter_title");
		messagetextInfo = new ArrayList<ChatSearFriend>();
		help = new NetHelp(this);
		imp = new NetImp(this, help);
		 // Shows the car logo while loading and the empty image for a missing URI or a failed
		 // load. Images are cached in memory and on disk, and RGB_565 uses two bytes per pixel
		 // instead of four.
		 options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.love_car_logo).showImageForEmptyUri(R.drawable.ic_empty)
		 .showImageOnFail(R.drawable.ic_empty)
		.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		Log.e(TAG, "onCreate1");
		// Created on the main thread in onCreate, so every handleMessage call runs on the UI
		// thread. 100946 carries a page of rows and 100997 asks for the next page. 10015 and 10016
		// show the outcome of a friend deletion, and 1002, 1003 and 1004 show a server message, a
		// connection error or a parse error, each dismissing pb.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 100946:
					result = (ArrayList<ChatSearFriend>) msg.obj;
					// A null or empty page shows the empty-state view and hides the list only
					// when no earlier pages are loaded.
					if (result!=null && result.size()!=0) {
						// The total is read from the first row only. An empty string leaves
						// pageSize unchanged, a non-numeric value is logged and ignored, and "37"
						// sets pageSize to 37.
						String getTotalCountStr = result.get(0).getTotalCount();
						for (ChatSearFriend info : result) {
							messagetextInfo.add(info);
						}
						if (!"".equals(getTotalCountStr)) {
							try {
								pageSizeSinal = Integer.parseInt(getTotalCountStr);
								pageSize = pageSizeSinal;
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
						if (firstTime) {
							firstTime = false;
							// Reverses the whole accumulated list, which here holds only the
							// first page. The
							// adapter keeps this same list object, so the adds above are already
							// visible to it.
							Collections.reverse(messagetextInfo);
							hPushMessageInfoAdapter = new PushMessageInfoAdapter(messagetextInfo,getApplicationContext(),imageLoader, null,null,null);
							lv_mymessage_list.setAdapter(hPushMessageInfoAdapter);
						}else{
							// Reverses only the rows just appended, leaving earlier pages
							// untouched. With 12 rows loaded and 12 new ones, subList(12, 24) is
							// reversed, and the change writes through to messagetextInfo.
							Collections.reverse(messagetextInfo.subList(messagetextInfo.size() - result.size(), messagetextInfo.size()));
							// changeData reassigns the same list and already notifies, so the list
							// is notified twice.
							hPushMessageInfoAdapter.changeData(messagetextInfo);
							hPushMessageInfoAdapter.notifyDataSetChanged();
						}
						isGoing = true;
						fa_mymessage_none.setVisibility(View.GONE);
						lv_mymessage_list.setVisibility(View.VISIBLE);
						if(pb!=null){
							pb.dismiss();
						}
					}else{
						if (messagetextInfo.isEmpty()) {
							fa_mymessage_none.setVisibility(View.VISIBLE);
							lv_mymessage_list.setVisibility(View.GONE);
						}
						if(pb!=null){
							pb.dismiss();
						}
					}
					break;
				case 100997:
					appendDate();
					break;
				case 10015:
					ToastUtilNoRe.showToast(ChatCarGoodcarFriend.this,"好友已删除");
					break;
				case 10016:
					ToastUtilNoRe.showToast(ChatCarGoodcarFriend.this,"好友已删除失败");
					break;
				case 1002: {// 成功返回JSON
					Bundle dataBundle = msg.getData();
					String json = dataBundle.getString("message");
					ToastUtil.showToast(ChatCarGoodcarFriend.this, json);
					if(pb!=null){
						pb.dismiss();
					}
					break;
				}
				case 1003: {// 连接失败
					ToastUtil.showToast(ChatCarGoodcarFriend.this,getResources().getString(R.string.connected_error));
					if(pb!=null){
						pb.dismiss();
					}
					break;
				}
				case 1004: {// JSON格式解析错误
					ToastUtil.showToast(ChatCarGoodcarFriend.this,getResources().getString(R.string.data_parse_error));
					if(pb!=null){
						pb.dismiss();
					}
					break;
				}
				}

			}
		};
		setView();
		addListeners();
		drawableMan = getResources().getDrawable(img[0]);
		drawableGir = getResources().getDrawable(img[1]);
		// The first fetch runs 500 ms after onCreate, on this handler's thread.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getData("数据加载中,请稍后...");
			}
		}, 500);
		Log.e(TAG, "onCreate5");
	}
	/**
	 * Reads the user id and login name from preferences on every call, so a changed login is
	 * picked up on reload. It shows the empty-state view until the handler hides it, then requests
	 * the page named by currentPage.
	 */
	private void getData(String tip){
	    userid = new PrefBiz(getApplicationContext()).getStringInfo("pref_user_userid", "");
		username = new PrefBiz(getApplicationContext()).getStringInfo("pref_login_name", "");
		fa_mymessage_none.setVisibility(View.VISIBLE);
		Log.e(TAG, "onCreate4.1");
		paramsFriendArr = new String[] { String.valueOf(userid), String.valueOf(currentPage),String.valueOf(lineSize)};
		Log.e(TAG, "onCreate4.f");
		imp.getChatGoodFriendList(paramsFriendArr,handler);
		Log.e(TAG, "onCreate4.s");
	}
	/**
	 * 按钮设置
	 */
	private void setView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.btn_left);
		lv_mymessage_list = (PullToRefreshListView) findViewById(R.id.lv_mymessage_list);
		fa_mymessage_none = (LinearLayout) findViewById(R.id.fa_mymessage_none);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText(thisTitleStr);
	}

	private void addListeners() {
		btn_left.setOnClickListener(this);
		/* 刷新方式设置 */
		lv_mymessage_list.setRefreshing();
		lv_mymessage_list.setMode(PullToRefreshBase.Mode.BOTH);
		// This anonymous listener is the one the list calls. Pull-down clears isPullDown and
		// pull-up sets it, and both start FinishRefresh, which ends the refresh animation after
		// 500 ms.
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
		lv_mymessage_list.setRefreshing();
		LogUtil.d("door_info");
		onPullDownToRefresh(null);
		LogUtil.d("----listener 1");

		lv_mymessage_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				System.out.println("进入滚动界面了");
				// Fires when scrolling stops with the last data row visible. For example, with 12
				// rows loaded, lastItem 14 gives 14-2 == 12, so page 2 is requested. The request
				// goes through the handler as message 100997 and reaches appendDate.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&&  (lastItem-2) == messagetextInfo.size()) {
					currentPage++;
					handler.obtainMessage(100997, "").sendToTarget();
				}
				// Compares the total record count with the last visible position less the header and
				// footer.
				if(pageSize==lastItem-2){
					MyToast.showToast(getApplicationContext(),"亲,下面没有更多数据了！", true, 0);
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;
			}
		});
	}

	/**
	 * Requests the next page unless the loaded row count equals the total. With pageSize 37 and 24
	 * rows loaded the difference is 13, so page 3 is fetched. Any nonzero difference, negative
	 * included, sends a request.
	 */
	private void appendDate() {
		int shengxi = pageSize - messagetextInfo.size();
		if(shengxi==0){
			MyToast.showToast(getApplicationContext(),"亲,下面没有更多数据了！", true, 0);
		}else {
				// Only the page number changes, and the user id and row count from the last
				// getData call are reused.
				paramsFriendArr[1] = String.valueOf(currentPage);
			imp.getChatSearchlistInfo(paramsFriendArr,handler);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_chatcarf_private:
			Intent intentPrivat = new Intent(getApplicationContext(),ChatCarFriendZoonPrivate.class);
			intentPrivat.putExtra("message_centre_title", "车友");
			startActivity(intentPrivat);
			break;
		case R.id.ll_chatcarf_groups:
			ToastUtilNoRe.showToast(this, "功能开发中...");
			break;
		case R.id.btn_left:
			finish();
			break;
		
		default:
			break;
		}
	}
	/**
	 * True while a pull-up is in progress and false for a pull-down; FinishRefresh reads it.
	 */
	private boolean isPullDown = false;
	/**
	 * Stays -99 until the first FinishRefresh completes and then becomes 2. The first completion
	 * only arms it, and any pull-down that finishes afterwards triggers regetUpdata.
	 */
	private int thisIsPullDown = -99;
	/**
	 * Interface callbacks on the activity itself. The list was given the anonymous listener in
	 * addListeners instead.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		initData(false);
	}

	private void initData(boolean isRefresh) {
		new FinishRefresh().execute();
	}

	/**
	 * 重新读取数据
	 */
	private void regetUpdata(){
		// Resets paging to page 1 and sets firstTime, so the next page builds a fresh adapter.
		// messagetextInfo is replaced by a new list, so the dropped adapter no longer shares rows
		// with later pages.
		try {
			firstTime  =true;
			currentPage = 1;
			if(result!=null){
				result.clear();
				result = null;
			}
			if(messagetextInfo!=null){
				messagetextInfo.clear();
				messagetextInfo = null;
				messagetextInfo = new ArrayList<ChatSearFriend>();
			}
			if(hPushMessageInfoAdapter!=null){
				hPushMessageInfoAdapter.notifyDataSetChanged();
				hPushMessageInfoAdapter =null;
			}
			getData("数据刷新中.请稍后...");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sleeps 500 ms on a background thread and returns null. onPostExecute then runs on the UI
	 * thread to stop the refresh animation and decide whether to reload.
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
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<PushMessageInfo> result) {
			lv_mymessage_list.onRefreshComplete();
			// On a pull-up with every record loaded (rows == total), tells the user there is
			// nothing more.
			if (messagetextInfo.size() == pageSize && isPullDown) {
				Toast.makeText(getApplicationContext(), "亲，下面没有更多数据了",
						Toast.LENGTH_LONG).show();
			}
			if(!isPullDown && thisIsPullDown ==2){
						//重新读取数据
				regetUpdata();
			}
			thisIsPullDown = 2;
			
			super.onPostExecute(result);
		}
	}

	
	/**
	 * Caches a row's subviews in the view's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView iv_chat_search_pahturl;
		TextView tv_chat_item,tv_chat_search_usernumber,tv_chat_search_ninumber;
		LinearLayout ll_point;
	}

	/**
	 * Binds ChatSearFriend rows to chat_search_item views. Row count and contents come from
	 * poiInfos, which changeData can replace.
	 */
	public class PushMessageInfoAdapter extends BaseAdapter {
		private Context context;
		List<ImageView> imageList = new ArrayList<ImageView>();
		private ArrayList<ChatSearFriend> poiInfos;
		private ArrayList<ImageView> imageViewLi;
		private ArrayList<String> stringDefAllList;
		private ArrayList<String> stringChoseAllList;
		private ArrayList<String> stringChoseClickList;
		private HashMap<Integer, View> mView;
		private ImageLoader imageLoader;
		
		public PushMessageInfoAdapter(ArrayList<ChatSearFriend> poiInfos,Context context, ImageLoader imageLoader,ArrayList<String> stringChoseClickList,ArrayList<String> stringChoseAllList,ArrayList<String> stringDefAllList) {
			this.poiInfos = poiInfos;
			this.context = context;
			this.imageLoader = imageLoader;
		}
		private ImageView backView(final int position,ImageView v){

			return v;
			
		}
		public ArrayList<ImageView> getPagerImage(){
			return imageViewLi;
		}
		public ArrayList<String> getCreateTimeDefAll(){
			return stringDefAllList;
		} public ArrayList<String> getCreateTimeChoseAll(){
			return stringChoseAllList;
		}
		public ArrayList<String> getCreateTimeChose(){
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

		/**
		 * Replaces the backing list and refreshes the list view.
		 */
		public void changeData(ArrayList<ChatSearFriend> list){
			this.poiInfos = list;
			notifyDataSetChanged(); 
		}
		
		public HashMap<Integer, Boolean> ischeck;
		public HashMap<Integer, Integer> visiblecheck;
		

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(this.context).inflate(R.layout.chat_search_item, null);
				holder.iv_chat_search_pahturl = (ImageView) convertView.findViewById(R.id.iv_chat_search_pahturl);
				holder.tv_chat_item = (TextView) convertView.findViewById(R.id.tv_chat_item);
				holder.tv_chat_search_usernumber = (TextView) convertView.findViewById(R.id.tv_chat_search_usernumber);
				holder.tv_chat_search_ninumber = (TextView) convertView.findViewById(R.id.tv_chat_search_ninumber);
				holder.ll_point = (LinearLayout) convertView.findViewById(R.id.ll_point);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ChatSearFriend info = this.poiInfos.get(position);
			if (!"".equals(info.getLoginname())) {
				holder.tv_chat_search_usernumber.setText("手机号："+info.getLoginname());
				// setCompoundDrawables needs drawables with bounds, and getGenderInfo sets them
				// before returning.
				holder.tv_chat_search_usernumber.setCompoundDrawables(null, null, getGenderInfo(info.getGender()), null);
			}
			holder.tv_chat_item.setText("");
			if (!"".equals(info.getNickname())) {
				holder.tv_chat_search_ninumber.setText("昵    称："+info.getNickname());
			}
			if(!"".equals(info.getPicpath().toString().trim())){
				String urlStr = info.getPicpath();
				imageLoader.displayImage(urlStr, holder.iv_chat_search_pahturl, options);
			}
			// Opens ChatActivity for this row. It passes the friend's login name, user id and vid,
			// the value 1 for ischat_private_group, and the pair {own login name, friend's login
			// name}.
			holder.ll_point.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ChatActivity.class);
					intent.putExtra("from", info.getLoginname());
					intent.putExtra("userid", info.getUserid());
					intent.putExtra("vid", info.getVid());
					intent.putExtra("ischat_private_group", 1);
					intent.putExtra("ischat_privateuser_i_you", new String[]{ username,info.getLoginname()});
					startActivity(intent);
				}
			});
			// Returning true consumes the long press, so the click listener does not also fire.
			// The dialog gets this row's login name and vid together with the activity's user id.
			holder.ll_point.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					
					DeleteDialog(1,poiInfos.get(position).getLoginname(),info.getVid(),userid);
					return true;
				}
			});
			
			return convertView;
		}


	}
	 /**
	  * Loaded once in onCreate and shared by every row.
	  */
	 Drawable drawableMan = null;
		Drawable drawableGir = null;
	private int[]img = {R.drawable.friends_male,R.drawable.friends_female};
	/**
	 * "1" selects the female drawable, and "0" or any other value, null included, selects the male
	 * one. Bounds are set to the drawable's minimum size on each call.
	 */
	private Drawable getGenderInfo(final String gender) {
		if("0".equals(gender)){
			drawableMan.setBounds(0, 0, drawableMan.getMinimumWidth(), drawableMan.getMinimumHeight());
		}else if("1".equals(gender)){
			drawableGir.setBounds(0, 0, drawableGir.getMinimumWidth(), drawableGir.getMinimumHeight());
		}else {
			drawableMan.setBounds(0, 0, drawableMan.getMinimumWidth(), drawableMan.getMinimumHeight());
		}
		return ("1".equals(gender)?drawableGir:drawableMan);
	}
	/**
	* 从好友名单中删除好友
	* 
	* @param userName
	*            当前用户
	* @param you
	*            要删除的好友
	* @return 删除成功返回true
	*/
	public static boolean removeUser(String userName,String you) {
		// Returns true unless an exception is thrown while looking up or removing the roster
		// entry, in which case it logs the error and returns false.
		boolean removed = true;
		Roster roster = getRoster(userName,you);
		Log.e(TApplication.TAG, "onClick-删除一个好友 roster:"+userName+"-"+you);
		try {
			// Keeps only the part before '@', so "abc@x" becomes "abc". A fixed domain is then
			// appended for the lookup.
			you = you.contains("@")?you.split("@")[0]:you;
			 RosterEntry entry = roster.getEntry(you+"@203.0.113.10");
			System.out.println("删除好友:"+you);
			System.out.println("User: " + (roster.getEntry(you) == null));
			roster.removeEntry(entry);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TApplication.TAG, "onClick-删除一个好友Exception  roster-you:"+e);
			removed = false;
		}
		return removed;
	}
	private static Roster getRoster(String UserName,String you) {
		// Reads the roster from the connection shared through TApplication and logs whether it is
		// null.
		Roster roster = TApplication.xmppConnection.getRoster();
		Log.e(TApplication.TAG, "isFriendse1-roster == null:"+(roster == null));
		return roster;
	}
	
	/**
	 * Shows a confirmation dialog that back cannot cancel. Confirming removes the roster entry
	 * first, and the server deletion is requested only when that removal reports success.
	 * Otherwise a failure toast is shown.
	 */
	private void DeleteDialog(final int whosGrop,final String getLoginname,final String vid,final String userid) {
		String thisUse = "删除好友";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定"+thisUse+"吗？");
		builder.setTitle("提示");
		builder.setCancelable(false);// 设置点击取消，不能返回
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						/* 删除好友 */
						Log.e(TApplication.TAG, "onClick-删除一个好友-username:"+username);
						Log.e(TApplication.TAG, "onClick-删除一个好友 -getLoginname:"+getLoginname);
						if(ChatCarGoodcarFriend.removeUser(username, getLoginname)){
							imp.deleteAppUserFriends(handler, new String[]{userid,vid},"");
						}else{
							try {
								Log.e("ChatActivity", "onClick-username:"+"好友已删除失败");
								ToastUtilNoRe.showToast(ChatCarGoodcarFriend.this,"好友已删除失败");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
		});
		builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
					}
		});
		builder.create().show();
	}
}

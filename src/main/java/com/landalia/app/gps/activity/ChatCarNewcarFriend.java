/*
 * Shows the current user's friend-verification requests in a pull-to-refresh list and lets the
 * user answer each one. onCreate builds a Handler and the views, then after 500 ms calls getData,
 * which asks NetImp for the invite list of the user id stored in preferences and passes it the
 * same Handler. When the Handler receives the list, it reverses it, wraps it in
 * PushMessageInfoAdapter and switches between the list and the empty placeholder. Tapping a row
 * opens an AlertUtil dialog that also gets this Handler; the messages that show the agreed or
 * rejected toast call regetUpdata, which clears the cached lists and fetches again.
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
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.ChatNewFreideEntity;
import com.landalia.app.gps.model.PushMessageInfo;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.MyToast;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.ToastUtilNoRe;
import com.landalia.app.gps.utils.chat.AlertUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 *  好友验证请求列表
 */
public class ChatCarNewcarFriend extends BaseActivity implements
View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{

	public static final String TAG = "ChatCarNewcarFriend";

	private int lastItem;
	private NetHelp help;
	private NetImp imp;
	private LinearLayout fa_mymessage_none;
	private static final int lineSize = 12;
	private TextView tv_title;
	private Button btn_left;
	private LinearLayout ll_chatcarf_private;
	private LinearLayout ll_chatcarf_groups;
	private ImageView iv_chatcarf_privater;
	private ImageView iv_chatcarf_groupsr;
	private PullToRefreshListView lv_mymessage_list;
	private Intent intent;
	private String thisTitleStr="";
	private String message_parameter_title ="";
	/**
	 * Rows counted against pageSize to decide "no more data"; regetUpdata replaces it with a fresh
	 * empty list.
	 */
	private ArrayList<ChatNewFreideEntity> messagetextInfo=null;
	private int currentPage = 1;
	private int allRecorders = 0;
	/**
	 * With pageSize 1 and an empty messagetextInfo, appendDate computes 1 - 0 = 1 and requests
	 * another page, while FinishRefresh's size check (0 == 1) is false, so no end-of-list toast
	 * appears.
	 */
	private int pageSize = 1;
	private int pageSizeSinal = 0;
	private boolean firstTime = true;
	PushMessageInfoAdapter hPushMessageInfoAdapter;
	DisplayImageOptions options;
	String[] paramsFriendArr;
	private boolean isPullDown=false;
	/**
	 * Starts at -99 and becomes 2 after the first FinishRefresh completes, so only later pull-down
	 * completions call regetUpdata.
	 */
	private int thisIsPullDown=-99;
	String userid ="";
	/**
	 * The list last delivered to the Handler; the adapter holds this same reference, so clearing
	 * it also empties the displayed rows.
	 */
	ArrayList<ChatNewFreideEntity> result = null;
	private ArrayList<PushMessageInfo> PushMessageInfos = null;

	boolean isGoing =false;
	private Handler handler;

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
		// Read before setView runs, because setView copies this title into tv_title.
		thisTitleStr =intent.getStringExtra("message_centre_title");	
		message_parameter_title =intent.getStringExtra("message_parameter_title");	
		messagetextInfo = new ArrayList<ChatNewFreideEntity>();
		help = new NetHelp(this);
		imp = new NetImp(this, help);
		// Shows the logo while an avatar loads and ic_empty for empty or failed URIs, and caches
		// in memory and on disc; RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.love_car_logo)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();		
		Log.e(TAG, "onCreate1");
		// Created before setView and getData because the network calls and the item dialogs send
		// their results to this Handler.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				switch (what) {
				case 100943:// 好友请求列表
					result = (ArrayList<ChatNewFreideEntity>) msg.obj;
					if(result != null && result.size()!=0){
						// Reverses the delivered list in place, so server order [A, B, C] is
						// displayed as C, B, A.
						Collections.reverse(result);
						// A new adapter is built on each delivery; the constructor does not keep
						// the three trailing arguments passed here as null.
						hPushMessageInfoAdapter = new PushMessageInfoAdapter(result,getApplicationContext() , imageLoader, null, null, null);
						lv_mymessage_list.setAdapter(hPushMessageInfoAdapter);
						fa_mymessage_none.setVisibility(View.GONE);
						lv_mymessage_list.setVisibility(View.VISIBLE);
					}else{
						fa_mymessage_none.setVisibility(View.VISIBLE);
						lv_mymessage_list.setVisibility(View.GONE);
					}
					break;
				case 1002:
					String msgstr =msg.getData().getString("message");
					break;
				case 1003:
					// Message code 1003 shows the connection-error string and 1004 the
					// data-parse-error string.
					ToastUtil.showToast(ChatCarNewcarFriend.this, getResources().getString(R.string.connected_error));
					break;
				case 1004:
					ToastUtil.showToast(ChatCarNewcarFriend.this, getResources().getString(R.string.data_parse_error));
					break;
				case 10413://已同意
					ToastUtilNoRe.showToast(ChatCarNewcarFriend.this, "已同意");
					// After the agreed toast, the whole list is fetched again from the server.
					regetUpdata();
					break;
				case 10414://已拒绝
					ToastUtilNoRe.showToast(ChatCarNewcarFriend.this, "已拒绝");
					regetUpdata();
					break;
				default:
					break;
				}
			};
		};	
		Log.e(TAG, "onCreate2");
	    setView();
	    Log.e(TAG, "onCreate3");
	    addListeners();
	    Log.e(TAG, "onCreate4");
	    // Posted on the same Handler, so getData runs on the main thread 500 ms later, after
	    // setView and addListeners have bound the views it touches.
	    handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getData("数据加载中,请稍后...");
			}
		}, 500);
	    
	    Log.e(TAG, "onCreate5");
	}
	/**
	 * Reads the user id from preferences on every call (empty string if absent) and stores it in
	 * userid, which the row dialogs pass on; the reply arrives later through the Handler.
	 */
	private void getData(String tip) {
		userid = new PrefBiz(getApplicationContext()).getStringInfo("pref_user_userid", "");

		// The placeholder is made visible first; the Handler hides it only once a non-empty list
		// arrives.
		fa_mymessage_none.setVisibility(View.VISIBLE);
		Log.e(TAG, "onCreate4.1");
		imp.getUserInviteList(new String[]{userid}, handler);
	}

	/**
	 *    初始化组件
	 */
	private void setView() {
		tv_title = (TextView)findViewById(R.id.tv_title);
		btn_left = (Button)findViewById(R.id.btn_left);
		lv_mymessage_list = (PullToRefreshListView)findViewById(R.id.lv_mymessage_list);
		fa_mymessage_none = (LinearLayout)findViewById(R.id.fa_mymessage_none);
		// Alpha 00 makes the title background fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText(thisTitleStr);	
	}
	
	/**
	 *		添加监听
	 */
	private void addListeners() {
		btn_left.setOnClickListener(this);
		lv_mymessage_list.setRefreshing();	
		// BOTH enables both the pull-down and the pull-up gestures.
		lv_mymessage_list.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		// Both gestures run FinishRefresh; isPullDown is set true only on pull-up, and
		// FinishRefresh reads it to choose between the end-of-list toast and a reload.
		lv_mymessage_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {// 下拉刷新
				isPullDown =false;
				new FinishRefresh().execute();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {// 上拉加载
				isPullDown =true;
				new FinishRefresh().execute();			

			}
		});
		
	}

	/**
	 *    尾部信息添加
	 */
	private void appendDate() {
		//判断是否进行数据追加
		int shengxi = pageSize-messagetextInfo.size();
		if(shengxi == 0){
			MyToast.showToast(getApplicationContext(), "亲,下面没有更多数据了！", true, 0);
		}else{
			paramsFriendArr[2]=String.valueOf(currentPage);
			imp.getUserInviteList(paramsFriendArr, handler);
		}		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_chatcarf_private:// private
			Intent intentPrivat = new Intent(getApplicationContext(), ChatCarFriendZoonPrivate.class);
			intentPrivat.putExtra("message_centre_title", "车友");
			startActivity(intentPrivat);
			break;
		case R.id.ll_chatcarf_groups:// groups
			ToastUtilNoRe.showToast(ChatCarNewcarFriend.this, "功能开发中...");
			break;
		case R.id.btn_left:
			this.finish();
			break;	
		default:
			break;
		}
	}
	/**
	 *    内部类 - 列表项控件
	 */
	class ViewHolder{
		ImageView iv_chat_search_pahturl;
		TextView tv_chat_item;
		TextView tv_chat_search_usernumber;
		TextView tv_chat_search_ninumber;
		LinearLayout ll_point;
	}
	/**
	 *    内部类 - 好友请求列表 Adapter
	 */
	public class PushMessageInfoAdapter extends BaseAdapter{
		List<ImageView>  imageList = new ArrayList<ImageView>();
		public HashMap<Integer, Boolean> ischeck;
		public HashMap<Integer, Integer> visiblecheck;
		private Context context;
		private ArrayList<ChatNewFreideEntity> poiInfos;
		private ImageLoader imageLoader;
		private ArrayList<String> stringDefAllList;
		private ArrayList<String> stringChoseClickList;
		private ArrayList<String> stringChoseAllList;
		private ArrayList<ImageView> imageViewLi;
		private HashMap<Integer, View> mView;

		public PushMessageInfoAdapter(ArrayList<ChatNewFreideEntity> contentInfos,
				Context context, ImageLoader imageLoader,
				ArrayList<String> stringChoseClickList, ArrayList<String> stringChoseAllList, ArrayList<String> stringDefAllList) {
			this.poiInfos = contentInfos;
			this.context = context;
			this.imageLoader = imageLoader;
		}
		private ImageView backView(int position,ImageView v){			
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
		/**
		 *	数据改变
		 * @param lists
		 */
		public void changeData(ArrayList<ChatNewFreideEntity> lists) {
			poiInfos = lists;
			notifyDataSetChanged();
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder = null;
			
			// A null convertView means no recycled row is available, so one is inflated and its
			// holder stored as the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.chat_search_item, null);
				holder.iv_chat_search_pahturl = (ImageView) convertView
						.findViewById(R.id.iv_chat_search_pahturl);
				holder.tv_chat_item = (TextView) convertView
						.findViewById(R.id.tv_chat_item);
				holder.tv_chat_search_usernumber = (TextView) convertView
						.findViewById(R.id.tv_chat_search_usernumber);
				holder.tv_chat_search_ninumber = (TextView) convertView
						.findViewById(R.id.tv_chat_search_ninumber);
				holder.ll_point = (LinearLayout) convertView
						.findViewById(R.id.ll_point);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}			
			ChatNewFreideEntity info = poiInfos.get(position);
			// Every row's action label is set to "同意" (agree).
			holder.tv_chat_item.setText("同意");
			// Empty login names, nicknames or blank picture paths skip their setText or image
			// load.
			if (!"".equals(info.getLoginname())) {
				holder.tv_chat_search_usernumber.setText("手机号："
						+ info.getLoginname());
			}
			if (!"".equals(info.getNickname())) {
				holder.tv_chat_search_ninumber.setText("昵    称："+ info.getNickname());
			}
			if(!"".equals(info.getPicpath().toString().trim())){
				String urlStr=info.getPicpath() ;
				imageLoader.displayImage(urlStr,holder.iv_chat_search_pahturl,options);
			}
			// The listener is rebound on every getView so the captured position matches the row
			// the view now shows.
			holder.ll_point.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Dialog text is "我是" plus the nickname, or the login name when the nickname
					// is empty, and a non-empty remark replaces it; e.g. nickname "X" and empty
					// remark give "我是X". The dialog opens only when the login name is non-empty.
					String content ="我是"+poiInfos.get(position).getNickname();
					if(!"".equals(poiInfos.get(position).getNickname())){
						content ="我是"+poiInfos.get(position).getNickname();
					}else{
						content ="我是"+poiInfos.get(position).getLoginname();
					}
					if(!"".equals(poiInfos.get(position).getLoginname())){
						if(!"".equals(poiInfos.get(position).getRemark())){
							content =poiInfos.get(position).getRemark();
						}
						// Passes the Handler, the current userid, the requester's login name and
						// imp, so the dialog's outcome can reach the Handler codes handled above.
						AlertUtil.showAlertApkPresssbar(content,"", "好友验证请求",ChatCarNewcarFriend.this, handler, userid, poiInfos.get(position).getLoginname(),imp);
					}
				}
			});

			return convertView;
		}
	}
	
	/**
	 *    下拉刷新功能
	 *
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, ArrayList<PushMessageInfo>> {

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
			// On pull-up, a full page (size equal to pageSize) triggers the no-more-data toast.
			if(messagetextInfo.size() == pageSize){
				if(isPullDown){
					Toast.makeText(getApplicationContext(),"亲，下面没有更多数据了", Toast.LENGTH_LONG).show();
				}
			}
			
			if(!isPullDown && thisIsPullDown ==2){
				regetUpdata();
			}
			thisIsPullDown =2;
			super.onPostExecute(result);
		}
	}
	/**
	 *    重新获取列表。并刷新
	 */
	private void regetUpdata() {
		// Order matters: result is cleared first, which empties the adapter's shared list, then
		// notifyDataSetChanged redraws it empty before the adapter is dropped and getData requests
		// fresh data. Exceptions are printed and do not propagate.
		try {
			firstTime =true;
			if(result != null){//结果清空
				result.clear();
				result=null;
			}
			if(messagetextInfo != null){//每页存放清空
				messagetextInfo.clear();
				messagetextInfo=null;
				messagetextInfo = new ArrayList<ChatNewFreideEntity>();
			}
			if(hPushMessageInfoAdapter != null){
				hPushMessageInfoAdapter.notifyDataSetChanged();
				hPushMessageInfoAdapter = null;
			}
			getData("数据刷新中.请稍后...");	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/* (non-Javadoc)
	 * @see
	 * com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#
	 * onPullDownToRefresh
	 * (com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	@Override
	public void onPullDownToRefresh(
			com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
		
	}
	/* (non-Javadoc)
	 * @see
	 * com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#
	 * onPullUpToRefresh
	 * (com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	@Override
	public void onPullUpToRefresh(
			com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
		// Runs the same delayed FinishRefresh task that the list's own listener uses.
		initData(false);
	}
	private void initData(boolean paramBoolean) {
		new FinishRefresh().execute();
	}
}

/*
 * Runs one chat screen, either a private chat with a peer or a group chat with a room, picked by
 * the "ischat_private_group" intent extra (1 or 2). Text, images, voice clips and locations all
 * take the same path: build a Msg, insert it through the private or group DAO, append it to
 * listMsg, refresh ChatAdapter, then send an XML body built by FileUtil.createXML. Private sends
 * go through XmppUtil on a worker thread and then update the session table. Group sends go through
 * GroupChatBiz. Incoming messages arrive as broadcasts and are appended to the same listMsg. The
 * offset field tracks how many rows are loaded so that pull-to-refresh can page in older history.
 */
package com.landalia.app.gps.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.adapter.chat.ChatAdapter;
import com.landalia.app.gps.adapter.chat.FaceVPAdapter;
import com.landalia.app.gps.bll.GroupChatBiz;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.db.ChatMsgDao;
import com.landalia.app.gps.db.ChatMsgDaoG;
import com.landalia.app.gps.db.SessionDao;
import com.landalia.app.gps.model.chat.Msg;
import com.landalia.app.gps.model.chat.Session;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.MyToast;
import com.landalia.app.gps.utils.ToastUtilNoRe;
import com.landalia.app.gps.utils.chat.CommonUtils;
import com.landalia.app.gps.utils.chat.Const;
import com.landalia.app.gps.utils.chat.ExpressionUtil;
import com.landalia.app.gps.utils.chat.FileUtil;
import com.landalia.app.gps.utils.chat.PreferencesUtils;
import com.landalia.app.gps.utils.chat.ToastUtil;
import com.landalia.app.gps.utils.chat.XmppUtil;
import com.landalia.app.gps.view.chat.DropdownListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.XMPPException;

/**
 *    私聊、群聊
 */
@SuppressLint("SimpleDateFormat") 
public class ChatActivity extends BaseActivity implements View.OnClickListener, DropdownListView.OnRefreshListenerHeader {
	public static final String TAG = "ChatActivity";
	
	private Bundle bundle;
	
	/**
	 * True until a press starts recording. It makes each press build one new output path, and it
	 * is reset on release or cancel so that the next press gets a fresh file.
	 */
	boolean isFirstV=true;
	/**
	 * Path of the current recording on external storage, named with the press start time in
	 * milliseconds and ending in .amr.
	 */
	private String output_Path=null;
	
	/**
	 * The single live recorder. It is non-null only between a press and stopRecoder, so a new
	 * press first stops any recorder left over from before.
	 */
	private MediaRecorder recorder=null;
	
	private ChatAdapter mLvAdapter;
	private DropdownListView mListView;
	private ImageView image_face;
	private ImageView image_add;
	private Button btn_left;
	private ImageView iv_search_call_vioceio;
	private FrameLayout rl_speek_voice;
	private TextView send;
	public static final int REQUEST_CODE_CAMERA = 11551;
	private EditText input;
	private TextView tv_camera;
	private TextView tv_pic;
	private TextView tv_loc;
	private TextView tv_phone;
	private ImageButton im_refresh_right;
	private File cameraFile;
	
	/**
	 * Whole seconds the current press has lasted. The TimerTask from upDataLoS bumps it once a
	 * second, and the 500101 handler reads it to judge the clip length. Being static, it is shared
	 * by every instance of this screen.
	 */
	private static int timee;//时间统计
	/**
	 * A 600 ms countdown started after a rejected clip. Its ticks only store the remaining whole
	 * seconds in mcTagint.
	 */
	private MyCount timeoutCounter;
	private Timer timerS;
	private TimerTask tasktime;
		
	private ViewPager mViewPager;
	private LinearLayout mDotsLayout;

	private List<String> staticFacesList;
	private LayoutInflater inflater;
	private List<View> views = new ArrayList<View>();
	private LinearLayout chat_face_container;
	private LinearLayout chat_add_container;
	
	private Button buttonPressToSpeak;
	private ImageView image_voice;
	private ChatMsgDao msgDao;
	private ChatMsgDaoG msgDaoG;
	private SessionDao sessionDao;
	private List<Msg> listMsg;
	/**
	 * Count of messages currently in listMsg. Every append or removal resets it to listMsg.size(),
	 * and onRefresh passes it to the DAO as the starting point for older rows.
	 */
	private int offset;
	private SimpleDateFormat timeFormat;
	
	String roomName;
	
	private MsgOperReciver msgOperReciver;
	/**
	 * Result of the last length check: -1 too short, 1 too long, 0 accepted. A press also resets
	 * it to 0.
	 */
	private int isTimeout;
	
	private String myUsername;// 自己的用户名
	private String peerUsername;// 朋友的用户名
	private String vid;
	private String userid;
	public String playMsgId;
	
	/**
	 * Chat mode: 1 means private and 2 means group. Nearly every branch in this class switches on
	 * it, and any other value takes neither branch, so nothing is loaded or sent.
	 */
	private int ischatPrivateGroup=1;//1是私聊，2是群聊

	private PrefBiz prefBiz;
	//登录
	String urlStr;
	/**
	 * Image URL handed to the settings screen. It defaults to the login image URL and is replaced
	 * by the group URL extra in group mode.
	 */
	String settingStrurlStr="";
	//用户id
	String urlStrID;
	DisplayImageOptions options;// DisplayImageOtion是用于设置图片显示的类
	private TextView iv_car_ico;
	
	Handler handler;
	/**
	 * Two user names from the "ischat_privateuser_i_you" extra, set only in private mode. The
	 * updatafriend broadcast keeps an incoming message only if its sender matches one of them.
	 */
	String[] thisChatToken = null;
	/**
	 * Group sender, used by every group send method in place of the XMPP worker thread.
	 */
	GroupChatBiz biz = new GroupChatBiz();
	boolean ddd = false;
	
	/**
	 * Handles message what 1 by redrawing the chat list on the main thread. Every other code is
	 * ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mLvAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Reads the chat target from the intent, opens the DAOs, sets up the voice handler, registers
	 * the broadcast receiver, and then builds the views. The order of the init calls matters:
	 * initViews creates input and mDotsLayout before initViewPager uses them, and initAdd finds
	 * tv_phone before initData hides it in group mode.
	 */
	@Override
	@SuppressLint("ShowToast")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_chat);
		Log.e(TAG, "onCreate");
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.love_car_logo) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.user_default_icon_dp_72) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.user_default_icon_dp_72) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565).build(); // 创建配置过得DisplayImageOption对象
		
		prefBiz=new PrefBiz(ChatActivity.this);
		
		// The user name stored in shared preferences is paired with peerUsername as the key for
		// every DAO query and session row.
		myUsername = PreferencesUtils.getSharePreStr(ChatActivity.this,"username");// 当前登录用户的用户名
		
		peerUsername=getIntent().getStringExtra("from");// 好友的用户名
		userid=getIntent().getStringExtra("userid");
		vid=getIntent().getStringExtra("vid");
		
		
		this.ischatPrivateGroup=this.getIntent().getIntExtra("ischat_private_group",1);  //是否是群组聊天 1 不是
		
		urlStr=prefBiz.getStringInfo("is_login_url", Const.XMPP_IMGURL_NAMUSERH);
		settingStrurlStr=this.urlStr;
		urlStrID=prefBiz.getStringInfo("pref_user_userid", "");
		
		// Group mode takes the room name and the settings image URL from the intent. Private mode
		// takes the two-name token array used to filter incoming broadcasts.
		if(this.ischatPrivateGroup==2){
			roomName=this.getIntent().getStringExtra("ischat_group_name");
			settingStrurlStr=this.getIntent().getStringExtra("ischat_private_groupurl");
		}else{
			this.thisChatToken=this.getIntent().getStringArrayExtra("ischat_privateuser_i_you");
		}
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Turns on the show-time flag, so that only the first message composed on this screen gets
		// a date (see isShowFirstTime).
		new PrefBiz(contextA).putBooleanInfo("pre_chat_isshowtime", true);
		timeFormat = new SimpleDateFormat("MM-dd HH:mm");
		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// The wake lock is only created here. Nothing in this class acquires it.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
		msgDao = new ChatMsgDao(this);
		msgDaoG=new ChatMsgDaoG(this);
		sessionDao = new SessionDao(this);
		msgOperReciver=new MsgOperReciver();
		voice_animate=getResources().getDrawable(R.drawable.record_animate_01);
		
		 // 600 ms total with 1000 ms ticks, so only the first tick at about 0 s fires before
		 // onFinish.
		 timeoutCounter=new MyCount(600, 1000);
		 // Runs on the main thread. Code 500101 arrives from PressToSpeakListen after the press
		 // timer and recorder have stopped, so timee already holds the final length.
		 handler=new Handler() {
			public void handleMessage(android.os.Message msg) {
				int wh = msg.what;
				LogUtil.d("what:"+wh);
				switch (wh) {
					case 500103:
						LogUtil.d("what:-SFA \u5706 \u8fdb\u5ea6 "+wh);
						break;
					case 500101:
						// 录音结束，检查时长后发送
						rl_speek_voice.setVisibility(View.GONE);
						// Lengths are whole seconds counted from a timer whose first tick comes 1
						// s after the press. A 2.5 s press gives timee 2 and is rejected. A 3.5 s
						// press gives 3 and is sent. From 15 up it is rejected, so accepted clips
						// have 3 to 14 ticks.
						if(ChatActivity.timee<=2){
							isTimeout=-1;
							ToastUtilNoRe.showToast(getApplicationContext(), "\u65f6\u95f4\u592a\u77ed");//时间太短
							
							timeoutCounter.start();
						}else if(ChatActivity.timee>=15){
							isTimeout=1;
							ToastUtilNoRe.showToast(getApplicationContext(), "\u65f6\u95f4\u4e0d\u80fd\u8d85\u8fc715\u79d2");//时间不能超过15秒
							
							timeoutCounter.start();
						}else{
							ToastUtilNoRe.showToast(getApplicationContext(), "\u5f55\u5236\u6210\u529f");//录制成功
							
							isTimeout=0;
							iv_search_call_vioceio.setImageDrawable(voice_animate);
							
							// Turns the recorded file into a message body with
							// FileUtil.addAudioHead, then routes it by chat mode.
							String sRecEmpfilePath = soundFile.getAbsolutePath();
							String body = FileUtil.addAudioHead(sRecEmpfilePath);
							if(ischatPrivateGroup==2){
								sendMsgAUDIOGroup(body);
							}else if(ischatPrivateGroup==1){
								sendMsgAUDIO(body);
							}
						}
						
						break;
						
					case 500102:
						break;
						
				}
				super.handleMessage(msg);
			}
			
		};
		
		 // All three actions go to MsgOperReciver. onDestroy unregisters it, so it lives only as
		 // long as this screen.
		 IntentFilter intentFilter = new IntentFilter();
		 intentFilter.addAction("com.landalia.app.gps.msgoper");
		 intentFilter.addAction("com.landalia.app.gps.updatafriend");
		 intentFilter.addAction("com.landalia.app.gps.groupChatActivity.show_group");
		 
		 registerReceiver(msgOperReciver, intentFilter);
		staticFacesList = ExpressionUtil.initStaticFaces(this);
		initViews();
		initViewPager();
		initAdd();
		initData();
		input.requestFocus();
		// toggleSoftInput flips the keyboard's current state instead of forcing it open, so this
		// shows the keyboard only if it is hidden when the screen starts.
		showSoftInputView(input);
	}

	/**
	 * Binds views and listeners. The title shows the room name in group mode or the peer name in
	 * private mode. The send button and voice button swap visibility as the input gains or loses
	 * text.
	 */
	private void initViews() {
		mListView = (DropdownListView) findViewById(R.id.message_chat_listview);
		image_face = (ImageView) findViewById(R.id.image_face);
		image_add  = (ImageView) findViewById(R.id.image_add);
		
		image_voice = (ImageView) findViewById(R.id.image_voice);
		iv_car_ico = (TextView) findViewById(R.id.iv_car_ico);
		btn_left = (Button) findViewById(R.id.btn_left);
		im_refresh_right = (ImageButton) findViewById(R.id.im_refresh_right);
		
		iv_car_ico.setCompoundDrawables(null, null, null, null);
		iv_search_call_vioceio = (ImageView) findViewById(R.id.iv_search_call_vioceio);
		rl_speek_voice=(FrameLayout) findViewById(R.id.rl_speek_voice);
		chat_face_container = (LinearLayout) findViewById(R.id.chat_face_container);
		chat_add_container = (LinearLayout) findViewById(R.id.chat_add_container);
		buttonPressToSpeak = (Button) findViewById(R.id.btn_voice_sms);
		
		mViewPager = (ViewPager) findViewById(R.id.face_viewpager);
		this.im_refresh_right.setImageResource(R.drawable.btn_chat_righttop_setting_selector);
		this.im_refresh_right.setVisibility(View.VISIBLE);
		mViewPager.setOnPageChangeListener(new PageChange());
		mDotsLayout = (LinearLayout) findViewById(R.id.face_dots_container);
		
		input = (EditText) findViewById(R.id.input_sms);
		send = (TextView) findViewById(R.id.send_sms);

		// The group title is the room id up to its first '@', so "room1@host" shows as "room1".
		// The room id must contain '@', or substring gets -1 and throws.
		if(this.ischatPrivateGroup==2){
			String groomName=TApplication.groupChat.getRoom();
			String roName=groomName.substring(0, groomName.indexOf("@"));
			
			iv_car_ico.setText(roName);
		    
		}else if(this.ischatPrivateGroup==1){
			iv_car_ico.setText("与 "+this.peerUsername+" 对话中");
		}
				// The starting state matches the TextWatcher below: with an empty input the voice
				// button shows and send hides.
				if (!TextUtils.isEmpty(input.getText().toString())) {
					image_voice.setVisibility(View.GONE);
					send.setVisibility(View.VISIBLE);
				} else {
					image_voice.setVisibility(View.VISIBLE);
					send.setVisibility(View.GONE);
				}
			
		// 手指按下录音按钮时
			buttonPressToSpeak.setOnTouchListener(new PressToSpeakListen());
		// Seven level frames, indexed 0 to 6 by mmHandler from the microphone amplitude.
		micImages = new Drawable[] {
		getResources().getDrawable(R.drawable.record_animate_01), getResources().getDrawable(R.drawable.record_animate_02), getResources().getDrawable(R.drawable.record_animate_03),
		getResources().getDrawable(R.drawable.record_animate_04), getResources().getDrawable(R.drawable.record_animate_05), getResources().getDrawable(R.drawable.record_animate_06),
		getResources().getDrawable(R.drawable.record_animate_07) };
				
		input.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		im_refresh_right.setOnClickListener(this);
		image_face.setOnClickListener(this);
		image_add.setOnClickListener(this);
		
		send.setOnClickListener(this);
		image_voice.setOnClickListener(this);
		mListView.setOnRefreshListenerHead(this);
		
		// Touching the message list closes the face and add panels and hides the keyboard. It
		// returns false so the list still scrolls and handles clicks.
		mListView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					if (arg1.getAction() == MotionEvent.ACTION_DOWN) {

						if (ChatActivity.this.chat_face_container.getVisibility() == View.VISIBLE) {
							ChatActivity.this.chat_face_container.setVisibility(View.GONE);
						}
						if (ChatActivity.this.chat_add_container.getVisibility() == View.VISIBLE) {
							ChatActivity.this.chat_add_container.setVisibility(View.GONE);
						}
						hideSoftInputView();
					}
					return false;
				}
			});

			input.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (!TextUtils.isEmpty(s)) {
						image_voice.setVisibility(View.GONE);
						send.setVisibility(View.VISIBLE);
					} else {
						image_voice.setVisibility(View.VISIBLE);
						send.setVisibility(View.GONE);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
	}
	
	/**
	 * Binds the four add-panel actions to onClick. It must run before initData, which hides
	 * tv_phone in group chats.
	 */
	public void initAdd() {
		tv_pic = (TextView) findViewById(R.id.tv_pic);
		tv_camera = (TextView) findViewById(R.id.tv_camera);
		tv_loc = (TextView) findViewById(R.id.tv_loc);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		
		tv_pic.setOnClickListener(this);
		tv_camera.setOnClickListener(this);
		tv_loc.setOnClickListener(this);
		tv_phone.setOnClickListener(this);
	}

	/**
	 * Loads the first page of history for the current mode and attaches a new ChatAdapter. It is
	 * called again after the settings screen reports a clear, which resets offset and replaces the
	 * adapter. Any exception is only printed, which leaves mLvAdapter null on a first load.
	 */
	public void initData() {
		if(ischatPrivateGroup==1){
			try {				
				offset = 0;
				// Offset 0 asks for the newest page. Its size becomes the offset for the next
				// onRefresh.
				listMsg = msgDao.queryMsg(peerUsername, myUsername, offset);
				offset = listMsg.size();
				mLvAdapter = new ChatAdapter(
						this, listMsg,
						peerUsername, myUsername,userid,vid,
						this.ischatPrivateGroup,
						this.imageLoader,this.options);
				
				mListView.setAdapter(mLvAdapter);
				// Selecting index size scrolls to the end so the latest message is visible.
				mListView.setSelection(listMsg.size());
			} catch (Exception e) {
					e.printStackTrace();
			}
		}else if(ischatPrivateGroup==2){
			tv_phone.setVisibility(View.GONE);
			try {				
				offset = 0;
				listMsg = msgDaoG.queryMsg(peerUsername, myUsername, offset);
				offset = listMsg.size();
				mLvAdapter = new ChatAdapter(
						this, listMsg,
						peerUsername, myUsername,userid,vid,
						this.ischatPrivateGroup,
						this.imageLoader,this.options);
				mListView.setAdapter(mLvAdapter);
				mListView.setSelection(listMsg.size());
			} catch (Exception e) {
					e.printStackTrace();
			}
		}
	}

	
	/**
	 * Builds one grid page per group of columns x rows faces (6 x 4 = 24 per page) and one
	 * indicator dot per page. Selecting dot 0 assumes at least one page exists.
	 */
	private void initViewPager() {

		int pagesize = ExpressionUtil.getPagerCount(staticFacesList.size(),
				columns, rows);
		// viewpager中的每一个页面
		for (int i = 0; i < pagesize; i++) {
			views.add(ExpressionUtil.viewPagerItem(this, i, staticFacesList,
					columns, rows, input));
			// Each dot is 16 x 16 pixels.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(16, 16);
			mDotsLayout.addView(dotsItem(i), params);
		}

		FaceVPAdapter mVpAdapter = new FaceVPAdapter(views);
		mViewPager.setAdapter(mVpAdapter);
		mDotsLayout.getChildAt(0).setSelected(true);
	}

	// 表情页的指示点
	private ImageView dotsItem(int position) {
		// The dot's view id is set to its page index.
		View layout = inflater.inflate(R.layout.dot_image, null);
		ImageView iv = (ImageView) layout.findViewById(R.id.face_dot);
		iv.setId(position);
		return iv;
	}

	
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Dispatches every click in the screen. The face and add panels exclude each other and swap
	 * their icons. Sending routes by chat mode, and the voice button toggles between the text box
	 * and the hold-to-talk button.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_pic:
			try {
				// Gallery pick. The result comes back in onActivityResult with request code 1234,
				// and failures to start the picker are ignored.
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// 回调 onactivity result
				startActivityForResult(intent, 1234);
			} catch (Exception e) {
			}
			break;
		
		case R.id.tv_camera:
			selectPicFromCamera();
			break;
		case R.id.tv_loc:
			Intent iLocation = new Intent(getApplicationContext(), CarLifeMapLoActivity.class);
			iLocation.putExtra("pref_str_curee_value", "");
			// The map screen returns the chosen place with request code 326564 and result 987890.
			startActivityForResult(iLocation, 326564);
			break;
		
		case R.id.tv_phone:
			String peerPhoneNumber=peerUsername;
			if(peerPhoneNumber==null||"".equals(peerPhoneNumber.trim())){
				MyToast.showToast(getApplicationContext(), "\u6ca1\u6709\u7535\u8bdd\u53f7\u7801", true, 0);
			}else{
				ToastUtilNoRe.showToast(getApplicationContext(),  "\u6709\u7535\u8bdd\u53f7\u7801:"+peerUsername);
				// The peer's user name is dialled directly as a phone number through ACTION_CALL.
				Intent intentYOU =new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+peerUsername));
				startActivity(intentYOU);
			}
		break;
		case R.id.btn_left:
		// Releases the adapter's audio player before closing. The catch covers an adapter that was
		// never built.
		try {
				mLvAdapter.mPlayerRelease();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "mPlayerRelease();:"+e);
			}
			finish();
		break;
		
		case R.id.im_refresh_right:
			Intent intentH=new Intent(getApplicationContext(), ChatCarFriendChatSetting.class);
			intentH.putExtra("action.chat.rc.app.cvpdrive.whichtype", ischatPrivateGroup);
			// The settings screen gets the chat mode and image URL, plus peer and self names in
			// private mode or the room name for both fields in group mode. A reply of 1002557 is
			// handled in onActivityResult.
			intentH.putExtra("action.chat.rc.app.cvpdrive.url", settingStrurlStr);
			if(ischatPrivateGroup==1){
				intentH.putExtra("action.chat.rc.app.cvpdrive.fromname",peerUsername);
				intentH.putExtra("action.chat.rc.app.cvpdrive.title",myUsername);
			}else if(ischatPrivateGroup==2){
				intentH.putExtra("action.chat.rc.app.cvpdrive.fromname",roomName);
				intentH.putExtra("action.chat.rc.app.cvpdrive.title",roomName);
			}
			
			startActivityForResult(intentH, 1002556);
			
		break;
		
		case R.id.image_add:
			
			// Opening the add panel hides the face panel and keyboard. Closing it brings the
			// keyboard back through a toggle.
			if (chat_face_container.getVisibility() == View.VISIBLE) {
				chat_face_container.setVisibility(View.GONE);
			}
			if (chat_add_container.getVisibility() == View.GONE) {
				chat_add_container.setVisibility(View.VISIBLE);

				image_add.setImageDrawable(getResources().getDrawable(
						R.drawable.btn_chat_input_selector));
				image_face.setImageDrawable(getResources().getDrawable(
						R.drawable.btn_chat_emo_selector));
				hideSoftInputView();
			} else {
				chat_add_container.setVisibility(View.GONE);

				image_add.setImageDrawable(getResources().getDrawable(
						R.drawable.btn_chat_add_selector));
				showSoftInputView(input);
			}
			
			break;
		case R.id.input_sms:  //输入框
			if (chat_face_container.getVisibility() == View.VISIBLE) {
				chat_face_container.setVisibility(View.GONE);
			}
			if (chat_add_container.getVisibility() == View.VISIBLE) {
				chat_add_container.setVisibility(View.GONE);
			}
			break;
		case R.id.image_face:  //表情
			
			if (chat_add_container.getVisibility() == View.VISIBLE) {
				chat_add_container.setVisibility(View.GONE);
			}
			// Both branches hide the keyboard. Closing the face panel does not reopen it.
			if (chat_face_container.getVisibility() == View.GONE) {
				chat_face_container.setVisibility(View.VISIBLE);
				image_face.setImageDrawable(getResources().getDrawable(
						R.drawable.btn_chat_input_selector));

				image_add.setImageDrawable(getResources().getDrawable(
						R.drawable.btn_chat_add_selector));
				hideSoftInputView();
			} else {
				chat_face_container.setVisibility(View.GONE);

				image_face.setImageDrawable(getResources().getDrawable(
						R.drawable.btn_chat_emo_selector));
				hideSoftInputView();
			}
			
			break;
		case R.id.send_sms:  //发送
			String content = input.getText().toString();
			// Empty input sends nothing. Each send method clears the input itself.
			if (!(TextUtils.isEmpty(content))) {
			    if(ischatPrivateGroup==2){
					String groupBody=content;
					ChatActivity.this.sendMessage(groupBody);
			    }else if(ischatPrivateGroup==1){
			    	ChatActivity.this.sendMsgText(content);
				}
				
			}
			break;
		
		case R.id.image_voice:
			// 切换语音输入与文字输入
			if (image_voice.getVisibility() == View.VISIBLE) {
				if (input.getVisibility() == View.VISIBLE) {
					send.setVisibility(View.GONE);

					buttonPressToSpeak.setVisibility(View.VISIBLE);
					input.setVisibility(View.GONE);
					image_voice.setImageDrawable(getResources().getDrawable(
							R.drawable.btn_chat_input_selector));
					image_face.setVisibility(View.GONE);
				} else {
					buttonPressToSpeak.setVisibility(View.GONE);
					input.setVisibility(View.VISIBLE);
					image_voice.setImageDrawable(getResources().getDrawable(
									R.drawable.btn_chat_voice_selector));
					image_face.setVisibility(View.VISIBLE);
					if (!"".equals(input.getText().toString().trim())) {
						send.setVisibility(View.VISIBLE);
					} else {
						send.setVisibility(View.GONE);
					}

				}
			}
			
			break;

		}
	}
	
	
	/**
	 * Camera capture returns with request code 1 and needs mounted external storage, because the
	 * result is also saved to a file.
	 */
	public void selectPicFromCamera() {
		if (!CommonUtils.isExitsSdcard()) {
			MyToast.showToast(getApplicationContext(), "SD\u5361\u4e0d\u5b58\u5728\uff0c\u4e0d\u80fd\u62cd\u7167", true, 0);
			return;
		}

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, 1);
	}
	
	/**
	 * Private image send. The Msg is stored first so it gets a database id, then shown, then sent
	 * on a worker thread so the network call stays off the UI thread.
	 */
	void sendMsgImg(String imgpath) {
		 Msg msg =getChatInfoTo(imgpath, "msg_type_img");
		msg.setMsgId(msgDao.insert(msg));

		listMsg.add(msg);
		offset = listMsg.size();
		mLvAdapter.notifyDataSetChanged();
		
		// The XML body carries peer, self, type, content, a send time, the user id and the login
		// URL, as in every send method here.
		final String message = FileUtil.createXML(
				peerUsername, 
				myUsername, 
				"msg_type_img", 
				imgpath,timeFormat.format(new Date()),urlStrID,urlStr);
		
		new Thread(new Runnable() {
			public void run() {
				try {
					XmppUtil.sendMessage(TApplication.xmppConnection,
							message, peerUsername);
					
				} catch (XMPPException e) {
					e.printStackTrace();
					// A failure runs on the worker thread, which has no Looper. One is prepared so
					// the toast can be shown, and loop() then keeps that thread alive.
					Looper.prepare();
					ToastUtil.showShortToast(ChatActivity.this, "发送失败");
					Looper.loop();
				}
			}
		}).start();
		// The session row gets a text type with an image label as its preview.
		updateSession("msg_type_text", "[图片]");
		
	}
	
	/**
	 * Group image send. It uses the group DAO and GroupChatBiz on the calling thread, and no
	 * session row is written.
	 */
	void sendMsgImgGroup(String imgpath) {
		Log.e(TApplication.TAG,"执行发送消息 图片类型(拍照、选图) 群组-------------------:");
		final Msg msg = getChatInfoTo(imgpath, "msg_type_img");
		msg.setMsgId(msgDaoG.insert(msg));

		listMsg.add(msg);
		offset = listMsg.size();
		mLvAdapter.notifyDataSetChanged();
		
		
		final String message = FileUtil.createXML(
				peerUsername,
				myUsername,
				"msg_type_img", 
				imgpath,timeFormat.format(new Date()),urlStrID,urlStr);
		
		biz.sendMessage(message,roomName,myUsername);
		
	 }
	
	/**
	 * Private text send. It stores, shows and clears the input before sending asynchronously, so
	 * the message appears even if the send later fails.
	 */
	void sendMsgText(String cont) {
		final Msg msg = getChatInfoTo(cont,"msg_type_text");
		msg.setMsgId(msgDao.insert(msg));
		
		listMsg.add(msg);
		offset = listMsg.size();
		mLvAdapter.notifyDataSetChanged();
		
		input.setText("");
		
		final String message = FileUtil.createXML(
				peerUsername, 
				myUsername, 
				"msg_type_text", 
				cont,timeFormat.format(new Date()),urlStrID,urlStr);
		
		new Thread(new Runnable() {
			public void run() {
				try {
					XmppUtil.sendMessage(TApplication.xmppConnection,
							message, peerUsername);
					
				} catch (XMPPException e) {
					e.printStackTrace();
					Looper.prepare();
					ToastUtil.showShortToast(ChatActivity.this, "发送失败");
					Looper.loop();
				}
			}
		}).start();
		// The session preview is the raw text.
		updateSession("msg_type_text", cont);
	}
	
	/**
	 * Group text send. Failures anywhere in storing or sending are caught and only logged.
	 */
	private void sendMessage(String body) {
		try {
			Log.e(TAG,"群添加新信息sendMessage:");
			final Msg msg = getChatInfoTo(body,"msg_type_text");
			msg.setMsgId(msgDaoG.insert(msg));

			listMsg.add(msg);
			offset = listMsg.size();
			mLvAdapter.notifyDataSetChanged();
			
			input.setText("");
			
			final String message = FileUtil.createXML(peerUsername,myUsername,"msg_type_text",
					body,timeFormat.format(new Date()),urlStrID,urlStr);
					
			biz.sendMessage(message,roomName,myUsername);
			
			} catch (Exception e1) {
				e1.printStackTrace();
				Log.e(TAG,"群添加新信息sendMessage:e:"+e1);
			}
			
		}
	
	
	/**
	 * Private voice send. The body is the file content prepared by FileUtil.addAudioHead, and the
	 * session preview is the voice label.
	 */
	void sendMsgAUDIO(String cont) {
		final Msg msg = getChatInfoTo(cont,"msg_type_voice");
		msg.setMsgId(msgDao.insert(msg));
		
		listMsg.add(msg);
		offset = listMsg.size();
		mLvAdapter.notifyDataSetChanged();
		
		input.setText("");
		
		final String message = FileUtil.createXML(
				peerUsername, 
				myUsername, 
				"msg_type_voice",
				cont,timeFormat.format(new Date()),urlStrID,urlStr);
		
		new Thread(new Runnable() {
			public void run() {
				try {
					XmppUtil.sendMessage(TApplication.xmppConnection,
							message, peerUsername);
					
				} catch (XMPPException e) {
					e.printStackTrace();
					Looper.prepare();
					ToastUtil.showShortToast(ChatActivity.this, "发送失败");
					Looper.loop();
				}
			}
		}).start();
		
		updateSession("msg_type_voice", "[语音]");
	}
	
	/**
	 * Group voice send, the same steps on the group DAO and GroupChatBiz.
	 */
	void sendMsgAUDIOGroup(String cont) {
		final Msg msg = getChatInfoTo(cont,"msg_type_voice");
		msg.setMsgId(msgDaoG.insert(msg));
		listMsg.add(msg);
		offset = listMsg.size();
		mLvAdapter.notifyDataSetChanged();
		
		input.setText("");
		
		final String message = FileUtil.createXML(
				peerUsername,
				myUsername,
				"msg_type_voice", 
				cont,timeFormat.format(new Date()),urlStrID,urlStr);
		
		biz.sendMessage(message,roomName,myUsername);
	}
	
	/**
	 * Private location send. The content is "latlng&%address" as built in onActivityResult.
	 */
	void sendMsgLocation(String cont) {
		
		final Msg msg = getChatInfoTo(cont,"msg_type_location");
		msg.setMsgId(msgDao.insert(msg));
		
		listMsg.add(msg);
		offset = listMsg.size();
		mLvAdapter.notifyDataSetChanged();
		
		final String message = FileUtil.createXML(
				peerUsername, 
				myUsername, 
				"msg_type_location", 
				cont,timeFormat.format(new Date()),urlStrID,urlStr);
		
		new Thread(new Runnable() {
			public void run() {
				try {
					XmppUtil.sendMessage(TApplication.xmppConnection,
							message, peerUsername);
					
				} catch (XMPPException e) {
					e.printStackTrace();
					Looper.prepare();
					ToastUtil.showShortToast(ChatActivity.this, "发送失败");
					Looper.loop();
				}
			}
		}).start();
		// The session is stored with a text type and the location label.
		updateSession("msg_type_text", "[位置]");
		
	}
	
	void sendMsgLocationGroup(String cont) {
		final Msg msg = getChatInfoTo(cont,"msg_type_location");
		msg.setMsgId(msgDaoG.insert(msg));

		listMsg.add(msg);
		offset = listMsg.size();
		mLvAdapter.notifyDataSetChanged();
		
		final String message = FileUtil.createXML(
				peerUsername,
				myUsername,
				"msg_type_location", 
				cont,timeFormat.format(new Date()),urlStrID,urlStr);
		
		biz.sendMessage(message,roomName,myUsername);
	}
	
	/**
	 * Builds a local Msg with from set to the peer and to set to self, the same pair the DAOs
	 * query by, and the coming flag set to 1. The date is empty for every message after the first
	 * one this screen creates.
	 */
	private Msg getChatInfoTo(String message,String msgtype) {
		String time = isShowFirstTime();
		Msg msg = new Msg();
		msg.setFromUser(peerUsername);
		msg.setToUser(myUsername);
		msg.setType(msgtype);
		msg.setIsComing(1);
		msg.setContent(message);
		msg.setDate(time);
		return msg;
	}
	
	/**
	 * Inserts or updates the session row keyed by the peer and self pair, then broadcasts the
	 * addfriend action so other screens can refresh.
	 */
	void updateSession(String ty, String con) {
		Session session = new Session();
		session.setFrom(peerUsername);
		session.setTo(myUsername);
		session.setNotReadCount("");
		session.setContent(con);
		session.setTime(timeFormat.format(new Date()));
		session.setType(ty);
		if (sessionDao.isContent(peerUsername, myUsername)) {
			sessionDao.updateSession(session);
		} else {
			sessionDao.insertSession(session);
		}
		Intent intent = new Intent("com.landalia.app.gps.addfriend");
		sendBroadcast(intent);
	}

	
	/**
	 * Pull-to-refresh. It asks the DAO for rows past offset. If there are none it just ends the
	 * header. Otherwise it prepends them, advances offset, and rebuilds the adapter. For example,
	 * with 20 loaded and 20 older returned, offset becomes 40.
	 */
	@Override
	public void onRefresh() {
		
		if(ischatPrivateGroup==1){
			try {
				List<Msg> older = msgDao.queryMsg(peerUsername, myUsername, offset);
				if (older.size() <= 0) {
					mListView.setSelection(0);
					mListView.onRefreshCompleteHeader();
				} else {
					// Older rows go at index 0 so the list stays in time order.
					listMsg.addAll(0, older);
					offset = listMsg.size();
					mLvAdapter = new ChatAdapter(
							this, listMsg,
							peerUsername, myUsername,userid,vid,
							this.ischatPrivateGroup,
							this.imageLoader,this.options);
					mListView.setAdapter(mLvAdapter);
					mListView.setSelection(listMsg.size());
					mListView.onRefreshCompleteHeader();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(ischatPrivateGroup==2){
			tv_phone.setVisibility(View.GONE);
			
			try {
				List<Msg> older = msgDaoG.queryMsg(peerUsername, myUsername, offset);
				if (older.size() <= 0) {
					mListView.setSelection(0);
					mListView.onRefreshCompleteHeader();
				} else {
					listMsg.addAll(0, older);
					offset = listMsg.size();
					mLvAdapter = new ChatAdapter(
							this, listMsg,
							peerUsername, myUsername,userid,vid,
							this.ischatPrivateGroup,
							this.imageLoader,this.options);
					mListView.setAdapter(mLvAdapter);
					mListView.setSelection(listMsg.size());
					mListView.onRefreshCompleteHeader();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

	}
	
	
	// 動態顯示隱藏軟鍵盤
		private void showSoftInputView(View v) {
			((InputMethodManager) v.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		// 隐藏软件盘
		public void hideSoftInputView() {
			// Skips hiding when the window's soft-input mode is STATE_HIDDEN or when nothing has
			// focus, since there is then no window token to pass.
			InputMethodManager manager = ((InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE));
			if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
				if (getCurrentFocus() != null)
					manager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	
	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		super.onDestroy();
		unregisterReceiver(msgOperReciver);
	}


	@Override
	protected void onResume() {
		input.requestFocus();
		super.onResume();
	}
	
	/**
	 * Countdown whose ticks store the remaining whole seconds in mcTagint, for example 0 for 600
	 * ms left. onFinish does nothing.
	 */
	class MyCount extends CountDownTimer {  
        public MyCount(long millisInFuture, long countDownInterval) {  
            super(millisInFuture, countDownInterval);  
        }   
        @Override  
        public void onFinish() {  
        }   
        @Override  
        public void onTick(long millisUntilFinished) { 
        	mcTagint=(int)(millisUntilFinished/1000);
        }  
    }  
	/**
	 * Hold-to-talk. A press starts the second counter and the recorder. A release stops both and
	 * asks the handler to check the length and send. A cancel stops both without sending.
	 */
	class PressToSpeakListen implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			
			// The second counter starts before the SD-card check, so the no-card path must cancel
			// it with moveToTimer before returning.
			case MotionEvent.ACTION_DOWN:
				
				rl_speek_voice.setVisibility(View.VISIBLE);
				upDataLoS();
				isTimeout=0;
				LogUtil.d(" mc.start();-progress0:"+isTimeout);
				if (!isExitsSdcard()) {
				
					ToastUtilNoRe.showToast(getApplicationContext(), "\u672a\u68c0\u6d4b\u5230SD\u5361");//未检测到SD卡
					rl_speek_voice.setVisibility(View.GONE);
					moveToTimer();
					return false;
				}
				// A recorder left from an earlier press without a matching release is stopped and
				// released before a new one is made.
				if(recorder!=null){
					recorder.stop();
					recorder.release();
					recorder=null;
				}
				if(isFirstV){
					long start_time=System.currentTimeMillis();
					output_Path=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"dssVoiceFile_"+start_time+".amr";
					isFirstV=false;
				}
				
				// soundFile keeps pointing at this path after the press, and the 500101 handler
				// reads it to build the voice body.
				soundFile = new File(output_Path);
				
				
				try {
					recorder = new MediaRecorder();
					recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					// 设置录制的音频文件格式
					recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					// 使用AMR 编码
					recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					// 指定保存的录制录制路径
					recorder.setOutputFile(soundFile.getAbsolutePath());
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				// 准备录制
				
				try {
					recorder.prepare();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 开始进行录制，开始进行录音
				recorder.start();
				updateMicStatus();

				return true;
			// The timer is cancelled before the recorder stops, so timee is fixed at the value the
			// 500101 length check will read.
			case MotionEvent.ACTION_UP:
				isFirstV=true;
				LogUtil.d("progress1ACTION_UP:");
				moveToTimer();
				stopRecoder();
				
				handler.sendEmptyMessage(500101);
				
				return true;

			case MotionEvent.ACTION_CANCEL:
				// A cancelled press stops and releases the recording without sending it.
				isFirstV=true;
				rl_speek_voice.setVisibility(View.GONE);
				moveToTimer();
				stopRecoder();
				return true;

			case MotionEvent.ACTION_MOVE:
				// Moving above the button's top edge has no effect yet. The move is still
				// consumed.
				if (event.getY() < 0) {
					
				} 
				return true;
			default:
				return false;
			}
		}
	}
	/**
	 * Stops and releases only when the recording file exists. Clearing recorder also ends the
	 * updateMicStatus polling loop.
	 */
	private void stopRecoder() {
		if (soundFile != null && soundFile.exists()) {
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// A press too short to record anything fails here; 500101 then calls it too short.
			e.printStackTrace();
		}
		// 释放资源
		recorder.release();
		recorder = null;
	}
	}
	
	// 设置动态改变录制时候的图标
		private Drawable[] micImages;
		/**
		 * Amplitude divisor and polling interval for the level icon: the raw maximum amplitude is
		 * divided by 600 and sampled every 200 ms.
		 */
		private PowerManager.WakeLock wakeLock;// 电源锁
		private int BASE = 600;
		private int SPACE = 200;// 间隔取样时间
		/**
		 * Shows the level frame for msg.what, clamped to 0..6. For example, what 10 shows frame 6.
		 */
		private final Handler mmHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				int v = msg.what;
				if (v > 6)
					v = 6;
				if (v < 0)
					v = 0;
				
				try {
					iv_search_call_vioceio.setImageDrawable(micImages[v]);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "/说话声音越大,发送过来what值越大-what:"+v+"-micImages.leng:"+micImages.length+"-e:"+e);
				}

			}
		};
	/**
	 * 判断sd卡是否存在
	 * 
	 * @return
	 */
	public boolean isExitsSdcard() {
		// Recording requires the external storage state to be MEDIA_MOUNTED.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Converts the peak amplitude since the last call into decibels and sends a quarter of it as
	 * the frame index. For example, 6000 / 600 = 10, log10 gives 1, db is 20, and frame 5 is
	 * shown. A silent sample gives ratio 0, log10 is negative infinity, the int cast gives the
	 * minimum int, and the handler clamps it to frame 0.
	 */
	private void updateMicStatus() {
		if (recorder != null) {
			int ratio = recorder.getMaxAmplitude() / BASE;
			int db = (int) (20.0 * Math.log10(ratio));// 分贝
			System.out.println("分贝值：" + db + "     " + Math.log10(ratio));
			// The next sample is scheduled before this frame is sent. The loop stops only when
			// recorder becomes null.
			mmHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
			mmHandler.sendEmptyMessage(db / 4);
		}
	}
	
	private Runnable mUpdateMicStatusTimer = new Runnable() {
		public void run() {
			updateMicStatus();
		}
	};	
	
	Drawable voice_timeshort=null;
	Drawable voice_animate=null;
	

	int mcTagint=0;
	
	/**
	 * Gives the current press length in seconds, as counted by the upDataLoS timer.
	 */
	public int upDataLoInt(){
		return ChatActivity.timee;
	}
	
	/**
	 * Resets the length to 0 and starts a background timer that adds 1 each second, beginning 1 s
	 * after the press. Each call replaces timerS and tasktime, so every upDataLoS needs a
	 * moveToTimer before the next one.
	 */
	public void upDataLoS(){
		
		ChatActivity.timee=0;
		timerS=new Timer();
		tasktime=new TimerTask() {
			
			@Override
			public void run() {
				
				ChatActivity.timee++;
				
			}
		};
		
		timerS.schedule(tasktime, 1000, 1000);
	}
	/**
	 * Cancels and clears the press timer. It must follow upDataLoS, because both fields are null
	 * before that and after the first call.
	 */
	public void moveToTimer(){
		LogUtil.d("svp 移除计时");
		timerS.cancel();
		tasktime.cancel();
		timerS=null;
		tasktime=null;
	}
	

	/**
	 * Handles four results by request code: settings (1002556), map location (326564), gallery
	 * pick (1234) and camera (1). Picture results are JPEG-compressed at quality 30 and wrapped by
	 * FileUtil.addImageHead before sending.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==1002556){
			if(resultCode==1002557){
				if(data!=null){
					bundle=data.getExtras();
					if(bundle!=null){
						boolean chatrecordClearitIsok=bundle.getBoolean("chatrecord_clearit_isok");
						bundle.getString("carlife_adress_lat");						
						// The settings screen reports a cleared history, so the list is reloaded
						// from the DAO and offset restarts.
						if(chatrecordClearitIsok){
							initData();
						}
					}
				
				}
			}
		
		}

		if (requestCode == 326564&& resultCode ==987890) {
			if(data!=null){
				bundle=data.getExtras();
					if(bundle!=null){
						String locationAdress= bundle.getString("carlife_adress_info");
						String locationLatLng= bundle.getString("carlife_adress_lat");
					LogUtil.d("回退---getPhoneStr:"+locationAdress);
					if(this.ischatPrivateGroup==2){
						// The location body joins the coordinates and address with the "&%"
						// separator.
						sendMsgLocationGroup(locationLatLng+"&%"+locationAdress);	
					}else if(this.ischatPrivateGroup==1){
						sendMsgLocation(locationLatLng+"&%"+locationAdress);
					}
					
					}
					
				}
			}
		
		// Failures while decoding or sending a picked image are silently ignored.
		if (requestCode == 1234&& resultCode == RESULT_OK) { // 发送图片
			try {
				// 要经过编码处理 文本形式
				Uri uri = data.getData();
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(
						this.getContentResolver(), uri);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// Quality 30 keeps the encoded body small because the image travels inside the
				// message text.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
				byte[] datas = stream.toByteArray();
				String bodyStr = FileUtil.addImageHead(datas);
				if(this.ischatPrivateGroup==2){
					sendMsgImgGroup(bodyStr);
				}else if(this.ischatPrivateGroup==1){
					sendMsgImg(bodyStr);
				}
				
			} catch (Exception e) {
			}
		}
		// The camera returns its bitmap in the "data" extra. It is first saved at full JPEG
		// quality under /sdcard/ChatImage, then compressed again at quality 30 for sending.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String sdStatus=Environment.getExternalStorageState();  
			if(sdStatus.equals(Environment.MEDIA_MOUNTED)){
			Bundle bundle = data.getExtras();  
					        Bitmap bitmap = (Bitmap) bundle.get("data");
					        FileOutputStream fout = null;  
					        File   file=new File("/sdcard/ChatImage/");  
					        file.mkdirs();
					        String filename;   
					        SimpleDateFormat   sDateFormat   =   new   SimpleDateFormat("yyyyMMddHHmmss");   
					        Date date=new Date();   
					         String   date1=sDateFormat.format(date);  
					         // The file name is the capture time to the second, so two captures in
					         // the same second share a name.
					         filename="/sdcard/ChatImage/"+date1+".jpg";  
					         try {   
					        	 fout = new FileOutputStream(filename);  
					                 bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);  
					         } catch (FileNotFoundException e) {   
					                 e.printStackTrace();   
					         } finally {   
					                 try {   
					                         if (fout != null) {
					                                 fout.flush();   
					                                 fout.close();   
					                         }
					                 } catch (IOException e) {   
					                         e.printStackTrace();   
					                 }   
						if (data != null) {

							// The image is sent from inside the finally block, so it goes out even
							// if saving the file failed.
							Bitmap bitmapc = (Bitmap) data.getExtras().get("data");
							System.out.println("fdf=================" + data.getDataString());
							System.out.println("成功======" + bitmapc.getWidth()
									+ bitmapc.getHeight());
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							bitmapc.compress(Bitmap.CompressFormat.JPEG, 30, stream);
							byte[] datas = stream.toByteArray();
							String bodyStr = FileUtil.addImageHead(datas);
							if(this.ischatPrivateGroup==2){
								sendMsgImgGroup(bodyStr);		
							}else if(this.ischatPrivateGroup==1){
								sendMsgImg(bodyStr);	
							}
							
							}  
					         } 
			 }  
		}

	}
	
	/**
	 * Returns the current time only for the first message after onCreate sets the pref flag, then
	 * clears the flag. Every later message gets an empty date, so one time stamp heads the new
	 * messages.
	 */
	private String isShowFirstTime() {
		String theTiem="";
		boolean showTime=new PrefBiz(contextA).getBooleanInfo("pre_chat_isshowtime", false);
		if(showTime){
			theTiem=timeFormat.format(new Date());
			new PrefBiz(contextA).putBooleanInfo("pre_chat_isshowtime", false);	
		}
		
		return theTiem;
	}
	
	/**
	 * Pauses any voice playback in the adapter when the screen leaves the foreground. The catch
	 * covers a null adapter.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		try {
			mLvAdapter.mPlayerPause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Keeps exactly one indicator dot selected, the one matching the shown face page.
	 */
	class PageChange implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
				mDotsLayout.getChildAt(i).setSelected(false);
			}
			mDotsLayout.getChildAt(arg0).setSelected(true);
		}

	}
	
	/**
	 * Grid size of a face page. Field initializers run before onCreate, so these hold 6 and 4 when
	 * initViewPager reads them.
	 */
	private int columns = 6;
	private int rows = 4;
	
	/**
	 * Back first hides the keyboard, then closes the face panel, or else the add panel, and
	 * finishes only when neither panel is open. The back key is always consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flager=false; 
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideSoftInputView();
			if (chat_face_container.getVisibility() == View.VISIBLE) {
				chat_face_container.setVisibility(View.GONE);
			}else if(chat_add_container.getVisibility()==View.VISIBLE){
				chat_add_container.setVisibility(View.GONE);
			}else{
				finish();	
			}
			
			flager=true;
		}else{
			flager=super.onKeyDown(keyCode, event);
		}
		return flager;
		
	}
	
	/**
	 * Three broadcasts reach this screen: a long-press operation on a list row, a new private
	 * message and a new group message. Each one works on the shared listMsg and keeps offset equal
	 * to its size.
	 */
	private class MsgOperReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if(action.equals("com.landalia.app.gps.msgoper")){
				int type=intent.getIntExtra("type", 0);
				final int position=intent.getIntExtra("position", 0);
					
					// Positions outside the list are dropped. Type 1 opens the row menu, and other
					// types do nothing.
					if(position>=0&&position<listMsg.size()){
						final Msg msg=listMsg.get(position);
						switch (type) {
							case 1:
							AlertDialog.Builder bd=new AlertDialog.Builder(ChatActivity.this);
							String[] items = null;
							
							// Only text rows get the third "copy" item, so index 2 can only be
							// chosen for text.
							if (msg.getType().equals("msg_type_text")) {//含有文本
								items = new String[] { "删除记录", "删除全部记录", "复制文字" };
								
							} else {
								items = new String[] { "删除记录", "删除全部记录" };
								
							}
							// The item index selects the action: 0 deletes this row, 1 deletes the
							// whole conversation, 2 copies the text. Deletions update the list
							// first and then the DAO matching the chat mode.
							bd.setItems(items, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									switch (arg1) {
									case 2:
										ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
										cmb.setText(msg.getContent());
										MyToast.showToast(ChatActivity.this.getApplicationContext(), "已复制到剪切板", true, 0);
										break;
									case 1:
										listMsg.removeAll(listMsg);
										offset = listMsg.size();
										mLvAdapter.notifyDataSetChanged();
										if (ischatPrivateGroup == 2) {
											msgDaoG.deleteFromTo(peerUsername, myUsername);
										} else {
											msgDao.deleteFromTo(peerUsername, myUsername);
										}
										
										break;
									case 0:
										listMsg.remove(position);
										offset = listMsg.size();
										mLvAdapter.notifyDataSetChanged();
										if (ischatPrivateGroup == 2) {
											msgDaoG.deleteMsgById(msg.getMsgId());
										} else {
											msgDao.deleteMsgById(msg.getMsgId());
										}
										break;
									
									}
								}
							});
							bd.show();
							break;
							
							}
					}

				}else if(action.equals("com.landalia.app.gps.updatafriend")){
					
					// Only a private chat takes new private messages. The newest stored row is
					// appended only when its sender is one of the two token names, so messages for
					// other chats are ignored.
					if(ischatPrivateGroup!=2){
						Log.e(TApplication.TAG,"--聊天的广播  更新");
						Msg mms = msgDao.queryTheLastMsg();
						
						String fromUserStr=mms.getFromUser();
						if(fromUserStr.equals(thisChatToken[0])||fromUserStr.equals(thisChatToken[1])){
							listMsg.add(mms);
							offset = listMsg.size();
							mLvAdapter.notifyDataSetChanged();
						}
						
					}
					
				}else if(action.equals("com.landalia.app.gps.groupChatActivity.show_group")){
					Log.e(TApplication.TAG,"--聊天的广播  组聊");
					
					// Only a group chat takes the newest group row. A null result is logged and
					// nothing is appended.
					if(ischatPrivateGroup!=1){
						try {				
							Msg mms=msgDaoG.queryTheLastMsg();
							if(mms!=null){
								listMsg.add(mms);
								offset = listMsg.size();
								mLvAdapter.notifyDataSetChanged();
							}else{
								Log.e(TApplication.TAG,"--聊天的广播  组聊e:查询最新一条记录null");
							}
						} catch (Exception e) {
								e.printStackTrace();
								Log.e(TApplication.TAG,"--聊天的广播  组聊e:"+e);
						}
						
					}
					
				}
			
		}

	}
	
	/**
	 * Set by each press to the output file. It is checked by stopRecoder and read by the 500101
	 * handler to build the voice body.
	 */
	private File soundFile;//录音后保存的文件

}

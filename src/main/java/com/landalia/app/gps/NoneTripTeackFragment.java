/*
 * Fragment that inflates its layout and, in onCreateView, builds the version and preference
 * helpers from the host activity, sets up a handler and looks up one button. Its other lifecycle
 * callbacks only call super and log. The click listener and key listener take no action of their
 * own.
 */
package com.landalia.app.gps;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.bll.VersionBiz;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.LogUtil;

public class NoneTripTeackFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "NoneTripTeackFragment,";
	private Intent intent;
	private TextView tv_me_titile_niname,tv_zhanghaono;
	private ImageView iv_me_titile;
	private Activity activity;
	private Context context;
	private Button main_foot_btn_car;
	private PrefBiz prefBiz;
	private LinearLayout ll_me_titile,ll_zhanghao;
	/**
	 * Static, so other classes can reach it without a reference to the fragment; each onCreateView
	 * replaces it with a new handler tied to the new view.
	 */
	public static Handler handler;
	private VersionBiz versionBiz;
	private String[] params;
	private NetHelp help;
	private String[] paramsAllNub;
	private NetImp imp;
	String loginNubStr = "";
	String niNameStr = "";
	String sexStr = "";
	boolean isGotoPause = false;
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        LogUtil.d(TAG+"onCreate");
    	LogUtil.d("onCreate");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
    	LogUtil.d(TAG+"onCreateView");
		// With a null parent the layout's root layout_* attributes are not applied; the fragment
		// manager attaches the returned view to its container.
		View view = inflater.inflate(R.layout.content_main_track, null);
		versionBiz = new VersionBiz(getActivity());
		// The host activity is read here, after attachment, when getActivity() is non-null;
		// context keeps the application context rather than the activity.
		activity = getActivity();
		context = activity.getApplicationContext();
		prefBiz = new PrefBiz(getActivity());

		
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Code 123 and every other code end without action beyond the base Handler call.
				switch (msg.what) {
				case 123:
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

		setupViews(view);
		addListeners();
		initData();

		return view;
    }

	private void initData() {
	}
	private void setupViews(View view){
		main_foot_btn_car = (Button) view.findViewById(R.id.main_foot_btn_car);
    }
	
	private void addListeners(){
	}
     
    @Override
    public void onClick(View v) {
    	
        int sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        switch(v.getId()){
        	
        }
    }
    
    @Override
    public void onStart() {
    	super.onStart();
        LogUtil.d(TAG+"onStart");
    	LogUtil.d(TAG+"onStart");
    	
    }
  
    @Override
    public void onPause() {
    	super.onPause();
        LogUtil.d(TAG+"onPause");
    	LogUtil.d(TAG+"onPause");
    }
    
    @Override
    public void onResume() {
    	super.onResume();
        LogUtil.d(TAG+"onResume");
        LogUtil.d("onResume");
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
        LogUtil.d("onDestray");
    }
  
    @Override
    public void onDetach() {
    	super.onDetach();
    	LogUtil.d("onDetach");
    }
    
  //监听返回键
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			 // Returning false leaves every key, the back press included, to the dialog's default
			 // handling.
			 if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			 }
			return false;
		}
	};
}

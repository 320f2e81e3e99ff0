package com.landalia.app.gps;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.landalia.app.gps.adapter.AutoCompleteAdapter;
import com.landalia.app.gps.adapter.CarMonitorAdapter;
import com.landalia.app.gps.bll.DeptBiz;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.DepBean;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.widget.MyListView;
import com.landalia.app.gps.widget.MyPullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Department tree with a search box and pull-to-refresh, shown by CarMonitorAdapter from the tree
 * the server request reports back through handler. In "regist" mode a unit is picked and returned.
 */
public class CarMonitorFragment extends Fragment {
	private static final String TAG = "MonitorFragment";
	/**
	 * Static, so the reference outlives this fragment's view and is shared by all instances.
	 */
	public static MyListView lv;
	private LinearLayout ll_not_found;
	private Activity activity;
	private Context context;
	private FrameLayout search_bar;
	private CarMonitorAdapter adapter;
	private DeptBiz depBiz;
	private PrefBiz prefBiz;
	/** The whole tree as last received, and the subtree now shown. */
	private DepBean tree;
	private DepBean root;
	/** "regist" when picking an organisation, else null. */
	private String type;
	private Handler handler;
	private AutoCompleteTextView et_search;
	private ImageView iv_clean;
	private boolean isRoot = true;
	boolean isGotoPause = false;
	private MyPullToRefreshLayout refreshLayout;

	/**
	 * MonitorActivity's way in: args is null for monitoring, or holds "regist" when an
	 * organisation is being picked for registration.
	 */
	public static CarMonitorFragment newInstance(Bundle args) {
		CarMonitorFragment fragment = new CarMonitorFragment();
		fragment.setArguments(args);
		return fragment;
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        depBiz = new DeptBiz(activity);
        prefBiz = new PrefBiz(activity);
		type = getArguments() == null ? null : getArguments().getString("regist");
        
        handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// 1006 carries the tree's root JSONObject in obj (null if none). 1002 carries text
				// under "message". 1003 and 1004 map to fixed error strings. Errors end the refresh
				// with state 1, and 1006 ends it with 0.
				switch (msg.what) {
				case 1006:
					// No tree hides the list and search bar and shows the not-found view; a tree
					// shows them and rebuilds from its root.
					if(msg.obj == null){
						lv.setVisibility(View.GONE);

						search_bar.setVisibility(View.GONE);//隐藏搜索框
						ll_not_found.setVisibility(View.VISIBLE);
					}else{
						lv.setVisibility(View.VISIBLE);
						
						search_bar.setVisibility(View.VISIBLE);//显示搜索框
						ll_not_found.setVisibility(View.GONE);
						
						tree = new Gson().fromJson(msg.obj.toString(), DepBean.class);
						setDept(tree);
						refreshData();
					}
					refreshLayout.refreshFinish(0);
					break;
				case 1002:
					refreshLayout.refreshFinish(1);
					String message = msg.getData().getString("message");
					ToastUtil.showToast(activity, message);
					break;
				case 1003:
					refreshLayout.refreshFinish(1);
					ToastUtil.showToast(activity, context.getString(R.string.connected_error));
					break;
				case 1004:
					refreshLayout.refreshFinish(1);
					ToastUtil.showToast(activity, context.getString(R.string.data_parse_error));
					break;
				default:
					break;
				}
			}
    	};
    	
    	LogUtil.d("onCreate");
        
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_monitor, container, false);
		// Views must exist before listeners are attached and before initData, whose reply touches
		// them.
		setupViews(view);
		addListener();
		initData();
		LogUtil.d("onCreateView");
		return view;    
    }
    
    /**
     * Shows the subtree under dept, expanded to level 1.
     */
    private void setDept(DepBean dept){
    	root = dept;
    	root.setVisibility(true);
    	root.setIsopen(true);
    	List<DepBean> top = new ArrayList<DepBean>();
    	top.add(root);
        adapter = new CarMonitorAdapter(activity, top, 10, type);
        lv.setAdapter(adapter);
    }

    protected void refreshData(){
    
		ArrayList<String> deptNames = new ArrayList<String>();
		addNames(tree, deptNames);
		AutoCompleteAdapter adapter = new AutoCompleteAdapter(activity, deptNames);
		et_search.setAdapter(adapter);
		et_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A picked suggestion becomes the tree root. Clearing isRoot lets the clean button
				// restore id 1.
				isRoot = false;
				String name = (String) parent.getItemAtPosition(position);
				DepBean found = findByName(tree, name);
				if (found != null) {
					setDept(found);
				}
			}
		});
    }
    
    /** The names of dept and all its sub-departments, for the search suggestions. */
    private void addNames(DepBean dept, List<String> names){
		names.add(dept.getDeptname());
		if (dept.getList() != null) {
			for (DepBean child : dept.getList()) {
				addNames(child, names);
			}
		}
	}

    private DepBean findByName(DepBean dept, String name){
		if (name.equals(dept.getDeptname())) {
			return dept;
		}
		if (dept.getList() != null) {
			for (DepBean child : dept.getList()) {
				DepBean found = findByName(child, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

    private void setupViews(View view){
        search_bar = (FrameLayout) view.findViewById(R.id.main_fl_search_bar);
        et_search = (AutoCompleteTextView) view.findViewById(R.id.main_et_search);
        
        iv_clean = (ImageView) view.findViewById(R.id.main_iv_clean);
        lv = (MyListView) view.findViewById(R.id.main_lv_dep);
        ll_not_found = (LinearLayout) view.findViewById(R.id.main_ll_not_found);
       
        refreshLayout = (MyPullToRefreshLayout)view.findViewById(R.id.refresh_view);
        refreshLayout.setPullableView(lv);
    }

    private void addListener(){
    	iv_clean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_search.setText("");
				// The tree is rebuilt only when a search result, not the root, is showing.
				if(!isRoot && tree != null){
					setDept(tree);
					isRoot = true;
				}
			}
		});
    	
		
		refreshLayout.setOnRefreshListener(new MyPullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(MyPullToRefreshLayout pullToRefreshLayout) {
				refreshLayout.setClickable(false);
				refreshLayout.setPull(true);
				// Reloads 1500 ms after the pull.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						initData();
					}
				}, 1500);
			}
		});
    	
    }
    
    /**
     * Requests the department tree for the stored user id, which is an empty string if none is
     * saved (as while registering). The reply arrives on handler.
     */
    private void initData(){
    	String userid = prefBiz.getStringInfo(
				"pref_user_userid", "");
    	depBiz.getDeptList(handler, new String[] { userid, "1", "" },false);
    }
    
    @Override
    public void onResume() {  
        LogUtil.d("onResume");
        // Reloads only when returning from a pause. The first resume is skipped because
        // onCreateView already loaded.
        if(isGotoPause){
        	initData();
        	isGotoPause = false;
        }
        super.onResume();
    }
   
    @Override
    public void onPause() {
        LogUtil.d("onPause");
        isGotoPause = true;
        super.onPause();
    }
    
    @Override
    public void onAttach(Activity activity) {
    	LogUtil.d("onAttach");
        super.onAttach(activity);
   
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
       LogUtil.d("onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onDetach() {
    	LogUtil.d("onDetach");
       super.onDetach();
    }


}

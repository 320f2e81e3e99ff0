/*
 * Lets the user pick a car brand and then one of its models from two server-fed lists, saves both
 * to preferences and returns them to the caller as one string. onCreate builds a Handler that
 * takes the brand list (100520), the model list (100620), or a connection or parse failure
 * (1003/1004). It then wires the views and listeners and requests the brand list; each request
 * goes through imp.findBrandList with this handler. The isChose flag records which list is on
 * screen and steers the refresh button, the top back button and the hardware back key. Three
 * progress dialogs, one per kind of request, are shared by the handler, the key listeners and the
 * adapters, and each of these closes the dialogs it concerns.
 */
package com.landalia.app.gps.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.BrandInfoEntity;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Collections;

//车型   车品牌
public class CarBrandInfoActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private Handler handler;
	private TextView tv_login_title, tv_list_nodata_info;
	private Button bt_top_back, bt_top_refresh;
	private String[] paramsArr, paramsArrCarType;
	private ListView lv_branditem, lv_branditem_type;
	/**
	 * infos holds the brand list and infosCarType the model list as delivered by the handler; both
	 * are reversed in place on arrival and shared by reference with their adapters, so clearing
	 * them empties the shown rows.
	 */
	private ArrayList<BrandInfoEntity> infos, infosCarType;
	public MyAdapter adapter;
	public MyAdapterModel adapterCarType;
	private NetImp imp;
	private NetHelp help;
	private PrefBiz prefBiz;
	ArrayAdapter adapterF;
	LinearLayout ll_sedweixin_weixin_search,ll_search_brand;
	ImageView iv_sedweixin_left, iv_sedweixin_weixin_clear;
 
	EditText et_sedweixin_et;
	/**
	 * Request parameters for the brand list; only slot 0 is set, to the trimmed search text, and
	 * the same array is reused by every brand request so the latest text is sent.
	 */
	String[] paramsFactoryArr;
	/**
	 * Name of the tapped brand, later joined with the chosen model into the result string.
	 */
	String currentBrand = "";
	String factory = "";
	public static final String TAG = "CarBrandInfoActivity";
 	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_collect);
		mContext = this;
		prefBiz = new PrefBiz(this);
		help = new NetHelp(this);
		imp = new NetImp(this, help);
		// Created in onCreate, so it is bound to the main thread's looper and handleMessage may
		// update views directly.
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 100520) {//获取车品牌
					
					infos = (ArrayList<BrandInfoEntity>) msg.obj;
					if (infos != null && infos.size() > 0) {
						// Reverses the server order in place, so [A, B, C] is shown as C, B, A.
						// Because infos was just reassigned from msg.obj, the identity check below
						// reuses the adapter only when the same list object arrives again.
						Collections.reverse(infos);
						if (adapter != null && adapter.infos == infos) {
							adapter.notifyDataSetChanged();
						} else {
							adapter = new MyAdapter(getApplicationContext(), infos);
							lv_branditem.setAdapter(adapter);
						}
						tv_list_nodata_info.setVisibility(View.GONE);
					} else {
						tv_list_nodata_info.setVisibility(View.VISIBLE);
					}
					// Either the first-load dialog or the refresh dialog may be up, so both are
					// closed.
					if (pb != null) {
						pb.dismiss();
					} 
					if (pb3 != null) {
						pb3.dismiss();
					} 
				} else if (msg.what == 100620) {//获取车型
					
					infosCarType = (ArrayList<BrandInfoEntity>) msg.obj;
					if (infosCarType != null && infosCarType.size() > 0) {
						
						Collections.reverse(infosCarType);
						// Both back paths set adapterCarType to null, so a model list reached from
						// the brand list normally gets a fresh adapter bound to the new list.
						if (adapterCarType != null) {
							adapterCarType.notifyDataSetChanged();
						} else {
							adapterCarType = new MyAdapterModel(getApplicationContext(), infosCarType);
							lv_branditem_type.setAdapter(adapterCarType);
						}
						// Title and search bar switch to model mode only when models actually
						// arrive; on an empty reply they keep their brand-mode state and the
						// no-data text shows.
						tv_login_title.setText("选择车型");
						ll_search_brand.setVisibility(View.GONE);
						tv_list_nodata_info.setVisibility(View.GONE);
					} else {
						tv_list_nodata_info.setVisibility(View.VISIBLE);
					}
					if (pb2 != null) {
						pb2.dismiss();
					} 
					if (pb3 != null) {
						pb3.dismiss();
					} 
				} else if (msg.what == 1003) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.connected_error), Toast.LENGTH_SHORT).show();
					if (pb != null) {
						pb.dismiss();
					}
					if (pb2 != null) {
						pb2.dismiss();
					}
					if (pb3 != null) {
						pb3.dismiss();
					}
				} else if (msg.what == 1004) {
					ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.data_parse_error));
					if (pb != null) {
						pb.dismiss();
					} 
					if (pb2 != null) {
						pb2.dismiss();
					}
					if (pb3 != null) {
						pb3.dismiss();
					}
				}
			};
		};
		// setupViews must precede addListener, which attaches listeners to the views it looks up;
		// initDate then creates paramsFactoryArr, which the text watcher and the search click use.
		setupViews();
		addListener();
		initDate();
	}

	private void initDate() { 
		// Array of three with only slot 0 filled; factory starts empty, so the first request sends
		// an empty filter.
		paramsFactoryArr = new String[3];
		paramsFactoryArr[0] = factory;
		imp.findBrandList(paramsFactoryArr, handler, 0);
		// The dialog's key listener closes it on back and returns false, so the dialog's own key
		// handling still runs and the screen stays open.
		pb = new CustomProgressDialog(this, "", R.anim.frame);
		pb.show();
		pb.setOnKeyListener(onKeyListener);
	}

	private void setupViews() {
		ll_search_brand = (LinearLayout) findViewById(R.id.ll_search_brand); 
		ll_sedweixin_weixin_search = (LinearLayout) findViewById(R.id.ll_sedweixin_weixin_search);
		iv_sedweixin_left = (ImageView) findViewById(R.id.iv_sedweixin_left);
		et_sedweixin_et = (EditText) findViewById(R.id.et_sedweixin_et);
		iv_sedweixin_weixin_clear = (ImageView) findViewById(R.id.iv_sedweixin_weixin_clear);
		lv_branditem = (ListView) findViewById(R.id.lv_branditem);
		lv_branditem_type = (ListView) findViewById(R.id.lv_branditem_type);
		bt_top_refresh = (Button) findViewById(R.id.bt_top_refresh);
		bt_top_back = (Button) findViewById(R.id.bt_top_back);
		tv_login_title = (TextView) findViewById(R.id.tv_login_title);
		tv_list_nodata_info = (TextView) findViewById(R.id.tv_list_nodata_info);
		tv_login_title.setText("选择品牌");
		ll_search_brand.setVisibility(View.VISIBLE); 
		
	}

	private void addListener() {
		bt_top_refresh.setOnClickListener(this);
		bt_top_back.setOnClickListener(this);
		et_sedweixin_et.addTextChangedListener(new TextWatcher() { 

			// Each edit shows or hides the clear icon through isEmptyNull.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				isEmptyNull();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps slot 0 of the shared request array in step with the trimmed text, so a
				// search click sends what is typed now; typing alone sends no request.
				factory = et_sedweixin_et.getText().toString().trim(); 
				paramsFactoryArr[0] = factory;
			}
		});
		ll_sedweixin_weixin_search.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View v) {
				// Old rows are cleared in place and the adapter notified so the list empties at
				// once; nulling the adapter makes the handler bind a new one. No progress dialog
				// is shown for a search.
				if (infos != null) {
					infos.clear();
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					adapter = null;
				}
				LogUtil.d("paramsFactoryArr[0]:" + paramsFactoryArr[0]);
				imp.findBrandList(paramsFactoryArr, handler, 0);
			}
		});
		iv_sedweixin_weixin_clear.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View v) {
				et_sedweixin_et.setText("");
			}
		});
		lv_branditem.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Name and factory id come from the tapped row; the model request is keyed by
				// factoryId, and isChose turns true before models arrive, so back during loading
				// returns to the brands.
				currentBrand = infos.get(position).brandName; 
				initarType(infos.get(position).factoryId);
				isChose = true;
				lv_branditem.setVisibility(View.INVISIBLE);
				lv_branditem_type.setVisibility(View.VISIBLE);
			}
		});
		lv_branditem_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// 回退赋值
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The plain brand is stored before the newline is appended, so the preference
				// never holds it. With brand B and model T the result is "B\n T"; with an empty
				// brand it is just T.
				prefBiz.putStringInfo("LONG_OFF_LINE_CARBRAND", currentBrand);
				if (!"".equals(currentBrand)) {
					currentBrand = currentBrand + "\n ";
				}
				isChose = false;
				Bundle bun = new Bundle();
				String carType = infosCarType.get(position).brandName;
				int carTypeId = 0;
				// The bundle is new and empty, so getInt returns the default and carTypeId stays
				// 0; it is only logged.
				carTypeId = bun.getInt("deptid", carTypeId);
				bun.putString("ACTIVITYRESULT_BRAND_INFO_INFO", currentBrand + carType);
				Log.e(TAG, "回退选值3366" + currentBrand + carType + "-" + carTypeId);
				prefBiz.putStringInfo("LONG_OFF_LINE_CARMODEL", carType);
				// The caller gets the string under ACTIVITYRESULT_BRAND_INFO_INFO, with result
				// code 10009010, on the launching intent.
				setResult(10009010, getIntent().putExtras(bun));
				finish();
			}
		});
	}

	private boolean isChose = false;
	/**
	 * Requests the models of one factory through the same handler with mode 1, under its own
	 * dialog pb2, whose key listener closes only that dialog.
	 */
	private void initarType(String factory_id) {
		paramsArrCarType = new String[1];
		paramsArrCarType[0] = factory_id;
		Log.e(TAG, "2.3 factory_id" + factory_id);
		imp.findBrandList(paramsArrCarType, handler, 1);
		pb2 = new CustomProgressDialog(this, "", R.anim.frame);
		pb2.show();
		pb2.setOnKeyListener(onKeyListener2);
	}
	/**
	 * Trimmed search text as last read by isEmptyNull.
	 */
	String inputContectStr = "";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Refresh opens pb3 first. In brand mode it clears and reloads the brands with the current
		// search text, and pb3 closes when the handler or a row render dismisses it. In model mode
		// it sends no request and only redraws the models already held, closing pb3 at once when
		// there are none.
		case R.id.bt_top_refresh:
			pb3 = new CustomProgressDialog(this, "", R.anim.frame);
			pb3.show();
			pb3.setOnKeyListener(onKeyListener3);
			if (!isChose) {
				if (infos != null) {
					infos.clear();
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					adapter = null;
				}
				imp.findBrandList(paramsFactoryArr, handler, 0);
				isChose = false;
			} else {
				if (infosCarType != null && infosCarType.size() > 0) {
					if (adapterCarType != null) {
						adapterCarType.notifyDataSetChanged();
						lv_branditem_type.setVisibility(View.VISIBLE);
						lv_branditem.setVisibility(View.INVISIBLE);
					} else {
						adapterCarType = new MyAdapterModel(getApplicationContext(), infosCarType);
						lv_branditem.setAdapter(adapterCarType);
					}
					tv_list_nodata_info.setVisibility(View.GONE);
				} else if (pb3 != null) {
					pb3.dismiss();
				}
				isChose = true;
			}
			break;
		// Matches the hardware back key in onKeyDown: all dialogs close, then model mode returns
		// to the brand list, which is still in memory and redrawn without a new request, while
		// brand mode finishes the activity.
		case R.id.bt_top_back:
			if (pb != null) {
				pb.dismiss();
			} 
			if (pb2 != null) {
				pb2.dismiss();
			}
			if (pb3 != null) {
				pb3.dismiss();
			}
			if (isChose) {
				tv_login_title.setText("选择品牌");
				ll_search_brand.setVisibility(View.VISIBLE);
				LogUtil.d("变品牌0.0:" + isChose);
    			if (infosCarType != null) {
    				infosCarType.clear();
    			}
    			// The model list is cleared and its adapter dropped so the next brand tap binds a
    			// new adapter to the next reply.
    			adapterCarType = null;
    			lv_branditem_type.setVisibility(View.INVISIBLE);
    			lv_branditem.setVisibility(View.VISIBLE);
    			if (infos != null && infos.size() > 0) {
    				LogUtil.d("品牌0.1:" + isChose);
    				// The handler reversed the shared list on arrival, so it is shown as it is
    				// when the user comes back from the type list.
    				if (adapter != null) {
    					LogUtil.d("品牌0.2:" + isChose); 
    					adapter.notifyDataSetChanged();
    				} else {
    					LogUtil.d("品牌0.3:" + isChose); 
    					LogUtil.d("2.3 获取车辆品牌2:" + infos.get(0).brandName);
    					adapter = new MyAdapter(getApplicationContext(), infos);
    					lv_branditem.setAdapter(adapter);
    				}
    			}
    			isChose = false;
			} else {
				LogUtil.d("车型" + isChose); 
				this.finish();
			}
			break; 
		default:
			break;
		}
	}


	/**
	 * pb covers the first brand load, pb2 a model load and pb3 a refresh; each is replaced by a
	 * new dialog on the next call that shows it.
	 */
	ProgressDialog pb, pb2, pb3;
	/**
	 * Each key listener closes only its own dialog on back key down and returns false, leaving the
	 * key unconsumed.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() { 
		@Override
		public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pb != null) {
					pb.dismiss();
				}
			}
			return false;
		}
	};

	/** 注册一个返回按钮监听 */
	private DialogInterface.OnKeyListener onKeyListener2 = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pb2 != null) {
					pb2.dismiss();
				}
			}
			return false;
		}
	};

	private DialogInterface.OnKeyListener onKeyListener3 = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pb3 != null) {
					pb3.dismiss();
				}
			}
			return false;
		}
	};
	/**
	 * Binds brand rows to the list it was given by reference, so in-place changes to infos show
	 * after notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter {

		private int currentPosition = 0;
		private Context context;
		private boolean isCliCkVoiceCC = false;
		private TextView currentBtn;
		private LayoutInflater inflater;
		private ArrayList<BrandInfoEntity> infos;

		public MyAdapter() {
			this.context = context;
		}

		public MyAdapter(Context context, ArrayList<BrandInfoEntity> infos) {
			this.context = context;
			this.infos = infos;
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return infos.size();
		}

		public Object getItem(int position) {
			return infos.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a row only when no recycled view is offered and keeps its TextView in a
		 * ViewHolder tag, so recycled rows skip the lookup. Every render also closes pb3, which is
		 * how a refresh dialog ends once rows draw.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.brandlist_item, null);
				holder = new ViewHolder();
				holder.tv_brandlist_deprname = (TextView) convertView.findViewById(R.id.tv_brandlist_deprname);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BrandInfoEntity info = infos.get(position);
			// Trimmed for display only; the entity keeps its stored name.
			String brandName = info.brandName.trim();
			info.factoryId.toString().trim();
			holder.tv_brandlist_deprname.setText(brandName);
			LogUtil.d("getView:" + infos.get(0).brandName);
			if (isChose) {
			}
			if (pb3 != null) {
				pb3.dismiss();
			}
			return convertView;
		}
	}

	static class ViewHolder {
		TextView tv_brandlist_deprname;
	}

	/**
	 * Same row binding as MyAdapter, with the same pb3 dismissal, applied to the model list with
	 * its own holder type.
	 */
	class MyAdapterModel extends BaseAdapter {

		private int currentPosition = 0;
		private Context context;
		private boolean isCliCkVoiceCC = false;
		private TextView currentBtn;
		private LayoutInflater inflater;
		private ArrayList<BrandInfoEntity> infos;

		public MyAdapterModel() {
			this.context = context;
		}

		public MyAdapterModel(Context context, ArrayList<BrandInfoEntity> infos) {
			this.context = context;
			this.infos = infos;
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return infos.size();
		}

		public Object getItem(int position) {
			return infos.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderM holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.brandlist_item, null);
				holder = new ViewHolderM();
				holder.tv_brandlist_deprname = (TextView) convertView.findViewById(R.id.tv_brandlist_deprname);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderM) convertView.getTag();
			}
			BrandInfoEntity info = infos.get(position);
			String brandName = info.brandName.trim();
			info.factoryId.toString().trim();
			holder.tv_brandlist_deprname.setText(brandName);
			LogUtil.d("getView:" + infos.get(0).brandName);
			if (pb3 != null) {
				pb3.dismiss();
			}
			return convertView;
		}
	}

	static class ViewHolderM {
		TextView tv_brandlist_deprname;
	}
	/**
	 * Returning true consumes back, so in model mode it only steps back to the brands instead of
	 * closing the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pb != null) {
				pb.dismiss();
			}
			if (pb2 != null) {
				pb2.dismiss();
			}
			if (pb3 != null) {
				pb3.dismiss();
			}
			if (isChose) {
				tv_login_title.setText("选择品牌");
				ll_search_brand.setVisibility(View.VISIBLE);
				LogUtil.d("变品牌0.0:" + isChose);
    			if (infosCarType != null) {
    				infosCarType.clear();
    			}
    			adapterCarType = null;
    			lv_branditem_type.setVisibility(View.INVISIBLE);
    			lv_branditem.setVisibility(View.VISIBLE);
    			if (infos != null && infos.size() > 0) { 
    				if (adapter != null) {
    					adapter.notifyDataSetChanged();
    				} else {
    					LogUtil.d("2.3 获取车辆品牌2:" + infos.get(0).brandName);
    					adapter = new MyAdapter(getApplicationContext(), infos);
    					lv_branditem.setAdapter(adapter);
    				}
    			}
    			isChose = false;
			} else {
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	  
	/**
	 * Shows the clear icon only for non-empty trimmed text; returns true for empty or blank input,
	 * so "  " counts as empty.
	 */
	private boolean isEmptyNull() {
		boolean isNull = false;
		inputContectStr = et_sedweixin_et.getText().toString().trim();
		if (!TextUtils.isEmpty(inputContectStr)) {
			iv_sedweixin_weixin_clear.setVisibility(View.VISIBLE);
		} else {
			iv_sedweixin_weixin_clear.setVisibility(View.GONE);
			isNull = true;
		}
		return isNull;
	}
}

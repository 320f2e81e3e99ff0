/*
 * Shows the list of cars fetched for the login name stored in preferences, opens a car's details
 * or the add-car screen, and deletes a car after a long-press confirmation. Both the list fetch
 * and the delete go through NetImp with the static handler, whose handleMessage fills or empties
 * the list, dismisses the progress dialog and shows toasts by message code. A delete answered with
 * "1" clears the list and fetches it again through getData, and onRestart does the same after the
 * user has left through the add button or a row click. Each row starts a DownLoadImage task for
 * its logo, which is shown only if the ImageView's tag still holds that task's URL.
 */
package com.landalia.app.gps.activity;

import android.app.AlertDialog;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dateselect.util.WheelView;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.CarSettingsEntity;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.MyToast;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.Tools;
import com.landalia.app.gps.view.CustomProgressDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class CarSettingsActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = CarSettingsActivity.class.getSimpleName();

	
	private Button btn_left,btn_right;
	private TextView tv_title;//中间标题
	private ListView search_list;
	CarSettinsListAdapter carSettinsListAdapter;
	private TextView tv_search_empty;
	private PrefBiz prefBiz;
	/**
	 * Request array for the list fetch; getData fills only index 0 with the login name.
	 */
	private String[] params; 
	/**
	 * Request array for a delete: index 0 is the login name, index 1 the car id.
	 */
	private String[] paramsDelete; 
	
	
	
	/**
	 * Login name read in setupViews and sent as the first parameter of both requests; it stays
	 * empty until setupViews runs, which is why onCreate calls setupViews before getData.
	 */
	String mobieStr="";
	String sexStr ="";
	String ninameStr ="";
	
	private NetImp imp;
	private NetHelp help;
	private Bundle bundle;
	
	/**
	 * Set from the 1001015 message and reversed in place there; an existing adapter keeps the list
	 * it was built with.
	 */
	ArrayList<CarSettingsEntity> carSettingsEntityList;
	/**
	 * Replaced by a new dialog on every getData call and dismissed by every handler branch or by
	 * the back key.
	 */
	ProgressDialog pb;
	
	/**
	 * Created in onCreate and handed to every NetImp call, so the network results reach the
	 * activity on the main thread.
	 */
	public static Handler handler;
	public static WheelView day;
	public static WheelView month;
	public static WheelView year;
	private boolean isCurrTimeValueInt=false;
	private View mMenuView;
	
	private String s;
	private FrameLayout fl_basic_regionstr;
	private FrameLayout fl_sextext;
	private FrameLayout fl_basicinfo_name;
	
	private TextView tv_basicinfo_name;
	private TextView tv_sextext;
	private TextView tv_basic_niname;
	private TextView tv_regionstr;
	private TextView apoint_whlee_ll_text_yes;
	private TextView apoint_whlee_ll_text_no;
	private TextView tv_birthdaystr;
	
	private TextView tv_qqStr;

	private FrameLayout fl_basicinfo_niname;
	private FrameLayout fl_basicinfo_birthday;
	private FrameLayout fl_basicinfo_qq;
	private FrameLayout fl_basicinfo_email;
	
	private FrameLayout fl_basicinfo_phoneone;
	private FrameLayout fl_basicinfo_phonetwo;
	private TextView tv_phonestr1;
	private TextView tv_phonestr2;
	private TextView tv_emailstr;
    private ImageView iv_seximg;
	
    private TextView tv_mobile_nub;//电话号码
	
	private Date date;
	private String sday;
	/**
	 * Starts true and is set false when the user leaves for the add or details screen; nothing
	 * here sets it back to true, so every later restart reloads the list.
	 */
	private boolean isFromIntent=true;
	boolean isUpdata=false;

	@Override
	protected void onRestart() {

		LogUtil.d(TAG+"-onRestart():+!isFromIntent:"+!isFromIntent);
		LogUtil.d(TAG+"-onRestart():+pb:"+pb);
		// The adapter is dropped so that the next 1001015 message builds a fresh adapter around
		// the newly received list instead of notifying one bound to the cleared list.
		if(!isFromIntent){
			if(carSettingsEntityList!=null){
				carSettingsEntityList.clear();
			}
			if(carSettinsListAdapter!=null){
				carSettinsListAdapter.notifyDataSetChanged();
			}
			carSettinsListAdapter=null;
			getData("数据加载中,请稍后...");
		}
		
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		LogUtil.d(TAG+"-onResume():");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carsettings_list);
		LogUtil.d("Login-onCreate():");
		prefBiz = new PrefBiz(this);
		help=new NetHelp(this);
		imp=new NetImp(this,help);
		
	
		//数据后台回调
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Message code 1001015 carries the fetched car list in msg.obj; a null or empty
				// list shows the empty view instead of the list.
				if(msg.what==1001015){
					carSettingsEntityList=(ArrayList<CarSettingsEntity>) msg.obj;
					if(carSettingsEntityList!=null&&carSettingsEntityList.size()>0){
						//将List逆序排列
						Collections.reverse(carSettingsEntityList);

						if(carSettinsListAdapter!=null){
							carSettinsListAdapter.notifyDataSetChanged();
						}else{
							carSettinsListAdapter = new CarSettinsListAdapter(getApplicationContext(),carSettingsEntityList);
							search_list.setAdapter(carSettinsListAdapter);
						}
						search_list.setVisibility(View.VISIBLE);
						tv_search_empty.setVisibility(View.GONE);
						if(pb!=null){
							pb.dismiss();
						}
					}else{
						tv_search_empty.setVisibility(View.VISIBLE);
						search_list.setVisibility(View.INVISIBLE);
						if(pb!=null){
							pb.dismiss();
						}
					}

					
				}else if(msg.what==1001016){
					msg.getData();
					String messageSu=(String) msg.obj;
					
					LogUtil.d("数据加载中,请稍后...messageSu:"+messageSu);
					
					if(pb!=null){
						pb.dismiss();
					}
					// On success the list is cleared and fetched again through getData, and the
					// ACTION_REMIND_UODATATITLE broadcast goes out after the success toast.
					if(messageSu!=null&&"1".equals(messageSu.trim())){
						carSettingsEntityList.clear();
						carSettinsListAdapter=null;
						getData("刷新中,请稍后...");
						MyToast.showToast(getApplicationContext(), "删除成功",true,Toast.LENGTH_SHORT);
						//发广播
						Intent i_assistance = new Intent(Constants.ACTION_REMIND_UODATATITLE);
						sendBroadcast(i_assistance);
					}else{
						MyToast.showToast(getApplicationContext(), "删除失败",true,Toast.LENGTH_SHORT);
						carSettinsListAdapter.notifyDataSetChanged();
					}
					

				}else if(msg.what==1002){
					tv_search_empty.setVisibility(View.VISIBLE);
					search_list.setVisibility(View.INVISIBLE);
					if(pb!=null){
						pb.dismiss();
					}
				}else if(msg.what==1003){
					if(pb!=null){
						pb.dismiss();
					}
					ToastUtil.showToast(CarSettingsActivity.this, CarSettingsActivity.this.getResources().getString(R.string.connected_error));
				}else if(msg.what==1004){//数据解析错误
					if(pb!=null){
						pb.dismiss();
					}
					ToastUtil.showToast(CarSettingsActivity.this, CarSettingsActivity.this.getResources().getString(R.string.data_parse_error));
				}

			};
		};
	
		setupViews();
		addListener();
		
		getData("数据加载中,请稍后...");

	}
	
	/**
	 * 获取数据列表,
	 */
	private void getData(String prDialogText){
		params = new String[2];
		params[0] = mobieStr;
		LogUtil.d("phoneNum0.0:" +mobieStr);

		// The request is sent before the progress dialog is created; its result arrives later
		// through the handler.
		imp.getCarlistInfo(params, handler);
		pb = new CustomProgressDialog(this, "", R.anim.frame);
		pb.show();
		// The key listener lets the back key close this dialog.
		pb.setOnKeyListener(onKeyListener);
	}

	private void setupViews() {
		mobieStr = prefBiz.getStringInfo("pref_login_name", "");
		btn_right = (Button) findViewById(R.id.btn_right);
		search_list = (ListView) findViewById(R.id.search_list);
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_search_empty = (TextView) findViewById(R.id.tv_search_empty);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Alpha 00 makes the title background fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		
		btn_right.setVisibility(View.VISIBLE);
		tv_title.setText("车辆设置");
        btn_right.setText("添加车辆");
	}

	private void addListener() {
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The SDK string is parsed to an int; the slide transitions are applied only when it is
		// above 5.
		int version = Integer.valueOf(android.os.Build.VERSION.SDK).intValue(); 
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			if(version>5){			
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out); 
			}
			break;
		case R.id.btn_right://添加车辆
			// Marks the activity so onRestart reloads the list when the user comes back from
			// adding a car.
			isFromIntent=false;
			 intent=new Intent(getApplicationContext(),CarSettingsDetailsActivity.class);
			 // False tells the details screen it is adding a car; a row click sends true together
			 // with the car id.
			 intent.putExtra("pref_goto_car_details", false);
			 startActivity(intent);
			if(version>5){			
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out); 
			}
			break;
		default:
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("回退---resultCode:"+resultCode+"-requestCode:"+requestCode);
		
		// Handles only request code 10091 with result 1009310: it copies basic_info_str into
		// ninameStr and the nickname view and sets isUpdata.
		if (requestCode == 10091) {
				if (resultCode == 1009310) {

					if (data != null) {
							bundle = data.getExtras();
						if (bundle != null) {
							
								ninameStr=bundle.getString("basic_info_str");
								LogUtil.d("回退---ninameStr:"+ninameStr);
								tv_basic_niname.setText(ninameStr);
								if("未设置".equals(ninameStr)){
									
								}
								isUpdata=true;
							}													
					}
				}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isReturnUpdate=false;
		int version = Integer.valueOf(android.os.Build.VERSION.SDK).intValue(); 
		
		// The back key finishes the activity with the reverse slide and consumes the event; every
		// other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if(version>5){			
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out); 
			}
			isReturnUpdate=true;
		}else{
			isReturnUpdate=super.onKeyDown(keyCode, event);
		}
		
		return isReturnUpdate;
	}
			

	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {// 对话框监听

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Only the back key's ACTION_DOWN dismisses the dialog; returning false lets the
			// dialog still handle the key itself.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pb != null)
					pb.dismiss();
			}
			return false;
		}
	};
	
	
	/**
	 * Caches a row's child views in the row's tag, so a recycled row skips the findViewById calls.
	 */
	class ViewHolder {
		TextView tv_factory;
		TextView tv_carnumber;
		TextView tv_carmodelname;
		ImageView iv_factoryid;
		ImageView iv_who;
		LinearLayout ll_point;
		TextView tv_is_bangdshebei;
	}
	
	public class CarSettinsListAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<CarSettingsEntity> poiInfos;

		public CarSettinsListAdapter(Context context,ArrayList<CarSettingsEntity> poiInfos) {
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
		 * Swaps in a new list and redraws the rows.
		 */
		public void changeData(ArrayList<CarSettingsEntity> list) {
			this.poiInfos = list;
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LogUtil.d("adapter-\\\\\0");
			final ViewHolder holder;
			// A null convertView means a new row must be inflated and its holder attached;
			// otherwise the recycled row's holder is reused.
			if (convertView == null) {
				holder=new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.carsettings_list_item,null);
				holder.tv_factory = (TextView) convertView.findViewById(R.id.tv_factory);
				holder.tv_carnumber = (TextView) convertView.findViewById(R.id.tv_carnumber);
				holder.tv_carmodelname = (TextView) convertView.findViewById(R.id.tv_carmodelname);
				holder.tv_is_bangdshebei=(TextView) convertView.findViewById(R.id.tv_is_bangdshebei);
				holder.iv_factoryid=(ImageView) convertView.findViewById(R.id.iv_factoryid);
				holder.iv_who=(ImageView) convertView.findViewById(R.id.iv_who);
				holder.ll_point=(LinearLayout) convertView.findViewById(R.id.ll_point);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			final CarSettingsEntity poiInfo = poiInfos.get(position);
			
			// The logo URL is built from the factory id and stored as the ImageView's tag before
			// the download starts, so a finished task can tell whether the row has since been
			// recycled for another car.
			String urlStr="http://203.0.113.26:800/carlogo/hr_"+poiInfo.getFactoryid()+".png"; 
			holder.iv_factoryid.setTag(urlStr);
			new DownLoadImage(holder.iv_factoryid).execute(urlStr);
			

			
			// When the factory text is blank, the view is cleared.
			if(!"".equals(poiInfo.getFactory().toString().trim())){
				holder.tv_factory.setText(poiInfo.getFactory());
			}else{
				holder.tv_factory.setText("");
			}
			holder.tv_carnumber.setText(poiInfo.getCarnumber());
			holder.tv_carmodelname.setText(poiInfo.getCarmodelname());
			holder.tv_is_bangdshebei.setText(poiInfo.getTerminal());
			
			
			// The trimmed car id is captured by both listeners below; an empty id opens nothing on
			// click.
			final String thisCarIdStr=poiInfo.getCarid().toString().trim();
			poiInfo.getTerphone().toString().trim();
				
				
			// Opens the details screen for result code 10201 with the car id and the details flag
			// set to true, and clears isFromIntent so the list reloads on return.
			holder.ll_point.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					isFromIntent=false;
					//转向车辆详情
					if(!"".equals(thisCarIdStr)){
						int version = Integer.valueOf(android.os.Build.VERSION.SDK).intValue(); 
						final Intent intent=new Intent(getApplicationContext(),CarSettingsDetailsActivity.class);
						intent.putExtra("pref_this_carid", thisCarIdStr);
						intent.putExtra("pref_goto_car_details", true);
						startActivityForResult(intent, 10201);
						if(version>5){			
							overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out); 
						}
					}
				}
			});
			
			holder.ll_point.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					DeleteDialog(thisCarIdStr);
					// Returning true consumes the long press, so the click listener does not also
					// fire.
					return true;
				}
			});
			
			
			return convertView;
		}
	}	
	
	/**
	 * Builds a confirmation dialog that cannot be cancelled by tapping outside it; confirming
	 * sends the delete, whose result returns to the handler as message 1001016.
	 */
	private void DeleteDialog(String carIdText) {
		 
		 
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage("确定删除此车辆吗？");
	        builder.setTitle("提示");
	        builder.setCancelable(false);
	        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
      				if(!"".equals(carIdText)){
      					paramsDelete = new String[2];
      					paramsDelete[0] = mobieStr;
      					paramsDelete[1] = carIdText;

      					imp.deleteAppCar(paramsDelete, handler);
      				}else{
      					MyToast.showToast(getApplicationContext(), "没有成功删除(没有车辆ID)",true,Toast.LENGTH_SHORT);
      					carSettinsListAdapter.notifyDataSetChanged();
      					
      				}
                }
            });
	        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                }
            });
	        builder.create().show();
			 
	}
	
	/**
	 * Downloads one logo bitmap off the main thread and shows it in the given ImageView on the
	 * main thread.
	 */
	private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {
		ImageView imageView;
		String imageUrl;

		public DownLoadImage(ImageView imageView) {
			this.imageView = imageView;
		}

		// 在后台线程中下载图片
		@Override
		protected Bitmap doInBackground(String... params) {
			System.out.println("异步加载图片开始！");
			String url = params[0];
			// Kept so onPostExecute can compare it with the ImageView's current tag.
			imageUrl = url;
			System.out.println(url);
			Bitmap tmpBitmap = null;

			InputStream is = null;
			// Any failure while opening or decoding leaves the bitmap null; the stream is closed
			// in finally either way.
			try {
				is = new URL(url).openStream();
				tmpBitmap = BitmapFactory.decodeStream(is);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.d("KK下载图片"+ e.getMessage());
			} finally {
				Tools.closeQuietly(is);
			}
			return tmpBitmap;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			System.out.println("进程进度：" + values);
		}

		// 在doInBackground方法结束时运行，参数即为doInBackground方法的返回值
		// 这里主要是将我们的图片显示到界面上.
		@Override
		protected void onPostExecute(Bitmap result) {
			// If the row has since been bound to another URL, this result is dropped. For example,
			// a row recycled from car A to car B has B's URL as its tag, so A's late logo is not
			// shown.
			if(!imageUrl.equals(imageView.getTag())){
				return;
			}
			final Resources res = getResources();
			// A null result is still wrapped and set, so the previous image is replaced.
			Drawable bd = new BitmapDrawable(res, result);
			imageView.setImageDrawable(bd);
			System.out.println("异步加载图片完成！");
		}
	}


}

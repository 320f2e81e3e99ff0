/*
 * Lets the user create a chat group. onCreate reads the title and the user's existing group count
 * from the launching intent and login data from PrefBiz, starts a Baidu location request whose
 * listener fills addr, lat and lng, and wires the buttons. Tapping the avatar frame opens
 * ChatGroupImageBitmapActivity, and onActivityResult stores the returned file path in avatarPath
 * and shows a round preview. The confirm button checks the group limit, the name and the avatar,
 * then creates the room through GroupChatBiz. It then sends user id, name, location and the
 * encoded image through NetImp, whose outcome arrives as messages on the shared handler.
 */
package com.landalia.app.gps.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.GroupChatBiz;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.CarUtil;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.ToastUtilNoRe;
import com.landalia.app.gps.utils.chat.FileSizeUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

//创建车友群
public class ChatCarCreateGroup extends BaseActivity implements View.OnClickListener{
	public static final String TAG ="ChatCarCreateGroup";
	Button btn_left,btn_right;
	private Intent intent;
	private EditText et_sedweixin_et;
	private Activity mContext;
	private String thisTitleStr ="";
	private PrefBiz prefBiz;
	private String  thisPhone; 
	private Handler handler;
	/**
	 * Number of groups the user already owns, taken from the intent extra; it defaults to 0 when
	 * absent and blocks creation once it reaches 5.
	 */
	private int  MyGroupNub=0;
	GroupChatBiz biz; 
	private ImageView iv_myfriendname, iv_chat_grop_bitmap;
	private String urlStr="";
	/**
	 * Request parameters for getChatSaveAppGroup; addr, lat and lng stay empty strings until the
	 * location listener fills them, so a group created before a fix is sent without location.
	 */
	private String userid="", groupname="", addr="", lng = "", lat = "",
			filearr="";
	private NetHelp help;
	private NetImp imp;
	String  roomName="",   poginNameStr="";
	private TextView tv_title;
	private LinearLayout ll_chat_zan; 
	private FrameLayout fl_chat_grop_bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_chat_creategrou);
		Log.e(TAG,"onCreate");
		help = new NetHelp(ChatCarCreateGroup.this);
		imp = new NetImp(ChatCarCreateGroup.this,help);
		
		// Receives result codes on the main thread; this handler is passed to getChatSaveAppGroup
		// in onClick, so its messages decide how group creation ends.
		handler = new Handler()  {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);				
			    if (msg.what == 100941) {					 
					// 增加群成功
					ToastUtilNoRe.showToast(getApplicationContext(), "创建成功");
					Bundle datas=new Bundle();
					datas.putString("pofpsd_sdd", "创建成功");
					// On success the caller gets result code 1449910 with the launching intent
					// carrying the extra pofpsd_sdd, then the screen closes.
					setResult(1449910, getIntent().putExtras(datas));						
					finish();
				}else if (msg.what == 1002) {//返回     

					String arrString=(String )msg.obj;
					// Covers both a null and an empty message object, replacing either with the
					// default failure text.
					if ("".equals(arrString)||arrString==null) {
						arrString="创建失败";
					}
					ToastUtilNoRe.showToast(getApplicationContext(), arrString);	
				}  else if (msg.what == 1003) {
					ToastUtil.showToast(ChatCarCreateGroup.this,
							getResources().getString(R.string.connected_error));
				} else if(msg.what==1004){
					ToastUtil.showToast(ChatCarCreateGroup.this,
							getResources().getString(R.string.data_parse_error));
				}
			}
			};
		// =========init========
		biz = new GroupChatBiz();
		mContext = ChatCarCreateGroup.this;
		intent = getIntent();
		prefBiz = new PrefBiz(this);		
		thisTitleStr = intent.getStringExtra("action.chat.rc.app.cvpdrive.title");
		MyGroupNub= intent.getIntExtra("action.chat.rc.app.cvpdrive.mygroupnub", 0);
		userid=prefBiz.getStringInfo("pref_user_userid", "");
		thisPhone=prefBiz.getStringInfo("pref_login_name", "");
		// The same login-name preference is read into thisPhone and poginNameStr; poginNameStr is
		// the owner passed to createRoom.
		poginNameStr = prefBiz.getStringInfo("pref_login_name", "");		
		// initMapLocation must run first because it creates mLocationClient, which the next line
		// dereferences; the fix arrives later through MyBDLocationListener.
		this.initMapLocation();
		mLocationClient.start();
		if (mLocationClient != null
				&& mLocationClient.isStarted())
			mLocationClient.requestLocation();
		// Views are looked up only in setView, so addListeners must follow it or the buttons would
		// still be null.
		setView();
		addListeners();
		 
	}
 
 	 
	private void setView(){ 
		
		tv_title =(TextView) findViewById(R.id.tv_title);  
		iv_myfriendname =(ImageView) findViewById(R.id.iv_myfriendname); 
		iv_chat_grop_bitmap=(ImageView) findViewById(R.id.iv_chat_grop_bitmap); 
		ll_chat_zan =(LinearLayout) findViewById(R.id.ll_chat_zan); 
		fl_chat_grop_bitmap=(FrameLayout) findViewById(R.id.fl_chat_grop_bitmap); 
		et_sedweixin_et=(EditText) findViewById(R.id.et_sedweixin_et); 

		
		btn_left =(Button) findViewById(R.id.btn_left); 
		btn_right =(Button) findViewById(R.id.btn_right); 	 
		  
		tv_title.setBackgroundColor (Color.parseColor("#00FFFFFF")); //透明色
		tv_title.setText(thisTitleStr);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("确定");
		btn_right.setTextColor(Color.parseColor("#0068B7")); //蓝色 
    	 
		urlStr ="http://photocdn.sohu.com/20160105/Img433479292.jpg";
		
	}
	 
	//添加监听
	private void addListeners(){	
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		
		fl_chat_grop_bitmap.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.fl_chat_grop_bitmap:
			// 跳转到 ChatGroupImageBitmapActivity 选择群头像
 			Intent intentSex = new Intent(getApplicationContext(),
 					ChatGroupImageBitmapActivity.class);				
 			intentSex.putExtra("pref_str_niname","图片"); //昵称
 			startActivityForResult(intentSex,	1130);
 			
			
			break;
		case R.id.btn_left: //返回
			finish();
			break;
		case R.id.btn_right: // 创建车友群
			// The limit check runs before any input is read, so a user with 5 or more groups gets
			// only the limit toast.
			if (MyGroupNub>=5) {
				 ToastUtilNoRe.showToast(mContext,"对不起，每个用户最多只能创建5个群组");
				
				
			}else{
		           roomName=et_sedweixin_et.getText().toString();
		           if ("".equals(roomName)){
		        	   ToastUtilNoRe.showToast(mContext,"请输入群组名");
				        return;
					}
		           // avatarPath is only set in onActivityResult, to the picked avatar's file
		           // path; it stays empty until an image has been chosen.
		           if ("".equals(avatarPath)){
		        	   ToastUtilNoRe.showToast(mContext,"请上传头像");
				        return;
					}

		           // createRoom returns a message that is shown as-is; only a text containing the
		           // success phrase triggers the server save, and a null result asks the user to
		           // log in again.
		           String  createResult=biz.createRoom(poginNameStr,roomName, ""); 			      
			      if (createResult!=null){
			    	 ToastUtilNoRe.showToast(mContext,createResult);
			    	 this.groupname=roomName;
			         if (createResult.contains("已成功创建群")) {
						// 增加群，提交给服务器处理
			  				filearr=FileSizeUtil.getImageBinary(avatarPath);
			        	
					// The array order is userid, groupname, addr, lng, lat, filearr, where filearr
					// is the avatar file encoded by FileSizeUtil; the reply comes back through
					// handler.
					imp.getChatSaveAppGroup(new String[]{userid,  groupname,  addr, lng,  lat, filearr}, handler);
			        return;
					}  
			      }else {
			    	  ToastUtilNoRe.showToast(mContext,"没有成功创建群 "+roomName+"请退出后，重新登录");
			  	      return;
				   }
				}
			
			
			

		default:
			break;
		}
		
 
	}
	
	
	//下载图片并转换成圆形
	public  Bitmap getHttpBitmap(String url){
	    // Downloads on the calling thread with a 5-second connect timeout; an IO failure is
	    // printed and null is returned, and a successful decode is returned already rounded.
	    URL myUrl = null;
	     Bitmap bitmap=null;
	     try {
	      myUrl = new URL(url);
	     } catch (MalformedURLException e) {
	      e.printStackTrace();
	     }
	     try {
	      HttpURLConnection conn = (HttpURLConnection) myUrl.openConnection();
	      conn.setConnectTimeout(5000);
	      conn.connect();
	      InputStream is = conn.getInputStream();
	      bitmap = BitmapFactory.decodeStream(is);
	      if (bitmap != null)
	      bitmap=	toRoundBitmap(bitmap);
	      
	      is.close();
	     } catch (IOException e) {
	      e.printStackTrace();
	     }
	     return bitmap;
	    }
	/**
	* 转换图片成圆形
	* @param bitmap 传入Bitmap对象
	*/
	public  Bitmap toRoundBitmap(Bitmap bitmap) {
	// r is the shorter side, e.g. a 300x200 bitmap gives r = 200.
	int width = bitmap.getWidth();
	int height = bitmap.getHeight();
	int r;
	if (width < height) {
	r = width;
	} else {
	r = height;
	}
	    
	// The result keeps the source's full size and is transparent outside a circle of diameter r in
	// its top-left corner.
	Bitmap backgroundBm = Bitmap.createBitmap(width, 
	    height, Bitmap.Config.ARGB_8888); 
	Canvas canvas = new Canvas(backgroundBm); 
	  
	Paint p = new Paint(); 
	p.setAntiAlias(true); 
	RectF rect = new RectF(0, 0, r, r); 
	  
	// A round rect with corner radius r/2 on an r-by-r square is a filled circle, which serves as
	// the mask.
	canvas.drawRoundRect(rect, r / 2, r / 2, p); 

	// SRC_IN keeps the bitmap's pixels only where the circle was drawn; the whole source is scaled
	// into the r-by-r square, so a non-square source is stretched to fit.
	p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
	canvas.drawBitmap(bitmap, null, rect, p); 
	return backgroundBm; 
	}
	
	 /**
		 * 图片大小调整
		 * @param bitmap
		 * @param w  图片的宽
		 * @param h  图片的高
		 * @return  bitmap
		 */
		public static Bitmap resizeImage(Bitmap bitmap,int w,int h) {  
	 	   Bitmap BitmapOrg = bitmap;  

	  		   int width = BitmapOrg.getWidth();  
		   int height = BitmapOrg.getHeight();  
	 	    int newWidth = w;  
		   int newHeight =h;  
		   // Each axis gets its own scale factor, e.g. 140x70 to 70x70 gives 0.5 and 1.0, so the
		   // aspect ratio is not kept.
		   float scaleWidth = ((float) newWidth) / width;  
		   float scaleHeight = ((float) newHeight) / height;  
	 	    // Create a matrix for the manipulation  
		   Matrix matrix = new Matrix();  
		   // Resize the bit map  
		   matrix.postScale(scaleWidth, scaleHeight);  
		   // Recreate the new Bitmap  
		   Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);  
		   return resizedBitmap;  
		  }  
	 
		  private Bundle bundle ;
			@Override
			protected void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				// 1130 matches the request code used when opening the avatar picker, and the
				// picker must answer with result code 1409910 for the path to be used.
				if (requestCode == 1130
						&& resultCode == 1409910) {
					if (null != data) {
						bundle = data.getExtras();
						if (null != bundle) {
						String ninameStr = bundle
								.getString("pofpsd_sdd"); 
						LogUtil.d("ninameStr-;"+ninameStr);
							// An empty path leaves any previous avatar and preview in place.
							if (!"".equals(ninameStr)) {
								avatarPath = ninameStr;
								// The preview is decoded at the ImageView's current size and
								// rounded, and the placeholder layout ll_chat_zan is then hidden.
								Bitmap bitmap = convertToBitmap(avatarPath,
										iv_chat_grop_bitmap.getWidth(),
										iv_chat_grop_bitmap.getHeight());
								if (bitmap != null)
									bitmap = toRoundBitmap(bitmap);
								iv_chat_grop_bitmap.setImageBitmap(bitmap);
								ll_chat_zan.setVisibility(View.GONE); 
							} 
						}
					}

				}
				super.onActivityResult(requestCode, resultCode, data);
			}
 
		/**
		 * Returns null when the URI cannot be opened; if closing fails after decoding, the decoded
		 * bitmap is still returned.
		 */
		private Bitmap decodeUriAsBitmap(Uri uri) {
			Bitmap bitmap = null;
			try {
				InputStream in = getContentResolver().openInputStream(uri);
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				bitmap = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}
		
		/**
		 * 将指定路径的图片文件加载成bitmap
		 * 
		 * @param path
		 * @param w
		 * @param h
		 * @return
		 */
		public Bitmap  convertToBitmap(String path, int w, int h) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// 此处只加载图片的边界等参数，不加载图像本身
			BitmapFactory.decodeFile(path, opts);
			int width = opts.outWidth;
			int height = opts.outHeight;
			float scaleWidth = 0.f, scaleHeight = 0.f;
			// The scale factors stay 0 when the image already fits; BitmapFactory treats an
			// inSampleSize below 1 as 1, so the image is decoded at full resolution.
			if (width > w || height > h) {

				scaleWidth = ((float) width) / w;
				scaleHeight = ((float) height) / h;
			}
			opts.inJustDecodeBounds = false;
			// The larger ratio wins, e.g. 2000x1000 into 200x200 gives 10 and 5, so inSampleSize
			// is 10 and the decoder subsamples by about that factor.
			float scale = Math.max(scaleWidth, scaleHeight);
			opts.inSampleSize = (int) scale;
			Bitmap decoded = BitmapFactory.decodeFile(path, opts);
			if (decoded == null)
				return null;
			// The final bitmap is forced to exactly w by h, so the aspect ratio is not preserved.
			return Bitmap.createScaledBitmap(decoded, w, h, true);
		}		
		
		

		private LocationClient mLocationClient;
		private MyBDLocationListener mBDLocationListener;
	 
		/**
		 * Positioning is network-first with GPS off and the cache disabled, with coordinates in
		 * bd09ll and address lookup enabled; the listener is registered here and onCreate calls
		 * start.
		 */
		private void initMapLocation() {
			mLocationClient = new LocationClient(getApplicationContext());
			mBDLocationListener = new MyBDLocationListener();
			mLocationClient.registerLocationListener(mBDLocationListener);
			LocationClientOption option = new LocationClientOption();
			option.setAddrType("all");
			option.setIsNeedLocationPoiList(true);
			option.setProdName("定位我当前的位置");// 可选，网络定位时签名
			option.setOpenGps(false); 
			option.disableCache(true);
			// 禁止启用缓存定位
			option.setCoorType("bd09ll");
			option.setPriority(LocationClientOption.NetWorkFirst); // 网络优先
			mLocationClient.setLocOption(option);
		}
		private String avatarPath="";
		final class MyBDLocationListener implements BDLocationListener {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Only the address, latitude and longitude are kept; the other values are only
				// logged. addr keeps its previous value when the fix has no address.
				if (location != null) {
					int type = location.getLocType();
					LogUtil.d("当前定位采用的类型是：type = " + type);
					String coorType = location.getCoorType();
					LogUtil.d("坐标系类型:coorType = " + coorType);
					if (location.hasRadius()) {// 判断是否有定位精度半径，单位是米
						float accuracy = location.getRadius(); // 获取定位精度,单位是米
						LogUtil.d("accuracy = " + accuracy);
					}
					
					if (location.hasAddr()) {
						addr = location.getAddrStr();
						LogUtil.d("address = " + addr); // 获取详细的地址描述
					}
					String province = location.getProvince();
					String city = location.getCity();
					String district = location.getDistrict();
					LogUtil.d("province = " + province); // //获取省份
					LogUtil.d("city = " + city); // //获取城市
					LogUtil.d("district = " + district); //// 获取区县
					double latitude = location.getLatitude();
					double longtitude = location.getLongitude();
					LogUtil.d("latitude = " + latitude); // 获取纬度信息
					LogUtil.d("longitude = " + longtitude);// 获取经度信息
					// Coordinates are stored in their decimal string form, e.g. 39.9 becomes
					// "39.9", ready for the request array.
					lat =  latitude+"";
					lng = longtitude+"";
					if (!"".equals(city)  ) {

					}

				
				}
			}
		}
		  
		 @Override
		public void onDestroy() {
		  	 LogUtil.d( "onDestroy");
		  	// Location updates are stopped only if the client is still running; the listener is
		  	// removed before stopping, and the field is then cleared.
		  	if (mLocationClient != null
					&& mLocationClient.isStarted())
			{
				if (mBDLocationListener != null)
					mLocationClient.unRegisterLocationListener(mBDLocationListener);
				mLocationClient.stop();
				mLocationClient = null;
			}
		  	 
		 	super.onDestroy();
		}

		
		/**
		 * Background image loader: doInBackground opens the URL and decodes it, returning null on
		 * any exception, and onPostExecute applies the result on the main thread according to tag.
		 */
		private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {
			int is;
			ImageView imageView;
			int tag;

			public DownLoadImage(int is, ImageView imageView, int tag) {
				this.is = is;
				this.imageView = imageView;
				this.tag = tag;
			}

			@Override
			protected Bitmap doInBackground(String... params) {
				System.out.println("异步加载图片开始！");
				String mPicUrl = params[0];
				System.out.println(mPicUrl);
				InputStream is;
				Bitmap tmpBitmap = null;
				try {
					is = new URL(mPicUrl).openStream();
					tmpBitmap = BitmapFactory.decodeStream(is);
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.d("KK下载图片" + e.getMessage());
				}

				return tmpBitmap;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				System.out.println("进程进度：" + values);
			}

			// Bitmap result是doInBackground(String... params)的返回值
			@Override
			protected void onPostExecute(Bitmap result) {
				Resources res = getResources();

				Drawable bd = new BitmapDrawable(res, result);

				// Tag 1 targets iv_myfriendname rather than the passed imageView, scaling the
				// image to a 70dp square and rounding it; a null result leaves the view unchanged.
				if (tag == 1) {// 头像ImageView
					if (result != null) {
					Bitmap bitmap =	resizeImage(result, CarUtil.dip2px(mContext, 70),
							CarUtil.dip2px(mContext, 70));
					
					bitmap=	 toRoundBitmap(bitmap);				
					iv_myfriendname.setImageBitmap(bitmap);
					}
				} else if (tag == 2) {//
					// Other tags set the drawable directly, including when the download returned
					// null.
					imageView.setImageDrawable(bd);
				} else {
					imageView.setImageDrawable(bd);
				} 
				System.out.println("异步加载图片完成！");
			}
		}
		
}

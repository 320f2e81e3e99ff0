/*
 * Shows one traffic-violation record: its time, address, description and photo, with the record's
 * processing-status entries listed below. onCreate builds the message Handler first, then binds
 * the views and calls getData, which passes the id from the launching intent and that Handler to
 * NetImp and shows a progress dialog. The reply arrives as message 1009004. Its obj is a list
 * whose index 0 holds the violation entities and index 1 holds the status entries.
 * setBasicInformation fills the header and starts DownLoadImage, and PushMessageInfoAdapter
 * renders the status rows. The other message codes close any open dialog and show a toast.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.CarIllegalEntity;
import com.landalia.app.gps.model.CarIllegalWriteDetailsStateEntity;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.CarUtil;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.MyToast;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.view.CustomProgressDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 车辆违章详细
 */
public class CarIllegalListDetailsActivity extends BaseActivity implements View.OnClickListener{
    private final String TAG = "CarSettingsDetailsActivity";
    private Bundle bundle;
    private TextView tv_title;
    private Button btn_left, btn_right;

    private ListView lv_mymessage_list;
    private PushMessageInfoAdapter hPushMessageInfoAdapter;
    private RelativeLayout fa_mymessage_none;

    private TextView tv_carillegaldetail_time;
    private TextView tv_carillegaldetail_adress;
    private TextView tv_carillegaldetail_desc;
    private FrameLayout fl_carillegaldetail_img;
    private ImageView iv_carillegaldetail_img;


    //网络框架
    private NetHelp help;
    private NetImp imp;


    private PrefBiz prefBiz;
    private String mobieStr = "";
    private String phonesbStr = "";
    private Date date;
    //查询参数
    private String[] params, paramsUpdata;
    //接收获取设备数据handler
    public static Handler handler;
    private Button btn_del_thiscar;
    ProgressDialog pb;
    ProgressDialog pbUpdata;
    private String sday;
    Intent intent;
    String thisCarIdStr = "";//点击ListView项，查看详细Id
    boolean isDetailUI = false;//判断是否是ListView项记录详细界面


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_illegal_details);
        LogUtil.d("Login-onCreate():");
        prefBiz = new PrefBiz(this);
        help = new NetHelp(this);
        imp = new NetImp(this, help);
        intent = getIntent();
        // The Handler is created before getData because getData hands this same object to NetImp
        // as the reply target.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == 1009004) {//违章详情数据
                    // objectList is expected to hold exactly two parts, read by position: the
                    // violation list, then the status list.
                    objectList = (ArrayList) msg.obj;
                    List<CarIllegalEntity> carIllegalEntityList = (List<CarIllegalEntity>) objectList.get(0);
                    setBasicInformation(carIllegalEntityList);
                    carIllegalWriteD = (ArrayList<CarIllegalWriteDetailsStateEntity>) objectList.get(1);
                    // With no status entries the placeholder layout is shown in place of the list,
                    // so exactly one of the two is visible.
                    if (carIllegalWriteD != null && carIllegalWriteD.size() > 0) {
                        listViewHeight = 0;
                        hPushMessageInfoAdapter = new PushMessageInfoAdapter(getApplicationContext(), carIllegalWriteD);
                        lv_mymessage_list.setAdapter(hPushMessageInfoAdapter);
                        lv_mymessage_list.setVisibility(View.VISIBLE);
                        fa_mymessage_none.setVisibility(View.GONE);

                        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) lv_mymessage_list.getLayoutParams(); //取控件listView当前的布局参数
                        // The ListView's height is fixed from the row count rather than measured,
                        // at 84 dp per row (80 for the row plus 4), converted by CarUtil.dip2px.
                        // Then 2 is added per row for the dividers; with 3 rows that is
                        // dip2px(252) plus 6.
                        linearParams.height = CarUtil.dip2px(contextA, 80 * carIllegalWriteD.size() + 4 * carIllegalWriteD.size());// 控件的高强制设成对应项像素值
                        linearParams.height = linearParams.height + 2 * carIllegalWriteD.size();//画分割线 Dp宽度
                        lv_mymessage_list.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件listView
                    } else {
                        fa_mymessage_none.setVisibility(View.VISIBLE);
                        lv_mymessage_list.setVisibility(View.GONE);
                    }
                    // The loading dialog is closed only after the views are filled, whether or not
                    // any status rows came back.
                    if (pb != null) {
                        pb.dismiss();
                    }
                } else if (msg.what == 1002) {
                    // For code 1002, obj carries a ready-made message string, which is shown as a
                    // toast.
                    String message = (String) msg.obj;
                    MyToast.showToast(getApplicationContext(), message, true, 0);
                    if (pb != null) {
                        pb.dismiss();
                    }
                    if (pbUpdata != null) {
                        pbUpdata.dismiss();
                    }
                } else if (msg.what == 1003) {//连接异常
                    if (pb != null) {
                        pb.dismiss();
                    }
                    if (pbUpdata != null) {
                        pbUpdata.dismiss();
                    }
                    ToastUtil.showToast(CarIllegalListDetailsActivity.this, getResources().getString(R.string.connected_error));

                } else if (msg.what == 1004) {//数据错误
                    if (pb != null) {
                        pb.dismiss();
                    }
                    if (pbUpdata != null) {
                        pbUpdata.dismiss();
                    }
                    ToastUtil.showToast(CarIllegalListDetailsActivity.this, getResources().getString(R.string.data_parse_error));
                }
            }
        };
        setupViews();
        addListener();
        thisCarIdStr = intent.getStringExtra("pref_this_carid");

        getData(thisCarIdStr);
    }

    @Override
    protected void onDestroy() {
        // Removes only messages still queued on this Handler. Nulling the field means code
        // reaching it through the class finds no handler after the activity is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        super.onDestroy();
    }


    /**
     * Builds a one-element parameter array holding the record id, starts the request and shows a
     * custom progress dialog. The dialog's key listener lets Back close it.
     */
    private void getData(String thisCarIdStr) {
        params = new String[1];
        params[0] = thisCarIdStr;
        LogUtil.d("phoneNum0.0:" + mobieStr);
        imp.getBreakRulesInfoById(params, handler);
        pb = new CustomProgressDialog(this, "", R.anim.frame);
        pb.show();
        pb.setOnKeyListener(onKeyListener);
    }


    /**
     * Also reads the stored login name into mobieStr, which getData only logs.
     */
    private void setupViews() {

        mobieStr = prefBiz.getStringInfo("pref_login_name", "");
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);


        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        tv_title.setText("违章记录详情");


        lv_mymessage_list = (ListView) findViewById(R.id.lv_mymessage_list);
        fa_mymessage_none = (RelativeLayout) findViewById(R.id.fa_mymessage_none);


        //时间
        tv_carillegaldetail_time = (TextView) findViewById(R.id.tv_carillegaldetail_time);
        //违章地点
        tv_carillegaldetail_adress = (TextView) findViewById(R.id.tv_carillegaldetail_adress);
        //违章描述
        tv_carillegaldetail_desc = (TextView) findViewById(R.id.tv_carillegaldetail_desc);
        //违章图片父控件
        fl_carillegaldetail_img = (FrameLayout) findViewById(R.id.fl_carillegaldetail_img);
        //违章图片
        iv_carillegaldetail_img = (ImageView) findViewById(R.id.iv_carillegaldetail_img);


    }

    private void addListener() {

        btn_left.setOnClickListener(this);
        iv_carillegaldetail_img.setOnClickListener(this);
    }

    public void onClick(View v) {
        // Build.VERSION.SDK is a string holding the API level. The slide-out animation is applied
        // only when that level is above 5.
        int version = Integer.valueOf(Build.VERSION.SDK);
        switch (v.getId()) {
            case R.id.iv_carillegaldetail_img:
                // url stays empty until setBasicInformation stores the photo path, so tapping the
                // image before the data arrives does nothing.
                if (!"".equals(url)) {
                    previewPicture(url);
                }
                break;
            case R.id.btn_left:
                finish();
                if (version > 5) {
                    overridePendingTransition(R.anim.slide_left_in,
                            R.anim.slide_right_out);
                }
                break;
            default:
                break;
        }
    }


    private void thisColorAlertWindow() {
        new AlertDialog.Builder(this).setTitle("选择颜色").setItems(R.array.spinner_color_item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getResources().getStringArray(R.array.spinner_color_item);
            }
        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * Request code that onActivityResult matches to recognise results from the scanner activity
     * started by onClickErMa.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1131;


    /**
     * Starts MipcaActivityCapture with CLEAR_TOP and waits for its result under
     * SCANNIN_GREQUEST_CODE.
     */
    public void onClickErMa() {

        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), MipcaActivityCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);


    }


    /*************************************************************
     * 描述二维码
     *************************************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("回退---resultCode:" + resultCode + "-" + "requestCode:" + requestCode);
        if (requestCode == SCANNIN_GREQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    bundle = data.getExtras();
                    if (bundle != null) {

                    }
                }
            }
        }
        // The right-hand title button is made visible after any returning activity, whatever the
        // request or result code.
        btn_right.setVisibility(View.VISIBLE);
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Back finishes the activity with the same slide animation as the left title button and
     * reports the key as consumed; every other key goes to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int version = Integer.valueOf(Build.VERSION.SDK);
        boolean mark = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                if (version > 5) {
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }
                mark = true;
                break;
            default:
                mark = super.onKeyDown(keyCode, event);
                break;
        }
        return mark;
    }

    /**
     * Caches one row's views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        private TextView tv_carillegaldetaillist_state;
        private TextView tv_carillegaldetaillist_desc;
        private TextView tv_carillegaldetaillist_time;
        private LinearLayout ll_point;
    }

    /**
     * Adapter over the status entries delivered at index 1 of the details reply; each row shows
     * status text, remark and handling time.
     */
    public class PushMessageInfoAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<CarIllegalWriteDetailsStateEntity> poiInfos;

        public PushMessageInfoAdapter(Context context, ArrayList<CarIllegalWriteDetailsStateEntity> poiInfos) {

            this.context = context;
            this.poiInfos = poiInfos;
        }

        public int getCount() {
            return poiInfos.size();
        }

        public Object getItem(int position) {
            return poiInfos.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * 描述：改变数据.
         *
         * @param poiInfos the new data
         */
        public void changeData(ArrayList<CarIllegalWriteDetailsStateEntity> poiInfos) {
            this.poiInfos = poiInfos;
            notifyDataSetChanged();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtil.d("adapter-\\\\\0");
            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view; otherwise its cached
            // ViewHolder is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.car_illegallistwritedetails_item, null);
                holder.tv_carillegaldetaillist_state = (TextView) convertView.findViewById(R.id.tv_carillegaldetaillist_state);
                holder.tv_carillegaldetaillist_desc = (TextView) convertView.findViewById(R.id.tv_carillegaldetaillist_desc);
                holder.tv_carillegaldetaillist_time = (TextView) convertView.findViewById(R.id.tv_carillegaldetaillist_time);
                holder.ll_point = (LinearLayout) convertView.findViewById(R.id.ll_point);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CarIllegalWriteDetailsStateEntity info = poiInfos.get(position);
            try {

                // The status code goes through swichUseType, so codes other than 1 to 4 show an
                // empty status. Exceptions while filling the texts are caught and printed, so one
                // bad entry does not stop the list from rendering.
                holder.tv_carillegaldetaillist_state.setText("违章处理状态:" + swichUseType(info.getStatus()));
                holder.tv_carillegaldetaillist_desc.setText("描述:" + info.getRemark());
                holder.tv_carillegaldetaillist_time.setText("处理时间:" + info.getDealtime());

            } catch (Exception e) {
                e.printStackTrace();
            }

            info.getId();

            holder.ll_point.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Adds the point layout's current height to listViewHeight, which the handler resets
            // to 0 before building a new adapter.
            listViewHeight += holder.ll_point.getHeight();
            return convertView;
        }
    }

    List<Object> objectList;

    /**
     * On Back pressed while the loading dialog is up, the dialog is dismissed. Returning false
     * leaves the key to the dialog's own handling as well.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (pb != null) {
                    pb.dismiss();
                }
            }
            return false;
        }
    };


    /**
     * Photo address of the shown violation; empty means no photo, which both setBasicInformation
     * and the image click check.
     */
    String url = "";

    /**
     * Only the first entity of the list is shown. The photo frame is made visible, and the
     * download started, only when the picture path is not empty.
     */
    private void setBasicInformation(List<CarIllegalEntity> carIllegalEntityList) {
        //违章时间
        tv_carillegaldetail_time.setText(carIllegalEntityList.get(0).getRulestime());
        //违章地址
        tv_carillegaldetail_adress.setText(carIllegalEntityList.get(0).getAddress());
        //违章描述
        tv_carillegaldetail_desc.setText("违章描述:" + carIllegalEntityList.get(0).getDesc());

        //违章图片
        url = carIllegalEntityList.get(0).getPicpath();
        if (!"".equals(url)) {
            fl_carillegaldetail_img.setVisibility(View.VISIBLE);
            new DownLoadImage(iv_carillegaldetail_img).execute(url);
        }
    }

    ArrayList<CarIllegalWriteDetailsStateEntity> carIllegalWriteD;
    int listViewHeight = 0;


    /**
     * Maps status codes "1" to "4" to not handled, in progress, succeeded and failed; any other
     * code gives an empty string.
     */
    private String swichUseType(String type) {
        String thisTypeStr = "";
        if (type.equals("1")) {
            thisTypeStr = "未处理";
        } else if (type.equals("2")) {
            thisTypeStr = "处理中";
        } else if (type.equals("3")) {
            thisTypeStr = "处理成功";
        } else if (type.equals("4")) {
            thisTypeStr = "处理失败";
        }
        return thisTypeStr;

    }


    /*************************************************************
     * 描述    下载图片
     *************************************************************/
    private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {

        /**
         * Target view that onPostExecute fills on the main thread with the downloaded bitmap.
         */
        ImageView imageView;

        public DownLoadImage(ImageView imageView) {
            this.imageView = imageView;
        }

        /**
         * Runs off the main thread and opens the first URL as a stream for BitmapFactory. Any
         * exception is logged and yields null.
         */
        @Override
        protected Bitmap doInBackground(String... urls) {
            System.out.println("异步加载图片开始！");
            String url = urls[0];
            System.out.println(url);
            Bitmap tmpBitmap = null;
            try {
                InputStream is = new URL(url).openStream();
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

        /**
         * Wraps whatever doInBackground returned, including null, in a BitmapDrawable sized with
         * the activity's resources.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            Resources res = getResources();
            Drawable bd = new BitmapDrawable(res, result);
            imageView.setImageDrawable(bd);
            System.out.println("异步加载图片完成！");
        }
    }


    /**
     * Opens PicturePreviewActivity with the photo address, a flag marking it as an HTTP URL, and
     * the id of the ic_empty drawable.
     */
    private void previewPicture(String pictureUrl) {
        Intent intent = new Intent(this, PicturePreviewActivity.class);
        intent.putExtra("url", pictureUrl);
        intent.putExtra("is_httpurl", true);
        intent.putExtra("indentify", getIdentify());
        startActivity(intent);
    }

    /**
     * Looks up ic_empty by name in this package's drawables. getIdentifier returns 0 when no such
     * resource exists.
     */
    private int getIdentify() {
        return getResources().getIdentifier("ic_empty", "drawable", getPackageName());
    }

}

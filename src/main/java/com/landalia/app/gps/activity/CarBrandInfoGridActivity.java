/*
 * Runs a two-step car picker: a grid of brands loaded through NetImp, then a list of models for
 * the tapped brand, and finally hands the chosen brand and model back to the caller. Both requests
 * report back through one Handler created in onCreate. That Handler fills the grid for message
 * 100520, fills the model list for 100620, and shows an error toast for 1003 or 1004. The isChose
 * flag records which step is on screen, and the back button, the back key and refresh all branch
 * on it. Each request path has its own progress dialog (pb, pb2, pb3), which the Handler closes
 * when a matching message arrives.
 */
package com.landalia.app.gps.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.adapter.BrandAdapter;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.BrandInfoEntity;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.MyToast;
import com.landalia.app.gps.view.CustomProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Collections;

public class CarBrandInfoGridActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "CarBrandInfoGridActivity";
    private GridView photo_wall;
    LinearLayout ll_search_brand;
    private ArrayList<BrandInfoEntity> infos;
    private ArrayList<BrandInfoEntity> infosCarType;
    public BrandAdapter adapter;
    private Handler handler;
    private ListView lv_branditem_type;
    public MyAdapterModel adapterCarType;
    private Context mContext;
    private PrefBiz prefBiz;
    private Button bt_top_refresh, bt_top_back;
    private NetHelp help;
    private NetImp imp;
    private String[] paramsArr;
    private String[] paramsArrCarType;
    /**
     * Holds the name of the last tapped brand. It is saved to preferences as is and then gets a
     * newline suffix before it is joined to the model name in the result.
     */
    String currentBrand = "";
    /**
     * Trimmed search text, kept in sync by the text watcher and copied into slot 0 of the brand
     * request parameters.
     */
    String factory = "";
    private TextView tv_login_title, tv_list_nodata_info;
    ArrayAdapter adapterF;

    /**
     * Parameters for the brand request. Only slot 0 is ever set (to the search text), so the other
     * two slots stay null. The array is created in initDate, before the user can type, so
     * afterTextChanged can always write into it.
     */
    String[] paramsFactoryArr;
    ProgressDialog pb;
    ProgressDialog pb2;
    ProgressDialog pb3;
    LinearLayout ll_sedweixin_weixin_search;
    ImageView iv_sedweixin_left;
    EditText et_sedweixin_et;
    ImageView iv_sedweixin_weixin_clear;
    /**
     * Closes the brand-load dialog on back-key down. Returning false lets the dialog still handle
     * the key in its usual way. The two listeners below do the same for pb2 and pb3.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (pb != null) {
                    pb.dismiss();
                }
            }
            return false;
        }
    };
    private DialogInterface.OnKeyListener onKeyListener2 = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (pb2 != null) {
                    pb2.dismiss();
                }
            }
            return false;
        }
    };
    private DialogInterface.OnKeyListener onKeyListener3 = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (pb3 != null) {
                    pb3.dismiss();
                }
            }
            return false;
        }
    };
    /**
     * False while the brand grid is shown and true while the model list is shown. Tapping a brand
     * sets it to true; going back or choosing a model resets it.
     */
    private boolean isChose = false;
    /**
     * Trimmed copy of the search box text, refreshed on every keystroke by isEmptyNull.
     */
    String inputContectStr = "";
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_collectgrid);
        mContext = this;
        prefBiz = new PrefBiz(this);
        // 初始化
        help = new NetHelp(this);
        imp = new NetImp(this, help);

        // Image options passed to BrandAdapter. Brand logos show a placeholder while loading and
        // an empty image for a missing URI or a failed load, are cached in memory and on disc, and
        // are decoded as RGB_565 to use less memory.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.love_car_logo)
                // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.ic_empty)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ic_empty)
                // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)
                // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Created in onCreate, so it runs on the main thread. Every UI update after a network
        // result therefore happens here, and it must exist before initDate passes it to the first
        // request.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Brand result. A non-empty list is reversed in place, then either the existing
                // adapter is notified or a new BrandAdapter is attached to the grid. An empty or
                // null list shows the no-data text instead.
                if (msg.what == 100520) {
                    infos = (ArrayList<BrandInfoEntity>) msg.obj;
                    if (infos != null && infos.size() > 0) {
                        Collections.reverse(infos);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new BrandAdapter(getApplicationContext(), infos, handler, options,
                                    imageLoader);
                            photo_wall.setAdapter(adapter);
                        }

                        // Applies only when at least one brand came back, so an earlier "no data"
                        // message is hidden again.
                        tv_list_nodata_info.setVisibility(View.GONE);
                    } else {
                        tv_list_nodata_info.setVisibility(View.VISIBLE);
                    }
                    if (pb != null) {
                        pb.dismiss();
                    }
                    if (pb3 != null) {
                        pb3.dismiss();
                    }
                } else if (msg.what == 100620) {
                    // Model result, shown in the ListView. It uses the same order reversal and
                    // adapter reuse as the brand branch. On success it also switches the title to
                    // the model step and hides the search bar.
                    infosCarType = (ArrayList<BrandInfoEntity>) msg.obj;
                    if (infosCarType != null && infosCarType.size() > 0) {
                        Collections.reverse(infosCarType);

                        if (adapterCarType != null) {
                            adapterCarType.notifyDataSetChanged();
                        } else {
                            adapterCarType = new MyAdapterModel(getApplicationContext(), infosCarType);
                            lv_branditem_type.setAdapter(adapterCarType);
                        }

                        tv_login_title.setText("选择车型");
                        ll_search_brand.setVisibility(View.GONE);
                        tv_list_nodata_info.setVisibility(View.GONE);
                    } else {
                        tv_list_nodata_info.setVisibility(View.VISIBLE);
                    }
                    // pb2 belongs to the model request and pb3 to refresh, so both are closed
                    // here. pb, which belongs to the brand request, is left open.
                    if (pb2 != null) {
                        pb2.dismiss();
                    }
                    if (pb3 != null) {
                        pb3.dismiss();
                    }
                } else if (msg.what == 1003) {
                    // Connection failure. Because it is not known which request failed, all three
                    // dialogs are closed.
                    MyToast.showToast(getApplicationContext(),
                            getResources().getString(R.string.connected_error),
                            true, 0);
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
                    // Failure to parse the response. Like the connection error, it closes every
                    // dialog that may be open.
                    MyToast.showToast(getApplicationContext(),
                            getResources().getString(R.string.data_parse_error),
                            true, 0);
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
            }
        };
        // Order matters: the views must be found before listeners are attached to them, and the
        // first brand request is sent only after both are set up.
        setupViews();
        addListener();
        initDate();
    }

    private void initDate() {
        // 加载车品牌
        paramsFactoryArr = new String[3];
        paramsFactoryArr[0] = factory;
        // Loads the brand grid at startup with an empty search term. The mode argument 0 is the
        // one used for every brand request, while 1 is used for model requests.
        imp.findBrandList(paramsFactoryArr, handler, 0);
        // Shown after the request is sent and closed by the 100520 handler branch, by an error
        // message, or by the back key.
        pb = new CustomProgressDialog(CarBrandInfoGridActivity.this, "", R.anim.frame);
        pb.show();
        pb.setOnKeyListener(onKeyListener);
    }

    private void setupViews() {

        ll_search_brand = (LinearLayout) findViewById(R.id.ll_search_brand);
        ll_sedweixin_weixin_search = (LinearLayout) findViewById(R.id.ll_sedweixin_weixin_search);
        iv_sedweixin_left = (ImageView) findViewById(R.id.iv_sedweixin_left);
        et_sedweixin_et = (EditText) findViewById(R.id.et_sedweixin_et);
        iv_sedweixin_weixin_clear = (ImageView) findViewById(R.id.iv_sedweixin_weixin_clear);

        photo_wall = (GridView) findViewById(R.id.photo_wall);
        lv_branditem_type = (ListView) findViewById(R.id.lv_branditem_type);
        bt_top_refresh = (Button) findViewById(R.id.bt_top_refresh);
        bt_top_back = (Button) findViewById(R.id.bt_top_back);
        tv_login_title = (TextView) findViewById(R.id.tv_login_title);
        tv_list_nodata_info = (TextView) findViewById(R.id.tv_list_nodata_info);

        // Starts on the brand step: sets the title and shows the search bar that the model result
        // later hides.
        tv_login_title.setText("选择品牌");
        ll_search_brand.setVisibility(View.VISIBLE);
    }

    private void addListener() {
        bt_top_refresh.setOnClickListener(this);
        bt_top_back.setOnClickListener(this);
        // On each edit, the clear icon is toggled and the trimmed text is written into the brand
        // request parameters. A search only runs when the search bar is tapped, not while typing.
        et_sedweixin_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isEmptyNull();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                factory = et_sedweixin_et.getText().toString().trim();
                paramsFactoryArr[0] = factory;
            }
        });
        // Clears the current brands and drops the adapter. The next brand result then builds a new
        // BrandAdapter around the list it receives, instead of notifying the old one.
        ll_sedweixin_weixin_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != infos) {
                    infos.clear();
                }
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                    adapter = null;
                }
                imp.findBrandList(paramsFactoryArr, handler, 0);
            }
        });
        iv_sedweixin_weixin_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Emptying the field triggers the text watcher, which hides the clear icon and
                // resets the search parameter to an empty string.
                et_sedweixin_et.setText("");
            }
        });

        photo_wall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reads the tapped cell's brand name and factoryId from infos, which is the list
                // shown in the grid. The factoryId becomes the only parameter of the model
                // request.
                currentBrand = infos.get(position).brandName;
                initarType(infos.get(position).factoryId);
                isChose = true;
                // The grid is made INVISIBLE rather than GONE, so it keeps its layout space while
                // the model list is shown over it.
                photo_wall.setVisibility(View.INVISIBLE);
                lv_branditem_type.setVisibility(View.VISIBLE);
            }
        });

        // Choosing a model ends the activity and returns both names to the caller.
        lv_branditem_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The preference gets the bare brand name, written before the newline suffix is
                // added below.
                prefBiz.putStringInfo("LONG_OFF_LINE_CARBRAND", currentBrand);
                if (!"".equals(currentBrand)) {

                    // With brand "A" and model "B", the returned text becomes "A\n B". If no brand
                    // name was set, it is just "B".
                    currentBrand = currentBrand + "\n ";
                }

                isChose = false;
                Bundle b = new Bundle();
                String brandModel = infosCarType.get(position).brandName;
                String cattypeid = infosCarType.get(position).factoryId;
                b.getInt("deptid", 0);
                // The caller receives the combined display text and the model's factoryId under
                // "cattypeid". The model name alone is also saved to preferences.
                b.putString("ACTIVITYRESULT_BRAND_INFO_INFO", currentBrand + brandModel);
                b.putString("cattypeid", cattypeid);
                prefBiz.putStringInfo("LONG_OFF_LINE_CARMODEL", brandModel);
                // Result code 10009010 carries the bundle on the activity's own intent.
                setResult(10009010, getIntent().putExtras(b));
                finish();
            }
        });
    }

    /**
     * Sends the model request for one brand, using mode 1 and the brand's factoryId as the only
     * parameter. It then shows pb2, which the 100620 branch or an error message closes.
     */
    private void initarType(String factory_id) {

        paramsArrCarType = new String[1];
        paramsArrCarType[0] = factory_id;
        imp.findBrandList(paramsArrCarType, handler, 1);
        pb2 = new CustomProgressDialog(CarBrandInfoGridActivity.this, "取消全选，请稍后..", R.anim.frame);
        pb2.show();
        pb2.setOnKeyListener(onKeyListener2);
    }

    @Override
    public void onClick(View v) {
        // Back and refresh are the only ids handled. Any other view falls through to default and
        // does nothing.
        switch (v.getId()) {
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
                // In the model step, back returns to the brand grid without a new request. It
                // clears the model list, drops its adapter so the next brand tap builds a new one,
                // and shows the brands already loaded. In the brand step, back closes the
                // activity.
                if (isChose) {
                    tv_login_title.setText("选择品牌");
                    ll_search_brand.setVisibility(View.VISIBLE);
                    if (infosCarType != null) {
                        infosCarType.clear();
                    }
                    adapterCarType = null;
                    lv_branditem_type.setVisibility(View.INVISIBLE);
                    photo_wall.setVisibility(View.VISIBLE);

                    if (infos != null && infos.size() > 0) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new BrandAdapter(getApplicationContext(), infos, handler, options,
                                    imageLoader);
                            photo_wall.setAdapter(adapter);
                        }
                    }
                    isChose = false;

                } else {
                    finish();
                }
                break;
            case R.id.bt_top_refresh:

                // A fresh pb3 is created for each tap. It is closed by a network result or error,
                // by any MyAdapterModel row being drawn, or at once below when there is no model
                // list.
                pb3 = new CustomProgressDialog(CarBrandInfoGridActivity.this, "", R.anim.frame);
                pb3.show();
                pb3.setOnKeyListener(onKeyListener3);
                // In the brand step, refresh reloads the brands with the current search term, in
                // the same way as tapping the search bar.
                if (!isChose) {
                    // 加载车品牌
                    if (null != infos) {
                        infos.clear();
                    }
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                        adapter = null;

                    }
                    imp.findBrandList(paramsFactoryArr, handler, 0);
                    isChose = false;

                } else {
                    // 刷新车型列表
                    if (infosCarType != null && infosCarType.size() > 0) {
                        // In the model step, refresh does not call the network. It only redraws or
                        // rebuilds from the models already held.
                        if (adapterCarType != null) {
                            adapterCarType.notifyDataSetChanged();
                            lv_branditem_type.setVisibility(View.VISIBLE);
                            photo_wall.setVisibility(View.INVISIBLE);
                        } else {
                            adapterCarType = new MyAdapterModel(getApplicationContext(), infosCarType);
                            photo_wall.setAdapter(adapterCarType);
                        }
                        tv_list_nodata_info.setVisibility(View.GONE);

                    } else if (pb3 != null) {
                        pb3.dismiss();
                    }
                    isChose = true;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Handles the hardware back key the same way as the on-screen back button.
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
                if (infosCarType != null) {
                    infosCarType.clear();
                }
                adapterCarType = null;
                lv_branditem_type.setVisibility(View.INVISIBLE);
                photo_wall.setVisibility(View.VISIBLE);

                if (infos != null && infos.size() > 0) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new BrandAdapter(getApplicationContext(), infos, handler, options,
                                imageLoader);
                        photo_wall.setAdapter(adapter);
                    }
                }
                isChose = false;

            } else {
                finish();
            }
            // Consumes the back key, so the default handling does not also close the activity when
            // the user is only stepping back to the brand grid.
            return true;
        }
        // All other keys get the default activity handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true when the trimmed search text is empty, and shows the clear icon only when there
     * is text to clear.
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

    /**
     * List adapter for the model step. It binds each BrandInfoEntity's brandName to one text row
     * and reads the shared pb3 field from the enclosing activity.
     */
    class MyAdapterModel extends BaseAdapter {

        private int currentPosition = 0;
        private boolean isCliCkVoiceCC = false;
        private Context context;
        private ArrayList<BrandInfoEntity> infos;
        private LayoutInflater inflater;
        private TextView currentBtn;

        public MyAdapterModel() {
            super();
        }

        /**
         * Keeps the given list itself, not a copy, so clearing or changing that list outside the
         * adapter changes what this adapter shows.
         */
        public MyAdapterModel(Context context, ArrayList<BrandInfoEntity> infos) {
            super();
            this.context = context;
            this.infos = infos;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public Object getItem(int position) {
            return infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Standard view-holder reuse: a new row is inflated only when the list has no recycled
         * view to offer. Otherwise the holder stored in the view's tag is reused.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderM viewHolderM = null;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.brandlist_item, null);
                viewHolderM = new ViewHolderM();
                viewHolderM.tv_brandlist_deprname = (TextView) convertView.findViewById(R.id.tv_brandlist_deprname); // 申明车型

                convertView.setTag(viewHolderM);
            } else {
                viewHolderM = (ViewHolderM) convertView.getTag();
            }

            BrandInfoEntity info = infos.get(position);
            String brandname = info.brandName.trim();
            info.factoryId.toString().trim();

            viewHolderM.tv_brandlist_deprname.setText(brandname);

            // Logs the first model name. getView is only called while getCount is above zero, so
            // index 0 exists here.
            LogUtil.d("getView:" + infos.get(0).brandName);
            // Drawing any model row counts as the end of a refresh, so the refresh dialog is
            // closed here as well.
            if (pb3 != null) {
                pb3.dismiss();
            }

            return convertView;
        }
    }

    /**
     * Holds the one text view of a model row, so findViewById is not repeated for recycled rows.
     */
    static class ViewHolderM {
        TextView tv_brandlist_deprname;
    }
}

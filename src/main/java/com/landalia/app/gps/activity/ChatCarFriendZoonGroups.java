/*
 * Shows the signed-in user's chat groups in two stacked lists, one for groups they created and one
 * for groups they joined, and lets them open, dismiss, leave, search for or create a group.
 * onCreate reads the user's phone and id from PrefBiz, builds a Handler, binds the views and calls
 * initData, which asks NetImp for both lists and passes that Handler so the replies come back as
 * messages. The Handler reverses each received list, binds it to its adapter and sizes its
 * ListView by row count. After a dismiss, a leave or a matching return from the create screen,
 * both lists are cleared and initData runs again. Tapping a row joins the room through
 * GroupChatBiz, stores it in TApplication.groupChat and opens ChatActivity; a long press opens
 * DeleteDialog to dismiss a created group or leave a joined one.
 */
package com.landalia.app.gps.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.bll.GroupChatBiz;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.ChatSearFriend;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.CarUtil;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.MyToast;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.ToastUtilNoRe;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Implements View.OnClickListener so the two title-bar buttons share the single onClick switch
 * near the end of the class.
 */
public class ChatCarFriendZoonGroups extends BaseActivity implements
                                                          View.OnClickListener {

    /* local variables */
    private Activity mContext;
    Button btn_left;

    Button btn_right;

    private EditText et_sedweixin_et;
    private ListView lv_mymessage_list;
    private ListView lv_mymessage_listAdd;
    private FrameLayout fl_grou_my;
    private FrameLayout fl_grou_jion;
    private TextView tv_grou_my;
    private TextView tv_grou_jion;
    private LinearLayout ll_grou_line1;
    private LinearLayout ll_grou_line2;
    /**
     * NetImp is built on this NetHelp in onCreate, and every server request here goes through imp
     * with handler as the reply target.
     */
    private NetHelp help;
    private NetImp imp;
    private Intent intent;
    private TextView tv_title;
    private ImageView iv_me_ww;
    /**
     * Filled from the "message_centre_title" intent extra in onCreate and shown as the screen
     * title by setView.
     */
    private String thisTitleStr = "";
    private PrefBiz prefBiz;
    /**
     * Login name read from prefs; it is the user argument for joinMultiUserChat and destroy, and
     * it is appended to the share text.
     */
    private String thisPhone = "";
    /**
     * User id from prefs; it is the only argument of both list requests and is passed to
     * ChatActivity and to the leave request.
     */
    private String userid = "";
    /**
     * Created-groups list from the latest reply; the first adapter keeps this same object, so
     * clearing it also empties that adapter's rows.
     */
    ArrayList<ChatSearFriend> result = null;
    /**
     * Joined-groups list from the latest reply; shared with the second adapter in the same way as
     * result.
     */
    ArrayList<ChatSearFriend> result2 = null;

    private ImageView iv_chat_grop_bitmap;

    private ImageView iv_sedweixin_weixin_clear;

    /**
     * Rebuilt on every non-empty created-groups reply and set to null after a clear, so the next
     * reply always binds a fresh adapter.
     */
    PushMessageInfoAdapter hPushMessageInfoAdapter;

    PushMessageInfoAdapter2 hPushMessageInfoAdapter2;
    /**
     * Built once in onCreate and read by both adapters' getView for every group logo.
     */
    DisplayImageOptions options;

    private Handler handler;

    private LinearLayout ll_sedweixin_weixin_search;// 搜索
    private ImageView iv_myfriendname;
    private static final int lineSize = 12;

    private GroupChatBiz biz;
    /**
     * Number of created groups, set by the handler on each reply and sent to the create screen
     * when btn_right is pressed; 0 when the list is empty or absent.
     */
    private int MyGroupNub = 0;

    /**
     * Trimmed search text, refreshed by the text watcher and again when the search button is
     * tapped.
     */
    String inputContectStr = "";
    private Bundle bundle;
    private static final String TAG = "ChatCarFriendZoonGroups";
    private int currentPage = 1;
    private int allRecorders = 0;
    private int pageSize = 1;
    private int pageSizeSinal = 0;
    private boolean firstTime = true;
    private boolean isPullDown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_carfrienfzoon_grou);
        help = new NetHelp(this);
        imp = new NetImp(this, help);
        biz = new GroupChatBiz();
        mContext = this;
        intent = getIntent();
        thisTitleStr = intent.getStringExtra("message_centre_title");
        prefBiz = new PrefBiz(this);
        // Both prefs fall back to an empty string when never saved, so later requests then run
        // with an empty phone or id.
        thisPhone = prefBiz.getStringInfo("pref_login_name", "");
        userid = prefBiz.getStringInfo("pref_user_userid", "");
        // Shows the stub while loading and the default user icon for an empty URI or a failed
        // load; RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, and images are cached
        // in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.love_car_logo)
                .showImageForEmptyUri(R.drawable.user_default_icon_dp_72)
                .showImageOnFail(R.drawable.user_default_icon_dp_72)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Created on the main thread in onCreate, so every branch below runs on the UI thread and
        // may touch views directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                // Code 100951 fills the created-groups section; the cast assumes msg.obj is an
                // ArrayList of ChatSearFriend.
                if (what == 100951) {
                    // 我创建的群组列表
                    Log.e(TApplication.TAG, "wode 群组败...result.size()0");
                    result = (ArrayList<ChatSearFriend>) msg.obj;
                    if (result != null && result.size() > 0) {
                        lv_mymessage_list.setVisibility(View.VISIBLE);
                        Log.e(TApplication.TAG, "wode 群组败...result.size()"
                                + result.size());
                        // Reverses the received list in place, so the adapter shows the groups in
                        // the opposite order from the reply.
                        Collections.reverse(result); // 倒序
                        hPushMessageInfoAdapter = new PushMessageInfoAdapter(
                                result, getApplicationContext(),
                                imageLoader, null, null, null);
                        lv_mymessage_list.setAdapter(hPushMessageInfoAdapter);

                        // Gives the list 62 dp per group, e.g. 3 groups give 3*60 + 3*2 = 186 dp,
                        // converted to pixels by CarUtil.dip2px before being set.
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) lv_mymessage_list
                                .getLayoutParams();
                        // 列表高度按条目数撑开
                        linearParams.height = CarUtil.dip2px(contextA,
                                result.size() * 60 + result.size() * 2);
                        lv_mymessage_list.setLayoutParams(linearParams);
                        fl_grou_my.setVisibility(View.VISIBLE);

                        tv_grou_my.setText("我创建的群组（" + result.size() + "）");
                        MyGroupNub = result.size();

                        ll_grou_line1.setVisibility(View.VISIBLE);
                    } else {
                        Log.e(TApplication.TAG, "wode 群组败...result.size()1");
                        tv_grou_my.setText("我创建的群组（0）");
                        fl_grou_my.setVisibility(View.GONE);
                        lv_mymessage_list.setVisibility(View.GONE);
                        ll_grou_line1.setVisibility(View.GONE);
                        MyGroupNub = 0;
                    }
                } else if (what == 100952) {
                    // 我加入的群组列表
                    result2 = (ArrayList<ChatSearFriend>) msg.obj;
                    // Code 100952 does the same for the joined-groups section, but leaves
                    // MyGroupNub alone since only created groups are counted.
                    if (result2 != null && result2.size() != 0) {
                        lv_mymessage_listAdd.setVisibility(View.VISIBLE);
                        ll_grou_line2.setVisibility(View.VISIBLE);
                        Collections.reverse(result2); // 倒序
                        hPushMessageInfoAdapter2 = new PushMessageInfoAdapter2(
                                result2, getApplicationContext(),
                                imageLoader, null, null, null);
                        lv_mymessage_listAdd.setAdapter(hPushMessageInfoAdapter2);
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) lv_mymessage_listAdd
                                .getLayoutParams();
                        // 列表高度按条目数撑开
                        linearParams.height = CarUtil.dip2px(contextA,
                                result2.size() * 60 + result2.size() * 2);
                        lv_mymessage_listAdd.setLayoutParams(linearParams);
                        fl_grou_jion.setVisibility(View.VISIBLE);

                        tv_grou_jion.setText("我加入的群组（" + result2.size() + "）");
                    } else {
                        tv_grou_jion.setText("我加入的群组（0）");
                        fl_grou_jion.setVisibility(View.GONE);
                        lv_mymessage_listAdd.setVisibility(View.GONE);
                        ll_grou_line2.setVisibility(View.GONE);
                    }
                } else if (what == 10013) {
                    // Code 10013 follows a leave: it shows the toast first, then clears and
                    // reloads both sections.
                    ToastUtilNoRe.showToast(getApplicationContext(), "已退出群组");
                    // Clearing the shared lists and notifying empties the rows at once; dropping
                    // the adapters makes the reload replies build new ones.
                    if (result != null) {
                        result.clear();
                    }
                    if (result2 != null) {
                        result2.clear();
                    }
                    if (hPushMessageInfoAdapter != null) {
                        hPushMessageInfoAdapter.notifyDataSetChanged();
                        hPushMessageInfoAdapter = null;

                    }
                    if (hPushMessageInfoAdapter2 != null) {
                        hPushMessageInfoAdapter2.notifyDataSetChanged();
                        hPushMessageInfoAdapter2 = null;
                    }
                    initData();
                } else if (what == 10014) {
                    // Code 10014 follows a dismiss and runs the same clear-and-reload steps as
                    // 10013, showing its toast only after initData has been called.
                    Log.e(TApplication.TAG, "wode 已解散群组1");
                    if (result != null) {
                        result.clear();
                    }
                    if (result2 != null) {
                        result2.clear();
                    }
                    if (hPushMessageInfoAdapter != null) {
                        hPushMessageInfoAdapter.notifyDataSetChanged();
                        hPushMessageInfoAdapter = null;

                    }
                    if (hPushMessageInfoAdapter2 != null) {
                        hPushMessageInfoAdapter2.notifyDataSetChanged();
                        hPushMessageInfoAdapter2 = null;
                    }
                    Log.e(TApplication.TAG, "wode 已解散群组2");
                    initData();// 刷新列表
                    Log.e(TApplication.TAG, "wode 已解散群组3");
                    ToastUtilNoRe.showToast(getApplicationContext(), "已解散群组");
                } else if (what == 10241) {
                    // 无群组
                    String message = msg.getData().getString("message");

                    // Code 10241 is handled like an empty created-groups reply: section hidden and
                    // MyGroupNub reset to 0.
                    Log.e(TApplication.TAG, "wode 群组败...result.size()1");
                    tv_grou_my.setText("我创建的群组（0）");
                    fl_grou_my.setVisibility(View.GONE);
                    lv_mymessage_list.setVisibility(View.GONE);
                    ll_grou_line1.setVisibility(View.GONE);
                    MyGroupNub = 0;
                } else if (what == 10242) {
                    // 无群组
                    String message = msg.getData().getString("message");
                    // Code 10242 hides the joined-groups section the same way as an empty 100952
                    // reply.
                    tv_grou_jion.setText("我加入的群组（0）");
                    fl_grou_jion.setVisibility(View.GONE);
                    lv_mymessage_listAdd.setVisibility(View.GONE);
                    ll_grou_line2.setVisibility(View.GONE);
                } else if (what == 1002) {
                    String message = msg.getData().getString("message");
                } else if (what == 1003) {
                    // Codes 1003 and 1004 only show the connection-error or data-parse-error
                    // string; both lists keep what they already show.
                    ToastUtil.showToast(ChatCarFriendZoonGroups.this,
                            getResources().getString(R.string.connected_error));
                } else if (what == 1004) {
                    ToastUtil
                            .showToast(ChatCarFriendZoonGroups.this,
                                    getResources()
                                            .getString(
                                                    R.string.data_parse_error));
                }
            }
        };
        // setView must run before addListeners and initData, because the listeners and the
        // handler's replies use the views it looks up.
        setView();
        addListeners();
        initData();
    }

    /**
     * Caches one created-groups row's child views, found once when the row is inflated and kept on
     * it with setTag.
     */
    class ViewHolder {
        TextView tv_chat_search_usernumber;
        TextView tv_chat_search_ninumber;
        ImageView iv_chat_search_pahturl;
        TextView tv_chat_item;
        LinearLayout ll_point;
        LinearLayout ll_fenge;
        LinearLayout ll_me_phone_settings;
    }

    /**
     * Same set of child views, cached for rows of the joined-groups adapter.
     */
    class ViewHolder2 {
        TextView tv_chat_search_usernumber;
        TextView tv_chat_search_ninumber;
        ImageView iv_chat_search_pahturl;
        TextView tv_chat_item;
        LinearLayout ll_point;
        LinearLayout ll_fenge;
        LinearLayout ll_me_phone_settings;
    }

    /**
     * Binds created groups to rows; a tap opens the group chat and a long press offers to dismiss
     * the group.
     */
    public class PushMessageInfoAdapter extends BaseAdapter {
        private ArrayList<ChatSearFriend> poiInfos;
        private Context context;
        private HashMap<Integer, View> mView;
        private ArrayList<String> stringChoseClickList;
        private ArrayList<String> stringChoseAllList;
        private ArrayList<String> stringDefAllList;
        private ImageLoader imageLoader;
        public HashMap<Integer, Integer> visiblecheck;
        public HashMap<Integer, Boolean> ischeck;
        List<ImageView> imageList = new ArrayList<ImageView>();
        private ArrayList<ImageView> imageViewLi;

        /**
         * Stores only the list, context and image loader; the three string-list arguments are not
         * kept, so their getters return the unset fields.
         */
        public PushMessageInfoAdapter(ArrayList<ChatSearFriend> poiInfos,
                                      Context context, ImageLoader imageLoader,
                                      ArrayList<String> stringChoseClickList,
                                      ArrayList<String> stringChoseAllList,
                                      ArrayList<String> stringDefAllList) {
            this.poiInfos = poiInfos;
            this.context = context;
            this.imageLoader = imageLoader;
        }

        private ImageView backView(int position, ImageView v) {
            ImageView view = v;
            return view;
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
            // poiInfos must not be null; the handler only builds this adapter with a non-empty
            // list.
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
         * Swaps in a new list and refreshes the rows, keeping the same adapter on the ListView.
         */
        public void changeData(ArrayList<ChatSearFriend> list) {
            this.poiInfos = list;
            notifyDataSetChanged();
        }

        /**
         * Reuses convertView when given, so every field set below must be set on each call or a
         * recycled row would show an older group.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                // Inflating with a null parent means the row root's own layout_ attributes are not
                // applied.
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.chat_search_item, null);
                holder.iv_chat_search_pahturl = (ImageView) convertView
                        .findViewById(R.id.iv_chat_search_pahturl);
                holder.tv_chat_search_usernumber = (TextView) convertView
                        .findViewById(R.id.tv_chat_search_usernumber);
                holder.tv_chat_search_ninumber = (TextView) convertView
                        .findViewById(R.id.tv_chat_search_ninumber);
                holder.tv_chat_item = (TextView) convertView
                        .findViewById(R.id.tv_chat_item);
                holder.ll_point = (LinearLayout) convertView
                        .findViewById(R.id.ll_point);
                holder.ll_me_phone_settings = (LinearLayout) convertView
                        .findViewById(R.id.ll_me_phone_settings);
                holder.ll_fenge = (LinearLayout) convertView
                        .findViewById(R.id.ll_fenge);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Kept final so the click listeners below can read the group id of this row.
            final ChatSearFriend info = poiInfos.get(position);

            if (position == 0) {
                holder.ll_me_phone_settings.setVisibility(View.GONE);
            }
            // Only the last row shows ll_fenge, e.g. with 3 groups only position 2.
            if (position == poiInfos.size() - 1) {
                holder.ll_fenge.setVisibility(View.VISIBLE);
            } else {
                holder.ll_fenge.setVisibility(View.GONE);
            }

            // An empty group name clears the text view, so a recycled row keeps no old name.
            if (!"".equals(info.getGroupname())) {
                holder.tv_chat_search_usernumber.setText(" "
                        + info.getGroupname());
            } else {
                holder.tv_chat_search_usernumber.setText("");
            }

            // Hides the second text and clears the item text on every bind, since recycled rows
            // are reused for other groups.
            holder.tv_chat_search_ninumber.setVisibility(View.GONE);
            holder.tv_chat_item.setText("");

            // getGrouplogo() must not be null here, or the call throws. A blank logo shows the
            // empty-URI image; the stub, empty and fail images come from options.
            if (!"".equals(info.getGrouplogo().toString().trim())) {
                String urlStr = info.getGrouplogo();
                imageLoader.displayImage(urlStr, holder.iv_chat_search_pahturl, options);
            } else {
                imageLoader.displayImage("", holder.iv_chat_search_pahturl, options);
            }

            // A new listener replaces the old one on each bind, so a recycled row always acts on
            // its current position.
            holder.ll_point.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 进入群聊
                    MultiUserChat muc = biz.joinMultiUserChat(thisPhone,
                            poiInfos.get(position).getGroupname(), "",
                            10);
                    // A null room means the join did not succeed and nothing opens.
                    if (muc != null) {
                        TApplication.groupChat = muc;// 保证是当前群组
                        // ChatActivity gets the group name twice (as "from" and
                        // "ischat_group_name"), the group id as "vid", the logo URL and the fixed
                        // value 2 for "ischat_private_group".
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("from", poiInfos.get(position)
                                .getGroupname());
                        intent.putExtra("userid", userid);
                        intent.putExtra("vid", info.getGroupid());
                        intent.putExtra("ischat_private_group",
                                2);
                        intent.putExtra("ischat_private_groupurl",
                                poiInfos.get(position).getGrouplogo());
                        intent.putExtra("ischat_group_name", poiInfos
                                .get(position).getGroupname());
                        startActivity(intent);
                    }
                }
            });
            // Long press on a created group calls DeleteDialog in mode 1, the dismiss path.
            holder.ll_point.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // 解散群组
                    DeleteDialog(
                            1,
                            poiInfos.get(position).getGroupname(),
                            info.getGroupid(), userid);
                    // Returning true consumes the long press, so the click listener above does
                    // not also run when the finger lifts.
                    return true;
                }
            });

            return convertView;
        }

    }

    /**
     * Same row binding as PushMessageInfoAdapter, for joined groups; only the long press differs,
     * opening DeleteDialog in mode 2 to leave the group.
     */
    public class PushMessageInfoAdapter2 extends BaseAdapter {
        List<ImageView> imageList = new ArrayList<ImageView>();
        private ArrayList<ImageView> imageViewLi;
        private ArrayList<ChatSearFriend> poiInfos;
        private Context context;
        private HashMap<Integer, View> mView;
        private ArrayList<String> stringChoseClickList;
        private ArrayList<String> stringChoseAllList;
        private ArrayList<String> stringDefAllList;
        private ImageLoader imageLoader;
        public HashMap<Integer, Integer> visiblecheck;
        public HashMap<Integer, Boolean> ischeck;

        public PushMessageInfoAdapter2(ArrayList<ChatSearFriend> poiInfos,
                                       Context context, ImageLoader imageLoader,
                                       ArrayList<String> stringChoseClickList,
                                       ArrayList<String> stringChoseAllList,
                                       ArrayList<String> stringDefAllList) {
            this.poiInfos = poiInfos;
            this.context = context;
            this.imageLoader = imageLoader;
        }

        private ImageView backView(int position, ImageView v) {
            ImageView view = v;
            return view;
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

        public void changeData(ArrayList<ChatSearFriend> list) {
            this.poiInfos = list;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder2 holder = null;
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.chat_search_item, null);
                holder.iv_chat_search_pahturl = (ImageView) convertView
                        .findViewById(R.id.iv_chat_search_pahturl);
                holder.tv_chat_search_usernumber = (TextView) convertView
                        .findViewById(R.id.tv_chat_search_usernumber);
                holder.tv_chat_search_ninumber = (TextView) convertView
                        .findViewById(R.id.tv_chat_search_ninumber);
                holder.tv_chat_item = (TextView) convertView
                        .findViewById(R.id.tv_chat_item);
                holder.ll_point = (LinearLayout) convertView
                        .findViewById(R.id.ll_point);
                holder.ll_me_phone_settings = (LinearLayout) convertView
                        .findViewById(R.id.ll_me_phone_settings);
                holder.ll_fenge = (LinearLayout) convertView
                        .findViewById(R.id.ll_fenge);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            final ChatSearFriend info = poiInfos.get(position);

            if (position == 0) {
                holder.ll_me_phone_settings.setVisibility(View.GONE);
            }
            if (position == poiInfos.size() - 1) {
                holder.ll_fenge.setVisibility(View.VISIBLE);
            } else {
                holder.ll_fenge.setVisibility(View.GONE);
            }

            // An empty name clears the text so a recycled row keeps no old name.
            if (!"".equals(info.getGroupname())) {
                holder.tv_chat_search_usernumber.setText(" "
                        + info.getGroupname());
            } else {
                holder.tv_chat_search_usernumber.setText("");
            }

            holder.tv_chat_search_ninumber.setVisibility(View.GONE);
            holder.tv_chat_item.setText("");

            // As in the first adapter, getGrouplogo() must be non-null, and a blank logo falls
            // back to the empty-URI image from options.
            if (!"".equals(info.getGrouplogo().toString().trim())) {
                String urlStr = info.getGrouplogo();
                imageLoader.displayImage(urlStr, holder.iv_chat_search_pahturl, options);

            } else {
                imageLoader.displayImage("", holder.iv_chat_search_pahturl, options);
            }

            holder.ll_point.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 进入群聊
                    MultiUserChat muc = biz.joinMultiUserChat(thisPhone,
                            poiInfos.get(position).getGroupname(), "",
                            10);
                    if (muc != null) {
                        TApplication.groupChat = muc;// 保证是当前群组
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("from", poiInfos.get(position)
                                .getGroupname());
                        intent.putExtra("userid", userid);
                        intent.putExtra("vid", info.getGroupid());
                        intent.putExtra("ischat_private_group",
                                2);
                        intent.putExtra("ischat_private_groupurl",
                                poiInfos.get(position).getGrouplogo());
                        intent.putExtra("ischat_group_name", poiInfos
                                .get(position).getGroupname());
                        startActivity(intent);
                    }
                }
            });

            // Long press on a joined group calls DeleteDialog in mode 2, the leave path.
            holder.ll_point.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // 退出群组
                    DeleteDialog(
                            2,
                            poiInfos.get(position).getGroupname(),
                            info.getGroupid(), userid);
                    // Returning true consumes the long press, so the click listener above does
                    // not also run when the finger lifts.
                    return true;
                }
            });

            return convertView;
        }
    }

    /**
     * Sends two separate requests for the same user id; each reply arrives under its own message
     * code, so the two sections can fill in either order.
     */
    private void initData() {
        Log.e(TApplication.TAG, "initData");

        imp.getCreateGroupList(new String[]{userid}, handler);

        // 查询所有自己加入的群组

        imp.getJoinGroupList(new String[]{userid}, handler);

    }

    /**
     * Looks up the views and hides both group sections until the handler receives data for them.
     */
    private void setView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_me_ww = (ImageView) findViewById(R.id.iv_me_ww);

        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
        iv_sedweixin_weixin_clear = (ImageView) findViewById(R.id.iv_sedweixin_weixin_clear);// 搜索框内的删除按钮
        fl_grou_my = (FrameLayout) findViewById(R.id.fl_grou_my);// 我创建的
        fl_grou_jion = (FrameLayout) findViewById(R.id.fl_grou_jion);// 我加入的
        tv_grou_my = (TextView) findViewById(R.id.tv_grou_my);// 我创建的
        tv_grou_jion = (TextView) findViewById(R.id.tv_grou_jion);// 我加入的
        lv_mymessage_list = (ListView) findViewById(R.id.lv_grou_my);
        lv_mymessage_listAdd = (ListView) findViewById(R.id.lv_grou_jion);
        ll_grou_line1 = (LinearLayout) findViewById(R.id.ll_grou_line1);
        ll_grou_line2 = (LinearLayout) findViewById(R.id.ll_grou_line2);
        et_sedweixin_et = (EditText) findViewById(R.id.et_sedweixin_et);
        ll_sedweixin_weixin_search = (LinearLayout) findViewById(R.id.ll_sedweixin_weixin_search);
        fl_grou_my.setVisibility(View.GONE);
        fl_grou_jion.setVisibility(View.GONE);
        // Alpha 00 makes the title background fully transparent.
        tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        tv_title.setText(thisTitleStr);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("新建群组");
        btn_right.setTextColor(Color.parseColor("#0068B7"));

    }

    /**
     * Wires the two title buttons to onClick and sets up the search box, its clear icon and the
     * search button.
     */
    private void addListeners() {

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        // 搜索框内的删除按钮
        et_sedweixin_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each text change re-reads the box and shows the clear icon only while it holds
                // non-blank text.
                isEmptyNull();
            }

            @Override
            public void afterTextChanged(Editable s) {
                inputContectStr = et_sedweixin_et.getText().toString().trim();
            }

        });

        // Blank input only shows a toast; otherwise the trimmed text is handed to
        // ChatGroupFriendSear as "message_parameter_title".
        ll_sedweixin_weixin_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("搜索朋友");
                inputContectStr = et_sedweixin_et.getText().toString().trim();
                if (TextUtils.isEmpty(inputContectStr)) {
                    ToastUtilNoRe.showToast(ChatCarFriendZoonGroups.this, "请输入搜索内容");
                } else {
                    try {
                        Intent intentPrivat = new Intent(
                                getApplicationContext(),
                                ChatGroupFriendSear.class);
                        intentPrivat.putExtra("message_centre_title", "搜索群组");
                        intentPrivat.putExtra("message_parameter_title",
                                inputContectStr);
                        startActivity(intentPrivat);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "搜索朋友-e:" + e);
                    }
                }
            }
        });

        iv_sedweixin_weixin_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher, which then hides this clear icon.
                et_sedweixin_et.setText("");
            }
        });


    }

    /**
     * btn_left closes the screen; btn_right opens ChatCarCreateGroup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:// 新建群组
                Intent intentC = new Intent(getApplicationContext(),
                        ChatCarCreateGroup.class);

                // Sends the current created-groups count; it is 0 until a created-groups reply has
                // arrived.
                intentC.putExtra("action.chat.rc.app.cvpdrive.mygroupnub", MyGroupNub);// 群组个数
                intentC.putExtra("action.chat.rc.app.cvpdrive.title", "新建群组");// 标题
                // This request code is the one onActivityResult checks before reloading.
                startActivityForResult(intentC,
                        1449900);
                break;
            default:
                break;
        }
    }


    // 添加网络图片
    public Bitmap getHttpBitmap(String url) {
        // Opens the connection and reads the stream on the calling thread; on Android this must
        // run off the main thread, where network access throws.
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            // The 5000 ms limit covers only making the connection.
            conn.setConnectTimeout(5000);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null when the data is not a decodable image.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null when the URL is malformed, the request fails or the data does not decode.
        return bitmap;
    }

    // 转换为圆形
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int r = 0;
        // 取最短边做边长
        if (width < height) {
            r = width;
        } else {
            r = height;
        }
        // 构建一个bitmap
        Bitmap backgroundBm = Bitmap.createBitmap(r, r,
                Bitmap.Config.ARGB_8888);
        // new一个Canvas，在backgroundBmp上画图
        Canvas canvas = new Canvas(backgroundBm);
        Paint p = new Paint();
        // 设置边缘光滑，去掉锯齿
        p.setAntiAlias(true);
        RectF rect = new RectF(0, 0, r, r);
        // 通过制定的rect画一个圆角矩形，当圆角X轴方向的半径等于Y轴方向的半径时，
        // 且都等于r/2时，画出来的圆角矩形就是圆形
        canvas.drawRoundRect(rect, r / 2, r / 2, p);
        // 设置当两个图形相交时的模式，SRC_IN为取SRC图形相交的部分，多余的将被去掉
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // canvas将bitmap画在backgroundBmp上
        int left = (width - r) / 2;
        int top = (height - r) / 2;
        Rect src = new Rect(left, top, left + r, top + r);
        canvas.drawBitmap(bitmap, src, rect, p);
        return backgroundBm;
    }

    /**
     * Stores the trimmed text, shows the clear icon only for non-blank input, and returns true
     * when the box is blank.
     */
    private boolean isEmptyNull() {
        boolean isOk = false;
        inputContectStr = et_sedweixin_et.getText().toString().trim();
        if (!TextUtils.isEmpty(inputContectStr)) {// 不为空
            iv_sedweixin_weixin_clear.setVisibility(View.VISIBLE);
        } else {
            iv_sedweixin_weixin_clear.setVisibility(View.GONE);
            isOk = true;
        }
        return isOk;
    }


    /**
     * @Description: 通过指定包名的应用分享文本
     * @param path
     *            未使用
     * @param mContext
     * @param whoAppname
     *            应用名称，未安装时用于提示
     * @param pageName
     *            目标应用包名
     * @return: void
     */
    public void shareImage(String path, Activity mContext, String whoAppname,
                           String pageName) {
        try {
            String temp = "";
            // The share text ends with the user's login name from prefs.
            temp = temp
                    + "亲,您的汽车还没装拉卡吗?马上购买拉卡盒子,下载APP(http://app.example/download),开启车载WIFI,随时远程诊断,监控车辆安全,享受移动互联精彩生活。安装加我:"
                    + thisPhone + ".";

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, temp);

            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
            // Finds the activities able to take a plain-text ACTION_SEND.
            List<ResolveInfo> resolveInfoList = mContext.getPackageManager()
                    .queryIntentActivities(shareIntent, 32);
            ComponentName componentName = null;

            LogUtil.d("分享时-shareIntent.setType-1");
            // The first activity whose package equals pageName wins; later matches are ignored.
            for (int i = 0; i < resolveInfoList.size(); i++) {
                if (TextUtils.equals(resolveInfoList.get(i).activityInfo.packageName,
                        pageName)) {
                    componentName = new ComponentName(
                            resolveInfoList.get(i).activityInfo.packageName,
                            resolveInfoList.get(i).activityInfo.name);
                    break;
                }
            }
            LogUtil.d("分享时-shareIntent.setType-3");
            // Pinning the component sends the share straight to that app; with no match the user
            // is told to install whoAppname instead.
            if (componentName != null) {
                shareIntent.setComponent(componentName);
                mContext.startActivity(shareIntent);
            } else {
                MyToast.showToast(mContext, "请先安装" + whoAppname, true, 0);
            }
            LogUtil.d("分享时-shareIntent.setType-4");
        } catch (Exception e) {
            MyToast.showToast(mContext, "分享图片到" + "微信" + "失败", true,
                    0);
        }
    }

    /**
     * Mode 1 dismisses a created group and mode 2 leaves a joined one; any other value keeps the
     * dismiss wording but the positive button then does nothing.
     */
    private void DeleteDialog(final int whosGrop, final String roomName,
                              final String roomNameId, final String userid) {
        // 1解散群组 2退出群组
        String thisUse = "解散群组";
        if (whosGrop == 1) {
            thisUse = "解散群组";
        } else if (whosGrop == 2) {
            thisUse = "退出群组";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定" + thisUse + "吗？");
        builder.setTitle("提示");
        // Not cancelable, so only the two buttons close the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (whosGrop == 1) {
                            try {
                                // 1获取muc 群组
                                MultiUserChat muc = biz.joinMultiUserChat(
                                        thisPhone, roomName, "",
                                        1);

                                if (muc != null) {
                                    TApplication.groupChat = muc;// 保证是当前群组
                                    try {
                                        // 2销毁聊天室并通知服务器删除
                                        TApplication.groupChat.destroy(thisPhone,
                                                roomName);

                                        // The server's reply goes to handler, whose 10014 branch
                                        // clears and reloads both lists.
                                        imp.delAppGroup(handler,
                                                new String[]{roomNameId}, "");
                                        MyToast.showToast(
                                                getApplicationContext(),
                                                "解散群组" + ")", true, 0);
                                    } catch (XMPPException e) {
                                        e.printStackTrace();
                                        MyToast.showToast(
                                                getApplicationContext(),
                                                "解散群组失败" + ")", true, 0);
                                        Log.e(TApplication.TAG, "解散群组失败......e."
                                                + e);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.d("解散群组失败......ee." + e);
                            }

                        } else if (whosGrop == 2) {
                            // 从群组中删除当前用户
                            imp.delAppGroupUser(handler, new String[]{userid,
                                    roomNameId}, "");
                            MyToast.showToast(getApplicationContext(), "退出群组"
                                    + ")", true, 0);
                        }
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Reloads both sections only when the create screen returns result code 1449910 for request
     * 1449900 with non-null extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("回退---resultCode:" + resultCode + "-requestCode:"
                + requestCode);

        if (requestCode == 1449900
                && resultCode == 1449910 && data != null) {
            bundle = data.getExtras();
            if (bundle != null) {
                String newName = bundle
                        .getString("pofpsd_sdd");
                // Same clear-and-reload steps as the handler's 10013 and 10014 branches, so the
                // new group appears after the reply.
                if (result != null) {
                    result.clear();
                }
                if (result2 != null) {
                    result2.clear();
                }
                if (hPushMessageInfoAdapter != null) {
                    hPushMessageInfoAdapter.notifyDataSetChanged();
                    hPushMessageInfoAdapter = null;
                }
                if (hPushMessageInfoAdapter2 != null) {
                    hPushMessageInfoAdapter2.notifyDataSetChanged();
                    hPushMessageInfoAdapter2 = null;
                }
                initData();
            }
        }
        // The base class still receives every result, including ones this screen ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

}

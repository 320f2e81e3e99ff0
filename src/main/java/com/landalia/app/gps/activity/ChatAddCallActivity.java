/*
 * Screen for one friend request over XMPP, in one of two modes chosen by the intent extra
 * message_centre_isadd. In add mode the user edits a greeting and sends an invite. Otherwise the
 * request text is shown with agree and refuse buttons. onCreate reads the extras and builds the
 * Handler before setupViews and addListener, because both use those values and views. Roster and
 * message work runs on short worker threads, which post result codes to the Handler. The Handler
 * also receives the codes from the NetImp calls made by isAgree and by the code-2 branch.
 */
package com.landalia.app.gps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.utils.ToastUtilNoRe;
import com.landalia.app.gps.utils.chat.FileUtil;
import com.landalia.app.gps.utils.chat.PreferencesUtils;
import com.landalia.app.gps.utils.chat.XmppUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public class ChatAddCallActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG ="ChatAddCallActivity";

    Intent intent;
    String titleStr = "";
    /**
     * The other party's user name from the extras. It is compared with currentUsername so the user
     * cannot act on themselves, and it is the local part of every JID and invite target built
     * here.
     */
    String loginname = "";
    String nickname = "";
    String vid = "";
    String inputTransmitStr = "";
    String inputContectStr = "";
    /**
     * Request text passed in the extras, used to prefill the input field when not in add mode.
     */
    String yanzhengC = "";
    /**
     * True selects invite mode; getBooleanExtra keeps true when the extra is absent.
     */
    boolean isAddF = true;

    /**
     * Own user id from preferences, sent with both the invite record and the agree or refuse
     * update.
     */
    private String userid = "";

    private Button btn_chat_refuse;
    private Button btn_chat_agree;
    private Button btn_sendfriend_call;
    private Button btn_left;
    private Button btn_right;

    private TextView tv_title;

    private ImageView iv_ivsearch_delalltext;

    private LinearLayout ll_ivsearch_delalltext;

    private LinearLayout ll_sendfriend_nocall;

    private Bundle bundle;

    private Button btn_submit;
    private EditText et_pleace_inputinfor;

    private Handler handler;// 自定义的
    private NetHelp help;
    private NetImp imp;
    private PrefBiz prefBiz;
    String mobieStr = "";
    /**
     * Empty until showDialog sends an invite, then holds that target. All three button handlers
     * compare loginname against it to block a repeat within this activity instance. It is written
     * from the worker thread.
     */
    private String sendInviteUser = "";
    private String currentUsername;
    /**
     * Rewritten on every isFriends call with the subscription type of the matched roster entry, or
     * left empty when none matches.
     */
    String subscriptionType = "";
    /**
     * Rebuilt as a new list on every isFriends call.
     */
    ArrayList<String> friends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_adddfriendcall);
        Log.e(TAG, "Login-onCreate():");
        prefBiz = new PrefBiz(this);
        help = new NetHelp(this);
        imp = new NetImp(this, help);
        intent = getIntent();
        // Read through the application context's preferences, so the value does not depend on this
        // activity.
        userid = new PrefBiz(getApplicationContext()).getStringInfo("pref_user_userid", "");
        titleStr = intent.getStringExtra("message_centre_title");
        loginname = intent.getStringExtra("message_centre_username");
        nickname = intent.getStringExtra("message_centre_niname");
        vid = intent.getStringExtra("message_centre_vid");
        isAddF = intent.getBooleanExtra("message_centre_isadd", true);
        yanzhengC = intent.getStringExtra("message_centre_contents");
        currentUsername = PreferencesUtils.getSharePreStr(this, "username");
        // The prefill depends on mode: with nickname "Li" add mode gives "我是Li", otherwise the
        // field shows the request text unchanged.
        if (isAddF) {
            inputTransmitStr = "我是" + nickname;
        } else {
            inputTransmitStr = yanzhengC;
        }
        LogUtil.d("onCreate-onCreate+inputTransmitStr:" + inputTransmitStr);
        // The placeholder value "未设置" is replaced with an empty string so the field starts blank
        // instead of showing it.
        if ("未设置".equals(inputTransmitStr)) {
            inputTransmitStr = "";
        }
        // Created on the main thread, so worker threads in showDialog can post codes here and the
        // branches may touch views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 11111) {// 数据
                    Bundle dataB = msg.getData();
                    String info = dataB.getString("su");
                } else if (msg.what == 1002) {// 网络操错误
                    et_pleace_inputinfor.getText().clear();
                    String info = (String) msg.obj;
                    if ("".equals(info) || info == null) {
                        info = "失败";
                    }
                    ToastUtilNoRe.showToast(getApplicationContext(), info);
                } else if (msg.what == 1003) {// 网络链接错误
                    ToastUtil.showToast(ChatAddCallActivity.this, ChatAddCallActivity.this.getResources()
                            .getString(R.string.connected_error));
                } else if (msg.what == 1004) {// 数据解析错误
                    ToastUtil.showToast(ChatAddCallActivity.this, ChatAddCallActivity.this.getResources()
                            .getString(R.string.data_parse_error));
                } else if (msg.what == 2) {//请求发送
                    ToastUtilNoRe.showToast(getApplicationContext(), "邀请已发送");
                    inputContectStr = et_pleace_inputinfor.getText() + "";
                    imp.saveAppuserinvite(handler, new String[]{vid, userid, inputContectStr});
                } else if (msg.what == 10413) {
                    //同意接受成功
                    ToastUtilNoRe.showToast(ChatAddCallActivity.this, "已同意");
                } else if (msg.what == 2220) {
                    ToastUtilNoRe.showToast(ChatAddCallActivity.this, "对方已是好友!");
                } else if (msg.what == 10412) {
                    ToastUtilNoRe.showToast(ChatAddCallActivity.this, "邀请发送成功");
                } else if (msg.what == 10414) {
                    //拒绝接受成功
                    ToastUtilNoRe.showToast(ChatAddCallActivity.this, "已拒绝");
                }
            }
        };
        // Views must be found before addListener attaches listeners to them.
        setupViews();
        addListener();

    }

    private void setupViews() {
        // The login name comes from the same PrefBiz created in onCreate.
        mobieStr = prefBiz.getStringInfo("pref_login_name", "");
        //输入信息栏
        et_pleace_inputinfor = (EditText) findViewById(R.id.et_pleace_inputinfor);

        btn_sendfriend_call = (Button) findViewById(R.id.btn_sendfriend_call);
        btn_chat_refuse = (Button) findViewById(R.id.btn_chat_refuse);
        btn_chat_agree = (Button) findViewById(R.id.btn_chat_agree);

        btn_left = (Button) findViewById(R.id.btn_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_ivsearch_delalltext = (ImageView) findViewById(R.id.iv_ivsearch_delalltext);
        ll_ivsearch_delalltext = (LinearLayout) findViewById(R.id.ll_ivsearch_delalltext);

        ll_sendfriend_nocall = (LinearLayout) findViewById(R.id.ll_sendfriend_nocall);

        //设置标题
        tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        tv_title.setText(titleStr);

        // The prefill is set before addListener adds the TextWatcher, so it fires no watcher
        // callback. The clear icon keeps its layout visibility until the first edit.
        et_pleace_inputinfor.setText(inputTransmitStr);
        // Not add mode hides the send button and shows the agree and refuse row; add mode does the
        // reverse.
        if (!isAddF) {
            btn_sendfriend_call.setVisibility(View.GONE);
            ll_sendfriend_nocall.setVisibility(View.VISIBLE);
        } else {
            btn_sendfriend_call.setVisibility(View.VISIBLE);
            ll_sendfriend_nocall.setVisibility(View.GONE);
        }

    }

    private void addListener() {

        btn_chat_agree.setOnClickListener(this);
        btn_chat_refuse.setOnClickListener(this);

        tv_title.setOnClickListener(this);
        ll_ivsearch_delalltext.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        btn_sendfriend_call.setOnClickListener(this);

        // Calling isEmptyNull on each change keeps the clear icon in step with the field.
        // beforeTextChanged sees the old text and onTextChanged the new text.
        et_pleace_inputinfor.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入文本中的状态，count是一次性输入字符数
                String inputData = s.toString().trim();
                LogUtil.d("输入文字中的状态，count是一次性输入字符数");
                boolean isEmpty = isEmptyNull();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.d("输入文本之前的状态");
                boolean isEmpty = isEmptyNull();
            }

            @Override
            public void afterTextChanged(Editable cs) {
                LogUtil.d("输入文字后的状态");


            }
        });
    }


    @Override
    public void onClick(View v) {

        // Build.VERSION.SDK is the API level as a string and is parsed here. The slide animation
        // is used only when it is above 5.
        int version = Integer.valueOf(Build.VERSION.SDK); // 获取版本
        switch (v.getId()) {


            case R.id.ll_ivsearch_delalltext:
                // Setting empty text fires the watcher, which hides the clear icon.
                et_pleace_inputinfor.setText("");
                break;

            case R.id.btn_sendfriend_call:
                final String messageName = loginname;
                // Sending to oneself is refused first. A name already invited in this instance is
                // refused next, and only then does the confirm dialog open.
                if (messageName.equals(currentUsername)) {
                    ToastUtilNoRe.showToast(getApplicationContext(), "不能添加自己为好友");
                } else {
                    boolean sendOrnot = sendInviteUser.equals(messageName);
                    if (sendOrnot) {
                        ToastUtilNoRe.showToast(getApplicationContext(), "你已经邀请过" + messageName + "了");
                    } else {
                        showDialog(messageName);
                    }
                }
                break;

            case R.id.btn_chat_agree:
                Log.e(TAG, "-------------------------------------------------------------------0-btn_chat_agree");
                final String messageName2 = loginname;
                // Same two guards as the send case, but passing them opens the agree dialog
                // instead.
                if (messageName2.equals(currentUsername)) {
                    ToastUtilNoRe.showToast(getApplicationContext(), "不能同意自己为好友");
                } else {
                    boolean sendOrnot = sendInviteUser.equals(messageName2);
                    if (sendOrnot) {
                        ToastUtilNoRe.showToast(getApplicationContext(), "你已经同意过" + messageName2 + "了");
                    } else {
                        Log.e(TAG, "-------------------------------------------------------------------1-btn_chat_agree");
                        showDialog2(messageName2);
                        Log.e(TAG, "-------------------------------------------------------------------2-btn_chat_agree");
                    }
                }
                break;

            case R.id.btn_chat_refuse:
                final String messageName3 = loginname;
                if (messageName3.equals(currentUsername)) {
                    ToastUtilNoRe.showToast(getApplicationContext(), "不能拒绝自己");
                } else {
                    boolean sendOrnot = sendInviteUser.equals(messageName3);
                    if (sendOrnot) {
                        ToastUtilNoRe.showToast(getApplicationContext(), "你已经拒绝过" + messageName3 + "了");
                    } else {
                        // Refusing opens no dialog and goes straight to the server update with
                        // flag "2".
                        isAgree("2");
                    }
                }
                break;

            case R.id.btn_left:
                // Leaves the same way as the back key in onKeyDown.
                finish();
                if (version > 5) {
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }
                break;
            default:
                break;
        }
    }


//	添加朋友--成功直接加入到列表中

    private void showDialog2(final String friendName) {
        // A one-item dialog. Choosing "同意" adds the requester to the roster on the calling thread,
        // unlike showDialog, which moves roster work to a worker.
        AlertDialog.Builder bd = new AlertDialog.Builder(this);
        bd.setItems(new String[]{"同意"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final Roster roster = TApplication.xmppConnection.getRoster();
                String familyGroupNmame = "我的好友";
                // The group is added before the user so the entry can be placed in it.
                XmppUtil.addGroup(roster, familyGroupNmame);
                // The JID is the friend name plus "@" and the connection's service name, so
                // "alice" on service "chat" becomes "alice@chat".
                boolean isAddSuccess = XmppUtil.addUsers(roster, friendName + "@" + TApplication.xmppConnection.getServiceName(), friendName, familyGroupNmame);
                // Only a successful roster add sends the success notice and updates the server. A
                // failed add shows a toast and changes nothing on the server.
                if (isAddSuccess) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Timestamp is month-day hour:minute with no year.
                                SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd HH:mm");
                                String date = sDateFormat.format(new Date());
                                // The friend name is passed in both name positions, and the type
                                // marks the message as an accepted request.
                                String addMsgStr = FileUtil.createXML(friendName, friendName, "msg_type_add_friend_success", "", date, "", "");
                                XmppUtil.sendMessage(TApplication.xmppConnection, addMsgStr, friendName);
                            } catch (XMPPException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    // Runs right after the thread starts, without waiting for the notice to be
                    // sent.
                    isAgree("1");
                } else {
                    ToastUtilNoRe.showToast(ChatAddCallActivity.this, "添加好友失败");
                }
            }
        });
        bd.create().show();
    }

    void showDialog(final String toUser) {
        AlertDialog.Builder bd = new AlertDialog.Builder(this);
        bd.setItems(new String[]{"添加为好友"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The view is read here on the main thread, before the worker starts, because
                // views belong to that thread.
                final String greeting = et_pleace_inputinfor.getText().toString();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Roster checks and sending run on this worker so the network calls
                            // stay off the main thread.
                            final Roster roster = TApplication.xmppConnection.getRoster();
                            boolean isFriends = isFriends(roster, currentUsername, toUser);
                            // Only a non-friend gets the invite; an existing friend produces code
                            // 2220 and nothing is sent.
                            if (!isFriends) {
                                String familyGroupNmame = "我的好友";
                                XmppUtil.addGroup(roster, familyGroupNmame);
                                boolean isAddSuccess = XmppUtil.addUsers(roster, toUser + "@" + TApplication.xmppConnection.getServiceName(), toUser, familyGroupNmame);
                                SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd HH:mm");
                                String date = sDateFormat.format(new Date());
                                // The invite body carries the field's text as it was when the
                                // user picked 添加为好友.
                                String addMsgStr = FileUtil.createXML(toUser, currentUsername, "msg_type_add_friend", "你好" + greeting, date, "", "");
                                XmppUtil.sendMessage(TApplication.xmppConnection, addMsgStr, toUser);
                                // Set before posting code 2, so a second tap on send is refused
                                // once this invite has gone out.
                                sendInviteUser = toUser;
                                handler.sendEmptyMessage(2);
                            } else {
                                handler.sendEmptyMessage(2220);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();


            }
        });
        bd.create().show();
    }

    /**
     * Returns roster.contains for the other party under the fixed host suffix used in this method,
     * but forces false when the matched entry's subscription type is "none". The result starts
     * true, so an exception thrown by contains returns true.
     */
    private boolean isFriends(Roster roster, String UserName, String you) {
        boolean containsPhone = true;
        subscriptionType = "";
        Log.e(TApplication.TAG, "isFriends-UserName:" + UserName);
        Log.e(TApplication.TAG, "isFriends-you:" + you);
        try {
            // createEntry is called for UserName before the entries are read. An XMPPException is
            // printed and the check continues.
            roster.createEntry(UserName, null, new String[]{"我的好友"});
        } catch (XMPPException e) {
            e.printStackTrace();
        }
        Collection<RosterEntry> entries = roster.getEntries();
        friends = new ArrayList<String>();
        RosterEntry tempEntry = null;
        // If several entries share the user string, the last match is kept as tempEntry.
        for (RosterEntry entry : entries) {
            Log.e(TApplication.TAG, "我的好友:" + entry.getUser());
            if ((you + "@203.0.113.10").equals(entry.getUser())) {
                tempEntry = entry;
            }
        }

        // A placeholder string is added when the list is empty.
        if (friends.size() == 0) {
            friends.add("You have no friend");
        }
        try {
            Log.e(TApplication.TAG, "contains13800000000我的好友you:" + you);
            containsPhone = roster.contains(you + "@203.0.113.10");
            Log.e(TApplication.TAG, "contains13800000000我的好友containsPhone:" + containsPhone);
            if (tempEntry != null) {
                // Smack's item type prints as none, to, from or both. An entry of type "to" keeps
                // the contains result, while "none" turns it to false below.
                subscriptionType = (tempEntry.getType().toString());
            }

            // 订阅类型为 none 时不算好友
            if (subscriptionType.equals("none")) {
                containsPhone = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TApplication.TAG, "contains13800000000我的好友e:" + e);
        }
        return containsPhone;
    }

    /**
     * 功能描述：测试获取与当前登录用户有好友关系的用户列表
     *
     * @param conn
     * @throws Exception
     */
    private void testGetRoster(XMPPConnection conn) throws Exception {
        // Prints each entry's name, user, type and status to standard output, with a dashed line
        // after each, then prints the whole entry collection.
        Roster r = conn.getRoster();
        Collection<RosterEntry> c = r.getEntries();
        for (RosterEntry re : c) {
            StringBuilder sb = new StringBuilder();
            sb.append("name : ").append(re.getName());
            sb.append("/nuser : ").append(re.getUser());
            sb.append("/ntype : ").append(re.getType());
            sb.append("/nstatus : ").append(re.getStatus());
            System.out.println(sb.toString());
            System.out.println("-----------------------------");
        }
        System.out.println(r.getEntries());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("回退---resultCode:" + resultCode + "-" + "requestCode:" + requestCode);
        // Only these two request and result code pairs, with non-null data, store the extras in
        // bundle and log them. super is called in every case.
        if (requestCode == 1151 && resultCode == 1009210 && data != null) {
            bundle = data.getExtras();
            if (bundle != null) {
                LogUtil.d("回退---userNmae:" + bundle);
            }

        }

        if (requestCode == 1150 && resultCode == 1009110 && data != null) {
            bundle = data.getExtras();
            if (bundle != null) {
                LogUtil.d("回退---userNmae:" + bundle);
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isEmptyNull() {
        // Also refreshes inputContectStr as a side effect, holding the trimmed field text.
        boolean emptyNull = false;
        inputContectStr = et_pleace_inputinfor.getText().toString().trim();
        // 如果输入不为空
        if (!TextUtils.isEmpty(inputContectStr)) {
            // 当输入不为空的时候，才显示x按钮
            iv_ivsearch_delalltext.setVisibility(View.VISIBLE);
        } else {
            iv_ivsearch_delalltext.setVisibility(View.INVISIBLE);
            emptyNull = true;
        }
        return emptyNull;
    }


    /**
     * 重写onKeyDown事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, returning true, and leaves with the same animation as btn_left. Every
        // other key is passed to the superclass.
        boolean isOnkey = false;

        int version = Integer.valueOf(Build.VERSION.SDK); // 获取版本
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isOnkey = true;
            finish();
            if (version > 5) {
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        } else {
            // 继续执行按键默认的功能
            isOnkey = super.onKeyDown(keyCode, event);
        }
        return isOnkey;
    }


    /**
     * Flag "1" comes from the agree dialog and "2" from refuse. It is sent in the array and again
     * as its own argument, and the reply arrives on handler.
     */
    void isAgree(String isagree) {
        Log.e(TAG, "------------------------------------------------------------------showDialog2-同意1-btn_chat_agree");
        imp.updateAppUserInvite(handler, new String[]{userid, loginname, isagree}, isagree);
    }

}

/*
 * Runs an Android bound service that logs a user into an XMPP server with credentials read from
 * preferences, then keeps listeners attached to that connection. onCreate calls initXMPPTask,
 * which sets up a UDP socket, the notification manager, the connection manager and two DAOs, then
 * starts a thread that runs initXMPP. initXMPP obtains a connection, calls loginXMPP, and attaches
 * a message listener to every chat created afterwards. On a successful login the connection is
 * published on TApplication and presence and group-chat packet listeners are registered. On
 * failure one result broadcast is sent and the service stops itself, while initXMPPTaskRE reruns
 * initXMPP after a delay on a timer thread.
 */
package com.landalia.app.gps.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.db.ChatMsgDaoG;
import com.landalia.app.gps.db.SessionDao;
import com.landalia.app.gps.listener.CheckConnectionListener;
import com.landalia.app.gps.listener.FriendsPacketListener;
import com.landalia.app.gps.listener.MsgListener;
import com.landalia.app.gps.model.chat.Msg;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.chat.Const;
import com.landalia.app.gps.utils.chat.FileUtil;
import com.landalia.app.gps.utils.chat.PreferencesUtils;
import com.landalia.app.gps.utils.chat.XmppConnectionManager;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

public class MsfService extends Service{
    /**
     * Read from preferences in initXMPPTask; mUserName is also compared with the recipient of each
     * group message so that self-addressed ones are skipped.
     */
    private String mUserName, mPassword;
    private final IBinder binder = new MyBinder();
    /**
     * Set in onCreate and used as the Context for both DAOs and for broadcasts sent from the group
     * filter; it stays null until the service is first created.
     */
    static private MsfService mInstance = null;
    /**
     * Static so other code can reach the UDP socket without holding a service reference;
     * initXMPPTask replaces it and onDestroy closes and clears it.
     */
    public static DatagramSocket ds = null;
    /**
     * Kept so loginXMPP can detach the previous listener before logging in again, which stops two
     * listeners from ending up on the same connection.
     */
    private CheckConnectionListener checkConnectionListener;
    private XMPPConnection mXMPPConnection;
    private FriendsPacketListener friendsPacketListener;
    private XmppConnectionManager mXmppConnectionManager;
    private SessionDao sessionDao;
    private ChatMsgDaoG msgDaoG;
    private NotificationManager mNotificationManager;
    /**
     * Only one retry timer exists at a time, because initXMPPTaskRE cancels the previous timer
     * before it creates a new one.
     */
    private Timer retryTimer;
    /**
     * Delay in milliseconds before a retry runs: 2 * 1000 = 2000, so two seconds.
     */
    private int logintime = 2 * 1000;
    /**
     * Set to 2 whenever a group message of one of the four handled types is stored.
     */
    int NotiInt = 0;
    Intent intent;

    @Override
    public IBinder onBind(Intent arg0) {

        // Keeps the binding intent; onCreate sets an empty intent, so this field is never null
        // once the service exists.
        this.intent = arg0;
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // mInstance must be set before initXMPPTask runs, because the DAOs are built with it as
        // their Context.
        mInstance = this;
        this.intent = new Intent();
        initXMPPTask();
    }

    public static MsfService getInstance() {
        return mInstance;
    }

    /**
     * Schedules a single delayed rerun of initXMPP on the timer's own thread after logintime.
     * Calling it again within the delay cancels the pending run, so only the latest call fires.
     * Unlike initXMPPTask, it neither re-reads the user name nor rebuilds the socket.
     */
    public void initXMPPTaskRE(){
        if (retryTimer != null) {
            retryTimer.cancel();
        }
        retryTimer = new Timer();
        retryTimer.schedule(new timetask(), logintime);

    }

    /**
     * Helpers are created only when they are null, so repeated calls reuse them; only the
     * credentials, the socket and the worker thread are renewed on each call.
     */
    public void initXMPPTask() {
        mUserName = PreferencesUtils.getSharePreStr(this, "username");//从preferences拿到用户名和密码
        mPassword = PreferencesUtils.getSharePreStr(this, "pwd");

        // 实例化UDP SOCKET
        try {
            // The new socket is opened before the old one is closed, so ds never points at a
            // closed socket in between; if opening fails, ds keeps the old socket.
            DatagramSocket oldDs = ds;
            ds = new DatagramSocket();
            if (oldDs != null) {
                oldDs.close();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // 获取系统服务
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        //实例化自定义的工具类XmppConnectionManager
        if (mXmppConnectionManager == null) {
            mXmppConnectionManager = XmppConnectionManager.getInstance();
        }
        // 获取数据库连接类
        if (sessionDao == null) {
            sessionDao = new SessionDao(mInstance);
        }
        if(msgDaoG == null){
            msgDaoG = new ChatMsgDaoG(mInstance);
        }
        /**
         * 开启多线程，连接服务器、登录校验
         */
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 连接服务器
                    initXMPP();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 初始化聊天
     */

    void initXMPP() {
        // Order matters here: the connection must exist before loginXMPP uses it, and the chat
        // listener is added only after loginXMPP returns, whether or not login succeeded. Every
        // chat created afterwards, locally or by a peer, gets its own MsgListener tied to the
        // notification manager.
        Log.e("CarFragment","MsfService4-"+" 初始化XMPP1"+"+mXMPPConnection:"+mXMPPConnection);
        Log.e("CarFragment","MsfService4-"+" 初始化XMPP1"+"+mXmppConnectionManager:"+mXmppConnectionManager);
        // A null result makes loginXMPP fall into its catch branch and then makes getChatManager
        // below throw, which the calling thread or timer task catches.
        mXMPPConnection = mXmppConnectionManager.init();

        loginXMPP();
        Log.e("CarFragment","MsfService4-"+" loginXMPPok");
        ChatManager chatmanager = mXMPPConnection.getChatManager();
        chatmanager.addChatListener(new ChatManagerListener() {
            @Override
            public void chatCreated(Chat chat, boolean createdLocally) {
                chat.addMessageListener(new MsgListener(MsfService.this, mNotificationManager));
            }
        });

        Log.e("CarFragment","MsfService4-"+" 初始化XMPP2");
    }


    /**
     * 登录服务器
     */

    void loginXMPP() {
        // The password is read again here, so a password saved after initXMPPTask is used, while
        // mUserName keeps the value that was read earlier.
        Log.e("CarFragment","MsfService4-"+" loginXMPP1");
        try {
            mPassword = PreferencesUtils.getSharePreStr(this, "pwd");
            mXMPPConnection.connect();
            try {
                // The listener from an earlier login is removed before logging in again, so a
                // reconnect does not stack CheckConnectionListener instances; a failure here is
                // only logged and the login still proceeds.
                if (checkConnectionListener != null) {
                    mXMPPConnection.removeConnectionListener(checkConnectionListener);
                    checkConnectionListener = null;
                }
            }catch (Exception e){
                e.printStackTrace();
                Log.e("CarFragment","MsfService4-"+" sssssssssssloginXMPP2"+"+e:"+e);
            }

            mXMPPConnection.login(mUserName, mPassword);

            // A login that returns without throwing but leaves the connection unauthenticated is
            // treated like an exception: a failure broadcast is sent and then stopSelf is called.
            if (mXMPPConnection.isAuthenticated()) {
                Log.e("CarFragment","MsfService4-"+" loginXMPP3");
                // The connection is published only after authentication, so code reading
                // TApplication.xmppConnection sees it in a logged-in state.
                TApplication.xmppConnection = mXMPPConnection;
                sendLoginBroadcast(true);
                checkConnectionListener = new CheckConnectionListener(this);
                mXMPPConnection.addConnectionListener(checkConnectionListener);
                // 更新在线好友的状态
                friendsPacketListener = new FriendsPacketListener(this);
                // Only Presence packets reach FriendsPacketListener; the AndFilter wraps a single
                // filter, so it passes exactly what the type filter passes.
                PacketFilter filter = new AndFilter(new PacketTypeFilter(Presence.class));
                mXMPPConnection.addPacketListener(friendsPacketListener, filter);

                // 会议室

               PacketFilter groupChatMessageFilter = new GroupChatMessageFilter();
                // The group filter does the parsing and storing itself inside accept, and returns
                // true for group-chat messages so that this listener also receives them.
                PacketListener groupChatListener = new GroupChatListener();
                mXMPPConnection.addPacketListener(groupChatListener, groupChatMessageFilter);

                Log.e("CarFragment","MsfService4-"+" loginXMPP4");
            } else {
                Log.e("CarFragment","MsfService4-"+" loginXMPP4.0");
                sendLoginBroadcast(false);
                stopSelf();
            }
            Log.e("CarFragment","MsfService4-"+" loginXMPP5");
        } catch (Exception xe) {
            xe.printStackTrace();
            sendLoginBroadcast(false);
            stopSelf();
        }
    }

    /**
     * 登录成功或失败发送广播
     */
    void sendLoginBroadcast(boolean isLoginSuccess) {
        // Const.CHAT_CONNECT is a static one-shot gate: the first call while it is true sends the
        // result and clears it, and later calls send nothing until it is set true again. For
        // example, a failed login followed by a successful retry broadcasts only the failure
        // unless the flag was reset in between.
        Log.e("CarFragment","MsfService4-"+" sendLoginBroadcast-isLoginSuccess:"+isLoginSuccess);
        if (Const.CHAT_CONNECT) {
            //避免多次发送登录广播
            Const.CHAT_CONNECT = false;
            // Receivers read the outcome from the boolean extra isLoginSuccess.
            Intent broadcast = new Intent("com.landalia.app.gps.is_login_success");
            broadcast.putExtra("isLoginSuccess", isLoginSuccess);
            sendBroadcast(broadcast);
        }

    }

    /**
     * 销毁服务
     */
    @Override
    public void onDestroy() {
        Log.e("CarFragment","MsfService4-"+" onDestroy");
        if (mNotificationManager != null) {
        }
        // The timer is cancelled first, so a retry that is scheduled but not yet started cannot
        // fire after teardown.
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
        if (ds != null) {
            ds.close();
            ds = null;
        }
        try {
            // Disconnect errors are caught so that super.onDestroy still runs; only this service's
            // reference to the connection manager is dropped, not the manager's shared instance.
            if (mXMPPConnection != null) {
                mXMPPConnection.disconnect();
                mXMPPConnection = null;
            }
            if (mXmppConnectionManager != null) {
                mXmppConnectionManager = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Gives a bound client the service object itself, which works only when the client runs in the
     * same process.
     */
    public class MyBinder extends Binder {
        public MsfService getService() {
            return MsfService.this;
        }
    }


    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("CarFragment","MsfService4-"+" onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Besides deciding what passes, accept stores incoming group messages. Any groupchat Message
     * returns true, even when its body is empty, unparsable or not seven fields long. Other
     * packets, other message types and any exception return false.
     */
    class GroupChatMessageFilter implements PacketFilter {
        @Override
        public boolean accept(Packet packet) {
            try {
                if (packet instanceof Message) {
                    Message msg = (Message) packet;
                    Message.Type msgType = msg.getType();
                    if (msgType == Message.Type.groupchat) {
                        LogUtil.d("会议室【"+msg.getFrom()+" : "+msg.getBody()+"】加入成功........");

                        LogUtil.d("service会议室..GroupChatMessageFilter....."+msg.getBody());
                        String mes = msg.getBody();
                        if (TextUtils.isEmpty(mes)) {
                            return true;
                        }
                        // parserXML must yield exactly seven fields in the order sender,
                        // recipient, type, content, time, id and URL; a five-field result, for
                        // example, passes the filter without being stored.
                        String[] msgText = FileUtil.parserXML(mes);
                        if (msgText == null) {
                            return true;
                        }
                        if (msgText.length != 7) {
                            return true;
                        }
                        String fromUser = msgText[0];
                        String toUser = msgText[1];
                        String type = msgText[2];//消息类型，文本，表情，语音，图片等等
                        String msgcontent = msgText[3];//消息体
                        String msgtime = msgText[4];
                        String msgtId = msgText[5];
                        String msgtUrl = msgText[6];
                        // Messages addressed to mUserName are only logged, and everything else is
                        // processed; if mUserName is null, equals throws, the exception is caught
                        // and the packet is rejected.
                        if ((mUserName).equals(toUser)) {
                            LogUtil.d("收到自己发的消息:" + toUser + "消息内容:" + type);
                        } else {


                            LogUtil.d("收到发的消息:" + toUser + "消息内容:" + type);
                            // Text, image, location and voice messages are stored the same way, as
                            // a Msg addressed to mUserName with isComing 0 and isReaded "1"; any
                            // other type is not stored but still reaches the broadcast below.
                            if (type.equals("msg_type_text")) {
                                NotiInt = 2;

                                Msg msgi = new Msg();
                                msgi.setToUser(mUserName);
                                msgi.setFromUser(fromUser);
                                msgi.setIsComing(0);
                                msgi.setContent(msgcontent);
                                msgi.setDate(msgtime);
                                msgi.setIsReaded("1");
                                msgi.setType(type);
                                // The message id and URL are kept in the two spare columns bak1
                                // and bak2.
                                msgi.setBak1(msgtId);
                                msgi.setBak2(msgtUrl);
                                msgDaoG.insert(msgi);

                            } else if (type.equals("msg_type_img")) {
                                NotiInt = 2;
                                Msg msgi = new Msg();
                                msgi.setToUser(mUserName);
                                msgi.setFromUser(fromUser);
                                msgi.setIsComing(0);
                                msgi.setContent(msgcontent);
                                msgi.setDate(msgtime);
                                msgi.setIsReaded("1");
                                msgi.setType(type);
                                msgi.setBak1(msgtId);
                                msgi.setBak2(msgtUrl);
                                msgDaoG.insert(msgi);
                            } else if (type.equals("msg_type_location")) {
                                NotiInt = 2;
                                Msg msgi = new Msg();
                                msgi.setToUser(mUserName);
                                msgi.setFromUser(fromUser);
                                msgi.setIsComing(0);
                                msgi.setContent(msgcontent);
                                msgi.setDate(msgtime);
                                msgi.setIsReaded("1");
                                msgi.setType(type);
                                msgi.setBak1(msgtId);
                                msgi.setBak2(msgtUrl);
                                msgDaoG.insert(msgi);
                            } else if (type.equals("msg_type_voice")) {
                                NotiInt = 2;
                                Msg msgi = new Msg();
                                msgi.setToUser(mUserName);
                                msgi.setFromUser(fromUser);
                                msgi.setIsComing(0);
                                msgi.setContent(msgcontent);
                                msgi.setDate(msgtime);
                                msgi.setIsReaded("1");
                                msgi.setType(type);
                                msgi.setBak1(msgtId);
                                msgi.setBak2(msgtUrl);
                                msgDaoG.insert(msgi);

                            }


                            // The refresh broadcast is sent only when getCrrueUiGeneral returns
                            // false, and it is sent through mInstance rather than the filter's
                            // enclosing instance.
                            if(!TApplication.instance.getCrrueUiGeneral()){
                                LogUtil.d("通知消息界面更新 聊天:");
                                Intent intentU = new Intent("com.landalia.app.gps.groupChatActivity.show_group");
                                intentU.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mInstance.sendBroadcast(intentU);
                            }

                        }

                        return true;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("ChatCarCreateGroup", "--发送广播，通知消息界面更新 聊天" + e);
            }
            return false;
        }
    }

    /**
     * Receives only packets that the filter accepted, so the cast to Message always holds; storing
     * already happened in the filter, and this listener only logs the sender.
     */
    class GroupChatListener implements PacketListener {
        @Override
        public void processPacket(Packet packet) {
            Message msg = (Message) packet;
            String from = msg.getFrom();
            LogUtil.d("service会议室......."+from);
            if (from.contains("@")) {
            }
        }
    }

    /**
     * Runs on the Timer's own thread, so the network work in initXMPP stays off the main thread;
     * exceptions are swallowed here, and this task schedules no further retry.
     */
    class timetask extends TimerTask {
        @Override
        public void run() {
            try {
                initXMPP();
                // 连接服务器
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}

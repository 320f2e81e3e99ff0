/*
 * Holds the shared connection state as static fields and drives it with three java.util.Timer
 * tasks: connect every 30 seconds, authenticate every 15 and heartbeat every 60. Each start method
 * schedules its task only when its flag is clear, so repeated calls do not stack timers.
 * restartTimerConnectSvr cancels all three, clears the flags and starts the connect task again.
 * witeMsg is the write path the timer tasks use, and it connects on demand.
 */
package com.landalia.app.gps.socket;

import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.utils.NetworkUtil;

import java.util.Timer;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;

/**
 * 通讯报文工具类
 *
 */

public class MinaUsersUtil {

    /**
     * Set false at the start of each connect attempt. Set true when a session is created or is
     * already live.
     */
    public static boolean isConnector = false;//是否建立连接
    public static IoConnector minaConnector = null;
    public static ConnectFuture future = null;
    /**
     * Shared session, written by MinaConnecter and by MinaClientHandler on create, receive and
     * error.
     */
    public static IoSession session = null;

    public static boolean isConnTimer = false;// 是否启动连接服务定时器
    public static boolean isHeartBeat = false;// 是否启动心跳定时器
    public static boolean isAuth = false;// 是否启动鉴权定时器

    public static String rememberId = null;

    public static Timer connTimer = null;// 连接服务定时器
    public static TimerConnecter timerConnecter = null;// 连接服务
    public static Timer heartTimer = null;// 心跳定时器
    public static TimerHeartBeat heartTask = null;// 心跳
    public static Timer authTimer = null;// 鉴权定时器
    public static TimerAuth timerAuth = null;// 鉴权服务

    /**
     * 检验服务器连接参数
     *
     * @return
     */
    public static boolean checkConnParam() {
        // Returns true only when the stored login name differs from its placeholder default and
        // NetworkUtil reports a connection. Any exception gives false.
        boolean isConn = false;
        try {
            String userName = TApplication.getInstance().prefBiz.getStringInfo("pref_login_name", "111111111111");

            if (!"111111111111".equals(userName)) {
                isConn = NetworkUtil.getInstance().isConnect(TApplication.getInstance().getApplicationContext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConn;
    }


    /**
     * 将指令或信息写入mina
     *
     * @param bodyByte
     */
    public static void witeMsg(byte[] bodyByte) {

        try {

            // If there is no live session, the caller blocks while connecting, then bodyByte is
            // written on the new session.
            if (MinaUsersUtil.session == null || !MinaUsersUtil.session.isConnected()) {
                MinaConnecter.connect();//连接通讯平台
            }
            if (MinaUsersUtil.session != null && MinaUsersUtil.session.isConnected()) {
                // The WriteFuture returned by write is ignored, so this method does not learn
                // whether the bytes were sent.
                MinaUsersUtil.session.write(IoBuffer.wrap(bodyByte));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动连接服务
     */
    public static void restartTimerConnectSvr() {
        try {

            // The tasks and their timers are cancelled; the flags are then cleared so the start methods
            // schedule fresh tasks.
            if (heartTask != null) {
                heartTask.cancel();//关闭TCP心跳
            }
            if (heartTimer != null) {
                // Timer.cancel also ends the timer's background thread, which cancelling only the
                // task would leave running.
                heartTimer.cancel();
            }

            if (timerAuth != null) {
                timerAuth.cancel();//关闭鉴权定时器
            }
            if (authTimer != null) {
                authTimer.cancel();
            }

            if (timerConnecter != null) {
                timerConnecter.cancel();//关闭服务连接定时器
            }
            if (connTimer != null) {
                connTimer.cancel();
            }

            isConnTimer = false;
            isHeartBeat = false;
            isAuth = false;

            // The new connect task runs immediately, with a delay of 0.
            MinaUsersUtil.startTimerConnectSvr();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动连接服务 TCP客户端
     */
    public static void startTimerConnectSvr() {
        // The first run has no delay, then it repeats every 30 seconds. The flag keeps a second
        // call from adding another timer.
        if (!isConnTimer) {// 连接服务定时器
            isConnTimer = true;

            if (timerConnecter != null) {
                timerConnecter.cancel();
            }

            connTimer = new Timer();
            timerConnecter = new TimerConnecter();
            connTimer.schedule(timerConnecter, 0, 30 * 1000);//30秒连接服务器
        }
    }

    /**
     * 启动鉴权服务
     */
    public static void startTimerAuthSvr() {

        if (!isAuth) {// 未启动时才开启鉴权定时器
            isAuth = true;

            if (timerAuth != null) {
                timerAuth.cancel();
            }

            authTimer = new Timer();
            timerAuth = new TimerAuth();
            // The first attempt comes 3 seconds after the start, then one every 15 seconds.
            authTimer.schedule(timerAuth, 3 * 1000, 15 * 1000);//15秒鉴权一次
        }
    }

    /**
     * 启动心跳检测
     *
     */
    public static void startHeartBeat() {
        if (!isHeartBeat) {// 未启动时才开启心跳检测
            isHeartBeat = true;

            if (heartTask != null) {
                heartTask.cancel();
            }

            heartTimer = new Timer();
            heartTask = new TimerHeartBeat();
            // The first heartbeat comes 3 seconds after the start, then one every 60 seconds.
            heartTimer.schedule(heartTask, 3 * 1000, 60 * 1000);
        }
    }


}

/*
 * Runs on the 30-second connect timer and connects when the login name and the network allow it.
 */
package com.landalia.app.gps.socket;

import com.landalia.app.gps.utils.LogUtil;

import java.util.TimerTask;

public class TimerConnecter extends TimerTask {

    private static final String TAG = "TimerConnecter";

    @Override
    public void run() {

        try {
            boolean isConn = MinaUsersUtil.checkConnParam();//判断是否满足连接条件
            LogUtil.d("【通讯平台】检测连接参数：" + isConn);
            if(isConn){
                LogUtil.d("【通讯平台】通讯平台开始连接.....................................");
                // connect returns at once if a live session already exists, so a tick while
                // connected costs little.
                MinaConnecter.connect();//连接通讯平台服务器
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

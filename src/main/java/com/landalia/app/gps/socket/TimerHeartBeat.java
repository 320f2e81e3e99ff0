/*
 * On each 60-second tick, sends a heartbeat frame through witeMsg, which reconnects first if no
 * session is live.
 */
package com.landalia.app.gps.socket;

import com.landalia.app.gps.utils.LogUtil;

import java.util.TimerTask;

public class TimerHeartBeat extends TimerTask {

    private static final String TAG = "TimerHeartBeat";

    @Override
    public void run() {

        try {
            byte[] bodybyte = DSEncoder.getHeartbeat();
            // The frame is sent only while isConnTimer is set, but it is built, and uses up a
            // serial id, on every run.
            if(MinaUsersUtil.isConnTimer){
                LogUtil.d("【通讯平台】发送心跳包.......");
                MinaUsersUtil.witeMsg(bodybyte);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

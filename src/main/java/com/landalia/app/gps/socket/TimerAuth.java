/*
 * Sends an authentication frame each time the timer fires, up to 50 times, then cancels itself.
 */
package com.landalia.app.gps.socket;

import com.landalia.app.gps.utils.LogUtil;

import java.util.TimerTask;

/***
 *
 * 鉴权定时器
 *
 *
 */
public class TimerAuth extends TimerTask {

    private static final String TAG = "TimerAuth";

    /**
     * The count is per instance, so each new TimerAuth created by startTimerAuthSvr starts again
     * at 0.
     */
    private int authtimes = 0;

    @Override
    public void run() {

        authtimes++;
        try {

            LogUtil.d("【通讯平台】Client: 开始鉴权......" + authtimes);
            // With the 3 s delay and 15 s period, the 50th send comes at 3 + 49 × 15 = 738 s. Run
            // 51 cancels the task stored in MinaUsersUtil.timerAuth.
            if(authtimes<=50){
                byte[] bodybyte = DSEncoder.getAuthentication();
                MinaUsersUtil.witeMsg(bodybyte);
            }else{
                if (MinaUsersUtil.timerAuth != null) {
                    LogUtil.d("【通讯平台】关闭鉴权定时器......");
                    MinaUsersUtil.timerAuth.cancel();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

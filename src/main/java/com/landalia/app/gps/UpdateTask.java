/*
 * Each time the timer fires, posts message 1012 to the handler given at construction.
 */
package com.landalia.app.gps;

import android.os.Handler;

import java.util.TimerTask;

public class UpdateTask extends TimerTask {

    private Handler handler;
    public UpdateTask (Handler handler) {
        this.handler = handler;

    }
    @Override
    public void run() {
        handler.obtainMessage(1012).sendToTarget();
    }
}

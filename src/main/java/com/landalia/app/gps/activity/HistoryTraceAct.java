package com.landalia.app.gps.activity;

import com.landalia.app.gps.BaseActivity;

/**
 * HistoryTraceAct 历史轨迹
 */
public class HistoryTraceAct extends BaseActivity {
}

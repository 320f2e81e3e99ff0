/*
 * Title-bar screen that shares the photo wall layout and only toggles the right button between
 * "编辑" and "删除". Clicks are handled on the fl_title_right frame, and onClick reads the button's
 * current label to choose the next state, mirroring it in isDelote. poiInfos is filled with
 * thirteen copies of one drawable id.
 */
package com.landalia.app.gps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.adapter.PhotoWallAdapter;

import java.util.ArrayList;

/**
 * GridViewPhotoMy 照片墙
 */
public class GridViewPhotoMy extends BaseActivity implements
		android.view.View.OnClickListener {
	private GridView mPhotoWall;
	private PhotoWallAdapter adapter;
	private Button btn_left; // 标题头 返回
	private Button btn_right; // 编辑/删除
	private FrameLayout fl_title_right;// 标题栏右侧操作按钮
	private TextView tv_title;
	ArrayList<Integer> poiInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carlife_image_photo);
		mPhotoWall = (GridView) findViewById(R.id.photo_wall);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		fl_title_right = (FrameLayout) findViewById(R.id.fl_title_right);

		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));

		tv_title.setText("图片管理");
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("编辑");
		// The thirteen entries in the array below are the same drawable resource id.
		poiInfos = new ArrayList<Integer>();
		Integer[] imgs = { R.drawable.weizhang_u, R.drawable.weizhang_u,
				R.drawable.weizhang_u, R.drawable.weizhang_u,
				R.drawable.weizhang_u, R.drawable.weizhang_u,
				R.drawable.weizhang_u, R.drawable.weizhang_u,
				R.drawable.weizhang_u, R.drawable.weizhang_u,
				R.drawable.weizhang_u, R.drawable.weizhang_u,
				R.drawable.weizhang_u };
		for (int i = 0; i < imgs.length; i++) {
			poiInfos.add(imgs[i]);
		}

		// The listener goes on the enclosing frame, not on btn_right, so the id checked in onClick
		// is fl_title_right.
		fl_title_right.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * True while the label reads "删除"; unlike GridViewPhoto, it is never written to preferences.
	 */
	boolean isDelote = false;

	@Override
	public void onClick(View v) {
		// The label is read before the switch, so the current text decides the next state; any
		// other label leaves everything unchanged.
		String btn_rightStr = btn_right.getText().toString().trim();
		switch (v.getId()) {
		case R.id.fl_title_right:

			if ("删除".equals(btn_rightStr)) {
				/** false不可删除 */
				btn_right.setText("编辑");
				isDelote = false;
			} else if ("编辑".equals(btn_rightStr)) {
				/** true可删除 */
				btn_right.setText("删除");
				isDelote = true;
			}

			break;

		default:
			break;
		}
	}
}

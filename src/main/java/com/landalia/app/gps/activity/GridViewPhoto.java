/*
 * Shows a grid of photos whose list comes from the launching intent's "this_sdcard_photolist"
 * extra, plus one blank entity appended at the end, and lets the user switch between edit and
 * delete modes with the right title button. The current mode is kept in the isDelote field and
 * written to the "pre_carlife_is_delete" preference. Deleting removes the selected files, then
 * posts message 10322122 to the handler, which rescans /sdcard/CVPImage/ and rebuilds the adapter.
 * Message 10422122 starts the camera, and onActivityResult saves the returned thumbnail into the
 * same directory and posts the same rescan. Back returns result code 987650.
 */
package com.landalia.app.gps.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.adapter.PhotoWallAdapter;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.CarLifePhotoListManageEntity;
import com.landalia.app.gps.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * GridViewPhoto 照片墙
 */
public class GridViewPhoto extends BaseActivity implements
		android.view.View.OnClickListener {
	public static final String TAG = "GridViewPhoto";
	private GridView mPhotoWall;
	private PhotoWallAdapter adapter;
	private Button btn_left; // 标题头 返回
	private Button btn_right; // 编辑/删除
	private FrameLayout fl_title_right;// 标题栏右侧操作按钮
	private TextView tv_title;
	private Intent intent;
	/**
	 * Written by the right-button listener and read by nothing here; the handler's rescan case
	 * also writes through it.
	 */
	public PrefBiz prefBiz;

	// 获取手机SD里的图片的文件路径
	public static String path = "/sdcard/CVPImage/";
	ArrayList<Integer> poiInfos;
	/**
	 * Holds the paths from adapter.reGetSDImageL() on the last delete press; entries that are
	 * null, "" or "null" are skipped.
	 */
	ArrayList<String> reGetSDImageLi;
	int[] ChoseClickphotoNub = null;
	/**
	 * SD卡照片墙上显示的图片列表
	 */
	ArrayList<CarLifePhotoListManageEntity> carLifePhotoListManageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carlife_image_photo);
		prefBiz = new PrefBiz(this);
		intent = getIntent();
		intent.getExtras();
		// Precondition: the caller must supply this extra, because a null list would fail at the
		// add below.
		@SuppressWarnings("unchecked")
		ArrayList<CarLifePhotoListManageEntity> carLifePhotoListManage_temp = (ArrayList<CarLifePhotoListManageEntity>) getIntent()
				.getSerializableExtra("this_sdcard_photolist");

		carLifePhotoListManageList = carLifePhotoListManage_temp;

		mPhotoWall = (GridView) findViewById(R.id.photo_wall);
		mPhotoWall.setSelector(new ColorDrawable(Color.TRANSPARENT));

		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));

		tv_title.setText("图片管理");
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("编辑");
		PrefBiz prefBiz_temp = new PrefBiz(this);
		// Forces the stored mode to false so the screen always opens in edit mode, matching the
		// "编辑" label set above.
		prefBiz_temp.putBooleanInfo("pre_carlife_is_delete", false);

		ArrayList<ImageView> imgDLeteList = new ArrayList<ImageView>();
		ArrayList<String> strNullFileImageName_temp = new ArrayList<String>();
		ArrayList<Integer> photochoseClick_temp = new ArrayList<Integer>(); // 选中的序列
		// The selection list starts with a single -100 entry, the same seed the handler uses when
		// it rebuilds.
		photochoseClick_temp.add(-100);
		// 添加一个空布局
		carLifePhotoListManageList
				.add(new CarLifePhotoListManageEntity());
		// The list now ends with a blank entity, and this loop gives the ImageView and name lists
		// one slot per entry, blank included; for example, 3 photos give 4 slots in each list.
		for (int w = 0; w < carLifePhotoListManageList.size(); w++) {
			imgDLeteList.add(new ImageView(this));
			strNullFileImageName_temp.add("");
		}

		// The handler is passed in so that the adapter's messages reach this activity's
		// handleMessage.
		adapter = new PhotoWallAdapter(getApplicationContext(),
				carLifePhotoListManageList, imgDLeteList,
				photochoseClick_temp, strNullFileImageName_temp, handler);
		mPhotoWall.setAdapter(adapter);
		btn_left.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Back sends an empty "carlife_phone_info" on the launching intent under result
				// code 987650.
				Bundle bundle = new Bundle();
				bundle.putString("carlife_phone_info", "");
				setResult(987650,
						getIntent().putExtras(bundle));
				finish();
			}
		});
		// The button's label is the mode: "编辑" switches to delete mode, and "删除" deletes the
		// current selection or, if nothing is selected, drops back to edit mode.
		btn_right.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String btn_rightStr = btn_right.getText().toString().trim();
				if ("删除".equals(btn_rightStr)) {
					// 获取选中要删除的图片路径
					reGetSDImageLi = adapter.reGetSDImageL();

					// With nothing selected, it only leaves delete mode and stores false.
					if (reGetSDImageLi == null
							|| reGetSDImageLi.size() == 0) {
						// false不可删除
						btn_right.setText("编辑");
						isDelote = false;
						LogUtil.d("OnClick---/**false 不可删除 处于编辑 状态*/:"
								+ isDelote + "-" + "btn_rightStr：" + btn_rightStr
								+ "-:"
								+ btn_right.getText().toString().trim());
						prefBiz.putBooleanInfo("pre_carlife_is_delete",
								isDelote);

					} else {

						// The result of File.delete is not checked, so a file that cannot be
						// removed stays and reappears on the rescan.
						for (int i = 0; i < reGetSDImageLi.size(); i++) {
							if (!"".equals(reGetSDImageLi.get(i))
									&& !"null".equals(reGetSDImageLi.get(i))
									&& reGetSDImageLi.get(i) != null) {
								File deletefile = new File(reGetSDImageLi
										.get(i));
								deletefile.delete();
							}
						}

						/** false不可删除 处于编辑 状态 */
						btn_right.setText("编辑");
						// The preference is not written on this path; the handler's 10322122 case
						// stores false before rescanning.
						isDelote = false;

						// 重新获取图片列表
						Message msg = new Message();
						msg.what = 10322122;
						// Posting instead of calling directly makes the rebuild run after this
						// click handler returns.
						handler.sendMessage(msg);
					}

				} else if ("编辑".equals(btn_rightStr)) {
					/** true可删除 处于删除状态 */
					isDelote = true;
					btn_right.setText("删除");

					LogUtil.d("OnClick---/**false 不可删除 处于编辑 状态*/:" + isDelote
							+ "-" + "btn_rightStr：" + btn_rightStr + "-:"
							+ btn_right.getText().toString().trim());
					// Stores true so that the value is kept in the "pre_carlife_is_delete"
					// preference.
					prefBiz.putBooleanInfo("pre_carlife_is_delete", isDelote);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Lists realpath and builds one entity per image file, with its name, path and an id taken
	 * from isHaveMySdcardimageNub. It returns null when listFiles gives null or no entries, which
	 * covers a missing, unreadable or empty directory.
	 */
	private ArrayList<CarLifePhotoListManageEntity> getFiles(
			String realpath) {
		ArrayList<CarLifePhotoListManageEntity> carLifePhotoList = new ArrayList<CarLifePhotoListManageEntity>();
		File file = new File(realpath);
		File[] files = file.listFiles();
		if (files != null && files.length > 0) {
			for (int j = 0; j < files.length; j++) {
				String name = files[j].getName();
				if (files[j].isDirectory()) {
					String path = files[j].toString().toLowerCase();
					System.out.println(path);
					getFiles(path + "/");
				} else if (files[j].isFile()
						& name.endsWith(".jpg")
						| name.endsWith(".png") | name.endsWith(".bmp")
						| name.endsWith(".gif") | name.endsWith(".jpeg")) {

					System.out.println("FileName===" + files[j].getName());
					LogUtil.d("getFiles:" + files[j].getName());
					LogUtil.d("getPath:" + files[j].getPath());
					// The counter is incremented before setId, so ids start at 1; it is never
					// reset, so two scans of 3 images give ids 1 to 3 and then 4 to 6.
					isHaveMySdcardimageNub += 1;
					CarLifePhotoListManageEntity carLifePhoto = new CarLifePhotoListManageEntity();
					carLifePhoto.setGetName(files[j].getName());
					carLifePhoto.setPath(files[j].getPath());
					carLifePhoto.setId(isHaveMySdcardimageNub);
					carLifePhotoList.add(carLifePhoto);
				}
			}
		} else {
			carLifePhotoList = null;
		}

		return carLifePhotoList;
	}

	/**
	 * True while the right button reads "删除".
	 */
	boolean isDelote = false;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * both cases run on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int whatMsg = msg.what;
			switch (whatMsg) {
			case 10322122:

				// Storing false here covers the delete path, which does not write the preference
				// before posting.
				prefBiz.putBooleanInfo("pre_carlife_is_delete", false);

				// 重新获取图片列表
				ArrayList<CarLifePhotoListManageEntity> carLifePhotoGetFiles = getFiles(path);

				// A null scan becomes an empty list, so the grid still gets its trailing blank
				// entity and shows only that.
				carLifePhotoGetFiles = carLifePhotoGetFiles == null ? new ArrayList<CarLifePhotoListManageEntity>()
						: carLifePhotoGetFiles;
				ArrayList<ImageView> stringImageChoseClickList = new ArrayList<ImageView>();
				ArrayList<String> strChoseClickList = new ArrayList<String>();
				ArrayList<Integer> integerChoseClickList = new ArrayList<Integer>();
				integerChoseClickList.add(-100);
				carLifePhotoGetFiles
						.add(new CarLifePhotoListManageEntity());

				// Rebuilds the parallel lists exactly as onCreate does, with one slot per entry
				// including the blank.
				for (int q = 0; q < carLifePhotoGetFiles.size(); q++) {
					stringImageChoseClickList.add(new ImageView(
							GridViewPhoto.this));
					strChoseClickList.add("");
				}

				if (adapter != null) {
					adapter = null;
				}

				// A fresh adapter replaces the old one, so any previous selection state is
				// dropped.
				adapter = new PhotoWallAdapter(getApplicationContext(),
						carLifePhotoGetFiles, stringImageChoseClickList,
						integerChoseClickList, strChoseClickList, handler);

				mPhotoWall.setAdapter(adapter);

				break;
			case 10422122:
				// 调用相机拍照，结果在 onActivityResult 中保存并显示在照片墙上
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// onActivityResult checks only resultCode, not this request code 1.
				startActivityForResult(intent, 1);
				break;

			default:
				break;
			}
		};
	};
	int isHaveMySdcardimageNub = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("回退---resultCode:" + resultCode + "-requestCode:" + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture, or external storage that is not mounted, leaves the wall unchanged.
		if (resultCode == RESULT_OK) {
			// 拿到图片 在SD卡目录 CVPImage 文件中保存起来
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// Without a "data" Bitmap, it returns before writing anything or rescanning.
				Bitmap bitmap = data == null || data.getExtras() == null ? null
						: (Bitmap) data.getExtras().get("data");
				if (bitmap == null) {
					return;
				}

				FileOutputStream fileOutputStream = null;
				File dir = new File("/sdcard/CVPImage/");
				dir.mkdirs();
				// This pattern gives a 14-digit name at one-second resolution, so each capture is
				// saved as that name plus ".jpg".
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				Date addTime = new Date();
				String time = sdf.format(addTime);
				final String fileName = "/sdcard/CVPImage/" + time + ".jpg";
				try {
					fileOutputStream = new FileOutputStream(fileName);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(GridViewPhoto.this, "照片保存失败", Toast.LENGTH_SHORT).show();
					// If the file cannot be opened, it shows a toast and returns, so no rescan is
					// posted.
					return;
				} finally {
					// Runs on both paths, flushing and closing the stream before the rescan below
					// reads the directory.
					if (fileOutputStream != null) {
						try {
							fileOutputStream.flush();
							fileOutputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					if (data != null) {
						Bitmap bitmapPhoto = (Bitmap) data.getExtras().get(
								"data");
					}
				}

				// Posts the same rescan used after deleting, so the new photo appears in the grid.
				Message msg = new Message();
				msg.what = 10322122;
				handler.sendMessage(msg);

			}
		}

	}

}

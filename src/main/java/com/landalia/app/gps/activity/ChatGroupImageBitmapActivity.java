package com.landalia.app.gps.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选一张图片（拍照或从相册），复制到应用的 files 目录，以结果码 1409910、extra "pofpsd_sdd" = 文件路径返回。
 * 输入 extra "pref_str_niname" 是标题。取消时不返回结果。
 */
public class ChatGroupImageBitmapActivity extends BaseActivity implements View.OnClickListener {

	/** 调用方认的结果码和 extra */
	public static final int RESULT_PICTURE = 1409910;
	public static final String EXTRA_PICTURE_PATH = "pofpsd_sdd";

	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;
	private static final String STATE_CAMERA_FILE = "camera_file";

	/** 相机写入的原图；拿不到外部目录时为 null，只用相机返回的缩略图 */
	private File cameraFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_group_image_bitmap);
		String title = getIntent().getStringExtra("pref_str_niname");
		((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(title) ? "图片" : title);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		if (savedInstanceState != null && savedInstanceState.getString(STATE_CAMERA_FILE) != null) {
			cameraFile = new File(savedInstanceState.getString(STATE_CAMERA_FILE));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cameraFile != null) {
			outState.putString(STATE_CAMERA_FILE, cameraFile.getAbsolutePath());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File dir = getExternalCacheDir();
			cameraFile = dir == null ? null : new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
			if (cameraFile != null) {
				camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			}
			start(camera, REQUEST_CAMERA, "没有可用的相机");
			break;
		case R.id.btn_pick_photo:
			start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY,
					"没有可用的相册");
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	private void start(Intent intent, int requestCode, String failText) {
		try {
			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			ToastUtil.showToast(this, failText);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)) {
			return;
		}
		File picture = new File(getFilesDir(), "picture_" + System.currentTimeMillis() + ".jpg");
		boolean saved = false;
		try {
			if (requestCode == REQUEST_GALLERY) {
				if (data != null && data.getData() != null) {
					saved = copy(getContentResolver().openInputStream(data.getData()), picture);
				}
			} else if (cameraFile != null && cameraFile.length() > 0) {
				saved = copy(new FileInputStream(cameraFile), picture);
				cameraFile.delete();
			} else if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
				// 相机没写文件时只给了缩略图
				OutputStream out = new FileOutputStream(picture);
				try {
					saved = ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
				} finally {
					out.close();
				}
			}
		} catch (IOException | SecurityException e) {
			LogUtil.d("ChatGroupImageBitmapActivity: " + e);
		}
		if (!saved) {
			picture.delete();
			ToastUtil.showToast(this, "读取图片失败");
			return;
		}
		Intent result = new Intent();
		result.putExtra(EXTRA_PICTURE_PATH, picture.getAbsolutePath());
		setResult(RESULT_PICTURE, result);
		finish();
	}

	/** 把 in 写到 file 并关闭 in；in 为 null（打不开）时返回 false */
	private static boolean copy(InputStream in, File file) throws IOException {
		if (in == null) {
			return false;
		}
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		return file.length() > 0;
	}
}

package com.landalia.app.gps.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.utils.LogUtil;

import java.io.File;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码/条码扫描：用系统相机拍下码（或从相册选一张照片），用 ZXing 识别，
 * 识别到后以 RESULT_OK、extra "result" = 码的文字返回；识别不到时提示重拍。
 */
public class MipcaActivityCapture extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;
	/** 解码前把照片缩到长边不超过这个像素数 */
	private static final int MAX_SIDE = 1600;

	private TextView tv_capture_status;
	/** 相机把照片写到这里 */
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		tv_capture_status = (TextView) findViewById(R.id.tv_capture_status);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_capture_camera).setOnClickListener(this);
		findViewById(R.id.btn_capture_album).setOnClickListener(this);
		File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		photoFile = new File(dir, "capture.jpg");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_capture_camera:
			photoFile.delete();
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			start(camera, REQUEST_CAMERA, "无法打开相机");
			break;
		case R.id.btn_capture_album:
			Intent album = new Intent(Intent.ACTION_GET_CONTENT);
			album.setType("image/*");
			start(album, REQUEST_ALBUM, "无法打开相册");
			break;
		}
	}

	private void start(Intent intent, int requestCode, String missing) {
		try {
			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException | SecurityException e) {
			// no such app, or the camera permission was refused
			tv_capture_status.setText(missing);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		Uri picture = null;
		if (requestCode == REQUEST_CAMERA) {
			picture = Uri.fromFile(photoFile);
		} else if (requestCode == REQUEST_ALBUM && data != null) {
			picture = data.getData();
		}
		if (picture == null) {
			return;
		}
		tv_capture_status.setText("正在识别…");
		new AsyncTask<Uri, Void, String>() {
			@Override
			protected String doInBackground(Uri... params) {
				return decode(params[0]);
			}

			@Override
			protected void onPostExecute(String text) {
				if (text != null) {
					Intent result = new Intent();
					result.putExtra("result", text);
					setResult(RESULT_OK, result);
					finish();
				} else {
					tv_capture_status.setText("未识别到二维码/条码，请对准后重拍");
				}
			}
		}.execute(picture);
	}

	/** 读出照片并在里面找码，读不出或没有码时返回 null */
	private String decode(Uri picture) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(picture);
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			in = getContentResolver().openInputStream(picture);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			if (bitmap == null) {
				return null;
			}
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			bitmap.recycle();
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
			return new MultiFormatReader().decode(binary, hints).getText();
		} catch (ReaderException e) {
			return null;
		} catch (Exception e) {
			LogUtil.d("MipcaActivityCapture: " + e);
			return null;
		}
	}
}

package com.landalia.app.gps.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.MipcaActivityCapture;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Scanning the device serial, as CarSettingsDetailsActivity asks for it (rc 1147 → RESULT_OK + result). */
@RunWith(AppTestRunner.class)
public class ScanTest {

	private static Activity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MipcaActivityCapture.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return Robolectric.buildActivity(MipcaActivityCapture.class, intent).setup().get();
	}

	/** A photo of the text as a QR code on white paper, or of blank paper when text is null. */
	private static void photo(File file, String text) throws Exception {
		BitMatrix code = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
		BufferedImage picture = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 240; y++) {
			for (int x = 0; x < 320; x++) {
				boolean dark = code != null && x >= 80 && x < 240 && y >= 40 && y < 200 && code.get(x - 80, y - 40);
				picture.setRGB(x, y, dark ? 0x202020 : 0xF0F0F0);
			}
		}
		ImageIO.write(picture, "png", file);
	}

	@Test
	public void photoOfTheSerialsQrCodeGivesTheSerial() throws Exception {
		Gallery gallery = Gallery.install();
		Activity screen = open();
		Tap.on(screen.findViewById(R.id.btn_capture_camera));
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// Android hands the camera app the screen's file as a picture of the media store
		assertEquals(Gallery.PICTURE, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		photo(gallery.scanned, "866123456789012"); // the camera app saves its picture there

		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		Ui.waitFor(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("866123456789012", shadowOf(screen).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void pickedPictureWithoutACodeAsksForAnother() throws Exception {
		Activity screen = open();
		Tap.on(screen.findViewById(R.id.btn_capture_album));
		ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		assertEquals("image/*", album.intent.getType());
		File blank = File.createTempFile("blank", ".png");
		photo(blank, null);

		shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(blank)));
		String status = "未识别到二维码/条码，请对准后重拍";
		Ui.waitFor(() -> status.equals(Ui.text(screen.getWindow().getDecorView(), R.id.tv_capture_status)));
		assertFalse(screen.isFinishing());

		// cancelled in the gallery: nothing changes
		shadowOf(screen).receiveResult(album.intent, Activity.RESULT_CANCELED, null);
		assertEquals(status, Ui.text(screen.getWindow().getDecorView(), R.id.tv_capture_status));
		Tap.on(screen.findViewById(R.id.btn_left));
		assertTrue(screen.isFinishing());
	}
}

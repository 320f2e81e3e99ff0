package com.landalia.app.gps.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.model.MessageEntity;
import com.landalia.app.gps.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Frames from the platform, built with the app's own 808 encoder, read back through the stick
 * buffer and the decoder into what the app does with them.
 */
@RunWith(AppTestRunner.class)
public class PlatformMessageTest {

	@Test
	public void textMessageWithFlagAndEscapeBytesLandsInTheMessageTable() throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(1);
		// 'z' is 0x7a (the frame flag) and '}' is 0x7d (the escape byte).
		body.write("车况z}正常".getBytes("GBK"));
		byte[] frame = DSEncoder.getDSProtocol808(body.toByteArray(), 0x8300);

		assertEquals(0x7a, frame[0]);
		assertEquals(0x7a, frame[frame.length - 1]);
		for (int i = 1; i < frame.length - 1; i++) {
			assertNotEquals("unescaped flag at " + i, 0x7a, frame[i]);
		}

		// The frame arrives in two reads.
		int half = frame.length / 2;
		StickPackage.stick7APackage(Arrays.copyOfRange(frame, 0, half));
		StickPackage.stick7APackage(Arrays.copyOfRange(frame, half, frame.length));

		List<MessageEntity> rows = TApplication.getInstance().textMessage.findByLimit(1, 1, 10);
		assertEquals(1, rows.size());
		assertEquals("车况z}正常", rows.get(0).getContent());
		assertEquals(0, rows.get(0).getIsRead());
	}

	@Test
	public void oneKeyCheckAnswerIsBroadcastWithItsResult() throws Exception {
		Constants.isAkeyTimeOut = true;
		// BCD time 2024-05-03 09:05:07, result 1 (a fault found), then eight single bytes.
		byte[] body = {0x24, 0x05, 0x03, 0x09, 0x05, 0x07, 1, 0, 0, 0, 0, 0, 0, 0, 0};
		StickPackage.stick7APackage(DSEncoder.getDSProtocol808(body, 0x4002));

		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent akey = null;
		for (Intent intent : sent) {
			if (Constants.ACTION_MENU_AKEY.equals(intent.getAction())) {
				akey = intent;
			}
		}
		assertEquals(1, akey.getIntExtra(Constants.ACTION_MENU_AKEYRESULT, -1));
		assertEquals("240503090507", akey.getStringExtra(Constants.ACTION_MENU_AKEYTIME));
	}
}

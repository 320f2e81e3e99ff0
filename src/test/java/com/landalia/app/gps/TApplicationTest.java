package com.landalia.app.gps;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class TApplicationTest {

	@Test
	public void startsWithItsQueueImageLoaderAndPreferences() {
		TApplication app = (TApplication) RuntimeEnvironment.getApplication();
		assertSame(app, TApplication.getInstance());
		assertNotNull(TApplication.getRequestQueue());
		assertTrue(ImageLoader.getInstance().isInited());
		assertNotNull(app.textMessage);
		assertNotNull(app.prefBiz);
	}

}

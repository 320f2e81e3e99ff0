package com.landalia.app.gps.violations;

import static com.landalia.app.gps.violations.Screens.text;
import static com.landalia.app.gps.violations.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.landalia.app.gps.AppTestRunner;
import com.landalia.app.gps.BackendRule;
import com.landalia.app.gps.R;
import com.landalia.app.gps.Tap;
import com.landalia.app.gps.activity.ImagePagerActivity;
import com.landalia.app.gps.activity.PicturePreviewActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** One picture full screen (the errand's licence photo, a record's photo) and the picture pager. */
@RunWith(AppTestRunner.class)
public class PicturesTest {
	@Rule
	public BackendRule backend = new BackendRule();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Context app = RuntimeEnvironment.getApplication();

	/** As the add form opens it: a local file; a tap closes it. A file gone meanwhile is said so. */
	@Test
	public void thePreviewShowsTheLocalPhotoAndATapClosesIt() throws Exception {
		PicturePreviewActivity preview = preview(photo("licence.png").getPath(), false);
		ImageView picture = preview.findViewById(R.id.iv_picture_preview);
		waitFor(() -> picture.getDrawable() instanceof GlideDrawable);
		Tap.on(picture);
		assertTrue(preview.isFinishing());

		preview(new File(tmp.getRoot(), "gone.png").getPath(), false);
		assertEquals("图片不存在", ShadowToast.getTextOfLatestToast());
	}

	/** As the chat and the add form open it: the pictures, the one to start at; paging moves the count. */
	@Test
	public void thePagerStartsAtTheGivenPictureAndPages() throws Exception {
		String[] urls = { photo("a.png").getPath(), "http://203.0.113.10:800/upload/seed_rule1.jpg",
				"file://" + photo("c.png").getPath() };
		Intent intent = new Intent(app, ImagePagerActivity.class).putExtra("image_urls", urls).putExtra("image_index", 1);
		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
		ViewPager pages = pager.findViewById(R.id.image_pager);
		assertEquals(1, pages.getCurrentItem());
		assertEquals("2/3", text(pager, R.id.tv_image_indicator));
		waitFor(() -> pages.getChildCount() == 3 && loaded(pages));

		pages.setCurrentItem(2);
		assertEquals("3/3", text(pager, R.id.tv_image_indicator));
		Tap.on(pages.getChildAt(0));
		assertTrue(pager.isFinishing());

		ImagePagerActivity none = Robolectric.buildActivity(ImagePagerActivity.class, new Intent(app, ImagePagerActivity.class))
				.setup().get();
		assertEquals("没有可查看的图片", ShadowToast.getTextOfLatestToast());
		assertTrue(none.isFinishing());
	}

	private static boolean loaded(ViewPager pages) {
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (!(((ImageView) pages.getChildAt(i)).getDrawable() instanceof GlideDrawable)) {
				return false;
			}
		}
		return true;
	}

	private PicturePreviewActivity preview(String url, boolean http) {
		Intent intent = new Intent(app, PicturePreviewActivity.class).putExtra("url", url).putExtra("is_httpurl", http)
				.putExtra("indentify", R.drawable.ic_empty);
		return Robolectric.buildActivity(PicturePreviewActivity.class, intent).setup().get();
	}

	private File photo(String name) throws Exception {
		File f = tmp.newFile(name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}
}

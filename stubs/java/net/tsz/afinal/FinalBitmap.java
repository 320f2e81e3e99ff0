// Stand-in for afinal (net.tsz.afinal, not served by any registry): its image loader. Loading is
// handed on to Universal Image Loader (ImageLoader.getInstance()), which the app already uses.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Loads images from URLs into views, showing a placeholder while loading. */
public class FinalBitmap {
	private final Context context;
	private int loadingImage;

	private FinalBitmap(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * A loader for this app. Universal Image Loader is set up with its defaults if the app has
	 * not set it up yet.
	 */
	public static FinalBitmap create(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		synchronized (FinalBitmap.class) {
			if (!loader.isInited()) {
				loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
			}
		}
		return new FinalBitmap(context);
	}

	/** Drawable resource shown while an image loads and when it fails. */
	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	/**
	 * Loads uri (http(s), file, content, assets or drawable, as Universal Image Loader reads it)
	 * into the view: the image of an ImageView, the background of any other view.
	 */
	public void display(final View view, String uri) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingImage)
				.showImageForEmptyUri(loadingImage)
				.showImageOnFail(loadingImage)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		if (view instanceof ImageView) {
			ImageLoader.getInstance().displayImage(uri, (ImageView) view, options);
			return;
		}
		if (loadingImage != 0) {
			view.setBackgroundResource(loadingImage);
		}
		ImageLoader.getInstance().loadImage(uri, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View unused, Bitmap bitmap) {
				if (bitmap != null) {
					view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
				}
			}
		});
	}
}

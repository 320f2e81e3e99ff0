package com.landalia.app.gps.view.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for chat pictures: shows a bitmap cut to the shape of a chat-bubble drawable.
 */
public class MaskImage extends ImageView {

	public MaskImage(Context context) {
		super(context);
	}

	public MaskImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shows src scaled to width x height pixels and cut by the shape of the mask drawable (its
	 * opaque part). A null src shows just the bubble.
	 */
	public void onDiyDa(Bitmap src, int maskRes, int width, int height) {
		if (width <= 0 || height <= 0) {
			setImageBitmap(src);
			return;
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Drawable mask = getResources().getDrawable(maskRes);
		mask.setBounds(0, 0, width, height);
		mask.draw(canvas);
		if (src != null) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(src, null, new Rect(0, 0, width, height), paint);
		}
		setImageBitmap(result);
	}
}

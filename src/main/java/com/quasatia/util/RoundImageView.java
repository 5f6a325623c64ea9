package com.quasatia.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ImageView that draws its drawable clipped to a circle. The drawable must be a BitmapDrawable.
 */
public class RoundImageView extends ImageView {
	Drawable drawable;
	Bitmap roundBitmap, bitmap, bMap;
	int width, height;
	Activity activity;

	public RoundImageView(Activity context) {
		super(context);
		this.activity = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Only the circular copy is drawn, so nothing of the image shows outside the circle.
		drawable = getDrawable();
		if (drawable == null || getWidth() == 0 || getHeight() == 0)
			return;
		// Any other drawable type causes a ClassCastException here.
		bitmap = ((BitmapDrawable) drawable).getBitmap();
		// Copies the bitmap every frame to get a mutable ARGB_8888 version.
		bMap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		height = getHeight();
		width = getWidth();
		// Scales to a square the size of the view's shorter side. A 200×100 view gives a 100×100
		// circle at its left.
		roundBitmap = getCroppedBitmap(bMap, Math.min(width, height));
		canvas.drawBitmap(roundBitmap, 0, 0, null);
	}

	/**
	 * Returns a square bitmap with side diameter, clipped to a circle.
	 * Input that is not square is stretched to fit.
	 */
	public static Bitmap getCroppedBitmap(Bitmap bitmap, int diameter) {
		Bitmap sbmp;
		if (bitmap.getWidth() != diameter || bitmap.getHeight() != diameter)
			sbmp = Bitmap.createScaledBitmap(bitmap, diameter, diameter, false);
		else
			sbmp = bitmap;
		Bitmap output = Bitmap.createBitmap(sbmp.getWidth(), sbmp.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, sbmp.getWidth(), sbmp.getHeight());

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.parseColor("#BAB399"));
		// The small offsets nudge the circle off centre. For a side of 100 the center is at (50.7,
		// 50.7) and the radius is 50.1.
		canvas.drawCircle(sbmp.getWidth() / 2 + 0.7f, sbmp.getHeight() / 2 + 0.7f, sbmp.getWidth() / 2 + 0.1f, paint);
		// SRC_IN keeps bitmap pixels only where the circle was painted.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(sbmp, rect, rect, paint);
		return output;
	}
}

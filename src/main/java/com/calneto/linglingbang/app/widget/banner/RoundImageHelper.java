/*
 * Draws an ImageView's bitmap content clipped to a rounded rectangle or a circle, with an optional
 * stroke border; the settings come from the AdRoundImageView styleable. Each drawRounded call
 * builds a new view-sized ARGB_8888 bitmap, paints the shape as a mask, and draws the source over
 * it with SRC_IN so only pixels inside the shape remain. The result goes to the canvas origin, and
 * the return value tells the caller whether to fall back to normal drawing.
 */
package com.calneto.linglingbang.app.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.calneto.linglingbang.R;

public class RoundImageHelper {
	private static final int SHAPE_ROUNDED_RECT = 0;
	private static final int SHAPE_CIRCLE = 1;

	private Paint paint;
	private ImageView imageView;

	private int borderColor;
	private float borderWidth;
	private int shape;
	private int cornerRadius;

	public RoundImageHelper(Context context, ImageView imageView, AttributeSet attrs, int defStyleAttr) {
		this.imageView = imageView;
		paint = new Paint();
		if (attrs != null) {
			TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
					R.styleable.AdRoundImageView, defStyleAttr, 0);
			// Index 0 is the shape, 1 the corner radius, 2 the border width with default 1, and 3
			// the border color, where 0 means no border; with null attrs shape and radius stay 0
			// and drawRounded never draws.
			shape = ta.getInt(0, SHAPE_ROUNDED_RECT);
			cornerRadius = ta.getDimensionPixelSize(1, 0);
			borderColor = ta.getColor(3, 0);
			borderWidth = ta.getDimension(2, 1f);
			ta.recycle();
		}
	}

	public boolean drawRounded(Canvas canvas,Drawable d) {
		// A circle always counts as rounded; a rounded rectangle only with a nonzero radius.
		boolean hasRound = shape != SHAPE_ROUNDED_RECT || cornerRadius != 0;
		boolean processed = false;
		if (hasRound && d != null) {
			Bitmap src = null;
			// Only BitmapDrawable and GlideBitmapDrawable give a bitmap here; any other drawable
			// returns false.
			if(d instanceof BitmapDrawable) {
				src = ((BitmapDrawable)d).getBitmap();
			}

			else if(d instanceof GlideBitmapDrawable) {
				GlideBitmapDrawable glideDrawable = (GlideBitmapDrawable)d;
				src = glideDrawable.getBitmap();
			}
			if (src != null) {
				Bitmap roundBitmap = null;
				if (shape == SHAPE_ROUNDED_RECT) {
					roundBitmap = roundRectBitmap(src, cornerRadius);
				} else if (shape == SHAPE_CIRCLE) {
					roundBitmap = circleBitmap(src);
				}
				if (roundBitmap != null) {
					// Reset clears the SRC_IN mode and stroke style that the shape methods leave
					// on the shared paint.
					paint.reset();
					canvas.drawBitmap(roundBitmap, 0, 0, paint);
					processed = true;
				}
			}
		}
		return processed;
	}

	private Bitmap circleBitmap(Bitmap origin) {
		paint.reset();
		paint.setAntiAlias(true);
		// The circle fits the shorter view side at the top-left: a 200x150 view gives a 150 square
		// with radius 75, filled from the top-left 300x300 of a 400x300 source.
		int size = Math.min(imageView.getWidth(), imageView.getHeight());
		Bitmap circleBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(circleBitmap);
		canvas.drawCircle(size / 2, size / 2, size / 2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		RectF rectF = new RectF(0, 0, size, size);
		int originSize = Math.min(origin.getWidth(), origin.getHeight());
		canvas.drawBitmap(origin, new Rect(0, 0, originSize, originSize), rectF, paint);

		if (borderColor != 0) {
			paint.setXfermode(null);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(borderColor);
			paint.setStrokeWidth(borderWidth);
			// The stroke straddles its path, so the radius shrinks by half its width to keep it
			// inside: size 150 and width 4 give 73.
			canvas.drawCircle(size / 2, size / 2, (size / 2) - (borderWidth / 2), paint);
		}
		return circleBitmap;
	}


	private Bitmap roundRectBitmap(Bitmap origin, int cornerRadius) {
		paint.reset();
		paint.setAntiAlias(true);

		// Bitmap.createBitmap throws for a zero width or height, so the view must already be laid
		// out; the whole source is stretched to the view bounds.
		Bitmap roundBitmap = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(roundBitmap);

		RectF rectF = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
		canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(origin, new Rect(0, 0, origin.getWidth(), origin.getHeight()), rectF, paint);

		if (borderColor != 0) {
			paint.setXfermode(null);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(borderColor);
			paint.setStrokeWidth(borderWidth);
			// Inset by half the stroke width, so a 300x200 view with width 4 strokes the rectangle
			// 2,2 to 298,198.
			canvas.drawRoundRect(new RectF(borderWidth / 2, borderWidth / 2, imageView.getWidth() - (borderWidth / 2), imageView.getHeight() - (borderWidth / 2)),
					cornerRadius, cornerRadius, paint);
		}
		return roundBitmap;
	}
}

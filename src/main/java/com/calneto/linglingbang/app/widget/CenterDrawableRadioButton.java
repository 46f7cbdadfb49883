/*
 * Centres the left compound drawable and the label as one group within the button by shifting the
 * canvas before the parent draws. It also moves the parent's textStartX to just right of that
 * drawable.
 */
package com.calneto.linglingbang.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.calneto.linglingbang.app.widget.textview.ColorTrackRadioButton;

/**
 * 图片在文字左侧的
 */
public class CenterDrawableRadioButton extends ColorTrackRadioButton {

	public CenterDrawableRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CenterDrawableRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CenterDrawableRadioButton(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getCompoundDrawables()[0];
		if (drawable != null) {
			float textWidth = getPaint().measureText(getText().toString());
			float drawableWidth = drawable.getIntrinsicWidth();
			float bodyWidth = textWidth + drawableWidth + getCompoundDrawablePadding();
			// Example: width 300, text 80, drawable 40, padding 10 gives a body of 130, so the
			// canvas shifts 85 px. Without a left drawable nothing shifts.
			canvas.translate((getWidth() - bodyWidth) / 2, 0);
		}
		super.onDraw(canvas);
	}
	
	@Override
	public void initPaintMetrics() {
		super.initPaintMetrics();
		// Reset before adding, so repeated calls do not accumulate the offset.
		textStartX = 0;
		Drawable drawableStart = getCompoundDrawables()[0];
		if( drawableStart != null ){
			textStartX += drawableStart.getIntrinsicWidth() + getCompoundDrawablePadding();
		}
	}
 
}

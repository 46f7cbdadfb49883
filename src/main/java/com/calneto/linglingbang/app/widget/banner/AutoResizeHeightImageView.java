/*
 * GifImageView whose measured height can be derived from its measured width and a width/height
 * ratio kept in AutoResizeHeightHelper. Each constructor calls initHelper right after super, and
 * subclasses override it to attach more helpers during construction.
 */
package com.calneto.linglingbang.app.widget.banner;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.calneto.linglingbang.app.util.ViewUtils;

import pl.droidsonroids.gif.GifImageView;

/**
 * 允许调整高度的图片模型,目前只支持依据宽度来调整<br/>
 * 调整关键在于传入宽/高比例
 */
public class AutoResizeHeightImageView extends GifImageView {
	private AutoResizeHeightHelper helper;

	public AutoResizeHeightImageView(Context context) {
		super(context);
		initHelper(context, null, 0);
	}

	public AutoResizeHeightImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initHelper(context, attrs, 0);
	}

	public AutoResizeHeightImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initHelper(context, attrs, defStyleAttr);
	}

	protected void initHelper(Context context, AttributeSet attrs, int defStyleAttr) {
		helper = new AutoResizeHeightHelper(context, attrs, defStyleAttr);
	}

	public AutoResizeHeightHelper getAutoResizeHeightHelper() {
		return helper;
	}

	/**
	 * The new ratio is used at the next measure pass; this method does not request one.
	 */
	public void setWhRate(float rate) {
		if (helper != null) {
			helper.setRatio(rate);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A ratio of 0 keeps the normal measurement; otherwise the measured width is kept and only
		// the height is replaced.
		if (helper.getRatio() != 0) {
			int width = getMeasuredWidth();
			int height = ViewUtils.computeItemHeight(this, width, helper.getRatio());
			setMeasuredDimension(width, height);
		}
	}
}

/*
 * Holds a width/height ratio read from the AutoResizeHeightImageView styleable. Zero, which is the
 * value when attrs are null or unset, means the view keeps its normal height.
 */
package com.calneto.linglingbang.app.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.calneto.linglingbang.R;

public class AutoResizeHeightHelper {
	private float ratio;

	public AutoResizeHeightHelper(Context context, AttributeSet attrs, int defStyleAttr) {
		if (attrs != null) {
			TypedArray array = context.getTheme().obtainStyledAttributes(attrs,
					R.styleable.AutoResizeHeightImageView, defStyleAttr,
					0);
			try {
				// 首选属性 W/H
				float whRatio = array.getFloat(0, 0);
				if (whRatio != 0) {
					ratio = whRatio;
				} else {
					// 其次属性 Width & Height
					float w = array.getFloat(1, 0);
					if (w != 0) {
						float h = array.getFloat(2, 1);
						ratio = w / h;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			array.recycle();
		}
	}

	public float getRatio() {
		return ratio;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
}

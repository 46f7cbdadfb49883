/*
 * EditText that uses its right compound drawable as a clear icon. The icon shows after an edit
 * that leaves text, or on gaining focus with text, and hides when the text is empty or focus is
 * lost. A touch released inside the icon's horizontal band empties the field, and shake attaches a
 * horizontal oscillation animation.
 */
package com.calneto.linglingbang.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.calneto.linglingbang.R;

public class ClearEditText extends EditText implements
		TextWatcher, View.OnFocusChangeListener {

	// 删除图标
	private Drawable clearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initClearIcon();
	}

	//初始化删除图标
	private void initClearIcon() {
		//  读取EditText右侧的删除图标
		clearDrawable = getCompoundDrawables()[2];
		// Falls back to a bundled icon when the layout gives no right drawable.
		if (clearDrawable == null) {
			clearDrawable = getResources()
					.getDrawable(R.drawable.emotionstore_progresscancelbtn);// 删除图标的ID
		}
		// Bounds are set once because setCompoundDrawables draws with them; the same instance is
		// reused on every show.
		clearDrawable.setBounds(0, 0,
				clearDrawable.getIntrinsicWidth(),
				clearDrawable.getIntrinsicHeight());
		// 默认设置隐藏图标
		setClearIconVisible(false);
		// 设置焦点改变的监听
		setOnFocusChangeListener(this);
		// 设置输入框里面内容发生改变的监听
		addTextChangedListener(this);

	}

	/**
	 * TouchEvent具体处理：用户点击图标就删除EditText内容，否则只做普通操作
	 *
	 * 触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Checks only when the icon is shown, since setClearIconVisible removes the right drawable
		// when hidden.
		if (getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				
				// Example: width 400, right padding 16, icon 48 gives a clearing band of x between
				// 336 and 384. The event still goes to super afterwards, so normal cursor handling
				// runs.
				boolean clearIconX = event.getX() > getWidth() - getPaddingRight()
					 - clearDrawable.getIntrinsicWidth();
				boolean clearIconY = event.getX() < getWidth() - getPaddingRight();
				boolean isInnerWidth = clearIconX && clearIconY;
				
				if (isInnerWidth) {
					setText("");
				}
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 当ClearEditText焦点发生变化的时候，
	 * 判断里面字符串长度设置清除图标的显示与隐藏
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			// Gaining focus shows the icon only when there is text to clear.
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * 设置清除图标的显示与隐藏，调用
	 * setCompoundDrawables为EditText绘制上去
	 */
	protected void setClearIconVisible(boolean visible) {
		// Keeps the left, top and bottom drawables and swaps only the right one.
		Drawable right = visible ? clearDrawable : null;	//判断是否显示
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right,
				getCompoundDrawables()[3]);
	}

	/**
	 * 当输入框里面内容发生变化的时候回调的方法
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int count,
			int after) {
		// s holds the full new text, so an edit that leaves one character keeps the icon shown.
		setClearIconVisible(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	public void shake() {
		// Attaches a 5-cycle shake built by createShakeAnimation.
		setAnimation(createShakeAnimation(5));
	}

	public static Animation createShakeAnimation(int counts) {
		// new TranslateAnimation(float fromXDelta,float toXDelta,
		// float fromYDelta, float toYDelta)
		Animation translateAnimation = new TranslateAnimation(0f, 10f, 0f,
				0f);
		// new CycleInterpolator(int counts) 重复的次数
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		// CycleInterpolator maps time onto a sine curve, so the 0 to 10 px translation swings
		// between -10 and +10 px. With 5 cycles over 1000 ms, each swing lasts 200 ms.
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}
}

/*
 * Shows a praise count one higher than the given value and plays a short pop. The text is scaled
 * to 1.5 times at once, then animated back to normal size.
 */
package com.calneto.linglingbang.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calneto.linglingbang.app.util.AppCommonUtil;

/**
 * 点赞数: 点赞后显示加一后的数量并放大跳动一下.
 */
public class PraiseCountTextView extends TextView {

    public PraiseCountTextView(Context context) {
        super(context);
    }

    public PraiseCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PraiseCountTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param count the count before this praise, e.g. 4 shows 5
     */
    public void increaseCount(int count) {
        // Formatting of the number is left to AppCommonUtil.formatCountWithSign.
        setText(AppCommonUtil.formatCountWithSign(count + 1));
        setScaleX(1.5f);
        setScaleY(1.5f);
        // The view starts at 1.5 times its size and shrinks back over 300 ms, which looks like a
        // bounce.
        animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    /**
     * Same as increaseCount: the count before this praise.
     */
    public void showIncrement(int count) {
        increaseCount(count);
    }
}

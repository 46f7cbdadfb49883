/*
 * Shows a float as text and, when animated, counts from the previous value to the new one over
 * animatorDuration milliseconds. setNumber2 either starts animateNumber or cancels any animation
 * and writes the value directly. Both paths, and every animation frame, go through
 * setNumberWithFormat, which applies numberFormat or numberFormatPattern when one is present. The
 * number field holds the last target passed to setNumber2, not the value shown on screen.
 */
package com.calneto.linglingbang.app.widget.textview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * A textView, a number moves up a progress to increase at the beginning to animate.
 * 该View用于显示一个当数字变化时能以变化的大小来产生动画. 可以通过{@link #setNumber(float)}方法触发
 * 该操作, 动画的持续时间默认是为1s, 也可以通过{@link #setAnimatorDuration(int)}操作来设置.
 */
public class NumberIncreaseTextView extends TextView {
    // number format
    private NumberFormat numberFormat;
    /**
     * Used only to build numberFormat lazily, while numberFormat is null.
     */
    private String numberFormatPattern;
    // the number
    private float number;
    // the animator, created once and reused
    private ValueAnimator valueAnimator;
    // the duration of the animator
    private int animatorDuration = 1000;

    public NumberIncreaseTextView(Context context) {
        super(context);
    }

    public NumberIncreaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberIncreaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNumber(float number) {
        setNumber2(number, true);
    }

    /**
     * 设置数字.
     *
     * @param number 要显示的数字.
     * @param animate 是否要开启数字变化的动画.
     */
    public void setNumber2(float number, boolean animate) {
        if (animate) {
            animateNumber(this.number, number);
        } else {
            // Cancelling first keeps a running animation from writing over the value set below.
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            setNumberWithFormat(number);
        }
        // update number after startValue setted to the animator
        this.number = number;
    }

    /**
     * The duration is applied only when the animator is first built; later calls reuse the same
     * animator with new start and end values.
     */
    public void animateNumber(float startNumber, float endNumber) {
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofFloat(startNumber, endNumber);
            valueAnimator.setDuration(animatorDuration);
            // update the text on every frame
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // ofFloat animates Float values, so the cast matches.
                    Float animatedValue = (Float) animation.getAnimatedValue();
                    setNumberWithFormat(animatedValue);
                }
            });
        } else {
            // reuse the existing animator holder
            valueAnimator.setFloatValues(startNumber, endNumber);
        }
        valueAnimator.start();
    }

    private void setNumberWithFormat(float number) {
        // Once numberFormat exists, later pattern changes are not picked up unless
        // setNumberFormat(null) is called first.
        if (numberFormat == null && !TextUtils.isEmpty(numberFormatPattern)) {
            numberFormat = new DecimalFormat(numberFormatPattern);
        }
        if (numberFormat != null) {
            try {
                setText(numberFormat.format(number));
            } catch (Exception e) {
                e.printStackTrace();
                // If formatting throws, the plain float text is shown instead, for example 12.5 as
                // "12.5".
                setText(String.valueOf(number));
            }
        } else {
            // Without a format, whole values keep a decimal part: 3 is shown as "3.0".
            setText(String.valueOf(number));
        }
    }

    //-------------------------- getter and setter --------------------------//
    public float getNumber() {
        return number;
    }

    public int getAnimatorDuration() {
        return animatorDuration;
    }

    public void setAnimatorDuration(int animatorDuration) {
        this.animatorDuration = animatorDuration;
    }

    public NumberFormat getNumberFormat() {
        return numberFormat;
    }

    public void setNumberFormat(NumberFormat numberFormat) {
        // A format set here takes precedence over numberFormatPattern.
        this.numberFormat = numberFormat;
    }

    public String getNumberFormatPattern() {
        return numberFormatPattern;
    }

    public void setNumberFormatPattern(String numberFormatPattern) {
        this.numberFormatPattern = numberFormatPattern;
    }

    public ValueAnimator getValueAnimator() {
        return valueAnimator;
    }

    public void setValueAnimator(ValueAnimator valueAnimator) {
        // A supplied animator is only retargeted and started by animateNumber; no update listener
        // is added to it, so it changes the text only through listeners it already has.
        this.valueAnimator = valueAnimator;
    }

}

/*
 * Shows a radio button whose top compound drawable switches between two images as it is checked
 * and unchecked. The two drawable ids come either from a layout attribute, whose entry name is
 * expanded into a pair of ids, or from the two setters. Each path ends in updateDrawables, which
 * rebuilds a state list from both ids and does nothing until both are positive.
 */
package com.calneto.linglingbang.app.widget.radio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.ErrorReporter;

/**
 * For display drawables in normal and pressed states. Calling {@link #updateDrawables()} to refresh, or calling respective
 * {@code setXXXDrawableAndUpdate()} methods.
 *
 */
public class HomeTabRadioButton extends RadioButton {
    /**
     * normal state drawable res id
     */
    private int normalDrawableRes;
    /**
     * checked state drawable res id
     */
    private int pressedDrawableRes;

    public HomeTabRadioButton(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public HomeTabRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public HomeTabRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Runs only when the view is inflated with attributes, so a button built in code keeps both
     * ids at 0 until the setters are called. The first styleable entry is read as a resource
     * reference, and its entry name is wrapped as ic_<name>_n and ic_<name>_p in the app package;
     * for example, a reference to home yields ic_home_n and ic_home_p.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HomeTabRadioButton,
                defStyleAttr, 0);
            try {
                int drawableId = typedArray.getResourceId(0, 0);
                if (drawableId > 0) {
                    String resPackage = context.getPackageName();
                    String resName = getResources().getResourceEntryName(drawableId);
                    // getIdentifier returns 0 when no drawable has that name, which leaves
                    // updateDrawables inert.
                    normalDrawableRes = getResources().getIdentifier("ic_" + resName + "_n", "drawable", resPackage);
                    pressedDrawableRes = getResources().getIdentifier("ic_" + resName + "_p", "drawable", resPackage);
                }
            } catch (Exception e) {
                ErrorReporter.reportError(context, e);
                e.printStackTrace();
            }
            // Recycling sits after the catch, so the typed array is released even when the lookup
            // throws.
            typedArray.recycle();

            updateDrawables();
        }
    }

    public void updateDrawables() {
        if (normalDrawableRes > 0 && pressedDrawableRes > 0) {
            try {
                Drawable normalDrawable = getContext().getResources().getDrawable(normalDrawableRes);
                if (normalDrawable != null) {
                    Drawable checkedDrawable = getContext().getResources().getDrawable(pressedDrawableRes);
                    if (checkedDrawable != null) {
                        StateListDrawable stateListDrawable = new StateListDrawable();
                        // The checked entry must be added before the empty set because a state
                        // list uses the first entry that matches, and an empty set matches every
                        // state; if reversed, the checked image would never show.
                        int[] pressedStateSet = {android.R.attr.state_checked};
                        int[] normalStateSet = {};
                        stateListDrawable.addState(pressedStateSet, checkedDrawable);
                        stateListDrawable.addState(normalStateSet, normalDrawable);
                        setCompoundDrawablesWithIntrinsicBounds(null, stateListDrawable, null, null);
                    }
                }
            } catch (Exception e) {
                ErrorReporter.reportError(getContext(), e);
            }
        }
    }

    public void setNormalDrawableAndUpdate(int normalDrawable) {
        // An unchanged id skips the rebuild, and a new id takes visible effect only once the other
        // id is also positive.
        if (normalDrawableRes != normalDrawable) {
            this.normalDrawableRes = normalDrawable;
            updateDrawables();
        }
    }

    public void setPressedDrawableAndUpdate(int pressedDrawable) {
        if (pressedDrawableRes != pressedDrawable) {
            this.pressedDrawableRes = pressedDrawable;
            updateDrawables();
        }
    }
}

/*
 * Builds a pressed-state background and text colour for a Button, either from two XML drawables or
 * from a pair of generated rounded shapes. init reads the styled attributes once at construction,
 * fills the normal and pressed fields with defaults derived from one another, then applies them.
 * The setters only store values, so code that changes fields must then call refreshAll for shapes
 * and text colours, or refreshBackground for drawables. A SHAPE_ROUND_RECT shape is an outline of
 * the stroke width; a SHAPE_RECTANGLE shape is filled, still with the given corner radius.
 */
package com.calneto.linglingbang.app.widget.textview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.Button;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.ViewUtils;

/**
 * 一个可以使用传入的颜色或Drawable作为背景, 该Button按下时有背景颜色变化效果或背景Drawable变化效果.
 */
public class PressEffectiveButton extends Button {

    /**
     * Values match the integer shape type attributes; in the path used by refreshAll, 0 in a type
     * field means unset.
     */
    public static class ShapeType {
        public static final int SHAPE_RECTANGLE = 1;
        public static final int SHAPE_ROUND_RECT = 2;
    }

    private Drawable pressedDrawable;
    private int pressedShapeType;
    private int pressedShapeColor;
    private float pressedRadius;
    private float pressedStroke;
    private Drawable normalDrawable;
    private int normalShapeType;
    private int normalShapeColor;
    private float normalRadius;
    private float normalStroke;
    private int normalTextColor;
    private int pressedTextColor;
    /**
     * White text used on filled shapes.
     */
    private int defaultTextColor = 0xffffffff;

    public PressEffectiveButton(Context context) {
        super(context);
        // Without attributes nothing is read, so the inherited Button background and text colours
        // stay until the setters and refreshAll are used.
        init(context, null, 0);
    }

    public PressEffectiveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PressEffectiveButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        int tempPressedShapeTextColor = 0;
        if (attrs != null) {
            // defStyle is passed through, so a style given to the three-argument constructor
            // supplies defaults.
            final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PressEffectiveButton, defStyle, 0);
            try {
                int tempNormalShapeTextColor = 0;
                // get drawable first, then color if no drawable can be useed
                if (styledAttributes.getDrawable(R.styleable.PressEffectiveButton_android_background) == null) {
                    this.normalDrawable = styledAttributes.getDrawable(R.styleable.PressEffectiveButton_peb_normal_background);
                    if (normalDrawable != null) {
                        // Read only when a normal drawable exists; a pressed drawable on its own
                        // is ignored.
                        this.pressedDrawable = styledAttributes.getDrawable(R.styleable.PressEffectiveButton_peb_pressed_background);
                        applyDrawableBackground();
                    } else {
                        // Without a drawable the background is generated; the default normal type
                        // is an outline, and the default colour 0 means no shape is set at all.
                        this.normalShapeType = styledAttributes.getInt(R.styleable.PressEffectiveButton_peb_normal_shape_type, ShapeType.SHAPE_ROUND_RECT);
                        this.normalShapeColor = styledAttributes.getColor(R.styleable.PressEffectiveButton_peb_normal_shape_color, 0x00000000);
                        // -1 marks a missing radius, so that the height fallback below can tell it
                        // apart.
                        this.normalRadius = styledAttributes.getDimension(R.styleable.PressEffectiveButton_peb_normal_radius, -1);
                        // if we did not set a radius, use half of the layout height by default
                        if (this.normalRadius == -1) {
                            float height = 0f;
                            // If layout_height cannot be read as a dimension, height stays 0.
                            try { height = styledAttributes.getDimension(R.styleable.PressEffectiveButton_android_layout_height, 0); } catch (Exception e) { e.printStackTrace(); }
                            if (height <= 0) {
                                // This is caught by the catch at the end of init, so construction
                                // continues with the stack trace printed. No shape background or
                                // text colours from attributes are applied in that case.
                                throw new RuntimeException("should set a explicit layout_height,or else the corner radius will not work correctly.");
                            }
                            // Fully rounded ends: a layout_height of 48 gives a radius of 24.
                            this.normalRadius = height / 2;
                        }
                        if (normalShapeColor != 0) {
                            if (normalShapeType == ShapeType.SHAPE_ROUND_RECT) {
                                // An outline button takes the shape colour for its text, and its
                                // stroke defaults to 2 pixels.
                                tempNormalShapeTextColor = normalShapeColor;
                                this.normalStroke = styledAttributes.getDimension(R.styleable.PressEffectiveButton_peb_normal_stroke, 2);
                            } else {
                                tempNormalShapeTextColor = defaultTextColor;
                            }
                            // The defaults make the pressed state a filled shape in the normal
                            // colour with the normal radius, so an outline button fills in on
                            // press.
                            this.pressedShapeType = styledAttributes.getInt(R.styleable.PressEffectiveButton_peb_pressed_shape_type, ShapeType.SHAPE_RECTANGLE);
                            this.pressedShapeColor = styledAttributes.getColor(R.styleable.PressEffectiveButton_peb_pressed_shape_color, normalShapeColor);
                            this.pressedRadius = styledAttributes.getDimension(R.styleable.PressEffectiveButton_peb_pressed_radius, normalRadius);
                            if (pressedShapeType == ShapeType.SHAPE_ROUND_RECT) {
                                tempPressedShapeTextColor = pressedShapeColor;
                                this.pressedStroke = styledAttributes.getDimension(R.styleable.PressEffectiveButton_peb_pressed_stroke, normalStroke);
                            } else {
                                tempPressedShapeTextColor = defaultTextColor;
                            }
                        }
                        // Also reached when the colour is 0; in that case it sets nothing.
                        applyStyledShapeBackground();
                    }
                }

                // An explicit android:textColor wins; a value of 0, which is also what getColor
                // returns when the attribute is missing, counts as unset.
                if (styledAttributes.getColor(R.styleable.PressEffectiveButton_android_textColor, 0) == 0) {
                    this.normalTextColor = styledAttributes.getColor(R.styleable.PressEffectiveButton_peb_normal_text_color, tempNormalShapeTextColor);
                    if (normalTextColor != 0) {
                        // Example for an outline of colour C with the default pressed type: normal
                        // text C, pressed text white, taken from tempPressedShapeTextColor.
                        this.pressedTextColor = styledAttributes.getColor(R.styleable.PressEffectiveButton_peb_pressed_text_color, tempPressedShapeTextColor != 0 ? tempPressedShapeTextColor : normalTextColor);
                        applyStyledTextColors();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Placed after the catch so the TypedArray is recycled even when reading failed.
            styledAttributes.recycle();
        }
    }

    private void applyDrawableBackground() {
        // Without a pressed drawable there is no press effect, only the normal drawable.
        if(pressedDrawable == null) {
            ViewUtils.setBackground(this, normalDrawable);
        } else {
            StateListDrawable drawable = new StateListDrawable();
            // StateListDrawable uses the first matching entry, and the empty state set matches
            // everything, so the pressed entry must come first.
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            drawable.addState(new int[]{}, normalDrawable);
            ViewUtils.setBackground(this, drawable);
        }

    }

    /**
     * Builds the normal and pressed shapes from the values init derived; nothing is set when
     * normalShapeColor is 0.
     */
    private void applyStyledShapeBackground() {
        if (normalShapeColor != 0) {

            // normal drawable
            float[] normalRadii = {
                    normalRadius, normalRadius,
                    normalRadius, normalRadius,
                    normalRadius, normalRadius,
                    normalRadius, normalRadius};
            RectF normalRect = null;
            if(normalShapeType == ShapeType.SHAPE_ROUND_RECT) {
                // With RoundRectShape, an inset of the stroke on every side leaves only a ring of
                // that width; a null inset gives a filled shape.
                normalRect = new RectF(normalStroke, normalStroke, normalStroke, normalStroke);
            }
            // The inner corners reuse the outer radii.
            RoundRectShape normalShape = new RoundRectShape(normalRadii, normalRect, normalRadii);
            ShapeDrawable normalShapeDrawable = new ShapeDrawable(normalShape);
            normalShapeDrawable.getPaint().setColor(normalShapeColor);

            // pressed drawable
            float[] pressedRadii = {
                    pressedRadius, pressedRadius,
                    pressedRadius, pressedRadius,
                    pressedRadius, pressedRadius,
                    pressedRadius, pressedRadius};
            RectF pressedRect = null;
            if(pressedShapeType == ShapeType.SHAPE_ROUND_RECT) {
                pressedRect = new RectF(pressedStroke, pressedStroke, pressedStroke, pressedStroke);
            }
            RoundRectShape pressedShape = new RoundRectShape(pressedRadii, pressedRect, pressedRadii);
            ShapeDrawable pressedShapeDrawable = new ShapeDrawable(pressedShape);
            pressedShapeDrawable.getPaint().setColor(pressedShapeColor);

            // final state list drawable
            StateListDrawable stateDrawable = new StateListDrawable();
            stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedShapeDrawable);
            stateDrawable.addState(new int[]{}, normalShapeDrawable);

            // set background
            ViewUtils.setBackground(this, stateDrawable);
        }
    }

    private void applyStyledTextColors() {
        if (normalTextColor != 0) {
            // The pressed entry comes first for the same first-match reason as in the state list
            // drawable.
            setTextColor(new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                    new int[]{pressedTextColor, normalTextColor}));
        }
    }

    /**
     * 当按钮单独在xml上设置了normal和pressed的drawable，通过这个方法重新刷新按钮背景.
     */
    public void refreshBackground() {
        // Reapplies normalDrawable and pressedDrawable, for example after setNormalDrawable and
        // setPressedDrawable.
        applyDrawableBackground();
    }

    /**
     * 当在代码上对按钮进行配置属性的更改时，刷新属性.
     */
    public void refreshAll() {
        // Does not use the drawables; only the shape fields and text colours are reapplied.
        applyShapeBackground();
        applyTextColors();
    }

    private void applyShapeBackground() {
        int normalColor = normalShapeColor;

        if(normalColor != 0) {
            // Zero fields fall back to the same defaults as the XML path: outline type, stroke 2,
            // a filled pressed shape, and pressed colour, radius and stroke taken from the normal
            // ones.
            int normalType = normalShapeType == 0? ShapeType.SHAPE_ROUND_RECT: normalShapeType;

            // There is no height fallback here, so a radius of 0 gives square corners.
            float normalR = normalRadius;  // only has a uniform radius value
            float normalS = normalStroke == 0f? 2f: normalStroke;

            // normal drawable
            float[] normalRadii = {normalR, normalR, normalR, normalR, normalR, normalR, normalR, normalR};
            RectF normalRect = null;
            if(normalType == ShapeType.SHAPE_ROUND_RECT) {
                normalRect = new RectF(normalS, normalS, normalS, normalS);
            }
            RoundRectShape normalShape = new RoundRectShape(normalRadii, normalRect, normalRadii);
            ShapeDrawable normalShapeDrawable = new ShapeDrawable(normalShape);
            normalShapeDrawable.getPaint().setColor(normalColor);

            // pressed drawable
            int pressedType = pressedShapeType == 0? ShapeType.SHAPE_RECTANGLE: pressedShapeType;

            int pressedColor = pressedShapeColor == 0? normalColor: pressedShapeColor;
            float pressedR= pressedRadius == 0f? normalR: pressedRadius;
            float pressedS = pressedStroke == 0f? normalS: pressedStroke;

            float[] pressedRadii = {pressedR, pressedR, pressedR, pressedR, pressedR, pressedR, pressedR, pressedR};
            RectF pressedRect = null;
            if(pressedType == ShapeType.SHAPE_ROUND_RECT) {
                pressedRect = new RectF(pressedS, pressedS, pressedS, pressedS);
            }
            RoundRectShape pressedShape = new RoundRectShape(pressedRadii, pressedRect, pressedRadii);
            ShapeDrawable pressedShapeDrawable = new ShapeDrawable(pressedShape);
            pressedShapeDrawable.getPaint().setColor(pressedColor);

            // final state list drawable
            StateListDrawable stateDrawable = new StateListDrawable();
            stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedShapeDrawable);
            stateDrawable.addState(new int[]{}, normalShapeDrawable);

            // set background
            ViewUtils.setBackground(this, stateDrawable);
        }
    }

    /**
     * Derives text colours the way init does when none were set: an outline, or an unset type,
     * takes the shape colour, and a filled rectangle takes white.
     */
    private void applyTextColors() {
        int tempNormalTextColor = normalTextColor;
        if (tempNormalTextColor == 0) {
            if (normalShapeType == ShapeType.SHAPE_ROUND_RECT || normalShapeType == 0) {
                tempNormalTextColor = normalShapeColor;
            } else if (normalShapeType == ShapeType.SHAPE_RECTANGLE) {
                tempNormalTextColor = defaultTextColor;
            }
        }

        // If no colour can be derived, for example with no text colour and no shape colour, the
        // current text colours are kept.
        if (tempNormalTextColor != 0) {
            int tempPressedTextColor = pressedTextColor;
            if (tempPressedTextColor == 0) {
                if (pressedShapeType == ShapeType.SHAPE_ROUND_RECT) {
                    tempPressedTextColor = pressedShapeColor == 0 ? normalShapeColor : pressedShapeColor;
                } else if (pressedShapeType == ShapeType.SHAPE_RECTANGLE || pressedShapeType == 0) {
                    tempPressedTextColor = defaultTextColor;
                }
            }

            setTextColor(new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                    new int[]{tempPressedTextColor, tempNormalTextColor}));
        }

    }

    /**
     * Like every setter below, this only stores the value; refreshBackground or refreshAll applies
     * it.
     */
    public void setNormalDrawable(Drawable normalDrawable) {
        this.normalDrawable = normalDrawable;
    }

    /**
     * refreshAll uses this value as given; the half-height default applies only to XML attributes.
     */
    public void setNormalRadius(float normalRadius) {
        this.normalRadius = normalRadius;
    }

    public void setNormalShapeColor(int normalShapeColor) {
        this.normalShapeColor = normalShapeColor;
    }

    public void setNormalShapeType(int normalShapeType) {
        this.normalShapeType = normalShapeType;
    }

    public void setNormalStroke(float normalStroke) {
        this.normalStroke = normalStroke;
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public void setPressedDrawable(Drawable pressedDrawable) {
        this.pressedDrawable = pressedDrawable;
    }

    public void setPressedRadius(float pressedRadius) {
        this.pressedRadius = pressedRadius;
    }

    public void setPressedShapeColor(int pressedShapeColor) {
        this.pressedShapeColor = pressedShapeColor;
    }

    public void setPressedShapeType(int pressedShapeType) {
        this.pressedShapeType = pressedShapeType;
    }

    public void setPressedStroke(float pressedStroke) {
        this.pressedStroke = pressedStroke;
    }

    public void setPressedTextColor(int pressedTextColor) {
        this.pressedTextColor = pressedTextColor;
    }
}

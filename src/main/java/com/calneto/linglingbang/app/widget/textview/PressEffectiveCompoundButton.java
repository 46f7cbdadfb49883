/*
 * Extends CompoundButton so it paints its own two-look background and text color, showing the
 * pressed look both while pressed and while checked. Every constructor runs readAttributes, which
 * fills the fields from the PressEffectiveButton styleable and applies either a pair of drawables
 * or a pair of rounded-rectangle shapes, filled or outlined, plus a text color list derived from
 * those shapes when none is given. The public setters only store values; nothing changes on screen
 * until refreshBackground (drawables) or refreshStyle (shapes and text, with defaults filled in
 * for unset fields) is called. Throughout, 0 in a color, type, radius or stroke field means unset.
 */
package com.calneto.linglingbang.app.widget.textview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.ViewUtils;

@SuppressWarnings("unused")
public class PressEffectiveCompoundButton extends CompoundButton {
    /**
     * Parsed to opaque white and used as the text color over a filled (non-STROKE) shape, so text
     * on a fill is white rather than the fill color.
     */
    private int defaultColor = Color.parseColor("#FFFFFF");

    private Drawable normalDrawable;
    private Drawable pressedDrawable;
    /**
     * Holds ShapeType.SOLID or ShapeType.STROKE; 0 means unset, which applyPressedShape reads as
     * STROKE here and as SOLID for pressedShapeType.
     */
    private int normalShapeType;
    private int normalShapeColor;
    /**
     * Corner radius in pixels for all four corners; applyPressedShape throws when it is 0.
     */
    private float normalRadius;
    private float normalStroke;
    private int pressedShapeType;
    private int pressedShapeColor;
    private float pressedRadius;
    private float pressedStroke;

    private int normalTextColor;
    private int pressedTextColor;

    /**
     * With no AttributeSet, readAttributes returns at once, so the button keeps the platform look
     * until setters and a refresh method are called.
     */
    public PressEffectiveCompoundButton(Context context) {
        super(context);
        readAttributes(context, null, 0);
    }

    public PressEffectiveCompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public PressEffectiveCompoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("deprecation")
    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PressEffectiveButton, defStyle, 0);
            try {
                int normalColor = 0;
                int pressedColor = 0;
                // An explicit android:background wins: every pebr background and shape attribute
                // is then ignored and only the text color below is read.
                int haveBackgroundAttr = a.getDrawable(R.styleable.PressEffectiveButton_android_background) != null ? 1 : 0;
                if (haveBackgroundAttr == 0) {
                    //read background drawable
                    normalDrawable = a.getDrawable(R.styleable.PressEffectiveButton_pebr_normal_background);
                    if (normalDrawable != null) {
                        // May be null, in which case applyNormalBackground sets the normal
                        // drawable alone with no pressed look.
                        pressedDrawable = a.getDrawable(R.styleable.PressEffectiveButton_pebr_pressed_background);
                        applyNormalBackground();
                    } else {
                        //read background shape
                        normalShapeType = a.getInt(R.styleable.PressEffectiveButton_pebr_normal_shape_type, 2);
                        normalShapeColor = a.getColor(R.styleable.PressEffectiveButton_pebr_normal_shape_color, 0);
                        normalRadius = a.getDimension(R.styleable.PressEffectiveButton_pebr_normal_corner_radius, 0f);
                        // Without a positive corner radius, the radius falls back to half of an
                        // explicit layout_height, giving fully rounded ends; e.g. layout_height
                        // 40dp at density 2 reads as 80px and yields radius 40px. If the height
                        // cannot be read, the exception is printed and the radius stays 0.
                        if (normalRadius <= 0) {
                            normalRadius = 0f;
                            try {
                                normalRadius = a.getDimension(R.styleable.PressEffectiveButton_android_layout_height, 0f);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            normalRadius /= 2f;
                        }
                        if (normalShapeColor != 0) {
                            if (normalRadius <= 0) {
                                // This throw lands in the catch below, so construction goes on but
                                // the pressed attributes, applyNormalShape and all text color
                                // handling are skipped.
                                throw new RuntimeException("should set a explicit layout_height,or else the corner radius will not work correctly.");
                            }
                            // normalColor is the text color implied by the shape, the outline's
                            // color for STROKE and white for any other type; it becomes the
                            // default for pebr_normal_text_color.
                            if (normalShapeType == ShapeType.STROKE) {
                                normalColor = normalShapeColor;
                                // Read in pixels; the fallback 2f is two raw pixels, not dp.
                                normalStroke = a.getDimension(R.styleable.PressEffectiveButton_pebr_normal_shape_stroke_width, 2f);
                            } else {
                                normalColor = defaultColor;
                            }
                            pressedShapeType = a.getInt(R.styleable.PressEffectiveButton_pebr_pressed_shape_type, 1);
                            // Pressed color, radius and stroke width fall back to the normal
                            // values, so only differences need declaring; e.g. a red normal
                            // outline with no pressed attributes gives a red filled pressed shape
                            // with the same radius.
                            pressedShapeColor = a.getColor(R.styleable.PressEffectiveButton_pebr_pressed_shape_color, normalShapeColor);
                            pressedRadius = a.getDimension(R.styleable.PressEffectiveButton_pebr_pressed_corner_radius, normalRadius);
                            if (pressedShapeType == ShapeType.STROKE) {
                                pressedColor = pressedShapeColor;
                                pressedStroke = a.getDimension(R.styleable.PressEffectiveButton_pebr_pressed_shape_stroke_width, normalStroke);
                            } else {
                                pressedColor = defaultColor;
                            }
                        }
                        applyNormalShape();
                    }
                }
                // A nonzero android:textColor takes over and the pebr text colors are not read; a
                // color of 0, fully transparent, counts as not set.
                int textColor = a.getColor(R.styleable.PressEffectiveButton_android_textColor, 0);
                if (textColor == 0) {
                    normalTextColor = a.getColor(R.styleable.PressEffectiveButton_pebr_normal_text_color, normalColor);
                    if (normalTextColor != 0) {
                        // Pressed text defaults to the pressed shape's derived color, else to the
                        // normal text color; in the red-outline example the text is red normally
                        // and white when pressed or checked.
                        pressedTextColor = a.getColor(R.styleable.PressEffectiveButton_pebr_pressed_text_color, pressedColor != 0 ? pressedColor : normalTextColor);
                        applyNormalTextColor();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Placed after the catch so the TypedArray is recycled even when a step above throws.
            a.recycle();
        }
    }

    /**
     * Entries match first to last, so the empty state set, which matches every state, must be
     * added last or it would hide the pressed and checked entries; checked maps to the pressed
     * drawable so a checked button keeps the pressed look.
     */
    private void applyNormalBackground() {
        if (pressedDrawable == null) {
            ViewUtils.setBackground(this, normalDrawable);
        } else {
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            background.addState(new int[]{android.R.attr.state_checked}, pressedDrawable);
            background.addState(new int[]{}, normalDrawable);
            ViewUtils.setBackground(PressEffectiveCompoundButton.this, background);
        }
    }

    /**
     * Each RoundRectShape takes 8 radii, x and y per corner, for both outer and inner corners; for
     * STROKE the inset rectangle of stroke width on every side hollows the shape into a ring,
     * while a null inset gives a fill. E.g. radius 40 and stroke 2 draw a 2-pixel outline with
     * 40-pixel corners. Does nothing when normalShapeColor is 0.
     */
    private void applyNormalShape() {
        if (normalShapeColor != 0) {
            float[] normalOuterRadius = new float[]{
                    normalRadius, normalRadius      //top-left
                    , normalRadius, normalRadius    //top-right
                    , normalRadius, normalRadius    //bottom-right
                    , normalRadius, normalRadius};  //bottom-left
            RoundRectShape normalRoundRectShape = new RoundRectShape(normalOuterRadius,
                    normalShapeType == ShapeType.STROKE ? new RectF(normalStroke, normalStroke, normalStroke, normalStroke) : null,
                    normalOuterRadius);
            ShapeDrawable normalShapeDrawable = new ShapeDrawable(normalRoundRectShape);
            normalShapeDrawable.getPaint().setColor(normalShapeColor);

            float[] pressedOuterRadius = new float[]{
                    pressedRadius, pressedRadius    //top-left
                    , pressedRadius, pressedRadius  //top-right
                    , pressedRadius, pressedRadius  //bottom-right
                    , pressedRadius, pressedRadius};//bottom-left
            RoundRectShape pressedRoundRectShape = new RoundRectShape(pressedOuterRadius,
                    pressedShapeType == ShapeType.STROKE ? new RectF(pressedStroke, pressedStroke, pressedStroke, pressedStroke) : null,
                    pressedOuterRadius);
            ShapeDrawable pressedShapeDrawable = new ShapeDrawable(pressedRoundRectShape);
            pressedShapeDrawable.getPaint().setColor(pressedShapeColor);

            StateListDrawable shapeBackground = new StateListDrawable();
            shapeBackground.addState(new int[]{android.R.attr.state_pressed}, pressedShapeDrawable);
            shapeBackground.addState(new int[]{android.R.attr.state_checked}, pressedShapeDrawable);
            shapeBackground.addState(new int[]{}, normalShapeDrawable);
            ViewUtils.setBackground(this, shapeBackground);
        }
    }

    private void applyNormalTextColor() {
        if (normalTextColor != 0) {
            ColorStateList textColorStateList = new ColorStateList(
                    new int[][]{
                            {android.R.attr.state_pressed},
                            {android.R.attr.state_checked},
                            {}
                    },
                    new int[]{
                            pressedTextColor,
                            pressedTextColor,
                            normalTextColor
                    }
            );
            setTextColor(textColorStateList);
        }
    }

    /**
     * Call after setNormalDrawable or setPressedDrawable, since those setters only store the
     * drawables.
     */
    public void refreshBackground() {
        applyNormalBackground();
    }

    /**
     * Call after the shape or text color setters; when normalShapeColor is nonzero it replaces any
     * drawable background with shapes, then rebuilds the text colors.
     */
    public void refreshStyle() {
        applyPressedShape();
        applyPressedTextColor();
    }

    /**
     * Builds both the normal and pressed shapes as applyNormalShape does, but first fills unset
     * values: normal type 0 becomes STROKE, stroke width 0 becomes 2f, pressed type 0 becomes
     * SOLID, and pressed color and radius of 0 fall back to the normal ones.
     */
    private void applyPressedShape() {
        int color = normalShapeColor;
        if (color != 0) {
            int type = normalShapeType;
            if (type == 0) {
                type = ShapeType.STROKE;
            }
            float radius = normalRadius;
            if (radius == 0) {
                // Nothing catches this here, so refreshStyle throws to its caller when
                // normalRadius is 0; set a radius with setNormalRadius first.
                throw new RuntimeException("should set a explicit layout_height,or else the corner radius will not work correctly.");
            }
            float strokeWidth = normalStroke;
            if (strokeWidth == 0) {
                strokeWidth = 2f;
            }
            float[] normalOuterRadius = new float[]{
                    radius, radius        //top-left
                    , radius, radius      //top-right
                    , radius, radius      //bottom-right
                    , radius, radius};    //bottom-left
            RoundRectShape normalRoundRectShape = new RoundRectShape(normalOuterRadius,
                    type == ShapeType.STROKE ? new RectF(strokeWidth, strokeWidth, strokeWidth, strokeWidth) : null,
                    normalOuterRadius);
            ShapeDrawable normalShapeDrawable = new ShapeDrawable(normalRoundRectShape);
            normalShapeDrawable.getPaint().setColor(color);

            type = pressedShapeType;
            if (type == 0) {
                type = ShapeType.SOLID;
            }
            color = pressedShapeColor;
            if (color == 0) {
                color = normalShapeColor;
            }
            radius = pressedRadius;
            if (radius == 0) {
                radius = normalRadius;
            }
            // without a pressed stroke width the normal one is used
            if (pressedStroke != 0) {
                strokeWidth = pressedStroke;
            }
            float[] pressedOuterRadius = new float[]{
                    radius, radius        //top-left
                    , radius, radius      //top-right
                    , radius, radius      //bottom-right
                    , radius, radius};    //bottom-left
            RoundRectShape pressedRoundRectShape = new RoundRectShape(pressedOuterRadius,
                    type == ShapeType.STROKE ? new RectF(strokeWidth, strokeWidth, strokeWidth, strokeWidth) : null,
                    pressedOuterRadius);
            ShapeDrawable pressedShapeDrawable = new ShapeDrawable(pressedRoundRectShape);
            pressedShapeDrawable.getPaint().setColor(color);

            StateListDrawable shapeBackground = new StateListDrawable();
            shapeBackground.addState(new int[]{android.R.attr.state_pressed}, pressedShapeDrawable);
            shapeBackground.addState(new int[]{android.R.attr.state_checked}, pressedShapeDrawable);
            shapeBackground.addState(new int[]{}, normalShapeDrawable);
            ViewUtils.setBackground(this, shapeBackground);
        }
    }

    /**
     * Derives text colors when none are set: normal text takes the shape color for STROKE or unset
     * type and white for SOLID; pressed text takes the pressed, else normal, shape color for
     * STROKE and white for SOLID or unset. E.g. a blue normal STROKE with nothing pressed set
     * gives blue text that turns white when pressed or checked. When no normal color results, the
     * text color is left as it is.
     */
    private void applyPressedTextColor() {
        int normalColor = 0, pressedColor = 0;
        if (normalTextColor == 0) {
            if (normalShapeType == ShapeType.STROKE || normalShapeType == 0) {
                normalColor = normalShapeColor;
            } else if (normalShapeType == ShapeType.SOLID) {
                normalColor = defaultColor;
            }
        } else {
            normalColor = normalTextColor;
        }
        if (normalColor != 0) {
            if (pressedTextColor == 0) {
                if (pressedShapeType == ShapeType.STROKE) {
                    pressedColor = pressedShapeColor != 0 ? pressedShapeColor : normalShapeColor;
                } else if (pressedShapeType == ShapeType.SOLID || pressedShapeType == 0) {
                    pressedColor = defaultColor;
                }
            } else {
                pressedColor = pressedTextColor;
            }
            ColorStateList textColorStateList = new ColorStateList(
                    new int[][]{
                            {android.R.attr.state_pressed},
                            {android.R.attr.state_checked},
                            {}
                    },
                    new int[]{
                            pressedColor,
                            pressedColor,
                            normalColor
                    }
            );
            setTextColor(textColorStateList);
        }
    }

    /**
     * These setters only assign fields; call refreshBackground or refreshStyle afterwards to see
     * the change.
     */
    public void setNormalDrawable(Drawable normalDrawable) {
        this.normalDrawable = normalDrawable;
    }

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

    /**
     * Values match the integers read for the shape type attributes, whose defaults 2 and 1 map to
     * STROKE and SOLID.
     */
    public static class ShapeType {
        public static final int SOLID = 1;
        public static final int STROKE = 2;
    }
}

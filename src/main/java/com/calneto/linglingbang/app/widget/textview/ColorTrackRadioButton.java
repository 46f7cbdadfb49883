/*
 * Draws a two-colour wipe across the button's label. After the normal RadioButton drawing, onDraw
 * repaints the text twice, each time clipped to a horizontal range: once in the checked colour and
 * once in the normal colour. progress sets where the two ranges meet, and direction sets which
 * side is checked. The text position, width and both colours are read on the first tracked draw
 * and cached in fields.
 */
package com.calneto.linglingbang.app.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A RadioButton whose text is painted partly in the checked color and partly in the normal color,
 * split according to the progress.
 */
public class ColorTrackRadioButton extends RadioButton {
    public static final int DIRECTION_LEFT_TO_RIGHT = 0;
    public static final int DIRECTION_RIGHT_TO_LEFT = 1;

    /**
     * 文字的宽度以及起始位置
     */
    private int textWidth;
    protected int textStartX;
    /**
     * Set after the first tracked draw; later draws reuse the cached metrics until
     * initPaintMetrics is called again.
     */
    private boolean initialized;
    /**
     * 遮罩上色进度
     */
    private float progress;
    private String text;
    private Paint paint;
    /**
     * Tracking is off by default, so the view draws like a plain RadioButton until
     * setNeedTrack(true) is called.
     */
    private boolean needTrack;
    /**
     * 文字正常时的颜色(非选中时)
     */
    private int normalColor;
    /**
     * 文字选中后的颜色
     */
    private int checkedColor;
    /**
     * 渐变方向
     */
    private int direction = DIRECTION_LEFT_TO_RIGHT;

    public ColorTrackRadioButton(Context context) {
        super(context);
    }

    public ColorTrackRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorTrackRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initPaintMetrics() {
        paint = getPaint();
        text = getText().toString();
        textWidth = (int) paint.measureText(getText().toString());
        // Centres the text in the measured width: a width of 200 and a text width of 80 give 60.
        textStartX = getMeasuredWidth() / 2 - textWidth / 2;
        // The empty state set gives the default colour, and the checked state set gives the
        // checked colour.
        normalColor = getTextColors().getColorForState(new int[]{}, 0);
        checkedColor = getTextColors().getColorForState(new int[]{android.R.attr.state_checked}, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isNeedTrack()) {
            // 进行初始化
            if (!initialized) {
                // 初始化
                initPaintMetrics();
                initialized = true;
            }

            // Example with textStartX 60, textWidth 80 and progress 0.25: left to right paints
            // 60..80 checked and 80..140 normal; right to left paints 60..120 normal and 120..140
            // checked.
            if (direction == DIRECTION_LEFT_TO_RIGHT) {
                drawCheckedLeft(canvas);
                drawNormalRight(canvas);
            } else if (direction == DIRECTION_RIGHT_TO_LEFT) {
                drawNormalLeft(canvas);
                drawCheckedRight(canvas);
            }
        }
    }

    private void drawCheckedLeft(Canvas canvas) {
        int endX = (int) (textStartX + progress * textWidth);
        drawTextInRange(canvas, checkedColor, textStartX, endX);
    }

    private void drawNormalRight(Canvas canvas) {
        int startX = (int) (textStartX + progress * textWidth);
        int endX = textStartX + textWidth;
        drawTextInRange(canvas, normalColor, startX, endX);
    }

    private void drawCheckedRight(Canvas canvas) {
        int startX = (int) (textStartX + (1 - progress) * textWidth);
        int endX = textStartX + textWidth;
        drawTextInRange(canvas, checkedColor, startX, endX);
    }

    private void drawNormalLeft(Canvas canvas) {
        int endX = (int) (textStartX + (1 - progress) * textWidth);
        drawTextInRange(canvas, normalColor, textStartX, endX);
    }

    private void drawTextInRange(Canvas canvas, int color, int startX, int endX) {
        int originalColor = paint.getColor();
        paint.setColor(color);
        canvas.save(Canvas.CLIP_SAVE_FLAG);
        canvas.clipRect(startX, 0, endX, getMeasuredHeight());
        // The whole string is drawn at textStartX each time; the clip keeps only the part between
        // startX and endX.
        canvas.drawText(text, textStartX, getBaseline(), paint);
        canvas.restore();
        // The paint is the one the TextView itself draws with, so its colour is put back.
        paint.setColor(originalColor);
    }

    public float getProgress() {
        return progress;
    }

    /**
     * progress is expected between 0 and 1, since it scales textWidth; the view redraws only when
     * the value changes.
     */
    public void setProgress(float progress) {
        if (this.progress != progress) {
            this.progress = progress;
            invalidate();
        }
    }

    /**
     * No invalidate here; the new direction shows on the next draw.
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public boolean isNeedTrack() {
        return needTrack;
    }

    public void setNeedTrack(boolean needTrack) {
        this.needTrack = needTrack;
    }
}

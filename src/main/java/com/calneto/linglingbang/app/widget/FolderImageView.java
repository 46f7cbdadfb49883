/*
 * Measures as a normal ImageView, then passes the same measure spec values it received to an
 * optional listener, so callers can react each time it is measured.
 */
package com.calneto.linglingbang.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FolderImageView extends ImageView {

    /**
     * At most one listener; set it to null to stop the callbacks.
     */
    private FolderImageView.OnMeasureListener measureListener;

    public FolderImageView(Context context) {
        super(context);
    }

    public FolderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (measureListener != null){
            // The arguments are packed MeasureSpec values, not measured pixel sizes, so the
            // listener must decode them with MeasureSpec.getSize and getMode.
            measureListener.onMeasure2(widthMeasureSpec,heightMeasureSpec);
        }
    }

    public void setMeasureListener(OnMeasureListener listener) {
        this.measureListener = listener;
    }

    /**
     * Callback receiving the raw width and height measure specs after each measure pass.
     */
    public interface OnMeasureListener {
        void onMeasure2(int width, int height);
    }
}

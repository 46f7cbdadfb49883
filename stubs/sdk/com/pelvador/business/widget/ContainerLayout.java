// Stand-in for the Pelvador live SDK (not served by any registry): the player's container, telling when its size changes.
package com.pelvador.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelvador.vhalllive.playlive.GLPlayInterface;

/**
 * Calls the ReFix listener, if one is set, after each size change; play views are added and
 * removed by casting them to View, so they must be Views.
 */
public class ContainerLayout extends RelativeLayout {
    private ReFixListener reFixListener;

    public ContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReFix(ReFixListener listener) {
        reFixListener = listener;
    }

    public void addView(GLPlayInterface playView) {
        addView((View) playView);
    }

    public void removeView(GLPlayInterface playView) {
        removeView((View) playView);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (reFixListener != null) reFixListener.onReFix();
    }

    public interface ReFixListener {
        void onReFix();
    }
}

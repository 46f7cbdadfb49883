/*
 * Draws a divider drawable after each child of a RecyclerView: below it for VERTICAL and to its
 * right for HORIZONTAL. getItemOffsets reserves the divider's intrinsic height or width after
 * every item, and onDraw paints into that space through drawVertical or drawHorizontal, chosen by
 * the stored orientation. The drawable comes from a resource id, or from the theme's listDivider
 * attribute in the constructors that take no drawable id.
 */
package com.calneto.linglingbang.app.widget.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Provide custom ItemDecoration of divider with orientation and drawables.
 *
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
        android.R.attr.listDivider
    };

    public static final int HORIZONTAL = 0;

    public static final int VERTICAL = 1;

    protected Drawable mDivider;

    private int orientation;

    private boolean mShowLastDivider;

    /**
     * Default divider will be used
     * @param context
     */
    public DividerItemDecoration(Context context) {
        this(context, VERTICAL);
    }

    /**
     * Default divider will be used
     */
    public DividerItemDecoration(Context context, int orientation) {
        // Passing 0 leaves mDivider unset in the chained constructor, so it is filled from the
        // theme here after the chain returns.
        this(context, orientation, 0);

        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public DividerItemDecoration(Context context, int orientation, int drawable) {
        this(context, orientation, drawable, true);
    }
    public DividerItemDecoration(Context context, int orientation, int drawable, boolean showLastDivider) {
        // A drawable id of 0 or less leaves mDivider as it was.
        if(drawable>0){
            mDivider =context.getResources().getDrawable(drawable);
        }
        setOrientation(orientation);

        mShowLastDivider = showLastDivider;
    }

    public void setOrientation(int orientation) {
        // Only HORIZONTAL and VERTICAL are accepted, and any other value throws, including when it
        // comes through the constructors.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Without the last divider the loop stops one attached child early. With no children the
        // limit becomes -1 and nothing is drawn.
        int limit = childCount;
        if(!mShowLastDivider){
           limit--;
        }
        for (int i = 0; i < limit; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView v = new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The divider starts at the child's bottom margin edge and spans its intrinsic height,
            // matching the offset from getItemOffsets; for example, a child bottom of 200, a
            // margin of 8 and a 2-pixel divider give bounds from 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        // This loop always stops before the last attached child, whatever mShowLastDivider holds.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                       RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == VERTICAL) {
            // The offset is reserved for every item, including the last one when its divider is
            // not drawn.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}

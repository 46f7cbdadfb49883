/*
 * Measures a vertical or horizontal list by measuring every adapter item before layout, so the
 * RecyclerView can size itself to its content. onMeasure walks all positions and calls
 * measureChild for each one. measureChild gets a view from the recycler, measures it with its
 * margins and hands it back. The sizes pass between the two methods through the shared
 * measuredDimension array, and an exact spec in either axis replaces the computed size for that
 * axis.
 */
package com.calneto.linglingbang.app.widget.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A LinearLayoutManager that measures its items so that the RecyclerView can wrap its content.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = WrapContentLinearLayoutManager.class.getSimpleName();

    /**
     * Out-parameter reused for each item: index 0 holds the width plus horizontal margins, index 1
     * the height plus vertical margins.
     */
    private int[] measuredDimension = new int[2];

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Sums the item sizes along the orientation and takes the first item's size across it,
     * unless the spec is exact.
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;

        // Every item is measured on each pass; with no items both sizes stay 0 unless a spec is
        // exact.
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredDimension);

            // Sizes add up along the orientation, and across it only the first item counts.
            // Example: a vertical list with items 40, 60 and 50 high and a first item 300 wide
            // gives 300 by 150.
            if (getOrientation() == HORIZONTAL) {
                width = width + measuredDimension[0];
                if (i == 0) {
                    height = measuredDimension[1];
                }
            } else {
                height = height + measuredDimension[1];
                if (i == 0) {
                    width = measuredDimension[0];
                }
            }
        }
        // Only EXACTLY changes the value; AT_MOST and UNSPECIFIED keep the computed size as it is.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Fills measuredDimension for one position; this layout manager's padding is taken off when
     * the child specs are derived from p.width and p.height.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {

        try {
            final View view = recycler.getViewForPosition(position);

            if (view != null) {
                final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);

                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // The view goes back to the recycler so that layout can reuse it.
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            // On a failure, or a null view, the array keeps the previous item's values, and
            // onMeasure adds those for this position.
            e.printStackTrace();
        }

    }
}

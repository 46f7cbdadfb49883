/*
 * Draws grid lines in a RecyclerView with a fixed span count: a vertical drawable between columns
 * and a horizontal one between rows. getItemOffsets leaves room left of each cell outside the
 * first column and above each cell outside the first row. onDraw draws one line per column running
 * from the top padding downward, and one full-width line per row boundary. A null drawable turns
 * off that direction, and drawing treats child indices as grid positions, so row y begins at child
 * y * spanCount.
 */
package com.calneto.linglingbang.app.widget.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Provide custom ItemDecoration of grid dividers with drawables.
 *
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable leftDivider;


    private Drawable topDivider;

    private int spanCount;

    public GridDividerItemDecoration(Drawable leftDivider,Drawable topDivider,int spanCount) {
        this.leftDivider = leftDivider;
        this.topDivider=topDivider;
        this.spanCount=spanCount;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if(leftDivider != null) drawVertical(c, parent);
        if(topDivider != null) drawHorizontal(c, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Remainder 0 marks the first column, and positions below spanCount form the first row.
        // For spanCount 3, position 4 gets both offsets and position 3 gets only the top one.
        if(leftDivider != null && parent.getChildAdapterPosition(view) % spanCount != 0) {
            outRect.left = leftDivider.getIntrinsicWidth();
        }
        if(topDivider != null && parent.getChildAdapterPosition(view) >= spanCount) {
            outRect.top = topDivider.getIntrinsicHeight();
        }
    }

    /**
     * Draw vertical divider.
     *
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();

        int numRows = getRowCount(parent, spanCount);//计算行数
        int itemCount = parent.getChildCount();
        int columnCount = itemCount % spanCount;//最后一行的item数量
        // For each column, the last child in it is found so the line can end at that child's
        // bottom. For example, spanCount 3 with 7 children gives 3 rows and 1 cell in the last
        // row, so columns 0, 1 and 2 use children 6, 4 and 5.
        for(int x = 0; x < spanCount; x++) {
            int itemPos;//最后一行的item下标
            if(columnCount == 0 || x < columnCount) {
                itemPos = x + spanCount * (numRows - 1);//如果正好排满，或者该列已经填满item，以行数-1为相对下标
            } else {
                itemPos = x + spanCount * (numRows - 2);//否则以行数-2为相对下标
            }
            if(itemPos >= 0) {
                View item = parent.getChildAt(itemPos);
                if(item != null) {
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) item
                            .getLayoutParams();
                    final int bottom = item.getBottom() + lp.bottomMargin;
                    // The line sits right of its column, so one is also drawn right of the last
                    // column.
                    final int left = item.getRight()+ lp.rightMargin;
                    final int right = left + leftDivider.getIntrinsicWidth();
                    leftDivider.setBounds(left, top, right, bottom);
                    leftDivider.draw(c);
                }
            }
        }
    }



    /**
     * Draw horizontal divider.
     *
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int numRows = getRowCount(parent, spanCount);

        // The last row gets no line beneath it, and each line is placed under its row's first
        // child.
        for(int y = 0; y < numRows - 1; y++) {
            View item = parent.getChildAt(y * spanCount);
            if(item != null) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) item
                        .getLayoutParams();
                final int top = item.getBottom()+ lp.bottomMargin;
                final int bottom = top + topDivider.getIntrinsicHeight();
                topDivider.setBounds(left, top, right, bottom);
                topDivider.draw(c);
            }
        }
    }

    public static int getRowCount(RecyclerView parent, int spanCount) {
        int numRows = 0;
        if(parent != null && spanCount > 0) {
            int numItems = parent.getChildCount();
            if(numItems > 0) {
                numRows = computeRowCount(numItems, spanCount);//计算行数
            }
        }
        return numRows;
    }

    public static int computeRowCount(int numItems, int spanCount) {
        // Gives the ceiling of numItems / spanCount for positive counts. For example, 7 items in 3
        // spans give 6.5 / 3 truncated to 2, plus 1, so 3 rows, and 6 items give 5.5 / 3 truncated
        // to 1, plus 1, so 2 rows. Unlike getRowCount, this does not check that spanCount is
        // positive.
        return (int) ((numItems - 0.5) / spanCount) + 1;
    }
}

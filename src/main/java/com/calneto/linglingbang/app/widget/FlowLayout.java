/*
 * Arranges children left to right and starts a new row when the next child would go past the width
 * available inside the padding. onMeasure works out each visible child's box and stores it as a
 * ChildBounds tag on that child. onLayout only reads those tags back, so it depends on the measure
 * pass having run for the current children and on no other code replacing their tags. Children
 * need MarginLayoutParams, which generateLayoutParams and generateDefaultLayoutParams supply.
 */
package com.calneto.linglingbang.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calneto.linglingbang.R;

/**
 * 流式布局容器
 */
public class FlowLayout extends ViewGroup {

    /**
     * Gap added after each child within a row, read from styleable index 1.
     */
    private int horizontalSpacing;
    /**
     * Gap below each row, read from styleable index 0 and counted into every child's height.
     */
    private int verticalSpacing;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        if (a != null) {
            // Attributes are read by position in R.styleable.FlowLayout and default to 0 when
            // absent.
            horizontalSpacing = a.getDimensionPixelSize(1, 0);
            verticalSpacing = a.getDimensionPixelSize(0, 0);

            a.recycle();
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return newDefaultLayoutParams();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets a provisional size that setMeasuredDimension replaces at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //父需要测量的宽度和高度
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        //测量模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        //用于保存父容器真正的宽度和高度,因为可能子View没有填满父view,
        //以及父view中的padding也没有包括进去
        int trueWidth = 0;
        int trueHeight = 0;

        //当前行的宽度
        int currentLineWidth = 0;
        //当前行的高度
        int currentLineHeight = 0;

        //子View数量
        int childCount = getChildCount();
        int startLeft = getPaddingLeft();
        int startTop = getPaddingTop();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                // This cast needs MarginLayoutParams on every visible child.
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                // Adding verticalSpacing here makes each row's height include the gap beneath it.
                int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + verticalSpacing;
                // Example: width 300 with padding 10 + 10 leaves 280, so a row at 200 plus a
                // 90-wide child (290) wraps. A child wider than the whole row on an empty first
                // row also takes this branch, but trueHeight only gains 0, so it stays on the top
                // row.
                if (currentLineWidth + childWidth > width - getPaddingLeft() - getPaddingRight()) {
                    //换行处理
                    trueWidth = Math.max(trueWidth, currentLineWidth);
                    currentLineWidth = childWidth + horizontalSpacing;
                    trueHeight += currentLineHeight;
                    currentLineHeight = childHeight;
                    int left = startLeft;
                    int top = startTop + trueHeight;
                    // The stored box spans the margin-inclusive width, while its bottom uses only
                    // the measured height.
                    int right = startLeft + childWidth;
                    int bottom = top + child.getMeasuredHeight();
                    child.setTag(new ChildBounds(left, top, right, bottom));
                } else {
                    //不换行处理
                    int left = startLeft + currentLineWidth;
                    int top = startTop + trueHeight;
                    int right = startLeft + currentLineWidth + childWidth;
                    int bottom = top + child.getMeasuredHeight();
                    child.setTag(new ChildBounds(left, top, right, bottom));
                    // Each child adds a trailing horizontalSpacing, so the wrap test also counts
                    // the gap after the last child.
                    currentLineWidth += childWidth + horizontalSpacing;
                    currentLineHeight = Math.max(currentLineHeight, childHeight);
                }
            }
        }

        //计算内容所需的宽度和高度
        trueWidth = Math.max(trueWidth, currentLineWidth);
        trueWidth += getPaddingLeft() + getPaddingRight();
        trueHeight += currentLineHeight;
        // Removes the gap under the last row only if any row exists. Example: rows 40 and 50 high
        // with spacing 8 give 48 + 58 = 106, then 98, before padding.
        trueHeight -= currentLineHeight == 0 ? 0 : verticalSpacing;
        trueHeight += getPaddingTop() + getPaddingBottom();

        //根据不同的测量模式确定尺寸
        if (widthMode != MeasureSpec.EXACTLY) {
            width = trueWidth;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            height = trueHeight;
        }

        //设置自己的实际尺寸
        setMeasuredDimension(width, height);
    }

    /**
     * The stored coordinates already include the padding and are relative to this view, so l, t, r
     * and b are ignored.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                ChildBounds cb = (ChildBounds) child.getTag();
                child.layout(cb.left, cb.top, cb.right, cb.bottom);
            }
        }
    }


    /**
     * Per-child box computed in onMeasure and attached as the child's tag.
     */
    public class ChildBounds {

        public int left;
        public int top;
        public int right;
        public int bottom;

        public ChildBounds(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /**
     * Building params from XML attributes lets layout_margin values reach the measuring code.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    protected LayoutParams newDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Margin-aware params, so the MarginLayoutParams cast in onMeasure works for children that get
     * their params from this class.
     */
    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

}

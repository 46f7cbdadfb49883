/*
 * Draws section headers and dividers for a RecyclerView laid out by a LinearLayoutManager, plus a
 * header pinned at the top. headerMap maps adapter positions to header text. getItemOffsets
 * reserves headerHeight above those items and dividerHeight above the rest, onDraw fills that
 * space with a divider or a header bar and its text, and onDrawOver paints the pinned header for
 * the section of the first visible item. headerHeight starts at 0 and the map starts empty, so
 * setHeaderHeight and setHeaderMap should be called before items are laid out.
 */
package com.calneto.linglingbang.app.widget.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.calneto.linglingbang.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Provide custom ItemDecoration of divider and floating header for LinearLayoutManager.
 *
 */
public class FloatingItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "FloatingItemDecoration";

    private Context context;

    private Drawable divider;
    private int dividerHeight;
    private int dividerWidth;

    private Paint headerBgPaint;
    private Paint headerTextPaint;
    private int headerHeight;
    private float textHeight;
    private float textDescent;

    /**
     * Keys are the adapter positions of the first item in each section, and values are the text
     * shown above that item.
     */
    private Map<Integer, String> headerMap = new HashMap<>();


    /**
     * Affects only the pinned header; the inline headers in onDraw are drawn either way.
     */
    private boolean drawHeader=true;

    private static final int[] ATTRS = new int[] {
        android.R.attr.listDivider
    };

    public FloatingItemDecoration(Context context) {

        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();

        dividerHeight = divider.getIntrinsicHeight();
        dividerWidth = divider.getIntrinsicWidth();
        initialize(context);



    }

    /**
     * dividerWidth和dividerHeight单位为dp，绘制时只用到dividerHeight.
     *
     *
     */
    public FloatingItemDecoration(Context context, int color, float dividerWidth,
                                  float dividerHeight) {
        divider = new ColorDrawable(color);
        // Values are converted from dp to pixels and truncated toward zero; for example, 0.5 dp at
        // density 3 gives 1.5, which becomes 1.
        this.dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            dividerWidth, context.getResources().getDisplayMetrics());
        this.dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            dividerHeight, context.getResources().getDisplayMetrics());

        initialize(context);
    }

    /**
     * 传入一个资源id作为divider.
     *
     * @param context
     * @param dividerId
     */
    public FloatingItemDecoration(Context context, @DrawableRes int dividerId) {
        divider = android.support.v4.content.ContextCompat.getDrawable(context, dividerId);
        dividerHeight = divider.getIntrinsicHeight();
        dividerWidth = divider.getIntrinsicWidth();
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        headerTextPaint = new Paint();
        headerTextPaint.setAntiAlias(true);
        headerTextPaint.setTextSize(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        headerTextPaint.setColor(context.getResources().getColor(R.color.black_b_8d8d8d));
        Paint.FontMetrics fontMetrics = headerTextPaint.getFontMetrics();
        // Font top is negative, so this difference covers the whole line box from top to bottom.
        textHeight = fontMetrics.bottom - fontMetrics.top;
        // 将descent的高度固定为一个已知值
        textDescent = fontMetrics.bottom;

        headerBgPaint = new Paint();
        headerBgPaint.setAntiAlias(true);
        headerBgPaint.setColor(context.getResources().getColor(R.color.gray_background_f1f1f1));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawHeaders(c, parent);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        if(!drawHeader){
            return;
        }
        // The cast requires a LinearLayoutManager, and any other layout manager throws
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int pos = layoutManager.findFirstVisibleItemPosition();
        if (pos != RecyclerView.NO_POSITION) {
            String tag = getHeaderText(pos);
            if (!TextUtils.isEmpty(tag)) {
                boolean flag = false;
                // The pinned header is pushed up only when the next position starts a new section,
                // which is when getHeaderText(pos + 1) returns different text.
                if (getHeaderText(pos + 1) != null && !tag.equals(getHeaderText(pos + 1))) {
                    RecyclerView.ViewHolder vh = parent.findViewHolderForAdapterPosition(pos);
                    View child = vh.itemView;
                    // When the first visible item's bottom is above headerHeight, the canvas moves
                    // up by the difference. For example, a top of -30 and a height of 50 give a
                    // bottom of 20, so with headerHeight 40 the header shifts up 20 pixels.
                    if (child.getTop() + child.getMeasuredHeight() < headerHeight) {
                        // The save and the later restore both depend on flag, so the shift does
                        // not carry into later drawing.
                        c.save();
                        flag = true;
                        c.translate(0, child.getTop() + child.getMeasuredHeight() - headerHeight);
                    }
                }
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int top = parent.getPaddingTop();
                int bottom = top + headerHeight;
                c.drawRect(left, top, right, bottom, headerBgPaint);
                // The text starts 10 dp from the canvas's left edge, not from the parent's
                // padding.
                float x = (float) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    context.getResources().getDisplayMetrics());
                // 注意这里是BaseLine Y 坐标位置
                float y = bottom - (headerHeight - textHeight) / 2 - textDescent;
                // With headerHeight 40, textHeight 20 and a descent of 5, the baseline sits 15
                // above the bar's bottom, leaving 10 pixels above and below the line box.
                c.drawText(tag, x, y, headerTextPaint);
                if (flag) {
                    c.restore();
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Uses the adapter position so it can be compared with headerMap keys; NO_POSITION matches
        // no key and gets the divider offset.
        int position = parent.getChildViewHolder(view).getAdapterPosition();
        if (headerMap.containsKey(position)) {
            outRect.set(0, headerHeight, 0, 0);
        } else {
            outRect.set(0, dividerHeight, 0, 0);
        }
    }

    /**
     * 根据position获取header的文字标题. 如果该position不是header，则向上找到最近的position.
     * 如果该position上面没有header，返回null.
     *
     * @param pos
     * @return
     */
    private String getHeaderText(int pos) {
        String tag = null;
        // Steps down one position at a time, so the cost grows with the distance to the nearest
        // header. Positions past the last item still resolve to the last section.
        while (pos >= 0) {
            if (headerMap.containsKey(pos)) {
                tag = headerMap.get(pos);
                break;
            }
            pos--;
        }
        return tag;
    }

    /**
     * 绘制header和divider.
     *
     * @param parent
     */
    private void drawHeaders(Canvas c, RecyclerView parent) {

        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Fills the top space each child received from getItemOffsets. That band ends at the
            // child's top margin edge, so a divider or header sits just above the child.
            if (!headerMap.containsKey(lp.getViewAdapterPosition())) {
                // 绘制divider
                final int top = view.getTop() - lp.topMargin - dividerHeight;
                final int bottom = top + dividerHeight;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);

            } else {
                // 绘制header
                final int top = view.getTop() - lp.topMargin - headerHeight;
                final int bottom = top + headerHeight;
                c.drawRect(left, top, right, bottom, headerBgPaint);
                float x = (float) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    context.getResources().getDisplayMetrics());
                // 注意这里是BaseLine Y 坐标位置
                float y = bottom - (headerHeight - textHeight) / 2 - textDescent;
                c.drawText(headerMap.get(lp.getViewAdapterPosition()), x, y, headerTextPaint);
            }
        }
    }

    public void setDrawHeader(boolean drawHeader) {
        this.drawHeader = drawHeader;
    }

    /**
     * Entries are copied into the decoration's own map, so later edits to the caller's map have no
     * effect until this is called again. New offsets apply at the next layout.
     */
    public void setHeaderMap(Map<Integer, String> headers) {
        headerMap.clear();
        headerMap.putAll(headers);
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
    }

}

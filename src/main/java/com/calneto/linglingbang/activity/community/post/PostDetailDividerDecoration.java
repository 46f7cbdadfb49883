/*
 * Draws a vertical list divider only beneath the last counted item: getItemOffsets leaves no space
 * under any adapter position below itemCount - 1 and reserves the divider's intrinsic height under
 * the rest.
 */
package com.calneto.linglingbang.activity.community.post;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.recycler.DividerItemDecoration;

public class PostDetailDividerDecoration extends DividerItemDecoration {
    private int itemCount;

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public PostDetailDividerDecoration(Context context, int itemCount) {
        super(context, LinearLayoutManager.VERTICAL, R.drawable.item_divider);
        this.itemCount = itemCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // With itemCount 5, positions 0 to 3 get no space and position 4 gets the divider height;
        // with itemCount 0 every row gets the divider, so setItemCount must follow the list's size
        // as it changes.
        if (position < itemCount - 1) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }
    }
}

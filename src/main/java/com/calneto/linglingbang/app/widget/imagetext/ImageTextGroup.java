/*
 * A RecyclerView that shows items in a grid with a fixed column count and sets its own height to
 * the number of rows times the normal_160 dimension. One setItems call sets the adapter, the click
 * listener, the GridLayoutManager and the height. Call it again after the list changes, because
 * the height is only worked out there.
 */
package com.calneto.linglingbang.app.widget.imagetext;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;

import java.util.List;

public class ImageTextGroup extends RecyclerView {

    public ImageTextGroup(Context context) {
        super(context);
    }

    public ImageTextGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageTextGroup(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passes a null adapter, so a new ImageTextAdapter over items is used.
     */
    public void setItems(List items, int columns, BaseViewHolder.OnItemClickListener listener) {
        setItems(items, columns, null, listener);
    }

    /**
     * When an adapter is passed in, items is used only to count rows for the height, so it should
     * hold the entries that adapter shows.
     */
    public void setItems(List items, int columns, BaseListAdapter adapter, BaseViewHolder.OnItemClickListener listener) {
        if (adapter == null) {
            adapter = new ImageTextAdapter<>(getContext(), items);
        }
        // The listener is attached to whichever adapter is used, including one supplied by the
        // caller.
        adapter.setOnItemClickListener(listener);
        setLayoutManager(new GridLayoutManager(getContext(), columns));
        setAdapter(adapter);

        // A null list or a column count of 0 or less leaves the current layout params and height
        // untouched.
        if (items != null && columns > 0) {
            int size = items.size();
            // Partial rows round up: 7 items in 3 columns give ceil(7 / 3.0) = 3 lines, and an
            // empty list gives 0 lines and a height of 0.
            int lines = (int)Math.ceil((float)size / columns);

            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // getDimension returns pixels as a float, and the cast truncates only after
            // multiplying. For example, 3 lines at 160.5 px give 481.5, which becomes 481.
            lp.height = (int) (lines * getResources().getDimension(R.dimen.normal_160));
            setLayoutParams(lp);
        }
    }
}

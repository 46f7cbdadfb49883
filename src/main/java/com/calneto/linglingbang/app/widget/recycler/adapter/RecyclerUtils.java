/*
 * Static helpers that let an adapter wrapping another adapter give chosen rows the full width of a
 * grid. bind covers GridLayoutManager through a span size lookup. setFullSpan covers
 * StaggeredGridLayoutManager through the item's layout params.
 */
package com.calneto.linglingbang.app.widget.recycler.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

/**
 * Helpers that let decoration items span the whole row in grid layouts.
 */
public class RecyclerUtils {
    /**
     * Receives the grid, the lookup that was installed before bind, and the position, so an
     * implementation can fall back to the earlier rule.
     */
    public interface SpanSizeCallback {
        int getSpanSize(GridLayoutManager layoutManager,
                        GridLayoutManager.SpanSizeLookup oldLookup,
                        int position);
    }

    public static void bind(RecyclerView.Adapter adapter, RecyclerView rv, final SpanSizeCallback callback) {
        adapter.onAttachedToRecyclerView(rv);
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) lm;
            // Kept so the callback can delegate the rows it does not widen.
            final GridLayoutManager.SpanSizeLookup oldLookup = layoutManager.getSpanSizeLookup();
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return callback.getSpanSize(layoutManager, oldLookup, position);
                }
            });
            layoutManager.setSpanCount(layoutManager.getSpanCount());
        }
    }

    public static void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Other layout params are left alone.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}

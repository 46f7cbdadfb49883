/*
 * Presents an inner adapter with extra header rows before it and footer rows after it, shifting
 * positions between the two. Each header and footer view is stored under its own view type key.
 * getItemViewType, onCreateViewHolder and the span callbacks tell decoration rows from inner rows
 * by looking that type up in headerViews or footerViews. Inner positions are the outer position
 * minus getHeadersCount().
 */
package com.calneto.linglingbang.app.widget.recycler.adapter;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;

/**
 * Wraps an adapter and shows header views before and footer views after its items.
 */
public class HeaderAndFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header keys start here and footer keys at 200000; the inner adapter's view types must not
     * fall in either key set, since onCreateViewHolder checks both maps before delegating.
     */
    private static final int HEADER_VIEW_TYPE = 100_000;
    private static final int FOOTER_VIEW_TYPE = 200_000;

    private RecyclerView.Adapter innerAdapter;
    private SparseArrayCompat<View> headerViews;
    private SparseArrayCompat<View> footerViews;

    public HeaderAndFooterAdapter(RecyclerView.Adapter adapter) {
        headerViews = new SparseArrayCompat<>();
        footerViews = new SparseArrayCompat<>();
        innerAdapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // First Check the viewType if a header or a footer
        if (headerViews.get(viewType) != null) {
            // The stored header view itself is wrapped, not inflated, so each header type has
            // exactly one view instance.
            holder = CommonViewHolder.create(parent.getContext(), headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            holder = CommonViewHolder.create(parent.getContext(), footerViews.get(viewType));
        } else {
            holder = innerAdapter.onCreateViewHolder(parent, viewType);
            // Holders of type BaseViewHolder are given the current header count.
            if (holder != null && holder instanceof BaseViewHolder) {
                ((BaseViewHolder) holder).setHeadersCount(getHeadersCount());
            }
        }
        return holder;
    }

    /**
     * 当前位置的item的viewType.
     * 1. 如果位于header中, 则返回{@link #headerViews}中该位置的key;
     * 2. 如果位于footer中, 则返回{@link #footerViews}中该位置的key;
     * 3. 否则交由内部adapter返回.
     */
    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers, 5 inner items and 1 footer: position 1 gives
        // headerViews.keyAt(1), position 4 asks the inner adapter about position 2, and position 7
        // gives footerViews.keyAt(0).
        return isHeaderPosition(position) ? headerViews.keyAt(position)
                : isFooterPosition(position) ? footerViews.keyAt(position - getHeadersCount() - getInnerItemCount())
                    : innerAdapter.getItemViewType(position - getHeadersCount());
    }

    private int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Decoration rows carry no data, so binding stops here.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getFootersCount() + getInnerItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // bind forwards the attach to the inner adapter and, for a GridLayoutManager, installs the
        // lookup below. That lookup gives decoration rows the whole span count and leaves other
        // rows to the earlier lookup, or 1 when there was none.
        RecyclerUtils.bind(innerAdapter, recyclerView, new RecyclerUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                int viewType = getItemViewType(position);
                if (headerViews.get(viewType) != null) {
                    return layoutManager.getSpanCount();
                }
                if (footerViews.get(viewType) != null) {
                    return layoutManager.getSpanCount();
                }
                if (oldLookup != null) {
                    return oldLookup.getSpanSize(position);
                }
                return 1;
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The inner adapter is notified for every holder, header and footer holders included.
        innerAdapter.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            // Covers StaggeredGridLayoutManager, where full width comes from the item's layout
            // params rather than from a lookup.
            RecyclerUtils.setFullSpan(holder);
        }
    }

    /**
     * 表明当前指定的{@code position}是否位于header中.
     * 该position应小于header的总数.
     *
     * @param position 指定要判断的位置.
     * @return 如果{@code position}位置位于header中, 则返回{@code true}; 否则返回{@code false}.
     */
    private boolean isHeaderPosition(int position) {
        boolean headerPosition = position < getHeadersCount();
        return headerPosition;
    }

    /**
     * 表明当前指定的{@code position}是否时footer中的.
     * 该position应大于或等于header与真实item在一起时的总数.
     *
     * @param position 指定要判断的位置.
     * @return 如果{@code position}位置位于footer中, 则返回{@code true}; 否则返回{@code false}.
     */
    private boolean isFooterPosition(int position) {
        // No upper bound is checked; callers pass positions below getItemCount().
        boolean footerPosition = position >= getHeadersCount() + getInnerItemCount();
        return footerPosition;
    }

    public HeaderAndFooterAdapter<T> addHeaderView(View view) {
        // The key is one above the last header's key, or HEADER_VIEW_TYPE when there is none, so
        // the third header gets 100002.
        // Keys ascend in insertion order, which lets keyAt(position) follow the header order.
        headerViews.put(headerViews.size() == 0 ? HEADER_VIEW_TYPE : headerViews.keyAt(headerViews.size() - 1) + 1, view);
        return this;
    }

    public void removeHeaderView(int index) {
        // Removes by key, so index 0 means key 100000; a key that is not present leaves the map
        // unchanged.
        headerViews.remove(HEADER_VIEW_TYPE + index);
    }

    public HeaderAndFooterAdapter<T> addFooterView(View view) {
        // Same key scheme as addHeaderView, starting at FOOTER_VIEW_TYPE.
        footerViews.put(footerViews.size() == 0 ? FOOTER_VIEW_TYPE : footerViews.keyAt(footerViews.size() - 1) + 1, view);
        return this;
    }

    public void removeFooterView(int index) {
        footerViews.remove(FOOTER_VIEW_TYPE + index);
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    public int getFootersCount() {
        return footerViews.size();
    }
}

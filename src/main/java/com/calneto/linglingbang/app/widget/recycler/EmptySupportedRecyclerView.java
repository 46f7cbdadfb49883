/*
 * Switches visibility between this list and a separate empty view according to whether the adapter
 * has any items. An observer on the current adapter re-checks the item count on every data change.
 * setAdapter moves that observer from the old adapter to the new one and checks once right away.
 */
package com.calneto.linglingbang.app.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Display an empty view if the adapter is empty
 *
 */
public class EmptySupportedRecyclerView extends RecyclerView {

    /**
     * Every kind of change, including pure range changes and moves, leads to the same count check.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyViewVisibility();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            updateEmptyViewVisibility();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyViewVisibility();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyViewVisibility();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            updateEmptyViewVisibility();
        }
    };
    private View emptyView;

    public EmptySupportedRecyclerView(Context context) {
        super(context);
    }

    public EmptySupportedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptySupportedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void updateEmptyViewVisibility() {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null || emptyView == null) {
            return;
        }
        // When the adapter is empty, the list itself becomes GONE and takes no space in its parent
        // until items arrive.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(VISIBLE);
            setVisibility(GONE);
        } else {
            emptyView.setVisibility(GONE);
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        // Called directly so visibility matches the new adapter without waiting for a change. With
        // a null adapter the check returns early.
        adapterObserver.onChanged();
    }

    /**
     * Setting the empty view does not re-check the count. Called before setAdapter, it is covered
     * by the first check; called afterwards, it takes effect only on the next data change.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public View getEmptyView() {
        return emptyView;
    }
}

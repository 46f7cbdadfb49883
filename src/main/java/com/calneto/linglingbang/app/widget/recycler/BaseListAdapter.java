/*
 * Base RecyclerView adapter over a caller-supplied list that it reads and changes in place.
 * Subclasses name a layout per view type and build a holder for the inflated view, and each row is
 * bound by handing its list item and position to the holder. One click listener, set explicitly or
 * taken from getDefaultOnItemClickListener, is attached to each holder as it is created.
 */
package com.calneto.linglingbang.app.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * BaseListAdapter from which you can extends new adapter.
 *
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

	protected List<T> mData;

	protected Context mContext;

	private BaseViewHolder.OnItemClickListener mOnItemClickListener;

	public BaseListAdapter(Context context, List<T> list) {
		mContext = context;
        mData = list;
	}

	@Override
	public int getItemCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
		// A layout id of 0 or less makes onCreateItemView return null, and this throws unless a
		// subclass overrides onCreateItemView.
		View view = onCreateItemView(parent, viewType);
		if (view == null) {
			throw new RuntimeException("The item view should not be null.");
		}
		BaseViewHolder<T> holder = createViewHolderWithViewType(view, viewType);
		// The default listener is cached in the field so later holders reuse it. Holders keep
		// their own reference, so setOnItemClickListener reaches only holders created after the
		// call.
		if (mOnItemClickListener == null) {
			mOnItemClickListener = getDefaultOnItemClickListener();
		}
		if (mOnItemClickListener != null) {
			holder.setOnItemClickListener(mOnItemClickListener);
		}
		return holder;
	}

	protected View onCreateItemView(ViewGroup parent, int viewType) {
		int layoutId = getItemLayoutRes(viewType);
		if (layoutId > 0) {
			return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
		}
		return null;
	}

	protected BaseViewHolder.OnItemClickListener getDefaultOnItemClickListener() {
		return null;
	}

	protected BaseViewHolder<T> createViewHolderWithViewType(View itemView, int viewType) {
		return createViewHolder(itemView);
	}

	@Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        // Positions past the end of the list are skipped rather than thrown.
        if (mData != null && position < mData.size()) {
			holder.bindTo(mData.get(position), position);
		}
	}

	protected abstract BaseViewHolder<T> createViewHolder(View itemView);

	protected abstract int getItemLayoutRes(int viewType);


    public void setOnItemClickListener(BaseViewHolder.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * 移除列表中项目
     *
     * @param item
     */
    public void removeListItem(T item) {
        // indexOf matches by equals and only the first match is removed. The range change rebinds
        // the rows that follow so the positions passed to bindTo stay current.
        int pos = mData.indexOf(item);
        if (pos >= 0) {
            mData.remove(pos);
            notifyItemRemoved(pos);
            notifyItemRangeChanged(pos, mData.size());
        }
    }

    public void addItem(T item, int position) {
        // position must lie between 0 and the list size, or List.add throws before any
        // notification is sent.
        mData.add(position, item);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, mData.size());
    }

    /**
     * 添加项目到列表中
     *
     * @param items
     */
    public void addListItem(List<T> items, int position) {
        mData.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }
}

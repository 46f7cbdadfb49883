package com.calneto.linglingbang.app.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds one row view and forwards clicks on it to a listener as a data position, which is the
 * adapter position minus a header count that the adapter supplies.
 */
public class BaseViewHolder<Bean> extends RecyclerView.ViewHolder {

	private OnItemClickListener mOnItemClickListener;

    private int mHeadersCount;

    public BaseViewHolder(View itemView) {
		super(itemView);

		// initItemView runs inside the constructor, so an override executes before the subclass's
		// own field initializers.
		initItemView(itemView);
	}

	protected void initItemView(View itemView) {
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int position = getPositionOfData();
				// Clicks on a holder that currently has no adapter position are dropped.
				if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
					mOnItemClickListener.onItemClick(view, position);
				}
			}
		});

	}

    public void bindTo(Bean bean, int position) {}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public int getPositionOfData() {
        int adapterPosition = getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        // For example, adapter position 5 with 2 headers gives data position 3.
        return adapterPosition - getHeadersCount();
    }

    public int getHeadersCount() {
        return mHeadersCount;
    }

    public void setHeadersCount(int headersCount) {
        mHeadersCount = headersCount;
    }

    public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}

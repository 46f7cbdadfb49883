/*
 * Lists the car styles chosen for comparison, each row a SlidingButtonView with a delete button.
 * The adapter listens to the slide events of every row: onMenuOpened records the open row in
 * currentSlidingView, and when a different row starts sliding, the recorded one is closed. Row
 * taps and deletes go to the hosting Context, which must implement OnItemActionListener, and a tap
 * while a row is open only closes that row.
 */
package com.calneto.linglingbang.adapter.store;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.DeviceUtils;
import com.calneto.linglingbang.app.widget.SlidingButtonView;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.CarStyle;

import java.util.List;

/**
 * 选择对比的车型列表
 */
public class ComparisonCarAdapter extends BaseListAdapter<CarStyle> implements SlidingButtonView.SlidingListener {
    private OnItemActionListener listener;
    /**
     * Holds the row whose menu is open, or null. onMenuOpened sets it and closeOpenView clears it.
     */
    private SlidingButtonView currentSlidingView = null;

    public ComparisonCarAdapter(Context context, List<CarStyle> datas) {
        super(context, datas);
        // Throws ClassCastException if the Context does not implement OnItemActionListener.
        listener = (OnItemActionListener) context;
    }

    @Override
    protected BaseViewHolder<CarStyle> createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutRes(int type) {
        return R.layout.item_comparison_car;
    }

    @Override
    public void onMenuOpened(View slidingButtonView) {
        currentSlidingView = (SlidingButtonView) slidingButtonView;
    }

    @Override
    public void onOtherSlidingStart(SlidingButtonView slidingButtonView) {
        // The reference check leaves the open row alone when that same row is the one being
        // dragged again.
        if (hasOpenView() && currentSlidingView != slidingButtonView) {
            closeOpenView();
        }
    }

    public Boolean hasOpenView() {
        return currentSlidingView != null ? true : false;
    }

    /**
     * Closes the recorded row's menu and clears the record, so hasOpenView then returns false.
     */
    public void closeOpenView() {
        currentSlidingView.closeMenu();
        currentSlidingView = null;
    }

    class ViewHolder extends BaseViewHolder {
        @InjectView(R.id.tv_delete)
        TextView mTvDelete;
        @InjectView(R.id.tv_car_type)
        TextView mTvCarType;
        @InjectView(R.id.layout_content)
        ViewGroup layout_content;

        public ViewHolder(View itemView) {
            // The row root must be a SlidingButtonView, because the next step casts it to register
            // this adapter for its slide events.
            super(itemView);
            ((SlidingButtonView) itemView).setSlidingButtonListener(ComparisonCarAdapter.this);
        }

        @Override
        protected void initItemView(View itemView) {
            super.initItemView(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void bindTo(Object data, final int position) {
            CarStyle carStyle = (CarStyle) data;
            super.bindTo(carStyle, position);

            mTvCarType.setText(carStyle.getShowFullLongName());

            // Sets the content area to the screen width. The width is read through an Activity, so
            // mContext must be one.
            layout_content.getLayoutParams().width = DeviceUtils.getScreenWidth((Activity)mContext);

            mTvCarType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasOpenView())
                        closeOpenView();
                    else {
                        // The layout position is read at tap time, not captured at bind time, so
                        // it stays current after rows shift.
                        int n = getLayoutPosition();
                        listener.onItemClick(v, n);
                    }
                }
            });

            mTvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int n = getLayoutPosition();
                    // The menu is closed and the record cleared before the listener learns of the
                    // delete.
                    closeOpenView();
                    listener.onItemDelete(v, n);
                }
            });
        }
    }

    /**
     * Implemented by the hosting Context. The position passed in is the layout position at tap
     * time.
     */
    public interface OnItemActionListener {
        void onItemClick(View view, int position);


        void onItemDelete(View view, int position);
    }

}

/*
 * Supplies a custom action view for a menu item. onCreateActionView inflates the layout, binds the
 * icon and red-dot views, and forwards clicks on the whole view to the registered
 * MoreClickListener.
 */
package com.calneto.linglingbang.activity.community;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;

public class MoreProvider extends ActionProvider {
    private Context context;

    @InjectView(R.id.iv_message_icon1)
    ImageView mIvMessageIcon1;
    @InjectView(R.id.iv_red_point)
    ImageView mIvRedPoint;

    public interface MoreClickListener {
        void onMoreClick();
    }

    private MoreClickListener clickListener;

    public void setClickListener(MoreClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public MoreProvider(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateActionView() {
        LayoutInflater from = LayoutInflater.from(context);
        View view = from.inflate(R.layout.layout_menu_more, null);
        ButterKnife.inject(this, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here, so setClickListener must be called before the view
                // can be clicked.
                clickListener.onMoreClick();
            }
        });
        return view;
    }

    /**
     * Needs onCreateActionView to have run first, since mIvMessageIcon1 is null until then;
     * setRedPointVisibility instead does nothing in that case.
     */
    public void setMessageIcon(int resId) {
        mIvMessageIcon1.setImageDrawable(getContext().getResources().getDrawable(resId));
    }

    public void setRedPointVisibility(int visibility){
        if(mIvRedPoint != null){
            mIvRedPoint.setVisibility(visibility);
        }
    }

}

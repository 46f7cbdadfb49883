/*
 * Shows a live session's introduction text. newInstance stores the text in the arguments bundle,
 * and onAttach copies it into mIntroduction. initViews then writes it to the bound text view, or
 * shows the live_no_info string when the text is null or empty.
 */
package com.calneto.linglingbang.activity.pelvador.watch;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseFragment;

public class LiveInfoFragment extends BaseFragment {
    private String mIntroduction;
    public LiveInfoFragment() {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_live_info;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // TextUtils.isEmpty counts both null and the empty string as empty, so a missing argument
        // also falls through to the placeholder text.
        if (!TextUtils.isEmpty(mIntroduction)) {
            mTvLiveInfo.setText(mIntroduction);
        } else {
            mTvLiveInfo.setText(R.string.live_no_info);
        }
    }

    public static Fragment newInstance(String introduction) {
        Fragment fragment = new LiveInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("introduction", introduction);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            mIntroduction = getArguments().getString("introduction");
        }
    }
    @InjectView(R.id.tv_live_info)
    TextView mTvLiveInfo;

}

/*
 * Screen where a user writes a remark and applies to join a club channel. initialize reads the
 * channel id from the intent and, for a non-zero id, attaches a counter that shows how many of 20
 * characters are left. Tapping the toolbar's done item sends the channel id and trimmed remark to
 * applyJoinChannel. On success it shows a toast, returns RESULT_OK and closes.
 */
package com.calneto.linglingbang.activity.club;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.model.club.ApplyJoinClubUser;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;

public class ApplyJoinClubActivity extends BaseActivity {

    @InjectView(R.id.et_content)
    TextView mEtContent;
    @InjectView(R.id.tv_text_count)
    TextView mTvTextCount;
    /**
     * Read from the intent in initialize, with 0 as the default; it goes into the join request
     * unchanged.
     */
    private Long channelId;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_apply_join_club);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first keeps the done item from being added again each time the menu is
        // prepared.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_done, menu);
        // The listener does not check which item was tapped, so any toolbar menu item sends the
        // application.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                ApplyJoinClubUser applyJoinClubUser = new ApplyJoinClubUser();
                applyJoinClubUser.setChannelId(channelId);
                // The remark is trimmed, so text made only of spaces is sent as an empty remark.
                applyJoinClubUser.setRemark(mEtContent.getText().toString().trim());
                L00bangRequestManager2.getServiceInstance()
                        .applyJoinChannel(applyJoinClubUser)
                        .compose(L00bangRequestManager2.setSchedulers())
                        .subscribe(new ProgressSubscriber<Object>(ApplyJoinClubActivity.this) {

                            @Override
                            public void onSuccess(Object applyJoinClub) {
                                super.onSuccess(applyJoinClub);
                                MessageToast.showMessage(ApplyJoinClubActivity.this,
                                        getString(R.string.club_apply_success));
                                Intent it = new Intent();
                                // -1 is Activity.RESULT_OK, so the caller can tell that the
                                // application was sent.
                                setResult(-1, it);
                                finish();
                            }
                        });
                return true;
            }
        });
        return true;
    }

    @Override
    protected void initialize() {
        setMiddleTitle(getString(R.string.club_apply_join_club));

        channelId = (Long) ActivityLauncher.getExtraFromIntent(getIntent(), 0l);
        // With a zero channel id, no counter listener is attached and the count text is never
        // updated.
        if (channelId != 0) {

            mEtContent.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Whitespace-only input resets the counter to 20. Otherwise it shows 20 minus
                    // the raw length, so typing "abc" shows 17.
                    if (s.toString().trim().length() == 0) {
                        mTvTextCount.setText("20");
                    } else {
                        mTvTextCount.setText("" + (20 - s.length()));
                    }
                    // The toast fires only when the length is exactly 20.
                    if (s.length() == 20) {
                        MessageToast.showMessage(ApplyJoinClubActivity.this, getString(R.string.has_max_length));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }


}

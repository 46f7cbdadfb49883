/*
 * Rating dialog fragment. The user picks stars, and OK reports a value from the rating bar to
 * OnRankListener before dismissing, while cancel dismisses without reporting anything.
 * setOnRankListener must be called before OK is pressed for the value to be delivered.
 */
package com.calneto.linglingbang.app.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;

import com.calneto.linglingbang.R;

public class RankKeFuDialogFragment extends DialogFragment {
    private OnRankListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_kefu_rank, container, false);
        RatingBar bar = (RatingBar) view.findViewById(R.id.rank_bar);
        final Button okButton = (Button) view.findViewById(R.id.ok);
        bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // OK stays disabled below one star, so a zero rating cannot be submitted. For
                // example, 0.5 keeps it off and 1.0 turns it on.
                if (rating < 1) {
                    okButton.setEnabled(false);
                } else {
                    okButton.setEnabled(true);
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the bar's secondary progress rather than the rating value that was
                    // passed to the change listener.
                    listener.onRank(bar.getSecondaryProgress());
                }
                RankKeFuDialogFragment.super.dismiss();
            }
        });
        // Starts disabled because the change listener runs only once the rating changes.
        okButton.setEnabled(false);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankKeFuDialogFragment.super.dismiss();
            }
        });
        return view;
    }

    public void setOnRankListener(OnRankListener listener) {
        this.listener = listener;
    }

    public interface OnRankListener {
        void onRank(int rank);
    }
}

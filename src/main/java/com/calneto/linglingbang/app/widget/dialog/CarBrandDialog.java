/*
 * Offers a list dialog of car brands that shows each brand's name. A launcher fetches the brand
 * list from the server, builds the dialog from it and reuses that dialog on later show() calls. A
 * chosen row is mapped back to its brand by position and passed to OnCarBrandChosenListener, and
 * the listener's result is returned as the list click result.
 */
package com.calneto.linglingbang.app.widget.dialog;

import android.content.Context;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.widget.dialog.common.ListDialog;
import com.calneto.linglingbang.model.postcard.ExperiencePostCarBrand;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;

import java.util.List;

public class CarBrandDialog extends ListDialog<ExperiencePostCarBrand> {
    private static final int VISIBLE_ITEM_COUNT = 7;

    public CarBrandDialog(Context context, List<ExperiencePostCarBrand> items, ListDialog.ChoiceListener listener) {
        super(context, context.getString(R.string.car_buying_experience_choose_brand_title), items, listener);
        // Caps the number of visible rows at seven.
        setMaxVisibleCount(VISIBLE_ITEM_COUNT);
    }

    @Override
    protected CharSequence getItemText(ExperiencePostCarBrand experiencePostCarBrand) {
        return experiencePostCarBrand.getName();
    }

    public interface OnCarBrandChosenListener {
        /**
         * @return true, to reject dismiss dialog
         */
        boolean onBrandChosen(ExperiencePostCarBrand brand);
    }

    /**
     * loads the car brands and shows a CarBrandDialog
     */
    public static class CarBrandDialogLauncher {
        private CarBrandDialog dialog;
        private Context context;
        private OnCarBrandChosenListener listener;

        public CarBrandDialogLauncher(Context context, OnCarBrandChosenListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public void show() {
            // A dialog is stored only after a successful, non-null fetch. A failed or null fetch
            // leaves it null, so the next show() sends the request again.
            if (dialog != null) {
                dialog.show();
            } else {
                L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance()
                        .getAllAttentionCarBrands())
                        .subscribe(new ProgressSubscriber(context) {
                            @Override
                            public void onSuccess(Object o) {
                                // The raw cast relies on the response being a list of
                                // ExperiencePostCarBrand.
                                showBrandDialog((List) o);
                            }

                            public void showBrandDialog(final List<ExperiencePostCarBrand> brands) {
                                super.onSuccess(brands);

                                if (brands != null) {
                                    CarBrandDialogLauncher.this.dialog = new CarBrandDialog(
                                            CarBrandDialogLauncher.this.context, brands, new ChoiceListener() {
                                        @Override
                                        public boolean onChoiceClick(int position, String text) {
                                            // With no listener this returns false. Otherwise it
                                            // returns the listener's answer, where true keeps the
                                            // dialog open according to the listener contract.
                                            // position indexes the same brands list that the
                                            // dialog displays.
                                            return CarBrandDialogLauncher.this.listener != null
                                                    && CarBrandDialogLauncher.this.listener.onBrandChosen
                                                    (brands.get(position));
                                        }
                                    });
                                    // The dialog is cached in the launcher field before it is
                                    // shown, so later show() calls reopen this instance without
                                    // another request.
                                    CarBrandDialogLauncher.this.dialog.show();
                                } else {
                                    // 返回空数据则给出toast
                                    MessageToast.showMessage(CarBrandDialogLauncher.this.context,
                                            CarBrandDialogLauncher.this.context.getString(R.string
                                            .car_buying_get_car_brands_empty_toast));

                                }
                            }
                        });
            }
        }
    }
}

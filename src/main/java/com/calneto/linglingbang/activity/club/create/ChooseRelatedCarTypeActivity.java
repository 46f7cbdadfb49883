/*
 * Lets the user check car types from a server-supplied list and returns the checked ones to the
 * caller. initialize reads the user's approved car type id and any ids the caller passed in, then
 * requests the car type list. When the list arrives, addCarTypeButtons adds one checkable label
 * per type to the flow layout and pre-selects every type matching either id. A listener on each
 * label keeps selectedCarTypes in step with the labels, refusing new checks once three are
 * selected and refusing to uncheck the user's own type. The toolbar's right-hand item calls
 * submitSelection, which returns ids and a joined name string and closes the screen.
 */
package com.calneto.linglingbang.activity.club.create;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.widget.FlowLayout;
import com.calneto.linglingbang.app.widget.textview.PressEffectiveCompoundButton;
import com.calneto.linglingbang.model.CarType;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.user.User;

import java.util.ArrayList;
import java.util.List;

public class ChooseRelatedCarTypeActivity extends BaseActivity {

    /**
     * Car type id approved for the current user; its label starts checked and the listener
     * re-checks it whenever it is unchecked.
     */
    private long userCarTypeId;
    /**
     * Ids passed in by the caller under "INTENT_EXTRA_COMMON"; may be null on a first visit, which
     * containsCarTypeId treats as "no match".
     */
    private long[] relatedCarTypeIds;
    private FlowLayout flowLayout;
    /**
     * Checked types in the order they were added; this order fixes the order of both outputs in
     * submitSelection, and contains/remove rely on CarType's equals.
     */
    private List<CarType> selectedCarTypes;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_choose_related_car_type);
    }

    @Override
    protected void initialize() {
        userCarTypeId = User.getsUserInstance().getApproveCarTypeId();
        relatedCarTypeIds = getIntent().getLongArrayExtra("INTENT_EXTRA_COMMON");
        selectedCarTypes = new ArrayList<>();
        flowLayout = (FlowLayout) findViewById(R.id.flow_layout);

        L00bangRequestManager2.getServiceInstance().getCarType()
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new ProgressSubscriber(this) {
                    @Override
                    public void onSuccess(Object o) {
                        // The response is cast to a raw list and treated as a list of CarType.
                        applyCarTypes((ArrayList) o);
                    }

                    public void applyCarTypes(ArrayList<CarType> o) {
                        super.onSuccess(o);
                        addCarTypeButtons(o);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (mToolbar != null && mToolbar.getMenu() != null) {
            MenuItem menuItem = mToolbar.getMenu().findItem(R.id.action_right_text);
            if (menuItem != null) {
                menuItem.setTitle(getString(R.string.create_car_club_step_2_complete));
                menuItem.setVisible(true);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_right_text:
                submitSelection();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void addCarTypeButtons(final ArrayList<CarType> carTypes) {
        if (carTypes != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            for (CarType carType : carTypes) {
                PressEffectiveCompoundButton carTypeButton = (PressEffectiveCompoundButton) inflater.inflate(
                        R.layout.item_car_buying_label, flowLayout, false);
                carTypeButton.setTag(R.id.tag_position, carType);
                carTypeButton.setText(carType.getFullName());

                // Pre-checking happens before the listener is attached at 102, so these types skip
                // the limit of three and are recorded here instead; for example, user type 5 with
                // passed ids {5, 8} gives two checked labels, and the contains check keeps 5 from
                // being added twice.
                if (userCarTypeId == carType.getCarTypeId()
                        || containsCarTypeId(relatedCarTypeIds, carType.getCarTypeId())) {
                    carTypeButton.setChecked(true);
                    if (!selectedCarTypes.contains(carType)) {
                        selectedCarTypes.add(carType);
                    }
                }

                carTypeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The CarType comes from the tag set at 91, so one listener body works for
                        // every label.
                        CarType carType1 = (CarType) buttonView.getTag(R.id.tag_position);
                        if (isChecked) {
                            // re-checking the user's own car type: it is still selected
                            if (selectedCarTypes.contains(carType1)) {
                                return;
                            }
                            // With A, B and C already selected, checking D shows the prompt and
                            // unchecks D; that re-fires this listener with isChecked false, and
                            // remove(D) finds nothing to remove.
                            if (selectedCarTypes.size() >= 3) {
                                MessageToast.showMessage(ChooseRelatedCarTypeActivity.this,
                                        getString(R.string.choose_related_car_type_prompt));
                                buttonView.setChecked(false);
                            } else {
                                selectedCarTypes.add(carType1);
                            }
                        } else {
                            // Unchecking the user's own type is undone; setChecked(true) re-fires
                            // the listener, which returns at the contains check, so the list is
                            // not changed.
                            if (userCarTypeId == carType1.getCarTypeId()) {
                                buttonView.setChecked(true);
                                MessageToast.showMessage(ChooseRelatedCarTypeActivity.this,
                                        getString(R.string.choose_related_car_type_user_car_type_prompt));
                            } else {
                                selectedCarTypes.remove(carType1);
                            }
                        }
                    }
                });
                flowLayout.addView(carTypeButton);
            }
        }
    }

    /**
     * Linear scan that stops at the first equal id; a null array yields false.
     */
    private boolean containsCarTypeId(long[] relatedCarTypeIds, long carTypeId) {
        boolean exist = false;
        if (relatedCarTypeIds != null) {
            for (long l : relatedCarTypeIds) {
                if (l == carTypeId) {
                    exist = true;
                    break;
                }
            }
        }

        return exist;
    }

    /**
     * Builds two parallel outputs from selectedCarTypes: the ids as a long[] under
     * "INTENT_EXTRA_COMMON", and the full names joined by "、" under "INTENT_EXTRA_FROM" (types "A"
     * and "B" give "A、B"). An empty selection still returns RESULT_OK, with an empty array and an
     * empty string.
     */
    private void submitSelection() {
        long[] result = new long[selectedCarTypes.size()];
        for (int i = 0; i < selectedCarTypes.size(); i++) {
            result[i] = selectedCarTypes.get(i).getCarTypeId();
        }

        Intent intent = new Intent();
        intent.putExtra("INTENT_EXTRA_COMMON", result);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedCarTypes.size(); i++) {
            if (i > 0) {
                sb.append("、");
            }
            sb.append(selectedCarTypes.get(i).getFullName());
        }
        intent.putExtra("INTENT_EXTRA_FROM", sb.toString());

        setResult(RESULT_OK, intent);
        finish();
    }

}

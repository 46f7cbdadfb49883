/*
 * Binds the car owner authentication screen's views to the activity's fields and connects their
 * events to its handler methods. It uses ButterKnife's Finder to look up each view by id in
 * source. Every lookup goes through findRequiredView, so a missing id stops binding with an error
 * that names the field or method needing that view. Edits to the form fields and to the
 * picker-filled text views all lead to onTextChange, and taps lead to the activity's click
 * handlers. reset later clears the field references again.
 */
package com.calneto.linglingbang.activity.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

/**
 * The bound T lets this class write the activity's package-visible fields and call its non-private
 * handlers directly, so making any of those members private would stop it compiling.
 */
public class CarOwnerAuthenticationActivity$$ViewInjector<T extends com.calneto.linglingbang.activity.user.CarOwnerAuthenticationActivity>
        implements ButterKnife.Injector<T> {
    /**
     * source is the object searched for views and target receives them. The local view is reused
     * for each lookup that needs both a field and a listener, so each block must finish with it
     * before the next lookup replaces it.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string goes into the error raised when the id is absent, which is why it
        // names both the field and the handler that depend on this view.
        view = finder.findRequiredView(source, R.id.et_car_owner_name, "field 'mEtCarOwnerName' and method 'onTextChange'");
        // castView converts the found View to the field's declared type and reports a type
        // mismatch using the shorter description.
        target.mEtCarOwnerName = finder.castView(view, R.id.et_car_owner_name, "field 'mEtCarOwnerName'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            // Only this callback forwards, and it ignores the change details: the activity
            // revalidates the whole form on each keystroke.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChange();
            }

            // Left empty because the handler is bound only to the during-change callback.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        view = finder.findRequiredView(source, R.id.et_input_license, "field 'mEtInputLicense' and method 'onTextChange'");
        target.mEtInputLicense = finder.castView(view, R.id.et_input_license, "field 'mEtInputLicense'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChange();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        view = finder.findRequiredView(source, R.id.bt_submit, "field 'mBtSubmit' and method 'subOnclick'");
        target.mBtSubmit = finder.castView(view, R.id.bt_submit, "field 'mBtSubmit'");
        // DebouncingOnClickListener filters rapid repeat taps before doClick, which helps keep a
        // quick double tap from calling subOnclick twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.subOnclick();
                    }
                });
        // The referrer mobile field gets no listener. It is optional and read only at submit time,
        // so typing in it does not change the submit button's state.
        target.mEtReferrerMobile = finder.castView(finder.findRequiredView(source, R.id.et_referrer_mobile, "field 'mEtReferrerMobile'"), R.id.et_referrer_mobile, "field 'mEtReferrerMobile'");
        // This text view is tapped to open the car type picker and is also watched. The picker
        // fills it through setText, which fires the watcher and revalidates the form.
        view = finder.findRequiredView(source, R.id.tv_choose_car_type_input, "field 'mTvChooseCarType', method 'chooseCarType', and method 'onTextChange'");
        target.mTvChooseCarType = finder.castView(view, R.id.tv_choose_car_type_input, "field 'mTvChooseCarType'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.chooseCarType();
                    }
                });
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChange();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // The car model view has the same pairing: the style picker sets its text, and clearing it
        // after a car type change also triggers revalidation.
        view = finder.findRequiredView(source, R.id.tv_choose_car_model_input, "field 'mTvChooseCarModelInput', method 'carStyleOnclick', and method 'onTextChange'");
        target.mTvChooseCarModelInput = finder.castView(view, R.id.tv_choose_car_model_input, "field 'mTvChooseCarModelInput'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.carStyleOnclick();
                    }
                });
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChange();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // The province view has a click listener but no text watcher, so picking a province does
        // not rerun validation by itself.
        view = finder.findRequiredView(source, R.id.tv_license_number_province, "field 'mTvLicenseNumberProvince' and method 'provinceOnclick'");
        target.mTvLicenseNumberProvince = finder.castView(view, R.id.tv_license_number_province, "field 'mTvLicenseNumberProvince'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.provinceOnclick();
                    }
                });
        // The date picker fills this view with setText, so watching it lets a chosen purchase date
        // enable submit.
        view = finder.findRequiredView(source, R.id.tv_car_buy_time, "field 'mTvCarBuyTime', method 'buyCarTimeOnclick', and method 'onTextChange'");
        target.mTvCarBuyTime = finder.castView(view, R.id.tv_car_buy_time, "field 'mTvCarBuyTime'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.buyCarTimeOnclick();
                    }
                });
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChange();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // The full and the seven-character VIN fields are both watched, although the car category
        // makes only one of them visible and checked at a time.
        view = finder.findRequiredView(source, R.id.et_vin_code, "field 'mEtVinCode' and method 'onTextChange'");
        target.mEtVinCode = finder.castView(view, R.id.et_vin_code, "field 'mEtVinCode'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChange();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        view = finder.findRequiredView(source, R.id.et_vin_code_7, "field 'mEtVinCode7' and method 'onTextChange'");
        target.mEtVinCode7 = finder.castView(view, R.id.et_vin_code_7, "field 'mEtVinCode7'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChange();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        view = finder.findRequiredView(source, R.id.et_car_id, "field 'mEtCarId' and method 'onTextChange'");
        target.mEtCarId = finder.castView(view, R.id.et_car_id, "field 'mEtCarId'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChange();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // These row containers and divider views get no listeners; the activity shows or hides
        // them as a group when the car category changes.
        target.mRlCarId = finder.castView(finder.findRequiredView(source, R.id.rl_car_id, "field 'mRlCarId'"), R.id.rl_car_id, "field 'mRlCarId'");
        target.mRlBuyCarTime = finder.castView(finder.findRequiredView(source, R.id.rl_buy_car_time, "field 'mRlBuyCarTime'"), R.id.rl_buy_car_time, "field 'mRlBuyCarTime'");
        target.mRlVinCode = finder.castView(finder.findRequiredView(source, R.id.rl_vin_code, "field 'mRlVinCode'"), R.id.rl_vin_code, "field 'mRlVinCode'");
        target.mRlVinCode7 = finder.castView(finder.findRequiredView(source, R.id.rl_vin_code_7, "field 'mRlVinCode7'"), R.id.rl_vin_code_7, "field 'mRlVinCode7'");
        // Dividers are plain View fields, so the found view is assigned without castView.
        target.line_5 = finder.findRequiredView(source, R.id.line_5, "field 'line_5'");
        target.line_7 = finder.findRequiredView(source, R.id.line_7, "field 'line_7'");
        target.line_8 = finder.findRequiredView(source, R.id.line_8, "field 'line_8'");
        target.line_9 = finder.findRequiredView(source, R.id.line_9, "field 'line_9'");
        target.mImgCamera = finder.castView(finder.findRequiredView(source, R.id.img_camera, "field 'mImgCamera'"), R.id.img_camera, "field 'mImgCamera'");
        target.mTvCamera = finder.castView(finder.findRequiredView(source, R.id.tv_camera, "field 'mTvCamera'"), R.id.tv_camera, "field 'mTvCamera'");
        // The camera row and both certificate buttons share onCameraClick, and the activity
        // switches on the clicked view's id.
        view = finder.findRequiredView(source, R.id.ll_btn_camera, "field 'mLlBtnCamera' and method 'onCameraClick'");
        target.mLlBtnCamera = finder.castView(view, R.id.ll_btn_camera, "field 'mLlBtnCamera'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // p0 is the tapped view, and passing it is what lets one handler tell the
                        // three sources apart.
                        target.onCameraClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rb_identity_card, "field 'mRbIdentityCard' and method 'onCameraClick'");
        target.mRbIdentityCard = finder.castView(view, R.id.rb_identity_card, "field 'mRbIdentityCard'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onCameraClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rb_officers_card, "field 'mRbOfficersCard' and method 'onCameraClick'");
        target.mRbOfficersCard = finder.castView(view, R.id.rb_officers_card, "field 'mRbOfficersCard'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onCameraClick(p0);
                    }
                });
        // This view is bound for its click only, and no activity field holds it.
        view = finder.findRequiredView(source, R.id.tv_apply_authentication, "method 'applyAuthenticationOnclick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.applyAuthenticationOnclick();
                    }
                });
        // Each arrow icon repeats the handler of the text view beside it, so tapping either the
        // text or its arrow opens the same picker.
        view = finder.findRequiredView(source, R.id.iv_choose_car_type, "method 'chooseCarType'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.chooseCarType();
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_choose_car_model, "method 'carStyleOnclick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.carStyleOnclick();
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_arrow, "method 'provinceOnclick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.provinceOnclick();
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_car_buy_time_arrow, "method 'buyCarTimeOnclick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.buyCarTimeOnclick();
                    }
                });
    }

    /**
     * Nulls each field that inject assigned, so the activity keeps no view references afterwards.
     * The listeners attached in inject are not removed here and still reach target through the
     * views.
     */
    @Override
    public void reset(T target) {
        target.mEtCarOwnerName = null;
        target.mEtInputLicense = null;
        target.mBtSubmit = null;
        target.mEtReferrerMobile = null;
        target.mTvChooseCarType = null;
        target.mTvChooseCarModelInput = null;
        target.mTvLicenseNumberProvince = null;
        target.mTvCarBuyTime = null;
        target.mEtVinCode = null;
        target.mEtVinCode7 = null;
        target.mEtCarId = null;
        target.mRlCarId = null;
        target.mRlBuyCarTime = null;
        target.mRlVinCode = null;
        target.mRlVinCode7 = null;
        target.line_5 = null;
        target.line_7 = null;
        target.line_8 = null;
        target.line_9 = null;
        target.mImgCamera = null;
        target.mTvCamera = null;
        target.mLlBtnCamera = null;
        target.mRbIdentityCard = null;
        target.mRbOfficersCard = null;
    }
}

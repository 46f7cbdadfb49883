/*
 * Collects the tags for a car-buying experience post: purpose, satisfaction and improvement
 * labels, plus other car models the buyer considered, each shown as a checkable button in its own
 * flow layout below read-only car details. initialize reads the launch extra, and loadCarInfo
 * branches on post type: a new post parses the car from a JSON string and restores a stored draft
 * or asks the server for initial labels, while an edit takes car, labels and cars from the passed
 * PostCard. The button listeners change the shared selection lists and counters, then call
 * saveLabelDraft, which writes the draft as JSON only for new posts. The next-step button checks
 * the selections, packs them into a new PostCard and opens the image-and-text post screen, while
 * leaving the page goes through exitPage, which may discard the draft.
 */
package com.calneto.linglingbang.activity.community;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.app.util.AnchorInfoSubmitter;
import com.calneto.linglingbang.app.util.ExecutorManager;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PreferenceUtils;
import com.calneto.linglingbang.app.widget.FlowLayout;
import com.calneto.linglingbang.app.widget.dialog.CustomInputDialog;
import com.calneto.linglingbang.app.widget.dialog.OtherCarBrandDialog;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.app.widget.item.CommonItem;
import com.calneto.linglingbang.app.widget.textview.PressEffectiveButton;
import com.calneto.linglingbang.app.widget.textview.PressEffectiveCompoundButton;
import com.calneto.linglingbang.database.DatabaseManager;
import com.calneto.linglingbang.greendao.PostCardItemDao;
import com.calneto.linglingbang.model.postcard.ExperiencePostCar;
import com.calneto.linglingbang.model.postcard.ExperiencePostCarType;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.postcard.PostLabel;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName CarBuyingExperienceFillInfoActivity
 * @Description 购车经历中间填写标签的界面
 */
public class CarBuyingExperienceFillInfoActivity extends BaseActivity {
    /**
     * Limits checked by the listeners: the custom-label button hides at 5 custom satisfaction
     * labels, the add-car icon hides at 10 considered cars, and a fourth purpose or improvement
     * check is undone.
     */
    public static final int MAX_USER_DEFINED_COUNT = 5;
    public static final int MAX_CONSIDER_CAR_COUNT = 10;
    public static final int MAX_PURPOSE_COUNT = 3;
    public static final int MAX_IMPROVEMENT_COUNT = 3;

    /**
     * Preference key for the draft JSON: read in loadLabelDraft, written by saveLabelDraft and
     * removed when the user discards the draft on exit.
     */
    public static final String DRAFT_KEY = "labelDraft";

    /**
     * The injected view fields are set by the view injector after setContentView and set back to
     * null by its reset.
     */
    @InjectView(R.id.item_car_buying_type)
    CommonItem mItemCarBuyingType;
    @InjectView(R.id.item_car_buying_date)
    CommonItem mItemCarBuyingDate;
    @InjectView(R.id.item_car_buying_place)
    CommonItem mItemCarBuyingPlace;
    @InjectView(R.id.item_car_buying_dealer)
    CommonItem mItemCarBuyingDealer;
    @InjectView(R.id.fl_car_buying_purpose)
    FlowLayout mFlCarBuyingPurpose;
    @InjectView(R.id.fl_car_buying_satisfaction)
    FlowLayout mFlCarBuyingSatisfaction;
    @InjectView(R.id.fl_car_buying_improvement)
    FlowLayout mFlCarBuyingImprovement;
    @InjectView(R.id.fl_car_buying_consider_other_cars)
    FlowLayout mFlCarBuyingConsiderOtherCars;
    @InjectView(R.id.btn_car_buying_user_defined)
    PressEffectiveButton mBtnUserDefined;
    @InjectView(R.id.iv_car_buying_add_cars)
    ImageView mIvAddConsiderCars;

    // 车辆唯一Id
    private String vinCode;

    // 已自定义的标签个数
    private int userDefinedCount;

    // 已添加的关注车型个数
    private int considerCarCount;

    /**
     * Currently checked labels per group; these same lists go into the outgoing card's label map,
     * and they drive the next-step checks and hasUnsavedContent.
     */
    private List<PostLabel> selectedPurposes;
    private List<PostLabel> selectedSatisfactions;
    private List<PostLabel> selectedImprovements;
    /**
     * Considered car models on screen; the draft's attentionCarTypes points at this same list, so
     * additions and removals reach the next saved draft with no copying.
     */
    private List<ExperiencePostCarType> attentionCarTypes;

    /**
     * Card passed in when editing; it supplies car info, labels, cars, image-text content and post
     * id.
     */
    private PostCard postCard;
    /**
     * Chooses the title, the data source, whether drafts are saved and which exit dialog text is
     * used.
     */
    private int postType;
    /**
     * Saved only for new posts and null in edit mode; it holds the same label objects that are
     * rendered, so a changed isSelected flag or label name is in the next saved JSON.
     */
    private FillInfoDraft draft;

    private IntentExtra intentExtra;
    private Gson gson;
    private PostCardItemDao postCardItemDao;

    //==============================================================================================
    // 基本框架
    //==============================================================================================

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_car_buying_experience_fill_info);
    }

    @Override
    protected void initialize() {
        // Without the extra the page cannot tell what to load, so it stops before any list or DAO
        // is set up.
        intentExtra = (IntentExtra) getIntentExtra(null);
        if (intentExtra == null) {
            onIntentExtraError();
            return;
        }

        postType = intentExtra.getPostType();
        if (postType == PostCard.PostType.CAR_BUYING_EXPERIENCE) {
            // 购车经历
            setMiddleTitle(getString(R.string.title_post_type_car_buying_experience));
        } else if (postType == PostCard.PostType.EDIT_CAR_BUYING_POST_CARD) {
            // 编辑购车经历
            setMiddleTitle(getString(R.string.title_post_type_edit_car_buying));
        }

        postCard = intentExtra.getPostCard();

        // The lists must exist before loadCarInfo, because rendering adds preselected labels and
        // loaded cars to them.
        selectedPurposes = new ArrayList<>();
        selectedSatisfactions = new ArrayList<>();
        selectedImprovements = new ArrayList<>();
        attentionCarTypes = new ArrayList<>();

        gson = new Gson();
        postCardItemDao = DatabaseManager.getInstance().getDaoSession().getPostCardItemDao();

        loadCarInfo();

        // The toolbar back arrow uses the same exit confirmation as the system back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage();
            }
        });
    }

    //==============================================================================================
    // 渲染页面
    //==============================================================================================

    private void loadCarInfo() {
        // Starts as an empty object, so a JSON parse failure still leaves a car for fillCarInfo to
        // show.
        ExperiencePostCar postCar = new ExperiencePostCar();

        if (postType == PostCard.PostType.CAR_BUYING_EXPERIENCE) {
            // 购车经历，车辆信息由上一个界面传递过来
            String stringRes = intentExtra.getStringRes();
            try {
                postCar = gson.fromJson(stringRes, ExperiencePostCar.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            // New posts take car details from the caller but labels and cars from the stored draft
            // or the server.
            loadLabelDraft();
        } else if (postType == PostCard.PostType.EDIT_CAR_BUYING_POST_CARD && postCard != null) {
            // 编辑购车经历，车辆信息、标签和关注车型已由上一个界面传递了过来
            postCar = postCard.getPostCarVo();

            // In edit mode draft stays null, so none of the later label changes are written to
            // preferences.
            fillLabelsFromCard(postCard);
            renderAttentionCars(postCard.getAttentionCarTypeList());
        }

        fillCarInfo(postCar);
    }

    private void loadLabelDraft() {
        // Reads the stored draft JSON, or an empty string when none has been saved.
        String json = PreferenceUtils.getString(this, DRAFT_KEY, "");

        try {
            draft = gson.fromJson(json, FillInfoDraft.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();

            // A draft that cannot be parsed falls back to the server's initial labels, as a
            // missing draft does.
            fetchInitialPostCard();

            return;
        }

        // Any null label group counts as no draft; a null car list is fine, as renderAttentionCars
        // then adds nothing.
        if (draft == null || draft.getPurposeLabels() == null || draft.getSatisfactionLabels() == null || draft.getImprovementLabels() == null) {
            fetchInitialPostCard();
        } else {
            renderLabels(draft.getPurposeLabels(), draft.getSatisfactionLabels(), draft.getImprovementLabels());
            renderAttentionCars(draft.getAttentionCarTypes());
        }
    }

    /**
     * Requests the default label sets from the server. On success fillLabelsFromCard renders them
     * and, for new posts, builds a fresh draft from them; a failure is left to the base
     * subscriber, so no labels are shown.
     */
    private void fetchInitialPostCard() {
        L00bangRequestManager2.getServiceInstance().initBuyCarPost()
                .compose(L00bangRequestManager2.<PostCard>setSchedulers())
                .subscribe(new ProgressSubscriber<PostCard>(this) {
                    @Override
                    public void onSuccess(PostCard card) {
                        super.onSuccess(card);

                        fillLabelsFromCard(card);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });
    }

    private void fillCarInfo(ExperiencePostCar postCar) {
        if (postCar == null) {
            return;
        }

        mItemCarBuyingType.getTvRight().setText(postCar.getCarTypeName());
        // The purchase date is shown in the year-month-day pattern.
        mItemCarBuyingDate.getTvRight().setText(DateFormat.format("yyyy-MM-dd", postCar.getPurchaseDate()));
        mItemCarBuyingPlace.getTvRight().setText(postCar.getCityName());
        mItemCarBuyingDealer.getTvRight().setText(postCar.getShopName());

        // Kept so the next-step handler can put it on the outgoing card.
        vinCode = postCar.getVinCode();
    }

    private void fillLabelsFromCard(PostCard card) {
        if (card == null) {
            return;
        }

        // The label map is keyed by label group: 3 holds purposes, 4 satisfactions and 5
        // improvements, the same keys the next-step handler uses for the outgoing card.
        Map<Integer, List<PostLabel>> map = card.getLabelMap();

        if (map == null) {
            return;
        }

        List<PostLabel> purposes = map.get(3);
        List<PostLabel> satisfactions = map.get(4);
        List<PostLabel> improvements = map.get(5);

        // The draft wraps the server's lists directly and shares attentionCarTypes, so later
        // changes to them are saved without copying.
        if (postType == PostCard.PostType.CAR_BUYING_EXPERIENCE) {
            draft = new FillInfoDraft();
            draft.setPurposeLabels(purposes);
            draft.setSatisfactionLabels(satisfactions);
            draft.setImprovementLabels(improvements);
            draft.setAttentionCarTypes(attentionCarTypes);
        }

        renderLabels(purposes, satisfactions, improvements);
    }

    /**
     * Inflates one checkable button per label into the matching flow layout. A label whose
     * isSelected is 1 is checked and added to its selection list before the listener is attached,
     * so this first check does not run the cap logic or save the draft. Null lists are skipped.
     */
    private void renderLabels(List<PostLabel> purposes, List<PostLabel> satisfactions, List<PostLabel> improvements) {
        LayoutInflater inflater = LayoutInflater.from(this);

        if (purposes != null) {
            for (final PostLabel label : purposes) {
                // 购车用途
                PressEffectiveCompoundButton button = (PressEffectiveCompoundButton) inflater.inflate(R.layout.item_car_buying_label, mFlCarBuyingPurpose, false);
                button.setText(label.getLabelName());

                if (label.getIsSelected() != null && label.getIsSelected() == 1) {
                    // 标签是否为选中状态由数据告知
                    selectedPurposes.add(label);
                    button.setChecked(true);
                }

                button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            // With 3 purposes selected, a fourth check goes to the else branch:
                            // setChecked(false) re-enters this listener unchecked, removes
                            // nothing, sets the flag to 0 and saves, and then the outer call shows
                            // the toast and saves again.
                            if (selectedPurposes.size() < MAX_PURPOSE_COUNT) {
                                selectedPurposes.add(label);
                                label.setIsSelected(1);
                            } else {
                                compoundButton.setChecked(false);
                                MessageToast.showMessageRes(CarBuyingExperienceFillInfoActivity.this, R.string.car_buying_experience_max_purpose_toast);
                            }
                        } else {
                            selectedPurposes.remove(label);
                            // The flag is cleared on the label object itself so the draft, which
                            // holds these objects, records it as unchecked.
                            label.setIsSelected(0);
                        }

                        saveLabelDraft();
                    }
                });

                mFlCarBuyingPurpose.addView(button);
            }
        }

        if (satisfactions != null) {
            for (final PostLabel label : satisfactions) {
                // 满意度评价
                final PressEffectiveCompoundButton button = (PressEffectiveCompoundButton) inflater.inflate(R.layout.item_car_buying_label, mFlCarBuyingSatisfaction, false);
                button.setText(label.getLabelName());

                if (label.getIsSelected() != null && label.getIsSelected() == 1) {
                    // 标签是否为选中状态由数据告知
                    selectedSatisfactions.add(label);
                    button.setChecked(true);
                }

                // A null isOfficial counts as official; only an explicit 0 marks a user-defined
                // label, which gets the edit dialog.
                if (label.getIsOfficial() == null || label.getIsOfficial() != 0) {
                    // 如果是官方提供的标签，每个按钮只是单纯改变选中状态
                    button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            // Official satisfaction labels have no cap; any number can be checked.
                            if (isChecked) {
                                selectedSatisfactions.add(label);
                                label.setIsSelected(1);
                            } else {
                                selectedSatisfactions.remove(label);
                                label.setIsSelected(0);
                            }

                            saveLabelDraft();
                        }
                    });
                } else {
                    // 如果是用户自定义的标签，当按钮取消选中状态时，触发编辑对话框
                    userDefinedCount++;

                    // The check is for equality: the button hides when the count reaches exactly
                    // 5, and a sixth loaded label leaves it hidden.
                    if (userDefinedCount == MAX_USER_DEFINED_COUNT) {
                        mBtnUserDefined.setVisibility(View.GONE);
                    }

                    button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(final CompoundButton compoundButton, boolean isChecked) {
                            // A custom label cannot be unchecked: setChecked(true) below re-enters
                            // this listener checked, which returns here, and the tap only opens
                            // the edit dialog.
                            if (isChecked) {
                                return;
                            }

                            compoundButton.setChecked(true);

                            final CustomInputDialog dialog = new CustomInputDialog(CarBuyingExperienceFillInfoActivity.this, getString(R.string.car_buying_experience_user_defined_labels), new CustomInputDialog.OnInputConfirmListener() {
                                @Override
                                public boolean onConfirm(String input) {
                                    // Text shorter than 2 characters shows a toast and returns
                                    // true; an accepted edit renames the button and label, saves
                                    // and returns false.
                                    if (TextUtils.isEmpty(input) || input.length() < 2) {
                                        MessageToast.showMessageRes(CarBuyingExperienceFillInfoActivity.this, R.string.car_buying_experience_input_more_toast);

                                        return true;
                                    } else {
                                        compoundButton.setText(input);
                                        label.setLabelName(input);

                                        saveLabelDraft();

                                        return false;
                                    }
                                }
                            }, new CustomInputDialog.OnInputDeleteListener() {
                                @Override
                                public boolean onDelete(String input) {
                                    // Deleting removes the button, the selection, the draft entry
                                    // and one from the count; going from 5 to 4
                                    // (MAX_USER_DEFINED_COUNT - 1) shows the add button again.
                                    mFlCarBuyingSatisfaction.removeView(compoundButton);

                                    selectedSatisfactions.remove(label);

                                    userDefinedCount--;

                                    if (userDefinedCount == MAX_USER_DEFINED_COUNT - 1) {
                                        mBtnUserDefined.setVisibility(View.VISIBLE);
                                    }

                                    if (draft != null && draft.getSatisfactionLabels() != null) {
                                        draft.getSatisfactionLabels().remove(label);
                                    }

                                    saveLabelDraft();

                                    return false;
                                }
                            });

                            dialog.show();
                            // The current name is put in the dialog after show, so the dialog
                            // opens holding the label's text.
                            dialog.setInitialText(label.getLabelName());
                        }
                    });
                }
                // Inserted before the layout's current last child instead of appended, so that
                // child stays last.
                mFlCarBuyingSatisfaction.addView(button, mFlCarBuyingSatisfaction.getChildCount() - 1);
            }
        }

        if (improvements != null) {
            for (final PostLabel label : improvements) {
                // 改进意见
                PressEffectiveCompoundButton button = (PressEffectiveCompoundButton) inflater.inflate(R.layout.item_car_buying_label, mFlCarBuyingImprovement, false);
                button.setText(label.getLabelName());

                if (label.getIsSelected() != null && label.getIsSelected() == 1) {
                    // 标签是否为选中状态由数据告知
                    selectedImprovements.add(label);
                    button.setChecked(true);
                }

                button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            if (selectedImprovements.size() < MAX_IMPROVEMENT_COUNT) {
                                selectedImprovements.add(label);
                                label.setIsSelected(1);
                            } else {
                                compoundButton.setChecked(false);

                                MessageToast.showMessageRes(CarBuyingExperienceFillInfoActivity.this, R.string.car_buying_experience_max_improvement_toast);
                            }
                        } else {
                            selectedImprovements.remove(label);
                            label.setIsSelected(0);
                        }

                        saveLabelDraft();
                    }
                });

                mFlCarBuyingImprovement.addView(button);
            }
        }
    }

    /**
     * Shows each given car as a checked button and adds it to attentionCarTypes. Tapping a car
     * does not uncheck it but opens the brand and type dialog to edit or delete it. Each added car
     * raises considerCarCount, and the add icon hides at 10.
     */
    private void renderAttentionCars(List<ExperiencePostCarType> carTypes) {
        if (carTypes == null) {
            return;
        }

        // Points the draft at the shared list before the loop fills it, so the draft holds exactly
        // the cars on screen.
        if (draft != null) {
            draft.setAttentionCarTypes(attentionCarTypes);
        }

        for (final ExperiencePostCarType attentionCarType : carTypes) {
            final PressEffectiveCompoundButton brandButton = (PressEffectiveCompoundButton) LayoutInflater.from(this).inflate(R.layout.item_car_buying_label, mFlCarBuyingConsiderOtherCars, false);
            // The label text is brand name and type name joined by two spaces, the same format
            // used when adding or editing a car.
            brandButton.setText(attentionCarType.getAttentionCarBrandName() + "  " + attentionCarType.getAttentionCarTypeName());
            brandButton.setChecked(true);

            mFlCarBuyingConsiderOtherCars.addView(brandButton);

            attentionCarTypes.add(attentionCarType);

            brandButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        return;
                    }

                    compoundButton.setChecked(true);

                    final OtherCarBrandDialog dialog = new OtherCarBrandDialog(CarBuyingExperienceFillInfoActivity.this, getString(R.string.car_buying_experience_consider_car_title), new OtherCarBrandDialog.OnOtherCarConfirmListener() {
                        @Override
                        public int onConfirm(Long brandId, String carBrandName, String carTypeName) {
                            if (TextUtils.isEmpty(carTypeName)) {
                                MessageToast.showMessageRes(CarBuyingExperienceFillInfoActivity.this, R.string.car_buying_experience_input_car_type_toast);

                                // An empty type name shows a toast and returns 2; a valid edit
                                // updates the button text and the car object in place, saves and
                                // returns 0.
                                return 2;
                            } else {
                                String brandName = carBrandName + "  " + carTypeName;
                                brandButton.setText(brandName);

                                attentionCarType.setAttentionCarBrandId(brandId);
                                attentionCarType.setAttentionCarBrandName(carBrandName);
                                attentionCarType.setAttentionCarTypeName(carTypeName);

                                saveLabelDraft();

                                return 0;
                            }
                        }
                    }, new OtherCarBrandDialog.OnOtherCarDeleteListener() {
                        @Override
                        public boolean onDelete() {
                            mFlCarBuyingConsiderOtherCars.removeView(brandButton);

                            // Removing the object from the shared list also removes it from the
                            // draft, so it is gone from the saved JSON.
                            attentionCarTypes.remove(attentionCarType);

                            considerCarCount--;

                            // Going from 10 to 9 shows the add icon again.
                            if (considerCarCount == MAX_CONSIDER_CAR_COUNT - 1) {
                                mIvAddConsiderCars.setVisibility(View.VISIBLE);
                            }

                            saveLabelDraft();

                            return false;
                        }
                    });

                    dialog.show();
                    dialog.fillInitialValues(attentionCarType.getAttentionCarBrandId(), attentionCarType.getAttentionCarBrandName(), attentionCarType.getAttentionCarTypeName());
                }
            });

            // Counted per loaded car; with 10 in the list the icon hides on the tenth, and more
            // than 10 leaves it hidden.
            considerCarCount++;

            if (considerCarCount == MAX_CONSIDER_CAR_COUNT) {
                mIvAddConsiderCars.setVisibility(View.GONE);
            }
        }
    }

    //==============================================================================================
    // 控制逻辑
    //==============================================================================================

    @OnClick({R.id.btn_car_buying_user_defined, R.id.iv_car_buying_add_cars, R.id.btn_car_buying_next_step})
    public void onViewClicked(View view) {
        // Receives clicks from the custom-label button, the add-car icon and the next-step button.
        switch (view.getId()) {
            case R.id.btn_car_buying_user_defined:
                // Reports the fixed code through AnchorInfoSubmitter before the dialog opens.
                AnchorInfoSubmitter.submitAnchorInfo(this, "00000089");

                // 自定义用户满意度标签
                final CustomInputDialog dialog = new CustomInputDialog(this, getString(R.string.car_buying_experience_user_defined_labels), new CustomInputDialog.OnInputConfirmListener() {
                    @Override
                    public boolean onConfirm(String input) {
                        if (TextUtils.isEmpty(input) || input.length() < 2) {
                            MessageToast.showMessageRes(CarBuyingExperienceFillInfoActivity.this, R.string.car_buying_experience_input_more_toast);

                            // Text shorter than 2 characters is rejected with a toast and true;
                            // accepted input returns false at the end.
                            return true;
                        } else {
                            PressEffectiveCompoundButton button = (PressEffectiveCompoundButton) LayoutInflater.from(CarBuyingExperienceFillInfoActivity.this).inflate(R.layout.item_car_buying_label, mFlCarBuyingSatisfaction, false);
                            button.setText(input);
                            button.setChecked(true);

                            // Placed before the layout's last child, matching where loaded custom
                            // labels go.
                            mFlCarBuyingSatisfaction.addView(button, mFlCarBuyingSatisfaction.getChildCount() - 1);

                            // Built like a loaded custom label (group 4, isOfficial 0, selected),
                            // so after a reload from the draft it gets the edit dialog again.
                            final PostLabel label = new PostLabel();
                            label.setIsSelected(1);
                            label.setIsOfficial(0);
                            label.setLabelType(4);
                            label.setLabelName(input);

                            selectedSatisfactions.add(label);

                            // The draft list needs the new label explicitly, because
                            // selectedSatisfactions is a different list from the draft's
                            // satisfaction list. In edit mode draft is null and only the selection
                            // gets it.
                            if (draft != null && draft.getSatisfactionLabels() != null) {
                                draft.getSatisfactionLabels().add(label);
                            }

                            saveLabelDraft();

                            // Same edit and delete behaviour as a custom label loaded in
                            // renderLabels.
                            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(final CompoundButton compoundButton, boolean isChecked) {
                                    if (isChecked) {
                                        return;
                                    }

                                    compoundButton.setChecked(true);

                                    final CustomInputDialog dialog = new CustomInputDialog(CarBuyingExperienceFillInfoActivity.this, getString(R.string.car_buying_experience_user_defined_labels), new CustomInputDialog.OnInputConfirmListener() {
                                        @Override
                                        public boolean onConfirm(String input) {
                                            if (TextUtils.isEmpty(input) || input.length() < 2) {
                                                MessageToast.showMessageRes(CarBuyingExperienceFillInfoActivity.this, R.string.car_buying_experience_input_more_toast);

                                                return true;
                                            } else {
                                                compoundButton.setText(input);
                                                label.setLabelName(input);

                                                saveLabelDraft();

                                                return false;
                                            }
                                        }
                                    }, new CustomInputDialog.OnInputDeleteListener() {
                                        @Override
                                        public boolean onDelete(String input) {
                                            mFlCarBuyingSatisfaction.removeView(compoundButton);

                                            selectedSatisfactions.remove(label);

                                            userDefinedCount--;

                                            if (userDefinedCount == MAX_USER_DEFINED_COUNT - 1) {
                                                mBtnUserDefined.setVisibility(View.VISIBLE);
                                            }

                                            if (draft != null && draft.getSatisfactionLabels() != null) {
                                                draft.getSatisfactionLabels().remove(label);
                                            }

                                            saveLabelDraft();

                                            return false;
                                        }
                                    });

                                    dialog.show();
                                    dialog.setInitialText(label.getLabelName());
                                }
                            });

                            // Example: the fifth custom label brings the count to 5, which hides
                            // the button until one is deleted.
                            userDefinedCount++;

                            if (userDefinedCount == MAX_USER_DEFINED_COUNT) {
                                mBtnUserDefined.setVisibility(View.GONE);
                            }

                            return false;
                        }
                    }
                });

                dialog.show();
                break;
            case R.id.iv_car_buying_add_cars:
                OtherCarBrandDialog dialog1 = new OtherCarBrandDialog(this, getString(R.string.car_buying_experience_consider_car_title), new OtherCarBrandDialog.OnOtherCarConfirmListener() {
                    @Override
                    public int onConfirm(Long carBrandId, String carBrandName, String carTypeName) {
                        // The brand must be chosen first: a missing brand id gives a toast and 1,
                        // an empty type name gives a toast and 2, and a valid pair adds the car
                        // and returns 0.
                        if (carBrandId == null) {
                            MessageToast.showMessageRes(CarBuyingExperienceFillInfoActivity.this, R.string.car_buying_experience_choose_brand_toast);

                            return 1;
                        } else if (TextUtils.isEmpty(carTypeName)) {
                            MessageToast.showMessageRes(CarBuyingExperienceFillInfoActivity.this, R.string.car_buying_experience_input_car_type_toast);

                            return 2;
                        } else {
                            final PressEffectiveCompoundButton brandButton = (PressEffectiveCompoundButton) LayoutInflater.from(CarBuyingExperienceFillInfoActivity.this).inflate(R.layout.item_car_buying_label, mFlCarBuyingConsiderOtherCars, false);
                            brandButton.setText(carBrandName + "  " + carTypeName);
                            brandButton.setChecked(true);

                            mFlCarBuyingConsiderOtherCars.addView(brandButton);

                            final ExperiencePostCarType carType = new ExperiencePostCarType();
                            carType.setAttentionCarBrandId(carBrandId);
                            carType.setAttentionCarBrandName(carBrandName);
                            carType.setAttentionCarTypeName(carTypeName);

                            // Added to the shared list before saving, so the draft written next
                            // includes the new car.
                            attentionCarTypes.add(carType);

                            saveLabelDraft();

                            // Tapping an added car works like tapping a loaded one: it stays
                            // checked and opens the edit or delete dialog.
                            brandButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                    if (isChecked) {
                                        return;
                                    }

                                    compoundButton.setChecked(true);

                                    final OtherCarBrandDialog dialog = new OtherCarBrandDialog(CarBuyingExperienceFillInfoActivity.this, getString(R.string.car_buying_experience_consider_car_title), new OtherCarBrandDialog.OnOtherCarConfirmListener() {
                                        @Override
                                        public int onConfirm(Long brandId, String carBrandName, String carTypeName) {
                                            if (TextUtils.isEmpty(carTypeName)) {
                                                MessageToast.showMessageRes(CarBuyingExperienceFillInfoActivity.this, R.string.car_buying_experience_input_car_type_toast);

                                                return 2;
                                            } else {
                                                String brandName = carBrandName + "  " + carTypeName;
                                                brandButton.setText(brandName);

                                                carType.setAttentionCarBrandId(brandId);
                                                carType.setAttentionCarBrandName(carBrandName);
                                                carType.setAttentionCarTypeName(carTypeName);

                                                saveLabelDraft();

                                                return 0;
                                            }
                                        }
                                    }, new OtherCarBrandDialog.OnOtherCarDeleteListener() {
                                        @Override
                                        public boolean onDelete() {
                                            mFlCarBuyingConsiderOtherCars.removeView(brandButton);

                                            attentionCarTypes.remove(carType);

                                            considerCarCount--;

                                            if (considerCarCount == MAX_CONSIDER_CAR_COUNT - 1) {
                                                mIvAddConsiderCars.setVisibility(View.VISIBLE);
                                            }

                                            saveLabelDraft();

                                            return false;
                                        }
                                    });

                                    dialog.show();
                                    dialog.fillInitialValues(carType.getAttentionCarBrandId(), carType.getAttentionCarBrandName(), carType.getAttentionCarTypeName());
                                }
                            });

                            // Counted after the button is wired; reaching 10 hides the add icon.
                            considerCarCount++;

                            if (considerCarCount == MAX_CONSIDER_CAR_COUNT) {
                                mIvAddConsiderCars.setVisibility(View.GONE);
                            }

                            return 0;
                        }
                    }
                });

                dialog1.show();
                break;
            case R.id.btn_car_buying_next_step:
                // Groups are checked in order, and only the first empty one gets a toast:
                // purposes, then satisfactions, then considered cars. Improvements may be empty.
                if (selectedPurposes.size() == 0) {
                    MessageToast.showMessageRes(this, R.string.car_buying_at_least_one_purpose_toast);
                } else if (selectedSatisfactions.size() == 0) {
                    MessageToast.showMessageRes(this, R.string.car_buying_at_least_one_satisfaction_toast);
                } else if (attentionCarTypes.size() == 0) {
                    MessageToast.showMessageRes(this, R.string.car_buying_at_least_one_consider_car_toast);
                } else {
                    PostCard card = new PostCard();
                    card.setVinCode(vinCode);

                    // The map and car list hold the live selection lists, not copies, keyed 3, 4
                    // and 5 as in fillLabelsFromCard.
                    Map<Integer, List<PostLabel>> map = new HashMap<>();
                    map.put(3, selectedPurposes);
                    map.put(4, selectedSatisfactions);
                    map.put(5, selectedImprovements);
                    card.setLabelMap(map);

                    card.setAttentionCarTypeList(attentionCarTypes);

                    // An edit keeps the original image-text content and post id, so the next
                    // screen works on the existing post.
                    if (postType == PostCard.PostType.EDIT_CAR_BUYING_POST_CARD && postCard != null) {
                        card.setImgTexts(postCard.getImgTexts());
                        card.setPostId(postCard.getPostId());
                    }

                    CommunityDoPostImageTextActivity.launch(this, postType, card);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * Writes only for new posts. If draft is still null, for example while the server request is
     * pending, Gson writes the text null, which loadLabelDraft later reads as no draft.
     */
    private void saveLabelDraft() {
        if (postType == PostCard.PostType.CAR_BUYING_EXPERIENCE) {
            PreferenceUtils.put(this, DRAFT_KEY, gson.toJson(draft));
        }
    }

    /**
     * Shows a confirmation before leaving; the dialog text depends on post type.
     */
    public void exitPage() {
        String content = "";
        String yes = "";
        String no = "";

        if (postType == PostCard.PostType.EDIT_CAR_BUYING_POST_CARD) {
            content = getString(R.string.community_do_post_dialog_exit_confirm);
            yes = getString(R.string.community_do_post_dialog_exit_yes_exit);
            no = getString(R.string.community_do_post_dialog_exit_no_continue);
        }

        if (postType == PostCard.PostType.CAR_BUYING_EXPERIENCE) {
            // A new post with nothing selected and no considered cars closes at once with no
            // dialog.
            if (!hasUnsavedContent()) {
                finish();
                return;
            }

            content = getString(R.string.community_do_post_dialog_save_confirm);
            yes = getString(R.string.community_do_post_dialog_save_yes);
            no = getString(R.string.community_do_post_dialog_save_no_exit);
        }

        // The first listener always finishes. The second removes the stored draft and the saved
        // post items for a new post and then finishes, but only closes the dialog in edit mode.
        MessageDialog dialog = new MessageDialog(this, content, yes, no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (postType == PostCard.PostType.CAR_BUYING_EXPERIENCE) {
                    PreferenceUtils.remove(CarBuyingExperienceFillInfoActivity.this, DRAFT_KEY);
                    clearDraftInBackground();

                    finish();
                } else {
                    dialogInterface.dismiss();
                }
            }
        });

        dialog.show();
    }

    private void clearDraftInBackground() {
        ExecutorManager.execute2(new Runnable() {
            @Override
            public void run() {
                // Deletes in one transaction all PostCardItem rows whose type property equals 4,
                // off the main thread.
                postCardItemDao.deleteInTx(postCardItemDao.queryBuilder().where(PostCardItemDao.Properties.type.eq(4)).list());
            }
        }, false, true);
    }

    /**
     * Labels preselected from a draft or the server count too, so a restored draft with checked
     * labels brings up the save dialog.
     */
    private boolean hasUnsavedContent() {
        return selectedPurposes.size() > 0 || selectedSatisfactions.size() > 0 || selectedImprovements.size() > 0 || attentionCarTypes.size() > 0;
    }

    //==============================================================================================
    // 打开Activity
    //==============================================================================================

    public static void start(Context context, int postType, String stringRes) {
        // Starts a new post; stringRes is the JSON of the ExperiencePostCar that loadCarInfo
        // parses.
        ActivityLauncher.startActivityWithExtra(context, CarBuyingExperienceFillInfoActivity.class, new IntentExtra(postType, stringRes));
    }

    /**
     * Starts an edit of an existing post card.
     */
    public static void start(Context context, int postType, PostCard postCard) {
        ActivityLauncher.startActivityWithExtra(context, CarBuyingExperienceFillInfoActivity.class, new IntentExtra(postType, postCard));
    }

    /**
     * Shape of the draft stored as JSON under DRAFT_KEY; its lists are set to the objects the page
     * is rendering rather than to copies.
     */
    private class FillInfoDraft {

        /**
         * 购车目的标签
         */
        private List<PostLabel> purposeLabels;

        /**
         * 购车满意度评价标签
         */
        private List<PostLabel> satisfactionLabels;

        /**
         * 改进意见标签
         */
        private List<PostLabel> improvementLabels;

        /**
         * 过去想买的车
         */
        private List<ExperiencePostCarType> attentionCarTypes;

        public List<PostLabel> getPurposeLabels() {
            return purposeLabels;
        }

        public void setPurposeLabels(List<PostLabel> purposeLabels) {
            this.purposeLabels = purposeLabels;
        }

        public List<PostLabel> getSatisfactionLabels() {
            return satisfactionLabels;
        }

        public void setSatisfactionLabels(List<PostLabel> satisfactionLabels) {
            this.satisfactionLabels = satisfactionLabels;
        }

        public List<PostLabel> getImprovementLabels() {
            return improvementLabels;
        }

        public void setImprovementLabels(List<PostLabel> improvementLabels) {
            this.improvementLabels = improvementLabels;
        }

        public List<ExperiencePostCarType> getAttentionCarTypes() {
            return attentionCarTypes;
        }

        public void setAttentionCarTypes(List<ExperiencePostCarType> attentionCarTypes) {
            this.attentionCarTypes = attentionCarTypes;
        }
    }

    /**
     * Launch argument passed through ActivityLauncher; each constructor sets the post type and
     * either the car JSON string or the post card, leaving the other null.
     */
    private static class IntentExtra implements Serializable {
        private int mPostType;
        private String mStringRes;
        private PostCard mPostCard;

        public IntentExtra(int type, String res) {
            mPostType = type;
            mStringRes = res;
        }

        public IntentExtra(int type, PostCard card) {
            mPostType = type;
            mPostCard = card;
        }

        public int getPostType() {
            return mPostType;
        }

        public void setPostType(int postType) {
            mPostType = postType;
        }

        public String getStringRes() {
            return mStringRes;
        }

        public void setStringRes(String stringRes) {
            mStringRes = stringRes;
        }

        public PostCard getPostCard() {
            return mPostCard;
        }

        public void setPostCard(PostCard postCard) {
            mPostCard = postCard;
        }
    }
}

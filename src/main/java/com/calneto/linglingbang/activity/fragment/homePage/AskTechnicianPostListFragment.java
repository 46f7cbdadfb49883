/*
 * Supplies the paged post list for the technician tab of the Q&A channel, with an optional
 * car-type and question-type filter. onAttach reads sort_type from the arguments, and that one
 * value picks both the layout and the query. When sort_type is 1, hot issues are listed in the
 * parent layout. In any other case the filter layout is used and each request passes the ids held
 * by the inner SearchTypeFilter. Picking a type in a dialog, or resetting, updates the labels and
 * the reset button, scrolls to the top and reloads the list.
 */
package com.calneto.linglingbang.activity.fragment.homePage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.community.post.QuestionTypeDialog;
import com.calneto.linglingbang.app.widget.dialog.CarTypeDialog;
import com.calneto.linglingbang.model.CarType;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.postcard.QuestionType;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;

import java.util.List;

import rx.Observable;

/**
 * Description:
 * <p>
 * 问答频道-技师列表
 */
public class AskTechnicianPostListFragment extends QuestionPostListFragment {

    /**
     * Created in initViews and read by getListDataFormNet on every page request, so its ids apply
     * to every page loaded after a pick.
     */
    private SearchTypeFilter searchFilter;
    /**
     * The filter views are optional because getLayoutRes may choose the parent's layout, in which
     * they can be absent.
     */
    @InjectView(R.id.tv_search_type_car_type)
    @Optional
    TextView mTvCarType;

    @InjectView(R.id.tv_search_type_question_type)
    @Optional
    TextView mTvQuestionType;

    @InjectView(R.id.tv_search_type_reset)
    @Optional
    TextView mTvSearchReset;

    /**
     * Keeps its default of 0 when there are no arguments, which selects the filter layout and the
     * filtered query.
     */
    private int sortType;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reading the arguments here sets sortType before the fragment builds its view, so
        // getLayoutRes already sees it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            sortType = bundle.getInt("sort_type");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        searchFilter = new SearchTypeFilter();
    }

    @Override
    protected int getLayoutRes() {
        return sortType == 1 ? super.getLayoutRes() : R.layout.fragment_ask_technician_post_list;
    }

    @Override
    public Observable<BaseResponse<List<PostCard>>> getListDataFormNet(L00bangService2 service,
                                                                       int
                                                                               mNextRequestPage,
                                                                       int pagerSize) {
        // The filter ids are passed as nullable Longs, so a null id sends no filter for that
        // field. For example, picking a car type with id 5 and no question type sends 5 and null.
        return sortType == 1 ? service.getHotIssue("tech", mNextRequestPage, pagerSize) :
                service.getQAPost("tech", searchFilter.getCarTypeId(), searchFilter
                        .getQuestionTypeId(), mNextRequestPage, pagerSize);
    }

    @OnClick(R.id.ll_search_type_car_type)
    @Optional
    void onClickSearchTypeCarType() {
        // The null check ignores clicks that arrive before initViews has created the filter.
        if (searchFilter != null) {
            searchFilter.showCarTypeDialog();
        }
    }

    @OnClick(R.id.ll_search_type_question_type)
    @Optional
    void onClickSearchTypeQuestionType() {
        if (searchFilter != null) {
            searchFilter.showQuestionTypeDialog();
        }
    }


    @OnClick(R.id.tv_search_type_reset)
    @Optional
    void onClickSearchTypeReset() {
        if (searchFilter != null) {
            searchFilter.reset();
        }
    }

    /**
     * Holds the current filter ids and the lazily built pickers, and keeps the three labels in
     * step with those ids.
     */
    class SearchTypeFilter {
        private Long carTypeId;
        private Long questionTypeId;

        private CarTypeDialog.CarTypeDialogLauncher carTypeDialog;
        private QuestionTypeDialog.QuestionTypePicker questionTypeDialog;

        /**
         * The launcher is built on first use and reused after that, and its callback routes the
         * chosen car type into setCarType.
         */
        private void showCarTypeDialog() {
            if (carTypeDialog == null) {
                carTypeDialog = new CarTypeDialog.CarTypeDialogLauncher(getContext(), new CarTypeDialog.OnCarTypeChosenListener() {
                    @Override
                    public boolean onCarTypeChosen(CarType carType) {
                        setCarType(carType);
                        return false;
                    }
                });
            }
            carTypeDialog.show();
        }

        /**
         * The picker is created once and reused. loadQuestionTypes is called on it each time the
         * row is tapped.
         */
        private void showQuestionTypeDialog() {
            if (questionTypeDialog == null) {
                questionTypeDialog = new QuestionTypeDialog.QuestionTypePicker(getContext(), 2, new QuestionTypeDialog.QuestionTypeSelectListener() {
                    @Override
                    public boolean onSelect(QuestionType questionType) {
                        setQuestionType(questionType);
                        return false;
                    }
                });
            }
            questionTypeDialog.loadQuestionTypes();
        }

        private void setCarType(CarType carType) {
            // A null choice is ignored and leaves the current filter and labels unchanged.
            if (carType != null) {
                this.carTypeId = carType.getCarTypeId();
                mTvCarType.setText(carType.getFullName());
                showResetButton();
                // The list is reloaded only after carTypeId is set, so the reload requests already
                // carry the new id.
                refreshList();
            }
        }

        private void setQuestionType(QuestionType questionType) {
            if (questionType != null) {
                this.questionTypeId = questionType.getPostLabelId();
                mTvQuestionType.setText(questionType.getLabelName());
                showResetButton();
                refreshList();
            }
        }

        /**
         * Clears both ids, so the next request sends null for both filters. Restores the "all"
         * labels, hides the reset button and reloads the list.
         */
        public void reset() {
            this.carTypeId = null;
            this.questionTypeId = null;
            mTvCarType.setText(R.string.common_all_car_types);
            mTvQuestionType.setText(R.string.common_all_question_types);
            mTvSearchReset.setVisibility(View.GONE);
            refreshList();
        }


        private void refreshList() {
            // Scrolls back to the top before the swipe layout call, so the reloaded first page is
            // shown from its start.
            getRefreshController().getRecyclerView().scrollToPosition(0);
            getRefreshController().getSwipeLayout().e();
        }

        private void showResetButton() {
            // Only changes visibility when the button is not already visible.
            if (mTvSearchReset.getVisibility() != View.VISIBLE) {
                mTvSearchReset.setVisibility(View.VISIBLE);
            }
        }

        public Long getCarTypeId() {
            return carTypeId;
        }

        public Long getQuestionTypeId() {
            return questionTypeId;
        }
    }
}

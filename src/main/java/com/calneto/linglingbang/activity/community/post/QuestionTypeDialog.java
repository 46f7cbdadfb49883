/*
 * Lets the user pick a question category from a list dialog filled by a server request.
 * QuestionTypePicker maps its flag to a label type, fetches the list, builds a QuestionTypeDialog
 * from it and shows it. Later calls reuse that dialog. Each row shows the item's label name, and a
 * tap hands the tapped QuestionType to the picker's QuestionTypeSelectListener.
 */
package com.calneto.linglingbang.activity.community.post;

import android.content.Context;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.dialog.common.ListDialog;
import com.calneto.linglingbang.model.postcard.QuestionType;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;

import java.util.List;

/**
 * *********************************************
 * <br/>
 * <b>类的描述：选择问题分类</b>
 * <p/>
 * ********************************************
 */
public class QuestionTypeDialog extends ListDialog<QuestionType> {

    /**
     * <b>类的描述：回调接口</b>
     */
    public static interface QuestionTypeSelectListener {
        /**
         * Receives the tapped item; the boolean returned here becomes the result of ListDialog's
         * choice click.
         */
        boolean onSelect(QuestionType item);
    }



    public QuestionTypeDialog(Context context, CharSequence title, List<QuestionType> items, ChoiceListener choiceListener) {
        super(context, title, items, choiceListener);
    }

    @Override
    protected CharSequence getItemText(QuestionType questionType) {
        return questionType.getLabelName();
    }


    public static class QuestionTypePicker{

        private Context context;
        private int questionTypeFlag;
        private QuestionTypeSelectListener listener;
        /**
         * Stays null until a non-null list arrives, so a null response leaves it unset and the
         * next loadQuestionTypes call requests again.
         */
        private QuestionTypeDialog dialog;

        public QuestionTypePicker(Context context, int questionTypeFlag, QuestionTypeSelectListener listener){
            this.context = context;
            this.questionTypeFlag = questionTypeFlag;
            this.listener = listener;
        }

        /**
         * 加载问题分类列表并显示，已加载过则直接显示
         */
        public void loadQuestionTypes() {
            if(dialog != null){
                dialog.show();
                return;
            }
            // Flag 2 gives label type 1, flag 3 gives 2, and any other flag, such as 0 or 1, gives
            // 0.
            int labelType;
            switch (questionTypeFlag) {
                case 2: labelType = 1;break;
                case 3: labelType = 2;break;
                default: labelType = 0;
            }
            // super.onSuccess runs first so the ProgressSubscriber's own success handling finishes
            // before the dialog is built.
            L00bangRequestManager2.getServiceInstance().getQuestionType(labelType).compose(L00bangRequestManager2.setSchedulers()).subscribe(new ProgressSubscriber<List<QuestionType>>(context) {
                @Override
                public void onSuccess(List<QuestionType> questionTypes) {
                    super.onSuccess(questionTypes);
                    onQuestionTypesLoaded(questionTypes);
                }

                public void onQuestionTypesLoaded(List<QuestionType> questionTypes){
                    if(questionTypes != null){
                        String title = context.getString(R.string.community_do_post_item_choose_question_type);
                        dialog = new QuestionTypeDialog(context, title, questionTypes, new ListDialog.ChoiceListener() {
                            @Override
                            public boolean onChoiceClick(int which, String city) {
                                // which indexes the dialog's own item list, the list taken from
                                // the response; with no listener the click returns false.
                                if (listener != null)
                                    return listener.onSelect(dialog.getItems().get(which));
                                return false;
                            }
                        });
                        dialog.show();
                    }
                }
            });
        }
    }
}

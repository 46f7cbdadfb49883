/*
 * Shows feedback types in a titled list dialog and reports which type was chosen. The nested
 * loader fetches the types from the service behind a progress subscriber. It builds the dialog on
 * the first successful response and keeps it, so later calls only show it again. A row click is
 * mapped back to its type by index and handed to the caller's listener.
 */
package com.calneto.linglingbang.activity.user;

import android.content.Context;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.widget.dialog.common.ListDialog;
import com.calneto.linglingbang.model.ComplaintsType;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;

import java.util.List;

import rx.Observable;

/**
 * -反馈类型选择对话框
 */
public class ComplaintsTypeDialog extends ListDialog<ComplaintsType> {

    public ComplaintsTypeDialog(Context context, List<ComplaintsType> complaintsTypes, ChoiceListener listener) {
        // The title comes from a string resource; the list and listener pass straight to
        // ListDialog.
        super(context, context.getString(R.string.dialog_choose_feedback_type), complaintsTypes, listener);
    }

    @Override
    protected CharSequence getItemText(ComplaintsType complaintsType) {
        // Each row shows the type's description text.
        return complaintsType.getComplaintsTypeDesc();
    }


    /**
     * (提供一个加载数据然后显示的方法)
     */
    public static class ComplaintsTypeDialogLoader {

        /**
         * Cached after the first successful load and null until then, so each showDialog call
         * before that sends a new request.
         */
        private ComplaintsTypeDialog dialog;

        private Context context;

        private ComplaintsTypeListener listener;

        public ComplaintsTypeDialogLoader(Context context, ComplaintsTypeListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * 加载数据并显示弹窗
         */
        public void showDialog() {
            // A cached dialog is shown again as is, so the type list is fetched only once per
            // loader.
            if (dialog != null) {
                dialog.show();
                return;
            }

            L00bangService2 service = L00bangRequestManager2.getServiceInstance();
            Observable<BaseResponse<List<ComplaintsType>>> model = service.getFeedbackTypes();
            L00bangRequestManager2.setSchedulers(model)
                    .subscribe(new ProgressSubscriber<List<ComplaintsType>>(context) {
                        @Override
                        public void onSuccess(final List<ComplaintsType> complaintsTypes) {
                            super.onSuccess(complaintsTypes);
                            // A null list leaves dialog null and shows a toast, so the next call
                            // requests again.
                            if (complaintsTypes != null) {
                                //显示
                                dialog = new ComplaintsTypeDialog(context, complaintsTypes, new ListDialog.ChoiceListener() {
                                    @Override
                                    public boolean onChoiceClick(int which, String text) {
                                        // which indexes the same list the dialog shows; with no
                                        // listener the click returns false.
                                        return listener != null && listener.onComplaintsTypeSelected(complaintsTypes.get(which));
                                    }
                                });
                                dialog.show();
                            } else {
                                MessageToast.showMessage(context, context.getString(R.string.dialog_choose_feedback_type_toast_empty));
                            }
                        }
                    });
        }
    }


    /**
     * 回调接口
     */
    public interface ComplaintsTypeListener {

        /**
         * 选中某个类型的回调事件
         */
        boolean onComplaintsTypeSelected(ComplaintsType complaintsType);
    }

}

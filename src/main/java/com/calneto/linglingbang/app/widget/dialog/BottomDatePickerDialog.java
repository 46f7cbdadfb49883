/*
 * A bottom dialog with a spinner-style date picker. It converts between 1-based months for callers
 * and the picker's 0-based months, and dates after now are capped. Confirming the positive button
 * sends the chosen date to the listener.
 */
package com.calneto.linglingbang.app.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;

import com.calneto.linglingbang.app.widget.dialog.common.BottomDialog;

import java.util.Calendar;

/**
 * 底部日期选择框. 类型1选择出生日期, 类型2选择购车时间; 月份从1开始, 年份小于0时显示今天.
 * 只能选择今天及以前的日期.
 */
public class BottomDatePickerDialog extends BottomDialog {

    public BottomDatePickerDialog(Activity context, int type, int year, int month, int day,
                                  final OnDateSetListener listener) {
        super(context);
        // The Holo dialog theme gives the picker its spinner look.
        final DatePicker picker = new DatePicker(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog));
        picker.setCalendarViewShown(false);
        // Caps the date at the current moment, so future dates can't be picked.
        picker.setMaxDate(System.currentTimeMillis());
        Calendar today = Calendar.getInstance();
        // When year is negative the picker opens on today, and month and day are ignored.
        if (year < 0) {
            picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        } else {
            // For example, month 3 is passed as 2, which the picker treats as March.
            picker.updateDate(year, month - 1, day);
        }
        // Any type other than 1 gets the car-purchase title.
        getController().setTitle(type == 1 ? "选择出生日期" : "选择购车时间");
        getController().setView(picker);
        getController().setButtonListener(BUTTON_POSITIVE, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing focus commits a value typed into a spinner field before the picker is
                // read.
                picker.clearFocus();
                // Converts back to 1-based. For example, a picker month of 2 reaches the listener
                // as 3.
                listener.onDateSet(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
            }
        });
    }

    public interface OnDateSetListener {
        /**
         * @param monthOfYear 1-12
         */
        void onDateSet(int year, int monthOfYear, int dayOfMonth);
    }
}

/*
 * Shows a date picker above a 24-hour time picker. When the positive button is pressed, it reports
 * one Calendar combining both. The given calendar only seeds the pickers. The result is a clone of
 * it with date, hour and minute replaced and seconds set to zero, so the caller's instance is left
 * as it was.
 */
package com.calneto.linglingbang.app.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.calneto.linglingbang.app.widget.dialog.common.BaseDialog;

import java.util.Calendar;

/**
 * 日期+时间选择框, 确定后回调所选的时间.
 */
public class DateTimePickerDialog extends BaseDialog {

    public DateTimePickerDialog(Context context, Calendar calendar, final OnDateTimeSetListener listener) {
        super(context);
        // A null calendar falls back to the current time.
        final Calendar initial = calendar != null ? calendar : Calendar.getInstance();
        // Each picker gets a Holo light dialog theme wrapper; the date picker's calendar view is
        // hidden so only its date fields show.
        final DatePicker datePicker = new DatePicker(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog));
        datePicker.setCalendarViewShown(false);
        datePicker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog));
        timePicker.setIs24HourView(true);
        // HOUR_OF_DAY gives 0 to 23, matching the 24-hour view.
        timePicker.setCurrentHour(initial.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(initial.get(Calendar.MINUTE));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        getController().setView(layout);
        getController().setButtonListener(BUTTON_POSITIVE, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cloning keeps the initial calendar's time zone and settings. This set call does
                // not touch milliseconds, so they carry over from initial.
                Calendar chosen = (Calendar) initial.clone();
                chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                listener.onDateTimeSet(chosen);
            }
        });
    }

    public interface OnDateTimeSetListener {
        void onDateTimeSet(Calendar calendar);
    }
}

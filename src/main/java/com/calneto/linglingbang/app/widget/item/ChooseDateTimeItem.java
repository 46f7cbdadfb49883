/*
 * A CommonItemWithLeftIcon row whose right text opens a DateTimePickerDialog when tapped and then
 * shows the picked moment through a DateFormat. The chosen Calendar starts at the current time
 * with seconds and milliseconds cleared. It is replaced by whatever the dialog reports and read
 * back through getChosenCalendar.
 */
package com.calneto.linglingbang.app.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.dialog.DateTimePickerDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 选择日期时间的widget
 * @see CommonItem
 */
public class ChooseDateTimeItem extends CommonItemWithLeftIcon {
    /**
     * These fields must stay without initializers. findViews sets them while the CommonItem
     * constructor is still running, and an initializer would run afterwards and overwrite them.
     */
    private DateTimePickerDialog dialog;
    private DateFormat dateFormat;
    private Calendar calendar;

    public ChooseDateTimeItem(Context context) {
        super(context);
    }

    public ChooseDateTimeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseDateTimeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_date_time_picker;
    }

    @Override
    protected void findViews() {
        super.findViews();
        // This only sets the moment the dialog opens on; the right text stays as the layout or
        // attributes left it until a date is picked.
        calendar = GregorianCalendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        setDateFormat("yyyy-MM-dd HH:mm");

        getTvRight().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    /**
     * @param format SimpleDateFormat format
     */
    public void setDateFormat(String format) {
        setDateFormat(new SimpleDateFormat(format, Locale.getDefault()));
    }

    public void setDateFormat(DateFormat format) {
        this.dateFormat = format;
    }

    protected void showDatePicker() {
        // The dialog is built once, on the first tap, with the calendar held at that moment, and
        // later taps reopen the same instance.
        if (this.dialog == null) {
            this.dialog = new DateTimePickerDialog(getContext(), calendar, new DateTimePickerDialog.OnDateTimeSetListener() {
                @Override
                public void onDateTimeSet(Calendar calendar) {
                    updateChosenCalendar(calendar);
                }
            });
        }
        this.dialog.show();
    }

    protected void updateChosenCalendar(Calendar calendar) {
        // The dialog's Calendar object itself is kept, so getChosenCalendar returns that
        // reference. The text uses the format set at this moment, and a later setDateFormat does
        // not reformat what is already shown.
        this.calendar = calendar;
        getTvRight().setText(this.dateFormat.format(this.calendar.getTime()));
    }

    public Calendar getChosenCalendar() {
        return calendar;
    }
}

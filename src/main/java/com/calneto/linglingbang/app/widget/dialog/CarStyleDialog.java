/*
 * List dialog for choosing a car style: the base ListDialog lists the given styles under a fixed
 * title, and each row shows the style's name.
 */
package com.calneto.linglingbang.app.widget.dialog;

import android.content.Context;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.dialog.common.ListDialog;
import com.calneto.linglingbang.model.CarStyle;

import java.util.List;

public class CarStyleDialog extends ListDialog<CarStyle> {
    public CarStyleDialog(Context context, List<CarStyle> items, ChoiceListener listener) {
        super(context, context.getString(R.string.dialog_choose_car_style_title), items, listener);
    }

    @Override
    protected CharSequence getItemText(CarStyle carStyle) {
        return carStyle.getName();
    }
}

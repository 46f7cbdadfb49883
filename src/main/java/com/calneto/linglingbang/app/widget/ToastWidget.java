/*
 * Builds a toast with a custom view: white centred text on a semi-transparent dark rounded
 * background, shown in the middle of the screen. Padding and corner radius scale with screen
 * density.
 */
package com.calneto.linglingbang.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 自定义样式的Toast: 居中, 深色圆角背景, 白色文字.
 */
public class ToastWidget {

    public static void showMessage(Context context, String message) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        int pad = (int) (16 * density);
        // Horizontal padding is 16 dp and vertical padding is half of that.
        textView.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(6 * density);
        textView.setBackground(background);
        // The Toast is built on the application context, while its view uses the passed context
        // for resources.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(textView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}

/*
 * EditText that turns expression codes in any text set on it into expression spans through
 * ExpressionSpans, matching f000 to f099 and f100 to f107. Spannable input gets spans applied in
 * place before it is passed on, while other text is converted into a new sequence. Null text is
 * ignored.
 */
package com.calneto.linglingbang.app.widget;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.calneto.linglingbang.app.util.chat.ExpressionSpans;

public class ExpressionEditText extends EditText {

    public ExpressionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // For null, super.setText is never reached, so the current content stays unchanged.
        if( text != null ){
            if (text instanceof Spannable) {
                Spannable src = (Spannable) text;
                // The spans are applied to the caller's Spannable object itself before it reaches
                // the field.
                ExpressionSpans.applyExpressionPattern(getContext(), src, "f0[0-9]{2}|f10[0-7]", this);
                super.setText(text, type);
            } else {
                // Plain strings cannot hold spans, so ExpressionSpans builds a new CharSequence to
                // display.
                CharSequence expression = ExpressionSpans.toExpressionString(getContext(), text.toString(), "f0[0-9]{2}|f10[0-7]", this);
                super.setText(expression, type);
            }
        }
    }
}

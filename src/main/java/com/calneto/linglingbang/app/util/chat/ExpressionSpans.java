/*
 * Replaces emoji codes in text with inline images sized to a TextView's font. Matches of a regex
 * are resolved to drawables through EmojiResources.getDrawableId, and an ImageSpan is laid over
 * each resolved match.
 */
package com.calneto.linglingbang.app.util.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文本中的表情编码替换为表情图片
 */
public class ExpressionSpans {

    /**
     * Wraps the text in a new SpannableString and applies the pattern to it.
     */
    public static SpannableString toExpressionString(Context context, String text, String pattern, TextView textView) {
        SpannableString spannable = new SpannableString(text);
        applyExpressionPattern(context, spannable, pattern, textView);
        return spannable;
    }

    /**
     * 在spannable上为匹配pattern的表情编码设置图片，已设置过的跳过
     */
    public static void applyExpressionPattern(Context context, Spannable spannable, String pattern, TextView textView) {
        Matcher matcher = Pattern.compile(pattern).matcher(spannable);
        while (matcher.find()) {
            // The whole matched text is used as the drawable field name, so a match is only
            // replaced when it equals an R.drawable field name. Other matches are left as text.
            int resId = EmojiResources.getDrawableId(matcher.group());
            // Skipping ranges that already have an ImageSpan lets this run again on the same
            // editable text without stacking images.
            if (resId != 0 && spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class).length == 0) {
                spannable.setSpan(createImageSpan(context, resId, textView), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 表情图片大小随文字大小
     */
    public static ImageSpan createImageSpan(Context context, int resId, TextView textView) {
        Drawable drawable = context.getResources().getDrawable(resId);
        // For example, a text size of 40 px gives a 52 px square image.
        int size = (int) (textView.getTextSize() * 1.3f);
        drawable.setBounds(0, 0, size, size);
        return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
    }
}

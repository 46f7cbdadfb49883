/*
 * Input validation helpers built on a template method: AbstractValidator.isValid runs isValidInner
 * and then the success or fail hook. ToastValidator's fail hook shows its message, and
 * CharSequenceValidator requires non-empty text, trimmed by default. TextViewValidator reads that
 * text from a view and, for an EditText, can focus it and open the keyboard on failure.
 * ItemValidator builds its message from a CommonItem's left label, LengthValidator replaces the
 * check with a raw length range, and RegexUtils checks phone numbers.
 */
package com.calneto.linglingbang.app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.item.CommonItem;

import java.util.regex.Pattern;

/**
 * 验证与输入有关的类
 */
public class Validators {

    public interface Validatable {
        /**
         * 验证
         *
         * @return 是否通过
         */
        boolean isValid();

    }

    /**
     * Subclasses override only isValidInner; the hooks run inside isValid, so calling isValidInner
     * directly skips them.
     */
    public static abstract class AbstractValidator implements Validatable {
        @Override
        public boolean isValid() {
            boolean result = isValidInner();
            if (result) {
                onValidateSuccess();
            } else {
                onValidateFail();
            }
            return result;
        }

        /**
         * 验证过程
         *
         * @return 是否验证成功
         */
        public abstract boolean isValidInner();

        /**
         * 验证成功回调
         */
        public void onValidateSuccess() {
            // do nothing
        }

        /**
         * 验证失败回调
         */
        public void onValidateFail() {
            // do nothing
        }
    }

    public static abstract class ToastValidator extends AbstractValidator {
        private Context mContext;
        private CharSequence mToast;

        public ToastValidator(Context context, CharSequence toast) {
            mContext = context;
            mToast = toast;
        }

        /**
         * A null context or an empty message shows nothing; for example, the one-argument
         * TextViewValidator passes a null toast.
         */
        @Override
        public void onValidateFail() {
            if (mContext != null && !TextUtils.isEmpty(mToast)) {
                MessageToast.showMessage(mContext, mToast.toString());
            }
        }

        public Context getContext() {
            return mContext;
        }

        public ToastValidator setToast(CharSequence toast) {
            this.mToast = toast;
            return this;
        }
    }

    public static abstract class CharSequenceValidator extends ToastValidator {
        private boolean trimInput = true;

        public CharSequenceValidator(Context context, CharSequence toast) {
            super(context, toast);
        }

        @Override
        public boolean isValidInner() {
            return !TextUtils.isEmpty(getValue());
        }

        protected abstract CharSequence readText();

        protected CharSequence getValue() {
            CharSequence value = readText();
            // Trimming is on by default, so input made only of spaces counts as empty; readText
            // must not return null, since toString is called on its result when trimming.
            return isTrimInput() ? value.toString().trim() : value;
        }

        public boolean isTrimInput() {
            return trimInput;
        }

        public CharSequenceValidator setTrimInput(boolean trimInput) {
            this.trimInput = trimInput;
            return this;
        }
    }

    public static class TextViewValidator extends CharSequenceValidator {
        private TextView textView;
        private boolean focusOnFail;

        public TextViewValidator(TextView textView) {
            this(textView, null);
        }

        /**
         * focusOnFail starts true only for an EditText; setFocusOnFail(true) on a plain TextView
         * still does nothing, because onValidateFail checks the type again.
         */
        public TextViewValidator(TextView textView, CharSequence toast) {
            super(textView.getContext(), toast);
            this.textView = textView;
            if (textView instanceof EditText) {
                focusOnFail = true;
            }
        }

        @Override
        protected CharSequence readText() {
            return textView.getText();
        }

        @Override
        public void onValidateFail() {
            super.onValidateFail();
            if (focusOnFail && textView != null) {
                if (textView instanceof EditText) {
                    textView.requestFocus();
                    KeyboardUtil.showKeyboard((EditText) textView);
                }
            }
        }

        public TextView getTextView() {
            return textView;
        }

        public void setTextView(TextView textView) {
            this.textView = textView;
        }

        public TextViewValidator setFocusOnFail(boolean focusOnFail) {
            this.focusOnFail = focusOnFail;
            return this;
        }

        /**
         * Shows no toast and moves no focus, so it is a silent non-empty check.
         */
        public static boolean isValidView(TextView textView) {
            return validate(textView, null, false);
        }

        public static boolean validate(TextView textView, CharSequence toast, boolean focusOnFail) {
            return new TextViewValidator(textView, toast)
                    .setFocusOnFail(focusOnFail)
                    .isValid();
        }
    }

    public static class ItemValidator extends TextViewValidator {
        public ItemValidator(CommonItem item) {
            // An editable right view gets a please-input message and focus on failure; any other
            // view gets a please-choose message. Both messages are formatted with the left label
            // text.
            super(item.getTvRight());
            TextView textView = item.getTvRight();
            if (textView != null) {
                if (textView instanceof EditText) {
                    setToast(getContext().getString(R.string.validator_please_input, item.getTvLeft().getText()));
                    setFocusOnFail(true);
                } else {
                    setToast(getContext().getString(R.string.validator_please_choose, item.getTvLeft().getText()));
                }
            }
        }
    }

    public static class LengthValidator extends TextViewValidator {
        private int minLength;
        private int maxLength;

        public LengthValidator(TextView textView, int minLength, int maxLength) {
            super(textView);
            this.minLength = minLength;
            this.maxLength = maxLength;
        }

        /**
         * Replaces the non-empty check: the raw, untrimmed length must lie between minLength and
         * maxLength inclusive. For example, min 6 and max 16 rejects 5 and 17 characters and
         * accepts 6 through 16. This constructor sets no toast.
         */
        @Override
        public boolean isValidInner() {
            TextView textView = getTextView();
            int length = textView.getText().length();
            return minLength <= length && length <= maxLength;
        }
    }

    /**
     * 正则表达式
     */
    public static class RegexUtils {

        /**
         * 是否是手机号, 确保是11位数,并以1开头
         */
        public static boolean isPhoneNumber(String phone) {
            // For example 12345678901 passes, 1234567890 fails on length, and 22345678901 fails on
            // the leading digit.
            String regex = "^1\\d{10}$";
            return matches(regex, phone);
        }

        public static boolean matches(String regex, String input) {
            // Pattern.matches compiles the regex on every call and needs the whole input to match.
            return Pattern.matches(regex, input);
        }

    }


}

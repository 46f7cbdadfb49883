/*
 * Builds a single-line text field from layout attributes and lays a clear icon over its right edge
 * that empties the field when tapped. The constructor must run parseAttributes before initView,
 * because initView reads every field that parsing fills. Focus and text callbacks from the inner
 * EditText decide whether the icon shows. It hides when the field is empty or loses focus, and
 * shows when it has text after an edit or on gaining focus. Each text change is also forwarded to
 * an optional TextChangeListener, and callers reach the content through setText, getText or
 * getEditText.
 */
package com.calneto.linglingbang.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.DisplayUtil;

/**
 * 提供清空按钮的edittext
 */
@Deprecated
public class CancelableEditText extends RelativeLayout implements TextWatcher,View.OnClickListener,View.OnFocusChangeListener{
    /**
     * Wrapper that lays an EditText under a clear button. Both constructors build it fully;
     * the Context-only constructor uses the default attribute values.
     */
    EditText editText;
    ImageView clearIcon;
    Context context;
    private String hint;
    private float textSize;
    private int textColor;
    private int leftDrawableRes;
    private int cancelDrawableRes;
    private int backgroundRes;
    private int hintColor;
    private float padding;
    private String digits;
    private int maxLength;
    private String inputType = "text";
    /**
     * Optional; when null, text changes only update the clear icon.
     */
    private TextChangeListener callBackListener;

    public interface TextChangeListener{
        /**
         * Fired from onTextChanged after the icon has been updated and carries no data, so
         * listeners read the content back through getText.
         */
        void onTextChanged2();
    }

    public void setCallBackListener(TextChangeListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public CancelableEditText(Context context) {
        this(context, null);
    }

    /**
     * parseAttributes must come first: initView builds the child views from the fields it fills,
     * and would otherwise see zeros and nulls.
     */
    public CancelableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        parseAttributes(attrs);
        initView();
    }

    private void parseAttributes(AttributeSet attrs) {
            // The indices passed to the getters below follow the order of this attribute list, so
            // inserting or reordering an entry shifts every later index.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                    R.attr.cancelabelEditText_hint,
                    R.attr.cancelabelEditText_text_size,
                    R.attr.cancelabelEditText_text_color,
                    R.attr.cancelabelEditText_left_drawable,
                    R.attr.cancelabelEditText_cancel_drawable,
                    R.attr.cancelabelEditText_inputType,
                    R.attr.cancelabelEditText_bacground,
                    R.attr.cancelabelEditText_hint_color,
                    R.attr.cancelabelEditText_password,
                    R.attr.cancelableEditText_digits,
                    R.attr.cancelableEditText_maxlength,
                    R.attr.cancelableEditText_padding
            });
            CharSequence hintText = a.getText(0);
            // getDimension returns pixels, which is why initView applies the size with
            // COMPLEX_UNIT_PX rather than as sp.
            textSize = a.getDimension(1, getResources().getDimension(R.dimen.text_size_main));
            textColor = a.getColor(2,context.getResources().getColor(R.color.text_color_black_main));
            // -1 means no left drawable; initView compares against exactly -1 before loading it.
            leftDrawableRes = a.getResourceId(3,-1);
            cancelDrawableRes = a.getResourceId(4,R.drawable.close);
            // 0 means no background attribute; initView then paints both the container and the
            // field white.
            backgroundRes = a.getResourceId(6,0);
            hintColor = a.getColor(7,context.getResources().getColor(R.color.eidt_text_hint_color));
            CharSequence typeText = a.getText(5);
            digits = a.getString(9);
            // 0 means no length limit; initView adds a LengthFilter only for a nonzero value.
            maxLength = a.getInteger(10, 0);
            padding = a.getDimension(11, getResources().getDimension(R.dimen.cancel_edit_padding_normal));
            a.recycle();
            // hint stays null when the attribute is absent, and inputType keeps its "text"
            // default.
            if(hintText != null)hint = hintText.toString();
            if(typeText != null)inputType = typeText.toString();
    }

    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        // With a custom background the container draws it and the field turns transparent so it
        // shows through; otherwise both are painted white so they match.
        if(backgroundRes > 0) {
            super.setBackgroundResource(backgroundRes);
            editText.setBackgroundResource(R.color.transparent);
        }else{
            super.setBackgroundColor(getResources().getColor(R.color.white));
            editText.setBackgroundColor(getResources().getColor(R.color.white));
        }

        if(-1 != leftDrawableRes) {
            Drawable drawable = getResources().getDrawable(leftDrawableRes);
            // setCompoundDrawables draws with the drawable's own bounds, which must be set first
            // or nothing would appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            editText.setCompoundDrawables(drawable, null, null, null);
            editText.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 20));
        }
        // Sets only the left padding and zeroes the others, replacing whatever padding the
        // EditText's default style gave.
        editText.setPadding((int) padding, 0, 0, 0);
        editText.setHint(hint);
        editText.setTextColor(textColor);
        if (!TextUtils.isEmpty(digits)) {
            // Limits the accepted characters to those listed in digits, e.g. "0123456789X".
            editText.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
        if(0 != maxLength){
            // setFilters replaces any existing filters with this single length filter; for
            // example, a maxLength of 11 stops input at 11 characters.
            InputFilter[] filter = {new InputFilter.LengthFilter(maxLength)};
            editText.setFilters(filter);
        }

        editText.setHintTextColor(hintColor);
        // The size is already in pixels from getDimension, so the px unit avoids scaling it a
        // second time.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        editText.setSingleLine();

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        editText.setLayoutParams(contentParams);
        addView(editText);

        // The match ignores case, and any value other than "textPassword" or "number", such as
        // "phone", falls back to plain text input.
        if(inputType.equalsIgnoreCase("textPassword")){
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
        }else if(inputType.equalsIgnoreCase("number")){
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else{
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        clearIcon = new ImageView(context);
        clearIcon.setBackgroundResource(cancelDrawableRes);
        // Starts hidden because the field starts empty, and the text and focus callbacks take over
        // from here.
        clearIcon.setVisibility(INVISIBLE);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.setMargins(DisplayUtil.dip2px(context, 5), DisplayUtil.dip2px(context, 5), DisplayUtil.dip2px(context, 5), DisplayUtil.dip2px(context, 5));
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        clearIcon.setLayoutParams(iconParams);
        clearIcon.setOnClickListener(this);

        // The icon sits in its own wrapper that shares the click listener, so taps on the 5dp
        // margin around the icon also reach onClick.
        RelativeLayout iconLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconLayoutParams.setMargins(0,0, DisplayUtil.dip2px(context, 10),0);
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconLayout.setLayoutParams(iconLayoutParams);
        iconLayout.addView(clearIcon);
        iconLayout.setOnClickListener(this);

        addView(iconLayout);

        // Both listeners are attached to the inner field, so its focus and edits, not the
        // container's, drive the icon.
        editText.setOnFocusChangeListener(this);
        editText.addTextChangedListener(this);

    }

    @Override
    public void onClick(View rowView) {
        // The icon and its wrapper both route here, and the visibility check stops taps on the
        // hidden icon's area from wiping the text. The cleared text then hides the icon through
        // onTextChanged.
        if(clearIcon.getVisibility() == VISIBLE) editText.setText("");
    }

    /**
     * Passes through the inner field's text watcher, so it also updates the icon and notifies the
     * listener.
     */
    public void setText(String text){
        editText.setText(text);
    }

    public Editable getText(){
        return editText.getText();
    }

    public EditText getEditText(){
        return editText;
    }
    public void showClearIcon(){
        clearIcon.setVisibility(VISIBLE);
    }
    public void hideClearIcon(){
        clearIcon.setVisibility(INVISIBLE);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // On gaining focus the icon reflects whether there is text; on losing focus it is hidden
        // even when text remains.
        if(b){
            if(TextUtils.isEmpty(editText.getText().toString())){
                hideClearIcon();
            }else {
                showClearIcon();
            }
        }else{
            hideClearIcon();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Shows the icon whenever text is present, even without focus, e.g. after setText on an
        // unfocused field.
        if(TextUtils.isEmpty(editText.getText().toString())){
            hideClearIcon();
        }else {
            showClearIcon();
        }
        if(callBackListener != null) callBackListener.onTextChanged2();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs the same empty check again after the edit is applied, so the icon matches the final
        // content.
        if(TextUtils.isEmpty(editText.getText().toString())){
            hideClearIcon();
        }else {
            showClearIcon();
        }
    }
}

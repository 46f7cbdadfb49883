/*
 * Dialog base that keeps an AlertController for title, buttons and layout, plus a fluent Builder
 * that collects settings into AlertController.AlertParams. Construction sets up the controller
 * first, with two default buttons and any subclass layout. onCreate then optionally pins the
 * window to the bottom, runs the controller's onCreated and finally the onCreated hook for
 * subclasses. Builder.create() makes the dialog through the overridable createDialog and only then
 * hands the collected params to its controller, so builder values arrive after the constructor's
 * defaults. Subclasses change behaviour by overriding isBottomStyle, hasDefaultButtons and
 * getLayoutRes.
 */
package com.calneto.linglingbang.app.widget.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.calneto.linglingbang.R;

/**
 * Base Dialog, with commonly used buttons (ok and cancel)
 * Support normal and bottom-sheet style
 */
public class BaseDialog extends Dialog {
    /**
     * Created once in the constructor by setupController; subclasses reach it through
     * getController(), and Builder.create() passes it straight to params.apply.
     */
    private AlertController controller;
    /**
     * The context exactly as passed in, unlike getContext(), which returns the context Dialog
     * wrapped with the theme.
     */
    protected Context context;

    public BaseDialog(Context context) {
        // Falls back to the R.style.Dialog theme, whereas Builder(Context) passes theme 0.
        this(context, R.style.Dialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // setupController runs inside this constructor, before any subclass field initializer or
        // constructor body. Overrides of hasDefaultButtons and getLayoutRes are therefore called
        // before subclass fields are set and must not depend on them; the shown subclasses return
        // constants.
        setupController(context);
    }

    protected void setupController(Context context) {
        // The controller gets the themed context from getContext(), while the button labels below
        // are read from the raw context argument.
        controller = new AlertController(getContext(), this, getWindow());
        // Default OK and cancel labels are installed with null listeners; MessageDialog and
        // InputDialog set both buttons again after this constructor returns.
        if (hasDefaultButtons()) {
            controller.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.common_ok_queren), null, null);
            controller.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.common_cancel_quxiao), null, null);
        }
        // A subclass layout is applied only when the controller has no layout yet and the id is
        // positive, so the default getLayoutRes() value of 0 leaves the controller unchanged.
        if (controller.getLayoutRes() == 0) {
            int layoutRes = getLayoutRes();
            if (layoutRes > 0)
                controller.setLayoutRes(layoutRes);
        }
    }

    /**
     * Hook read in onCreate; returning true makes setBottomLayout adjust the window before the
     * content is created.
     */
    protected boolean isBottomStyle() {
        return false;
    }

    /**
     * Read during construction; returning false skips both default buttons.
     */
    protected boolean hasDefaultButtons() {
        return true;
    }

    /**
     * Read during construction, not in onCreate; a positive id becomes the controller's layout
     * when it has none.
     */
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bottom-sheet window attributes are set before super.onCreate and before the
        // controller's own creation step.
        if (isBottomStyle())
            setBottomLayout(this);
        super.onCreate(savedInstanceState);
        // controller.onCreated() runs before the onCreated() hook because InputDialog and
        // ListDialog look up views and buttons in that hook.
        controller.onCreated();
        // onPostCreated
        onCreated();
    }

    protected void onCreated() {

    }

    public AlertController getController() {
        return controller;
    }

    //only support fullscreen and bottom-sheet style
    public static void setFullScreen(final Dialog dialog) {
        if (dialog == null)
            return;
        Window window = dialog.getWindow();
        if (window == null)
            return;
        View decorView = window.getDecorView();
        // Zeroing the decor view padding lets the MATCH_PARENT size reach the window edges instead
        // of stopping at the background's inset.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Full width, height wrapping the content, anchored to the bottom edge with the background
     * dimmed at half strength. onCreate calls it when isBottomStyle() is true, and it works on any
     * Dialog; a null dialog or window is ignored.
     */
    public static void setBottomLayout(final Dialog dialog) {
        if (dialog == null)
            return;
        Window window = dialog.getWindow();
        if (window == null)
            return;
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // On the 0 (no dimming) to 1 (fully dark) scale, 0.5f darkens what lies behind the window
        // by half.
        layoutParams.dimAmount = 0.5f;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    /**
     * Fluent builder: every setter writes into one AlertParams and returns this, and nothing
     * reaches a dialog until create().
     */
    public static class Builder {

        /**
         * All builder state. Its context is the theme wrapper made in the constructor, and every
         * resource id passed to a setter is resolved against it.
         */
        private final AlertController.AlertParams params;

        /**
         * Theme passed to createDialog; applyTheme replaces it only when the constructor received
         * 0.
         */
        private int themeRes;

        public Builder(Context context) {
            // Theme 0 here, so the theme comes from getThemeRes() if a subclass supplies one.
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            // The wrapper uses the theme id as passed, so a theme picked later by getThemeRes()
            // reaches only the created dialog, not the context used for getText and attribute
            // lookups.
            params = new AlertController.AlertParams(new ContextThemeWrapper(context, themeResId));
            themeRes = themeResId;
            // applyTheme runs in the constructor, so Builder subclasses' getLayoutRes and
            // getThemeRes overrides execute before their own fields are initialized.
            applyTheme();
        }

        /**
         * A positive getLayoutRes() goes to params.layoutRes. A positive getThemeRes() replaces
         * themeRes only if it is still 0, so an explicit constructor theme is never overridden.
         */
        protected void applyTheme() {
            int layoutRes = getLayoutRes();
            if (layoutRes > 0)
                setLayoutRes(layoutRes);
            if (themeRes == 0) {
                int resId = getThemeRes();
                if (resId > 0)
                    themeRes = resId;
            }
        }

        protected int getThemeRes() {
            return 0;
        }

        protected int getLayoutRes() {
            return 0;
        }

        public Context getContext2() {
            return params.context;
        }

        public Builder setTitle(int titleId) {
            // Resource ids are resolved immediately with getText, which keeps any styling in the
            // string resource.
            params.title = params.context.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setCustomTitle(View customTitleView) {
            params.customTitleView = customTitleView;
            return this;
        }

        public Builder setMessage(int messageId) {
            params.message = params.context.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public Builder setIcon(int iconId) {
            params.iconId = iconId;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            params.icon = icon;
            return this;
        }

        public Builder setIconAttribute(int attrId) {
            TypedValue out = new TypedValue();
            // The attribute is resolved in the builder's theme, following references. If the theme
            // lacks it, out keeps its initial resourceId of 0, so iconId becomes 0.
            params.context.getTheme().resolveAttribute(attrId, out, true);
            params.iconId = out.resourceId;
            return this;
        }

        /**
         * The label is resolved now and stored together with its listener; a later call for the
         * same button replaces both.
         */
        public Builder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
            params.positiveButtonText = params.context.getText(textId);
            params.positiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            params.positiveButtonText = text;
            params.positiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
            params.negativeButtonText = params.context.getText(textId);
            params.negativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            params.negativeButtonText = text;
            params.negativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, final DialogInterface.OnClickListener listener) {
            params.neutralButtonText = params.context.getText(textId);
            params.neutralButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            params.neutralButtonText = text;
            params.neutralButtonListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setInverseBackground(boolean isInverseBackground) {
            params.inverseBackground = isInverseBackground;
            return this;
        }

        public Builder setShowTitle(boolean isShow) {
            params.showTitle = isShow;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener onCancelListener) {
            params.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            params.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnKeyListener(OnKeyListener onKeyListener) {
            params.onKeyListener = onKeyListener;
            return this;
        }

        /**
         * setItems, setAdapter, setCursor and the single-choice setters all write
         * params.onClickListener, so whichever is called last supplies the click listener.
         */
        public Builder setItems(int itemsId, final OnClickListener listener) {
            params.items = params.context.getResources().getTextArray(itemsId);
            params.onClickListener = listener;
            return this;
        }

        public Builder setItems(CharSequence[] items, final OnClickListener listener) {
            params.items = items;
            params.onClickListener = listener;
            return this;
        }

        public Builder setAdapter(final ListAdapter adapter, final OnClickListener listener) {
            params.adapter = adapter;
            params.onClickListener = listener;
            return this;
        }

        public Builder setCursor(final Cursor cursor, final OnClickListener listener,
                String labelColumn) {
            params.cursor = cursor;
            params.labelColumn = labelColumn;
            params.onClickListener = listener;
            return this;
        }

        /**
         * Multi-choice setters only set isMultiChoice and single-choice setters only set
         * isSingleChoice. Neither clears the other flag, so a builder that used both kinds keeps
         * both true.
         */
        public Builder setMultiChoiceItems(int itemsId, boolean[] checkedItems,
                final OnMultiChoiceClickListener listener) {
            params.items = params.context.getResources().getTextArray(itemsId);
            params.onMultiChoiceClickListener = listener;
            params.checkedItems = checkedItems;
            params.isMultiChoice = true;
            return this;
        }

        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                final OnMultiChoiceClickListener listener) {
            params.items = items;
            params.onMultiChoiceClickListener = listener;
            params.checkedItems = checkedItems;
            params.isMultiChoice = true;
            return this;
        }

        /**
         * isCheckedColumn and labelColumn are column names in the cursor, giving each row's
         * checked state and label.
         */
        public Builder setMultiChoiceCursor(Cursor cursor,
                String isCheckedColumn, String labelColumn,
                final OnMultiChoiceClickListener listener) {
            params.cursor = cursor;
            params.onMultiChoiceClickListener = listener;
            params.isCheckedColumn = isCheckedColumn;
            params.labelColumn = labelColumn;
            params.isMultiChoice = true;
            return this;
        }

        public Builder setSingleChoiceItems(int itemsId, int checkedItem,
                final OnClickListener listener) {
            params.items = params.context.getResources().getTextArray(itemsId);
            params.onClickListener = listener;
            params.checkedItem = checkedItem;
            params.isSingleChoice = true;
            return this;
        }

        public Builder setSingleChoiceCursor(final Cursor cursor, final int checkedItem,
                final String labelColumn, final OnClickListener listener) {
            params.cursor = cursor;
            params.onClickListener = listener;
            params.checkedItem = checkedItem;
            params.labelColumn = labelColumn;
            params.isSingleChoice = true;
            return this;
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                final OnClickListener listener) {
            params.items = items;
            params.onClickListener = listener;
            params.checkedItem = checkedItem;
            params.isSingleChoice = true;
            return this;
        }

        public Builder setSingleChoiceAdapter(final ListAdapter adapter, final int checkedItem,
                final OnClickListener listener) {
            params.adapter = adapter;
            params.onClickListener = listener;
            params.checkedItem = checkedItem;
            params.isSingleChoice = true;
            return this;
        }

        public Builder setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
            params.onItemSelectedListener = listener;
            return this;
        }

        /**
         * Set a custom view resource to be the contents of the Dialog.
         *
         * @param layoutResId Resource ID to be inflated.
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public Builder setView(int layoutResId) {
            // setView(int) and setView(View) each clear the other's field, so only the last call
            // sets the content; this form also marks spacing as unspecified.
            params.view = null;
            params.viewLayoutResId = layoutResId;
            params.viewSpacingSpecified = false;
            return this;
        }

        /**
         * Overrides any layout that applyTheme took from getLayoutRes(); the setView fields are
         * separate from it.
         */
        public Builder setLayoutRes(int layoutRes) {
            params.layoutRes = layoutRes;
            return this;
        }

        /**
         * Sets a custom view to be the contents of the Dialog.
         *
         * @param view The view to use as the contents of the Dialog.
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public Builder setView(View view) {
            params.view = view;
            params.viewLayoutResId = 0;
            params.viewSpacingSpecified = false;
            return this;
        }

        /**
         * @param view            The view to use as the contents of the Dialog.
         * @param viewSpacingLeft Extra space to add to the left of the content
         *                        panel.
         * @param viewSpacingTop  Extra space to add to the top of the content
         *                        panel.
         * @param viewSpacingRight
         * @param viewSpacingBottom
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public Builder setView(View view, int viewSpacingLeft, int viewSpacingTop,
                int viewSpacingRight, int viewSpacingBottom) {
            params.view = view;
            params.viewLayoutResId = 0;
            // Only this overload marks spacing as specified; the four values are stored unchanged.
            params.viewSpacingSpecified = true;
            params.viewSpacingLeft = viewSpacingLeft;
            params.viewSpacingTop = viewSpacingTop;
            params.viewSpacingRight = viewSpacingRight;
            params.viewSpacingBottom = viewSpacingBottom;
            return this;
        }

        /**
         * Creates a {@link BaseDialog} with the arguments supplied to this
         * builder. It does not {@link Dialog#show()} the dialog. This allows
         * the user to do any extra processing before displaying the dialog.
         * Use {@link #show()} if you don't have any other processing to do and
         * want this to be created and displayed.
         */
        public BaseDialog create() {
            // Context has already been wrapped with the appropriate theme.
            final BaseDialog dialog = createDialog(params.context, themeRes);
            // createDialog has already run the dialog's constructor, so the controller already
            // holds its defaults, the two buttons and any subclass layout, when params.apply
            // receives it.
            params.apply(dialog.controller);
            dialog.setCancelable(params.cancelable);
            // A cancelable dialog can also be canceled by touching outside it. With false, only
            // setCancelable(false) applies and the touch-outside setting is left as the dialog had
            // it.
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // Cancel and dismiss listeners are set even when null, but the key listener is set
            // only when present.
            dialog.setOnCancelListener(params.onCancelListener);
            dialog.setOnDismissListener(params.onDismissListener);
            if (params.onKeyListener != null) {
                dialog.setOnKeyListener(params.onKeyListener);
            }
            return dialog;
        }

        /**
         * Creates a {@link BaseDialog} with the arguments supplied to this
         * builder and {@link Dialog#show()}'s the dialog.
         */
        public BaseDialog show() {
            BaseDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * Override it to create derived dialogs.
         */
        protected BaseDialog createDialog(Context context, int themeRes) {
            // Override to return a subclass; create() still applies the builder's params to that
            // dialog's controller.
            return new BaseDialog(context, themeRes);
        }

        public BaseDialog build() {
            return create();
        }
    }
}

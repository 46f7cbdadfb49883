/*
 * Keeps dialog content that can be set before or after creation, and pushes it into views once
 * onCreated runs. onCreated sets the window content, looks up each part, and wires each button it
 * finds to its listener followed by dismiss. It then applies every stored value and adds the
 * custom view. Before creation the setters only record values; afterwards text, icon and button
 * setters also update the views. Buttons are addressed by DialogInterface constants, which map to
 * array slots as -1 - which. AlertParams carries builder values into a controller.
 */
package com.calneto.linglingbang.app.widget.dialog.common;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * Holds the title, message, icon, buttons and custom view of a BaseDialog and binds them to its
 * content view in onCreated(). A layout given by setLayoutRes finds its parts by the framework ids
 * android:id/title, message, icon, custom, button1 (positive), button2 (negative) and button3
 * (neutral); without a layout the same parts are built in code. A button with empty text is hidden.
 */
public class AlertController {
    private final Context mContext;
    private final DialogInterface mDialog;
    private final Window mWindow;
    /**
     * 0 or less selects the layout built in code.
     */
    private int mLayoutRes;
    private CharSequence mTitle;
    private CharSequence mMessage;
    private int mIconId;
    private Drawable mIcon;
    private View mView;
    private int mViewLayoutResId;
    /**
     * Slot 0 is positive, 1 negative and 2 neutral: BUTTON_POSITIVE -1 maps to 0, BUTTON_NEGATIVE
     * -2 to 1, BUTTON_NEUTRAL -3 to 2.
     */
    private final CharSequence[] mButtonTexts = new CharSequence[3];
    private final DialogInterface.OnClickListener[] mListeners = new DialogInterface.OnClickListener[3];
    /**
     * Filled in onCreated; a slot stays null when the layout lacks that button id.
     */
    private final Button[] mButtons = new Button[3];
    private TextView mTitleView;
    private TextView mMessageView;
    private ImageView mIconView;
    /**
     * False until onCreated; while false, the apply methods do nothing, so setters only store
     * values.
     */
    private boolean mCreated;

    public AlertController(Context context, DialogInterface dialog, Window window) {
        mContext = context;
        mDialog = dialog;
        mWindow = window;
    }

    public void onCreated() {
        if (mLayoutRes > 0) {
            // Parts the layout lacks stay null, and every later step skips them.
            mWindow.setContentView(mLayoutRes);
        } else {
            mWindow.setContentView(buildDefaultView());
        }
        mTitleView = (TextView) mWindow.findViewById(android.R.id.title);
        mMessageView = (TextView) mWindow.findViewById(android.R.id.message);
        mIconView = (ImageView) mWindow.findViewById(android.R.id.icon);
        int[] ids = {android.R.id.button1, android.R.id.button2, android.R.id.button3};
        for (int i = 0; i < 3; i++) {
            mButtons[i] = (Button) mWindow.findViewById(ids[i]);
            if (mButtons[i] != null) {
                // Turns the slot back into the DialogInterface constant: slot 1 gives -2,
                // BUTTON_NEGATIVE.
                final int which = -1 - i;
                mButtons[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is looked up on each click, so setButtonListener after
                        // creation still takes effect.
                        DialogInterface.OnClickListener listener = mListeners[-1 - which];
                        if (listener != null)
                            listener.onClick(mDialog, which);
                        // Dismisses even when no listener is set.
                        mDialog.dismiss();
                    }
                });
            }
        }
        // Set before applying, since each apply method does nothing while mCreated is false.
        mCreated = true;
        applyTitle();
        applyMessage();
        applyIcon();
        for (int i = 0; i < 3; i++)
            applyButton(i);
        // The custom view is added only here and only when the layout has android:id/custom.
        // setView and setCustomView clear each other, so at most one of them is used.
        ViewGroup custom = (ViewGroup) mWindow.findViewById(android.R.id.custom);
        if (custom != null) {
            if (mView != null) {
                custom.addView(mView);
            } else if (mViewLayoutResId > 0) {
                LayoutInflater.from(mContext).inflate(mViewLayoutResId, custom, true);
            }
        }
    }

    private View buildDefaultView() {
        // 16 dp in pixels; the bottom padding is half of it.
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        ImageView icon = new ImageView(mContext);
        icon.setId(android.R.id.icon);
        // -2 is WRAP_CONTENT; the icon is then centred horizontally.
        root.addView(icon, new LinearLayout.LayoutParams(-2, -2, 0));
        ((LinearLayout.LayoutParams) icon.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
        TextView title = new TextView(mContext);
        title.setId(android.R.id.title);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(-1, -2));
        TextView message = new TextView(mContext);
        message.setId(android.R.id.message);
        message.setTextSize(15);
        message.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(message, new LinearLayout.LayoutParams(-1, -2));
        FrameLayout custom = new FrameLayout(mContext);
        custom.setId(android.R.id.custom);
        root.addView(custom, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout bar = new LinearLayout(mContext);
        // The bar shows negative, neutral, positive from left to right.
        int[] ids = {android.R.id.button2, android.R.id.button3, android.R.id.button1};
        for (int id : ids) {
            Button button = new Button(mContext);
            button.setId(id);
            // Width 0 with weight 1 splits the bar evenly among the buttons that are not GONE.
            bar.addView(button, new LinearLayout.LayoutParams(0, -2, 1));
        }
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        return root;
    }

    private void applyTitle() {
        if (mCreated && mTitleView != null) {
            mTitleView.setText(mTitle);
            // A null or empty title hides the view.
            mTitleView.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        }
    }

    private void applyMessage() {
        if (mCreated && mMessageView != null) {
            mMessageView.setText(mMessage);
            mMessageView.setVisibility(TextUtils.isEmpty(mMessage) ? View.GONE : View.VISIBLE);
        }
    }

    private void applyIcon() {
        if (mCreated && mIconView != null) {
            // A resource id wins over a drawable when both are set.
            if (mIconId > 0)
                mIconView.setImageResource(mIconId);
            else if (mIcon != null)
                mIconView.setImageDrawable(mIcon);
            // Hidden when neither an id nor a drawable is set.
            mIconView.setVisibility(mIconId > 0 || mIcon != null ? View.VISIBLE : View.GONE);
        }
    }

    private void applyButton(int index) {
        Button button = mButtons[index];
        if (mCreated && button != null) {
            button.setText(mButtonTexts[index]);
            // Null or empty text hides the button, which is how unused buttons disappear.
            button.setVisibility(TextUtils.isEmpty(mButtonTexts[index]) ? View.GONE : View.VISIBLE);
        }
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
        applyTitle();
    }

    public void setMessage(CharSequence message) {
        mMessage = message;
        applyMessage();
    }

    public void setIcon(int iconId) {
        mIconId = iconId;
        applyIcon();
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
        applyIcon();
    }

    /**
     * which is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL. Every button
     * dismisses the dialog after its listener ran.
     */
    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        // msg is not used; only the listener and the text are stored.
        mListeners[-1 - which] = listener;
        setButtonText(which, text);
    }

    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(which, text, listener, null);
    }

    public void setButton(int which, DialogInterface.OnClickListener listener) {
        // Changes only the listener and keeps any text already set.
        setButtonListener(which, listener);
    }

    public void setButtonText(int which, CharSequence text) {
        mButtonTexts[-1 - which] = text;
        // Updates the button at once when the dialog is already created.
        applyButton(-1 - which);
    }

    public void setButtonListener(int which, DialogInterface.OnClickListener listener) {
        // Stores the listener without touching the text, so a button with no text stays hidden.
        mListeners[-1 - which] = listener;
    }

    public Button getButton(int which) {
        // Null before onCreated or when the layout has no such button.
        return mButtons[-1 - which];
    }

    /**
     * Clears any view from setView. The value is read only in onCreated, so a call after creation
     * shows nothing.
     */
    public void setCustomView(int layoutResId) {
        mView = null;
        mViewLayoutResId = layoutResId;
    }

    public void setView(View view) {
        // Clears any layout id from setCustomView. Like setCustomView, this takes effect only if
        // called before onCreated.
        mView = view;
        mViewLayoutResId = 0;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getMessageView() {
        return mMessageView;
    }

    /**
     * The message text view.
     */
    public TextView getView() {
        return mMessageView;
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public int getLayoutRes() {
        return mLayoutRes;
    }

    public void setLayoutRes(int layoutRes) {
        // Read only in onCreated, so it must be set before the dialog is created.
        mLayoutRes = layoutRes;
    }

    /**
     * Collected by BaseDialog.Builder and applied to a new dialog's controller. The list fields
     * are kept for the builder; only the title, message, icon, buttons, view and layout are shown.
     */
    public static class AlertParams {
        public final Context context;
        public CharSequence title;
        public View customTitleView;
        public CharSequence message;
        public int iconId;
        public Drawable icon;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CharSequence neutralButtonText;
        public DialogInterface.OnClickListener neutralButtonListener;
        public boolean cancelable = true;
        public boolean inverseBackground;
        public boolean showTitle = true;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnDismissListener onDismissListener;
        public DialogInterface.OnKeyListener onKeyListener;
        public CharSequence[] items;
        public DialogInterface.OnClickListener onClickListener;
        public ListAdapter adapter;
        public Cursor cursor;
        public String labelColumn;
        public DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener;
        public boolean[] checkedItems;
        public boolean isMultiChoice;
        public String isCheckedColumn;
        public int checkedItem = -1;
        public boolean isSingleChoice;
        public AdapterView.OnItemSelectedListener onItemSelectedListener;
        public View view;
        public int viewLayoutResId;
        public boolean viewSpacingSpecified;
        public int layoutRes;
        public int viewSpacingLeft;
        public int viewSpacingTop;
        public int viewSpacingRight;
        public int viewSpacingBottom;

        public AlertParams(ContextThemeWrapper context) {
            this.context = context;
        }

        /**
         * Copies only values that were set, so null or zero fields leave the controller's own
         * values alone. For example, a title with showTitle false is not applied. Fields not read
         * here, such as the list ones, never reach the controller.
         */
        public void apply(AlertController controller) {
            if (showTitle && title != null)
                controller.setTitle(title);
            if (message != null)
                controller.setMessage(message);
            if (iconId > 0)
                controller.setIcon(iconId);
            // When both an icon id and a drawable are set, both are stored, but applyIcon shows
            // the id.
            if (icon != null)
                controller.setIcon(icon);
            // A button is set only when its text is non-null; a listener alone does not create it.
            if (positiveButtonText != null)
                controller.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener);
            if (negativeButtonText != null)
                controller.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener);
            if (neutralButtonText != null)
                controller.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText, neutralButtonListener);
            if (view != null) {
                // The spacing becomes padding on the view itself before it is handed over.
                if (viewSpacingSpecified)
                    view.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
                controller.setView(view);
            } else if (viewLayoutResId > 0) {
                controller.setCustomView(viewLayoutResId);
            }
            if (layoutRes > 0)
                controller.setLayoutRes(layoutRes);
        }
    }
}

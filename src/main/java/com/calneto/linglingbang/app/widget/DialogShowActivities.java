/*
 * Dialog fragment showing a promotional image with close, login, register and "see" controls.
 * newInstance packs the login state, button labels and image URL into the arguments. onCreateView
 * reads them back to choose which controls show and what they say. Each action calls its listener
 * when set and otherwise dismisses. Listeners are plain fields, so a fragment recreated from its
 * arguments has none until they are set again.
 */
package com.calneto.linglingbang.app.widget;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DialogShowActivities extends DialogFragment {
    private static final String ARG_IS_LOGIN = "isLogin";
    private static final String ARG_NEGATIVE_TEXT = "Nega_txt";
    private static final String ARG_NEUTRAL_TEXT = "Neut_txt";
    private static final String ARG_BG_URL = "bg_url";

    private View loginLayout;
    private Button seeButton,registerButton;

    /**
     * Images are cached on disk but not in memory. A placeholder shows while loading, and a
     * default background replaces an empty URI.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(   R.drawable.activity_dialog_loading )
            .showImageForEmptyUri( R.drawable.finding_select_bg_default )
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .build()
    ;

    /**
     * Passes null labels, so the buttons later fall back to their default texts.
     */
    public static DialogShowActivities newInstance(boolean isLogin, @Nullable String bgUrl ) {
        return newInstance( isLogin,null,null,bgUrl );
    }
    public static DialogShowActivities newInstance(boolean isLogin, String NregativeText, String NeutralText, @Nullable String bgUrl ) {
        DialogShowActivities fragment = new DialogShowActivities();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_LOGIN, isLogin);
        args.putString(ARG_NEGATIVE_TEXT, NregativeText);
        args.putString(ARG_NEUTRAL_TEXT,  NeutralText);
        args.putString(ARG_BG_URL,  bgUrl);
        fragment.setArguments(args);
        return fragment;
    }
    public interface ActivityClickListener{
        /**
         * Receives the fragment so the listener can dismiss it; setting a listener stops the
         * automatic dismiss.
         */
        public void onClick2(DialogShowActivities dialog, View view);
    }

    private ActivityClickListener loginListener;
    private ActivityClickListener registerListener;
    private ActivityClickListener seeListener;


    public void setLoginListener(ActivityClickListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setRegisterListener(ActivityClickListener registerListener) {
        this.registerListener = registerListener;
    }

    public void setSeeListener(ActivityClickListener seeListener) {
        this.seeListener = seeListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // The window feature must be requested before the dialog gets its content, which the
        // fragment attaches only after onCreateView returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 is fully transparent, so only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_show_activity, container, false);
        ImageView bgView = (ImageView) view.findViewById(R.id.bg);
        registerButton = (Button) view.findViewById(R.id.register);
        loginLayout = view.findViewById(R.id.rl_login);
        seeButton  = (Button) view.findViewById(R.id.toSee);

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Bundle args = getArguments();

        // The stored URL gets a thumbnail suffix from AppCommonUtil before loading.
        String bgUrl = AppCommonUtil.appendThumbnailSuffix( args.getString(ARG_BG_URL), null );
        ImageLoader.getInstance().displayImage(bgUrl, bgView, imageOptions);

        boolean isLogin = args.getBoolean(ARG_IS_LOGIN);
        // Logged-in users see only the "see" button; logged-out users see login and register
        // instead.
        if(isLogin){
            showLoggedInView();
        }else{
            showLoggedOutView();
        }
        String regTxt = args.getString(ARG_NEGATIVE_TEXT);
        String seeTxt = args.getString(ARG_NEUTRAL_TEXT);
        // Null or empty labels fall back to the built-in texts.
        regTxt = TextUtils.isEmpty(regTxt) ? "注册" : regTxt ;
        seeTxt = TextUtils.isEmpty(seeTxt) ? "去看看" : seeTxt ;
        registerButton.setText(regTxt);
        seeButton.setText(seeTxt);
        loginLayout.setOnClickListener(new View.OnClickListener() {//登录
            @Override
            public void onClick(View v) {
                // With a listener set, the dialog stays open unless the listener dismisses it.
                if (loginListener != null) loginListener.onClick2(DialogShowActivities.this, v);
                else dismiss();
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {//注册
            @Override
            public void onClick(View v) {
                if (registerListener != null) registerListener.onClick2(DialogShowActivities.this, v);
                else dismiss();
            }
        });
        seeButton.setOnClickListener(new View.OnClickListener() {//去看看
            @Override
            public void onClick(View v) {
                if (seeListener != null) seeListener.onClick2(DialogShowActivities.this, v);
                else dismiss();
            }
        });
        return view;
    }


    /* ----------------------------------------------------------------
        隐藏与显示
     ---------------------------------------------------------------- */
    private void showLoggedOutView() {
        loginLayout.setVisibility(View.VISIBLE);
        registerButton.setVisibility(View.VISIBLE);
        seeButton.setVisibility(View.GONE);
    }
    private void showLoggedInView() {
        loginLayout.setVisibility(View.GONE);
        registerButton.setVisibility(View.GONE);
        seeButton.setVisibility(View.VISIBLE);
    }

}

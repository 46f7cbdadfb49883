/*
 * Bottom sheet for choosing a car configuration and starting a purchase. Each time it is shown it
 * requests the style list for its brand and model and fills the style chips. Checking a style
 * fills the color chips, and checking a color sets styleId and the price. Each chip group acts as
 * a single-choice group through the selected-button fields. The buy button needs a color-level
 * styleId and, in dealerMode -1, also a dealer given through setDealer; taps on the other-dealer
 * link are passed to the listener.
 */
package com.calneto.linglingbang.activity.fragment.store;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.FlowLayout;
import com.calneto.linglingbang.app.widget.dialog.common.BottomDialog;
import com.calneto.linglingbang.app.widget.textview.PressEffectiveCompoundButton;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.store.Shop4S;
import com.calneto.linglingbang.model.store.ShopCarStyleInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 选车、购买对话框
 */
public class LockCarDialog extends BottomDialog implements DialogInterface.OnShowListener, View.OnClickListener {
    /**
     * Brand and model ids, sent unchanged with the style-list request on every show.
     */
    private Long modelId;
    private Long brandId;

    /**
     * The currently checked chip of each group. A new check uses it to re-enable and uncheck the
     * previous chip, so each group keeps only one chip checked.
     */
    private CompoundButton selectedStyleButton;
    private CompoundButton selectedColorButton;

    private ImageView carImage;
    private TextView carTypeName;
    private FlowLayout styleContainer;
    private FlowLayout colorContainer;
    private TextView priceText;
    /**
     * Receives taps on the other-dealer link; if it is null, the tap only records the analytics
     * event.
     */
    private OnOtherDealerClickListener otherDealerListener;

    /**
     * Id of the chosen style-and-color entry, taken from the checked color chip. While no color is
     * checked it is null, and the buy button then does nothing.
     */
    private Long styleId;
    /**
     * Set only by setDealer. It stays null until a dealer is given, which blocks buying in
     * dealerMode -1.
     */
    private Long dealerShopId;
    private TextView dealerShopName;

    /**
     * -1 means a dealer must be picked in this dialog; any other value skips that requirement.
     */
    private int dealerMode;

    public LockCarDialog(Context context, Long brandId, Long modelId, int dealerMode,
                         OnOtherDealerClickListener listener) {
        super(context);
        this.brandId = brandId;
        this.modelId = modelId;
        this.dealerMode = dealerMode;
        this.otherDealerListener = listener;

        // The positive button is created without a handler here; onCreated later sets this dialog
        // as its click listener.
        getController().setButton(BUTTON_POSITIVE, context.getString(R.string.commit_done), null, null);
    }

    @Override
    protected void onCreated() {
        super.onCreated();
        carImage = (ImageView) findViewById(R.id.iv_lock_car_pic);
        carTypeName = (TextView) findViewById(R.id.tv_lock_car_type_name);
        priceText = (TextView) findViewById(R.id.tv_lock_car_price);
        styleContainer = (FlowLayout) findViewById(R.id.fl_choose_car_style);
        colorContainer = (FlowLayout) findViewById(R.id.fl_choose_car_color);

        LinearLayout dealerContainer = (LinearLayout) findViewById(R.id.ll_dealer_container);
        TextView titleSelectDealer = (TextView) findViewById(R.id.tv_title_select_dealer);
        dealerShopName = (TextView) findViewById(R.id.tv_dealer_shop_name);
        // Only dealerMode -1 reveals the dealer area and its title; other values leave them as the
        // layout defines them.
        if(dealerMode == -1) {
            dealerContainer.setVisibility(View.VISIBLE);
            titleSelectDealer.setVisibility(View.VISIBLE);
        }

        TextView selectOther = (TextView) findViewById(R.id.tv_select_other_dealer);
        selectOther.setOnClickListener(this);
        //选择汽车配置后跳转到订单页面
        getController().getButton(BUTTON_POSITIVE).setOnClickListener(this);
        // Loading on show rather than on creation means every reopening fetches the list again and
        // rebuilds both chip groups.
        setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        loadStyleList(brandId, modelId);
    }

    /**
     * Only onSuccess is overridden. Nothing else touches the views, so a request that does not
     * succeed leaves the chips as they were.
     */
    private void loadStyleList(Long brandId, Long modelId) {
        L00bangRequestManager2.getServiceInstance()
                .getShopCarStyleList(brandId, modelId)
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new ProgressSubscriber<ShopCarStyleInfo>(context) {
                    @Override
                    public void onSuccess(ShopCarStyleInfo o) {
                        onInfoLoaded(o);
                    }

                    private void onInfoLoaded(ShopCarStyleInfo carStyleInfo) {
                        showCarInfo(carStyleInfo);
                    }
                });
    }

    /**
     * A null result leaves the whole dialog untouched. The image loader shows bg_default_car until
     * the icon URL has loaded.
     */
    private void showCarInfo(ShopCarStyleInfo styleInfo) {
        if (styleInfo != null) {
            carTypeName.setText(styleInfo.getCarTypeName());
            String icon = styleInfo.getIcon();
            new ImageLoad(context, carImage, icon, ImageLoad.LoadMode.URL)
                    .setPlaceholder(R.drawable.bg_default_car)
                    .load();
            showStyles(styleInfo.getCarStyleList());
        }
    }

    /**
     * Rebuilds the style chips and checks the first non-null one, which fires its listener and
     * fills the colors. Clearing selectedStyleButton first stops that check from unchecking a chip
     * left over from an earlier load. For styles [A, B]: A is checked and A's colors appear.
     * Tapping B shows B's colors, makes A clickable again and unchecks it.
     */
    private void showStyles(List<ShopCarStyleInfo.ShopCarStyleAndColorInfo> styles) {
        if (styles != null) {
            selectedStyleButton = null;
            styleContainer.removeAllViews();
            final LayoutInflater inflater = LayoutInflater.from(context);
            boolean hasStyleSelected = false;
            for (final ShopCarStyleInfo.ShopCarStyleAndColorInfo styleInfo : styles) {
                if (styleInfo != null) {
                    PressEffectiveCompoundButton button = (PressEffectiveCompoundButton) inflater.inflate(
                            R.layout.item_lock_car_style, styleContainer, false);
                    button.setText(styleInfo.getCarStyleName());
                    button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton button, boolean checked) {
                            if (checked) {
                                showColors(styleInfo.getColorInfos(), inflater);
                                //禁止用户重复点击
                                button.setClickable(false);

                                //使之前选中的按钮恢复状态
                                if(selectedStyleButton != null) {
                                    selectedStyleButton.setClickable(true);
                                    // Unchecking fires the old chip's listener with checked false,
                                    // which does nothing.
                                    selectedStyleButton.setChecked(false);
                                }
                                selectedStyleButton = button;
                            }
                        }
                    });
                    styleContainer.addView(button);
                    if (!hasStyleSelected) {
                        button.setChecked(true);
                        hasStyleSelected = true;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the color chips for one style. styleId is reset first, so if the list has no
     * non-null entry, buying stays blocked. Otherwise the first chip's check sets styleId and the
     * price. A null list returns at once and leaves the colors, price and styleId as they were.
     */
    private void showColors(List<ShopCarStyleInfo.ShopCarColorInfo> colors,
                            final LayoutInflater inflater) {
        if (colors != null) {
            selectedColorButton = null;
            styleId = null;
            colorContainer.removeAllViews();
            // Swatch size passed to GradientDrawable.setSize, which takes pixels.
            final int width = 44;
            final int height = 44;
            final int gray = Color.parseColor("#c2c2c2");
            boolean hasColorSelected = false;
            for (final ShopCarStyleInfo.ShopCarColorInfo colorInfo : colors) {
                if (colorInfo != null) {
                    PressEffectiveCompoundButton button = (PressEffectiveCompoundButton) inflater.inflate(
                            R.layout.item_lock_car_color, colorContainer, false);
                    button.setText(colorInfo.getColorName());

                    GradientDrawable shape = new GradientDrawable();
                    shape.setStroke(1, gray);
                    int color;
                    try {
                        // colorValue is expected without the leading '#'; for example, "ff0000"
                        // becomes "#ff0000". Any text Color.parseColor rejects, including a
                        // missing value, gives a white swatch.
                        color = Color.parseColor("#" + colorInfo.getColorValue());
                        shape.setColor(color);
                    } catch (Exception e) {
                        color = Color.WHITE;
                        shape.setColor(color);
                        e.printStackTrace();
                    }
                    shape.setSize(width, height);
                    // With intrinsic bounds, the swatch keeps its 44x44 size and sits to the left
                    // of the color name.
                    button.setCompoundDrawablesWithIntrinsicBounds(shape, null, null, null);

                    button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton button, boolean checked) {
                            if (checked) {
                                // The checked color, not the style chip, decides which
                                // configuration id is bought.
                                styleId = colorInfo.getShopCarStyleInfoId();
                                String price = AppCommonUtil.formatTenThousandAmount(colorInfo.getSellPrice());
                                priceText.setText(context.getString(R.string.store_car_sell_price, price));
                                //禁止用户重复点击
                                button.setClickable(false);

                                //使之前选中的按钮恢复状态
                                if(selectedColorButton != null) {
                                    selectedColorButton.setClickable(true);
                                    selectedColorButton.setChecked(false);
                                }
                                selectedColorButton = button;
                            }
                        }
                    });
                    colorContainer.addView(button);
                    if (!hasColorSelected) {
                        button.setChecked(true);
                        hasColorSelected = true;
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_lock_car;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case android.R.id.button1://购买
                    // The event is recorded before any check, so it counts taps even when buying
                    // is blocked.
                    MobclickAgent.onEvent(context, "408");
                    // Without a checked color nothing happens. In dealerMode -1, a missing dealer
                    // shows a tip and keeps the dialog open. Otherwise the order page opens with
                    // dealerShopId, which may still be null outside that mode, and the dialog
                    // closes.
                    if (styleId != null) {
                        if(dealerMode == -1 && dealerShopId == null) {
                            MessageToast.showMessage(context, context.getString(R.string.store_select_dealer_tips));
                        } else {
                            PageNavigator.openOrderWeb(context, styleId, dealerShopId);
                            dismiss();
                        }
                    }
                    break;
                case R.id.tv_select_other_dealer://选择其他经销商
                    MobclickAgent.onEvent(context, "407");
                    if (otherDealerListener != null) {
                        otherDealerListener.onOtherDealerClick();
                    }
                    break;
            }
        }
    }

    /**
     * Callback for the other-dealer link. The dialog picks no dealer itself; it learns one only
     * through setDealer.
     */
    public interface OnOtherDealerClickListener {
        /**
         * 选择其他经销商
         */
        void onOtherDealerClick();
    }

    /**
     * Shows the shop's full name and records its id for buying. It needs onCreated to have run
     * first, because dealerShopName is looked up there. A null shop is ignored and keeps any
     * earlier choice.
     */
    public void setDealer(Shop4S shop) {
        if(shop != null) {
            dealerShopName.setText(shop.getFullName());
            dealerShopId = shop.getShopId();
        }
    }
}

/*
 * Shows a member card. It inflates member_card into itself and binds four views. Before each draw
 * it scales the card image height and the text margins and sizes to the card's actual width, using
 * a 660-px design as the base. setmCardType picks the card and button images and the text color
 * for one of four tiers, and it reads the show flag, so setShow has to be called first.
 * showBuyCard switches between the buy button and the card number on its own terms. getCardName
 * turns the stored tier into a label string.
 */
package com.calneto.linglingbang.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;

public class MemberCardView extends LinearLayout {

    @InjectView(R.id.iv_card)
    ImageView iv_card;

    @InjectView(R.id.four_s_name)
    protected TextView four_s_name;
    @InjectView(R.id.btn_buy_card)
    protected Button btn_buy_card;
    @InjectView(R.id.tv_card_number)
    protected TextView tv_card_number;
    /**
     * Tier codes; getCardName matches the same values as plain literals 1 to 4.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SILVER = 2;
    public static final int TYPE_GOLD = 3;
    public static final int TYPE_DIAMOND = 4;

    private final int DESIGN_WIDTH = 660;//原图宽度

    /**
     * Offsets in design pixels; the real offset is cardWidth * value / DESIGN_WIDTH.
     */
    private final int BUY_BUTTON_MARGIN = 21;// 购卡按钮距离顶部的距离
    private final int NAME_MARGIN = 200;//4S店名称距离顶部的距离
    private final int CARD_NUMBER_MARGIN = 335;//卡号距离顶部的距离

    LayoutInflater inflater = null;
    private int mCardType = TYPE_NORMAL;
    /**
     * Read only inside setmCardType, so changing it has no effect until that method runs again.
     */
    private boolean show = true;

    public MemberCardView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        initView();
    }

    public MemberCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        // With this as the root, the layout's views are attached directly as children of this
        // view.
        View view = inflater.inflate(R.layout.member_card, this);
        ButterKnife.inject(this, view);
        // Stays registered and runs before every draw of the card image.
        iv_card.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The guard compares the layout-param width, which may be a constant such as
                // MATCH_PARENT, with the pixel width stored from getWidth. The block runs whenever
                // the two differ and the param is not 0.
                if (iv_card.getLayoutParams().width != 0 && (cardWidth != iv_card.getLayoutParams().width)) {
                    cardWidth = iv_card.getWidth();
                    //设置卡片高度
                    iv_card.getLayoutParams().height = cardWidth * 360 / DESIGN_WIDTH;

                    ((RelativeLayout.LayoutParams) btn_buy_card.getLayoutParams()).setMargins(0, cardWidth * BUY_BUTTON_MARGIN / DESIGN_WIDTH, 0, 0);
                    ((RelativeLayout.LayoutParams) four_s_name.getLayoutParams()).setMargins(0, cardWidth * NAME_MARGIN / DESIGN_WIDTH, 0, 0);
                    four_s_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, cardWidth * 24 / DESIGN_WIDTH);
                    tv_card_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, cardWidth * 24 / DESIGN_WIDTH);
                }

                // Returning true lets the current draw go ahead.
                return true;
            }
        });
    }

    /**
     * Last pixel width applied by the pre-draw listener; 0 until it first runs.
     */
    int cardWidth = 0;

    public void setShow(boolean isShow) {
        this.show = isShow;
    }

    /**
     * The defaults cover unknown types, which keep the normal card images but with black text,
     * while TYPE_NORMAL itself gets white text.
     */
    public void setmCardType(int mCardType) {

        int cardRes = R.drawable.normal_card;
        int button = R.drawable.normal_get_card;
        this.mCardType = mCardType;

        int color = getResources().getColor(R.color.black);

        switch (mCardType) {
            case TYPE_NORMAL:
                cardRes = R.drawable.normal_card;
                button = R.drawable.normal_get_card;
                color = getResources().getColor(R.color.white);
                break;
            case TYPE_SILVER:
                cardRes = R.drawable.silver_card;
                button = R.drawable.silver_get_card;
                color = getResources().getColor(R.color.black);
                break;
            case TYPE_GOLD:
                cardRes = R.drawable.gold_card;
                button = R.drawable.gold_get_card;
                color = getResources().getColor(R.color.black);
                break;
            case TYPE_DIAMOND:
                cardRes = R.drawable.dimon_card;
                button = R.drawable.dimon_get_card;
                color = getResources().getColor(R.color.gold_card_color);
                break;
        }
        iv_card.setImageResource(cardRes);
        // When hidden, the button image is not updated, so showing it later with showBuyCard keeps
        // whatever background it had before.
        if (show) {
            btn_buy_card.setBackgroundResource(button);
            btn_buy_card.setVisibility(View.VISIBLE);
            tv_card_number.setVisibility(View.VISIBLE);
        } else {
            btn_buy_card.setVisibility(View.GONE);
            tv_card_number.setVisibility(View.GONE);
        }
        four_s_name.setTextColor(color);
        tv_card_number.setTextColor(color);
    }

    public int getmCardType() {
        return mCardType;
    }

    public void setCardNumber(String code) {
        // String concatenation turns a null code into the text "null" after the label.
        tv_card_number.setText("卡号:" + code);
    }

    public void set4SStoreName(String name) {
        four_s_name.setText(name);
    }

    /**
     * Shows exactly one of the buy button and the card number, whatever the show flag says.
     */
    public void showBuyCard(boolean isFromOrder) {
        if (isFromOrder) {
            btn_buy_card.setVisibility(View.VISIBLE);
            tv_card_number.setVisibility(View.GONE);
        } else {
            btn_buy_card.setVisibility(View.GONE);
            tv_card_number.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null for any type outside 1 to 4.
     */
    public String getCardName() {
        String name = null;
        switch (mCardType) {
            case 1:
                name = getResources().getString(R.string.normal_card);
                break;
            case 2:
                name = getResources().getString(R.string.silver_card);
                break;
            case 3:
                name = getResources().getString(R.string.gold_card);
                break;
            case 4:
                name = getResources().getString(R.string.diamond_card);
                break;
        }

        return name;
    }
}

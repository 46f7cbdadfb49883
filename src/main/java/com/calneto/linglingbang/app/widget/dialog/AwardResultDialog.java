/*
 * Shows the result of a sign-in award in a prompt dialog, with title, message and buttons chosen
 * from the award's counts and the display mode. The constructor stores the award and mode and
 * fills the controller texts at once. onCreated later loads the award image and recolours the
 * positive button through the same decision tree. A full type-1 award takes priority over either
 * mode and offers an exchange that opens a web page and closes the dialog. Subclasses can override
 * exchangeAward to add steps after it.
 */
package com.calneto.linglingbang.app.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.dialog.common.AlertController;
import com.calneto.linglingbang.app.widget.textview.PressEffectiveButton;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.model.SignAward;

import java.util.Locale;

/**
 * 签到奖品
 */
public class AwardResultDialog extends PromptDialog {
    /**
     * Mode values passed to the constructor; for any other value, only a full award changes the
     * controller texts and button colour.
     */
    public class AwardResultMode {
        public static final int MODE_GET = 1;
        public static final int MODE_INCOMPLETE = 2;
    }

    private SignAward award;
    private int mode;

    /**
     * The award and mode are assigned before updateButtons runs, because it reads both; a null
     * award throws here, since updateButtons dereferences it at once.
     */
    protected AwardResultDialog(Context context, SignAward award, int mode) {
        super(context, R.style.Dialog_top_in_bottom_out);
        this.award = award;
        this.mode = mode;
        updateButtons();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_sign_award;
    }

    protected void updateButtons() {
        AlertController controller = getController();
        // Fullness test. For example, awardCount 5 and exchangeCount 5 is full, but exchangeCount
        // 0 is never full, because the last clause stops a zero target from being met by any
        // count.
        if (award.getType() == 1 && award.getAwardCount() >= award.getExchangeCount() && award.getExchangeCount() > 0) {
            controller.setTitle(award.getName());
            controller.setMessage(context.getString(R.string.dialog_sign_award_full));
            controller.setButton(-1, context.getString(R.string.dialog_sign_award_exchange), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exchangeAward(award);
                }
            });
            // The negative button gets empty text, so exchange is the only labelled action in the
            // full case.
            controller.setButtonText(-2, "");
        } else {
            if (mode == AwardResultMode.MODE_INCOMPLETE) {
                controller.setTitle(award.getName());
                // The message gets the collected count and the remainder, e.g. 3 of 5 gives 3 and
                // 2. The positive button has a null listener here, and onCreated greys it out and
                // makes it unclickable.
                controller.setMessage(context.getString(R.string.dialog_sign_award_not_full, award.getAwardCount(), award.getExchangeCount()-award.getAwardCount()));
                controller.setButton(-1, context.getString(R.string.dialog_sign_award_exchange), null);
                controller.setButtonText(-2, "");
            } else if (mode == AwardResultMode.MODE_GET) {
                // The cast picks the CharSequence overload of setTitle so that null is not
                // ambiguous.
                controller.setTitle((CharSequence) null);
                // Type 1 adds the piece unit word and type 2 passes an empty string; any other
                // type leaves the message unset.
                if (award.getType() == 1) {
                    controller.setMessage(context.getString(R.string.dialog_sign_award_get, award.getName(), context.getString(R.string.dialog_sign_type_piece), award.getCurrentAwardCount()));
                } else if (award.getType() == 2) {
                    controller.setMessage(context.getString(R.string.dialog_sign_award_get, award.getName(), "", award.getCurrentAwardCount()));
                }

                controller.setButton(-1, context.getString(R.string.recommend_sign_game_center), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PageNavigator.openWebPage(context, UrlConstants.GAME_CENTER_URL);
                    }
                });
                controller.setButtonText(-2, context.getString(R.string.recommend_know));
            }
        }
    }

    protected void exchangeAward(SignAward award) {
        // Fills the exchange URL format with the fixed 3 and the commodity id; the default locale
        // controls how the numbers are formatted.
        String url = String.format(Locale.getDefault(), UrlConstants.EXCHANGE_URL_FORMAT, 3, award.getCommodityId());
        PageNavigator.openWebPage(context, url);
        // Closes this dialog after opening the page; SignDialog's override then also dismisses the
        // sign dialog.
        dismiss();
    }

    @Override
    protected void onCreated() {
        super.onCreated();

        AlertController controller = getController();
        // The cast requires the positive button to be a PressEffectiveButton. It is fetched after
        // super.onCreated, once the dialog's views exist.
        PressEffectiveButton button = (PressEffectiveButton) controller.getButton(-1);

        ImageView image = controller.getIconView();
        // The icon view may be absent. The placeholder drawable is also used when loading fails.
        if (image != null) {
            image.setVisibility(View.VISIBLE);
            new ImageLoad(context, image, award.getImage(), ImageLoad.LoadMode.URL)
                    .setPlaceholder(R.drawable.ic_placeholder_award)
                    .setError(R.drawable.ic_placeholder_award)
                    .dontAnimate()
                    .load();
        }

        // Colour follows the same fullness test as updateButtons, including the type check.
        if (award.getType() == 1 && award.getAwardCount() >= award.getExchangeCount() && award.getExchangeCount() > 0) {
            button.setNormalShapeColor(context.getResources().getColor(R.color.orange_ff7000));
            button.setNormalTextColor(context.getResources().getColor(R.color.orange_ff7000));
            button.refreshAll();
        } else {
            if (mode == AwardResultMode.MODE_INCOMPLETE) {
                button.setNormalShapeColor(context.getResources().getColor(R.color.gray_divider_e2e2e2));
                button.setNormalTextColor(context.getResources().getColor(R.color.gray_divider_e2e2e2));
                button.refreshAll();
                // Besides the grey colour, the incomplete-mode button is made unclickable,
                // matching the null listener set in updateButtons.
                button.setClickable(false);
            } else if (mode == AwardResultMode.MODE_GET){
                button.setNormalShapeColor(context.getResources().getColor(R.color.orange_ff7000));
                button.setNormalTextColor(context.getResources().getColor(R.color.orange_ff7000));
                button.refreshAll();
            }
        }
    }
}

/*
 * Collects another car model to consider. A tappable brand line opens a brand chooser and stores
 * the chosen id and name, and a single-line field takes the model name. The constructor builds the
 * views and may relabel the negative button as delete. onCreated then replaces the positive
 * button's click, and the negative one's when a delete listener exists, so the listeners' results
 * decide whether the dialog closes. fillInitialValues prefills an existing entry.
 */
package com.calneto.linglingbang.app.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calneto.linglingbang.app.widget.dialog.common.BaseDialog;
import com.calneto.linglingbang.model.postcard.ExperiencePostCarBrand;

/**
 * 其他考虑车型: 选择品牌并输入车型名称. 给出删除监听时, 取消按钮变为删除按钮.
 */
public class OtherCarBrandDialog extends BaseDialog {
    private OnOtherCarConfirmListener confirmListener;
    private OnOtherCarDeleteListener deleteListener;
    /**
     * brandId and brandName stay null until a brand is chosen or prefilled, and they reach the
     * confirm listener as they are.
     */
    private Long brandId;
    private String brandName;
    private TextView brandView;
    private EditText typeInput;

    public OtherCarBrandDialog(Context context, String title, OnOtherCarConfirmListener confirmListener) {
        this(context, title, confirmListener, null);
    }

    public OtherCarBrandDialog(Context context, String title, OnOtherCarConfirmListener confirmListener,
                               OnOtherCarDeleteListener deleteListener) {
        super(context);
        this.confirmListener = confirmListener;
        this.deleteListener = deleteListener;
        // 12 dp in pixels, used on every side of the brand line.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        brandView = new TextView(context);
        brandView.setHint("选择品牌");
        brandView.setPadding(pad, pad, pad, pad);
        // The launcher is created once and reused on every tap of the brand line.
        final CarBrandDialog.CarBrandDialogLauncher launcher = new CarBrandDialog.CarBrandDialogLauncher(context,
                new CarBrandDialog.OnCarBrandChosenListener() {
                    @Override
                    public boolean onBrandChosen(ExperiencePostCarBrand brand) {
                        // Saves the chosen brand so the confirm click can pass it on, and shows
                        // its name in place of the hint.
                        brandId = brand.getBrandId();
                        brandName = brand.getName();
                        brandView.setText(brandName);
                        return false;
                    }
                });
        brandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launcher.show();
            }
        });
        typeInput = new EditText(context);
        typeInput.setHint("请输入车型");
        typeInput.setSingleLine();
        layout.addView(brandView);
        layout.addView(typeInput);
        getController().setTitle(title);
        getController().setView(layout);
        // Only the label changes here; the delete click handler is attached in onCreated once the
        // buttons exist.
        if (deleteListener != null)
            getController().setButtonText(BUTTON_NEGATIVE, "删除");
    }

    @Override
    protected void onCreated() {
        super.onCreated();
        // Replaces the positive button's click listener, so any listener set earlier on that
        // button does not run.
        getController().getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model name is trimmed, so input of only spaces arrives as an empty string;
                // brandId and brandName may still be null. A return of 0 closes the dialog, and
                // any other code keeps it open for correction.
                if (confirmListener.onConfirm(brandId, brandName, typeInput.getText().toString().trim()) == 0)
                    dismiss();
            }
        });
        if (deleteListener != null) {
            getController().getButton(BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false closes the dialog, true keeps it open.
                    if (!deleteListener.onDelete())
                        dismiss();
                }
            });
        }
    }

    /**
     * brandView and typeInput are created in the constructor, so this can be called before show();
     * the id is stored with the name so confirm reports them together.
     */
    public void fillInitialValues(Long brandId, String brandName, String carTypeName) {
        this.brandId = brandId;
        this.brandName = brandName;
        brandView.setText(brandName);
        typeInput.setText(carTypeName);
    }

    /**
     * @return 0 when accepted and the dialog closes; any other code keeps it open
     */
    public interface OnOtherCarConfirmListener {
        int onConfirm(Long brandId, String carBrandName, String carTypeName);
    }

    /**
     * @return true to keep the dialog open
     */
    public interface OnOtherCarDeleteListener {
        boolean onDelete();
    }
}

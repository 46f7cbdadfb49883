/*
 * Wraps an IFunctionEntrance, either a FunctionEntranceEnum constant or a FunctionEntranceBean, as
 * an ImageTextItem so one object carries display text and icon plus trigger data. The enum-based
 * create methods find text and icon resources from the constant's lowercased name unless positive
 * resource ids are passed, while the bean-based one uses the bean's icon name and URL. Trigger
 * getters delegate to the wrapped object, and both lookups scan FunctionEntranceEnum.values() in
 * declaration order.
 */
package com.calneto.linglingbang.model.entrance;

import android.content.Context;

import com.calneto.linglingbang.app.widget.imagetext.ImageTextItem;

/**
 * 功能入口
 */
public class FunctionEntrance extends ImageTextItem {

    private IFunctionEntrance mFunctionEntrance;

    /**
     * Stays 0 unless the five-argument create or setUmengCode assigns it.
     */
    private int mUmengCode;

    public FunctionEntrance(IFunctionEntrance functionEntrance, CharSequence text, int icon) {
        super(text, icon);
        mFunctionEntrance = functionEntrance;
    }

    public FunctionEntrance(IFunctionEntrance functionEntrance, CharSequence text, String icon) {
        super(text, icon);
        mFunctionEntrance = functionEntrance;
    }

    /**
     * 创建功能入口对象
     * @param context
     * @param fee 功能入口属性
     * @return
     */
    public static FunctionEntrance create(Context context, FunctionEntranceEnum fee) {
        return create(context, fee, 0, 0);
    }

    /**
     * 创建功能入口对象
     * @param context
     * @param fee 功能入口属性
     * @param textResId 文本id
     * @param iconResId 图标id
     * @return
     */
    public static FunctionEntrance create(Context context, FunctionEntranceEnum fee, int textResId,
                                          int iconResId) {
        return create(context, fee, textResId, iconResId, 0);
    }

    /**
     * 创建功能入口对象
     * @param context
     * @param fee 功能入口属性
     * @param textResId 文本id
     * @param iconResId 图标id
     * @param umengCode 友盟统计id
     * @return
     */
    public static FunctionEntrance create(Context context, FunctionEntranceEnum fee, int textResId,
                                          int iconResId, int umengCode) {
        // Example: DAILY_SIGN becomes "daily_sign", so the lookups search for string
        // function_entrance_daily_sign and drawable ic_function_entrance_daily_sign.
        String name = fee.name().toLowerCase();

        // An id of zero or less means none was passed; getIdentifier returns 0 when nothing
        // matches, so the id can remain 0.
        if (textResId <= 0) {
            textResId = context.getResources()
                    .getIdentifier("function_entrance_" + name, "string", context.getPackageName());
        }
        if (iconResId <= 0) {
            iconResId = context.getResources()
                    .getIdentifier("ic_function_entrance_" + name, "drawable", context.getPackageName());
        }

        // Text stays null when no string id was found, so getText is never called with an id of 0;
        // an icon id of 0 is still passed on.
        CharSequence text = null;
        if (textResId > 0) {
            text = context.getText(textResId);
        }
        return new FunctionEntrance(fee, text, iconResId).setUmengCode(umengCode);
    }

    /**
     * 创建功能入口对象
     * @param functionBean 功能入口信息
     * @return
     */
    public static FunctionEntrance create(FunctionEntranceBean functionBean) {
        // The bean becomes the wrapped IFunctionEntrance, its icon name the display text and its
        // icon URL the icon.
        return new FunctionEntrance(functionBean, functionBean.getFunctionIconName(), functionBean.getFunctionIconUrl());
    }

    /**
     * 获取功能入口id
     * @return
     */
    public int getAnchorCode() {
        return mFunctionEntrance.getAnchorCode();
    }

    /**
     * 获取触发类型
     * @return
     */
    public int getTriggerType() {
        return mFunctionEntrance.getTriggerType();
    }

    /**
     * 获取触发参数
     * @return
     */
    public String getTriggerValue() {
        return mFunctionEntrance.getTriggerValue();
    }

    /**
     * 获取是否需要登录
     * @return
     */
    public int getNeedLogin() {
        return mFunctionEntrance.getNeedLogin();
    }

    /**
     * 获取友盟统计id
     * @return
     */
    public int getUmengCode() {
        return mUmengCode;
    }

    /**
     * 设置友盟统计id
     * @param mUmengCode
     */
    public FunctionEntrance setUmengCode(int mUmengCode) {
        this.mUmengCode = mUmengCode;
        return this;
    }

    /**
     * 根据功能入口名称获取功能入口对象
     * @param context
     * @return
     */
    public static FunctionEntrance getFunctionEntranceByName(Context context, String functionEntranceName) {
        // Returns a newly created entrance for the first constant whose resolved text equals
        // functionEntranceName, or null if none does; the name must not be null.
        FunctionEntrance functionEntrance = null;
        for (FunctionEntranceEnum fee: FunctionEntranceEnum.values()) {
            FunctionEntrance entrance = create(context, fee);
            if (entrance != null && functionEntranceName.equals(entrance.getText())) {
                functionEntrance = create(context, fee);
                return functionEntrance;
            }
        }
        return functionEntrance;
    }

    /**
     * 根据功能入口triggerType获取功能入口对象
     * @param context
     * @param triggerType 功能入口类型
     * @return
     */
    public static FunctionEntrance getFunctionEntranceByTriggerType(Context context, int triggerType) {
        FunctionEntrance functionEntrance = null;
        // A trigger type of 0 returns null at once; otherwise the first declared match wins, so 16
        // gives SELECT_CAR and 14 gives SUBSTITUTION.
        if (triggerType == 0) {
            return functionEntrance;
        }
        for (FunctionEntranceEnum fee : FunctionEntranceEnum.values()) {
            if (triggerType == fee.getTriggerType()) {
                return create(context, fee);
            }
        }
        return functionEntrance;
    }

}

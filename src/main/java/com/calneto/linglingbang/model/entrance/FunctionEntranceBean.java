/*
 * Data holder implementing IFunctionEntrance that also carries an icon name and icon URL, which
 * FunctionEntrance.create uses as text and icon. With no setters or assigning constructor, fields
 * keep Java defaults unless filled from outside the class.
 */
package com.calneto.linglingbang.model.entrance;

public class FunctionEntranceBean implements IFunctionEntrance {

    private String functionIconName;

    private String functionIconUrl;

    private int triggerType;

    private String triggerValue;

    private int needLogin;

    private int anchorCode;

    public String getFunctionIconName() {
        return functionIconName;
    }

    public String getFunctionIconUrl() {
        return functionIconUrl;
    }

    @Override
    public int getTriggerType() {
        return triggerType;
    }

    @Override
    public String getTriggerValue() {
        return triggerValue;
    }

    @Override
    public int getNeedLogin() {
        return needLogin;
    }

    @Override
    public int getAnchorCode() {
        return anchorCode;
    }
}

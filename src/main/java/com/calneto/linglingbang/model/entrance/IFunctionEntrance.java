package com.calneto.linglingbang.model.entrance;

/**
 * Trigger data shared by the enum constants and the server beans.
 */
public interface IFunctionEntrance {
    /**
     * 获取触发类型
     * @return
     */
    int getTriggerType();
    /**
     * 获取触发参数
     * @return
     */
    String getTriggerValue();
    /**
     * 获取是否需要登录
     * @return
     */
    int getNeedLogin();
    /**
     * 获取功能入口id
     * @return
     */
    int getAnchorCode();
}

package com.calneto.linglingbang.model.store;

import java.util.List;

/**
 * 一类参数配置
 */
public class ParameterConfiguration {
    private String typeName;
    private List<CarParamValue> param;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<CarParamValue> getParam() {
        return param;
    }

    public void setParam(List<CarParamValue> param) {
        this.param = param;
    }
}

/*
 * Holds a response body whose only content is a list of IDCardContentEntity entries, kept under
 * inputs.
 */
package com.calneto.linglingbang.model.alibaba;

import java.util.List;

/**
 * 阿里接口返回信息
 */
public class AlibabaEntity {
    private List<IDCardContentEntity> inputs;

    public List<IDCardContentEntity> getInputs() {
        return inputs;
    }

    public void setInputs(List<IDCardContentEntity> inputs) {
        this.inputs = inputs;
    }
}

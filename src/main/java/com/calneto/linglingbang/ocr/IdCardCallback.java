/*
 * Receives OCR outcomes: a message with a back-side flag, or parsed person info.
 */
package com.calneto.linglingbang.ocr;

import com.calneto.linglingbang.model.alibaba.PersonInfoEntity;

public interface IdCardCallback {
    void onMessage(String msg,boolean isBackCard);
    void onPersonInfo(PersonInfoEntity entity);
}

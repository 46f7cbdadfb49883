/*
 * View contract that receives the presenter of type T which drives it.
 */
package com.calneto.linglingbang.activity.pelvador;

/**
 * <P>表示用户界面的View接口</P>

 */
public interface BaseView<T> {

    void setPresenter(T presenter);

}

/*
 * Presenter contract whose start method begins a presenter's work; it declares nothing else.
 */
package com.calneto.linglingbang.activity.pelvador;

/**
 * -具体业务逻辑
 *
 */
public interface BasePresenter {

    void start();

}

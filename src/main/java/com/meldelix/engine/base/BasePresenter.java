package com.meldelix.engine.base;

/**
 * The Java screens' presenter: bound to its view, then initialized; destroyed with the screen.
 */
public interface BasePresenter<V extends BaseView> {
    void bindView(V view);

    void initialize();

    void destroy();
}

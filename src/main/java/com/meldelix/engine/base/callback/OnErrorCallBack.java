package com.meldelix.engine.base.callback;

/**
 * Where an interactor's request failure goes: the error code (HTTP status, server result or a local code) and
 * the message to show.
 */
public interface OnErrorCallBack {
    void onError(int code, String message);
}

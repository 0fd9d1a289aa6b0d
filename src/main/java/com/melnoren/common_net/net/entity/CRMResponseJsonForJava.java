package com.melnoren.common_net.net.entity;

/**
 * The gateway's reply for Java callers: code 0 or 200 is success, otherwise message says why.
 */
public class CRMResponseJsonForJava<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

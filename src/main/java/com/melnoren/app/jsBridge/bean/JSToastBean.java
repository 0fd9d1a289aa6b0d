package com.melnoren.app.jsBridge.bean;

/**
 * 功能：toast 的数据 (the data of a page's toast call)
 */
public class JSToastBean {
    private String msg;
    private String duration;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}

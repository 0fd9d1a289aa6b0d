package com.melnoren.app.jsBridge.bean;

/**
 * 功能：按钮的 scheme 跳转数据 (a menu button's jump data; the page fills it, nothing reads it yet)
 */
public class SchemeBean {
}

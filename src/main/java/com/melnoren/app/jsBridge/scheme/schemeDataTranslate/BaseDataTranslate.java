/*
 * Abstract base whose only member is a method-name constant, "resetIntent".
 */
package com.melnoren.app.jsBridge.scheme.schemeDataTranslate;

/**
 * 功能：SchemeUrl数据转换
 */
public abstract class BaseDataTranslate {
    public static final String METHED_NAME = "resetIntent";
}

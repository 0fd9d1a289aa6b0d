/*
 * Runtime-retained type annotation whose tagClass element names a class, BaseDataTranslate by
 * default, so it can be read through reflection.
 */
package com.melnoren.app.jsBridge.annotation;

import com.melnoren.app.jsBridge.scheme.schemeDataTranslate.BaseDataTranslate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能：整体Scheme跳转合法性数据处理
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface IntentSchemeTag {
    Class<?> tagClass() default BaseDataTranslate.class;
}

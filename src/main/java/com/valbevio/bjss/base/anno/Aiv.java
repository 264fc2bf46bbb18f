/*
 * Runtime-retained field annotation holding a view id and two click-related flags, all with
 * defaults, so that reflection can read them.
 */
package com.valbevio.bjss.base.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解ioc
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Aiv {

    /**
     * 获取控件view_id
     */
    int value() default 0;

    /**
     * 控件是否可点击，默认是false
     */
    boolean isClickable() default false;

    /**
     * Defaults to true, unlike isClickable.
     */
    boolean isClickalpha() default true;
}

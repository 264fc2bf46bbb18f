/*
 * Thin wrappers over Java reflection that look up classes, declared methods and fields, and the
 * annotations on them, returning null instead of throwing when a lookup fails. The annotation
 * helpers reuse getFieldFromClass and getMethodFromClass, so they see only members declared
 * directly on the given class, private ones included.
 */
package com.valbevio.bjss.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectHelper {

    /**
     * Returns null for a null name or an unknown class; the exception is only printed.
     */
    public static Class getClazz(String clazzname) {
        if (clazzname == null) return null;

        try {
            return Class.forName(clazzname);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Method getMethodFromClass(Class clazz, String methodName, Class... parameterTypes) {
        if (clazz == null || methodName == null) return null;

        try {
            // getDeclaredMethod finds only methods declared on clazz itself, not inherited ones;
            // setAccessible lets callers invoke private ones.
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            if (method != null) {
                method.setAccessible(true);
                return method;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Field getFieldFromClass(Class clazz, String fieldName) {
        if (clazz == null || fieldName == null) return null;

        try {
            Field field = clazz.getDeclaredField(fieldName);
            if (field != null) {
                field.setAccessible(true);
                return field;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * A null clazz throws inside the try and is caught, so the result is null rather than an
     * exception.
     */
    public static Annotation getClassAnnotation(Class clazz, Class anno) {
        Annotation annotation = null;
        try {
            if (clazz.isAnnotationPresent(anno))
                annotation = clazz.getAnnotation(anno);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return annotation;
    }

    /**
     * The annotation type comes first, then the class and field name; a missing field yields null.
     */
    public static Annotation getFieldAnnotation(Class anno, Class clazz, String fieldname) {
        Annotation annotation = null;
        Field field = getFieldFromClass(clazz, fieldname);
        if (field == null) return null;

        try {
            if (field.isAnnotationPresent(anno))
                annotation = field.getAnnotation(anno);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return annotation;
    }

    public static Annotation getMethodAnnotation(Class anno, Class clazz, String methodName, Class... parameterTypes) {
        Annotation annotation = null;
        Method method = getMethodFromClass(clazz, methodName, parameterTypes);
        if (method == null) return null;

        try {
            if (method.isAnnotationPresent(anno))
                annotation = method.getAnnotation(anno);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return annotation;
    }

}

/*
 * Copies Bundle entries into an object's fields by matching key to field name through reflection.
 * setBundleDataToField walks every key and passes each value to setFieldValue. setFieldValue looks
 * up the field declared directly on the instance's runtime class and writes the value with the
 * setter that matches its boxed type.
 */
package com.valbevio.bjss.base;

import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.Set;

/**
 * 该工具类实现了反射对类中的变量进行动态赋值
 */

public class ClassFieldUtil {

    /**
     * 为对象的成员变量设定一个值
     */
    public void setBundleDataToField(Object instance, Bundle bundle) {
        // A null instance or bundle does nothing.
        if (instance == null) return;
        if (bundle == null) return;

        Set<String> keySet = bundle.keySet();
        for (String key : keySet) {
            setFieldValue(instance, key, bundle.get(key));
        }
    }

    /**
     * 为对象的成员变量设定一个值
     *
     * @param instance  为要赋值的类实例
     * @param fieldName 成员变量的名字
     * @param value     为要设的值
     */
    public void setFieldValue(Object instance, String fieldName, Object value) {
        if (instance == null) return;

        try {
            // Only fields of the concrete class are found, not inherited ones; a missing name
            // throws and is caught below, so unknown keys are skipped.
            Field field = instance.getClass().getDeclaredField(fieldName);
            boolean isAccessable = field.isAccessible();
            field.setAccessible(true);

            if (field != null) {
                // Dispatch follows the value's type, so an Integer into a long field is widened by
                // setInt, while an incompatible pair throws and is caught.
                if (value instanceof Byte) {
                    field.setByte(instance, (byte) value);
                }
                if (value instanceof Short) {
                    field.setShort(instance, (short) value);
                }
                if (value instanceof Integer) {
                    field.setInt(instance, (int) value);
                }
                if (value instanceof Long) {
                    field.setLong(instance, (long) value);
                }
                if (value instanceof Float) {
                    field.setFloat(instance, (float) value);
                }
                if (value instanceof Double) {
                    field.setDouble(instance, (double) value);
                }
                if (value instanceof Boolean) {
                    field.setBoolean(instance, (boolean) value);
                }
                if (value instanceof Character) {
                    field.setChar(instance, (char) value);
                }
                if (value instanceof String) {
                    // A null value or any type not listed here is not written, and the field keeps
                    // its current value.
                    field.set(instance, value + "");
                }

                field.setAccessible(isAccessable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

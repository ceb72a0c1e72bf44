// Stand-in for the SafeDK runtime's reflection helper: reads a field of an object, wherever it is declared.
package com.safedk.android.utils;

import java.lang.reflect.Field;

public class g {

    /** The field's value (Boolean.FALSE for an unknown field, so an unboxing caller goes on). */
    public static Object a(Object target, String fieldName) {
        for (Class<?> c = target == null ? null : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                break;
            }
        }
        return Boolean.FALSE;
    }
}

package com.meltatra.jato.util;

import java.math.BigDecimal;

/**
 * Converts values given as strings to the type a tag or command names.
 */
public class TypeConverter {

    /**
     * Converts the value to the named type: String, Integer (int), Long
     * (long), Double (double), Boolean (boolean) or BigDecimal, with or
     * without its package and in any case. A null value stays null.
     *
     * @exception IllegalArgumentException for another type or a value that
     *     is no number of the type
     */
    public static Object asType(String type, Object value) {
        if (value == null)
            return null;

        String name = type.substring(type.lastIndexOf('.') + 1).toLowerCase();
        String text = value.toString().trim();
        if (name.equals("string"))
            return value.toString();
        if (name.equals("integer") || name.equals("int"))
            return Integer.valueOf(text);
        if (name.equals("long"))
            return Long.valueOf(text);
        if (name.equals("double"))
            return Double.valueOf(text);
        if (name.equals("boolean"))
            return Boolean.valueOf(asBoolean(value));
        if (name.equals("bigdecimal"))
            return new BigDecimal(text);

        throw new IllegalArgumentException("Unknown value type \"" + type + "\"");
    }

    /** Returns a Boolean's value, or true for a string "true" in any case */
    public static boolean asBoolean(Object value) {
        if (value instanceof Boolean)
            return ((Boolean)value).booleanValue();
        return value != null && Boolean.valueOf(value.toString().trim()).booleanValue();
    }
}

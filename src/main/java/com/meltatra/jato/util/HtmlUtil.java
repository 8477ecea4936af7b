package com.meltatra.jato.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * HTML escaping and value formatting for the tags.
 */
public class HtmlUtil {

    /** Format type: a string mask, in which each '#' takes the next character of the value */
    public static final int FORMAT_STRING = 1;

    /** Format type: a date pattern of SimpleDateFormat */
    public static final int FORMAT_DATE = 2;

    /** Format type: a DecimalFormat pattern, which may hold the currency sign \u00A4 */
    public static final int FORMAT_CURRENCY = 3;

    /** Format type: a DecimalFormat pattern */
    public static final int FORMAT_DECIMAL = 4;

    /** Escapes the characters that are markup in HTML text and attribute values */
    public static String escape(String value) {
        NonSyncStringBuffer buffer = new NonSyncStringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '&')
                buffer.append("&amp;");
            else if (c == '<')
                buffer.append("&lt;");
            else if (c == '>')
                buffer.append("&gt;");
            else if (c == '"')
                buffer.append("&quot;");
            else
                buffer.append(String.valueOf(c));
        }
        return buffer.toString();
    }

    /** Escapes the double quotes of a value written inside a quoted attribute */
    public static String escapeQuotes(String value) {
        return value.replace("\"", "&quot;");
    }

    /**
     * Formats a value with a mask of the given type. A date value is a Date
     * or milliseconds; a number value is a Number or its string.
     */
    public static String format(Object value, int type, String mask) {
        switch (type) {
            case FORMAT_DATE:
                return new SimpleDateFormat(mask).format(value);
            case FORMAT_CURRENCY:
            case FORMAT_DECIMAL:
                return new DecimalFormat(mask).format(
                    value instanceof Number ? value : new BigDecimal(value.toString().trim()));
            default:
                return formatString(value.toString(), mask);
        }
    }

    /** Fills the '#' of the mask with the value's characters, in order */
    private static String formatString(String value, String mask) {
        NonSyncStringBuffer buffer = new NonSyncStringBuffer();
        int next = 0;
        for (int i = 0; i < mask.length(); i++) {
            char c = mask.charAt(i);
            if (c != '#')
                buffer.append(String.valueOf(c));
            else if (next < value.length())
                buffer.append(String.valueOf(value.charAt(next++)));
            else
                break;
        }
        return buffer.toString();
    }
}

/*
 * Tests formatValue through a small subclass of DisplayFieldTagBase that sets the format type and
 * mask before each call. One tag serves every assertion, because each call sets both properties
 * again. The cases cover date, currency, decimal and string masks, a missing type, a missing mask
 * and a null value.
 */
package com.meltatra.jato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.meltatra.jato.taglib.DisplayFieldTagBase;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * Formats values through a tag extending DisplayFieldTagBase.
 */
public class FormatValueTest {

    /** A tag formatting values with its formatType and formatMask */
    static class FormattingTag extends DisplayFieldTagBase {
        String format(String type, String mask, Object value) {
            setFormatType(type);
            setFormatMask(mask);
            // Type and mask are set first because formatValue takes only the value and formats it
            // with the tag's own settings.
            return formatValue(value);
        }
    }

    private final FormattingTag tag = new FormattingTag();

    @Test
    public void formatsEachType() {
        Calendar date = new GregorianCalendar(2026, Calendar.DECEMBER, 17);
        assertEquals("17.12.2026", tag.format("date", "dd.MM.yyyy", date.getTime()));
        assertEquals("$1,234.50", tag.format("currency", "$#,##0.00", new BigDecimal("1234.5")));
        // The decimal type takes the string "3.14159" and rounds it to three places.
        assertEquals("3.142", tag.format("decimal", "0.000", "3.14159"));
        // Each # takes the next character in turn, so 5551234567 fills the phone mask; in the next
        // case ABC runs out after three marks and the last # is dropped.
        assertEquals("(555) 123-4567", tag.format("string", "(###) ###-####", "5551234567"));
        // With no type, the mask is a string mask
        assertEquals("AB-C", tag.format(null, "##-##", "ABC"));
    }

    @Test
    public void leavesValueWithoutMaskOrNull() {
        // With no mask, the value's own text comes back; a null value gives null even with a mask.
        assertEquals("1234.5", tag.format("decimal", null, new BigDecimal("1234.5")));
        assertNull(tag.format("decimal", "0.0", null));
    }
}

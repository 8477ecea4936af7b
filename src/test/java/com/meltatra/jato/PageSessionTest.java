/*
 * Round-trips page-session attributes from one ViewBeanBase to another through the string
 * getPageSessionAttributeString makes and setPageSessionAttributeString reads. The key and value
 * with quotes, markup characters and a non-ASCII letter, plus an empty value, check that the
 * encoding keeps every character. The string itself uses only letters, digits, underscore and
 * hyphen.
 */
package com.meltatra.jato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltatra.jato.view.ViewBeanBase;

import org.junit.Test;

/**
 * Carries page-session attributes through their string.
 */
public class PageSessionTest {

    @Test
    public void attributesSurviveTheirStringWhichNeedsNoEscaping() {
        ViewBeanBase page = new ViewBeanBase("/page.jsp");
        page.setPageSessionAttribute("a&b", "c=d e\"<ü>");
        page.setPageSessionAttribute("n", "");
        String string = page.getPageSessionAttributeString(false);
        // Only these characters are allowed, so the string can go into a URL or hidden field as it
        // is.
        assertTrue(string, string.matches("[A-Za-z0-9_-]+"));

        ViewBeanBase next = new ViewBeanBase("/page.jsp");
        next.setPageSessionAttributeString(string);
        assertEquals("c=d e\"<ü>", next.getPageSessionAttribute("a&b"));
        assertEquals("", next.getPageSessionAttribute("n"));
    }
}

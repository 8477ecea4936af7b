package com.meltatra.jato.view.html;

import com.meltatra.jato.view.DisplayField;
import com.meltatra.jato.view.ViewBase;

/**
 * A display field shown as HTML, holding its value and the extra HTML its
 * tag writes into the element.
 */
public class HtmlDisplayField extends ViewBase implements DisplayField {

    private Object value;
    private String extraHtml;

    public HtmlDisplayField(String name, Object value) {
        super(name);
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String stringValue() {
        return value == null ? null : value.toString();
    }

    /** Returns the HTML attributes written into the field's element, or null */
    public String getExtraHtml() {
        return extraHtml;
    }

    public void setExtraHtml(String value) {
        extraHtml = value;
    }
}

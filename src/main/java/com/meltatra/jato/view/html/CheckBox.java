/*
 * A check box holds its true value while checked and null while unchecked. It reports checked by
 * comparing string forms of the current value and the true value.
 */
package com.meltatra.jato.view.html;

import com.meltatra.jato.view.BooleanDisplayField;

/**
 * A check box: checked when its value is its true value.
 */
public class CheckBox extends HtmlDisplayField implements BooleanDisplayField {

    private Object trueValue;

    public CheckBox(String name, Object trueValue, boolean checked) {
        super(name, checked ? trueValue : null);
        this.trueValue = trueValue;
    }

    public Object getTrueValue() {
        return trueValue;
    }

    public boolean booleanValue() {
        // Comparing by toString lets an Integer 1 match a true value of "1".
        return getValue() != null && getValue().toString().equals(trueValue.toString());
    }
}

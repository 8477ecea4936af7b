package com.meltatra.jato.view;

/**
 * A display field that is on or off, such as a check box.
 */
public interface BooleanDisplayField extends DisplayField {

    /** Returns the value the field has, and a form sends, when it is on */
    public Object getTrueValue();

    /** Returns true if the field's value is its true value */
    public boolean booleanValue();
}

package com.meltatra.jato.view;

/**
 * A view showing one value.
 */
public interface DisplayField extends View {

    public Object getValue();

    public void setValue(Object value);

    /** Returns the name the field's input or link is sent under */
    public String getQualifiedName();

    /** Returns the value as a string, or null */
    public String stringValue();
}

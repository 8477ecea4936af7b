package com.meltatra.jato.model;

/**
 * A set of named values that views and tags read and write.
 */
public interface Model {

    /** Returns the value of the named field, or null */
    public Object getValue(String name);

    /** Sets the value of the named field */
    public void setValue(String name, Object value);
}

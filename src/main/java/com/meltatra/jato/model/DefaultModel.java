package com.meltatra.jato.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A model holding its values in memory. The model manager creates it, or a
 * subclass, by class name; it can be kept in the session.
 */
public class DefaultModel implements Model, Serializable {

    private Map values = new HashMap();

    public Object getValue(String name) {
        return values.get(name);
    }

    public void setValue(String name, Object value) {
        values.put(name, value);
    }
}

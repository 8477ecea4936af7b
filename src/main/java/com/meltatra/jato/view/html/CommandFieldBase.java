/*
 * Adds two things to an HTML display field: a map of extra values and a descriptor that stays null
 * until it is set. getExtraValuesMap returns the map itself, so callers fill it in place rather
 * than through a setter.
 */
package com.meltatra.jato.view.html;

import com.meltatra.jato.view.CommandField;
import com.meltatra.jato.view.CommandFieldDescriptor;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the HTML command fields: their extra values and descriptor.
 */
public class CommandFieldBase extends HtmlDisplayField implements CommandField {

    /**
     * The field is created with each instance and has no setter, so every caller works on this
     * same map; it is a raw Map, so keys and values are not type-checked.
     */
    private Map extraValues = new HashMap();
    private CommandFieldDescriptor commandFieldDescriptor;

    public CommandFieldBase(String name, Object value) {
        super(name, value);
    }

    public Map getExtraValuesMap() {
        return extraValues;
    }

    public CommandFieldDescriptor getCommandFieldDescriptor() {
        return commandFieldDescriptor;
    }

    public void setCommandFieldDescriptor(CommandFieldDescriptor value) {
        commandFieldDescriptor = value;
    }
}

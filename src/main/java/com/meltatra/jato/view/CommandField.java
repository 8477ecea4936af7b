package com.meltatra.jato.view;

import java.util.Map;

/**
 * A display field that a user activates, such as a link or a button. The
 * request it sends runs a command, by default the handler of its container.
 */
public interface CommandField extends DisplayField {

    /**
     * Returns the values sent along with the field's request, by name. The
     * tags add the source values of the field's descriptor to it.
     */
    public Map getExtraValuesMap();

    /** Returns the field's descriptor, or null */
    public CommandFieldDescriptor getCommandFieldDescriptor();
}

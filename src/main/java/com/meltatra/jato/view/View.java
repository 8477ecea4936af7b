package com.meltatra.jato.view;

/**
 * A named element of a page: a display field or a container of other views.
 */
public interface View {

    /** Returns the name of this view in its parent */
    public String getName();

    /** Returns the container holding this view, or null for a root view */
    public View getParent();
}

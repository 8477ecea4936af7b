/*
 * Displays a SelectableGroup child as an HTML select list: the child's type is checked against
 * SelectableGroup, and the size and multiple settings pass unchanged to SelectTag.
 */
package com.meltatra.jato.taglib.html;

import com.meltatra.jato.view.View;
import com.meltatra.jato.view.html.SelectableGroup;

import javax.servlet.jsp.JspException;

/**
 * Renders a SelectableGroup as an HTML select list.
 */
public class ListBoxTag extends SelectTag {

    protected void checkChildType(View child) throws JspException {
        checkChildType(child, SelectableGroup.class);
    }

    public void setSize(String value) {
        super.setSize(value);
    }

    public void setMultiple(String value) {
        super.setMultiple(value);
    }
}

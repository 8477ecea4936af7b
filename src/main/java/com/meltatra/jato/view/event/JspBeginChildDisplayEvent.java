package com.meltatra.jato.view.event;

import javax.servlet.jsp.PageContext;

/**
 * The event a tag fires on its container before displaying one of its
 * children.
 */
public class JspBeginChildDisplayEvent extends JspDisplayEvent {

    private String childName;

    public JspBeginChildDisplayEvent(Object source, PageContext pageContext, String childName) {
        super(source, pageContext);
        this.childName = childName;
    }

    public String getChildName() {
        return childName;
    }
}

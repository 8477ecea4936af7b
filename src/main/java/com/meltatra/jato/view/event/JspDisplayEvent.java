package com.meltatra.jato.view.event;

import java.util.EventObject;

import javax.servlet.jsp.PageContext;

/**
 * The display event a tag fires on a container view it displays.
 */
public class JspDisplayEvent extends EventObject {

    private PageContext pageContext;

    /**
     * @param source the tag firing the event
     */
    public JspDisplayEvent(Object source, PageContext pageContext) {
        super(source);
        this.pageContext = pageContext;
    }

    public PageContext getPageContext() {
        return pageContext;
    }
}

package com.meltatra.jato.view.event;

import javax.servlet.jsp.PageContext;

/**
 * The event a tag fires on its container with the content it made for one of
 * its children, before writing it.
 */
public class JspEndChildDisplayEvent extends JspBeginChildDisplayEvent {

    private String content;

    public JspEndChildDisplayEvent(Object source, PageContext pageContext, String childName,
                                   String content) {
        super(source, pageContext, childName);
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

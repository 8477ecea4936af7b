package com.meltatra.jato.taglib;

import com.meltatra.jato.view.ContainerView;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

/**
 * A tag displaying a container view, which the tags in its body find as
 * their parent container.
 */
public interface ContainerViewTag {

    /** Returns the container view the tag displays */
    public ContainerView getContainerView();

    /** Returns true if the tags in the body fire display events on the container */
    public boolean shouldFireChildDisplayEvents() throws JspException;

    public String getId();

    public String getName();

    public PageContext getPageContext();
}

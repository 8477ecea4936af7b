package com.meltatra.jato.view;

import com.meltatra.jato.model.ModelControlException;
import com.meltatra.jato.view.event.JspBeginChildDisplayEvent;
import com.meltatra.jato.view.event.JspDisplayEvent;
import com.meltatra.jato.view.event.JspEndChildDisplayEvent;

/**
 * A view holding named children. The tags fire its display events, and, when
 * display events are fired for its children, let it decide whether and what
 * each child shows.
 */
public interface ContainerView extends View {

    /**
     * Returns the named child.
     *
     * @exception IllegalArgumentException if there is no such child
     */
    public View getChild(String name);

    /** Called when the tag displaying this view starts */
    public void beginDisplay(JspDisplayEvent event) throws ModelControlException;

    /** Called when the tag displaying this view ends */
    public void endDisplay(JspDisplayEvent event);

    /** Returns false to keep the event's child from being displayed */
    public boolean beginChildDisplay(JspBeginChildDisplayEvent event)
        throws ModelControlException;

    /** Returns the content to write for the event's child, or null for none */
    public String endChildDisplay(JspEndChildDisplayEvent event)
        throws ModelControlException;
}

package com.meltatra.jato.taglib;

import com.meltatra.jato.CompleteRequestException;
import com.meltatra.jato.model.ModelControlException;
import com.meltatra.jato.view.ContainerView;
import com.meltatra.jato.view.View;
import com.meltatra.jato.view.ViewBeanBase;
import com.meltatra.jato.view.event.JspDisplayEvent;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

/**
 * A JSP tag that handles the display of container views.
 */
public class UseContainerViewTag
        extends TagBase
        implements ContainerViewTag
{
    /**
     * Records whether the body was entered, so doEndTag fires end events only after the begin
     * events fired.
     */
    private boolean displayed = false;

    /**
     * Records whether doStartTag pushed the view, so doEndTag pops only what was pushed.
     */
    private boolean pushed = false;

    /**
     * doStartTag can only skip the body. The abort is kept so doEndTag can rethrow it and skip the
     * page.
     */
    private CompleteRequestException abortedException;

    /**
     * Resets this tag for re-use in a page.
     */
    public void reset()
    {
        // Clears the per-invocation state. The property map, including the fireChildDisplayEvents
        // setting, is kept.
        super.reset();
        prevView = null;
        displayed = false;
        pushed = false;
        this.abortedException = null;
    }

    /**
     * Retrieves the specified named child view, and if it is a container view,
     * sets the parent container to that view.
     */
    public int doStartTag()
        throws JspException
    {
        reset();

        // Perform display eventing if necessary
        try
        {
            // If the parent vetoes display, nothing is pushed and the body is skipped.
            if ( fireBeginDisplayEvent() )
            {
                // Retrieve the child view instance
                ContainerView parentContainer = getParentContainerView();
                View child = parentContainer.getChild(getName());

                // Make sure the child is a container view
                checkChildType(child, ContainerView.class);

                // Save a reference to the child view
                ContainerView containerView = (ContainerView)child;
                setContainerView(containerView);

                // Store in context under the ID if specified, else the name
                if ( getId() != null )
                {
                    // The view is exposed in page scope under the id when one is set, otherwise
                    // under the child name.
                    this.pageContext.setAttribute(getId(), containerView);
                }
                else
                {
                    this.pageContext.setAttribute(getName(), containerView);
                }

                // Push view onto current view stack
                this.prevView = pushContainerView(containerView);

                // Register this tag as the pagelet parent tag
                pushPageletContainerViewTag();

                // Push the fire events setting on the stack
                if ( this.getFireChildDisplayEvents() != null )
                    pushContextValue("fireChildDisplayEvents", this.getFireChildDisplayEvents());
                pushed = true;

                // Fired after the pushes, so the view is already current while its beginDisplay
                // runs.
                invokeContainerBeginDisplayEvent(containerView);
                displayed = true;
            }
            else
            {
                displayed = false;
            }
        }
        catch ( CompleteRequestException completeRequestException )
        {
            // The abort is deferred. doEndTag rethrows it so the request is completed and the rest
            // of the page is skipped.
            this.abortedException = completeRequestException;
            return SKIP_BODY;
        }

        if ( displayed )
            return EVAL_BODY_INCLUDE;
        else
            return SKIP_BODY;
    }

    protected void invokeContainerBeginDisplayEvent(ContainerView containerView)
        throws JspException
    {
        try
        {
            // Fire container view's beginDisplay()
            containerView.beginDisplay(new JspDisplayEvent(this, this.pageContext));
        }
        catch ( ModelControlException ex )
        {
           throw new JspWrapperException(
               "Exception occurred invoking the beginDisplay() event on container view \"" +
               containerView.getName() + "\"", ex);
        }
    }

    protected void invokeContainerEndDisplayEvent(ContainerView containerView)
        throws JspException
    {
        // Fire container view's endDisplay()
        containerView.endDisplay(new JspDisplayEvent(this, this.pageContext));
    }

    /**
     * Resets the parent container to its previous setting, and fires the
     * endDisplay() event. Note that this method does not write output.
     */
    public int doEndTag()
        throws JspException
    {
        try
        {
            // Rethrown here so the catch below records it in the request and returns SKIP_PAGE.
            if ( this.abortedException != null )
            {
                // Propogate so that the container tag knows to quit
                throw this.abortedException;
            }

            if ( displayed )
            {
                // Fire container view's endDisplay()
                invokeContainerEndDisplayEvent(this.getContainerView());

                // Fire this tag's endDisplay() event for parent
                String content = fireEndDisplayEvent(null);

                // Only null or empty content is supported from this event
                if ( (content != null) && (content.length() > 0) )
                {
                    // The parent may not replace this tag's output. Only null or empty content is
                    // accepted.
                    throw new JspException(
                        "This event may only return null at this time due to a limitation of JSP 1.1");
                }
            }
        }
        catch ( CompleteRequestException completeRequestException )
        {
            this.getRequestContext().getRequest().setAttribute(
                ViewBeanBase.DISPLAY_EVENT_COMPLETED_REQUEST_ATTRIBUTE_NAME,
                completeRequestException);
            // The finally block still runs, so the view and context stacks are unwound before the
            // page is skipped.
            return SKIP_PAGE;
        }
        finally
        {
            // Runs on every path, including an abort after the pushes, so the page-scope view
            // attributes are restored. Nothing is popped when nothing was pushed.
            if ( pushed )
            {
                // Pop view off current view stack
                popContainerView(this.prevView);
                this.prevView = null;

                popPageletContainerViewTag();

                // The same condition guards the push in doStartTag, keeping the context stack
                // balanced.
                if ( this.getFireChildDisplayEvents() != null )
                    popContextValue("fireChildDisplayEvents");
            }
        }

        return EVAL_PAGE;
    }

    // Used to hold a reference to the previous container view important for
    // maintaining the current view stack
    private ContainerView prevView;

    //--------------------------------------------------------------------------
    // Bean Properties
    //--------------------------------------------------------------------------

   /**
     * Gets the <b>type</b> property of the tag.
     */
    public String getType()
    {
        return (String)getValue("type");
    }

    /**
     * Sets the <b>type</b> property of the tag (at runtime).
     */
    public void setType(String containerViewClass)
    {
        setValue("type", containerViewClass);
    }


    /**
     * Gets the flag for whether the container view should fire
     * beginChildDisplay and endChildDisplay events for all its children.
     */
    public String getFireChildDisplayEvents()
    {
        return (String)getValue("fireChildDisplayEvents");
    }


    /**
     * Sets the flag for whether the container view should fire
     * beginChildDisplay and endChildDisplay events for all its children.
     *
     * @param value a string representing a boolean value
     * e.g. "true"
     */
    public void setFireChildDisplayEvents(String value)
    {
        setValue("fireChildDisplayEvents", value);
    }


    /**
     * Gets the container view instance represented by this tag.
     */
    public ContainerView getContainerView()
    {
        return (ContainerView)getValue("containerView");
    }

    /**
     * Sets the container view instance represented by this tag.
     */
    protected void setContainerView(ContainerView containerView)
    {
       setValue("containerView", containerView);
    }


    //
    // ContainerViewTag implementation
    //

    public boolean shouldFireChildDisplayEvents()
        throws JspException
    {
        boolean shouldFireEvents = false;

        // An explicit setting wins. Otherwise the decision is delegated up the chain. With no
        // enclosing container tag, getParentContainerViewTag throws JspException.
        if ( this.getFireChildDisplayEvents() != null )
            shouldFireEvents = isTrue(this.getFireChildDisplayEvents());
        else {
            // If the parent tag is also a container view tag, then call
            // this method on the parent tag; otherwise, return false
            ContainerViewTag parentTag = this.getParentContainerViewTag();
            if ( parentTag != null )
            {
                shouldFireEvents = parentTag.shouldFireChildDisplayEvents();
            }
        }

        return shouldFireEvents;
     }

     /**
      * Exposes the protected pageContext through the ContainerViewTag interface.
      */
     public PageContext getPageContext() 
     {
         return pageContext;
     }
     
}

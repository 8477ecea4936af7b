package com.meltatra.jato.taglib.tree;

import com.meltatra.jato.CompleteRequestException;
import com.meltatra.jato.model.ModelControlException;
import com.meltatra.jato.taglib.ContainerViewTag;
import com.meltatra.jato.taglib.JspWrapperException;
import com.meltatra.jato.taglib.TagBase;
import com.meltatra.jato.view.ContainerView;
import com.meltatra.jato.view.TreeView;
import com.meltatra.jato.view.View;
import com.meltatra.jato.view.ViewBeanBase;
import com.meltatra.jato.view.event.JspDisplayEvent;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

public class UseTreeViewTag extends TagBase implements BodyTag,
        ContainerViewTag {

    // body content returned by doStartTag()
    private BodyContent bodyContent = null;

    // container view to restore on exit
    private ContainerView prevView;

    private boolean displayed = false;

    // set once the tree view is pushed, so that doEndTag pops only what was pushed
    private boolean pushed = false;

    // request completion held until doEndTag, which alone may skip the page
    private CompleteRequestException abortedException;

    /**
     * Reinitializes tag state.
     */
    public void reset() {
        // doStartTag calls this first because a handler instance may be reused across tag
        // invocations.
        super.reset();

        // initialize tag state variables
        bodyContent = null;
        prevView = null;
        displayed = false;
        pushed = false;
        abortedException = null;
    }

    /**
     * Processes this tag's start tag. This method is invoked by the JSP page
     * implementation class to evaluate the body of the current
     * <code>BodyTag</code> when present.
     * 
     * @return <code>EVAL_BODY_BUFFERED</code> if there is a node to
     *         display; <code>SKIP_BODY</code> otherwise, also when the
     *         request has been completed, which doEndTag then ends.
     * @exception JspException
     *                if a JSP exception has occurred.
     */
    public int doStartTag() throws JspException {

        // initialize tag state variables
        reset();

        try {
            if (fireBeginDisplayEvent()) {

                // get the tree view object from its parent
                ContainerView parentContainer = getParentContainerView();
                View child = parentContainer.getChild(getName());
                checkChildType(child, TreeView.class);

                // point to the tree view as current container view
                TreeView treeView = (TreeView) child;
                // This is set before the body runs so that doAfterBody and doEndTag can retrieve
                // the tree view through getContainerView.
                setContainerView(treeView);

                // The tree view is published as a page attribute under the id if one is given,
                // otherwise under the name.
                if (getId() != null) {
                    pageContext.setAttribute(getId(), treeView);
                } else {
                    pageContext.setAttribute(getName(), treeView);
                }

                // push tree view in the current container view stack
                prevView = pushContainerView(treeView);

                // allow nested pagelet display to set context values
                pushPageletContainerViewTag();

                // push fireChildDisplayEvents
                if (getFireChildDisplayEvents() != null) {
                    // This is pushed only when the attribute is set. doEndTag pops it under the
                    // same test, so the attribute must not change between the start and end tags,
                    // or the context stack loses balance.
                    pushContextValue("fireChildDisplayEvents",
                            getFireChildDisplayEvents());
                }
                pushed = true;

                // fire begin display event for container view
                try {
                    treeView.beginDisplay(new JspDisplayEvent(this, pageContext));
                } catch (ModelControlException e) {
                    throw new JspWrapperException("Exception occurred "
                            + "invoking the beginDisplay() event on "
                            + "container view \"" + treeView.getName() + "\"",
                            e);
                }

                // reset node location if automatic reset is enabled
                try {
                    // An absent reset attribute counts as true. The tree is rewound unless reset
                    // is explicitly false.
                    if (isReset() == null
                            || isTrue(isReset())) {
                        treeView.resetNodeLocation();
                    }
                } catch (ModelControlException e) {
                    throw new JspWrapperException("Exception occurred "
                            + "invoking the resetNodeIndex() method on tiled "
                            + "view \"" + treeView.getName() + "\"", e);
                }

                // check there is at least one node to navigate
                try {
                    // The first nextNode call positions the tree on its first node. The body is
                    // evaluated once per node, and doAfterBody advances to the next one.
                    if (treeView.nextNode()) {
                        displayed = true;
                        // iterate through tag body
                        // no need to call doInitBody() 
                        // since this is the first time we evaluate
                        return BodyTag.EVAL_BODY_BUFFERED;
                    } else { // skip body
                        // Here displayed is true even though there are no nodes. doEndTag
                        // therefore still fires endDisplay and the end display event for an empty
                        // tree, balancing the beginDisplay fired above.
                        displayed = true;
                        return Tag.SKIP_BODY;
                    }
                } catch (ModelControlException e) {
                    throw new JspWrapperException("Exception occurred "
                            + "invoking the nextNode() method on tree view "
                            + "\"" + treeView.getName() + "\"", e);
                }

            } else { // skip tag body
                displayed = false;
                return Tag.SKIP_BODY;
            }
        } catch (CompleteRequestException e) {
            // The completion exception is held until doEndTag, which records it on the request
            // and skips the rest of the page.
            abortedException = e;
            // With displayed false, doEndTag skips endDisplay. It still runs its finally block,
            // which pops what was pushed.
            displayed = false;
            return Tag.SKIP_BODY;
        }
    }

    /**
     * Processes the tag before the tag body is first evaluated.
     * 
     * @exception JspException
     *                if a JSP exception has occurred.
     */
    public void doInitBody() throws JspException {
    }

    /**
     * Processes the tag and body content. This method is invoked by the JSP
     * page implementation object after each evaluation of the tag body.
     * 
     * @return <code>EVAL_BODY_AGAIN</code> if the body of the custom actions
     *         is to be evaluated again; <code>SKIP_BODY</code> when the end
     *         of the iteration is reached.
     * @exception JspException
     *                if a JSP exception has occurred.
     */
    public int doAfterBody() throws JspException {

        // get the tree view that was set in this container view on enter
        TreeView treeView = (TreeView) getContainerView();

        // check for next node to display
        try {
            if (treeView.nextNode()) {
                // iterate through body
                return BodyTag.EVAL_BODY_AGAIN;
            } else {
                // end tree view iteration
                // return control to parent
                return Tag.SKIP_BODY;
            }

        } catch (ModelControlException e) {
            throw new JspWrapperException("Exception occurred "
                    + "invoking the nextNode() method on tree view "
                    + "\"" + treeView.getName() + "\"", e);
        } catch (CompleteRequestException e) {
            // held until doEndTag
            abortedException = e;
            return Tag.SKIP_BODY;
        }
    }

    /**
     * Processes the end tag.
     * 
     * @return the value <code>EVAL_PAGE</code> if the page is to continue
     *         evaluating; <code>SKIP_PAGE</code> otherwise.
     * @exception JspException
     *                if a JSP exception has occurred.
     */
    public int doEndTag() throws JspException {
        // The finally block also runs when SKIP_PAGE is returned for a completed request. This
        // keeps the container view and pagelet stacks unwound on that path.
        try {
            // propagate a request completion held by doStartTag or doAfterBody
            if (abortedException != null) {
                throw abortedException;
            }

            // invoke end display event only if begin display event fired
            if (displayed) {

                // fire end display event for container view
                getContainerView().endDisplay(
                        new JspDisplayEvent(this, pageContext));

                // this should write out any remaining content
                // returned from child tags to the browser
                String content = "";
                // This is null when the body was never evaluated, for example when doStartTag
                // returned SKIP_BODY. The end event then receives an empty string.
                BodyContent bodyContent = getBodyContent();
                if (bodyContent != null) {
                    content = bodyContent.getString();
                }

                // output ending view content through 'onEndTag' event
                writeOutput(fireEndDisplayEvent(content));
            }
        } catch (CompleteRequestException e) {
            ServletRequest request = getRequestContext().getRequest();
            request.setAttribute(
                ViewBeanBase.DISPLAY_EVENT_COMPLETED_REQUEST_ATTRIBUTE_NAME,
                e);
            return Tag.SKIP_PAGE;
        } finally {
            // nothing is popped when nothing was pushed
            if (pushed) {
                // restore container view (could be null)
                popContainerView(prevView);
                prevView = null;

                // remove nested pagelet context values
                popPageletContainerViewTag();

                // remove fireChildDisplayEvents
                if (getFireChildDisplayEvents() != null) {
                    popContextValue("fireChildDisplayEvents");
                }
            }
        }

        // continue evaluating rest of page
        return Tag.EVAL_PAGE;
    }

    /**
     * Returns the page context for this tag.
     * 
     * @return a page context
     */
    public PageContext getPageContext() {
        return pageContext;
    }

    /**
     * Returns the body content generated by this tag and any of its nested
     * tags.
     * 
     * @return the body content
     */
    public BodyContent getBodyContent() {
        return bodyContent;
    }

    /**
     * Sets the body content generated by this tag and any of its nested tags.
     * 
     * @param value
     *            a body content
     */
    public void setBodyContent(BodyContent value) {
        bodyContent = value;
    }

    /**
     * Returns the current container view.
     * 
     * @return the current container view
     */
    public ContainerView getContainerView() {
        return (ContainerView) getValue("containerView");
    }

    /**
     * Sets the current container view.
     * 
     * @param value
     *            the current container view.
     */
    protected void setContainerView(ContainerView value) {
        setValue("containerView", value);
    }

    /**
     * Returns <code>TRUE</code> if child events are to be fired;
     * <code>FALSE</code> if child events are not to be fired.
     * 
     * @return true or false
     */
    public boolean shouldFireChildDisplayEvents() throws JspException {

        // return fireChildDisplayEvents value if present
        if (getFireChildDisplayEvents() != null) {
            return isTrue(getFireChildDisplayEvents());
        }

        // fetch parent child display events value if any
        ContainerViewTag parentTag = getParentContainerViewTag();
        // Without its own attribute, the tag inherits the setting of the nearest enclosing
        // container view tag. Only a tag with no such ancestor falls back to false.
        if (parentTag != null) {
            return parentTag.shouldFireChildDisplayEvents();
        }

        // by default do not fire begin and end display events for child views
        return false;
    }

    //
    // The tag attributes are below.
    //
    /**
     * Gets the type attribute.
     * 
     * @return the type attribute
     */
    public String getType() {
        return (String) getValue("type");
    }

    /**
     * Sets the type attribute.
     * 
     * @param value
     *            the type attribute
     */
    public void setType(String value) {
        setValue("type", value);
    }

    /**
     * Gets the required name attribute.
     * 
     * @return the required name attribute
     */
    public String getName() {
        return (String) getValue("name");
    }

    /**
     * Sets the required name attribute.
     * 
     * @param value
     *            the required name attribute
     */
    public void setName(String value) {
        setValue("name", value);
    }

    /**
     * Gets whether to fire child display events.
     * 
     * @return a <code>String</code> value
     */
    public String getFireChildDisplayEvents() {
        return (String) getValue("fireChildDisplayEvents");
    }

    /**
     * Sets whether to fire child display events.
     * 
     * @param value
     *            a <code>String</code> value
     */
    public void setFireChildDisplayEvents(String value) {
        setValue("fireChildDisplayEvents", value);
    }

    /**
     * Gets whether to reset the node location.
     * 
     * @return a <code>String</code> value
     */
    public String isReset() {
        return (String) getValue("reset");
    }

    /**
     * Sets whether to reset the node location.
     * 
     * @param value
     *            a <code>String</code> value
     */
    public void setReset(String value) {
        setValue("reset", value);
    }
}

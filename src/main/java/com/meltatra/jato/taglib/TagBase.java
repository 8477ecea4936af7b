package com.meltatra.jato.taglib;

import com.meltatra.jato.RequestContext;
import com.meltatra.jato.model.ModelControlException;
import com.meltatra.jato.util.NonSyncStringBuffer;
import com.meltatra.jato.view.ContainerView;
import com.meltatra.jato.view.TiledView;
import com.meltatra.jato.view.View;
import com.meltatra.jato.view.ViewBean;
import com.meltatra.jato.view.event.JspBeginChildDisplayEvent;
import com.meltatra.jato.view.event.JspEndChildDisplayEvent;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Superclass of the framework tag handler classes. This class provides
 * a few convenience methods for use by tag handlers.
 */
public class TagBase
        extends TagSupport
{
    /**
     * The attribute name used to scope the current innermost
     * container view on the current and related pages.
     */
    public static final String VAR_CURRENT_CONTAINER_VIEW = "currentContainerView";

    /**
     * The attribute name used to scope the current innermost
     * tiled view on the current and related pages.
     */
    public static final String VAR_CURRENT_TILED_VIEW = "currentTiledView";

    /**
     * Flag for Tag Extra Info class support; currently disabled.
     */
    public static final boolean USE_TEI = false;

    /**
     * Table of tag property values.
     */
    private Map values = null;

    /**
     * Whether display events are fired for this tag invocation.
     */
    private boolean fireDisplayEvents = false;

    /**
     * Cached instance of the current parent container
     */
    private ContainerView parentContainer = null;

    /**
     * Clears the cached parent container.
     */
    public void reset()
    {
        // Only the cached container is dropped. Tag properties in the value map survive reset,
        // because the container sets them before doStartTag runs.
        parentContainer = null;
    }

    /**
     * Returns the map used to store the values of this tag instance.
     * The keys to the map are String names and the values Objects.
     *
     * @return the map
     */
    public Map getValueMap()
    {
        // The map is created lazily. getValue, setValue and removeValue all go through here, so
        // they never see a null map.
        if ( values == null )
            values = new HashMap();

        return values;
    }

    /**
     * Not supported.
     *
     * @exception UnsupportedOperationException always;
     *     use getValueMap().keySet().iterator() instead.
     */
    public Enumeration getValues()
    {
        // An Enumeration is not offered. Callers must iterate the key set of getValueMap()
        // instead.
        throw new UnsupportedOperationException(
            "Operation not supported; use getValueMap().keySet().iterator() instead");
    }

    /**
     * Returns the value of a named tag property.
     */
    public Object getValue(String key)
    {
        // Call below will never fail because values is always
        // initialized (see above)
        return getValueMap().get(key);
    }

    /**
     * Sets the value of a named tag property.
     */
    public void setValue(String key, Object value)
    {
        // Call below will never fail because values is always
        // initialized (see above)
        getValueMap().put(key, value);
    }

    /**
     * Removes the value of a named tag property.
     */
    public void removeValue(String key)
    {
        // Call below will never fail because values is always
        // initialized (see above)
        getValueMap().remove(key);
    }

    /**
     * Called on a Tag handler to release state.
     */
    public void release()
    {
        // Clears the cached container before TagSupport releases its own state.
        reset();
        super.release();
    }

    /**
     * Helper method for tags to call to fire the beginDisplay() event
     * on the container view parent, if appropriate.
     *
     * @return boolean indicating whether to continue the current tag
     *     invocation
     */
    protected boolean fireBeginDisplayEvent()
        throws JspException
    {
        // This local shadows the cached field. The field is filled only by
        // getParentContainerView().
        ContainerView parentContainer = null;
        boolean continueOutput = true;

        // Determine if we should fire begin/end display events -- i.e. if the
        // fireDisplayEvents property was set on this tag, then use
        // that value. If not, check the tag hierarchy stack if there is a
        // value set there by an enclosing ContainerViewTag.
        this.fireDisplayEvents = shouldFireDisplayEvents();

        // The decision is kept in a field so that fireEndDisplayEvent fires the end event exactly
        // when the begin event was fired. This keeps begin and end paired.
        if ( fireDisplayEvents )
        {
            // Throws JspException when there is no enclosing container view tag. Firing events
            // therefore requires one.
            parentContainer = getParentContainerView();

            try
            {
                // Fire beginDisplay() event and get result
                continueOutput =
                    parentContainer.beginChildDisplay(
                        new JspBeginChildDisplayEvent(this, super.pageContext, getName()));
            }
            catch ( ModelControlException ex )
            {
                // ModelControlException is wrapped so it can leave a tag method declared to throw
                // only JspException.
                throw new JspWrapperException(
                    "Exception during beginDisplay() event for child \""
                    + getName() + "\"", ex);
            }
        }

        // When events are off this is true, so the tag goes on with its output.
        return continueOutput;
    }

    /**
     * Helper method for tags to call to fire the endDisplay() event on
     * the container view parent, if appropriate.
     */
    protected String fireEndDisplayEvent(String output)
        throws JspException
    {
        // Relies on fireBeginDisplayEvent having been called earlier in the same tag invocation to
        // set the flag.
        if ( fireDisplayEvents == true )
        {
            try
            {
                // Fire endDisplay() event and get result
                output =
                    getParentContainerView().endChildDisplay(
                        new JspEndChildDisplayEvent(this, super.pageContext, getName(), output));
            }
            catch ( ModelControlException ex )
            {
                throw new JspWrapperException(
                    "Exception during endDisplay() event for child \"" + getName() + "\"", ex);
            }
        }

        // When events are off the output is returned unchanged. Otherwise it is whatever the
        // parent returned, which may differ from the input.
        return output;
    }

    /**
     * Helper method to determine if a tag should fire display events.
     * This returns true if this tag fireDisplayEvents property was set
     * or if an ancestor tag (of type ContainerViewTag) set this value
     * on the tag hierarchy stack.
     *
     * This can be overridden by tags that can contain children tags
     * (i.e., ContainerViewTags).
     */
    protected boolean shouldFireDisplayEvents()
        throws JspException
    {
        boolean shouldFireEvent = false;

        // If it was set, go with it.
        if (this.getFireDisplayEvents() != null)
        {
            // The tag's own attribute wins over any ancestor setting, even when it is "false".
            shouldFireEvent = isTrue(this.getFireDisplayEvents());
        }
        else // Check the tag hierarchy to see if any value is set by a parent tag
        {
            // Only the top of the stack counts, which is the setting of the innermost enclosing
            // tag that pushed one.
            Object value = peekContextValue("fireChildDisplayEvents");
            if ( value != null )
            {
                // Assumes only Strings are pushed under this key. Any other type throws
                // ClassCastException.
                shouldFireEvent = isTrue((String)value);
            }
        }

        return shouldFireEvent;
    }

    /**
     * Gets the <b>name</b> property of the tag.
     */
    public String getName()
    {
        return (String)getValue("name");
    }

    /**
     * Sets the <b>name</b> property of the tag (at runtime).
     */
    public void setName(String name)
    {
        setValue("name", name);
    }

    public String getStyle()
    {
        return (String)getValue("style");
    }

    public void setStyle(String style)
    {
        setValue("style", style);
    }

    public String getStyleClass()
    {
        return (String)getValue("styleClass");
    }

    public void setStyleClass(String styleclass)
    {
        setValue("styleClass", styleclass);
    }

    public String getElementId()
    {
        return (String)getValue("elementId");
    }

    public void setElementId(String id)
    {
        setValue("elementId", id);
    }

    public String getFireDisplayEvents()
    {
        return (String)getValue("fireDisplayEvents");
    }

    /**
     * Sets the flag for whether display events are fired for this tag.
     */
    public void setFireDisplayEvents(String value)
    {
        setValue("fireDisplayEvents", value);
    }

    /**
     * Extracts the RequestContext instance from the user request and
     * returns it.
     *
     * @return the RequestContext instance from the user request attributes
     */
    protected RequestContext getRequestContext()
    {
       // Returns null when the request has no such attribute.
       return (RequestContext)super.pageContext
           .getRequest()
           .getAttribute("jato.requestContext");
    }

    /**
     * Checks the provided View against the expected type. If the types
     * are not assignable, then throws a JspException. This is a helper method
     * for tags to perform argument checking.
     */
    protected void checkChildType(View child, Class clazz)
        throws JspException
    {
        // The child must be non-null, or getClass() throws NullPointerException. Subclasses of
        // clazz are accepted.
        if ( !clazz.isAssignableFrom(child.getClass()) )
        {
            throw new JspException(
                "Child view \"" + getName() + "\" must be of type " + clazz.getName());
        }
    }

    protected ViewBean getParentViewBean()
        throws JspException
    {
        // The view bean must already be in page scope. Its absence is reported as the tag being
        // used outside a useViewBean tag.
        ViewBean result = (ViewBean)super.pageContext.getAttribute("viewBean");
        if ( result == null )
        {
            throw new JspException("The tag handled by \"" + this.getClass().getName() +
                "\" must be used in the context of a &lt;useViewBean&gt; tag");
        }
        return result;
    }

    /**
     * Locates and returns the parent ContainerViewTag.
     */
    protected ContainerViewTag getParentContainerViewTag()
        throws JspException
    {
        // Searches upward from the parent tag, so this tag itself is never returned.
        ContainerViewTag parentTag =
            (ContainerViewTag)findAncestorWithClass(this, ContainerViewTag.class);

        if ( parentTag == null )
        {
            throw new JspException("No parent tag of type " +
                ContainerViewTag.class.getName() + " could be found");
        }

        return parentTag;
    }

    /**
     * Helper method used to retrieve the first ancestor ContainerViewTag
     * of the tag on which this method is called, and then return the
     * container view it represents.
     */
    protected ContainerView getParentContainerView()
        throws JspException
    {
        // Cached until reset(), so only the first call per invocation walks the tag tree.
        if ( parentContainer == null )
        {
            ContainerViewTag parentTag =
                (ContainerViewTag)findAncestorWithClass(this, ContainerViewTag.class);
            if ( parentTag == null )
            {
                throw new JspException("The tag handled by \"" + this.getClass().getName() +
                                       "\" must be used in the context of " +
                                       "a container view tag");
            }

            // Get the parent container
            parentContainer = parentTag.getContainerView();

            // A container tag that has no container view yet counts as an error, not as a missing
            // parent.
            if ( parentContainer == null )
            {
                throw new JspException(
                    "The container view available from the parent tag of type " +
                    parentTag.getClass().getName() + " was null");
            }
        }

        return parentContainer;
    }

    /**
     * Pushes a new current container on the stack and returns the
     * previous container.
     *
     * @param view the new current container
     * @return the previous current container
     */
    protected ContainerView pushContainerView(ContainerView view)
    {
        // This is not a real stack. The caller must keep the returned value and pass it to
        // popContainerView, so nesting lives in each tag's saved value.
        ContainerView result =
            (ContainerView)super.pageContext.getAttribute(VAR_CURRENT_CONTAINER_VIEW);

        if ( view != null )
            super.pageContext.setAttribute(VAR_CURRENT_CONTAINER_VIEW, view);
        else
            super.pageContext.removeAttribute(VAR_CURRENT_CONTAINER_VIEW);

        // The tiled-view attribute always follows the current container. It is removed when the
        // new container is not tiled, so an outer tiled view is not visible inside it.
        if ( view instanceof TiledView )
        {
            super.pageContext.setAttribute(VAR_CURRENT_TILED_VIEW, view);
        }
        else
        {
            super.pageContext.removeAttribute(VAR_CURRENT_TILED_VIEW);
        }

        return result;
    }

    /**
     * Pops a container off the stack.
     *
     * @param origView the previous container instance
     */
    protected void popContainerView(ContainerView origView)
    {
        // A null origView restores the state where no container is current.
        if ( origView != null )
            super.pageContext.setAttribute(VAR_CURRENT_CONTAINER_VIEW, origView);
        else
            super.pageContext.removeAttribute(VAR_CURRENT_CONTAINER_VIEW);

        // Mirrors pushContainerView so the tiled-view attribute again matches the restored
        // container.
        if ( origView instanceof TiledView )
        {
            super.pageContext.setAttribute(VAR_CURRENT_TILED_VIEW, origView);
        }
        else
        {
            super.pageContext.removeAttribute(VAR_CURRENT_TILED_VIEW);
        }
    }

    /**
     * Pushes a new tag context value of the specified name.
     *
     * @param name the name of the value context
     * @param value the value to push onto the context stack
     */
    protected void pushContextValue(String name, Object value)
    {
        // Keeps one Stack per name in page scope. Any other object stored under the same name
        // causes a ClassCastException.
        Object result = super.pageContext.getAttribute(name);
        if ( result != null )
        {
            ((Stack)result).push(value);
        }
        else
        {
            Stack valueStack = new Stack();
            // Null may be pushed. peekContextValue then returns null, which looks the same as an
            // empty stack.
            valueStack.push(value);
            super.pageContext.setAttribute(name, valueStack);
        }
    }

    /**
     * Peeks at the top of the tag context value stack.
     *
     * @param name the name of the value context
     * @return the value at the top of the value stack.
     */
    protected Object peekContextValue(String name)
    {
        Object result = super.pageContext.getAttribute(name);
        // A missing or empty stack yields null rather than an EmptyStackException.
        if ( (result != null) && (((Stack)result).size() > 0) )
        {
            return ((Stack)result).peek();
        }

        return null;
    }

    /**
     * Pops the top of the tag context value stack.
     *
     * @param name the name of the value context
     * @return the value popped from the top of the value stack.
     */
    protected Object popContextValue(String name)
    {
        Object result = super.pageContext.getAttribute(name);
        if ( (result != null) && (((Stack)result).size() > 0) )
        {
            // Popping an empty or missing stack is a no-op that returns null.
            return ((Stack)result).pop();
        }

        return null;
    }

    /**
     * If the current tag is a container view tag, registers it as the
     * pagelet parent tag in the request.
     */
    protected void pushPageletContainerViewTag()
    {
        // Stored in request scope, so the tag is visible beyond this page context.
        if ( this instanceof ContainerViewTag )
        {
            this.getRequestContext().getRequest().setAttribute(
                "jato.pageletParentTag", this);
        }
    }

    /**
     * If the current tag is a container view tag, reassigns the
     * pagelet parent tag attribute to the next higher (if any) parent
     * container view tag.
     */
    protected void popPageletContainerViewTag()
        throws JspException
    {
        if ( this instanceof ContainerViewTag )
        {
            // Restores the next outer container view tag, or removes the attribute at the
            // outermost level.
            ContainerViewTag parentTag =
                (ContainerViewTag)findAncestorWithClass(this, ContainerViewTag.class);
            if ( parentTag != null )
                this.getRequestContext().getRequest().setAttribute(
                    "jato.pageletParentTag", parentTag);
            else
                this.getRequestContext().getRequest().removeAttribute(
                    "jato.pageletParentTag");
        }
    }

    /**
     * Writes out the specified output to the writer associated with
     * the current tag context.
     *
     * @param output the object whose toString() will be written out
     */
    protected void writeOutput(Object output)
        throws JspException
    {
        if ( output != null )
        {
            // The Object overload delegates to the String overload, so null writes nothing.
            writeOutput(output.toString());
        }
    }

    /**
     * Writes out the specified output to the writer associated with
     * the current tag context.
     *
     * @param output the object whose toString() will be written out
     */
    protected void writeOutput(NonSyncStringBuffer output)
        throws JspException
    {
        if ( output != null )
        {
            writeOutput(output.toString());
        }
    }

    /**
     * Writes out the specified output to the writer associated with
     * the current tag context.
     *
     * @param output the string to write
     */
    protected void writeOutput(String output)
        throws JspException
    {
        if ( output != null )
        {
            JspWriter out = super.pageContext.getOut();
            try
            {
                out.print(output);
            }
            catch ( IOException ex )
            {
                // IOException is wrapped because tag methods may throw only JspException.
                throw new JspWrapperException("Exception writing to result output stream", ex);
            }
        }
    }

    /**
     * Utility method to evaluate a string and determine if it matches "true"
     * (case-insensitive).
     *
     * @param value the string to test
     * @return the true/false result of the test
     */
    protected boolean isTrue(String value)
    {
        if (value != null)
        {
            // Boolean(String) is true only for "true" in any case. "yes", "1" and "on" are all
            // false.
            return (new Boolean(value).booleanValue());
        }
        else
        {
            return false;
        }
    }

    /**
     * Utility method to append style-related attributes to the specified buffer.
     * It is assumed that a buffer already exists containing part of the
     * HTML element to which the attributes will be appended.
     *
     * @param buffer the buffer to which attributes will be appended.
     */
    protected void appendStyleAttributes(NonSyncStringBuffer buffer)
    {
        // Each attribute is written only when set, in the fixed order style, class, id, with its
        // own leading space. For example style "a" and id "b" give ` style="a" id="b"`.
        if ( this.getStyle() != null )
        {
            buffer.append(" style=\"").append(this.getStyle()).append("\"");
        }

        if ( this.getStyleClass() != null )
        {
            buffer.append(" class=\"").append(this.getStyleClass()).append("\"");
        }

        if ( this.getElementId() != null )
        {
            buffer.append(" id=\"").append(this.getElementId()).append("\"");
        }
    }
}

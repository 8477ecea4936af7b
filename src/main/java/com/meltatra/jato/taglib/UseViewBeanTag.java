package com.meltatra.jato.taglib;

import com.meltatra.jato.CompleteRequestException;
import com.meltatra.jato.RequestContext;
import com.meltatra.jato.RequestContextImpl;
import com.meltatra.jato.model.ModelControlException;
import com.meltatra.jato.util.HtmlUtil;
import com.meltatra.jato.view.ContainerView;
import com.meltatra.jato.view.ViewBean;
import com.meltatra.jato.view.ViewBeanBase;
import com.meltatra.jato.view.event.JspDisplayEvent;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 *
 * Tag handler for the UseViewBean custom tag.
 *
 */
public class UseViewBeanTag extends TagBase
	implements ContainerViewTag {

	////////////////////////////////////////////////////////////////////////////
	// Static variables							
	////////////////////////////////////////////////////////////////////////////

	private static boolean DEBUG_ENABLED = false;
	
	////////////////////////////////////////////////////////////////////////////
	// Constants							
	////////////////////////////////////////////////////////////////////////////
	
	/** Default page context variable for the view bean */
	public static final String DEFAULT_VIEW_BEAN_NAME = "viewBean";

	/** View bean attribute for setting firing of child display events */
	public static final String FIRE_CHILD_DISPLAY_EVENTS_PROPERTY =
		"fireChildDisplayEvents";
        
	////////////////////////////////////////////////////////////////////////////
	// Instance variables				
	////////////////////////////////////////////////////////////////////////////

	/** Holds reference to the parent's container view (if there is one) */
	private ContainerView prevView;
	
	/** Request completion raised while the start tag was processed */
	private CompleteRequestException abortedException;

	////////////////////////////////////////////////////////////////////////////
	// Constructors						
	////////////////////////////////////////////////////////////////////////////

	public UseViewBeanTag() {		
		// DEBUG_ENABLED is a compile-time false here, so this branch and the class-loading path in
		// doStartTag run only if it is changed.
		if (DEBUG_ENABLED) {
			System.out.println("WARNING: DEBUG (DEVELOPMENT) MODE IS " +
				"ENABLED IN TAGLIB!");
		}
		
		// Without an explicit id, the view bean is published in page scope as "viewBean".
		setId(DEFAULT_VIEW_BEAN_NAME);
	}


	////////////////////////////////////////////////////////////////////////////
	// Public methods							
	////////////////////////////////////////////////////////////////////////////

	/*-------------------------------------------------------------------*/
	/** Resets the tag handler for reuse */
	public void reset() {
		// Clears per-use state so a reused handler does not rethrow a previous abort.
		super.reset();		
		prevView = null;
		abortedException = null;
	}
	
	/*-------------------------------------------------------------------*/
	
	/** Start tag handler */
	public int doStartTag() throws JspException {
		// Reset the state of this tag
		reset();

		// Instantiate the view bean
		RequestContext context = getRequestContext();

		// Debug-only path for pages reached without a request context. It instantiates the class
		// directly instead of going through the view bean manager, so the class needs an
		// accessible no-argument constructor.
		if (DEBUG_ENABLED && context == null) {
			// DEBUG OPTION: Use the context classloader to load the 
			// specified class if a request context is not available
			try {
				ClassLoader loader =
					Thread.currentThread().getContextClassLoader();
				Class viewBeanClass = loader.loadClass(getClassName());
				// A class that is not a ViewBean fails here with ClassCastException, which is
				// wrapped below.
				ViewBean viewBean = (ViewBean)viewBeanClass.newInstance();
				setViewBean(viewBean);
			}
			catch (IllegalAccessException ex) {
				throw new JspWrapperException(ex);
			}
			catch (InstantiationException ex) {
				throw new JspWrapperException(ex);
			}
			catch (ClassNotFoundException ex) {
				throw new JspWrapperException(ex);
			}
			catch (ClassCastException ex) {
				throw new JspWrapperException(ex);
			}
		}
		else if (context != null) {		
			// Lookup the view bean from the view bean manager
			try {
				// Normal path: the view bean manager supplies the instance for the class name.
				ViewBean viewBean = context.getViewBeanManager()
					.getViewBeanByClassName(getClassName());
				setViewBean(viewBean);
			}
			catch (ClassNotFoundException ex) {
				throw new JspWrapperException("Class \"" + getClassName() +
					"\" not found", ex);
			}
		}
		else {
			// Unable to locate the view bean - error out
			throw new JspException("The request context is null - this page " +
				"must be accessed through a servlet");
		}

		// Get a handle to the view bean
		ViewBean viewBean = getViewBean();

		// Push the Bean into the pageContext
		pushViewBean(pageContext);

                // Update JSTL scoped variable lookups
                prevView = pushContainerView(viewBean);

		// Propogate the parent (if one exists) into the body
		pushPageletContainerViewTag();

		// The view bean and container view are already pushed when this runs. A request completion
		// from markResponseStarted, securityCheck or beginDisplay is therefore held, so doEndTag
		// still pops them.
		try {
			// Mark the response as started before the display events
			RequestContextImpl.markResponseStarted(context);
			
			// Check the security of the view bean
			viewBean.securityCheck();

			// Call the beginDisplay() event of the view bean
			viewBean.beginDisplay(new JspDisplayEvent(
				this, getPageContext()));
		}
		catch (ModelControlException mce) {
			throw new JspWrapperException("Exception occurred invoking " +
				"the beginDisplay() event on container view \"" +
				viewBean.getName() + "\"", mce);
		}
		catch (CompleteRequestException cre) { 
			// Held until doEndTag, which rethrows it into its own handler.
			this.abortedException = cre;
			return SKIP_BODY;
		}
				
		// Propogate the fire child display events indicator
		if (getFireChildDisplayEvents() != null) {
			// Reached only when beginDisplay completes normally.
			pushContextValue(FIRE_CHILD_DISPLAY_EVENTS_PROPERTY,
				getFireChildDisplayEvents());
		}	

		// Continue processing the body
		return EVAL_BODY_INCLUDE;
	}

	/*-------------------------------------------------------------------*/
	
	/** End tag handler */
	public int doEndTag() throws JspException {

		try {
			// Propagate a request completion raised by the start tag
			if(abortedException != null){
				// Rethrown so the catch below records it on the request and skips the page.
				throw abortedException;
			}
			
			// Call the endDisplay() event of the view bean
			getViewBean().endDisplay(new JspDisplayEvent(
				this, getPageContext()));
			
			
			// Messages are written only when the request carries "jato.showMessages", whatever its
			// value.
			if (getRequestContext().getRequest().getAttribute ("jato.showMessages") != null) {
				outputMessageBuffer(getRequestContext());
			}
			
			return EVAL_PAGE;
		}
		catch (CompleteRequestException cre) {
			// Marks the request as completed by a display event so the rest of the page is
			// skipped.
			getRequestContext().getRequest().setAttribute (
				ViewBeanBase.DISPLAY_EVENT_COMPLETED_REQUEST_ATTRIBUTE_NAME, cre);

			// Abort remaining rendering
			return SKIP_PAGE;            
		}
		finally {
			// Pop the Bean from the pageContext
			popViewBean(pageContext);

			// Restore JSTL scoped variable lookups
			popContainerView(prevView);
			// Cleared so a reused handler never restores a stale view.
			prevView = null;

			// Remove the parent tag, if one was added
			popPageletContainerViewTag();

			// Remove the fireChildDisplayEvents indicator, if set and pushed
			if (getFireChildDisplayEvents() != null && abortedException == null) {
				popContextValue(FIRE_CHILD_DISPLAY_EVENTS_PROPERTY);
			}
		}
		
		
	}
	
	/** Writes the request context's messages, if any, to the page */
	protected void outputMessageBuffer(RequestContext rc) {
                // Writes nothing without a request context or without messages.
                if (rc == null) {
              		return; // no request context
                }
                if (rc.hasMessages () == false) {
                
                	return; //do nothing
                }

		try {
			// A null or empty buffer also writes nothing, not even the header.
			StringBuffer sb = rc.getMessageBuffer();
			if (sb != null && sb.length() > 0) {
				JspWriter out = pageContext.getOut();
				out.print ("<hr size=\"1\"><b>" +
				"<font face=\"Arial, Helvetica, sans-serif\">Application " +
				"Messages:</font></b><pre>");
				// Message text is passed through HtmlUtil.escape before it is written into the pre
				// block.
				out.print (HtmlUtil.escape(sb.toString()));
				out.print ("</pre>");
			}
		}
		catch (Exception e) {
			// Ignored; the messages are optional output
                }                    
        }	

	/*-------------------------------------------------------------------*/
	
	/** Returns a reference to the page context */
	public PageContext getPageContext() {
		return pageContext;
	}
	
	/*-------------------------------------------------------------------*/
	
	/** Puts the view bean in page scope */
	public void pushViewBean(PageContext pageContext) {
		// popViewBean removes the attribute by the same id, so the id must not change between the
		// start and end tags.
		pageContext.setAttribute(getId(), getViewBean());
	}
	
	/*-------------------------------------------------------------------*/
	
	/** Removes the view bean from page scope */
	public void popViewBean(PageContext pageContext) {
		pageContext.removeAttribute(getId());
	}
	
	/*-------------------------------------------------------------------*/
	
	/** Returns the viewBean object */
	public ViewBean getViewBean() {
		return (ViewBean)getValue("viewBean");
	}
	
	/*-------------------------------------------------------------------*/
	
	/** Sets the viewBean object */
	protected void setViewBean(ViewBean value) {
		setValue("viewBean", value);
	}

	/*-------------------------------------------------------------------*/
	
	/**
	 *
	 * Returns a reference to the container view created and associated
	 * with this tag.
	 *
	 */

	public ContainerView getContainerView() {
		// For this tag the container view is the view bean itself.
		return getViewBean();
	}

	/*-------------------------------------------------------------------*/
	
	/**
	 *
	 * Returns an indicator that tags within the body should
	 * dispatch child tag display events.  Unlike other container views,
	 * this value cannot be overriden by the parent.
	 *
	 */

	public boolean shouldFireChildDisplayEvents() {
		// Only this tag's own attribute counts; enclosing tags are never consulted.
		return isTrue(getFireChildDisplayEvents());
	}

	/*-------------------------------------------------------------------*/
	//
	//  PROPERTY: viewBeanClassName
	//
	/*-------------------------------------------------------------------*/

	/** The unexpanded 'viewBeanClassName' attribute */
	public String getClassName() {
		// The property is className, but it is stored under the key "viewBeanClassName".
		return (String)getValue("viewBeanClassName");
	}
      
	/*-------------------------------------------------------------------*/

	/** Property set method */
	public void setClassName(String value) {
		setValue("viewBeanClassName", value);
	}


	/*-------------------------------------------------------------------*/
	//
	//  PROPERTY: type
	//
	/*-------------------------------------------------------------------*/

	/** The unexpanded 'type' attribute */
	public String getType() {
		return (String)getValue("type");
	}
      
	/*-------------------------------------------------------------------*/

	/** Property set method */
	public void setType(String value) {
		setValue("type", value);
	}


	/*-------------------------------------------------------------------*/
	//
	//  PROPERTY: fireChildDisplayEvents
	//
	/*-------------------------------------------------------------------*/

	/** The unexpanded 'fireChildDisplayEvents' attribute */
	public String getFireChildDisplayEvents() {
		return (String)getValue(FIRE_CHILD_DISPLAY_EVENTS_PROPERTY);
	}
      
	/*-------------------------------------------------------------------*/

	/** Property set method */
	public void setFireChildDisplayEvents(String value) {
		setValue(FIRE_CHILD_DISPLAY_EVENTS_PROPERTY, value);
	}
      
}

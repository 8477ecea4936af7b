package com.meltatra.jato.taglib;

import com.meltatra.jato.view.ContainerView;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Root tag of a page included with jsp:include. It adopts the including page's container view tag
 * as its parent, so nested tags resolve views as if they were written inline.
 */
public class PageletTag extends TagBase
	implements ContainerViewTag {

	// ============================================ [ public constants ]

	public static final String PAGELET_PARENT_TAG = "jato.pageletParentTag";

	// ==================================================[ state ]

	/**
	 * previously current container view
	 */
	private ContainerView prevView;
	
	/**
	 * Both are set in doStartTag and then used by doEndTag and shouldFireChildDisplayEvents.
	 */
	private ContainerViewTag parentTag;
	private UseViewBeanTag viewBeanTag;

	// =============================================== [ operations ]

	public void reset() {
		super.reset();

		prevView = null;
		parentTag = null;
		viewBeanTag = null;
	}

	public int doStartTag() throws JspException {
		// Clears state from any earlier use before the parent lookup below.
		reset();

		// locate the parent tag
		parentTag = (ContainerViewTag)getRequestContext().getRequest().getAttribute(
			PAGELET_PARENT_TAG);
		// The including page must have put its container view tag on the request under
		// PAGELET_PARENT_TAG.
		if (parentTag == null)
			throw new JspException(
				"Pagelet must be jsp:included from another JATO page"
					+ " within the scope of a ContainerView");

		// make it this tag's parent
		setParent((Tag) parentTag);

		// locate the parent view bean tag
		if (parentTag instanceof UseViewBeanTag)
			viewBeanTag = (UseViewBeanTag)parentTag;
		else
			viewBeanTag =
				(UseViewBeanTag) TagSupport.findAncestorWithClass(
					(Tag) parentTag,
					UseViewBeanTag.class);
		// Null when no UseViewBeanTag encloses the parent tag.
		if (viewBeanTag == null)
			throw new JspException(
				"Pagelet must be jsp:included from another JATO page"
					+ " within the scope of a ViewBean");

		// push the view bean on the child/container view/parent view
		viewBeanTag.pushViewBean(pageContext);

		// set it up as the container view of this tag
		ContainerView cv = parentTag.getContainerView();
		// The pagelet shares the including page's container view rather than creating its own.
		setContainerView(cv);

		// set PageContext using ID or Name attributes
		if (getId() != null)
			pageContext.setAttribute(getId(), cv);
		else
			if (parentTag.getId() != null)
				pageContext.setAttribute(parentTag.getId(), cv);
			else
				pageContext.setAttribute(parentTag.getName(), cv);

		// set it up as the current container view
		prevView = pushContainerView(cv);

		// set it up whether to fire child display events?
		pushContextValue("fireChildDisplayEvents",
								"" + parentTag.shouldFireChildDisplayEvents());

		// The body is included directly, not buffered.
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		// Each pop matches a push in doStartTag. prevView restores the container view that was
		// current before this tag.
		viewBeanTag.popViewBean(pageContext);

		popContainerView(prevView);
		prevView = null;
		popContextValue("fireChildDisplayEvents");

		return EVAL_PAGE;
	}

	//
	// Attribute methods
	//

	public String getType() {
		return (String) getValue("type");
	}

	public void setType(String value) {
		setValue("type", value);
	}

	//
	// ContainerViewTag implementation
	//

	public ContainerView getContainerView() {
		return (ContainerView) getValue("containerView");
	}

	protected void setContainerView(ContainerView value) {
		setValue("containerView", value);
	}

	public boolean shouldFireChildDisplayEvents() throws JspException {
		// Delegates so the pagelet follows the including page's choice.
		return parentTag.shouldFireChildDisplayEvents();
	}

	//
	// Accessor methods
	//

	public PageContext getPageContext() {
		return pageContext;
	}
}

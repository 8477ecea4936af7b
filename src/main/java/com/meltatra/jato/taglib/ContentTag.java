/*
 * Wraps a block of JSP body content so that its parent container view decides whether the block is
 * shown and may rewrite it. doStartTag asks the parent through beginChildDisplay and buffers the
 * body only when the answer is true. doEndTag hands the buffered text to endChildDisplay and
 * writes whatever comes back. A CompleteRequestException raised at the start is held in a field
 * and rethrown at the end, so both phases end the page the same way.
 */
package com.meltatra.jato.taglib;

import com.meltatra.jato.CompleteRequestException;
import com.meltatra.jato.model.ModelControlException;
import com.meltatra.jato.view.ContainerView;
import com.meltatra.jato.view.ViewBeanBase;
import com.meltatra.jato.view.event.JspBeginChildDisplayEvent;
import com.meltatra.jato.view.event.JspEndChildDisplayEvent;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;

public class ContentTag extends TagBase
	implements BodyTag {

	/**
	 * The container may reuse a handler across tags, so per-use state is cleared before each
	 * start.
	 */
	public void reset() {
		super.reset();

		bodyContent = null;
		displayed = false;
		abortedException = null;
	}

	public int doStartTag() throws JspException {
		reset();

		try {
			// check if the parent container view wants it displayed
			ContainerView parent = getParentContainerView();
			displayed = parent.beginChildDisplay(
					new JspBeginChildDisplayEvent(
						this, pageContext, getName()));
		} catch (ModelControlException mce) {
			throw new JspWrapperException(
				"Exception during beginDisplay() event for content \""
					+ getName() + "\"", mce);
		} catch (CompleteRequestException cre ) {
			// Kept until doEndTag, which rethrows it into its own handler so it is recorded on the
			// request and the page is skipped.
			abortedException = cre;
			return SKIP_BODY;
		}

		// instruct the JspContext to evaluate the content of the tag
		return displayed ? EVAL_BODY_TAG : SKIP_BODY;
	}

	public void doInitBody() throws JspException {
	}

	public int doAfterBody() throws JspException {
		// Returning SKIP_BODY means the body is evaluated only once into the buffer.
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		try {
			// Rethrown here so that the catch below handles it.
			if (abortedException!=null)
				throw abortedException;
	
			if (displayed) {
				String htmlOutput = null;
	
				BodyContent body = getBodyContent();
				if (body != null)
					htmlOutput = body.getString();
	
				ContainerView parent = getParentContainerView();
				htmlOutput = parent.endChildDisplay(
					new JspEndChildDisplayEvent(
						this, pageContext, getName(), htmlOutput));
	
				// the parent may return null, in which case nothing is written
				if (htmlOutput != null) {
					writeOutput(htmlOutput);
				}
			}
	
			// normal return
			return EVAL_PAGE;
		} catch (ModelControlException mce) {
			throw new JspWrapperException(
				"Exception during endDisplay() event for content \""
					+ getName() + "\"", mce);
		} catch (CompleteRequestException cre ) {
			getRequestContext().getRequest().setAttribute(
			    ViewBeanBase.DISPLAY_EVENT_COMPLETED_REQUEST_ATTRIBUTE_NAME, cre);
			return SKIP_PAGE;	
		}
	}

	//
	// BodyTag interface methods
	//

	public BodyContent getBodyContent() {
		return bodyContent;
	}

	public void setBodyContent(BodyContent value) {
		bodyContent = value;
	}

	//
	// Private state
	//

	private BodyContent bodyContent = null;
	private boolean displayed = false;
	private CompleteRequestException abortedException;
}

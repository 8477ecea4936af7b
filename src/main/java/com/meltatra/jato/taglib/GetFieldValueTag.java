package com.meltatra.jato.taglib;

import com.meltatra.jato.CompleteRequestException;
import com.meltatra.jato.util.HtmlUtil;
import com.meltatra.jato.util.NonSyncStringBuffer;
import com.meltatra.jato.view.ContainerView;
import com.meltatra.jato.view.DisplayField;
import com.meltatra.jato.view.View;
import com.meltatra.jato.view.ViewBeanBase;

import javax.servlet.jsp.JspException;

/**
 * Writes a display field's value inside the parent's begin and end display events. The value is
 * HTML-escaped unless escape is set to a false value.
 */
public class GetFieldValueTag extends DisplayFieldTagBase {

	// =======================================================[ constructors ]

	public GetFieldValueTag() {
	}

	//	 ========================================================[ operations ]

	//
	// Tag lifecycle
	//

	/**
	 * doStartTag
	 */
	public int doStartTag() throws JspException {
		reset();
		// There is no body; all output happens in doEndTag.
		return SKIP_BODY;
	}

	/**
	 * doEndTag
	 */
	public int doEndTag() throws JspException {
		try {
			// A false result means the parent suppresses this field and nothing is written.
			if (fireBeginDisplayEvent()) {

				// now the tag itself
				ContainerView parent = getParentContainerView();
				View view = parent.getChild(getName());

				checkChildType(view, DisplayField.class);

				DisplayField child = (DisplayField) view;

				// retrieve the value; if it is null, use the defaultValue
				// attribute.  Use the result as the output
				Object htmlOutput = child.getValue();
				// The default applies only to a null value; an empty string is written as is.
				if (htmlOutput == null)
					htmlOutput = getDefaultValue();

				if (htmlOutput != null) {
					NonSyncStringBuffer nssb = null;

					// The value is HTML escaped unless the escape attribute
					// is set to a false value.
					if (getEscape() == null || isTrue(getEscape()) == true) {
						nssb = new NonSyncStringBuffer(
							HtmlUtil.escape(
								htmlOutput.toString()));
					} else
						nssb = new NonSyncStringBuffer(htmlOutput.toString());

					// write out the HTML and allow filter to modify it
					String filtered = fireEndDisplayEvent(nssb.toString());
					writeOutput(filtered);
				}
			}

			return EVAL_PAGE;
		} catch (CompleteRequestException cre ) {
			// The request attribute tells the view bean that display completed the request;
			// SKIP_PAGE stops the rest of the page.
			getRequestContext().getRequest().setAttribute(
			    ViewBeanBase.DISPLAY_EVENT_COMPLETED_REQUEST_ATTRIBUTE_NAME, cre);
			return SKIP_PAGE;	
		}
	}

	//
	// Other attributes
	//

	public String getEscape() {
		return (String) getValue("escape");
	}

	public void setEscape(String value) {
		setValue("escape", value);
	}
}

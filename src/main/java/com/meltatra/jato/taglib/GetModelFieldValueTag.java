/*
 * Writes one field of a model into the page, HTML-escaped unless told otherwise, after finding the
 * model through ModelFieldTagBase.getModel. All the work happens in doEndTag, since the tag has no
 * body.
 */
package com.meltatra.jato.taglib;

import com.meltatra.jato.model.Model;
import com.meltatra.jato.util.HtmlUtil;
import com.meltatra.jato.util.NonSyncStringBuffer;

import javax.servlet.jsp.JspException;

public class GetModelFieldValueTag extends ModelFieldTagBase {

	// =======================================================[ constructors ]

	public GetModelFieldValueTag() {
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
		return SKIP_BODY;
	}

	/**
	 * doEndTag
	 */
	public int doEndTag() throws JspException {
		// Throws JspException rather than returning null when no model can be found, so no null
		// check is needed below.
		Model model = getModel();

		// The tag's name attribute is the field name passed to the model.
		Object htmlOutput = model.getValue(getName());
		if (htmlOutput == null) {
			htmlOutput = getDefaultValue();
		}
		
		// When both the field value and defaultValue are null, nothing is written, but the page
		// still continues.
		if (htmlOutput != null) {
			NonSyncStringBuffer nssb = null;
			
			// The value is HTML escaped unless the escape attribute
			// is set to a false value.
			if (getEscape() == null ||
				isTrue(getEscape()) == true) {
				nssb = new NonSyncStringBuffer(
					HtmlUtil.escape(
						htmlOutput.toString()));
			} else
				nssb = new NonSyncStringBuffer(htmlOutput.toString());

			// write out the HTML
			writeOutput(nssb.toString());
		}

		return EVAL_PAGE;
	}

	//
	// Other attributes
	//

	public String getDefaultValue() {
		return (String) getValue("defaultValue");
	}

	public void setDefaultValue(String value) {
		setValue("defaultValue", value);
	}

	public String getEscape() {
		return (String) getValue("escape");
	}

	public void setEscape(String value) {
		setValue("escape", value);
	}
}

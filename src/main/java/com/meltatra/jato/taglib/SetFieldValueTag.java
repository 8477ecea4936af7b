/*
 * Sets the value of a display field in the parent container view from the tag's value attribute,
 * converting it first when valueType is given. All the work happens in doEndTag, and nothing is
 * written to the page.
 */
package com.meltatra.jato.taglib;

import com.meltatra.jato.util.TypeConverter;
import com.meltatra.jato.view.ContainerView;
import com.meltatra.jato.view.DisplayField;
import com.meltatra.jato.view.View;

import javax.servlet.jsp.JspException;

public class SetFieldValueTag extends DisplayFieldTagBase {

	// =======================================================[ constructors ]

	public SetFieldValueTag() {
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
		// now the tag itself
		ContainerView parent = getParentContainerView();
		View view = parent.getChild(getName());

		// The child must be a DisplayField before the cast below.
		checkChildType(view, DisplayField.class);

		((DisplayField)view).setValue(getTypeConvertedValue());
		return EVAL_PAGE;
	}

	/**
	 * getTypeConvertedValue
	 */
	protected Object getTypeConvertedValue() {
		Object ret = null;

		String type = getValueType();
		String val = getValue();

		// With valueType absent, the raw string, possibly null, is stored; otherwise
		// TypeConverter.asType converts it by the named type.
		if (type != null)
			ret = TypeConverter.asType(type, val);
		else
			ret = val;

		return ret;
	}

	// ========================================================[ATTRIBUTES ]

	//
	// Attribute methods
	//

	public String getValueType() {
		return (String) getValue("valueType");
	}

	public void setValueType(String value) {
		setValue("valueType", value);
	}

	/**
	 * This no-argument getValue returns the value attribute and is separate from the inherited
	 * keyed getValue used just below.
	 */
	public String getValue() {
		return (String) getValue("value");
	}

	public void setValue(String value) {
		setValue("value", value);
	}
}

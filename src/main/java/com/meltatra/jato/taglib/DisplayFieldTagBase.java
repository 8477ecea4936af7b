/*
 * Shared base for tags that render a display field. It turns a value into text, optionally through
 * HtmlUtil formatting chosen by the formatMask and formatType attributes. It also appends HTML
 * attribute text to a NonSyncStringBuffer that a subclass is building. Every tag attribute is kept
 * in the inherited getValue/setValue store under a string key, and the append helpers read those
 * same keys back, adding an attribute only when its value is non-null. Subclasses call
 * formatValue, appendJavaScriptAttributes, appendExtraHtml and appendCommonHtmlAttributes while
 * assembling a field's markup.
 */
package com.meltatra.jato.taglib;

import com.meltatra.jato.util.HtmlUtil;
import com.meltatra.jato.util.NonSyncStringBuffer;
import com.meltatra.jato.view.html.HtmlDisplayField;

public class DisplayFieldTagBase extends TagBase {

	//
	// Protected methods
	//

	protected String formatValue(Object value) {
		// A null value yields null rather than text, so callers must handle the no-output case
		// themselves.
		if (value == null)
			return null;
		// The static switch turns formatting off for every instance at once, and values then
		// render through toString.
		if (FORMATTING_ENABLED == false)
			return value.toString();
		String fm = getFormatMask();
		// Without a mask there is nothing to format with, so the type attribute is ignored.
		if (fm == null)
			return value.toString();
		// string formatting is used if no type is given
		int ftype = HtmlUtil.FORMAT_STRING;
		String t = getFormatType();
		// Matching is case-sensitive: "decimal" selects decimal formatting, while "Decimal"
		// matches no prefix and stays with string formatting.
		if (t != null) {
			// Types match by prefix, so "date" and "dateTime" both give date formatting and
			// "currency" gives currency formatting. An unknown type keeps string formatting.
			if (t.startsWith("alpha") || t.startsWith("string"))
				ftype = HtmlUtil.FORMAT_STRING;
			else if (t.startsWith("date"))
				ftype = HtmlUtil.FORMAT_DATE;
			else if (t.startsWith("dec"))
				ftype = HtmlUtil.FORMAT_DECIMAL;
			else if (t.startsWith("curr"))
				ftype = HtmlUtil.FORMAT_CURRENCY;
		}
		return HtmlUtil.format(value, ftype, fm);
	}

	//
	// JavaScript attribute helpers
	//

	protected void appendJavaScriptAttributes(NonSyncStringBuffer buff) {
		// Event attributes are written grouped as mouse, key, text and focus handlers, in that
		// fixed order whatever order they appeared in on the tag.
		appendMouseEventAttributes(buff);
		appendKeyEventAttributes(buff);
		appendTextEventAttributes(buff);
		appendFocusEventAttributes(buff);
	}

	private void appendMouseEventAttributes(NonSyncStringBuffer buff) {
		// Each handler is written as a space-prefixed name="value" pair, so with onClick set to
		// go() the buffer gains onClick="go()".
		if (getOnClick() != null)
			buff.append(" onClick=\"").append(getOnClick()).append("\"");
		if (getOnDblClick() != null)
			buff.append(" onDblClick=\"").append(getOnDblClick()).append("\"");
		if (getOnMouseOver() != null)
			buff.append(" onMouseOver=\"").append(getOnMouseOver()).append("\"");
		if (getOnMouseOut() != null)
			buff.append(" onMouseOut=\"").append(getOnMouseOut()).append("\"");
		if (getOnMouseMove() != null)
			buff.append(" onMouseMove=\"").append(getOnMouseMove()).append("\"");
		if (getOnMouseDown() != null)
			buff.append(" onMouseDown=\"").append(getOnMouseDown()).append("\"");
		if (getOnMouseUp() != null)
			buff.append(" onMouseUp=\"").append(getOnMouseUp()).append("\"");
	}

	private void appendKeyEventAttributes(NonSyncStringBuffer buff) {
		if (getOnKeyDown() != null)
			buff.append(" onKeyDown=\"").append(getOnKeyDown()).append("\"");
		if (getOnKeyUp() != null)
			buff.append(" onKeyUp=\"").append(getOnKeyUp()).append("\"");
		if (getOnKeyPress() != null)
			buff.append(" onKeyPress=\"").append(getOnKeyPress()).append("\"");
	}

	private void appendTextEventAttributes(NonSyncStringBuffer buff) {
		if (getOnSelect() != null)
			buff.append(" onSelect=\"").append(getOnSelect()).append("\"");
		if (getOnChange() != null)
			buff.append(" onChange=\"").append(getOnChange()).append("\"");
	}

	private void appendFocusEventAttributes(NonSyncStringBuffer buff) {
		if (getOnBlur() != null)
			buff.append(" onBlur=\"").append(getOnBlur()).append("\"");
		if (getOnFocus() != null)
			buff.append(" onFocus=\"").append(getOnFocus()).append("\"");
	}

	//
	// Generic helpers
	//

	protected void appendExtraHtml(
		HtmlDisplayField htmlDisplayField,
		NonSyncStringBuffer buff) {
		// if view defines extra HTML, apply it first
		if (htmlDisplayField.getExtraHtml() != null)
			buff.append(" ").append(htmlDisplayField.getExtraHtml());
		// apply extra HTML attribute passed on tag by the developer
		if (getExtraHtml() != null)
			buff.append(" ").append(getExtraHtml());
	}

	//
	// Common HTML attributes
	//

	protected void appendCommonHtmlAttributes(NonSyncStringBuffer buff) {
		if (getAccessKey() != null)
			buff.append(" accesskey=\"").append(getAccessKey()).append("\"");
		// disabled is a bare HTML boolean attribute, written without a value when the tag
		// attribute passes isTrue.
		if (isTrue(getDisabled()))
			buff.append(" disabled");
		// The tab index is copied as text, and no numeric check is made here.
		if (getTabIndex() != null)
			buff.append(" tabindex=\"").append(getTabIndex()).append("\"");
	}

	//
	// Attribute accessor methods
	//

	public String getDefaultValue() {
		// The key string must match the one used by the setter, since both address the same
		// attribute store.
		return (String) getValue("defaultValue");
	}

	public void setDefaultValue(String value) {
		setValue("defaultValue", value);
	}

	public String getExtraHtml() {
		return (String) getValue("extraHtml");
	}

	public void setExtraHtml(String value) {
		setValue("extraHtml", value);
	}

	public String getAlt() {
		return (String) getValue("alt");
	}

	public void setAlt(String value) {
		setValue("alt", value);
	}

	public String getFormatType() {
		// Read by formatValue, which maps its prefix to an HtmlUtil format constant.
		return (String) getValue("formatType");
	}

	public void setFormatType(String value) {
		setValue("formatType", value);
	}

	public String getFormatMask() {
		// A null mask makes formatValue skip HtmlUtil and fall back to toString.
		return (String) getValue("formatMask");
	}

	public void setFormatMask(String value) {
		setValue("formatMask", value);
	}

	//
	// Common HTML attribute accessor methods
	//

	public String getAccessKey() {
		return (String) getValue("accessKey");
	}

	public void setAccessKey(String value) {
		setValue("accessKey", value);
	}

	public String getDisabled() {
		// Kept as a string and interpreted by isTrue only when attributes are appended.
		return (String) getValue("disabled");
	}

	public void setDisabled(String value) {
		setValue("disabled", value);
	}

	public String getTabIndex() {
		return (String) getValue("tabIndex");
	}

	public void setTabIndex(String value) {
		setValue("tabIndex", value);
	}

	//
	// JavaScript attribute accessor methods
	//

	public String getOnMouseDown() {
		// This getter and the other handler getters feed the append helpers above, and a null
		// result leaves the attribute out of the markup.
		return (String) getValue("onMouseDown");
	}

	public void setOnMouseDown(String value) {
		setValue("onMouseDown", value);
	}

	public String getOnClick() {
		return (String) getValue("onClick");
	}

	public void setOnClick(String value) {
		setValue("onClick", value);
	}

	public String getOnDblClick() {
		return (String) getValue("onDblClick");
	}

	public void setOnDblClick(String value) {
		setValue("onDblClick", value);
	}

	public String getOnMouseUp() {
		return (String) getValue("onMouseUp");
	}

	public void setOnMouseUp(String value) {
		setValue("onMouseUp", value);
	}

	public String getOnMouseMove() {
		return (String) getValue("onMouseMove");
	}

	public void setOnMouseMove(String value) {
		setValue("onMouseMove", value);
	}

	public String getOnMouseOver() {
		return (String) getValue("onMouseOver");
	}

	public void setOnMouseOver(String value) {
		setValue("onMouseOver", value);
	}

	public String getOnMouseOut() {
		return (String) getValue("onMouseOut");
	}

	public void setOnMouseOut(String value) {
		setValue("onMouseOut", value);
	}

	public String getOnKeyDown() {
		return (String) getValue("onKeyDown");
	}

	public void setOnKeyDown(String value) {
		setValue("onKeyDown", value);
	}

	public String getOnKeyUp() {
		return (String) getValue("onKeyUp");
	}

	public void setOnKeyUp(String value) {
		setValue("onKeyUp", value);
	}

	public String getOnKeyPress() {
		// Read by appendKeyEventAttributes, which writes it after onKeyDown and onKeyUp.
		return (String) getValue("onKeyPress");
	}

	public void setOnKeyPress(String value) {
		setValue("onKeyPress", value);
	}

	public String getOnChange() {
		return (String) getValue("onChange");
	}

	public void setOnChange(String value) {
		setValue("onChange", value);
	}

	public String getOnSelect() {
		// Read by appendTextEventAttributes, which writes it before onChange.
		return (String) getValue("onSelect");
	}

	public void setOnSelect(String value) {
		setValue("onSelect", value);
	}

	public String getOnBlur() {
		// Read by appendFocusEventAttributes, which writes onBlur before onFocus.
		return (String) getValue("onBlur");
	}

	public void setOnBlur(String value) {
		setValue("onBlur", value);
	}

	public String getOnFocus() {
		return (String) getValue("onFocus");
	}

	public void setOnFocus(String value) {
		setValue("onFocus", value);
	}

	//
	// Global switch for value formatting
	//

	public static boolean FORMATTING_ENABLED = true;
}

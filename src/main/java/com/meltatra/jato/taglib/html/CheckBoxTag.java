/*
 * On tag close, looks up the child named by the tag in the parent container, requires it to be a
 * BooleanDisplayField, and writes an HTML checkbox input whose value is the field's true value and
 * which is checked when the field's boolean value is true. Output happens only if the begin
 * display event allows it, and the end display event may replace the markup before it is written.
 * A CompleteRequestException thrown during rendering is stored on the request and stops the rest
 * of the page.
 */
package com.meltatra.jato.taglib.html;

import com.meltatra.jato.CompleteRequestException;
import com.meltatra.jato.taglib.DisplayFieldTagBase;
import com.meltatra.jato.util.HtmlUtil;
import com.meltatra.jato.util.NonSyncStringBuffer;
import com.meltatra.jato.view.BooleanDisplayField;
import com.meltatra.jato.view.ContainerView;
import com.meltatra.jato.view.View;
import com.meltatra.jato.view.ViewBeanBase;
import com.meltatra.jato.view.html.HtmlDisplayField;

import javax.servlet.jsp.JspException;

/**
 * Renders a <CODE> BooleanDisplayField</CODE> view child in a <CODE>ContainerView</CODE>
 * view bean.<P>
 */
public class CheckBoxTag extends DisplayFieldTagBase {
    public CheckBoxTag() {
    }

    public int doStartTag() throws JspException {
        // All output happens in doEndTag, and SKIP_BODY means any tag body is ignored.
        reset();

        return SKIP_BODY;
    }

    /**
     * Translates the close <CODE>&lt;jato:checkBox&gt;</CODE> tag into
     * an HTML &lt;input type=checkbox /&gt; tag.
     */
    public int doEndTag() throws JspException {
        try {
            // When the begin display event returns false, nothing is written, yet the tag still
            // returns EVAL_PAGE so the page continues.
            if (fireBeginDisplayEvent() == true) {
                ContainerView container = getParentContainerView();
                View child = container.getChild(getName());

                // The type check comes before the cast below.
                checkChildType(child, BooleanDisplayField.class);

                BooleanDisplayField field = (BooleanDisplayField) child;

                // A null true value gives value="", so the value attribute is always present;
                // quotes in a non-null true value are escaped.
                NonSyncStringBuffer buffer = new NonSyncStringBuffer("<input type=\"checkbox\"").
                                             append(" name=\"").
                                             append(field.getQualifiedName()).
                                             append("\" value=\"").
                                             append((field.getTrueValue() != null) ? HtmlUtil.escapeQuotes(field.
                                                                                                           getTrueValue().
                                                                                                           toString()) : "").
                                             append("\"");

                if (field.booleanValue() == true) {
                    buffer.append(" checked");
                }

                appendCommonHtmlAttributes(buffer);
                appendJavaScriptAttributes(buffer);
                appendStyleAttributes(buffer);

                // The test is on child, the same object as field, so this cast matches the
                // instanceof check.
                if (child instanceof HtmlDisplayField) {
                    appendExtraHtml((HtmlDisplayField) field, buffer);
                }

                buffer.append(">");

                // The label goes after the closing '>' as raw text with no escaping.
                if (getLabel() != null) {
                    buffer.append(getLabel());
                }

                // The object returned by the end display event, not the buffer, is what gets
                // written.
                Object value = fireEndDisplayEvent(buffer.toString());

                writeOutput(value);
            }
        } catch (CompleteRequestException cre) {
            // Storing the exception under this attribute and returning SKIP_PAGE stops evaluation
            // of the rest of the JSP.
            getRequestContext().getRequest().
            setAttribute(ViewBeanBase.DISPLAY_EVENT_COMPLETED_REQUEST_ATTRIBUTE_NAME, cre);

            return SKIP_PAGE;
        }

        return EVAL_PAGE;
    }

    /**
     * Returns the value for "label" attribute.
     */
    public String getLabel() {
        return (String) getValue("label");
    }

    /**
     * Sets the value for "label" attribute.
     */
    public void setLabel(String value) {
        setValue("label", value);
    }
}

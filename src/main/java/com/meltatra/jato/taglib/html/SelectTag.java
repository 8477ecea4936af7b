package com.meltatra.jato.taglib.html;

import com.meltatra.jato.CompleteRequestException;
import com.meltatra.jato.taglib.DisplayFieldTagBase;
import com.meltatra.jato.util.HtmlUtil;
import com.meltatra.jato.util.NonSyncStringBuffer;
import com.meltatra.jato.view.ContainerView;
import com.meltatra.jato.view.View;
import com.meltatra.jato.view.ViewBeanBase;
import com.meltatra.jato.view.html.Option;
import com.meltatra.jato.view.html.SelectableGroup;

import javax.servlet.jsp.JspException;

/**
 * SelectTag extends {@link com.meltatra.jato.taglib.DisplayFieldTagBase} to
 * provide display of a {@link com.meltatra.jato.view.html.SelectableGroup}
 * model grouping for HTML Display.
 */
public abstract class SelectTag extends DisplayFieldTagBase {

    /**
     * Prepares for the evaluation of the Select Tag. This method resets the
     * tag state.
     * 
     * @throws JspException
     *             when a problem occurs in the tag evaluation.
     * @return will always be SKIP_BODY.
     * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
     */
    public int doStartTag() throws JspException {
        // Clear any state stored in the tag
        reset();

        return SKIP_BODY;
    }

    /**
     * Renders the select element of the bound SelectableGroup.
     * 
     * @return EVAL_PAGE, or SKIP_PAGE if the request was completed during
     *         display.
     * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
     */
    public int doEndTag() throws JspException {
        try {
            if (fireBeginDisplayEvent()) {
                ContainerView cv = getParentContainerView();
                View child = cv.getChild(getName());
                checkChildType(child);
                SelectableGroup field = (SelectableGroup) child;

                boolean noneSelected = true;
                Option[] options = field.getOptions().toOptionArray();
                NonSyncStringBuffer buffer = new NonSyncStringBuffer();

                for (int i = 0; i < options.length; i++) {
                    boolean isSelected = field.isSelected(options[i].getValue());
                    if (isSelected) {
                        noneSelected = false;
                    }

                    buffer.append("\n<option value=\"")
                          .append(HtmlUtil.escapeQuotes(options[i].getValue()))
                          .append("\"");

                    if (isSelected) {
                        buffer.append(" selected");
                    }

                    buffer.append(">").append(HtmlUtil.escape(options[i].getLabel())).append("</option>");
                }

                NonSyncStringBuffer selectBuffer = new NonSyncStringBuffer("<select name=\"");
                selectBuffer.append(field.getQualifiedName()).append("\"");

                if (getSize() != null) {
                    selectBuffer.append(" size=\"").append(getSize()).append("\"");
                }

                if (getMultiple() == null) {
                    if (field.isMultiSelect()) {
                        selectBuffer.append(" multiple");
                    }
                } else {
                    if (isMultiple()) {
                        selectBuffer.append(" multiple");
                    }
                }

                appendCommonHtmlAttributes(selectBuffer);
                appendJavaScriptAttributes(selectBuffer);
                appendStyleAttributes(selectBuffer);
                appendExtraHtml(field, selectBuffer);

                selectBuffer.append(">")
                     .append(getNoneSelectedHtmlString(field,
                                                       noneSelected)
                                    )
                     .append(buffer)
                     .append("\n</select>");

                writeOutput(fireEndDisplayEvent(selectBuffer.toString()));
            }
        } catch (CompleteRequestException cre) {
            // this is not a fault condition if thrown out of the event
            // handling mechanism
            getRequestContext().getRequest()
                .setAttribute(ViewBeanBase.DISPLAY_EVENT_COMPLETED_REQUEST_ATTRIBUTE_NAME, cre);
            return SKIP_PAGE;
        }

        return EVAL_PAGE;
    }
    
    abstract protected void checkChildType(View child) throws JspException;

    /**
     * @return the none selected html
     * @param field
     * @param noneSelected
     * @throws JspException
     */
    protected String getNoneSelectedHtmlString(SelectableGroup field,
                                               boolean noneSelected)
                                        throws JspException {
        NonSyncStringBuffer buffer = new NonSyncStringBuffer();

        if (field.getLabelForNoneSelected() == null || ((field.getLabelForNoneSelected()).length() <= 0)) {
            return buffer.toString();
        }

        buffer.append("\n<option value=\"")
              .append("")
              .append("\"");

        if (noneSelected) {
            buffer.append(" selected");
        }
        buffer.append(">").append(field.getLabelForNoneSelected()).append("</option>");

        return buffer.toString();
    }

    /**
     * Retrieves the equivalent tag attribute.
     * 
     * @return the size
     */
    protected String getSize() {
        return (String) getValue("size");
    }

    /**
     * Sets the equivalent tag attribute.
     * 
     * @param value
     *            the size to set
     */
    protected void setSize(String value) {
        setValue("size", value);
    }

    /**
     * Retrieves the equivalent tag attribute.
     * 
     * @return the multiple
     */
    protected String getMultiple() {
        return (String) getValue("multiple");
    }

    /**
     * Sets the equivalent tag attribute.
     * 
     * @param value
     *            the multiple to set
     */
    protected void setMultiple(String value) {
        setValue("multiple", value);
    }

    /**
     * Returns true if the multiple attribute is set and evaluates to true;
     * false otherwise.
     * 
     * @return multiple
     */
    protected boolean isMultiple() throws JspException {
        boolean isMultiple = false;

        if (getMultiple() != null) {
            isMultiple = isTrue(getMultiple());
        }

        return isMultiple;
    }
}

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
 * RadioButtonsTag extends {@link com.meltatra.jato.taglib.DisplayFieldTagBase}
 * to provide display of a {@link com.meltatra.jato.view.html.SelectableGroup}
 * model grouping of RadioButtons for HTML Display.
 */
public class RadioButtonsTag extends DisplayFieldTagBase {
    /**
     * Prepares for the evaluation of the RadioButtons Tag. This method resets
     * the tag state.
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
     * Renders the radio buttons of the bound SelectableGroup.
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
                checkChildType(child, SelectableGroup.class);
                SelectableGroup field = (SelectableGroup) child;

                boolean noneSelected = true;
                Option[] options = field.getOptions().toOptionArray();
                NonSyncStringBuffer buffer = new NonSyncStringBuffer();

                for (int i = 0; i < options.length; i++) {
                    boolean isSelected = field.isSelected(options[i].getValue());
                    if (isSelected) {
                        noneSelected = false;
                    }

                    buffer.append("\n<input type=\"radio\" name=\"")
                          .append(field.getQualifiedName())
                          .append("\" value=\"")
                          .append(HtmlUtil.escapeQuotes(options[i].getValue()))
                          .append("\"");

                    if (isSelected) {
                        buffer.append(" checked");
                    }

                    appendCommonHtmlAttributes(buffer);
                    appendJavaScriptAttributes(buffer);
                    appendStyleAttributes(buffer);
                    appendExtraHtml(field, buffer);

                    buffer.append(">").append(HtmlUtil.escape(options[i].getLabel()));

                    if (!isHorizontalLayout()) {
                        buffer.append("<br>");
                    }
                }

                NonSyncStringBuffer groupBuffer = new NonSyncStringBuffer(getNoneSelectedHtmlString(field,
                                                                                      noneSelected) + buffer);

                writeOutput(fireEndDisplayEvent(groupBuffer.toString()));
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

        if (field.getLabelForNoneSelected() != null && ((field.getLabelForNoneSelected()).length() > 0)) {
            buffer.append("\n<input type=\"radio\" name=\"")
                  .append(field.getQualifiedName())
                  .append("\" value=\"")
                  .append("")
                  .append("\"");

            if (noneSelected) {
                buffer.append(" checked");
            }

            buffer.append(">").append(field.getLabelForNoneSelected());

            if (!isHorizontalLayout()) {
                buffer.append("<br>");
            }
        }

        return buffer.toString();
    }

    /**
     * Retrieves the equivalent tag attribute.
     * 
     * @return the layout
     */
    public String getLayout() {
        return (String) getValue("layout");
    }

    /**
     * Sets the equivalent tag attribute.
     * 
     * @param value
     *            the layout to set
     */
    public void setLayout(String value) {
        setValue("layout", value);
    }

    /**
     * Returns true if the layout attribute identifies this object as
     * horizontally aligned.
     * 
     * @return horizontal
     */
    protected boolean isHorizontalLayout() throws JspException {
        String layout = getLayout();

        if (layout != null && layout.startsWith("h")) {
            return true;
        }

        return false;
    }

    /**
     * Retrieves the equivalent tag attribute.
     * 
     * @return optional html label for RadioButtons group.
     */
    public String getGroupHtmlLabel() {
        return (String) getValue("groupHtmlLabel");
    }

    /**
     * Sets the equivalent tag attribute.
     * 
     * @param value
     *            optional html label for RadioButtons group.
     */
    public void setGroupHtmlLabel(String value) {
        setValue("groupHtmlLabel", value);
    }
}

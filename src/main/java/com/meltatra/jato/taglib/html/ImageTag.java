package com.meltatra.jato.taglib.html;

import com.meltatra.jato.CompleteRequestException;
import com.meltatra.jato.taglib.DisplayFieldTagBase;
import com.meltatra.jato.util.HtmlUtil;
import com.meltatra.jato.util.NonSyncStringBuffer;
import com.meltatra.jato.view.ContainerView;
import com.meltatra.jato.view.DisplayField;
import com.meltatra.jato.view.View;
import com.meltatra.jato.view.ViewBeanBase;
import com.meltatra.jato.view.html.HtmlDisplayField;

import javax.servlet.jsp.JspException;

/**
 * ImageTag is a custom JSP tag that renders a model bound Image HTML view
 * object.
 */
public class ImageTag extends DisplayFieldTagBase {
    /**
     * Prepares for the evaluation of the Image Tag. This method resets the tag
     * state.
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
     * Called by the page implementation to have this tag do its work. This tag
     * uses a listener event mechanism for this worker method.
     * 
     * @throws JspException
     *             when a problem occurs in the tag evaluation.
     * @return EVAL_PAGE, or SKIP_PAGE if the request was completed during
     *         display.
     * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
     */
    public int doEndTag() throws JspException {
        try {
            if (fireBeginDisplayEvent()) {
                ContainerView cv = getParentContainerView();
                View child = cv.getChild(getName());
                checkChildType(child, DisplayField.class);
                DisplayField field = (DisplayField) child;

                Object value = field.getValue();

                if (value == null) {
                    value = getDefaultValue();
                }

                if (value != null) {
                    NonSyncStringBuffer buffer = new NonSyncStringBuffer("<img name=\"")
                        .append(field.getQualifiedName())
                        .append("\" src=\"")
                        .append(HtmlUtil.escapeQuotes(value.toString()))
                        .append("\"");

                    appendImgHtmlAttributes(buffer);
                    appendVisualPresentationAttributes(buffer);
                    appendJavaScriptAttributes(buffer);
                    appendStyleAttributes(buffer);

                    if (child instanceof HtmlDisplayField) {
                        HtmlDisplayField html = (HtmlDisplayField) field;
                        appendExtraHtml(html, buffer);
                    }

                    buffer.append(">");
                    writeOutput(fireEndDisplayEvent(buffer.toString()));
                }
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
     * Appends the common attributes of an HTML image tag.
     * 
     * @param buffer
     *            the receptacle for image tag content.
     */
    protected void appendImgHtmlAttributes(NonSyncStringBuffer buffer) {
        if (getAlt() != null) {
            buffer.append(" alt=").append("\"").append(getAlt()).append("\"");
        }

        if (isTrue(getIsMap())) {
            buffer.append(" ismap");
        }

        if (getLongDesc() != null) {
            buffer.append(" longdesc=").append("\"").append(getLongDesc()).append(
                "\"");
        }

        if (getTitle() != null) {
            buffer.append(" title=").append("\"").append(getTitle()).append("\"");
        }

        if (getUseMap() != null) {
            buffer.append(" usemap=").append("\"").append(getUseMap()).append("\"");
        }
    }

    /**
     * Appends the common attributes of an HTML image tag that are concerned
     * with the visual presentation of an image in an HTML file.
     * 
     * @param buffer
     *            the receptacle for image tag content.
     */
    protected void appendVisualPresentationAttributes(NonSyncStringBuffer buffer) {
        if (getAlign() != null) {
            buffer.append(" align=").append("\"").append(getAlign()).append("\"");
        }

        if (getBorder() != null) {
            buffer.append(" border=").append("\"").append(getBorder()).append("\"");
        }

        if (getHeight() != null) {
            buffer.append(" height=").append("\"").append(getHeight()).append("\"");
        }

        if (getHspace() != null) {
            buffer.append(" hspace=").append("\"").append(getHspace()).append("\"");
        }

        if (getVspace() != null) {
            buffer.append(" vspace=").append("\"").append(getVspace()).append("\"");
        }

        if (getWidth() != null) {
            buffer.append(" width=").append("\"").append(getWidth()).append("\"");
        }
    }

    /**
     * Retrieves the equivalent tag attribute.
     * 
     * @return the value
     */
    public String getValue() {
        return (String) getValue("value");
    }

    /**
     * Sets the equivalent tag attribute.
     * 
     * @param value
     *            the value to set
     */
    public void setValue(String value) {
        setValue("value", value);
    }

    /**
     * Retrieves the equivalent tag attribute.
     * 
     * @return the align
     */
    public String getAlign() {
        return (String) getValue("align");
    }

    /**
     * Sets the equivalent tag attribute.
     * 
     * @param value
     *            the align to set
     */
    public void setAlign(String value) {
        setValue("align", value);
    }

    /**
     * Retrieves the equivalent tag attribute.
     * 
     * @return the alt
     */
    public String getAlt() {
        return (String) getValue("alt");
    }

    /**
     * Sets the equivalent tag attribute.
     * 
     * @param value
     *            the alt to set
     */
    public void setAlt(String value) {
        setValue("alt", value);
    }

    /**
     * Retrieves the equivalent tag attribute.
     * 
     * @return the border
     */
    public String getBorder() {
        return (String) getValue("border");
    }

    /**
     * Sets the equivalent tag attribute.
     * 
     * @param value
     *            the border to set
     */
    public void setBorder(String value) {
        setValue("border", value);
    }

    /**
     * Retrieves the equivalent tag attribute.
     * 
     * @return the height
     */
    public String getHeight() {
        return (String) getValue("height");
    }

    /**
     * Sets the equivalent tag attribute.
     * 
     * @param value
     *            the height to set
     */
    public void setHeight(String value) {
        setValue("height", value);
    }

    /**
     * Retrieves the equivalent tag attribute.
     * 
     * @return the hspace
     */
    public String getHspace() {
        return (String) getValue("hspace");
    }

    /**
     * Sets the equivalent tag attribute.
     * 
     * @param value
     *            the hspace to set
     */
    public void setHspace(String value) {
        setValue("hspace", value);
    }

    /**
     * Retrieves the equivalent tag attribute.
     * 
     * @return the isMap attribute
     */
    public String getIsMap() {
        return (String) getValue("isMap");
    }

    /**
     * Sets the equivalent tag attribute.
     * 
     * @param value
     *            the isMap attribute to set
     */
    public void setIsMap(String value) {
        setValue("isMap", value);
    }

    /**
     * Retrieves the equivalent tag attribute.
     * 
     * @return the title
     */
    public String getTitle() {
        return (String) getValue("title");
    }

    /**
     * Sets the equivalent tag attribute.
     * 
     * @param value
     *            the title to set
     */
    public void setTitle(String value) {
        setValue("title", value);
    }

    /**
     * Retrieves the equivalent tag attribute.
     * 
     * @return the useMap attribute
     */
    public String getUseMap() {
        return (String) getValue("useMap");
    }

    /**
     * Sets the equivalent tag attribute.
     * 
     * @param value
     *            the useMap attribute to set
     */
    public void setUseMap(String value) {
        setValue("useMap", value);
    }

    /**
     * Retrieves the equivalent tag attribute.
     * 
     * @return the vspace
     */
    public String getVspace() {
        return (String) getValue("vspace");
    }

    /**
     * Sets the equivalent tag attribute.
     * 
     * @param value
     *            the vspace to set
     */
    public void setVspace(String value) {
        setValue("vspace", value);
    }

    /**
     * Retrieves the equivalent tag attribute.
     * 
     * @return the width
     */
    public String getWidth() {
        return (String) getValue("width");
    }

    /**
     * Sets the equivalent tag attribute.
     * 
     * @param value
     *            the width to set
     */
    public void setWidth(String value) {
        setValue("width", value);
    }

    /**
     * Retrieves the equivalent tag attribute.
     * 
     * @return the longDesc
     */
    public String getLongDesc() {
        return (String) getValue("longDesc");
    }

    /**
     * Sets the equivalent tag attribute.
     * 
     * @param value
     *            the longDesc to set
     */
    public void setLongDesc(String value) {
        setValue("longDesc", value);
    }
}

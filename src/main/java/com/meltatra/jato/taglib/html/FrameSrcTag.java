package com.meltatra.jato.taglib.html;

import com.meltatra.jato.CompleteRequestException;
import com.meltatra.jato.taglib.DisplayFieldTagBase;
import com.meltatra.jato.util.HtmlUtil;
import com.meltatra.jato.util.NonSyncStringBuffer;
import com.meltatra.jato.view.ContainerView;
import com.meltatra.jato.view.DisplayField;
import com.meltatra.jato.view.View;
import com.meltatra.jato.view.ViewBean;
import com.meltatra.jato.view.ViewBeanBase;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

/**
 * Writes the <CODE>src</CODE> and <CODE>name</CODE> attributes of an
 * HTML &lt;frame&gt; tag from a <CODE>DisplayField</CODE>'s value.
 */
public class FrameSrcTag extends DisplayFieldTagBase {

    public FrameSrcTag() {
    }

    /**
     * Output is produced in doEndTag, so the body is skipped.
     */
    public int doStartTag() throws JspException {
        reset();

        return SKIP_BODY;
    }

    /**
     * Writes the frame's <CODE>src</CODE> and <CODE>name</CODE>
     * attributes.  Without a location, or with one that starts with "int",
     * the field's value is appended to the module URL; otherwise it is
     * written as is.
     */
    public int doEndTag() throws JspException {
        try {
            if (fireBeginDisplayEvent() == true) {
                ContainerView container = getParentContainerView();
                View child = container.getChild(getName());

                checkChildType(child, DisplayField.class);

                DisplayField field = (DisplayField) child;
                Object value = field.getValue();

                // fall back on defaultValue
                if (value == null) {
                    value = getDefaultValue();
                }

                // Nothing is written, and no end display event fires, unless a value is present.
                if(value != null) {
                    NonSyncStringBuffer buffer = new NonSyncStringBuffer("src=\"");

                    String location = getLocation();

                    // No location, or any starting with "int", gets the module URL prepended and
                    // goes through encodeURL. For example, value "Page" yields moduleURL + "/Page".
                    if(location == null || location.startsWith("int")) {
                        ViewBean viewBean = getParentViewBean();

                        buffer.append(HtmlUtil.escapeQuotes(((HttpServletResponse)pageContext.getResponse()).encodeURL(viewBean.getModuleURL() + "/" + value))).
                        append("\"").
                        append(" name=\"").append(getName()).append("\"");

                    } else {
                        // For other locations the value is used as the URL itself, only
                        // quote-escaped.
                        buffer.append(HtmlUtil.escapeQuotes(value.toString())).
                        append("\"").
                        append(" name=\"").append(getName()).append("\"");
                    }
                    // The output is only the src and name attributes, so this tag must be placed
                    // inside a frame element.
                    writeOutput(fireEndDisplayEvent(buffer.toString()));
                }
            }
        } catch (CompleteRequestException cre) {
            getRequestContext().getRequest().
            setAttribute(ViewBeanBase.DISPLAY_EVENT_COMPLETED_REQUEST_ATTRIBUTE_NAME, cre);

            // Stores the exception on the request and stops the rest of the page.
            return SKIP_PAGE;
        }

        return EVAL_PAGE;
    }

    public String getLocation() {
        return(String)getValue("location");
    }

    public void setLocation(String location) {
        setValue("location", location);
    }
}

package com.meltatra.jato.taglib.html;

import com.meltatra.jato.taglib.TagBase;
import com.meltatra.jato.util.NonSyncStringBuffer;
import com.meltatra.jato.view.ViewBean;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

/**
 * Translates a &lt;jato:form&gt; tag into an HTML &lt;form /&gt; tag.
 *
 * The form's action is the parent <CODE>ViewBean</CODE>'s module URL
 * followed by its request invocation name.  On close, hidden fields
 * for the default command child (if any) and the page session are
 * written.
 */

public class FormTag extends TagBase {
    public FormTag() {
    }

    /**
     * Opens the HTML form. A null request context on the parent view bean aborts with a
     * JspException.
     */
    public int doStartTag() throws JspException {
        reset();

        ViewBean viewBean = getParentViewBean();

        if (viewBean.getRequestContext() == null) {
            // if the current request context is null, this page
            // was directly accessed...

            throw new JspException("This JSP cannot be accessed directly and must be referenced only through the controller servlet (request context is null)");
        }

        // write the beginning of an HTML form...
        NonSyncStringBuffer buffer = new NonSyncStringBuffer("<form name=\"").
                                     append(getName()).append("\"");

        // Without a method attribute the form posts.
        if (getMethod() != null) {
            buffer.append(" method=\"").append(getMethod()).append("\"");
        } else {
            buffer.append(" method=\"post\"");
        }

        // The action is module URL + "/" + invocation name, for example "/app/mod" + "/" + "Page".
        // It is passed through encodeURL, so the container may add session data to it.
        buffer.append(" action=\"").
        append(((HttpServletResponse) pageContext.getResponse()).
               encodeURL(viewBean.getModuleURL() + "/" +
                         viewBean.getRequestInvocationName())).
        append("\"");

        // Attribute values from here on are written without escaping.
        if (getTarget() != null) {
            buffer.append(" target=\"").append(getTarget()).append("\"");
        }

        if (getEncType() != null) {
            buffer.append(" enctype=\"").append(getEncType()).append("\"");
        }

        if (getAccept() != null) {
            buffer.append(" accept=\"").append(getAccept()).append("\"");
        }

        if (getAcceptCharset() != null) {
            buffer.append(" accept-charset=\"").append(getAcceptCharset()).append("\"");
        }

        if (getOnReset() != null) {
            buffer.append(" onReset=\"").append(getOnReset()).append("\"");
        }

        if (getOnSubmit() != null) {
            buffer.append(" onSubmit=\"").append(getOnSubmit()).append("\"");
        }

        appendStyleAttributes(buffer);

        buffer.append(">");

        writeOutput(buffer);

        // The body is included directly, so nested field tags write their inputs inside this form.
        return EVAL_BODY_INCLUDE;
    }

    /**
     * reset is not called here, so the attributes set for doStartTag are still available.
     */
    public int doEndTag() throws JspException {
        ViewBean viewBean = getParentViewBean();
        NonSyncStringBuffer buffer = new NonSyncStringBuffer();

        // The default command hidden field is written only when the attribute is set, and its
        // value is written unescaped.
        if(getDefaultCommandChild() != null) {
            // write out a hidden value containing the name of the
            // default command child if one is indicated for this
            // form.
            buffer.append("\n<input type=\"hidden\" name=\"").
            append("jato.defaultCommand").
            append("\" value=\"").append(getDefaultCommandChild()).
            append("\">");
        }

        // write out a hidden value containing the state of the page session
        buffer.append("\n<input type=\"hidden\" name=\"").
        append("jato.pageSession").
        append("\" value=\"").
        append(viewBean.getPageSessionAttributeString(false)).
        append("\">");

        // The closing tag follows both hidden fields, so they are part of the submitted form.
        buffer.append("\n</form>");

        writeOutput(buffer);

        return EVAL_PAGE;
    }

    /**
     * Returns the value for "method" attribute.
     */
    public String getMethod() {
        return (String) getValue("method");
    }

    /**
     * Sets the value for "method" attribute.
     */
    public void setMethod(String value) {
        setValue("method", value);
    }
    /**
     * Returns the value for "target" attribute.
     */
    public String getTarget() {
        return (String) getValue("target");
    }

    /**
     * Sets the value for "target" attribute.
     */
    public void setTarget(String value) {
        setValue("target", value);
    }

    /**
     * Returns the value for "defaultCommandChild".<P>
     *
     * If set, it is written as a hidden "jato.defaultCommand" field
     * when the form is closed.<P>
     */
    public String getDefaultCommandChild() {
        return (String) getValue("defaultCommandChild");
    }

    /**
     * Sets the value for "defaultCommandChild".<P>
     *
     * If set, it is written as a hidden "jato.defaultCommand" field
     * when the form is closed.<P>
     */
    public void setDefaultCommandChild(String value) {
        setValue("defaultCommandChild", value);
    }

    public String getAccept() {
        return (String) getValue("accept");
    }

    public void setAccept(String value) {
        setValue("accept", value);
    }

    public String getAcceptCharset() {
        return (String) getValue("acceptCharset");
    }

    public void setAcceptCharset(String value) {
        setValue("acceptCharset", value);
    }

    public String getEncType() {
        return (String) getValue("encType");
    }

    public void setEncType(String value) {
        setValue("encType", value);
    }

    public String getOnReset() {
        return (String) getValue("onReset");
    }

    public void setOnReset(String value) {
        setValue("onReset", value);
    }

    public String getOnSubmit() {
        return (String) getValue("onSubmit");
    }

    public void setOnSubmit(String value) {
        setValue("onSubmit", value);
    }
}

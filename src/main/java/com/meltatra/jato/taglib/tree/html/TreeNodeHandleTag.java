package com.meltatra.jato.taglib.tree.html;

import com.meltatra.jato.CompleteRequestException;
import com.meltatra.jato.taglib.tree.TreeTagBase;
import com.meltatra.jato.util.NonSyncStringBuffer;
import com.meltatra.jato.view.TreeView;
import com.meltatra.jato.view.ViewBean;
import com.meltatra.jato.view.ViewBeanBase;

import java.net.URLEncoder;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * This tag renders an anchor around its body. The anchor's link asks for the current tree node's
 * expansion state to be flipped.
 */
public class TreeNodeHandleTag extends TreeTagBase implements BodyTag {

    /**
     * Reinitializes tag state.
     */
    public void reset() {
        super.reset();

        // initialize tag state variables
        bodyContent = null;
        buffer = null;
        abortedException = null;
    }

    /**
     * Processes this tag's start tag. This method is invoked by the JSP page
     * implementation class to evaluate the body of the current
     * <code>BodyTag</code> when present.
     * 
     * @return <code>EVAL_BODY_BUFFERED</code> to evaluate the tag body;
     *         <code>SKIP_BODY</code> if the request has been completed.
     * @exception JspException
     *                if a JSP exception has occurred.
     */
    public int doStartTag() throws JspException {

        // initialize tag state variables
        reset();

        try {
            ViewBean viewBean = getParentViewBean();
            TreeView treeView = getParentTreeView();

            // treeHandleChildName value is automatically appended
            Object childValue = treeView.getTreeHandleChildValue();
            // A null handle value becomes an empty string, producing a parameter such as "name="
            // instead of failing in toString.
            if (childValue == null) {
                childValue = "";
            }

            // Only the opening tag is built here. doEndTag adds the body and the closing tag, and
            // nothing is written until then.
            buffer = new NonSyncStringBuffer("<a href=\"");

            // encode URL - session management
            buffer.append(((HttpServletResponse) pageContext.getResponse())
                    .encodeURL(viewBean.getModuleURL() + "/"
                            + viewBean.getRequestInvocationName()));

            // The handle value is form-encoded, so "a b" becomes "a+b". The state parameter
            // appended next is the negation of the current state: an expanded node's link sends
            // false, and a collapsed node's link sends true.
            buffer.append("?").append(treeView.getTreeHandleChildName()).append(
                    "=").append(URLEncoder.encode(childValue.toString()));

            // append tree state info
            buffer.append("&").append(
                    treeView.getTreeHandleStateParameterName()).append("=")
                    .append(new Boolean(!treeView.isNodeExpanded()));

            // append query parameters
            appendQueryParams(buffer);

            // append jato.pageSession
            buffer.append("&").append(
                    "jato.pageSession").append("=").append(
                    viewBean.getPageSessionAttributeString(false)).append("\"");

            // optional title
            if (getTitle() != null) {
                buffer.append(" title=\"").append(getTitle()).append("\"");
            }

            // append common attributes
            appendCommonHtmlAttributes(buffer);

            // append Javascript attributes
            appendJavaScriptAttributes(buffer);

            // append style attributes
            appendStyleAttributes(buffer);

            // append any other markup
            if (getExtraHtml() != null) {
                buffer.append(" ").append(getExtraHtml());
            }

            // close the tag
            buffer.append(">");

            // iterate through body
            return BodyTag.EVAL_BODY_BUFFERED;
        } catch (CompleteRequestException e) {
            // The exception is kept rather than handled here. doEndTag rethrows it so that
            // completed-request handling lives in one place.
            abortedException = e;
            return Tag.SKIP_BODY;
        }
    }

    /**
     * Processes the tag before the tag body is first evaluated.
     * 
     * @exception JspException
     *                if a JSP exception has occurred.
     */
    public void doInitBody() throws JspException {
    }

    /**
     * Processes the tag and body content. This method is invoked by the JSP
     * page implementation object after the tag body has been evaluated.
     * 
     * @return <code>SKIP_BODY</code>, since the body is evaluated only once.
     * @exception JspException
     *                if a JSP exception has occurred.
     */
    public int doAfterBody() throws JspException {

        // no more iterations
        return Tag.SKIP_BODY;
    }

    /**
     * Processes the end tag.
     * 
     * @return the value <code>EVAL_PAGE</code> if the page is to continue
     *         evaluating; <code>SKIP_PAGE</code> otherwise.
     * @exception JspException
     *                if a JSP exception has occurred.
     */
    public int doEndTag() throws JspException {
        try {
            // When aborted, buffer may still be null. Throwing first means buffer is never touched
            // on that path.
            if (abortedException != null) {
                throw abortedException;
            }

            // write out any html markup the tag generated
            // entire tag is buffered - trim the tag body if the attribute
            // is not present or is "true"
            BodyContent bodyContent = getBodyContent();
            // This is null when the body is empty or was skipped. The anchor is then written with
            // no text.
            if (bodyContent != null) {
                // An absent trim attribute counts as true, so surrounding whitespace is removed
                // from the link text by default.
                if (getTrim() == null
                        || isTrue(getTrim())) {
                    buffer.append(bodyContent.getString().trim());
                } else {
                    buffer.append(bodyContent.getString());
                }
            }

            buffer.append("</a>");
            writeOutput(buffer.toString());
        } catch (CompleteRequestException e) {
            ServletRequest request = getRequestContext().getRequest();
            request.setAttribute(
                ViewBeanBase.DISPLAY_EVENT_COMPLETED_REQUEST_ATTRIBUTE_NAME,
                e);
            return Tag.SKIP_PAGE;

        }

        // continue evaluating rest of page
        return Tag.EVAL_PAGE;
    }

    /**
     * Returns the body content generated by this tag and any of its nested
     * tags.
     * 
     * @return the body content
     */
    public BodyContent getBodyContent() {
        return bodyContent;
    }

    /**
     * Sets the body content generated by this tag and any of its nested tags.
     * 
     * @param value
     *            a body content
     */
    public void setBodyContent(BodyContent value) {
        bodyContent = value;
    }

    /**
     * Appends the query parameters stored in the tag queryParams attribute
     * to the buffer.
     * 
     * @param buffer
     *            to hold final markup
     * @exception JspException
     *                if a JSP exception has occurred.
     */
    protected void appendQueryParams(NonSyncStringBuffer buffer)
            throws JspException {
        String nvPairs = getQueryParams();
        if (nvPairs != null && nvPairs.length() > 0) {
            // The queryParams value is appended as given, so it must already be in
            // "name=value&name2=value2" form. A null or empty value adds nothing, not even the
            // separator.
            buffer.append("&");
            buffer.append(nvPairs);
        }
    }

    //
    // Tag attributes go here
    //
    /**
     * Gets the title attribute.
     * 
     * @return the title attribute
     */
    public String getTitle() {
        return (String) getValue("title");
    }

    /**
     * Sets the title attribute.
     * 
     * @param value
     *            the title attribute
     */
    public void setTitle(String value) {
        setValue("title", value);
    }

    /**
     * Gets the queryParams attribute.
     * 
     * @return the queryParams attribute
     */
    public String getQueryParams() {
        return (String) getValue("queryParams");
    }

    /**
     * Sets the queryParams attribute.
     * 
     * @param value
     *            the queryParams attribute
     */
    public void setQueryParams(String value) {
        setValue("queryParams", value);
    }

    /**
     * Gets whether to trim the tag body. By default tag body content is
     * trimmed.
     * 
     * @return a the trim attribute
     */
    public String getTrim() {
        return (String) getValue("trim");
    }

    /**
     * Sets whether to trim the tag body or not.
     * 
     * @param value
     *            true/false
     */
    public void setTrim(String value) {
        setValue("trim", value);
    }

    // body content returned by doStartTag()
    private BodyContent bodyContent = null;

    // buffer to store markup generated by this tag
    private NonSyncStringBuffer buffer = null;

    // cancelled request exception
    private CompleteRequestException abortedException;
}

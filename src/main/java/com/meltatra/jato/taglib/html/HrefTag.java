package com.meltatra.jato.taglib.html;

import com.meltatra.jato.CompleteRequestException;
import com.meltatra.jato.model.Model;
import com.meltatra.jato.taglib.DisplayFieldTagBase;
import com.meltatra.jato.util.NonSyncStringBuffer;
import com.meltatra.jato.view.CommandField;
import com.meltatra.jato.view.CommandSourceTargetPair;
import com.meltatra.jato.view.ContainerView;
import com.meltatra.jato.view.DisplayField;
import com.meltatra.jato.view.View;
import com.meltatra.jato.view.ViewBean;
import com.meltatra.jato.view.ViewBeanBase;
import com.meltatra.jato.view.html.HREF;
import com.meltatra.jato.view.html.HtmlDisplayField;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;

/**
 * HrefTag extends {@link com.meltatra.jato.taglib.DisplayFieldTagBase} to
 * implement automated retrieval of model information and presentation as a
 * URL in a Jato {@link com.meltatra.jato.view.CommandField}
 */
public class HrefTag extends DisplayFieldTagBase implements BodyTag {
    // The body content of the tag, supplied by the page implementation
    private BodyContent bodyContent = null;

    // The buffer used to construct the final href
    private NonSyncStringBuffer buffer = null;

    // Whether the start of the link was rendered
    private boolean displayed = false;

    // Request completion raised during doStartTag, rethrown in doEndTag
    private CompleteRequestException abortedException = null;

    /** Resets the object pool state before a tag is to be used. */
    public void reset() {
        super.reset();
        bodyContent = null;
        buffer = null;
        displayed = false;
        abortedException = null;
    }

    /**
     * </p> doStartTag is invoked when the HrefTag is encountered in a .jsp. It
     * builds the opening href tag structure for the bound CommandField. </p>
     * 
     * @return int Tag Evalation code, EVAL_BODY_BUFFERED when the link is
     *         displayed, otherwise SKIP_BODY
     * @throws JspException
     *             when a taglib error occurs
     */
    public int doStartTag() throws JspException {
        reset();

        try {
            if (fireBeginDisplayEvent()) {
                //
                // Get the child and ensure that it is of the right type
                //
                ContainerView cv = getParentContainerView();
                View child = cv.getChild(getName());
                checkChildType(child, CommandField.class);
                CommandField field = (CommandField) child;

                // Get the value for the field, to be used as the "onClick"
                // parameter value. If the model value is null and a
                // default value supplied in view, use that instead.
                Object value = field.getValue();
                if (value == null) {
                    value = getDefaultValue();
                }

                // Get the parent ViewBean instance (from Container)
                ViewBean parentView = getParentViewBean();

                // Build the URL using the URLEncoder.encode() method
                buffer = new NonSyncStringBuffer("<a href=\"");

                // Apply response.encodeURL() to the target URL (moduleURL + request invocation name).
                HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();
                buffer.append(response.encodeURL(parentView.getModuleURL() + "/" +
                                                 parentView.getRequestInvocationName()));

                // Append the commandfield name of the parent CommandField. The Command Field
                // bind() method will check the name against the CommandChild they "contain" in
                // order to determine which command and fire.
                buffer.append("?").append(field.getQualifiedName()).append("=");

                if (value != null) {
                    buffer.append(URLEncoder.encode(value.toString()));
                }

                // if query parameters are specified, append to the query string
                appendQueryParams(buffer);

                // If any extra values are set, append to the query string
                appendExtraValues(field, buffer);

                // Append the page session attribute key/value (value created
                // dynamically from the parent ViewBean)
                buffer.append("&")
                      .append("jato.pageSession")
                      .append("=")
                      .append(parentView.getPageSessionAttributeString(false));

                // Add anchor fragment if present; it must follow the query string
                if (getAnchor() != null) {
                    buffer.append("#").append(getAnchor());
                }

                buffer.append("\"");

                if (getTarget() != null) {
                    buffer.append(" target=\"").append(getTarget()).append("\"");
                }

                // The title of the href presentation.
                if (getTitle() != null) {
                    buffer.append(" title=").append("\"").append(getTitle()).append("\"");
                }

                appendCommonHtmlAttributes(buffer);
                appendJavaScriptAttributes(buffer);
                appendStyleAttributes(buffer);

                if (field instanceof HtmlDisplayField) {
                    HtmlDisplayField html = (HtmlDisplayField) field;
                    appendExtraHtml(html, buffer);
                }

                buffer.append(">");
                displayed = true;
            } else {
                displayed = false;
            }
        } catch (CompleteRequestException cre) {
            // this is not a fault condition if thrown out of the event
            // handling mechanism
            abortedException = cre;
            return SKIP_BODY;
        }

        if (displayed) {
            return EVAL_BODY_BUFFERED;
        }

        return SKIP_BODY;
    }

    /**
     * Do nothing.
     */
    public void doInitBody() throws JspException {
    }

    /**
     * Do nothing.
     */
    public int doAfterBody() throws JspException {
        return SKIP_BODY;
    }

    /**
     * Called by the page implementation to have this tag do its work. This tag
     * uses a listener event mechanism for this worker method.
     * 
     * @throws JspException
     *             if an error occurs while rendering the tag.
     * @return <code>Tag#EVAL_PAGE</code> to continue processing the rest of
     *         the page, or <code>Tag#SKIP_PAGE</code> if the request was
     *         completed during display.
     */
    public int doEndTag() throws JspException {
        try {
            if (abortedException != null) throw abortedException;

            if (displayed) {
                // Retrieve the body content
                BodyContent body = getBodyContent();

                if (body != null) {
                    if ((getTrim() != null) && !isTrue(getTrim())) {
                        buffer.append(body.getString());
                    } else {
                        buffer.append(body.getString().trim());
                    }
                }

                buffer.append("</a>");
                writeOutput(fireEndDisplayEvent(buffer.toString()));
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
     * Retrieves the body as retrieved or available.
     * 
     * @return the bodyContent available in the tags
     */
    public BodyContent getBodyContent() {
        return bodyContent;
    }

    /**
     * Sets the body as retrieved or available from the tags.
     * 
     * @param value
     */
    public void setBodyContent(BodyContent value) {
        bodyContent = value;
    }

    /**
     * Appends optional query parameters from the <i>queryParams </i> tag
     * attribute onto the url of the link.
     * 
     * @param buffer
     * @throws JspException
     */
    protected void appendQueryParams(NonSyncStringBuffer buffer) throws JspException {
        String nvPairs = getQueryParams();

        if (nvPairs != null && nvPairs.length() > 0) {
            buffer.append("&");
            buffer.append(nvPairs);
        }
    }

    /**
     * Appends the name-value pairs contained in the extra values map to the URL
     * query string.
     * 
     * @param field
     *            The CommandField object containing the extra values
     * @param buffer
     *            The trough where the composition occurs.
     * @throws JspException
     */
    protected void appendExtraValues(CommandField field, NonSyncStringBuffer buffer) throws JspException {
        Map extras = field.getExtraValuesMap();

        if (extras == null) {
            return;
        }

        addSourceTargetValues(field, extras);

        if (extras.size() == 0) {
            return;
        }

        Iterator iter = extras.keySet().iterator();

        while (iter.hasNext()) {
            Object key = iter.next();
            Object value = extras.get(key);

            if (value != null) {
                buffer.append("&")
                      .append(key)
                      .append("=")
                      .append(URLEncoder.encode(value.toString()));
            }
        }
    }

    /**
     * Puts the values of the command's source/target pairs into the extra
     * values map.
     * 
     * @param field
     * @param extraValues
     * @throws JspException
     */
    private void addSourceTargetValues(CommandField field, Map extraValues) throws JspException {
        if (field.getCommandFieldDescriptor() == null) return;

        CommandSourceTargetPair[] pairs = field.getCommandFieldDescriptor()
                                               .getSourceTargetPairs();

        for (int i = 0; i < pairs.length; i++) {
            CommandSourceTargetPair nextPair = pairs[i];
            String strValue = "";
            String[] sourcePath = nextPair.getSourcePath();

            switch (nextPair.getSourceType()) {
            // model sources
            case CommandSourceTargetPair.TYPE_MODEL:
            case 2:

                Model sourceModel = getParentViewBean().getModel(nextPair.getSourceClass());
                Object objValue = sourceModel.getValue(sourcePath[1]);

                if (objValue != null) strValue = objValue.toString();

                break;

            // view source
            case CommandSourceTargetPair.TYPE_VIEW_FIELD:

                DisplayField child = getDisplayField(sourcePath);
                strValue = child.stringValue();

                break;
            }

            String name = HREF.getSourceTargetParameterName(i);
            extraValues.put(name, strValue);
        }
    }

    /**
     * @param namePath
     *            the name path for this element
     * @return the item level path
     * @throws JspException
     */
    private DisplayField getDisplayField(String[] namePath) throws JspException {
        // host is the ViewBeanBase
        ContainerView host = getParentViewBean();

        for (int j = 1; j < namePath.length - 1; j++) {
            host = (ContainerView) host.getChild(namePath[j]);
        }

        return (DisplayField) host.getChild(namePath[namePath.length - 1]);
    }

    /**
     * Retrieves the equivalent tag attribute.
     * 
     * @return the target
     */
    public String getTarget() {
        return (String) getValue("target");
    }

    /**
     * Sets the equivalent tag attribute.
     * 
     * @param value
     *            the target to set
     */
    public void setTarget(String value) {
        setValue("target", value);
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
     * Retrieves the anchor fragment for this href.
     * 
     * @return the anchor as set previously
     */
    public String getAnchor() {
        return (String) getValue("anchor");
    }

    /**
     * Sets the anchor fragment for this href.
     * 
     * @param value
     *            the anchor fragment set for this href
     */
    public void setAnchor(String value) {
        setValue("anchor", value);
    }

    /**
     * Retrieves the query parameters added to the URL of the link.
     * Properly formatted as name-value pairs:
     * <p><blockquote><i>
     * 
     *       name1=value1&name2=value2
     *  </i></blockquote></p>
     * 
     * @return queryParams
     */
    public String getQueryParams() {
        return (String) getValue("queryParams");
    }

    /**
     * Sets the query parameters added to the URL of the link.
     * Properly formatted as name-value pairs:
     * <p><blockquote><i>
     * 
     *       name1=value1&name2=value2
     *  </i></blockquote></p>
     * 
     * @param value
     *            queryParams
     */
    public void setQueryParams(String value) {
        setValue("queryParams", value);
    }

    /**
     * Retrieves the equivalent tag attribute.
     * 
     * @return the trim
     */
    public String getTrim() {
        return (String) getValue("trim");
    }

    /**
     * Sets the equivalent tag attribute.
     * 
     * @param value
     *            the trim to set
     */
    public void setTrim(String value) {
        setValue("trim", value);
    }
}

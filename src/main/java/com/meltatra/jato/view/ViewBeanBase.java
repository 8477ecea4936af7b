package com.meltatra.jato.view;

import com.meltatra.jato.RequestContext;
import com.meltatra.jato.model.Model;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

/**
 * The class pages extend. A page is named after its class, without the
 * package, and is displayed by the JSP it names. Its page-session attributes
 * travel in the links and forms of the page and come back with their request.
 */
public class ViewBeanBase extends ContainerViewBase implements ViewBean {

    /**
     * Request attribute holding the CompleteRequestException a display event
     * threw.
     */
    public static final String DISPLAY_EVENT_COMPLETED_REQUEST_ATTRIBUTE_NAME =
        "jato.displayEventCompleted";

    private String displayURL;
    private RequestContext requestContext;
    private Map pageSessionAttributes = new HashMap();

    /**
     * @param displayURL the context-relative path of the page's JSP, for
     *     example "/home.jsp"
     */
    public ViewBeanBase(String displayURL) {
        super(null);
        this.displayURL = displayURL;
    }

    /** Returns the class name without its package */
    public String getName() {
        String className = getClass().getName();
        return className.substring(className.lastIndexOf('.') + 1);
    }

    public String getModuleURL() {
        return requestContext.getModuleURL();
    }

    /** Returns the page's name, the last segment of the paths that reach it */
    public String getRequestInvocationName() {
        return getName();
    }

    public RequestContext getRequestContext() {
        return requestContext;
    }

    /** Set by the view bean manager that creates the view bean */
    public void setRequestContext(RequestContext requestContext) {
        this.requestContext = requestContext;
    }

    public Model getModel(Class modelClass) {
        try {
            return requestContext.getModelManager().getModel(modelClass.getName());
        }
        catch (ClassNotFoundException ex) {
            throw new IllegalArgumentException(ex.getMessage());
        }
    }

    /**
     * Does nothing; a page that only some requests may display overrides it
     * and throws, or completes the request otherwise.
     */
    public void securityCheck() {
    }

    /** Displays the page: forwards the request to its JSP */
    public void forwardTo(RequestContext requestContext) {
        HttpServletRequest request = requestContext.getRequest();
        try {
            request.getRequestDispatcher(displayURL).forward(request, requestContext.getResponse());
        }
        catch (ServletException ex) {
            throw new IllegalStateException("Displaying \"" + displayURL + "\" failed", ex);
        }
        catch (IOException ex) {
            throw new IllegalStateException("Displaying \"" + displayURL + "\" failed", ex);
        }
    }

    public String getPageSessionAttribute(String name) {
        return (String)pageSessionAttributes.get(name);
    }

    /** Sets a page-session attribute, or removes it when the value is null */
    public void setPageSessionAttribute(String name, String value) {
        if (value == null)
            pageSessionAttributes.remove(name);
        else
            pageSessionAttributes.put(name, value);
    }

    /**
     * Returns the page-session attributes as URL-safe Base64 of
     * "name=value&amp;..." with each name and value URL-encoded, so that the
     * string needs no escaping in a URL or an attribute value.
     */
    public String getPageSessionAttributeString(boolean flag) {
        StringBuilder pairs = new StringBuilder();
        Iterator iter = pageSessionAttributes.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            if (pairs.length() > 0)
                pairs.append('&');
            pairs.append(URLEncoder.encode((String)entry.getKey(), StandardCharsets.UTF_8))
                 .append('=')
                 .append(URLEncoder.encode((String)entry.getValue(), StandardCharsets.UTF_8));
        }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(
            pairs.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Restores the page-session attributes from a string made by
     * getPageSessionAttributeString; does nothing for null.
     */
    public void setPageSessionAttributeString(String value) {
        if (value == null)
            return;

        String pairs = new String(Base64.getUrlDecoder().decode(value), StandardCharsets.UTF_8);
        StringTokenizer tokens = new StringTokenizer(pairs, "&");
        while (tokens.hasMoreTokens()) {
            String pair = tokens.nextToken();
            int separator = pair.indexOf('=');
            setPageSessionAttribute(
                URLDecoder.decode(pair.substring(0, separator), StandardCharsets.UTF_8),
                URLDecoder.decode(pair.substring(separator + 1), StandardCharsets.UTF_8));
        }
    }
}

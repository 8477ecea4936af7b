package com.meltatra.jato;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The request context the servlet creates for each request.
 */
public class RequestContextImpl implements RequestContext {

    /** Request attribute recording that a page began to render */
    public static final String RESPONSE_STARTED_ATTRIBUTE_NAME = "jato.responseStarted";

    private HttpServletRequest request;
    private HttpServletResponse response;
    private String moduleURL;
    private ViewBeanManager viewBeanManager;
    private ModelManager modelManager;
    private StringBuffer messageBuffer = new StringBuffer();

    public RequestContextImpl(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.response = response;
        // Taken now, since a forward to a JSP changes the servlet path
        moduleURL = request.getContextPath() + request.getServletPath();
        viewBeanManager = new ViewBeanManager(this);
        modelManager = new ModelManager(this);
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public HttpServletResponse getResponse() {
        return response;
    }

    public String getModuleURL() {
        return moduleURL;
    }

    public ViewBeanManager getViewBeanManager() {
        return viewBeanManager;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public boolean hasMessages() {
        return messageBuffer.length() > 0;
    }

    public StringBuffer getMessageBuffer() {
        return messageBuffer;
    }

    /**
     * Records that a page began to render for the request. Does nothing
     * without a request context.
     */
    public static void markResponseStarted(RequestContext context) {
        if (context != null)
            context.getRequest().setAttribute(RESPONSE_STARTED_ATTRIBUTE_NAME, Boolean.TRUE);
    }

    /** Returns true if a page began to render for the request */
    public static boolean isResponseStarted(RequestContext context) {
        return context.getRequest().getAttribute(RESPONSE_STARTED_ATTRIBUTE_NAME) != null;
    }
}

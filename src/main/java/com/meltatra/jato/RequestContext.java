package com.meltatra.jato;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The framework's view of one request. The servlet creates it and stores it
 * under the request attribute "jato.requestContext", where the tags find it.
 */
public interface RequestContext {

    /** Returns the request being handled */
    public HttpServletRequest getRequest();

    /** Returns the response of the request being handled */
    public HttpServletResponse getResponse();

    /**
     * Returns the context path plus the servlet path, taken when the request
     * entered the servlet.
     */
    public String getModuleURL();

    /** Returns the manager of the request's view beans */
    public ViewBeanManager getViewBeanManager();

    /** Returns the manager of the request's models */
    public ModelManager getModelManager();

    /** Returns true if the application wrote into the message buffer */
    public boolean hasMessages();

    /** Returns the buffer of application messages shown by useViewBean */
    public StringBuffer getMessageBuffer();
}

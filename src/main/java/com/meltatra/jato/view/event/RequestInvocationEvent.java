/*
 * Carries the request context to a handle<Child>Request method. The EventObject source is kept
 * apart from it, and ViewRequestInvocationEvent adds the activated child's invocation.
 */
package com.meltatra.jato.view.event;

import com.meltatra.jato.RequestContext;

import java.util.EventObject;

/**
 * The event a handle&lt;Child&gt;Request method takes.
 */
public class RequestInvocationEvent extends EventObject {

    private RequestContext requestContext;

    public RequestInvocationEvent(Object source, RequestContext requestContext) {
        super(source);
        this.requestContext = requestContext;
    }

    public RequestContext getRequestContext() {
        return requestContext;
    }
}

package com.meltatra.jato.view.event;

import com.meltatra.jato.RequestContext;
import com.meltatra.jato.view.ViewInvocation;

/**
 * The request invocation event of a child a request activated.
 */
public class ViewRequestInvocationEvent extends RequestInvocationEvent {

    private ViewInvocation invocation;

    public ViewRequestInvocationEvent(Object source, RequestContext requestContext,
                                      ViewInvocation invocation) {
        super(source, requestContext);
        this.invocation = invocation;
    }

    /** Returns the invocation, with the image coordinates of an image button */
    public ViewInvocation getInvocation() {
        return invocation;
    }
}

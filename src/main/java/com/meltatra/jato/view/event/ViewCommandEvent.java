package com.meltatra.jato.view.event;

import com.meltatra.jato.RequestContext;
import com.meltatra.jato.command.CommandEvent;
import com.meltatra.jato.view.ViewInvocation;

/**
 * The command event of a request that activated a child of a view.
 */
public class ViewCommandEvent extends CommandEvent {

    private ViewInvocation invocation;

    public ViewCommandEvent(Object source, RequestContext requestContext, String operationName,
                            ViewInvocation invocation) {
        super(source, requestContext, operationName);
        this.invocation = invocation;
    }

    public ViewInvocation getInvocation() {
        return invocation;
    }
}

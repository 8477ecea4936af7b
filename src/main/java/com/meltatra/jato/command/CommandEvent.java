package com.meltatra.jato.command;

import com.meltatra.jato.RequestContext;

import java.util.EventObject;

/**
 * The event a command is executed with.
 */
public class CommandEvent extends EventObject {

    private RequestContext requestContext;
    private String operationName;

    public CommandEvent(Object source, RequestContext requestContext, String operationName) {
        super(source);
        this.requestContext = requestContext;
        this.operationName = operationName;
    }

    public RequestContext getRequestContext() {
        return requestContext;
    }

    /** Returns the operation of the command descriptor that named the command */
    public String getOperationName() {
        return operationName;
    }
}

package com.meltatra.jato.command;

import java.util.Map;

/**
 * Names a command class and its operation. The servlet creates an instance of
 * the class and executes it.
 */
public class CommandDescriptor {

    private Class commandClass;
    private String operationName;

    /**
     * @param commandClass a class implementing Command, with a no-argument constructor
     * @param operationName the operation handed to the command in its event
     * @param parameters parameters of the command; the framework's commands take none
     */
    public CommandDescriptor(Class commandClass, String operationName, Map parameters) {
        this.commandClass = commandClass;
        this.operationName = operationName;
    }

    public Class getCommandClass() {
        return commandClass;
    }

    public String getOperationName() {
        return operationName;
    }
}

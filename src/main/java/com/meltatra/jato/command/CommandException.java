/*
 * Checked failure of a command, which the servlet rethrows wrapped in a ServletException.
 */
package com.meltatra.jato.command;

/**
 * Thrown when a command fails.
 */
public class CommandException extends Exception {

    public CommandException(String message) {
        super(message);
    }

    public CommandException(String message, Throwable cause) {
        super(message, cause);
    }
}

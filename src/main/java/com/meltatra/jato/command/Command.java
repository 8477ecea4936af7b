package com.meltatra.jato.command;

/**
 * A unit of request handling that the servlet runs for a request.
 */
public interface Command {

    /**
     * Handles the request the event describes.
     *
     * @exception CommandException if the command failed
     */
    public void execute(CommandEvent event) throws CommandException;
}

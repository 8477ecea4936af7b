package com.meltatra.jato.view;

import com.meltatra.jato.command.CommandDescriptor;

/**
 * Describes what a command field's request does: the command it runs, and
 * the source values it carries into their targets.
 */
public class CommandFieldDescriptor {

    private CommandDescriptor commandDescriptor;
    private CommandSourceTargetPair[] sourceTargetPairs;

    /**
     * @param commandDescriptor the command to run, or null for the default
     *     request handling command
     * @param sourceTargetPairs the values to carry, never null
     */
    public CommandFieldDescriptor(CommandDescriptor commandDescriptor,
                                  CommandSourceTargetPair[] sourceTargetPairs) {
        this.commandDescriptor = commandDescriptor;
        this.sourceTargetPairs = sourceTargetPairs;
    }

    public CommandDescriptor getCommandDescriptor() {
        return commandDescriptor;
    }

    public CommandSourceTargetPair[] getSourceTargetPairs() {
        return sourceTargetPairs;
    }
}

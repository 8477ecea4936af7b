package com.meltatra.jato.model;

/**
 * Thrown by a view's display events when its models fail.
 */
public class ModelControlException extends Exception {

    public ModelControlException(String message) {
        super(message);
    }
}

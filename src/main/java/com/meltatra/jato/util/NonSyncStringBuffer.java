package com.meltatra.jato.util;

/**
 * An unsynchronized string buffer whose append returns the buffer, so calls
 * can be chained.
 */
public class NonSyncStringBuffer {

    private StringBuilder buffer;

    public NonSyncStringBuffer() {
        buffer = new StringBuilder();
    }

    public NonSyncStringBuffer(String value) {
        buffer = new StringBuilder(value);
    }

    /** Appends the string form of the value ("null" for null) */
    public NonSyncStringBuffer append(Object value) {
        buffer.append(value);
        return this;
    }

    public int length() {
        return buffer.length();
    }

    public String toString() {
        return buffer.toString();
    }
}

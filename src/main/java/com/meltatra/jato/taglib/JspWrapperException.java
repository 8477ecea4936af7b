package com.meltatra.jato.taglib;

import javax.servlet.jsp.JspException;

/**
 * A JspException carrying an exception a tag method may not throw.
 */
public class JspWrapperException extends JspException {

    public JspWrapperException(String message, Throwable cause) {
        super(message, cause);
    }

    public JspWrapperException(Throwable cause) {
        super(cause);
    }
}

package com.meltatra.jato;

/**
 * Thrown by application code once it has completed the response itself, for
 * example after a redirect. The framework then ends the request quietly: the
 * tags skip the rest of the page and the servlet displays nothing more.
 */
public class CompleteRequestException extends RuntimeException {
}

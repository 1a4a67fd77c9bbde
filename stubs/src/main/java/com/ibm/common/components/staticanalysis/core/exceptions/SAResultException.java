package com.ibm.common.components.staticanalysis.core.exceptions;

/**
 * Stand-in for the analysis framework's exception: a result could not be written into a report.
 */
public class SAResultException extends Exception {

    private static final long serialVersionUID = 1L;

    public SAResultException(Throwable cause) {
        super(cause);
    }
}

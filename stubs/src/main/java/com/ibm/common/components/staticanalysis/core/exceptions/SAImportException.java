package com.ibm.common.components.staticanalysis.core.exceptions;

/**
 * Stand-in for the analysis framework's exception: a history's stored results could not be read.
 */
public class SAImportException extends Exception {

    private static final long serialVersionUID = 1L;

    public SAImportException(Throwable cause) {
        super(cause);
    }
}

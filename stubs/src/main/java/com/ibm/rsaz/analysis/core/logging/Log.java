package com.ibm.rsaz.analysis.core.logging;

import org.eclipse.core.runtime.ILog;

/**
 * Stand-in for the analysis framework's log: writes into the Eclipse log.
 */
public class Log {

    public static void severe(String message, Throwable exception) {
        ILog.of(Log.class).error(message, exception);
    }
}

/*
 * Holds the process-wide Logger that callers fetch with getLogger. It starts as LoggerDefault, and
 * setLogger replaces it.
 */
package com.android.common.imagescan;

/**
 *
 * LogManager用于管理项目的日志类
 */
public final class LogManager {

    private static Logger logger = new LoggerDefault();

    public static void setLogger(Logger log) {
        logger = log;
    }

    public static Logger getLogger() {
        return logger;
    }

}

package com.kwai.allin.ad.base;

import java.util.Map;

/**
 * The library's log: d, i and e go to the Logger when one is set, else to android.util.Log;
 * report hands an event to the Report when one is set, and logs it.
 */
public class Log {
    /**
     * Static and unset at first; once set, each serves every caller in the process.
     */
    private static Logger sLogger;
    private static Report sReport;

    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static void setReport(Report report) {
        sReport = report;
    }

    /**
     * With a Logger set, nothing reaches android.util.Log.
     */
    public static void d(String tag, String msg) {
        if (sLogger != null) {
            sLogger.d(tag, msg);
        } else {
            android.util.Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sLogger != null) {
            sLogger.i(tag, msg);
        } else {
            android.util.Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sLogger != null) {
            sLogger.e(tag, msg);
        } else {
            android.util.Log.e(tag, msg);
        }
    }

    /**
     * The event is logged even when a Report is set, so it shows up in the log either way.
     */
    public static void report(String action, Map<String, String> params) {
        if (sReport != null) {
            sReport.report(action, params);
        }
        // A null params map prints as "null".
        d("report", action + " " + params);
    }

    public interface Logger {
        void d(String tag, String msg);

        void i(String tag, String msg);

        void e(String tag, String msg);
    }

    public interface Report {
        void report(String action, Map<String, String> params);
    }
}

/*
 * Routes every logging method, aliases included, into one private log method. It formats the
 * message, optionally prefixes the used heap size, appends a throwable's stack trace and prints
 * the result to the Android log under a fixed tag. Output depends on shared static state: logLevel
 * 0 suppresses everything, only 1 prints, and setDebugMode toggles the heap prefix.
 */
package app.dialog2;

import android.util.Log;

import java.text.DecimalFormat;
import java.util.Arrays;

import kotlin.text.StringsKt;

public final class Logger {
    public static final Logger instance = new Logger();
    /**
     * With 12,345,678 bytes in use, integer division by 1024 gives 12056, which formats as
     * "[heap:12,056kB]". Smaller values keep leading zeros, as in "[heap:00,512kB]".
     */
    private static final DecimalFormat heapFormat = new DecimalFormat("[heap:00,000kB]");
    private static final DecimalFormat indexFormat = new DecimalFormat("0000000");
    private static final long[] slots = new long[16];
    private static boolean debugMemory;
    private static int logLevel;

    static {
        for (int i = 0; i < 16; i++) {
            slots[i] = -1;
        }

    }

    public static final void setDebugMode(boolean enable) {
        debugMemory = enable;
    }

    private Logger() {
    }

    /**
     * Each level method passes a copy of its arguments, plus null or the given throwable, to log
     * with the matching android.util.Log priority.
     */
    public static final void debug(String message, Object... args) {
        instance.log(Log.DEBUG, message, null, Arrays.copyOf(args, args.length));
    }

    public static final void info(String message, Object... args) {
        instance.log(Log.INFO, message, null, Arrays.copyOf(args, args.length));
    }

    public static final void warning(String message, Object... args) {
        instance.log(Log.WARN, message, null, Arrays.copyOf(args, args.length));
    }

    public static final void logError(String message, Object... args) {
        instance.log(Log.ERROR, message, null, Arrays.copyOf(args, args.length));
    }

    public static final void warn(String message, Throwable throwable, Object... args) {
        instance.log(Log.WARN, message, throwable, Arrays.copyOf(args, args.length));
    }

    public static final void error(String message, Throwable throwable, Object... args) {
        instance.log(Log.ERROR, message, throwable, Arrays.copyOf(args, args.length));
    }

    public static final void d(String message, Object... args) { debug(message, args); }

    public static final void logDebug(String message, Object... args) { debug(message, args); }

    public static final void warn(String message) { warning(message); }

    /**
     * Joins the tag and message as "tag: message" and logs them at error level with no format
     * arguments.
     */
    public static final void logErrorTagged(String tag, String message) { logError(tag + ": " + message); }

    public static final void e(String message, Throwable throwable) { error(message, throwable); }

    public static final void trace(String message, Throwable throwable) { error(message, throwable); }

    public static final void exception(String message, Throwable throwable) { error(message, throwable); }

    public static final void severe(String message, Throwable throwable) { error(message, throwable); }

    private final void log(int priority, String message, Throwable throwable, Object... args) {
        if (logLevel == 0) {
            return;
        }
        try {
            String formattedValue = message;
            // String.format runs only when arguments are given, so a message containing a literal
            // percent sign and no arguments prints unchanged. A bad format string throws into the
            // catch below.
            if (!(args.length == 0)) {
                Object[] copyOf = Arrays.copyOf(args, args.length);
                formattedValue = String.format(message, Arrays.copyOf(copyOf, copyOf.length));
            }
            String s = null;

            if (debugMemory) {
                s = heapFormat.format((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024);
            }

            if (s != null) {
                formattedValue = s + formattedValue;
            }

            if (throwable != null) {
                // trimIndent drops the trailing blank line, leaving the message, a spacer line and
                // the stack trace.
                formattedValue = StringsKt.trimIndent(formattedValue + "\n                    \n                    " + Log.getStackTraceString(throwable) + "\n                    ");
            }

            if (logLevel == 1) {
                Log.println(priority, "Telvenex", formattedValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

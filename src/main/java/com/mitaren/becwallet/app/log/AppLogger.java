/*
 * Static logging front end that writes each message to the Android log under one fixed tag. Each
 * message is prefixed with the calling class and method, found from the current stack trace. Every
 * level method funnels into log(level, error, template, args). That method drops messages below
 * minLevel, formats the template with its arguments, and appends the throwable's stack trace when
 * one is given.
 */
package com.mitaren.becwallet.app.log;

import android.text.TextUtils;
import android.util.Log;

import java.text.MessageFormat;

public class AppLogger {

    /**
     * As set here, DEBUG (3) is below INFO (4), so debug calls print nothing. Volatile, so every
     * thread reads the same threshold.
     */
    private static volatile int minLevel = Log.INFO;

    /**
     * stackFrame 1 is the first frame after the logger's own, whichever overloads the call passed
     * through. A shorter stack gives an empty tag.
     */
    private static String callerTag(int stackFrame) {
        String tag = "";
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (elements != null) {
            // skip the frames of the VM and of this logger itself
            String self = AppLogger.class.getName();
            // The first loop passes the platform frames up to the first logger frame, and the
            // second passes all logger frames, leaving skip at the first caller frame. For
            // example, with frames [VM, Thread.getStackTrace, callerTag, log, log, debug,
            // Caller.run], skip ends at 6, and stackFrame 1 becomes 1 + 6 - 1 = 6, which is
            // Caller.run.
            int skip = 0;
            while (skip < elements.length && !self.equals(elements[skip].getClassName())) skip++;
            while (skip < elements.length && self.equals(elements[skip].getClassName())) skip++;
            stackFrame += skip - 1;
            if (elements.length > stackFrame) {
                StackTraceElement element = elements[stackFrame];
                tag = stripPackage(element.getClassName()) + "#" + element.getMethodName();
            }
        }
        return tag;
    }

    public static String stripPackage(String className) {
        String simpleName = AppLogger.class.getSimpleName();
        // The check is on this class's own nine-character simple name, so the package is always
        // cut: "a.b.Foo" becomes "Foo". A name with no dot is returned whole, since lastIndexOf
        // gives -1.
        if (simpleName.length() > 2) {
            int i = className.lastIndexOf('.');
            return className.substring(i + 1);
        }

        return className;
    }

    public static void debug() {
        log(Log.DEBUG, "");
    }

    public static void debug(final String template, final Object... arguments) {
        log(Log.DEBUG, template, arguments);
    }

    public static void debug(final Object msg) {
        log(Log.DEBUG, String.valueOf(msg));
    }

    public static void info(final Object msg) {
        log(Log.INFO, String.valueOf(msg));
    }

    public static void warn(final String template, final Object... arguments) {
        log(Log.WARN, template, arguments);
    }

    public static void warn(final Object msg) {
        log(Log.WARN, String.valueOf(msg));
    }

    public static void error(final String template, final Object... arguments) {
        log(Log.ERROR, template, arguments);
    }

    public static void error(final Object msg) {
        log(Log.ERROR, String.valueOf(msg));
    }

    public static void error(final Throwable error, final String template, final Object... arguments) {
        log(Log.ERROR, error, template, arguments);
    }

    public static void log(int level, String template, Object... arguments) {
        log(level, null, template, arguments);
    }

    public static void log(int level, Throwable error, String template, Object... arguments) {
        if (level >= minLevel) {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            sb.append(callerTag(1));
            sb.append("] ");

            // Templates containing % go to String.format, and any other template, including an
            // empty one, goes to MessageFormat with {0}-style placeholders. So ("sent {0}", 5) and
            // ("sent %d", 5) both give "sent 5". With no arguments the template is appended
            // unchanged.
            if (arguments != null && arguments.length > 0) {
                if(TextUtils.isEmpty(template) || !template.contains("%"))
                    sb.append(MessageFormat.format(template, arguments));
                else
                    sb.append(String.format(template, arguments));
            } else
                sb.append(template);

            if (error != null) {
                sb.append("\n");
                sb.append(Log.getStackTraceString(error));
            }

            Log.println(level, "BecWallet", sb.toString());
        }
    }

}

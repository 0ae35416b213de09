/*
 * Static logger. It drops messages below INFO and prefixes each kept line with the calling class
 * and method. The message is formatted with String.format when the pattern has '%' and arguments,
 * otherwise with MessageFormat. Output goes to Logcat with one fixed tag.
 */
package com.mitaren.becwallet.log;

import android.text.TextUtils;
import android.util.Log;

import java.text.MessageFormat;

public class Logger {

    /**
     * Private and never changed here, so DEBUG output from debug and debugFormat is always
     * dropped.
     */
    private static volatile int level = Log.INFO;

    private static LogPrinter printer = new LogPrinter.LogcatPrinter();

    private static String getCallerLocation(int depth) {
        // With depth 1 this reads element 6. Adding or removing a wrapper between the public method
        // and print shifts which frame is reported.
        depth = 5 + depth;
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if(elements == null || elements.length <= depth){
            // A short stack gives an empty location, so the prefix reads "[] ".
            return "";
        }
        StackTraceElement caller = elements[depth];
        return simpleName(caller.getClassName()) + "#" + caller.getMethodName();
    }

    public static String simpleName(String className) {
        // Keeps the package only when Logger's own simple name has three characters or fewer.
        if(Logger.class.getSimpleName().length() > 3) {
            // 类名未被混淆时，去掉包名，方便定位
            return className.substring(className.lastIndexOf('.') + 1);
        } else {
            return className;
        }
    }


    /**
     * 直接格式化输出调试信息
     * @param pattern 输出的文本格式
     * @param arguments   格式化参数
     */
    public static void debugFormat(String pattern, Object... arguments) {
        print(Log.DEBUG, pattern, arguments);
    }

    /**
     * 直接输出调试信息，并没有格式化输出
     * @param message 输出消息
     */
    public static void debug(Object message) {
        // The message goes in as a pattern with no arguments, so any '%' in it is printed as is.
        // Null prints as "null".
        print(Log.DEBUG, String.valueOf(message));
    }

    /**
     * 直接输出警告信息，并没有格式化输出
     * @param message 输出消息
     */
    public static void warn(Object message) {
        print(Log.WARN, String.valueOf(message));
    }

    /**
     * 直接输出错误消息，并没有格式化输出
     * @param message 输出消息
     */
    public static void error(Object message) {
        // Only String.valueOf is logged, so a Throwable passed here shows its toString without a
        // stack trace.
        print(Log.ERROR, String.valueOf(message));
    }

    public static void print(int logLevel, String pattern, Object... arguments) {
        print(logLevel, null, pattern, arguments);
    }

    public static void print(int logLevel, Throwable throwable, String pattern, Object... arguments) {
        if (logLevel >= level) {
            StringBuilder builder = new StringBuilder("[" + getCallerLocation(1) + "] ");
            if(arguments != null && arguments.length > 0) {
                // Example: debugFormat("ETH Server : %s", url) from Builder.build prints
                // "[WalletConfig$Builder#build] ETH Server : " followed by the URL.
                if(!TextUtils.isEmpty(pattern) && pattern.contains("%")) {
                    builder.append(String.format(pattern, arguments));
                } else {
                    builder.append(MessageFormat.format(pattern, arguments));
                }
            } else {
                builder.append(pattern);
            }
            if(throwable != null) {
                builder.append("\n");
                builder.append(Log.getStackTraceString(throwable));
            }
            if (printer != null) {
                printer.println(logLevel, "CoinVault", builder.toString());
            }
        }
    }
}

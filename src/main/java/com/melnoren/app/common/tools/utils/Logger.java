package com.melnoren.app.common.tools.utils;

import java.util.Locale;

/**
 * Every level is off, so each method returns before building a tag; output also needs customLogger
 * to be set.
 */
public class Logger {
    /**
     * These are compile-time constants inlined into the classes that read them, so changing one
     * means recompiling those classes.
     */
    public static final boolean verboseEnabled = false;
    public static final boolean debugEnabled = false;
    public static final boolean infoEnabled = false;
    public static final boolean warnEnabled = false;
    public static final boolean errorEnabled = false;
    public static final boolean wtfEnabled = false;


    /**
     * Receiver for all output; its methods mirror the android.util.Log levels and overloads.
     */
    public interface CustomLogger {
        /**
         * v.
         *
         * @param tag     the tag
         * @param message the message
         */
        void v(String tag, String message);

        /**
         * v.
         *
         * @param tag     the tag
         * @param message the message
         * @param cause   the cause
         */
        void v(String tag, String message, Throwable cause);

        /**
         * d.
         *
         * @param tag     the tag
         * @param message the message
         */
        void d(String tag, String message);

        /**
         * d.
         *
         * @param tag     the tag
         * @param message the message
         * @param cause   the cause
         */
        void d(String tag, String message, Throwable cause);

        /**
         * i.
         *
         * @param tag     the tag
         * @param message the message
         */
        void i(String tag, String message);

        /**
         * i.
         *
         * @param tag     the tag
         * @param message the message
         * @param cause   the cause
         */
        void i(String tag, String message, Throwable cause);

        /**
         * w.
         *
         * @param tag     the tag
         * @param message the message
         */
        void w(String tag, String message);

        /**
         * w.
         *
         * @param tag     the tag
         * @param message the message
         * @param cause   the cause
         */
        void w(String tag, String message, Throwable cause);

        /**
         * w.
         *
         * @param tag   the tag
         * @param cause the cause
         */
        void w(String tag, Throwable cause);

        /**
         * e.
         *
         * @param tag     the tag
         * @param message the message
         */
        void e(String tag, String message);

        /**
         * e.
         *
         * @param tag     the tag
         * @param message the message
         * @param cause   the cause
         */
        void e(String tag, String message, Throwable cause);

        /**
         * wtf.
         *
         * @param tag     the tag
         * @param message the message
         */
        void wtf(String tag, String message);

        /**
         * wtf.
         *
         * @param tag     the tag
         * @param message the message
         * @param cause   the cause
         */
        void wtf(String tag, String message, Throwable cause);

        /**
         * wtf.
         *
         * @param tag   the tag
         * @param cause the cause
         */
        void wtf(String tag, Throwable cause);
    }

    /**
     * Null by default; while null, even enabled messages are dropped.
     */
    public static CustomLogger customLogger;

    public static String getCallerTag() {
        // Index 4 skips the stack-walking frames, getCallerTag itself and the one Logger method
        // that called it, landing on that method's caller. Calling getCallerTag directly or
        // through an extra wrapper picks the wrong frame.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        String callerClazzName = caller.getClassName();
        // Keeps the simple name: "com.melnoren.app.Foo" becomes "Foo"; with no dot, lastIndexOf gives
        // -1 and the whole name stays.
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        // Example tag: "Foo.bar(L:42)". The fixed locale keeps %d digits independent of the device
        // setting.
        return String.format(Locale.CHINA, "%s.%s(L:%d)", callerClazzName, caller.getMethodName(), caller.getLineNumber());
    }

    public static void verbose(String message) {
        // The check comes first because the stack walk in getCallerTag is costly.
        if (!verboseEnabled) return;
        String tag = getCallerTag();
        if (customLogger != null) {
            customLogger.v(tag, message);
        }
    }

    public static void verbose(String message, Throwable cause) {
        if (!verboseEnabled) return;
        String tag = getCallerTag();
        if (customLogger != null) {
            customLogger.v(tag, message, cause);
        }
    }

    public static void debug(String message) {
        if (!debugEnabled) return;
        String tag = getCallerTag();
        if (customLogger != null) {
            customLogger.d(tag, message);
        }
    }

    public static void debug(String message, Throwable cause) {
        if (!debugEnabled) return;
        String tag = getCallerTag();
        if (customLogger != null) {
            customLogger.d(tag, message, cause);
        }
    }

    public static void info(String message) {
        if (!infoEnabled) return;
        String tag = getCallerTag();
        if (customLogger != null) {
            customLogger.i(tag, message);
        }
    }

    public static void info(String message, Throwable cause) {
        if (!infoEnabled) return;
        String tag = getCallerTag();
        if (customLogger != null) {
            customLogger.i(tag, message, cause);
        }
    }

    public static void warn(String message) {
        if (!warnEnabled) return;
        String tag = getCallerTag();
        if (customLogger != null) {
            customLogger.w(tag, message);
        }
    }

    public static void warn(String message, Throwable cause) {
        if (!warnEnabled) return;
        String tag = getCallerTag();
        if (customLogger != null) {
            customLogger.w(tag, message, cause);
        }
    }

    public static void error(String message) {
        if (!errorEnabled) return;
        String tag = getCallerTag();
        if (customLogger != null) {
            customLogger.e(tag, message);
        }
    }

    public static void error(String message, Throwable cause) {
        if (!errorEnabled) return;
        String tag = getCallerTag();
        if (customLogger != null) {
            customLogger.e(tag, message, cause);
        }
    }

    /**
     * wtf5 and wtf2 both forward only the throwable, without a message.
     */
    public static void wtf5(Throwable cause) {
        if (!wtfEnabled) return;
        String tag = getCallerTag();
        if (customLogger != null) {
            customLogger.wtf(tag, cause);
        }
    }

    public static void wtf4(String message) {
        if (!wtfEnabled) return;
        String tag = getCallerTag();
        if (customLogger != null) {
            customLogger.wtf(tag, message);
        }
    }

    public static void wtf3(String message, Throwable cause) {
        if (!wtfEnabled) return;
        String tag = getCallerTag();
        if (customLogger != null) {
            customLogger.wtf(tag, message, cause);
        }
    }

    public static void wtf2(Throwable cause) {
        if (!wtfEnabled) return;
        String tag = getCallerTag();
        if (customLogger != null) {
            customLogger.wtf(tag, cause);
        }
    }
}

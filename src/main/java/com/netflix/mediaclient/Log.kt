/*
 * Routes the SDK's log calls to android.util.Log at debug, verbose, info, warn and error levels.
 * The many overloads all end in a few base methods, which write a null message as an empty string
 * and pass the tag as it is. The formatted variants first build their text with format, and the
 * short names (log, d, e) are aliases for debug and error.
 */
package com.netflix.mediaclient

/**
 * The SDK's log, written to android.util.Log.
 */
object Log {
    /** Whether the detailed debug output is written. */
    @JvmField var debugEnabled = false

    /**
     * A null message reaches android.util.Log as an empty string, and the throwable overload adds
     * its stack trace after it.
     */
    @JvmStatic fun debug(tag: String?, msg: String?) { android.util.Log.d(tag, msg ?: "") }
    @JvmStatic fun debug(tag: String?, t: Throwable?, msg: String?) { android.util.Log.d(tag, msg ?: "", t) }
    /**
     * Builds the text with format and then logs it through the two-argument debug, as the other
     * formatted variants do at their own levels.
     */
    @JvmStatic fun debug(tag: String?, fmt: String?, vararg args: Any?) = debug(tag, format(fmt, args))
    @JvmStatic fun debug(tag: String?, t: Throwable?, fmt: String?, vararg args: Any?) = debug(tag, t, format(fmt, args))
    @JvmStatic fun debugf(tag: String?, fmt: String?, vararg args: Any?) = debug(tag, format(fmt, args))
    @JvmStatic fun debugFormat(tag: String?, fmt: String?, vararg args: Any?) = debug(tag, format(fmt, args))
    /**
     * Uses Kotlin's String?.plus, so msg "count=" with obj 3 gives "count=3", and a null msg gives
     * the text "null" in front.
     */
    @JvmStatic fun debugObject(tag: String?, msg: String?, obj: Any?) = debug(tag, msg + obj)
    @JvmStatic fun debugException(tag: String?, t: Throwable?, msg: String?) = debug(tag, t, msg)
    @JvmStatic fun verbose(tag: String?, msg: String?) { android.util.Log.v(tag, msg ?: "") }
    @JvmStatic fun info(tag: String?, msg: String?) { android.util.Log.i(tag, msg ?: "") }
    @JvmStatic fun info(tag: String?, fmt: String?, vararg args: Any?) = info(tag, format(fmt, args))
    @JvmStatic fun infoFormat(tag: String?, fmt: String?, vararg args: Any?) = info(tag, format(fmt, args))
    @JvmStatic fun warn(tag: String?, msg: String?) { android.util.Log.w(tag, msg ?: "") }
    @JvmStatic fun warn(tag: String?, fmt: String?, vararg args: Any?) = warn(tag, format(fmt, args))
    @JvmStatic fun error(tag: String?, msg: String?) { android.util.Log.e(tag, msg ?: "") }
    @JvmStatic fun error(tag: String?, msg: String?, t: Throwable?) { android.util.Log.e(tag, msg ?: "", t) }
    /**
     * Joins msg and detail with one space, with nulls as empty text, so ("A", null) logs "A " with
     * a trailing space.
     */
    @JvmStatic fun error(tag: String?, msg: String?, detail: String?) { android.util.Log.e(tag, "${msg ?: ""} ${detail ?: ""}") }
    @JvmStatic fun error(tag: String?, fmt: String?, vararg args: Any?) = error(tag, format(fmt, args))
    @JvmStatic fun errorf(tag: String?, fmt: String?, vararg args: Any?) = error(tag, format(fmt, args))
    @JvmStatic fun log(tag: String?, msg: String?) = debug(tag, msg)
    @JvmStatic fun d(tag: String?, msg: String?) = debug(tag, msg)
    @JvmStatic fun e(tag: String?, msg: String?) = error(tag, msg)

    @JvmStatic fun getStackTraceString(t: Throwable?): String = android.util.Log.getStackTraceString(t)
    @JvmStatic fun toLogString(t: Throwable?): String = getStackTraceString(t)

    /**
     * With no format, the args are joined with spaces: (1, "x") gives "1 x". String.format uses
     * the default locale. If it throws IllegalFormatException, for example "%s %s" with one arg,
     * the text is fmt followed by each arg after a space: "n=%d" with "x" gives "n=%d x".
     */
    private fun format(fmt: String?, args: Array<out Any?>): String =
        if (fmt.isNullOrEmpty()) args.joinToString(" ") else try {
            String.format(fmt, *args)
        } catch (e: java.util.IllegalFormatException) {
            fmt + args.joinToString(" ", " ")
        }
}

package com.inmobi.media;

import android.util.Log;

/**
 * The Class Logger. Writes the SDK's messages to Android's log.
 */
public final class Logger {
    /**
     * Logs the message under the tag: level 1 as an error, 2 as a debug line, others as verbose.
     *
     * @param level the level
     * @param tag the tag
     * @param message the message
     */
    public static void log(final byte level, final String tag, final String message) {
        Log.println(level == 1 ? Log.ERROR : level == 2 ? Log.DEBUG : Log.VERBOSE, tag, message);
    }
}

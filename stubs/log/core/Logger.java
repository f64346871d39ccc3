// Stand-in for the small logging library the code imports as log.core.Logger (not served by any registry;
// no known artifact): a tagged logger writing to android.util.Log.
package log.core;

import android.util.Log;

public final class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public static Logger with(String tag) {
        return new Logger(tag);
    }

    public void info(Object message) {
        Log.i(tag, String.valueOf(message));
    }

    public void log(Object message) {
        Log.i(tag, String.valueOf(message));
    }

    public void error(String subTag, String message, Throwable error) {
        Log.e(tag, subTag + " " + message, error);
    }
}

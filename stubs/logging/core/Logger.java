// Stand-in for the small logging library the code imports as logging.core.Logger (not served by any registry;
// no known artifact): a tagged logger writing to android.util.Log.
package logging.core;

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

    public void debug(Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public void info(Object message) {
        Log.i(tag, String.valueOf(message));
    }

    public void log(Object message) {
        Log.i(tag, String.valueOf(message));
    }
}

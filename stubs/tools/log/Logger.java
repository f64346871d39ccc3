// Stand-in for the small logging library the code imports as tools.log.Logger (not served by any registry;
// no known artifact): a tagged logger writing to android.util.Log.
package tools.log;

import android.util.Log;

public final class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger withTag(String tag) {
        return new Logger(tag);
    }

    public void log(Object message) {
        Log.i(tag, String.valueOf(message));
    }
}

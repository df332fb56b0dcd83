/*
 * Writes measurement log lines through android.util.Log under the tag Measurement. Each Channel
 * carries one priority, so warning and error differ only in what they pass to Log.println. wrap
 * boxes a string in a LoggedValue, which prints as that string.
 */
package app.bridge;

import android.util.Log;

/** The measurement event log, with one channel per level, written through android.util.Log. */
public final class EventLog {
    public final Channel warning = new Channel(Log.WARN);
    public final Channel error = new Channel(Log.ERROR);

    public static LoggedValue wrap(String value) {
        return new LoggedValue(value);
    }

    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        /**
         * The message comes first in the output even though it is the last parameter; null
         * arguments print as null.
         */
        public void logPair(Object first, Object second, String message) {
            Log.println(priority, "Measurement", message + ": " + first + ", " + second);
        }

        public void logTriple(String message, Object first, Object second, Object third) {
            Log.println(priority, "Measurement", message + ": " + first + ", " + second + ", " + third);
        }
    }
}

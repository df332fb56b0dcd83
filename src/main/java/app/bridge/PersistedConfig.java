/*
 * Keeps measurement settings in SharedPreferences. A BundleSetting saves one Bundle under its key
 * by writing it into a Parcel and storing the marshalled bytes as Base64 text, and get reverses
 * those steps. uriTimestamps reads the trigger_uri_sources bundle as two parallel arrays, sources
 * and timestamps, into a SparseArray keyed by source.
 */
package app.bridge;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;
import android.util.SparseArray;

/** Measurement settings kept in SharedPreferences. */
public final class PersistedConfig {
    public final BundleSetting triggerSources;

    public PersistedConfig(SharedPreferences prefs) {
        triggerSources = new BundleSetting(prefs, "trigger_uri_sources");
    }

    // The latest trigger timestamp per source, as recordTriggerUri stored them.
    public SparseArray<Long> uriTimestamps() {
        Bundle bundle = triggerSources.get();
        int[] sources = bundle.getIntArray("uriSources");
        long[] times = bundle.getLongArray("uriTimestamps");
        SparseArray<Long> timestamps = new SparseArray<>();
        // If either array is missing the result is empty. The loop runs over sources, so times
        // needs at least as many entries; a repeated source keeps its last timestamp.
        for (int i = 0; sources != null && times != null && i < sources.length; i++) {
            timestamps.put(sources[i], times[i]);
        }
        return timestamps;
    }

    public static final class BundleSetting {
        private final SharedPreferences prefs;
        private final String key;

        BundleSetting(SharedPreferences prefs, String key) {
            this.prefs = prefs;
            this.key = key;
        }

        public void set(Bundle bundle) {
            Parcel parcel = Parcel.obtain();
            try {
                parcel.writeBundle(bundle);
                // NO_WRAP here must match the flag that get decodes with.
                prefs.edit().putString(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)).apply();
            } finally {
                parcel.recycle();
            }
        }

        public Bundle get() {
            String stored = prefs.getString(key, null);
            // With nothing stored, a fresh empty Bundle comes back rather than null.
            if (stored == null) {
                return new Bundle();
            }
            byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
            Parcel parcel = Parcel.obtain();
            try {
                parcel.unmarshall(bytes, 0, bytes.length);
                // unmarshall leaves the position at the end of the data, so it is reset to 0
                // before reading.
                parcel.setDataPosition(0);
                return parcel.readBundle(getClass().getClassLoader());
            } finally {
                parcel.recycle();
            }
        }
    }
}

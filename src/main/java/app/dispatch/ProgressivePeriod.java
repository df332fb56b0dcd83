/*
 * Holds a progressive media period's public state and tells its Listener when it is prepared.
 * finishPrepare acts once per prepared state: the first call sets prepared and calls onPrepared,
 * and later calls return at once while prepared stays true.
 */
package app.dispatch;

import extractor.SeekIndex;

/** A media period read progressively from one stream; its listener hears when it is prepared. */
public final class ProgressivePeriod {
    public interface Listener {
        void onPrepared(ProgressivePeriod period);

        void onSourceInfoRefreshed(long durationUs, boolean seekable, boolean live);
    }

    public Object headers;
    public SeekIndex seekIndex;
    public long durationUs;
    public boolean lengthKnown;
    public boolean isLive;
    public boolean prepared;
    public int dataType;
    public Listener listener;

    public ProgressivePeriod(Listener listener) {
        this.listener = listener;
    }

    public void finishPrepare() {
        if (prepared) {
            return;
        }
        prepared = true;
        listener.onPrepared(this);
    }
}

// Stand-in for the media library's codec input buffer enqueuer.
package codec;

import android.os.Bundle;
import decoder.CryptoInfo;

public interface BufferEnqueuer {
    void start();

    void flush();

    void shutdown();

    void waitUntilQueueingComplete();

    void queueInputBuffer(int index, int size, long presentationTimeUs, int flags);

    void queueSecureInputBuffer(int index, CryptoInfo cryptoInfo, long presentationTimeUs, int flags);

    void setParameters(Bundle bundle);
}

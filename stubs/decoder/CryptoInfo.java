// Stand-in for the media library's sample encryption info.
package decoder;

import android.media.MediaCodec;

public final class CryptoInfo {
    public final MediaCodec.CryptoInfo frameworkCryptoInfo = new MediaCodec.CryptoInfo();
}

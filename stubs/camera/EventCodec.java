// Stand-in for the camera plugin's pigeon message codec.
package camera;

import messaging.PayloadCodec;
import messaging.StandardCallCodec;

public final class EventCodec {
    public static final PayloadCodec INSTANCE = StandardCallCodec.INSTANCE;
}

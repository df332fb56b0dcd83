// Stand-in for the camera plugin's reply that answers a call with a string.
package camera;

import messaging.MethodResult;

public class StringReply extends ValueReply {
    public StringReply(MethodResult result) {
        super(result);
    }

    public void send(String value) {
        result.success(value);
    }
}

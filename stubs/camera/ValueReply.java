// Stand-in for the camera plugin's reply that answers a call with a value.
package camera;

import messaging.MethodResult;

public class ValueReply {
    public final MethodResult result;

    public ValueReply(MethodResult result) {
        this.result = result;
    }

    public void send(Double value) {
        result.success(value);
    }
}

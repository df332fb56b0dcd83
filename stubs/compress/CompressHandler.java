// Stand-in for the image compress plugin's method call handler.
package compress;

import messaging.MethodCall;
import messaging.MethodResult;

public class CompressHandler {
    public MethodCall call;
    public MethodResult result;

    public CompressHandler(MethodCall call, MethodResult result) {
        this.call = call;
        this.result = result;
    }

    public void reply(Object value) {
        result.success(value);
    }
}

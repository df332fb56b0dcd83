// Stand-in for Flutter's method channel.
package messaging;

public class CallChannel {
    public interface CallHandler {
        void onMethodCall(MethodCall call, MethodResult result);
    }

    private final Messenger messenger;
    private final String name;
    private final CallCodec codec;

    public CallChannel(Messenger messenger, String name, CallCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setCallHandler(CallHandler handler) {
        // Unlike Flutter, taskQueue is unused, and exceptions thrown by the handler are not sent
        // back as error replies.
        messenger.setMessageHandler(name, (message, reply) ->
                handler.onMethodCall(codec.decodeCall(message), new MethodResult() {
                    @Override
                    public void success(Object result) {
                        reply.send(codec.encodeSuccess(result));
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        reply.send(codec.encodeError(code, message, details));
                    }

                    @Override
                    public void notImplemented() {
                        reply.send(null);
                    }
                }));
    }
}

/*
 * Runs several of the program's real classes once under Robolectric, the way a caller would, and
 * prints each outcome instead of asserting it. The steps are independent: converting a JSONObject,
 * reading JSON through DelegateAdapter.deserialize, encoding an event entry, and an image compress
 * call that a dispatch task routes to a handler whose answer comes back through a callback.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.adapter.DelegateAdapter;
import app.bridge.TaskHolder;
import app.dispatch.DispatchTask;

import compress.CompressHandler;

import emsg.EventEntry;

import io.sentry.h0_2;
import io.sentry.i0_2;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;

import messaging.MethodCall;
import messaging.MethodResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The example (not a test): builds the real classes as a caller would and prints what they give. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {
    /**
     * Annotated as a test only so JUnit starts it under the Robolectric runner; nothing here fails
     * except by an exception.
     */
    @Test
    public void run() throws Exception {
        System.out.println("fromJson: " + DelegateAdapter.fromJson(new JSONObject("{\"tags\":[\"a\",\"b\"],\"n\":{\"x\":1}}")));

        DelegateAdapter reader = new DelegateAdapter(0);
        reader.deserialize(new i0_2(new StringReader("{\"id\":7,\"ok\":true,\"list\":[1.5,null,\"s\"]}")));
        System.out.println("deserialize: " + reader.peekToken().getValue());

        // By the layout TaskHolderTest checks, this gives 11 + 3 + 8 + 8 + 2 = 32 bytes: each
        // string with a trailing zero, two longs, then the payload.
        byte[] encoded = new TaskHolder(14).encode(new EventEntry("urn:scheme", "v1", 1000L, 42L, new byte[] {1, 2}));
        System.out.println("encode: " + encoded.length + " bytes " + Arrays.toString(encoded));

        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ArrayList<Object> args = new ArrayList<>(Arrays.asList(jpeg.toByteArray(), 100, 50, 80, 90, false, 0, false, 1));
        // A one-element array, because the anonymous result class can only capture effectively
        // final locals.
        Object[] reply = new Object[1];
        CompressHandler handler = new CompressHandler(new MethodCall("compressWithList", args), new MethodResult() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void error(String code, String message, Object details) {}

            @Override
            public void notImplemented() {}
        });
        // The cast below relies on success having run before run() returns; error and
        // notImplemented leave reply[0] null.
        new DispatchTask(16, handler, RuntimeEnvironment.getApplication()).run();
        byte[] out = (byte[]) reply[0];
        Bitmap result = BitmapFactory.decodeByteArray(out, 0, out.length);
        System.out.println("compress 400x200 to 100x50 turned 90 degrees: " + out.length + " bytes, "
                + result.getWidth() + "x" + result.getHeight());
    }
}

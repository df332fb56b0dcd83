// Stand-in for the device's measurement service, which registers attribution trigger URIs.
package adservices;

import android.net.Uri;
import android.os.OutcomeReceiver;

import java.util.concurrent.Executor;

public final class TriggerService {
    // The device accepts only https trigger URIs; the answer comes on the executor.
    public void registerTrigger(Uri uri, Executor executor, OutcomeReceiver<Object, Exception> receiver) {
        if ("https".equals(uri.getScheme())) {
            executor.execute(() -> receiver.onResult(uri));
        } else {
            executor.execute(() -> receiver.onError(new IllegalArgumentException("Trigger URI must use https: " + uri)));
        }
    }
}

// Stand-in for the connectivity plugin's event stream state.
package events;

import android.net.ConnectivityManager;

import app.adapter.DelegateAdapter;
import channel.EventSink;

public class EventSinkHolder {
    public EventSink sink;
    public ConnectivityManager manager;

    public void refresh() {
        if (sink != null) {
            sink.success(DelegateAdapter.getNetworkTypes(manager.getNetworkCapabilities(manager.getActiveNetwork())));
        }
    }
}

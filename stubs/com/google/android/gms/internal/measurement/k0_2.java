// Stand-in for the measurement SDK client's set-data-collection task.
package com.google.android.gms.internal.measurement;

public class k0_2 implements Runnable {
    private final o0_2 client;
    private final Boolean enabled;

    public k0_2(o0_2 client, Boolean enabled) {
        this.client = client;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        client.dataCollectionEnabled = enabled;
    }
}

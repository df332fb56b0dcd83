// Stand-in for the measurement SDK client of Google Play services.
package com.google.android.gms.internal.measurement;

public class o0_2 {
    public Boolean dataCollectionEnabled;

    public void b(k0_2 task) {
        task.run();
    }
}

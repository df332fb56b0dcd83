// Stand-in for the analytics connector singleton.
package measurement;

import com.google.android.gms.internal.measurement.o0_2;

public class MeasurementConnector {
    public static MeasurementConnector instance;
    public final Sdk sdk = new Sdk();

    public MeasurementConnector(o0_2 client) {
        sdk.client = client;
    }

    public static class Sdk {
        public o0_2 client;
    }
}

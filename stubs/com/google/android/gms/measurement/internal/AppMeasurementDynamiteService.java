// Stand-in for the measurement service of Google Play services.
package com.google.android.gms.measurement.internal;

public class AppMeasurementDynamiteService {
}

/*
 * Pairs an AppMeasurementDynamiteService with a second service object. Both are exposed as public
 * final fields that the constructor sets once and never changes.
 */
package app.bridge;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class ServicePair {
    public final AppMeasurementDynamiteService service;
    public final com.google.android.gms.internal.measurement.S_2 service2;

    public ServicePair(AppMeasurementDynamiteService app, com.google.android.gms.internal.measurement.S_2 service) {
        this.service = app;
        this.service2 = service;
    }
}

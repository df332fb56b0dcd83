// Stand-in for a measurement service type of Google Play services.
package com.google.android.gms.internal.measurement;

public class S_2 {
}

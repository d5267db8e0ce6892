// Stand-in for Google Play services location (LocationAvailability): the parameter type of LocationCallback.onLocationAvailability.
package com.google.android.gms.location;

public final class LocationAvailability {
    private LocationAvailability() {
    }
}

// Stand-in for Google Play services location (com.google.android.gms.location.LocationServices): hands out a client over android.location.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}

// Stand-in for Google Analytics v4 (com.google.android.gms.analytics.Tracker): a tracker that sends nothing; events go to Firebase.
package com.google.android.gms.analytics;

public class Tracker {
    private final String trackingId;
    private double sampleRate = 100;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setSampleRate(double sampleRate) {
        this.sampleRate = sampleRate;
    }
}

// Stand-in for Google Play services location (LocationRequest): the interval and priority of updates.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private final long intervalMillis;
    private final int priority;

    private LocationRequest(long intervalMillis, int priority) {
        this.intervalMillis = intervalMillis;
        this.priority = priority;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public int getPriority() {
        return priority;
    }

    public static class Builder {
        private final long intervalMillis;
        private int priority = 102;

        public Builder(long intervalMillis) {
            this.intervalMillis = intervalMillis;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(intervalMillis, priority);
        }
    }
}

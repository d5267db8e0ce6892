/*
 * Holds one saved location fix: a millisecond timestamp plus latitude and longitude as strings;
 * only the coordinates are readable.
 */
package app.location;

public class GpsFix {
    private long timestamp;
    private String latitude;
    private String longitude;

    public GpsFix(long timestamp, String latitude, String longitude) {
        this.timestamp = timestamp;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}

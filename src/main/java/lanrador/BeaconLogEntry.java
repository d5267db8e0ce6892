/*
 * Holds one beacon log entry and serializes it as a positional JSON array. Callers build it
 * through create, createWithFlag or createDefault, which all end in one private constructor. The
 * constructor turns rssi and battery into decimal strings and normalizes empty GPS values, so
 * toJSON can emit the fields in a fixed order. A division of -1 is the marker for "no trailing
 * division element".
 */
package lanrador;

import android.text.TextUtils;

import org.json.JSONArray;

public class BeaconLogEntry {

	/**
	 * -1 means no timestamp was given; the constructor only overwrites it when tsSeconds is not
	 * -1.
	 */
	public long timestamp = -1;
	
	private final String keyBeaconId = "lanrador_id";
	private final String keyRssi = "rssi";
	private final String keyBattery = "battery";
	private final String keyClName = "cl_nm";
	private final String keyGpsLatitude = "gps_latitude";
	private final String keyGpsLongitude = "gps_longitude";
	private final String keyConvertKey = "convert_key";
	private final String keyIsMstExists = "is_mst_exists";
	private final String keyIsOffline = "is_offline";

	/**
	 * -1 makes toJSON omit the tenth array element; createWithFlag and createDefault always set 0
	 * or 1 instead.
	 */
	private int division = -1;

	/******** Fields *********/
	
	private String beaconId;
	private String spotId;
	private String rssi;
	private String battery;
	private String clName;
	private String gpsLatitude;
	private String gpsLongitude;
	private String convertKey;
	private String isOffline;
	private String mstId;
	private String mstName;

	/**
	 * A null spotId is stored as "", but clName, beaconId, isOffline and the mst fields are kept
	 * as given, including null.
	 */
	private BeaconLogEntry(String spotId, int rssi, int battery, String clName,
			String gpsLatitude, String gpsLongitude, String beaconId, String convertKey,
			String isOffline, long tsSeconds, String mstId, String mstName, int division) {
		this.beaconId = beaconId;
		this.spotId = spotId != null ? spotId : "";
		this.rssi = String.valueOf(rssi);
		this.battery = String.valueOf(battery);
		this.clName = clName;
		// Only latitude is tested, so latitude "" with longitude "139.7" stores both as "". A
		// non-empty latitude with a null longitude stores longitude as the text "null", because
		// String.valueOf(Object) is the overload chosen here.
		if (TextUtils.isEmpty(gpsLatitude)) {
			this.gpsLatitude = "";
			this.gpsLongitude = "";
		} else {
			this.gpsLatitude = String.valueOf(gpsLatitude);
			this.gpsLongitude = String.valueOf(gpsLongitude);
		}
		// An empty or null key leaves convertKey null; getConvertKey and toJSON both turn that
		// into "".
		if (!TextUtils.isEmpty(convertKey)) {
			this.convertKey = convertKey;
		}
		this.isOffline = isOffline;
		if (tsSeconds != -1) {
			this.timestamp = tsSeconds;
		}
		this.mstId = mstId;
		this.mstName = mstName;
		this.division = division;
	}

	public static BeaconLogEntry create(String spotId, int rssi, int battery, String clName,
			String gpsLatitude, String gpsLongitude, String beaconId,
			String uuid, String isOffline, long tsSeconds, String mstId, String mstName, int division) {
		return new BeaconLogEntry(spotId, rssi, battery, clName, gpsLatitude,
				gpsLongitude, beaconId, uuid, isOffline, tsSeconds, mstId, mstName, division);
	}

	/**
	 * Maps the boolean onto division as 1 or 0, so entries built here always serialize with ten
	 * elements.
	 */
	public static BeaconLogEntry createWithFlag(String spotId, int rssi, int battery, String clName,
			String gpsLatitude, String gpsLongitude, String beaconId,
			String uuid, String isOffline, long tsSeconds, String mstId, String mstName, boolean flag) {
		return new BeaconLogEntry(spotId, rssi, battery, clName, gpsLatitude,
				gpsLongitude, beaconId, uuid, isOffline, tsSeconds, mstId, mstName, flag ? 1 : 0);
	}

	/**
	 * Passes -1 for the timestamp, which leaves it at its default, and null for both mst fields.
	 */
	public static BeaconLogEntry createDefault(String spotId, int rssi, int battery, String clName,
												String gpsLatitude, String gpsLongitude, String beaconId,
												String uuid, String isOffline, boolean flag) {
		return createWithFlag(spotId, rssi, battery, clName, gpsLatitude,
				gpsLongitude, beaconId, uuid, isOffline, -1, null, null, flag);
	}

	public String getBeaconId() {
		return beaconId;
	}

	public void setSpotId(String spotId) {
		this.spotId = spotId;
	}

	public String getSpotId() {
		return spotId;
	}

	public String getRssi() {
		return rssi;
	}

	public void setConvertKey(String key) {
		this.convertKey = key;
	}

	public String getBattery() {
		return battery;
	}

	public String getClName() {
		return clName;
	}

	public String getGpsLatitude() {
		return gpsLatitude;
	}

	public String getGpsLongitude() {
		return gpsLongitude;
	}

	public String getConvertKey() {
		return this.convertKey == null ? "" : this.convertKey;
	}

	public String getIsOffline() {
		return isOffline;
	}

	public void setIsOffline(String isOffline) {
		this.isOffline = isOffline;
	}

	public String getMstId() {
		return mstId;
	}

	public String getMstName() {
		return mstName;
	}

	public int getDivision() {
		return division;
	}

	/**
	 * Emits nine elements in this order: id, spot, rssi, battery, cl name, latitude, longitude,
	 * convert key, offline flag. The division is added as a tenth element only when it is not -1.
	 * The timestamp and the mst fields are never serialized.
	 */
	public JSONArray toJSON() {
		JSONArray arr = new JSONArray();
		arr.put(beaconId);
		arr.put(spotId);
		arr.put(rssi);
		arr.put(battery);
		arr.put(clName);
		arr.put(TextUtils.isEmpty(gpsLatitude) ? "" : gpsLatitude);
		arr.put(TextUtils.isEmpty(gpsLongitude) ? "" : gpsLongitude);
		arr.put(!TextUtils.isEmpty(convertKey) ? convertKey : "");
		arr.put(isOffline);
		if (this.division != -1) {
			arr.put(this.division);
		}
		return arr;
	}
	
}

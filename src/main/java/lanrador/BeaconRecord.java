/*
 * Models one beacon master row. parseRecord splits a CSV header and a CSV data line into a column
 * map and moves eight known columns into typed fields. Every other column stays in the extras map.
 * When asked, it validates the result and stores failures in ErrorLogCache as a SpotLogRecord, but
 * it still returns the record. fromBeacon builds the same shape from a MasterRecord, and validate
 * checks required fields in a fixed order.
 */
package lanrador;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.db.ErrorLogCache;
import app.store.MasterRecord;
import util.CsvSplitter;
import app.dialog2.Logger;

public class BeaconRecord implements Serializable {

	private String beaconId;
	
	/** Spot id */
	private String spotId;
	
	/** Entity number */
	private String entityNumber;

	private String customId;
	
	/** Collection of additional custom columns */
	private Map extras;

	private String secFrame;
	
	private String beaconType;
	
	/** Whether the record is deleted or not */
	private boolean isDeleted;

	private String rssi;
	
	private Long timestamp;
	
	/**
	 * The distanceLevel argument is what gets stored as rssi.
	 */
	private BeaconRecord(String beaconId, String spotId, String entityNumber, String secFrame, String beaconType,
			Map extras, boolean isDeleted,
			String distanceLevel, String customId, Long timestamp) {
		this.beaconId = beaconId;
		this.spotId = spotId;
		this.extras = extras;
		this.secFrame = secFrame;
		this.beaconType = beaconType;
		this.isDeleted = isDeleted;
		this.rssi = distanceLevel;
		this.entityNumber = entityNumber;
		this.customId = customId;
		this.timestamp = timestamp;
	}
	
	/**
	 * Returns null when either the header or the data string is empty; otherwise it always returns
	 * a record, valid or not.
	 */
	public static BeaconRecord parseRecord(Context context, String cols, String data, long timestampSeconds, boolean hasValidation) {
		
		if (TextUtils.isEmpty(cols) || TextUtils.isEmpty(data)) {
			return null;
		}
		
		String[] colArr = CsvSplitter.split(cols);
		String[] fieldArr = CsvSplitter.split(data);
		
		Map map = new HashMap();
		// The header drives the map. With cols "a,b,c" and data "1,2", the map is a=1, b=2, c="".
		// Data fields beyond the last column are dropped.
		for (int i = 0;i < colArr.length;i++) {
			String value;
			if (i < fieldArr.length && fieldArr[i] != null) {
				value = fieldArr[i];
			} else {
				value = "";
			}
			map.put(colArr[i], value);
		}
		// Requires a lanrador_id column. Lower-casing with Locale.US keeps the id independent of
		// the device locale.
		String beacon_id = ((String)map.get("lanrador_id")).toLowerCase(Locale.US);
		String spot_id = (String)map.get("spot_id");
		String entity_number = (String)map.get("entity_number");
		String sec_frame = (String)map.get("sec_frame");
		String beacon_type = (String)map.get("lanrador_type");
		String custom_id = (String)map.get("custom_id");
		boolean is_del = false;
		// Only the exact value "1" marks the record deleted; "", "0", "true" or a missing column
		// all give false.
		if (!TextUtils.isEmpty((String)map.get("is_del")) && ((String)map.get("is_del")).equals("1")) {
			is_del = true;
		}
		String distance_level = (String)map.get("rssi");

		// Removing the typed columns leaves extras with only the remaining custom columns.
		map.remove("lanrador_id");
		map.remove("spot_id");
		map.remove("entity_number");
		map.remove("sec_frame");
		map.remove("lanrador_type");
		map.remove("is_del");
		map.remove("rssi");
		map.remove("custom_id");

		BeaconRecord record = new BeaconRecord(beacon_id, spot_id, entity_number, sec_frame, beacon_type,
				map, is_del, distance_level, custom_id, timestampSeconds);

		Logger.debug("Master validation|" + hasValidation);

		// A failed check is logged with Source.SERVER_RESPONSE, and the timestamp string is passed
		// as the first argument of createFromRecord.
		if (hasValidation) {
			SpotLogRecord.ValidationResult vResult = record.validate();

			Logger.debug("Master validated |" + beacon_id + "|" + vResult.isValid());

			if (!vResult.isValid()) {
				SpotLogRecord spot = SpotLogRecord.createFromRecord(
						Long.toString(timestampSeconds),
						record, SpotLogRecord.Source.SERVER_RESPONSE, vResult);
				ErrorLogCache cache = ErrorLogCache.getInstance();
				cache.add(spot);
			}
		}

		return record;

	}
	
	/**
	 * Field mapping: label becomes secFrame, note becomes beaconType, detail becomes rssi,
	 * customId stays null and isDeleted is false.
	 */
	public static BeaconRecord fromBeacon(MasterRecord beacon) {
		
		if (beacon == null) { return null; }
		
		return new BeaconRecord(
				beacon.getIdentifier(), beacon.getSpotId(), beacon.getEntityNumber(),
				beacon.getLabel(), beacon.getNote(), beacon.getMap(), false,
				beacon.getDetail(), null, beacon.getTimestamp());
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

	public void setEntityNumber(String entityNumber) {
		this.entityNumber = entityNumber;
	}

	public String getEntityNumber() {
		return entityNumber;
	}

	/**
	 * Also writes the id into extras under "custom_id", so extras must be non-null here.
	 */
	public void setCustomId (String customId) {
		this.customId = customId;
		extras.put("custom_id", customId);
	}

	public String getSecFrame() {
		return secFrame == null ? "" : secFrame;
	}

	public String getBeaconType() {
		return beaconType;
	}

	public String getCustomId() { return customId; }

	/**
	 * Overwrites four spot fields with "-". After masking, validate treats place_nm, spot_group_id
	 * and spot_group_nm as present.
	 */
	public void maskSpotInfo() {
		if (extras == null) {
			return;
		}
		extras.put("place_nm", "-");
		extras.put("spot_url", "-");
		extras.put("spot_group_id", "-");
		extras.put("spot_group_nm", "-");
	}
	
	public Map getExtras() {
		return extras;
	}

	public String getRssi() {
		return rssi;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	/**
	 * Checks spotId, then entityNumber, then eight extras keys, in order, and stops at the first
	 * empty one, so at most one missing field is reported. For example, spotId "S1" with an empty
	 * entityNumber gives ["entity_number"]. Extras must be non-null once both ids are present.
	 */
	public SpotLogRecord.ValidationResult validate() {
		String missed = null;
		SpotLogRecord.ValidationResult vResult = new SpotLogRecord.ValidationResult();
		if (this.spotId == null || this.spotId.length() == 0) {
			missed = "spot_id";
		} else if (this.entityNumber == null || this.entityNumber.length() == 0) {
			missed = "entity_number";
		} else if (extras.get("floor_lv") == null || ((String)extras.get("floor_lv")).length() == 0) {
			missed = "floor_lv";
		} else if (extras.get("place_nm") == null || ((String)extras.get("place_nm")).length() == 0) {
			missed = "place_nm";
		} else if (extras.get("state") == null || ((String)extras.get("state")).length() == 0) {
			missed = "state";
		} else if (extras.get("city") == null || ((String)extras.get("city")).length() == 0) {
			missed = "city";
		} else if (extras.get("address1") == null || ((String)extras.get("address1")).length() == 0) {
			missed = "address1";
		} else if (extras.get("serial_id") == null || ((String)extras.get("serial_id")).length() == 0) {
			missed = "serial_id";
		} else if (extras.get("spot_group_id") == null || ((String)extras.get("spot_group_id")).length() == 0) {
			missed = "spot_group_id";
		} else if (extras.get("spot_group_nm") == null || ((String)extras.get("spot_group_nm")).length() == 0) {
			missed = "spot_group_nm";
		} else {
			return vResult;
		}
		vResult.addMissing(missed);
		return vResult;
	}
	
}

/*
 * Builds spot-level log rows that record validation outcomes. Each row comes either from a
 * BeaconRecord alone or from a BeaconRecord combined with a LanraDor. The static validate and the
 * nested ValidationResult report at most one missing field per check. The Source enum tags where
 * the row came from. toJSON flattens a row into a fixed 25-element array whose last element is the
 * first missing field.
 */
package lanrador;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import beacon.util.BeaconType;
import beacon.util.LanraDor;
import beacon.util.DistanceLevel;

import org.json.JSONArray;

public class SpotLogRecord {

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
	 * Each code is written into toJSON as a decimal string, for example READING_REALM becomes
	 * "12".
	 */
	public enum Source {
		SERVER_RESPONSE(10),
		WRITING_REALM(11),
		READING_REALM(12),
		NOTIFY_LANRADOR(13);
		private int code;
		Source(int code) {
			this.code = code;
		}
		public int getCode() {
			return this.code;
		}
	}
	
	/******** Fields *********/
	
	private String beaconId;
	private String clName;
	private String spotGroupId;
	private String spotGroupNm;
	private String serialId;
	private String spotId;
	private String entityNumber;
	private String placeNm;
	private String state;
	private String city;
	private String address1;
	private String floorLv;
	private String isDeleted;
	private String typeCode;
	private String distanceLevel;
	private Source source;
	private List validationErrors;

	/**
	 * clName takes the beacon record's id. All spot fields, including spotId and entityNumber,
	 * come from the LanraDor, and they stay null when its details map is null.
	 */
	private SpotLogRecord(String beaconId, BeaconRecord beaconRecord,
						  LanraDor from,
						  Source source,
						  ValidationResult vResult) {
		this.beaconId = beaconId;
		this.clName = beaconRecord.getBeaconId();
		if (from.getDetails() != null) {
			Map map = from.getDetails();
			spotGroupId = (String)map.get("spot_group_id");
			spotGroupNm = (String)map.get("spot_group_nm");
			serialId = (String)map.get("serial_id");
			spotId = from.getSpotId();
			entityNumber = from.getEntityNumber();
			placeNm = (String)map.get("place_nm");
			state = (String)map.get("state");
			city = (String)map.get("city");
			address1 = (String)map.get("address1");
			floorLv = (String)map.get("floor_lv");
		}
		isDeleted = beaconRecord.isDeleted() ? "1" : "0";
		// Type and distance are mapped to codes here, unlike the record-only constructor, which
		// copies the record's strings unchanged.
		typeCode = typeToCode(from.getTgcType());
		distanceLevel = distanceToRssi(from.getDistanceLevel());
		this.source = source;
		this.validationErrors = vResult.getMissingFields();
	}

	/**
	 * Checks the four direct LanraDor fields first and then eight details keys, stopping at the
	 * first gap. An empty result is valid. Once the four direct checks pass, the details map must
	 * be non-null.
	 */
	public static ValidationResult validate(LanraDor record) {
		String missed = null;

		if (record.getSpotId() == null || record.getSpotId().length() == 0) {
			missed = "spot_id";
		} else if (record.getEntityNumber() == null || record.getEntityNumber().length() == 0) {
			missed = "entity_number";
		} else if (record.getDistanceLevel() == null) {
			missed = "distance_level";
		} else if (record.getTgcType() == null) {
			missed = "tgc_type";
		} else {
			Map map = record.getDetails();
			if (map.get("floor_lv") == null || ((String)map.get("floor_lv")).length() == 0) {
				missed = "floor_lv";
			} else if (map.get("place_nm") == null || ((String)map.get("place_nm")).length() == 0) {
				missed = "place_nm";
			} else if (map.get("state") == null || ((String)map.get("state")).length() == 0) {
				missed = "state";
			} else if (map.get("city") == null || ((String)map.get("city")).length() == 0) {
				missed = "city";
			} else if (map.get("address1") == null || ((String)map.get("address1")).length() == 0) {
				missed = "address1";
			} else if (map.get("serial_id") == null || ((String)map.get("serial_id")).length() == 0) {
				missed = "serial_id";
			} else if (map.get("spot_group_id") == null || ((String)map.get("spot_group_id")).length() == 0) {
				missed = "spot_group_id";
			} else if (map.get("spot_group_nm") == null || ((String)map.get("spot_group_nm")).length() == 0) {
				missed = "spot_group_nm";
			}
		}
		ValidationResult vResult = new ValidationResult();
		if (missed != null) {
			vResult.addMissing(missed);
		}

		return vResult;
	}
	
	public static SpotLogRecord createFromSpot(String beaconId, BeaconRecord beaconRecord,
			LanraDor spotInfo,
			Source source, ValidationResult vResult) {
		SpotLogRecord record = new SpotLogRecord(beaconId, beaconRecord, spotInfo, source, vResult);
		return record;
	}
	
	public static SpotLogRecord createFromRecord(String beaconId, BeaconRecord beaconRecord, Source source, 
			ValidationResult vResult) {
		SpotLogRecord record = new SpotLogRecord(beaconId, beaconRecord, source, vResult);
		return record;
	}

	/**
	 * Spot details come from the record's extras; when extras is null they stay null, while spotId
	 * and entityNumber are still copied from the record.
	 */
	private SpotLogRecord(String beaconId, BeaconRecord beaconRecord, Source source,
			ValidationResult vResult) {
		this.beaconId = beaconId;
		this.clName = beaconRecord.getBeaconId();
		this.spotId = beaconRecord.getSpotId();
		this.entityNumber = beaconRecord.getEntityNumber();
		if (beaconRecord.getExtras() != null) {
			spotGroupId = (String)beaconRecord.getExtras().get("spot_group_id");
			spotGroupNm = (String)beaconRecord.getExtras().get("spot_group_nm");
			serialId = (String)beaconRecord.getExtras().get("serial_id");
			placeNm = (String)beaconRecord.getExtras().get("place_nm");
			state = (String)beaconRecord.getExtras().get("state");
			city = (String)beaconRecord.getExtras().get("city");
			address1 = (String)beaconRecord.getExtras().get("address1");
			floorLv = (String)beaconRecord.getExtras().get("floor_lv");
		}
		isDeleted = beaconRecord.isDeleted() ? "1" : "0";
		typeCode = beaconRecord.getBeaconType();
		distanceLevel = beaconRecord.getRssi();
		this.source = source;
		this.validationErrors = vResult.getMissingFields();
	}
	
	/**
	 * Fixed mapping: Proximity gives "-39", Short "-49", Middle "-89", Long "-99". Any other level
	 * keeps the initial -1 and gives "-1"; null gives "".
	 */
	private String distanceToRssi(DistanceLevel level) {
		if (level == null) {
			return "";
		}
		int rssi = -1;
		switch (level) {
		case TGCDistanceLevelProximity: rssi = -39; break;
		case TGCDistanceLevelShort: rssi = -49; break;
		case TGCDistanceLevelMiddle: rssi = -89; break;
		case TGCDistanceLevelLong: rssi = -99; break;
		}
		return Integer.toString(rssi);
	}
	
	/**
	 * LED, paper and sensor types map to "L", "P" and "S"; null or any other type gives "".
	 */
	private String typeToCode(BeaconType type) {
		if (type == null) {
			return "";
		}
		switch (type) {
		case TGCTypeLEDBeacon: 
			return "L";
		case TGCTypePaperBeacon: 
			return "P";
		case TGCTypeSensorBeacon: 
			return "S";
		default:
			break;
		}
		return "";
	}
	
	/**
	 * Layout: beacon id, cl name, eight empty placeholders, ten spot fields, deleted flag,
	 * distance, type code, source code and the first missing field. Only the first missing field
	 * is emitted, and "" is used when none is recorded.
	 */
	public JSONArray toJSON() {
		JSONArray arr = new JSONArray();
		arr.put(beaconId);
		arr.put(clName);
		arr.put("");
		arr.put("");
		arr.put("");
		arr.put("");
		arr.put("");
		arr.put("");
		arr.put("");
		arr.put("");
		arr.put(spotGroupId);
		arr.put(spotGroupNm);
		arr.put(serialId);
		arr.put(spotId);
		arr.put(entityNumber);
		arr.put(placeNm);
		arr.put(state);
		arr.put(city);
		arr.put(address1);
		arr.put(floorLv);
		arr.put(isDeleted);
		arr.put(distanceLevel);
		arr.put(typeCode);
		arr.put(Integer.toString(source.getCode()));
		arr.put(validationErrors != null && validationErrors.size() > 0 ? validationErrors.get(0) : "");
		return arr;
	}

	/**
	 * Starts valid with a null missing list. The first addMissing flips it to invalid and creates
	 * the list, so getMissingFields returns null for a valid result.
	 */
	public static class ValidationResult {
		
		private boolean valid;
		private List missingFields;
		
		public ValidationResult() {
			valid = true;
		}
		
		public void addMissing(String field) {
			valid = false;
			if (missingFields == null) {
				missingFields = new ArrayList();
			}
			missingFields.add(field);
		}
		
		public boolean isValid() {
			return valid;
		}
		
		public List getMissingFields() {
			return missingFields;
		}
	}
	
}

/*
 * Static helpers for beacon scanning: they read RSSI values from LanraDor objects by calling each
 * object's declared getRssi method through reflection, then average or rank those values and map
 * them to distance levels using thresholds stored in the "lanrador_pref" shared preferences.
 * pickBeaconsByRssi and assignDistanceLevels both take a map of beacon lists keyed by major hex
 * and reduce each list to one beacon, ordered strongest first. Other helpers slice and convert hex
 * strings, pull fields out of advertisement payloads, look up and mask master records in a Realm,
 * and append debug text files on external storage.
 */
package beacon.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.text.TextUtils;

import app.db.ErrorLogCache;
import app.dialog2.Logger;
import app.store.RealmManager;
import app.lanrador.api.ApiEndpoints;
import app.lanrador.api.DateUtils;
import io.realm.Realm;
import lanrador.SpotLogRecord;
import lanrador.SpotLogRecord.Source;
import lanrador.SpotLogRecord.ValidationResult;
import lanrador.BeaconRecord;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Abstract and holding only static members, so it is used only through its static methods.
 */
public abstract class BeaconUtils {

	public static double averageRssi(Context context, List<LanraDor> beacons) {

		if ((null == beacons) || (0 == beacons.size())) {
			return 0;
		}

		// Iterating a copy means changes to the caller's list during the loop cannot break this
		// iteration.
		List<LanraDor> deBeacons = new ArrayList<LanraDor>();
		deBeacons.addAll(beacons);

		int rssi = 0;
		for (LanraDor beacon : deBeacons) {
			try {
				// getRssi is found by name among the declared methods and called with the context
				// and cache key; a beacon whose call throws is logged and skipped but still counts
				// in the divisor below.
				for (Method method : beacon.getClass().getDeclaredMethods()) {
					if (!method.getName().equals("getRssi")) {
						continue;
					}
					method.setAccessible(true);
					rssi += (Integer) method.invoke(beacon, context,
							ApiEndpoints.getCacheKey());
					break;
				}
			} catch (Exception e) {
				Logger.e("", e);
			}
		}
		if (deBeacons.size() > 0) {
			// The integer sum is divided as an int before widening: readings -70 and -71 sum to
			// -141, and -141 / 2 gives -70, returned as -70.0.
			return rssi / deBeacons.size();
		} else {
			return 0;
		}
	}

	/**
	 * Defaults are -40, -69, -89 and -99 for lv1 to lv4; Unknown is fixed at -110. A stored value
	 * that is not an integer makes parseInt throw NumberFormatException.
	 */
	public static int thresholdForLevel(DistanceLevel level, Context context) {
		int threshold = 0;
		SharedPreferences settings = context.getSharedPreferences(
				"lanrador_pref", Context.MODE_PRIVATE);
		switch (level) {
		case TGCDistanceLevelProximity:
			threshold = Integer.parseInt(settings.getString("lv1", "-40"));
			break;
		case TGCDistanceLevelShort:
			threshold = Integer.parseInt(settings.getString("lv2", "-69"));
			break;
		case TGCDistanceLevelMiddle:
			threshold = Integer.parseInt(settings.getString("lv3", "-89"));
			break;
		case TGCDistanceLevelLong:
			threshold = Integer.parseInt(settings.getString("lv4", "-99"));
			break;
		case TGCDistanceLevelUnknown:
			threshold = -110;
			break;
		default:
			break;
		}
		return threshold;
	}

	/**
	 * Calc distance level by Rssi
	 */
	public static DistanceLevel levelForRssi(int rssi, Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"lanrador_pref", Context.MODE_PRIVATE);
		int lv1 = Integer.parseInt(settings.getString("lv1", "-40"));
		int lv2 = Integer.parseInt(settings.getString("lv2", "-69"));
		int lv3 = Integer.parseInt(settings.getString("lv3", "-89"));
		int lv4 = Integer.parseInt(settings.getString("lv4", "-99"));

		DistanceLevel level = DistanceLevel.TGCDistanceLevelUnknown;

		// Only the first bound is inclusive. With the defaults, -40 is Proximity, but -69 is
		// Middle because -69 < -69 is false, and -99 is Unknown.
		if (lv1 <= rssi) {
			level = DistanceLevel.TGCDistanceLevelProximity;
		} else if (lv2 < rssi) {
			level = DistanceLevel.TGCDistanceLevelShort;
		} else if (lv3 < rssi) {
			level = DistanceLevel.TGCDistanceLevelMiddle;
		} else if (lv4 < rssi) {
			level = DistanceLevel.TGCDistanceLevelLong;
		}
		return level;
	}

	/**
	 * Returns null when no Realm is given or no master matches majorHex; otherwise it returns the
	 * record with its spot name filled in. Synchronized on the class, so it serialises with the
	 * other synchronized helpers here.
	 */
	public static synchronized BeaconRecord validateMasterTgc(Context context,
			Realm pass, String majorHex, String minorHex) {
		if (null == pass) {
			return null;
		}

		RealmManager manager = RealmManager.getInstance(context);
		BeaconRecord tgc = manager.findMaster(pass, majorHex);
		if (null != tgc) {

			tgc = manager.fillSpotName(pass, tgc);

			// hide fields depending on the stored spot state
			int apiResCd = manager.findSpotVersion(pass, tgc.getSpotId());
			// Versions 1 and 3 mask the spot id, entity number and spot info; version 2 masks only
			// the entity number; any other value leaves the record as read.
			if (apiResCd == 1) {
				tgc.setSpotId("-");
				tgc.setEntityNumber("-");
				tgc.maskSpotInfo();
			} else if (apiResCd == 2) {
				tgc.setEntityNumber("-");
			} else if (apiResCd == 3) {
				tgc.setSpotId("-");
				tgc.setEntityNumber("-");
				tgc.maskSpotInfo();
			}

			// Validation runs on the masked record. A failure is logged to ErrorLogCache with
			// minorHex, but the record is still returned.
			ValidationResult vr = tgc.validate();
			Logger.d("Util getMastersTgc read validated |" + tgc.getBeaconId()
					+ "|" + vr.isValid());
			if (!vr.isValid()) {
				SpotLogRecord spotLogRecord = SpotLogRecord.createFromRecord(
						minorHex, tgc, Source.READING_REALM, vr);
				ErrorLogCache.getInstance().add(spotLogRecord);
			}
		}
		return tgc;
	}

	public static String sliceHex(String hex, int startByte, int length) {
		return sliceHexReordered(hex, startByte, length, 1);
	}

	/**
	 * Start and length are counted in bytes, two hex chars each. The method returns null for empty
	 * input, a negative start, or a slice that runs past the end.
	 */
	public static String sliceHexReordered(String hex, int startByte,
			int length, int reverseByteLength) {
		if (hex == null || hex.length() == 0) {
			return null;
		}
		int startIndex = startByte * 2;
		int endIndex = (length * 2 + startIndex);
		if (startIndex < 0 || endIndex > hex.length()) {
			return null;
		}
		String subHex = hex.substring(startIndex, endIndex);

		if (reverseByteLength <= 1) {
			return subHex;
		}

		int numBytes = (int) Math.ceil(subHex.length() / 2);
		char[][] reversed = new char[numBytes][2];

		int hexIdx = 0;
		int byteIdx = 0;
		while (hexIdx < subHex.length()) {
			reversed[byteIdx][0] = subHex.charAt(hexIdx);
			reversed[byteIdx][1] = subHex.charAt(hexIdx + 1);
			hexIdx += 2;
			byteIdx++;
		}

		StringBuilder sb = new StringBuilder();
		// Bytes are reversed inside each group of reverseByteLength: "A1B2C3D4" with group 2 maps
		// i = 0,1,2,3 to 1,0,3,2, giving "B2A1D4C3". length must be a multiple of the group size,
		// or the last group's index passes the array end and throws.
		for (int i = 0; i < numBytes; ++i) {
			int groupIdx = (int) Math.floor(i / reverseByteLength)
					* reverseByteLength;
			int nthByte = i % reverseByteLength;
			int reverseIdx = reverseByteLength - nthByte - 1 + groupIdx;
			sb.append(reversed[reverseIdx]);
		}
		return sb.toString();
	}
	
	/**
	 * Empty or null input gives a new mutable list. Otherwise the list is fixed-size and backed by
	 * the split array, and trailing empty fields are dropped: "a,,b," gives [a, "", b].
	 */
	public static List<String> splitCsv(String value) {
		List<String> strings = new ArrayList<String>();
		if (TextUtils.isEmpty(value)) {
			return strings;
		}
		return Arrays.asList(value.split(","));
	}

	/**
	 * A null element is appended as the text "null".
	 */
	public static String joinWithComma(List<String> values) {

		if ((null == values) || (0 == values.size())) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.size(); i++) {
			if (0 != i) {
				sb.append(",");
			}
			sb.append(values.get(i));
		}
		return sb.toString();
	}

	public static boolean isUuid(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		// Pattern.matches needs the whole string to match, so braces or surrounding text fail;
		// either letter case is accepted.
		return Pattern
				.matches(
						"[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}",
						str);
	}

	public static String bytesToHex(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		final String hexChars = "0123456789ABCDEF";
		StringBuilder hexStr = new StringBuilder(bytes.length * 2);
		for (byte theByte : bytes) {
			// Masking before the shift stops negative bytes from sign-extending: byte -1 gives
			// "FF". Output is upper case, two chars per byte.
			hexStr.append(hexChars.charAt((theByte & 0xF0) >> 4))
					.append(hexChars.charAt((theByte & 0x0F)));
		}
		return hexStr.toString();
	}

	/**
	 * Pairs a beacon with its RSSI so that sorting does not call getRssi again.
	 */
	private static class RssiCandidate {
		int rssi;
		LanraDor beacon;

		public RssiCandidate(int rssi, LanraDor beacon) {
			this.rssi = rssi;
			this.beacon = beacon;
		}
	}

	/**
	 * Returns the highest reading in the list, or null when the list is null or empty or no
	 * getRssi call succeeds. On ties the earlier beacon stays, because an equal reading is
	 * skipped.
	 */
	private static RssiCandidate findStrongestCandidate(Context ctx,
			List<LanraDor> nearBeacons) {

		if ((null == nearBeacons) || (0 == nearBeacons.size())) {
			return null;
		}

		List<LanraDor> beacons = new ArrayList<LanraDor>();
		beacons.addAll(nearBeacons);

		RssiCandidate strongest = null;

		for (LanraDor beacon : beacons) {
			try {
				for (Method method : beacon.getClass().getDeclaredMethods()) {
					if (!method.getName().equals("getRssi")) {
						continue;
					}
					method.setAccessible(true);
					int rssi = (Integer) method.invoke(beacon, ctx,
							ApiEndpoints.getCacheKey());
					if ((null != strongest) && (rssi <= strongest.rssi)) {
						break;
					}
					strongest = new RssiCandidate(rssi, beacon);
					break;
				}
			} catch (Exception e) {
				Logger.e("", e);
			}
		}
		return strongest;
	}

	/**
	 * Keeps the strongest beacon of each major group; groups with no readable RSSI are left out.
	 * candidates must not be null.
	 */
	public static synchronized List<LanraDor> pickBeaconsByRssi(final Context ctx,
			Map<String, List<LanraDor>> candidates) {

		ArrayList<RssiCandidate> nearestCandidates = new ArrayList<RssiCandidate>();

		for (String majorHex : candidates.keySet()) {
			List<LanraDor> beacons = candidates.get(majorHex);
			RssiCandidate strongestCandidate = findStrongestCandidate(ctx,
					beacons);
			if (strongestCandidate != null) {
				nearestCandidates.add(strongestCandidate);
			}
		}

		// Higher RSSI sorts first, so -60 comes before -75. Collections.sort is stable, so equal
		// readings keep the map's iteration order.
		Collections.sort(nearestCandidates, new Comparator<RssiCandidate>() {
			@Override
			public int compare(RssiCandidate lhs, RssiCandidate rhs) {
				if ((lhs == null) || (rhs == null)) {
					return 0;
				}

				if (lhs.rssi < rhs.rssi) {
					return 1;
				} else if (lhs.rssi > rhs.rssi) {
					return -1;
				}
				return 0;
			}
		});

		List<LanraDor> strongestBeacons = new ArrayList<LanraDor>();
		for (RssiCandidate candidate : nearestCandidates) {
			if (null == candidate) {
				continue;
			}
			LanraDor beacon = candidate.beacon;
			if (null == beacon) {
				continue;
			}
			strongestBeacons.add(beacon);
		}

		return strongestBeacons;
	}

	public static String extractCompleteLocalName(byte[] bytes) {
		/*
		 * Looks for the Complete Local Name field (AD type 0x09) and decodes
		 * its data as UTF-8.
		 */
		if ((null == bytes) || (0 >= bytes.length)) {
			return null;
		}
		String advStr = bytesToHex(bytes);
		if (TextUtils.isEmpty(advStr)) {
			return null;
		}

		try {
			// The payload is a run of records of the form length, type, data, where the length
			// counts the type byte plus the data. For 05 09 61 62 63 64, bytes 2 to 5 decode to
			// "abcd".
			for (int offset = 0; offset < bytes.length; offset++) {
				int len = bytes[offset] & 0xFF;
				// Records of length 0 or 1 carry no data and are stepped over.
				if (len <= 1) {
					offset += len;
					continue;
				}
				int type = bytes[offset + 1] & 0xFF;
				if (type == 0x09) {

					int sByte = offset + 2;
					int eByte = (offset + len + 1);

					// A record claiming more bytes than the payload holds gives null.
					if (advStr.length() < (eByte * 2)) {
						return null;
					}

					String localName = advStr
							.substring((sByte * 2), (eByte * 2));
					byte[] localNameBytes = hexToBytes(localName);
					if (null == localNameBytes) {
						return null;
					}
					return new String(localNameBytes, "UTF-8");
				}
				// Together with the loop's offset++, this lands on the next record's length byte
				// at offset + len + 1.
				offset += len;
			}
		} catch (Exception e) {
			// Any exception, such as reading a type byte past the end, is logged, and the method
			// returns null.
			Logger.exception("", e);
		}
		return null;
	}

	public static String extractManufacturerData(byte[] bytes) {
		/*
		 * Looks for the Manufacturer Specific Data field (AD type 0xFF) and
		 * returns its data as hex.
		 */
		if ((null == bytes) || (0 >= bytes.length)) {
			return null;
		}
		String advStr = bytesToHex(bytes);
		if (TextUtils.isEmpty(advStr)) {
			return null;
		}

		try {
			// Uses the same record walk as the name extraction, stopping at the first 0xFF record
			// and returning its data as upper-case hex.
			for (int offset = 0; offset < bytes.length; offset++) {
				int len = bytes[offset] & 0xFF;
				if (len <= 1) {
					offset += len;
					continue;
				}
				int type = bytes[offset + 1] & 0xFF;
				if (type == 0xFF) {
					int sByte = offset + 2;
					int eByte = (offset + len + 1);

					if (advStr.length() < (eByte * 2)) {
						return null;
					}

					return advStr.substring((sByte * 2), (eByte * 2));
				}
				offset += len;
			}
		} catch (Exception e) {
			Logger.exception("", e);
		}
		return null;
	}

	/*
	 * Builds debug beacons from a typed array of "major,minor,level" entries.
	 */
	public static List<LanraDor> loadBeaconsFromResources(Context ctx, int resId) {

		TypedArray tas = ctx.getResources().obtainTypedArray(resId);
		int count = tas.length();
		List<LanraDor> results = new ArrayList<LanraDor>();

		for (int i = 0; i < count; i++) {

			String beacon = tas.getString(i);
			String[] params = beacon.split(",");

			String major = (params.length > 0) ? params[0] : null;
			String minor = (params.length > 1) ? params[1] : null;
			// A missing third field gives level 0, the first DistanceLevel constant. A number
			// outside the enum's range throws ArrayIndexOutOfBoundsException.
			int level = (params.length > 2) ? Integer.parseInt(params[2]) : 0;
			DistanceLevel errorLevel = DistanceLevel.values()[level];
			int thrshold = BeaconUtils.thresholdForLevel(errorLevel, ctx);

			// Every beacon built here gets the same fixed spot details.
			Map<String, String> qrCodeElements = new HashMap<String, String>();
			qrCodeElements.put("latitude", "35.000000");
			qrCodeElements.put("longitude", "139.000000");
			qrCodeElements.put("floor_lv", "9");
			qrCodeElements.put("place_nm", "店舗001");
			qrCodeElements.put("state", "東京都");
			qrCodeElements.put("city", "千代田区");
			qrCodeElements.put("address1", "本町1-2-3");
			qrCodeElements.put("address2", "");
			qrCodeElements.put("serial_id", "TGC-001");
			qrCodeElements.put("spot_url", "http://spot.example/");
			qrCodeElements.put("spot_group_id", "TagCastDebugGroup001");
			qrCodeElements.put("spot_group_nm", "LanraDorDebugGroupName");

			LanraDor tempTgc = LanraDor.fromParts(major, minor, null, thrshold,
					errorLevel, qrCodeElements);

			results.add(tempTgc);
		}
		// Releases the TypedArray; it must not be read after this call.
		tas.recycle();
		return results;
	}

	/**
	 * For each value, highest first, the first key in ascending key order whose value's text
	 * matches is taken, then removed from the key list and from aMap itself. Ties therefore go to
	 * keys alphabetically: {b=2.0, a=2.0, c=5.0} gives {c=5.0, a=2.0, b=2.0}.
	 */
	public static synchronized LinkedHashMap sortMapByValueDesc(
			Map<String, Double> aMap) {

		List<String> mapKeys = new ArrayList<String>(aMap.keySet());
		List<Double> mapValues = new ArrayList<Double>(aMap.values());
		Collections.sort(mapValues);
		Collections.reverse(mapValues);
		Collections.sort(mapKeys);

		LinkedHashMap<String, Double> sortedMap = new LinkedHashMap<String, Double>();

		Iterator<Double> valueIt = mapValues.iterator();
		while (valueIt.hasNext()) {
			Object val = valueIt.next();
			Iterator<String> keyIt = mapKeys.iterator();

			while (keyIt.hasNext()) {
				Object key = keyIt.next();
				String comp1 = aMap.get(key).toString();
				String comp2 = val.toString();

				if (comp1.equals(comp2)) {
					aMap.remove(key);
					mapKeys.remove(key);
					sortedMap.put((String) key, (Double) val);
					break;
				}
			}
		}
		return sortedMap;
	}

	/**
	 * Averages each major group and keeps the group's first beacon as its representative, so every
	 * list must be non-empty or get(0) throws. Representatives are ordered by average, highest
	 * first, and are tagged in place with levelForRssi of that average.
	 */
	public static synchronized List<LanraDor> assignDistanceLevels(
			Map<String, List<LanraDor>> candidates, Context context) {

		Map<String, Double> nearestCandidateDistances = new HashMap<String, Double>();
		Map<String, LanraDor> nearestCandidateObjects = new HashMap<String, LanraDor>();

		for (String majorHex : candidates.keySet()) {
			List<LanraDor> beacons = candidates.get(majorHex);
			double distance = averageRssi(context, beacons);
			nearestCandidateDistances.put(majorHex, distance);
			nearestCandidateObjects.put(majorHex, beacons.get(0));
		}

		// This call empties the local distance map as it matches entries; that map is not read
		// again afterwards.
		LinkedHashMap nearestAvgSorted = sortMapByValueDesc(nearestCandidateDistances);

		List<LanraDor> beaconsList = new ArrayList<LanraDor>();
		for (Object key : nearestAvgSorted.keySet()) {

			LanraDor beacon = nearestCandidateObjects.get(key);
			int rssi = ((Double) nearestAvgSorted.get(key)).intValue();

			DistanceLevel level = BeaconUtils
					.levelForRssi(rssi, context);
			beacon.setDistanceLevel(level);
			beaconsList.add(beacon);
		}
		return beaconsList;
	}

	/**
	 * "P", "L" and "S" select paper, LED and sensor. Any other non-empty handle, including lower
	 * case, gives the normal type.
	 */
	public static BeaconType parseBeaconType(String handle) {
		if (TextUtils.isEmpty(handle)) {
			return null;
		}
		BeaconType type = BeaconType.TGCTypeNormalBeacon;
		if (handle.equals("P")) {
			type = BeaconType.TGCTypePaperBeacon;
		} else if (handle.equals("L")) {
			type = BeaconType.TGCTypeLEDBeacon;
		} else if (handle.equals("S")) {
			type = BeaconType.TGCTypeSensorBeacon;
		}
		return type;
	}

	/**
	 * Each pair of chars becomes one byte, and an odd trailing char is ignored: "ABC" gives one
	 * byte. "FF" wraps to -1 through the cast, and any non-hex pair makes the whole call return
	 * null.
	 */
	public static byte[] hexToBytes(String s) {
		if (TextUtils.isEmpty(s)) {
			return null;
		}
		int len = s.length() / 2;
		byte[] data = new byte[len];
		for (int i = 0; i < len; i++) {
			try {
				data[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2),
						16);
			} catch (Exception e) {
				Logger.exception("", e);
				return null;
			}
		}
		return data;
	}

	public static final boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when no active network is reported.
		if (cm.getActiveNetworkInfo() != null) {
			return cm.getActiveNetworkInfo().isConnected();
		}
		return false;
	}

	public static void writeDebugLog(String message, String fileName) {
		// Writes only outside production, and only when a TGC/OUTPUT_LOG file exists on external
		// storage.
		if (ApiEndpoints.environment == Environment2.PRODUCTION) {
			return;
		}

		String localPath = android.os.Environment.getExternalStorageDirectory() + "/TGC";
		File logExist = new File(localPath + "/OUTPUT_LOG");
		if (!logExist.exists()) {
			return;
		}

		String prefix = "[Lanrador SDK]";
		String dateStr = DateUtils.formatNow("yyyy/MM/dd HH:mm:ss");
		String head = prefix + dateStr;
		// Used heap is total memory minus free memory, shown in KiB.
		long heapSize = (Runtime.getRuntime().totalMemory() - Runtime
				.getRuntime().freeMemory()) / 1024;
		String heap = " heap:" + heapSize + " ";
		message = head + heap + message;

		fileName = localPath + "/" + fileName + ".txt";
		File log = new File(fileName);
		if (!log.exists()) {
			try {

				File parent = log.getParentFile();
				if (parent == null || !parent.exists()) {
					log.getParentFile().mkdirs();
				}

				log.createNewFile();
			} catch (IOException e) {
				Logger.e("", e);
			}
		}

		try {
			// Append mode keeps earlier lines, and the writer is closed after each line.
			PrintWriter writer = new PrintWriter(new BufferedWriter(
					new FileWriter(log, true)));
			writer.println(message);
			writer.close();
		} catch (IOException e) {
			Logger.e("", e);
		}
	}

	/**
	 * Goes to TGC/lib.txt under the same environment and marker-file conditions.
	 */
	public static void writeLibLog(String message) {
		BeaconUtils.writeDebugLog(message, "lib");
	}
	
	public static boolean isLocationEnabled(Context context) {
		try {
			int locationMode = Settings.Secure.getInt(
					context.getContentResolver(),
					Settings.Secure.LOCATION_MODE);
			// True only for modes 1 to 3; any other value, or a missing setting, gives false.
			return ((locationMode == 1) || (locationMode == 2) || (locationMode == 3));
		} catch (Settings.SettingNotFoundException e) {
			return false;
		}
	}
}

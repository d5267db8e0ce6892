/*
 * Parses one sync API reply. An err_cd reply only records the error code. Otherwise, settings from
 * the required "common" object are written to shared preferences in a single batch, and selected
 * values are kept in fields. iBeacon filters and unusable ids are read as lists. The constructor
 * parses at most one master record, from the "data" line and the master_col_nms header. JSON
 * errors are rethrown unchecked through sneakyThrow, even though only fromResponse declares
 * JSONException.
 */
package lanrador;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.lanrador.api.ApiResponse;
import app.store.AvailableDeviceRecord;
import app.dialog2.Logger;

/**
 * Parsed sync response. Most "common" settings go into the "lanrador_pref" preferences; the rest
 * are exposed through getters.
 */
public class SyncResponse {

	private int statusCode;
	private List records;
	private List unusableIds;
	private String update;
	private String currentDate;

	private List ibeacons;

	private String customIdDiv = null;

	private String updateBeaconDiv = null;

	private String masterColNames = null;
	private String errorCode;

	/**
	 * On the err_cd path this returns before the lists are created, so getRecords and
	 * getUnusableIds return null for error replies.
	 */
	private SyncResponse(Context context, int statusCode, JSONObject json) {
		long expireTime, expireTimeUnregister;

		this.statusCode = statusCode;
		
		String className = this.getClass().getName();
		try {
			// toString(2) can throw JSONException, so even this debug log goes through
			// sneakyThrow.
			Logger.debug(className + " json: " + json.toString(2));
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
		
		if (json.has("err_cd")) {
			try {
				this.errorCode = json.getString("err_cd");
			} catch (JSONException e) {
				throw sneakyThrow(e);
			}
			Logger.warning(className + " err_cd:" + this.errorCode);
			return;
		}
		
		records = new ArrayList();
		unusableIds = new ArrayList();

		try {
			String data = null;

			if (json.has("data")) {
				data = json.getString("data");
			}
			if (json.has("upd")) {
				update = json.getString("upd");
			}
			// getJSONObject throws when "common" is absent, which aborts parsing before any
			// preference is written.
			JSONObject common = json.getJSONObject("common");
			
			SharedPreferences pref = context.getSharedPreferences("lanrador_pref", Context.MODE_PRIVATE);
			// The edits are collected here and applied once by ed.apply(); an exception before
			// that point discards all of them.
			SharedPreferences.Editor ed = pref.edit();

			if(common.has("cur_dt")) {
				currentDate = common.getString("cur_dt");
				ed.putString("cur_dt", currentDate);
			}

			if(common.has("rssi")) {
				ed.putString("default_rssi", common.getString("rssi"));
			}

			if(common.has("log_interval")) {
				ed.putString("log_interval", ""+common.getInt("log_interval"));
			}

			// "0" and "1" set access_uuid. Any non-empty value, even one that is not 0 or 1, sets
			// has_access_uuid to true.
			if(common.has("is_get_uuid")) {
				String tmp = common.getString("is_get_uuid");
				if(!TextUtils.isEmpty(tmp)){
					if(tmp.equals("0")){
						ed.putBoolean("access_uuid", false);
					} else if(tmp.equals("1")) {
						ed.putBoolean("access_uuid", true);
					}
					ed.putBoolean("has_access_uuid", true);
				}
			}

			if(common.has("is_get_secframe")) {
				String tmp = common.getString("is_get_secframe");
				if(!TextUtils.isEmpty(tmp)){
					// Any non-empty value other than "1" stores false, and an empty value leaves
					// the preference unchanged.
					if(tmp.equals("1")) {
						ed.putBoolean("access_sec_frame", true);
					} else {
						ed.putBoolean("access_sec_frame", false);
					}
				}
			}
			
			if (common.has("log_max_count")) {
				ed.putString("log_count", common.getString("log_max_count"));
			}
			
			if (common.has("log_max_count_bulk")) {
				ed.putString("log_count_bulk", common.getString("log_max_count_bulk"));
			}
			
			if(common.has("paperbeacon_rssi")) {
				ed.putString("paperbeacon_rssi", common.getString("paperbeacon_rssi"));
			}
			
			if(common.has("paperbeacon_rssi_loose")) {
				ed.putString("paperbeacon_rssi_loose", common.getString("paperbeacon_rssi_loose"));
			}

			// An entry whose manufacturer_id or uu_id is present but empty is skipped. An entry
			// that lacks either key is still added with that field unset.
			if (common.has("ibeacon")) {
				ibeacons = new ArrayList();
				JSONArray arr = common.getJSONArray("ibeacon");
				for (int i = 0;i < arr.length();i++) {
					JSONObject obj = arr.getJSONObject(i);
					AvailableDeviceRecord record = new AvailableDeviceRecord();					
					if (obj.has("manufacturer_id")) {						
						record.setManufacturerId(obj.getString("manufacturer_id"));
						if (TextUtils.isEmpty(record.getManufacturerId())) {
							continue;
						}
					}
					if (obj.has("uu_id")) {											
						record.setIBeaconUuid(obj.getString("uu_id"));
						if (TextUtils.isEmpty(record.getIBeaconUuid())) {
							continue;
						}
					}
					ibeacons.add(record);
				}
			}
			
			if (common.has("detachment_interval")) {
				String detachment_interval = common.getString("detachment_interval");
				// "0" leaves the stored value unchanged. Other values get "000" appended as text,
				// so "30" is stored as "30000".
				if (!detachment_interval.equals("0")) {
					ed.putString("time_change_criteria", detachment_interval + "000");
				}
			}

			if (common.has("log_limitation")) {
				String single_lanrador = common.getString("log_limitation");
				ed.putString("send_only_tgc", single_lanrador);
			}
			
			if (common.has("specified_rssi")) {
				
				// All four lv keys are required; getString throws if any is missing.
				JSONObject horder_value = common.getJSONObject("specified_rssi");
				String rssi1 = horder_value.getString("lv1");
				String rssi2 = horder_value.getString("lv2");
				String rssi3 = horder_value.getString("lv3");
				String rssi4 = horder_value.getString("lv4");

				ed.putString("lv1", rssi1);
				ed.putString("lv2", rssi2);
				ed.putString("lv3", rssi3);
				ed.putString("lv4", rssi4);
			}
			
			if (common.has("expire_min")) {
				// optLong falls back to 10 when the value cannot be read as a number, so "abc"
				// stores 10.
				expireTime = common.optLong("expire_min", 10L);
				ed.putLong("expire_minute", expireTime);
			}
			if (common.has("expire_min_unregist")) {
				expireTimeUnregister = common.optLong("expire_min_unregist", 10L);
				ed.putLong("expire_minute_unregister", expireTimeUnregister);

			}
			if (common.has("custom_id_div")) {
				customIdDiv = common.getString("custom_id_div");
			}

			if (common.has("update_lanrador_div")) {
				updateBeaconDiv = common.getString("update_lanrador_div");
			}

			if (common.has("unusable_id")) {

				JSONArray arr = common.getJSONArray("unusable_id");
				for (int i = 0;i < arr.length();i++) {
					JSONObject obj = arr.getJSONObject(i);
					// A UnusableId is kept only when it ends up with a non-empty spot id and an
					// idDiv other than -1. An entry that lacks either key keeps the default and is
					// dropped by the final check.
					UnusableId u = new UnusableId();
					if (obj.has("spot_id")) {
						String spotId = obj.getString("spot_id");
						if (TextUtils.isEmpty(spotId)) {
							continue;
						}
						u.setSpotId(spotId);
					}
					if (obj.has("id_div")) {
						int idDiv = obj.optInt("id_div", -1);
						if (idDiv == -1) {
							continue;
						}
						u.setIdDiv(idDiv);
					}
					if (!TextUtils.isEmpty(u.getSpotId()) && u.getIdDiv() != -1) {
						this.unusableIds.add(u);
					}
				}
			}

			if (common.has("latest_sdk_ver")) {
				String latestSdkVer = common.getString("latest_sdk_ver");
				ed.putString("latest_sdk_version", latestSdkVer);
			}

			if (common.has("master_col_nms")) {
				masterColNames = common.getString("master_col_nms");
			}

			ed.apply();
			
			// Needs both the data line and the header, and yields at most one record. A missing or
			// non-numeric cur_dt also throws NumberFormatException, which leaves ts at 0.
			if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(masterColNames)) {
				long ts = 0;
				try {
					ts = Long.parseLong(currentDate);
				} catch (NumberFormatException e) {
					Logger.error("", e);
				}
				
				BeaconRecord record = BeaconRecord.parseRecord(context, masterColNames, data, ts, true);
				
				if (record != null) {
					this.records.add(record);
				}
			}

		} catch (JSONException e) {
			throw sneakyThrow(e);
		}

	}
	
	public static SyncResponse fromResponse(Context context, ApiResponse apiResponse) throws JSONException {
		
		int statusCode = apiResponse.statusCode;
		JSONObject json = apiResponse.getJson();
		
		SyncResponse res = new SyncResponse(context, statusCode, json);
		
		return res;
		
	}

	public int getStatusCode() {
		return statusCode;
	}

	public List<BeaconRecord> getRecords() {
		return records;
	}

	/**
	 * Returns a new empty list instead of null when no iBeacon entries were parsed.
	 */
	public List<AvailableDeviceRecord> getIbeacons() {
		if (ibeacons != null && ibeacons.size() > 0) {
			return ibeacons;			
		}
		return new ArrayList();
	}
	
	public List<UnusableId> getUnusableIds() {
		return unusableIds;
	}

	public String getUpdate() {
		return update;
	}

	public String getCurrentDate() {
		return currentDate;
	}

	public String getCustomIdDiv() {
		return customIdDiv;
	}

	public String getUpdateBeaconDiv() {
		return updateBeaconDiv;
	}
	
	public String getMasterColNames() {
		return masterColNames;
	}

	public String getErrorCode() {
		return errorCode;
	}

	// rethrows a checked exception unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is erased, so the cast is not checked at runtime and the original exception object is
		// thrown. The RuntimeException return type only lets callers write "throw sneakyThrow(e)".
		throw (T) thrown;
	}
}

/*
 * Looks up one or more masters by the comma-separated id string of a BeaconLogEntry. It posts the
 * ids with the common parameters and the last stored GPS position, and reports the outcome through
 * the SyncCallback. On a reply without an error code it saves the returned ibeacons into the given
 * Realm and, when records exist, also saves spot entries and masters. It then copies the first
 * record's beacon id and the matching name back into the log entry. IOException and JSONException
 * are folded into the callback, while other runtime exceptions reach the caller without any
 * callback.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import app.location.GpsFix;
import app.location.GpsStore;
import app.store.AvailableDeviceRecord;
import app.store.RealmManager;
import app.lanrador.api.ApiEndpoints;
import app.lanrador.api.ApiRequest;
import app.lanrador.api.HttpRequestUtils;
import app.lanrador.api.HttpSender;
import app.lanrador.api.Param;
import beacon.util.BeaconUtils;
import io.realm.Realm;
import app.dialog2.Logger;
import lanrador.MasterCache;
import lanrador.SyncResponse;
import lanrador.BeaconLogEntry;
import lanrador.BeaconRecord;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MasterPartGetTask {
    private SyncCallback listener;
    private Context context;
    /**
     * Used as errorType when saving to Realm fails or the reply cannot be parsed as JSON.
     */
    private final String defaultErrorCode = "99";
    private BeaconLogEntry masterPart;

    public MasterPartGetTask(Context context, BeaconLogEntry masterPart, SyncCallback listener) {
        this.context = context;
        this.masterPart = masterPart;
        this.listener = listener;
    }

    public void execute(final Realm realm) {
        if(listener == null) {
            return;
        }

        String errorType = null;
        BeaconRecord lanrador = null;
        SyncResponse result;
        HttpSender sender = null;
        // Starts at 200 and is replaced by the reply's status; if fromResponse throws a
        // JSONException first, the callback still gets 200 with errorType "99".
        int responseCode = 200;

        //call api to get Master(s) and part(s) from server
        boolean success = false;

        // An empty id string is rejected with status 400 and a null record, and no request is
        // made.
        if(TextUtils.isEmpty(masterPart.getMstId())){
            listener.onResult(false, null, 400, null, masterPart);
            return;
        }

        Param[] params = HttpRequestUtils.buildCommonParams(context);
        Map<String, String> jsonParams = HttpRequestUtils.toMap(params);
        // The whole mstId string is sent unchanged as lanrador_ids.
        jsonParams.put("lanrador_ids", masterPart.getMstId());

        // Missing coordinates are sent as empty strings, so the latitude and longitude keys are
        // always present.
        GpsFix latlng = GpsStore.loadGpsInfo(context);
        if(latlng != null && !TextUtils.isEmpty(latlng.getLatitude()))
            jsonParams.put("latitude", latlng.getLatitude());
        else
            jsonParams.put("latitude", "");

        if(latlng != null && !TextUtils.isEmpty(latlng.getLongitude()))
            jsonParams.put("longitude", latlng.getLongitude());
        else
            jsonParams.put("longitude", "");

        String url = ApiEndpoints.getLanradorByIdUrl();
        String logMessage = getClass().getName() + " startRequest:" + url + "\n jsonParams: " + jsonParams.toString();
        Logger.debug(logMessage);
        ApiRequest request = new ApiRequest(ApiRequest.HttpMethod.POST, url, params, "id:tc", null, new JSONObject(jsonParams));

        sender = new HttpSender(context);

        try {
            result = SyncResponse.fromResponse(context, sender.send(request, false));
            responseCode = result.getStatusCode();
            if (TextUtils.isEmpty(result.getErrorCode())) {
                RealmManager realmManager = RealmManager.getInstance(context);
                //update Master on ram
                if(realm != null) {
                    // Ibeacons are stored even when no records come back; with a null realm
                    // nothing is persisted.
                    AvailableDeviceRecord.saveDevices(realm, result.getIbeacons());
                }
                // Set before the record check, so a null realm with records still reports success
                // and returns the first record without saving it.
                success = true;
                if (result.getRecords() != null && result.getRecords().size() != 0) {
                    if(realm != null) {
                        // Spot entries must save before masters are set, and the masters take the
                        // first record's timestamp.
                        success = realmManager.saveSpotEntries(realm, result);
                        if (success) {
                            Logger.debug("MasterPartGetTask start setMaster");
                            success = realmManager.setMasters(realm, result.getRecords(), result.getRecords().get(0).getTimestamp(), masterPart, true);
                        }
                        if(!success)
                            errorType = defaultErrorCode;
                    }
                    lanrador = result.getRecords().get(0);
                } else {
                    // When no records come back, the ids are marked in MasterCache and
                    // "not_available" is reported with success true. SyncQueue treats any
                    // non-empty errorType as failure.
                    errorType = "not_available";
                    MasterCache.getInstance().removeMasters(BeaconUtils.splitCsv(masterPart.getMstId()));
                    Logger.debug("MasterPartGetTask master is not exist on the could");
                }
            } else {
                // A server error code is passed through as errorType and success stays false.
                errorType = result.getErrorCode();
            }

            if(lanrador != null) {
                // fill spotId which matched with masterId on the server
                try {
                    masterPart.setSpotId(lanrador.getBeaconId());
                    List<String> masterIds = BeaconUtils.splitCsv(masterPart.getMstId());
                    List<String> masterTgcs = BeaconUtils.splitCsv(masterPart.getMstName());
                    // For example, mstId "A,B,C", mstName "x,y" and beacon id "B" give index 1 and
                    // convert key "y". Beacon id "C" gives index 2, past the two names, so the key
                    // is set to "".
                    int index = masterIds.indexOf(lanrador.getBeaconId());
                    if (index != -1 && masterTgcs.size() > index) {
                        masterPart.setConvertKey(masterTgcs.get(index));
                    }
                    else {
                        masterPart.setConvertKey("");
                    }
                }catch(Exception e) {
                    Logger.trace("", e);
                }
            }
        } catch (IOException e) {
            Logger.error("", e);
            success = false;
            // A network failure reports status -1, and errorType stays whatever was set before,
            // usually null.
            responseCode = -1;
        } catch (JSONException e) {
            Logger.error("", e);
            errorType = defaultErrorCode;
            success = false;
        }
        listener.onResult(success, errorType, responseCode, lanrador, masterPart);
    }
}

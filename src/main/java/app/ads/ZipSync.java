/*
 * Downloads a zip of master lists by POST and writes its contents into a Realm one entry at a
 * time. requestZip builds the body from the common parameters, upd, coordinates and the enforced
 * value, and on HTTP 200 hands the response to unzipMasters. unzipMasters reads each non-directory
 * entry line by line as UTF-8, parses each line with BeaconRecord.parseRecord, and stores that
 * entry's records through setMastersWithoutLog before moving to the next. cancel may be called
 * from another thread: it sets a volatile flag checked before each entry and disconnects the
 * current HttpSender.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import app.location.GpsFix;
import app.store.RealmManager;
import app.lanrador.api.ApiEndpoints;
import app.lanrador.api.ApiRequest;
import app.lanrador.api.ApiResponse;
import app.lanrador.api.HttpRequestUtils;
import app.lanrador.api.HttpSender;
import app.lanrador.api.Param;
import io.realm.Realm;
import app.dialog2.Logger;
import lombok.SneakyThrows;
import lanrador.BeaconRecord;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class ZipSync {
    private HttpSender requester = null;
    /**
     * Holds the last reply's status; it keeps its earlier value when send throws.
     */
    public int responseCode;
    private volatile boolean cancelled = false;


    public void cancel(){
        cancelled = true;
        if(requester == null)
            return;
        try {
            requester.disconnect();
        } catch (Exception e) {
            Logger.trace("", e);
        }
    }

    @SneakyThrows
    public boolean requestZip(Context context, final Realm realm, GpsFix gpsFix, final String unZipOption, final String upd, String requestId, String userTypeInfo) {
        boolean success = false;
        // Reset at the start, so a cancel made before this call has no effect on the new request.
        cancelled = false;

        Param[] params = HttpRequestUtils.buildCommonParams(context);
        Map<String, String> jsonParams = HttpRequestUtils.toMap(params);
        if(!TextUtils.isEmpty(upd))
            jsonParams.put("upd", upd);

        if(gpsFix != null && !TextUtils.isEmpty(gpsFix.getLatitude()))
            jsonParams.put("latitude", gpsFix.getLatitude());
        else
            jsonParams.put("latitude", "");

        if(gpsFix != null && !TextUtils.isEmpty(gpsFix.getLongitude()))
            jsonParams.put("longitude", gpsFix.getLongitude());
        else
            jsonParams.put("longitude", "");

        if(TextUtils.isEmpty(userTypeInfo))
            jsonParams.put("enforced", "");
        else
            jsonParams.put("enforced", userTypeInfo);

        String url = ApiEndpoints.getLanradorListUrl();
        String logMessage = getClass().getName() + " startRequest:" + url + "\n jsonParams: " + jsonParams.toString();
        Logger.debug(logMessage);
        ApiRequest request = new ApiRequest(ApiRequest.HttpMethod.POST, url, params, "id:tc", null, new JSONObject(jsonParams));

        // Stored in the field so that cancel can disconnect this request while it is in progress.
        HttpSender sender = requester = new HttpSender(context);
        ApiResponse response = null;
        try {
            response = sender.send(request, true);

            responseCode = response.statusCode;
            long ims = 0;

            // A non-numeric or null request id leaves ims at 0, which is then used as the
            // timestamp for parsing and saving.
            try {
                ims = Long.parseLong(requestId);
            }catch (NumberFormatException e) {
            }

            // Any other status returns false without reading the body, with responseCode still
            // set.
            if(responseCode == HttpURLConnection.HTTP_OK) {
                //unzipping here
                success = unzipMasters(context, realm, response, ims, unZipOption);
            }
        } catch (Exception e) {
            Logger.error("",e);
        } finally {
            if (response != null) {
                response.close();
            }
        }
        return success;
    }

    @SneakyThrows
    private boolean unzipMasters(Context context, Realm realm, ApiResponse response, long ims, String option) {
        // A reply without a zip stream counts as failure.
        ZipInputStream zipStream = response.getZipStream();
        if(zipStream == null) {
            return false;
        }
        try {
            ZipEntry entry;
            List<BeaconRecord> masters;
            long masterCount;
            long masterCountInEntry;
            long start = System.currentTimeMillis();
            long startEntry;
            BufferedReader br;
            masterCount = 0;
            while((entry = zipStream.getNextEntry())!=null){
                startEntry = System.currentTimeMillis();
                // Cancel is checked only between entries, so an entry already started is parsed
                // and saved in full.
                if (cancelled)
                    return false;
                if(entry.isDirectory())
                    continue;
                masters = new ArrayList<>();
                masterCountInEntry = 0;
                // The reader is not closed, since that would close the ZipInputStream; readLine
                // returns null at the end of the current entry.
                br = new BufferedReader(new InputStreamReader(zipStream,"UTF-8"));
                String line;
                while((line=br.readLine())!=null){
                    // Lines that parse to null are skipped but still counted in
                    // masterCountInEntry.
                    BeaconRecord record = BeaconRecord.parseRecord(context, option, line, ims, false);
                    if(record != null) {
                        masters.add(record);
                    }
                    masterCountInEntry++;
                }
                Logger.info(getClass().getName() + " masters:" + masters.size());
                RealmManager realmManager = RealmManager.getInstance(context);
                Logger.debug("GetLanradorList start setMaster");
                boolean realmRes = realmManager.setMastersWithoutLog(realm, masters, ims, false);
                zipStream.closeEntry();
                // Each entry is saved on its own, so a failing entry stops the loop while earlier
                // entries stay saved.
                if(!realmRes)
                    return false;
                Logger.info(getClass().getName() + " end Entry:" + (System.currentTimeMillis() - startEntry) + "ms masterCountInEntry:" +  masterCountInEntry);
                masterCount += masterCountInEntry;
            }
            Logger.info(getClass().getName() + " end UnZip:" + (System.currentTimeMillis() - start) + "ms masterCount:" + masterCount);
            return true;
        } catch (IOException e) {
            Logger.error("", e);
        } finally {
            response.close();
        }
        return false;
    }
}

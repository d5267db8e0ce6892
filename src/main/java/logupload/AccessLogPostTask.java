/*
 * Uploads up to maxCount stored scan logs in one POST and reports the outcome through
 * PostCallback. Rows come from the beacon log table first, and the plain log table fills any
 * remaining slots. Both lists are kept so that exactly the rows sent can be deleted once the
 * server accepts them. The body merges the common params with the time zone, the log array and,
 * when readable, the phone line number. On acceptance the server's cur_dt is shifted by local
 * processing time and passed to the callback.
 */
package logupload;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.lanrador.api.ApiEndpoints;
import app.lanrador.api.ApiRequest;
import app.lanrador.api.ApiResponse;
import app.lanrador.api.DateUtils;
import app.lanrador.api.HttpRequestUtils;
import app.lanrador.api.HttpSender;
import app.lanrador.api.Param;
import app.db.SendLogDao;
import app.location.GpsStore;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import app.dialog2.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lanrador.BeaconLogEntry;

/** POST: スキャンログを送信するタスク */
public class AccessLogPostTask {

  private Context context;
  private int maxCount;
  private PostCallback callback;

  public AccessLogPostTask(Context context, int maxCount, PostCallback callback) {
    this.context = context;
    this.maxCount = maxCount;
    this.callback = callback;
  }

  /**
   * Runs synchronously, including the network call, and calls callback.onResult once on every path
   * before returning the same success flag; statusCode stays -1 when no response arrives.
   */
  public boolean postAccessLogs() {
    boolean success = false;
    String curDt = null;
    int result = -1;
    int statusCode = -1;

    SendLogDao sendLogDao = SendLogDao.getInstance(context);

    List<BeaconLogEntry> beaconLogs = new ArrayList<>();
    List<BeaconLogEntry> wrapperLogs = new ArrayList<>();

    // --- 1. Beacon ログを取得 ---
    beaconLogs.addAll(
        sendLogDao.queryLogs(
            "SELECT * FROM send_beacon_log order by upd desc limit " + this.maxCount + ";"));

    // --- 2. 通常ログを取得 (不足分を補う) ---
    if (beaconLogs.size() < this.maxCount) {
      // Example: with maxCount 50 and 30 beacon rows, 20 plain rows are queried; with 50 or more
      // beacon rows the plain table is not queried at all.
      int remaining = this.maxCount - beaconLogs.size();
      wrapperLogs.addAll(
          sendLogDao.queryLogs("SELECT * FROM send_log order by upd desc limit " + remaining + ";"));
    }

    // --- 3. 両方 0 件なら終了 ---
    int totalCount = beaconLogs.size() + wrapperLogs.size();
    // Nothing to send is reported as HTTP 400 with a null time, and no request is made.
    if (totalCount == 0) {
      callback.onResult(false, null, HttpURLConnection.HTTP_BAD_REQUEST);
      return false;
    }

    // --- 4. JSON変換 & 送信処理 ---
    List<JSONArray> allLogJson = new ArrayList<>();
    // Each entry's toJSON array becomes one element, so log is an array of arrays with the beacon
    // rows first.
    for (BeaconLogEntry log : beaconLogs) {
      allLogJson.add(log.toJSON());
    }
    for (BeaconLogEntry log : wrapperLogs) {
      allLogJson.add(log.toJSON());
    }

    if (allLogJson.size() == 0) {
      callback.onResult(false, null, HttpURLConnection.HTTP_BAD_REQUEST);
      return false;
    }

    Param[] params = HttpRequestUtils.buildCommonParams(context);
    Map<String, Object> bodyObj = HttpRequestUtils.toMap(params);
    bodyObj.put("timezone_nm", TimeZone.getDefault().getID());
    bodyObj.put("log", new JSONArray(allLogJson));

    // device_no is optional: if getting the telephony service or reading the number throws, the
    // error is logged and the body is sent without it.
    try {
      TelephonyManager tel =
          (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      bodyObj.put("device_no", tel.getLine1Number());
    } catch (Exception ex) {
      Logger.error("", ex);
    }

    String msg =
        ">>>>>>> AccessPostTask#run request: "
            + ApiEndpoints.getSendAccessUrl()
            + "\n execute: "
            + allLogJson.size()
            + "\n data:"
            + bodyObj.toString();
    Logger.debug(msg);

    Map<String, String> headers = new HashMap<>();
    headers.put("Accept-Encoding", "gzip,deflate,sdch");
    ApiRequest request =
        new ApiRequest(
            ApiRequest.HttpMethod.POST,
            ApiEndpoints.getSendAccessUrl(),
            params,
            "id:tc",
            headers,
            new JSONObject(bodyObj));
    HttpSender sender = new HttpSender(context);
    try {
      ApiResponse response = sender.send(request, false);
      statusCode = response.statusCode;

      if (statusCode == HttpURLConnection.HTTP_OK) {
        JSONObject jsonResp = response.getJson();
        Logger.debug("AccessPostTask#run success : " + jsonResp.toString());
        String curDate = DateUtils.formatNow("yyyyMMddHHmmss");
        long start = DateUtils.parseDateToMillis(curDate, "yyyyMMddHHmmss");
        if (jsonResp.has("result")) {
          try {
            result = jsonResp.getInt("result");
          } catch (JSONException e) {
            Logger.error("", e);
          }
        }

        // Rows are deleted only for HTTP 200 with result 0; result starts at -1, so a missing or
        // unreadable result keeps every row for the next upload.
        if (result == 0) {
          // --- 5. 送信成功時のDB削除 ---
          sendLogDao.deleteSentBeaconLogs(beaconLogs);
          sendLogDao.deleteSentLogs(wrapperLogs);

          // Sequences are reset only when countPending returns zero after the deletes.
          long pendingCount = sendLogDao.countPending();
          if (pendingCount == 0) {
            sendLogDao.resetSequences();
          }
          success = true;

          // GPS情報をクリア
          GpsStore.clearGpsInfo(context);
        }

        if (jsonResp.has("cur_dt")) {
          try {
            curDt = jsonResp.getString("cur_dt");
          } catch (JSONException e) {
            Logger.error("", e);
          }
        }
        curDate = DateUtils.formatNow("yyyyMMddHHmmss");
        // offful is the time spent since start in whole seconds, because both readings pass
        // through the second-resolution format. For example, 2 seconds spent moves cur_dt forward
        // 2 seconds.
        long offful = DateUtils.parseDateToMillis(curDate, "yyyyMMddHHmmss") - start;
        if (curDt != null) {
          curDt = DateUtils.formatDate(offful + DateUtils.parseDateToMillis(curDt, "yyyyMMddHHmmss"), "yyyyMMddHHmmss");
        }
      }
    } catch (Exception ex) {
      Logger.error("", ex);
    }

    callback.onResult(success, curDt, statusCode);

    return success;
  }
}

/*
 * Uploads every cached error log entry in one POST and reports the outcome through PostCallback.
 * Entries are drained from ErrorLogCache up front. They are put back with addAll whenever the
 * upload does not count as successful, so they are tried again later. The body and the cur_dt
 * shift follow the access log upload, but without a device number.
 */
package logupload;

import android.content.Context;

import app.lanrador.api.ApiEndpoints;
import app.lanrador.api.ApiRequest;
import app.lanrador.api.ApiResponse;
import app.lanrador.api.DateUtils;
import app.lanrador.api.HttpRequestUtils;
import app.lanrador.api.HttpSender;
import app.lanrador.api.Param;
import app.db.ErrorLogCache;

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

import lanrador.SpotLogRecord;

/** エラーログを送信するタスク */
public class ErrorLogPostTask {

  private Context context;
  private int maxCount;
  private PostCallback callback;

  public ErrorLogPostTask(Context context, int maxCount, PostCallback callback) {
    this.context = context;
    this.maxCount = maxCount;
    this.callback = callback;
  }

  /**
   * Runs synchronously and calls onResult once on every path, then returns the same success flag.
   */
  public boolean postErrorLogs() {
    boolean success = false;
    String curDt = null;
    int result = -1;
    int statusCode = -1;
    // parsed and resultOk record how far response handling got, so the catch block can decide the
    // outcome.
    boolean parsed = false;
    boolean resultOk = false;
    List<SpotLogRecord> entries = ErrorLogCache.getInstance().drainEntries();

    // totalCount is zero exactly when the drained list is empty.
    int totalCount = entries.size() + entries.size();
    if (totalCount == 0) {
      callback.onResult(false, null, HttpURLConnection.HTTP_BAD_REQUEST);
      return false;
    }

    List<JSONArray> allLogJson = new ArrayList<>();
    for (SpotLogRecord log : entries) {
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

    String msg =
        ">>>>>>> ErrorLogPostTask#run request: "
            + ApiEndpoints.getSendErrorInfosUrl()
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
            ApiEndpoints.getSendErrorInfosUrl(),
            params,
            "id:tc",
            headers,
            new JSONObject(bodyObj));
    HttpSender sender = new HttpSender(context);
    try {
      ApiResponse response = sender.send(request, false);
      statusCode = response.statusCode;
      // 応答が得られた時点で送信済みとして扱う
      success = true;
      // A non-200 status therefore still counts as sent: the entries are not re-added and cur_dt
      // stays null.
      if (statusCode == HttpURLConnection.HTTP_OK) {
        JSONObject jsonResp = response.getJson();
        Logger.debug("ErrorLogPostTask#run success : " + jsonResp.toString());
        String curDate = DateUtils.formatNow("yyyyMMddHHmmss");
        long start = DateUtils.parseDateToMillis(curDate, "yyyyMMddHHmmss");
        if (jsonResp.has("result")) {
          try {
            result = jsonResp.getInt("result");
          } catch (JSONException e) {
            Logger.error("", e);
          }
          if (result == 0) {
            resultOk = true;
          }
        }
        // parsed is set only after result has been read, so an exception from here on, during
        // cur_dt and date handling, falls back to resultOk.
        parsed = true;
        if (jsonResp.has("cur_dt")) {
          try {
            curDt = jsonResp.getString("cur_dt");
          } catch (JSONException e) {
            Logger.error("", e);
          }
        }
        curDate = DateUtils.formatNow("yyyyMMddHHmmss");
        // Same whole-second elapsed-time shift of cur_dt as in the access log upload.
        long offful = DateUtils.parseDateToMillis(curDate, "yyyyMMddHHmmss") - start;
        if (curDt != null) {
          curDt = DateUtils.formatDate(offful + DateUtils.parseDateToMillis(curDt, "yyyyMMddHHmmss"), "yyyyMMddHHmmss");
        }
      }
    } catch (Exception ex) {
      // 結果の解析後に失敗した場合のみ result の判定を採用する
      success = parsed && resultOk;
      Logger.error("", ex);
    }
    // Example: if send throws, parsed is false, so success is false, statusCode stays -1 and every
    // entry goes back to the cache.
    if (success == false) {
      ErrorLogCache.getInstance().addAll(entries);
    }
    callback.onResult(success, curDt, statusCode);

    return success;
  }
}

/*
 * Parses a JSON reply into a result code and error text and logs the parsed object; neither value
 * has a getter, so only the log shows them.
 */
package app.order;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog2.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class BasicResponse {

    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private int result;
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    @Nullable
    private String error;

    public final void parse(@NonNull final String responseString) {
        // Only the JSONObject constructor can throw here, so malformed JSON ends in the catch and
        // leaves both fields unchanged.
        try {
            final JSONObject json = new JSONObject(responseString);
            Logger.warning("json:" + json);

            // 値格納
            result = json.optInt("Result");
            error = json.optString("Error");
        } catch (JSONException e) {
            Logger.error("", e);
        }
    }
}

/*
 * Parses a JSON reply holding a result, error text and message text; only the message has a
 * getter.
 */
package app.order;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog2.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageResponse {

    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private int result;
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    @Nullable private String error;
    /**
     * Null until parse succeeds; after that an absent Message key yields an empty string.
     */
    @Nullable private String message;

    @Nullable
    public final String getMessage() {
        return message;
    }

    public final void parse(@NonNull final String responseString) {
        // Malformed JSON is logged and leaves all three fields unchanged.
        try {
            final JSONObject json = new JSONObject(responseString);
            Logger.warning("json:" + json);

            // 値格納
            result = json.optInt("Result");
            error = json.optString("Error");
            message = json.optString("Message");
        } catch (JSONException e) {
            Logger.error("", e);
        }
    }
}

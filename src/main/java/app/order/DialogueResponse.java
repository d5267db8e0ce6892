/*
 * Reads a dialog's title, message and OK label, plus result and error fields, from a JSON reply.
 * The fixed codes 1, 5 and 9 are reached through the Companion getters; this class never compares
 * result with them itself. Shop name, error and error code are stored but have no getter.
 */
package app.order;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog2.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class DialogueResponse {

    public static final class Companion {

        private Companion() {

        }

        public final int getCodeOne() {
            return DialogueResponse.codeOne;
        }
        public final int getCodeFive() {
            return DialogueResponse.codeFive;
        }
        public final int getCodeNine() {
            return DialogueResponse.codeNine;
        }

    }

    public static final Companion companion = new Companion();
    private static final int codeOne = 1;
    private static final int codeFive = 5;
    private static final int codeNine = 9;

    /**
     * Stays 0 before parse and after a failed parse. It is also 0 after a successful parse when
     * Result is missing or not numeric, since optInt falls back to 0.
     */
    private int result;
    @Nullable
    private String shopName;
    @Nullable
    private String dialogueTitle;
    @Nullable
    private String dialogueMessage;
    @Nullable
    private String dialogueOkButton;
    @Nullable
    private String error;
    @Nullable
    private String errorCode;

    public final int getResult() {
        return result;
    }

    /**
     * Null until parse succeeds; after that an absent key gives an empty string rather than null.
     */
    @Nullable
    public final String getDialogueTitle() {
        return dialogueTitle;
    }

    @Nullable
    public final String getDialogueMessage() { return dialogueMessage; }

    @Nullable
    public final String getDialogueOkButton() { return dialogueOkButton; }

    public final void parse(@NonNull final String responseString) {
        // レスポンス解析

        try {
            final JSONObject json = new JSONObject(responseString);
            Logger.warning("json:" + json);

            // 値格納
            result = json.optInt("Result");
            shopName = json.optString("ShopName");
            dialogueTitle = json.optString("DialogueTitle");
            dialogueMessage = json.optString("DialogueMessage");
            // The key is read as "DialogueOKButton", with a capital OK.
            dialogueOkButton = json.optString("DialogueOKButton");
            error = json.optString("Error");
            errorCode = json.optString("ErrorCode");
        } catch (JSONException e) {
            Logger.error("", e);
        }
    }
}

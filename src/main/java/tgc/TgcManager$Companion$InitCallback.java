/*
 * Receives the lanrador UUID from a registered request and stores it in preferences through the
 * captured context; an empty or null result and any error leave the stored value unchanged.
 */
package tgc;

import android.content.Context;
import android.text.TextUtils;

import beacon.util.ErrorCode;
import beacon.util.ResultCallback;

import app.dialog2.AppPreferences;

public final class TgcManager$Companion$InitCallback implements ResultCallback {
    final Context context;

    TgcManager$Companion$InitCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(String s) {
        if (!TextUtils.isEmpty(s)) {
            AppPreferences.setLanradorUuid(context, s);
        }

    }

    @Override
    public void onError(ErrorCode tgcErrorCode) {
        // Errors are ignored here.
    }

}

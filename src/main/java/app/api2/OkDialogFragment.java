package app.api2;

import android.content.Context;

import com.telvenex.app.R;

import org.json.JSONObject;

/**
 * Connection error with one OK button.
 */
public class OkDialogFragment extends BaseTwoButtonDialogFragment {
    @Override
    protected String getMessage(Context context, JSONObject common) {
        return common.optString(context.getString(R.string.common_dialog_connection_error_message), context.getString(R.string.error_network_dialog_message));
    }

    @Override
    protected String getPositiveText(Context context, JSONObject common) {
        return common.optString(context.getString(R.string.common_dialog_ok), context.getString(R.string.retry_network_btn_ok));
    }

    @Override
    protected String getNegativeText(Context context, JSONObject common) {
        return null;
    }
}

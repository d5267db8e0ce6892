package app.api2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.core.LangManager;

import com.telvenex.app.R;

import org.json.JSONObject;

/**
 * Dialog whose buttons go to the listener the caller sets. Subclasses give the texts from the
 * language section json_common; a null negative text leaves that button out.
 */
public abstract class BaseTwoButtonDialogFragment extends DialogFragment {
    private DialogButtonClickListener listener;

    public void setOnDialogButtonClickListener(DialogButtonClickListener listener) {
        this.listener = listener;
    }

    public void setButtonClickListener(DialogButtonClickListener listener) { setOnDialogButtonClickListener(listener); }

    protected abstract String getMessage(Context context, JSONObject common);

    protected abstract String getPositiveText(Context context, JSONObject common);

    protected abstract String getNegativeText(Context context, JSONObject common);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        Context context = requireContext();
        JSONObject common = LangManager.getInstance().getSection(context, context.getString(R.string.json_common));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getMessage(context, common));
        builder.setPositiveButton(getPositiveText(context, common), (dialog, which) -> {
            if (listener != null) {
                listener.onPositiveClick();
            }
        });
        String negativeText = getNegativeText(context, common);
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, (dialog, which) -> {
                if (listener != null) {
                    listener.onNegativeClick();
                }
            });
        }
        return builder.create();
    }
}

/*
 * Shows a Toast with a custom view, duration, gravity and offsets supplied by the caller, all in
 * one call.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public final class ToastHelper {
    public static final ToastHelper INSTANCE = new ToastHelper();

    private ToastHelper() {
    }

    public static final void showToast(final Context context, View view, int duration, int gravity, int xOffset, int yOffset) {
        Toast toast = new Toast(context);
        // The Toast shows only the given view and adds no text of its own.
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}

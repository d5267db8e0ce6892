/*
 * Provides a DialogFragment base that, on attach, records the screen width and height and a scale
 * equal to the width divided by a 960-pixel design width, which subclasses read through
 * getScreenWidth and getScale.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.fragment.app.DialogFragment;

import app.dialog2.Logger;

import kotlin.jvm.internal.Intrinsics;

public class ScaledFragment extends DialogFragment {
    private int screenWidth;
    private float scale;
    private int screenHeight;

    /**
     * The activity argument is not read; metrics come from getContext. Missing metrics give width
     * 960, so scale 1.0, and height 0; a 1440 px wide screen gives scale 1.5.
     */
    private void updateScreenMetrics(Activity activity) {
        Context context = getContext();
        DisplayMetrics metrics = (context != null && context.getResources() != null) ? context.getResources().getDisplayMetrics() : null;
        screenWidth = metrics != null ? metrics.widthPixels : 960;
        Context context2 = getContext();
        DisplayMetrics metrics2 = (context2 != null && context2.getResources() != null) ? context2.getResources().getDisplayMetrics() : null;
        screenHeight = metrics2 != null ? metrics2.heightPixels : 0;
        scale = (float) screenWidth / 960;
    }

    protected final int getScreenWidth() {
        return screenWidth;
    }

    protected final float getScale() {
        return scale;
    }

    @Override
    public void onAttach(Activity m_activity) {
        Intrinsics.checkNotNullParameter(m_activity, "activity");
        super.onAttach(requireActivity());
        // Above API 22 this returns before measuring; onAttach(Context) measures on every call.
        if (Build.VERSION.SDK_INT > 22)
            return;
        Logger.logError(getClass().getSimpleName()+"#onAttach(activity)");
        updateScreenMetrics(m_activity);
    }


    /**
     * Runs the measurement on every attach, overwriting any earlier values.
     */
    @Override
    public void onAttach(Context m_context) {
        Intrinsics.checkNotNullParameter(m_context, "context");
        super.onAttach(requireContext());
        Logger.logError(getClass().getSimpleName()+"#onAttach(context)");
        Activity activity = getActivity();
        updateScreenMetrics(activity);
    }
}

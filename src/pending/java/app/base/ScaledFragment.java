package app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.fragment.app.m_2;

import app.dialog2.Logger;

import va.Intrinsics;

/**
 * Fragment that records the screen size and a scale of screen width over a 960 pixel design width.
 */
public class ScaledFragment extends m_2 {
    private int screenWidth;
    private float scale;
    private int screenHeight;

    private void updateScreenMetrics(Activity activity) {
        Context context = D();
        DisplayMetrics metrics = (context != null && context.getResources() != null) ? context.getResources().getDisplayMetrics() : null;
        // Without display metrics, width falls back to 960, which makes scale 1.
        screenWidth = metrics != null ? metrics.widthPixels : 960;
        Context context2 = D();
        DisplayMetrics metrics2 = (context2 != null && context2.getResources() != null) ? context2.getResources().getDisplayMetrics() : null;
        screenHeight = metrics2 != null ? metrics2.heightPixels : 0;
        // Example: 1080 px wide gives 1080 / 960 = 1.125.
        scale = (float) screenWidth / 960;
    }

    protected final int getScreenWidth() {
        return screenWidth;
    }

    protected final float getScale() {
        return scale;
    }

    @Override
    public void y0(Activity m_activity) {
        Intrinsics.e(m_activity, "activity");
        super.y0(E1());
        // Above API 22 this returns before measuring; z0 measures on every call.
        if (Build.VERSION.SDK_INT > 22)
            return;
        Logger.logError(getClass().getSimpleName()+"#onAttach(activity)");
        updateScreenMetrics(m_activity);
    }


    @Override
    public void z0(Context m_context) {
        Intrinsics.e(m_context, "context");
        super.z0(G1());
        Logger.logError(getClass().getSimpleName()+"#onAttach(context)");
        Activity activity = w();
        updateScreenMetrics(activity);
    }
}

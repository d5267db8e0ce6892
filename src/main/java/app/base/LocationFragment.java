/*
 * Sets up a fragment base that, on attach, measures the screen, derives a scale against a
 * 960-pixel-wide design, records status bar and navigation bar heights, then prepares fused
 * location updates before handing control to the subclass through onCustomAttach. The location
 * request, its settings request, the callback and the client are built in a fixed order inside
 * initScreenMetrics, and subclasses later call startLocationUpdates and stopLocationUpdates. Each
 * result delivered on the main looper is passed to a single background thread, where the
 * overridable onLocationResult runs; getHandler gives a main-thread handler for work that must
 * return to the UI.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.telvenex.app.R;

import app.dialog2.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

public abstract class LocationFragment extends Fragment {

    protected Context applicationContext;


    private FusedLocationProviderClient locationClient;

    private LocationCallback locationCallback;

    private LocationSettingsRequest settingsRequest;

    private LocationRequest locationRequest;

    private Handler handler = new Handler(Looper.getMainLooper());

    private final long intervalMillis = 30000;          // 更新する頻度(ミリ秒)

    /**
     * One worker thread, so onLocationResult calls run one at a time in the order the callback
     * submits them.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();


    private float scale;
    private int screenWidth;
    private int screenHeight;
    private int statusBarHeight;
    private int naviBarHeight;



    /**
     * Called at the end of setup, after the metrics, application context and location objects are
     * ready.
     */
    public abstract void onCustomAttach(Activity activity);


    /**
     * With a null activity nothing is set: metrics stay 0 and the location request, callback and
     * client stay null.
     */
    private void initScreenMetrics(Activity activity) {
        if (activity == null) return;

        Context context = getContext();
        DisplayMetrics metrics = (context != null && context.getResources() != null) ? context.getResources().getDisplayMetrics() : null;
        screenWidth = metrics != null ? metrics.widthPixels : 960;

        Context context2 = getContext();
        DisplayMetrics metrics2 = (context2 != null && context2.getResources() != null) ? context2.getResources().getDisplayMetrics() : null;
        screenHeight = metrics2 != null ? metrics2.heightPixels : 0;

        // Without display metrics the width falls back to 960, giving scale 1.0; a 1080 px wide
        // screen gives 1.125.
        scale = (float) screenWidth / 960;

        Rect rect = new Rect();
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        // The top of the window's visible display frame is taken as the status bar height.
        statusBarHeight = rect.top;
        Logger.warning(getClass().getSimpleName()+":■mStatusBarHeight = " + statusBarHeight);

        ViewConfiguration viewConfiguration = ViewConfiguration.get(activity);
        boolean m_hasPermanentMenuKey = viewConfiguration.hasPermanentMenuKey();
        int result = 0;
        // Devices reporting a permanent menu key get 0; otherwise the navi_height dimension,
        // truncated to an int.
        if (!m_hasPermanentMenuKey) {
            Resources module_resources = activity.getResources();
            int resourceId = R.dimen.navi_height;
            result = (int) module_resources.getDimension(resourceId);
        }
        naviBarHeight = result;
        Logger.warning(getClass().getSimpleName()+":■mNaviBarHeight = " + naviBarHeight);

        Logger.warning(getClass().getSimpleName()+":■customOnAttach()");

        // Must be set before createLocationClient, which reads it through getApplicationContext.
        applicationContext = activity.getApplicationContext();

        // The request must exist before buildSettingsRequest adds it; the callback is created in
        // the same step.
        createLocationRequest();
        buildSettingsRequest();

        createLocationClient();

        onCustomAttach(activity);
    }

    @Override
    public void onAttach(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        super.onAttach(requireActivity());
        // Above API 22 this returns before setup; onAttach(Context) runs the setup on every call.
        if (Build.VERSION.SDK_INT > 22)
            return;
        Logger.logError(getClass().getSimpleName()+"#onAttach(activity)");
        initScreenMetrics(activity);
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(requireContext());
        Logger.logError(getClass().getSimpleName()+"#onAttach(context)");
        Activity activity = getActivity();
        initScreenMetrics(activity);
    }

    @Override
    public void onSaveInstanceState(Bundle m_outState) {
        Intrinsics.checkNotNullParameter(m_outState, "outState");
        super.onSaveInstanceState(m_outState);

        // Adds a marker only when super stored nothing, so the saved bundle is not left empty.
        if (m_outState != null && m_outState.isEmpty()) {
            // important keyword : onSaveInstanceState_KEY
            m_outState.putBoolean("onSaveInstanceState_KEY", true);
        }
    }

    protected void buildSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        settingsRequest = builder.build();
    }

    protected void createLocationClient() {
        locationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
    }

    protected void createLocationRequest() {
        LocationRequest.Builder builder = new LocationRequest.Builder(intervalMillis);
        builder.setPriority(100); // high accuracy priority
        locationRequest = builder.build();

        // onLocationAvailability only forwards to super and checks its argument.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
                Intrinsics.checkNotNullParameter(locationAvailability, "locationAvailability");
            }

            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                Intrinsics.checkNotNullParameter(locationResult, "locationResult");
                // The callback runs on the main looper passed in startLocationUpdates; submitting
                // moves subclass work off the UI thread.
                executor.submit(() -> LocationFragment.this.onLocationResult(locationResult));
            }
        };
    }

    /**
     * No-op by default; it runs on the executor thread, so view updates should be posted through
     * getHandler.
     */
    protected void onLocationResult(LocationResult locationResult) {
    }

    protected final int getNaviBarHeight() {
        return naviBarHeight;
    }

    protected final float getScale() {
        return scale;
    }

    protected final Handler getHandler() {
        return handler;
    }

    public final Context getApplicationContext() {
        return applicationContext;
    }

    protected final void setApplicationContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        applicationContext = context;
    }

    protected final ExecutorService getExecutor() {
        return executor;
    }

    protected void startLocationUpdates() {
        // Returns without requesting updates when fine location permission is not granted; nothing
        // reports this to the caller.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED)
            return;

        // Uses the 30-second high-accuracy request built in createLocationRequest.
        locationClient.requestLocationUpdates(locationRequest,locationCallback,Looper.getMainLooper());
    }

    /**
     * 位置情報の更新を停止する
     */
    protected void stopLocationUpdates() {
        locationClient.removeLocationUpdates(locationCallback);
    }

}

/*
 * Holds the tutorial web page's view state as LiveData moving between Loading, Success and Error,
 * and sends an analytics event carrying the session token and a timestamp.
 */
package jp.lanrador.telvenex.ui.tutorial;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.base.ViewState;

import core.AdjustTracker;

import app.dialog2.AppPreferences;
import app.dialog2.Logger;

import kotlin.jvm.internal.Intrinsics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 解説ページの UI state を保持する ViewModel。
 */
public final class WebTutorialViewModel extends AndroidViewModel {
    private final MutableLiveData uiStateStore;
    private final LiveData uiState;

    public WebTutorialViewModel(Application application) {
        super(application);
        // Starts as Loading; uiState exposes the same object, typed as read-only LiveData.
        uiStateStore = new MutableLiveData(ViewState.Loading.INSTANCE);
        uiState = uiStateStore;


    }

    /** View に渡す状態。 */
    public final LiveData getUiState() {
        return uiState;
    }

    public final void onLoadComplete() {
        Logger.debug("WebTutorialViewModel: loadComplete");
        // An Error stays until reload() resets to Loading, so a completion arriving after an error
        // does not hide it.
        if (!(uiStateStore.getValue() instanceof ViewState.Error) ) {
            uiStateStore.setValue(new ViewState.Success(""));
        }
    }

    public final void sendAnalytics() {
        String uiid = AppPreferences.getSessionToken(getApplication());

        // Without a session token no event is sent.
        if (uiid == null) {
            return;
        }

        Map param = new HashMap<>();
        param.put("INID", uiid);

        // Formats the current time in the device's default time zone as a 12-digit string running
        // from year to minute.
        DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        String dateString = sdf.format(calendar.getTime());
        Intrinsics.checkNotNullExpressionValue(dateString, "sdf.format(calendar.time)");

        param.put("Date", dateString);

        AdjustTracker.INSTANCE.trackEvent("n2xdnh", param);
    }

    public final void onError() {
        Logger.debug("WebTutorialViewModel: onError");
        // setValue updates synchronously and LiveData requires it on the main thread, so these
        // state methods must be called there.
        uiStateStore.setValue(new ViewState.Error((Object) null));
    }

    public final void reload() {
        Logger.debug("WebTutorialViewModel: call reload");
        uiStateStore.setValue(ViewState.Loading.INSTANCE);
    }
}

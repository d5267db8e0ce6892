/*
 * Holds the my-food-guide page state as LiveData and reports the page's user actions to analytics.
 * loadFromBundle resolves the page URL from the fragment arguments and posts it as a
 * ViewState.UrlState, which the fragment observes. The other public methods send analytics events,
 * and the close action also plays a button sound when a sound manager exists.
 */
package jp.lanrador.telvenex.ui.myFoodGuide;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.telvenex.app.R;

import app.base.BundleUtils;
import app.base.ViewState;
import app.core.AnalyticsTracker;
import app.core.LiveUrls;

import jp.lanrador.telvenex.core.SoundEffectManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MyFoodGuideViewModel extends AndroidViewModel {
    public static final Companion Companion = new Companion(null);
    private final MutableLiveData mutableResult;
    /**
     * Read-only view of mutableResult, so only this class can publish states.
     */
    private final LiveData result;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public MyFoodGuideViewModel(Application application) {
        super(application);
        MutableLiveData liveData = new MutableLiveData();
        this.mutableResult = liveData;
        this.result = liveData;
    }

    public final LiveData getResult() {
        return this.result;
    }

    /**
     * Must run on the main thread because it uses setValue. When there are no arguments nothing is
     * posted, and the observer never loads a page.
     */
    public final void loadFromBundle(Bundle bundle) {
        if(bundle == null) {
            return;
        }
        String url = bundle.getString("webview_url");
        String params = "";
        // Missing strings become empty so the length checks below treat them the same way.
        if(url == null) {
            url = "";
        }
        String webParams = bundle.getString("web_params");
        if(webParams != null) {
            params = webParams;
        }
        Object pageInfo = BundleUtils.getSerializableCompat(bundle, "pageinfo", LiveUrls.PageType.class);
        LiveUrls.PageType pageType = (LiveUrls.PageType)pageInfo;
        // An explicit webview_url is posted only when a page type is also present, because this
        // check comes first.
        if(pageType == null) {
            return;
        }
        // An explicit URL wins; otherwise build one from the page type
        if(url.length() <= 0) {
            if(params.length() > 0) {
                // Example: with web_params "a=1" and no webview_url, the result is the page type's
                // full URL followed by "?a=1". With neither string, the page type's plain URL is
                // used.
                url = pageType.getFullUrl(getApplication()) + "?" + params;
            }
            else {
                url = pageType.getUrl(getApplication());
            }
        }
        // A new UrlState object is set on every call, so observers are notified again even when
        // the URL is unchanged.
        this.mutableResult.setValue(new ViewState.UrlState(url));
    }

    public final void onCloseClicked() {
        SoundEffectManager soundEffectManager = SoundEffectManager.Companion.getInstance();
        // The sound manager may be absent; the analytics event is sent either way.
        if(soundEffectManager != null) {
            soundEffectManager.playOnce(R.raw.btn_se);
        }
        AnalyticsTracker.Companion.getInstance(getApplication()).sendEvent("Button", "MyFoodGuide_Close", "");
    }

    public final void onSetMyFoodGuide() {
        AnalyticsTracker.Companion.getInstance(getApplication()).sendEvent("Button", "SetMyFoodGuide", "");
    }

    public final void onViewMyFoodGuide() {
        AnalyticsTracker.Companion.getInstance(getApplication()).sendScreenView("ViewMyFoodGuide");
    }
}

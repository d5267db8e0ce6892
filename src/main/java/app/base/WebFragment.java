/*
 * Supplies a web page fragment that blocks no URL and reloads its web view on refresh; newInstance
 * stores the requested page type as a Serializable under the "pageinfo" argument key.
 */
package app.base;

import android.os.Bundle;

import app.core.LiveUrls;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WebFragment extends WebViewFragment {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        /**
         * The page type is put in the arguments, which the fragment keeps across recreation.
         */
        public static WebViewFragment newInstance(LiveUrls.PageType m_pageType) {
            WebFragment myFragment = new WebFragment();
            Bundle m_bundle = new Bundle();
            m_bundle.putSerializable ("pageinfo",m_pageType);
            myFragment.setArguments(m_bundle);
            return myFragment;
        }
    }

    @Override
    protected boolean isBlockedUrl(String m_url) {
        Intrinsics.checkNotNullParameter(m_url, "url");
        return false;
    }

    @Override
    protected void onRefresh() {
        reloadWebView();
    }
}

/*
 * Web view screen for the external service list: its factory takes no arguments and always stores
 * EXTERNAL_SERVICE_LIST as the page type, refresh reloads the web view, and no URL is blocked.
 */
package jp.lanrador.telvenex.ui.externalService.list;

import android.os.Bundle;

import app.base.WebViewFragment;
import app.core.LiveUrls;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ExternalServiceListFragment extends WebViewFragment {
    public static final Factory factory = new Factory((DefaultConstructorMarker) null);

    public static final class Factory {
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Factory() {
        }

        public final WebViewFragment newInstance() {
            ExternalServiceListFragment fragment = new ExternalServiceListFragment();
            Bundle args = new Bundle();
            // The page type is fixed here, so callers cannot choose another page for this screen.
            args.putSerializable("pageinfo", LiveUrls.PageType.EXTERNAL_SERVICE_LIST);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    protected boolean isBlockedUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        return false;
    }

    @Override
    protected void onRefresh() {
        reloadWebView();
    }
}

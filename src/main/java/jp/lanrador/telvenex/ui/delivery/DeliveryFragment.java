/*
 * Web view screen whose factory stores the given page type under "pageinfo" in a fresh bundle;
 * refresh reloads the web view, and no URL is blocked, so every navigation stays in the web view.
 */
package jp.lanrador.telvenex.ui.delivery;

import android.os.Bundle;

import app.base.WebViewFragment;
import app.core.LiveUrls;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DeliveryFragment extends WebViewFragment {
    public static final Factory factory = new Factory((DefaultConstructorMarker) null);

    public static final class Factory {
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Factory() {
        }

        public final WebViewFragment newInstance(LiveUrls.PageType pageinfo) {
            DeliveryFragment fragment = new DeliveryFragment();
            Bundle args = new Bundle();
            // "pageinfo" is the key the other screens here also use for the page type.
            args.putSerializable("pageinfo", pageinfo);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    protected void onRefresh() {
        reloadWebView();
    }

    @Override
    protected boolean isBlockedUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        return false;
    }
}

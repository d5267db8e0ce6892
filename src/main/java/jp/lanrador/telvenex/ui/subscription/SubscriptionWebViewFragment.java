/*
 * Hosts subscription pages in a WebView and reports outcomes to SubscriptionActivity through its
 * reload code. loadPageInfo picks a URL from the arguments, and isBlockedUrl catches the
 * menu-reload hook and passes its number to the activity. onPageLoaded sets the code to 1 when a
 * loaded URL matches a result, detail-change or plan-confirm page. Main-frame requests show a
 * loading dialog, and pull-to-refresh is turned off before the view is built.
 */
package jp.lanrador.telvenex.ui.subscription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import app.api2.LoadingDialogFragment;

import app.base.BundleUtils;
import app.base.WebViewFragment;

import app.core.LiveUrls;

import app.dialog2.AppUtils;
import app.dialog2.Logger;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.net.MalformedURLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class SubscriptionWebViewFragment extends WebViewFragment {

    public static final Factory factory = new Factory(null);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        setRefreshEnabled(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static final class Factory {

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        private Factory() {}

        public final WebViewFragment newInstance(LiveUrls.PageType pageInfo, Bundle args) {
            // The caller's bundle is written into and becomes the fragment's arguments, so the
            // page type is added to that same object.
            Intrinsics.checkNotNullParameter(args, "args");
            args.putSerializable("pageinfo", pageInfo);

            WebViewFragment fragment = new SubscriptionWebViewFragment();
            fragment.setArguments(args);
            return fragment;
        }

    }


    @Override
    protected void loadPageInfo() {
        Bundle args = getArguments();
        if (args != null) {
            LiveUrls.PageType pageInfo = (LiveUrls.PageType) BundleUtils.getSerializableCompat(args, "pageinfo", LiveUrls.PageType.class);
            if (pageInfo != null) {
               // Precedence: an explicit webview_url wins, then non-blank web_params appended to
               // the page's full URL, then the page URL built with the shop number.
               String url = args.getString("webview_url");
                if (url == null) {
                    String params = args.getString("web_params");
                    // Text of only spaces counts as empty; for params "a=1" the URL becomes the
                    // full page URL plus "?a=1".
                    boolean isEmpty = params == null || StringsKt.isBlank(params);

                    if (!isEmpty) {
                        url = pageInfo.getFullUrl(getApplicationContext()) + "?" + params;
                    } else {
                        url = pageInfo.getUrl(getApplicationContext(), args.getString("sno"));

                    }
                }
                // Throws if the chosen path produced a null URL.
                Intrinsics.checkNotNullExpressionValue(url, "args?.getString(BundleKe\u2026          }\n            }");
                loadWebUrl(url);
            }
        }
    }


    @Override
    protected void onRefresh() {
        reloadWebView();
    }


    @Override
    protected boolean isBlockedUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");

        Logger.debug("SubscriptionWebViewFragment:specialUrlHandle\n" + url);

        try {
            if (false) {
                throw (MalformedURLException) null;
            }
            if (LiveUrls.HookType.RELOAD_MENU_LIST.matchesHost(getApplicationContext(), url)) {
                Logger.logError("Hook.RELOAD_MENU_LIST");

                // substringAfter returns the whole URL when there is no '?', so parsing still runs
                // on it.
                String reload = (String) AppUtils.parseQueryString(StringsKt.substringAfter(url, "?", url))
                        .get("reload");
                if(reload!=null) {
                    // "3" becomes 3, while a non-numeric value gives null and leaves the reload
                    // code unchanged.
                    Number number =StringsKt.toIntOrNull(reload);
                    if (number != null) {
                        int ret = number.intValue();
                        SubscriptionActivity activity=null;
                       FragmentActivity fragmentActivity=  getActivity();
                       // Only a SubscriptionActivity host receives the code; any other host
                       // ignores it.
                       if(fragmentActivity instanceof SubscriptionActivity){
                           activity= ( SubscriptionActivity )fragmentActivity;
                       }
                        if (activity != null) {
                            activity.setReloadCode(ret);
                        }
                    }
                }

                // True is returned for every hook URL, even when no reload code was set, so it
                // never loads in the WebView.
                return true;
            }
        }
        catch (MalformedURLException e) {
            Logger.error("", e);
        }

        // Other URLs return false and load normally, with the spinner shown until onPageLoaded.
        setRefreshingSpinner(true);

        return false;
    }

    @Override
    public void onPageLoaded(WebView view, String url) {
        super.onPageLoaded(view, url);

        FragmentActivity fragmentActivity=getActivity();

        if (fragmentActivity != null && fragmentActivity instanceof SubscriptionActivity) {
            try {
                List<LiveUrls.PageType> pageList = CollectionsKt.listOf(new LiveUrls.PageType[]{LiveUrls.PageType.SUBSCRIPTION_RESULT, LiveUrls.PageType.SUBSCRIPTION_DETAIL_CHANGE, LiveUrls.PageType.SUBSCRIPTION_PLAN_CONFIRM_STOP, LiveUrls.PageType.SUBSCRIPTION_PLAN_CONFIRM_UPD});
                boolean matched = false;
                Iterable iterable = pageList;
                // The loop stops at the first page type whose URL matches; the empty-list branch
                // is never taken with the four types listed.
                if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                    Iterator it = iterable.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (((LiveUrls.PageType) it.next()).matchesUrl(getApplicationContext(), url)) {
                            matched = true;
                            break;
                        }
                    }
                }
                if (matched) {
                    ((SubscriptionActivity) fragmentActivity).setReloadCode(1);
                }
            } catch (MalformedURLException e) {
                Logger.error("", e);
            }
        }
        // The spinner is cleared whether or not the host is a SubscriptionActivity and whether or
        // not a URL check failed.
        setRefreshingSpinner(false);
    }


    @Override
    protected void onInterceptRequest(WebView view, WebResourceRequest request) {
        boolean isMain = false;
        super.onInterceptRequest(view, request);

        // A null request or a subresource request shows no dialog; each main-frame request creates
        // a new dialog kept as the page dialog.
        if (request != null && request.isForMainFrame()) {
            isMain = true;
        }
        if (isMain) {
            setPageDialog(LoadingDialogFragment.Companion.newInstance());
            showDialog(getParentFragmentManager(), LoadingDialogFragment.class.getCanonicalName(), getPageDialog());
        }


    }
}

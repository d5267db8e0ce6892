package promo;

import android.os.Bundle;

import app.core.LiveUrls;

/**
 * One hook hit in the menu detail page: the URL, which hook it matched and the page's arguments.
 * Handed to the activity through PromoViewModel.errorData.
 */
public final class PromoAction {
    private String url;
    private LiveUrls.HookType hookType;
    private Bundle bundle;

    public final String getUrl() {
        return url;
    }

    public final LiveUrls.HookType getHookType() {
        return hookType;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setHookType(LiveUrls.HookType hookType) {
        this.hookType = hookType;
    }

    public final void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}

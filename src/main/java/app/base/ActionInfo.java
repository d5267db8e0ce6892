package app.base;

import android.content.Intent;

/**
 * Mutable holder for one action: a URL, its type, an optional Intent and whether to animate.
 * Fields start as null or false.
 */
public final class ActionInfo {
    private String url;
    private ActionType type;
    private Intent intent;
    private boolean animated;

    public final String getUrl() {
        return this.url;
    }

    public final ActionType getType() {
        return this.type;
    }

    public final Intent getIntent() {
        return this.intent;
    }

    public final boolean isAnimated() {
        return this.animated;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setType(ActionType actionType) {
        this.type = actionType;
    }

    public final void setIntent(Intent intent) {
        this.intent = intent;
    }

    public final void setAnimated(boolean animated) {
        this.animated = animated;
    }
}

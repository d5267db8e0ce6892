package app.base;

import android.content.Intent;

/**
 * Mutable holder for one action: a URL, its type, an optional Intent, whether to animate, its kind
 * and whether the screen clears its drawer extras after it.
 * Fields start as null or false.
 */
public final class ActionInfo {
    private String url;
    private ActionType type;
    private Intent intent;
    private boolean animated;
    private String kind;
    private boolean clearExtras;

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

    public final String getKind() {
        return this.kind;
    }

    public final void setKind(String kind) {
        this.kind = kind;
    }

    public final boolean getClearExtras() {
        return this.clearExtras;
    }

    public final void setClearExtras(boolean clearExtras) {
        this.clearExtras = clearExtras;
    }
}

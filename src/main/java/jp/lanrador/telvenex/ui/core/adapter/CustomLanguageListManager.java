/*
 * Grid layout manager for the language list: each cell's span comes from a LanguageSpanSizeLookup
 * built on the given adapter, and vertical scrolling also depends on a flag.
 */
package jp.lanrador.telvenex.ui.core.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import app.orderhistory.LanguageListAdapter;

public final class CustomLanguageListManager extends GridLayoutManager {
    private boolean scrollable = true;

    public CustomLanguageListManager(Context context, int spanCount, LanguageListAdapter adapter) {
        super(context, spanCount);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new LanguageSpanSizeLookup(adapter);
        // Caching span indices relies on span sizes not changing for a position without an adapter
        // notification.
        spanSizeLookup.setSpanIndexCacheEnabled(true);
        setSpanSizeLookup(spanSizeLookup);
    }

    @Override
    public boolean canScrollVertically() {
        return this.scrollable && super.canScrollVertically();
    }
}

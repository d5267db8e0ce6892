/*
 * Grid layout manager for the pre-order list: each cell's span comes from a PreOrderSpanSizeLookup
 * built on the given adapter, and vertical scrolling also depends on a flag.
 */
package jp.lanrador.telvenex.ui.core.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import app.orderhistory.PreOrderListAdapter;

public final class CustomPreOrderListManager extends GridLayoutManager {
    private boolean scrollable = true;

    public CustomPreOrderListManager(Context context, int spacanCount, PreOrderListAdapter adapter) {
        super(context, spacanCount);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new PreOrderSpanSizeLookup(adapter);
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

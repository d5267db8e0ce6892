package jp.lanrador.telvenex.ui.core.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import app.orderhistory.NowOrderAdapter;

public final class CustomNowOrderListManager extends GridLayoutManager {
    private boolean scrollable = true;

    /**
     * Each row of the current-orders list takes one span; view types 0 to 15 are rows, any other
     * type or a null adapter gives 0.
     */
    public CustomNowOrderListManager(Context context, int spanCount, NowOrderAdapter adapter) {
        super(context, spanCount);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter == null) {
                    return 0;
                }
                int viewType = adapter.getItemViewType(position);
                return viewType >= 0 && viewType <= 15 ? 1 : 0;
            }
        };
        spanSizeLookup.setSpanIndexCacheEnabled(true);
        setSpanSizeLookup(spanSizeLookup);
    }

    @Override
    public boolean canScrollVertically() {
        return this.scrollable && super.canScrollVertically();
    }
}

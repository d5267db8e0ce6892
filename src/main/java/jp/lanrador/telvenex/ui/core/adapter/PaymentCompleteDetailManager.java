/*
 * Grid layout manager for order-history details. Its span lookup first asks resolveSpanSize and,
 * when that gives -1, maps the adapter's view type to a span. Vertical scrolling also depends on a
 * flag on top of the default check.
 */
package jp.lanrador.telvenex.ui.core.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import app.orderhistory.OrderHistoryAdapter;

public final class PaymentCompleteDetailManager extends GridLayoutManager {
    private boolean scrollable = true;

    public PaymentCompleteDetailManager(Context context, int spanCount, OrderHistoryAdapter adapter) {
        super(context, spanCount);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Any value other than -1 from resolveSpanSize is used as the span directly and
                // skips the view-type mapping.
                int span = resolveSpanSize(adapter, position);
                if (span != -1) {
                    return span;
                }
                OrderHistoryAdapter orderHistoryAdapter = adapter;
                if (orderHistoryAdapter == null) {
                    return 0;
                }
                // View types 0 through 18 break out to return one span, and any other type returns
                // 0, as does a null adapter above; for example type 18 gives 1 and type 19 gives
                // 0.
                switch (orderHistoryAdapter.getItemViewType(position)) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                        break;
                    default:
                        return 0;
                }
                return 1;
            }
        };
        spanSizeLookup.setSpanIndexCacheEnabled(true);
        setSpanSizeLookup(spanSizeLookup);
    }

    /**
     * Returns -1, which the span lookup reads as no override.
     */
    protected final int resolveSpanSize(OrderHistoryAdapter adapter, int position) {
        return -1;
    }

    @Override
    public boolean canScrollVertically() {
        return this.scrollable && super.canScrollVertically();
    }
}

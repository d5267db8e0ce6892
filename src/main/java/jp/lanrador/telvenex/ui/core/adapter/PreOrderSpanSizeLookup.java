/*
 * Maps each pre-order list position to a grid span based on the adapter's view type at that
 * position.
 */
package jp.lanrador.telvenex.ui.core.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

import app.orderhistory.PreOrderListAdapter;

public final class PreOrderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final PreOrderListAdapter adapter;

    PreOrderSpanSizeLookup(PreOrderListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        PreOrderListAdapter adapter = this.adapter;
        if (adapter == null) {
            return 0;
        }
        // Types 0 to 6 and 8 take one span; type 7, any other type and a null adapter give 0.
        switch (adapter.getItemViewType(position)) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
                return 1;
            default:
                return 0;
        }
    }
}

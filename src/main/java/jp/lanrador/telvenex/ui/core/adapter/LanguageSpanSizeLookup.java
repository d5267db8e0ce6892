/*
 * Maps each language-list position to a grid span by asking the adapter for the view type at that
 * position.
 */
package jp.lanrador.telvenex.ui.core.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

import app.orderhistory.LanguageListAdapter;

public final class LanguageSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final LanguageListAdapter adapter;

    LanguageSpanSizeLookup(LanguageListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        LanguageListAdapter adapter2 = this.adapter;
        if (adapter2 != null) {
            // View types 0 and 1 take one span; any other type, or a null adapter, falls through
            // to 0.
            switch (adapter2.getItemViewType(position)) {
                case 0:
                case 1:
                    return 1;
                default:
                    break;
            }
        }
        return 0;
    }
}

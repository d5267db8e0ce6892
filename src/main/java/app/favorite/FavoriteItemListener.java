/*
 * Callbacks a favorites list adapter uses to report a row tap and a per-row action.
 */
package app.favorite;

import android.view.View;

import app.orderhistory.FavoriteListItem;

public interface FavoriteItemListener {
    void onItemClick(FavoriteListItem entity);
    void onItemAction(View view, int position);
}

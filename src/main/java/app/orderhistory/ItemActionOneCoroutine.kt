/*
 * Passes a detail click to supportListener, or does nothing when it is null.
 */
package app.orderhistory

import android.view.View

internal suspend inline fun OrderHistoryAdapter.invokeItemActionOne(view: View, item: OrderLine) {
    val listener = supportListener ?: return
    listener.onDetailClick(view, item)
}

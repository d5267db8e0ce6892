/*
 * Passes a download click to supportListener, or does nothing when it is null.
 */
package app.orderhistory

import android.view.View

internal suspend inline fun OrderHistoryAdapter.invokeItemActionTwo(view: View, item: OrderLine) {
    val listener = supportListener ?: return
    listener.onDownloadClick(view, item)
}

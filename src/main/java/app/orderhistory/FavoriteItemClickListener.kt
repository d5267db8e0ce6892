/*
 * Forwards a click to the adapter's listener, passing the clicked view and the snapshot's phone
 * number, which is null when the snapshot has no detail.
 */
package app.orderhistory

import android.view.View

class FavoriteItemClickListener internal constructor(
    private val shopAdapter: PreOrderListAdapter,
    private val favoriteItem: ShopSnapshot
) :
    View.OnClickListener {
    /**
     * view をクリックされた場合、このメソッドが呼び出されます。
     */
    override fun onClick(view: View) {
        // Does nothing when the adapter has no listener, so the adapter can create these handlers
        // before any listener is set.
        if (shopAdapter.listener != null) {
            shopAdapter.listener!!.onItemTextClick(view, favoriteItem.detail?.phoneNumber)
        }
    }
}

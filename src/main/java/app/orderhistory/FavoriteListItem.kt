/*
 * Holds one favorite shop row's display fields and its selection flag, and can make a shallow copy
 * of itself.
 */
package app.orderhistory

import app.dialog2.Logger

class FavoriteListItem : Cloneable {
    @JvmField
    var imageUrl: String? = null
    @JvmField
    var name: String? = null
    @JvmField
    var address: String? = null
    @JvmField
    var shopStatus: Int = 0
    @JvmField
    var itemCode: String? = null
    @JvmField
    var selected: Boolean = false
    /**
     * Performs a shallow field copy through Object.clone. A failure is logged, and then the
     * non-null assertion throws instead of returning null.
     */
    public override fun clone(): FavoriteListItem {
        var eRet: FavoriteListItem? = null
        eRet = try {
            super.clone() as FavoriteListItem
        } catch (ex: Exception) {
            Logger.error("", ex)
            null
        }
        return eRet!!
    }
}

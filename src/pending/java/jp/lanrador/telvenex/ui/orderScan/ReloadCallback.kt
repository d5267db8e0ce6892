package jp.lanrador.telvenex.ui.orderScan

/**
 * Lets reloadOrders be passed as a plain () -> Unit; invoking it calls onRefresh.
 */
internal class ReloadCallback(private val sf: OrderScanFragment) : () -> Unit {
    fun onRefresh() {
        sf.reloadOrders()
    }

    override fun invoke() {
        onRefresh()
    }
}

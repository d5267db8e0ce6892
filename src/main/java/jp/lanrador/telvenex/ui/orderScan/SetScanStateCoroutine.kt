package jp.lanrador.telvenex.ui.orderScan

/**
 * Only forwards the state to orderScanTcBeaconError; it stores nothing itself.
 */
internal fun OrderScanFragment.setScanState(state: Int) {
    orderScanTcBeaconError(state)
}

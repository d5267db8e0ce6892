package jp.lanrador.telvenex.ui.orderScan

/**
 * Only forwards the state to showTcBeaconError; it stores nothing itself.
 */
internal fun OrderScanFragment.setScanState(state: Int) {
    showTcBeaconError(state)
}

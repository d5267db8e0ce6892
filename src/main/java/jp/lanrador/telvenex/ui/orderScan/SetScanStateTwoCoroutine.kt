/*
 * Reports the fixed scan state 2 through setScanState to orderScanTcBeaconError.
 */
package jp.lanrador.telvenex.ui.orderScan

internal fun OrderScanFragment.setScanStateTwo() {
    setScanState(2)
}

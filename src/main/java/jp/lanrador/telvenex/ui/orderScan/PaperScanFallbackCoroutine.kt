/*
 * Routes the paper-beacon fallback to the normal-scan paper-beacon error handling.
 */
package jp.lanrador.telvenex.ui.orderScan

/**
 * 紙ビーコンスキャンのフォールバック処理
 */
internal fun OrderScanFragment.paperScanFallback() {
    orderScanPaperBeaconError("PaperBeaconNormalScan")
}

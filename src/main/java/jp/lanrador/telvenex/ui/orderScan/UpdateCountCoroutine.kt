package jp.lanrador.telvenex.ui.orderScan

import android.view.View

/**
 * Shows the countdown position and switches the stage views at fixed offsets from total.
 */
internal fun OrderScanFragment.updateCount(position: Int, total: Int) {
    binding.countText.text = position.toString()
    binding.countText.visibility = View.VISIBLE
    // With total 10, position 8 fades to the second stage, position 5 fades back to the first, and
    // position 0 hides the count. If total is 2 or 5, the matching fade branch takes position 0,
    // and the count stays visible.
    if (position == total - 2) {
        fadeView(false, binding.firstStageView)
        fadeView(true, binding.secondStageView)
        fadeView(true, binding.secondStageSubView)
        fadeView(false, binding.firstStageSubView)
    } else if (position == total - 5) {
        fadeView(true, binding.firstStageView)
        fadeView(false, binding.secondStageView)
        fadeView(false, binding.secondStageSubView)
        fadeView(true, binding.firstStageSubView)
    } else if (position == 0) {
        binding.countText.visibility = View.INVISIBLE
    }
}

/*
 * Fades a view in (alpha 0 to 1) or out (1 to 0) over 500 ms. Because fillAfter is set, the final
 * alpha stays after the animation ends, so a faded-out view keeps its visibility and still takes
 * up space.
 */
package jp.lanrador.telvenex.ui.orderScan

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

internal fun OrderScanFragment.fadeView(isFadeIn: Boolean, view: View) {
    if (isFadeIn) {
        val alphaAnimation: Animation = AlphaAnimation(0.0f, 1.0f)
        alphaAnimation.duration = 500
        alphaAnimation.isFillEnabled = true
        alphaAnimation.fillAfter = true
        view.startAnimation(alphaAnimation)
    } else {
        val animation: Animation = AlphaAnimation(1.0f, 0.0f)
        animation.duration = 500
        animation.isFillEnabled = true
        animation.fillAfter = true
        view.startAnimation(animation)
    }
}

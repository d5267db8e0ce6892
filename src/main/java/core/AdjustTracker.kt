package core

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

/**
 * Sends one Adjust event, named by its event token, with each map entry as a callback parameter.
 */
object AdjustTracker {
    fun trackEvent(token: String, params: Map<out String?, String?>?) {
        val event = AdjustEvent(token)
        params?.forEach { (key, value) -> event.addCallbackParameter(key, value) }
        Adjust.trackEvent(event)
    }
}

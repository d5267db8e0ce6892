package refresh

import androidx.fragment.app.DialogFragment

/**
 * Timed refresh of a list screen: the dialogs it has shown and the listener it calls back. The
 * screen stops it on pause.
 */
class RefreshManager {
    private val dialogs = ArrayList<DialogFragment>()
    private var listener: Runnable? = null

    fun dismissDialogs() {
        for (dialog in dialogs) {
            dialog.dismissAllowingStateLoss()
        }
        dialogs.clear()
    }

    fun clearListener() {
        listener = null
    }
}

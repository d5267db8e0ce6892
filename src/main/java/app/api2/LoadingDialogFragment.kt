package app.api2

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment

/**
 * Spinner shown while a request or a page loads; the user cannot cancel it.
 */
class LoadingDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return Dialog(requireContext()).apply { setContentView(ProgressBar(context)) }
    }

    companion object {
        fun newInstance() = LoadingDialogFragment()
    }
}

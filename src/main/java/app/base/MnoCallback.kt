package app.base

import android.os.Bundle
import app.api.MsgStopRequest
import app.api2.ApiClient
import app.api2.DialogButtonClickListener
import app.api2.NetworkErrorDialogFragment
import app.dialog2.DialogFactory
import okhttp3.Call
import java.io.IOException

class MnoCallback(
    private val activity: BaseActivity,
    private val request: MsgStopRequest,
    private val bundle: Bundle
) : ApiClient.Callback {
    override fun onStart() {
    }

    override fun onFailure(call: Call, e: IOException) {
        val dialog = NetworkErrorDialogFragment()
        dialog.setOnDialogButtonClickListener(object : DialogButtonClickListener {
            override fun onPositiveClick() {
                request.requestWithLoading(
                    activity.applicationContext,
                    activity.supportFragmentManager,
                    true,
                    bundle.getString("sno"),
                    bundle.getString("mno")
                )
            }

            override fun onNegativeClick() {

            }
        })
        DialogFactory.replaceFragment(
            activity.supportFragmentManager,
            "ErrorDialog.ErrorDialogA",
            dialog
        )
    }

    override fun onSuccess(body: String) {

    }

}

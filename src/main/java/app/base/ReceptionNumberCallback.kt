package app.base

import android.content.Intent
import android.os.Bundle
import app.api.BellStopRequest
import app.api2.ApiClient
import app.api2.DialogButtonClickListener
import app.api2.NetworkErrorDialogFragment
import app.dialog2.DialogFactory
import app.order.ErrorResponse
import com.telvenex.app.R
import jp.lanrador.telvenex.ui.receptionnumberlist.ReceptionNumberListActivity
import okhttp3.Call
import java.io.IOException

class ReceptionNumberCallback(
    private val activity: BaseActivity,
    private val request: BellStopRequest,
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
                    bundle.getString("ono")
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
        val errorResponse = ErrorResponse()
        errorResponse.parse(body)

        val intent = Intent()
        intent.setClass(
            activity.applicationContext, ReceptionNumberListActivity::class.java
        )
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.startActivity(intent)
        activity.overridePendingTransition(
            R.animator.bottom_up,
            R.animator.no_animation_d400
        )
    }

}

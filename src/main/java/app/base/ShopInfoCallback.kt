package app.base

import android.os.Bundle
import app.api.ShopInfoRequest
import app.api2.ApiClient
import app.api2.DialogButtonClickListener
import app.api2.NetworkErrorDialogFragment
import app.dialog2.DialogFactory
import app.order.BellInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import java.io.IOException

class ShopInfoCallback(
    private val bundle: Bundle,
    private val activity: BaseActivity,
    private val request: ShopInfoRequest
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
        val bellInfo = BellInfo()
        bellInfo.parse(body)
        if (bellInfo.bellStatus == 2) {
            bundle.putString("shopName", bellInfo.shopName)
            bundle.putString("shopImage", bellInfo.shopImage)
            bundle.putString("bellNo", bellInfo.bellNo)
            bundle.putString("takeoutPlace", bellInfo.takeoutPlace)
            CoroutineScope(Dispatchers.Main).launch {
                val ls = longArrayOf(2000, 2000)
                activity.vibratePattern(ls, 0)
                activity
                    .mainHandler
                    ?.postDelayed(activity.vibrationRunnable, 30000)
                val dialog = DialogFactory.BellSuccessDialog.newInstance(bundle)
                DialogFactory.addFragmentIfAbsent(
                    activity
                        .supportFragmentManager,
                    "tag_interrupt_dialog",
                    dialog
                )
            }
        }
    }
}

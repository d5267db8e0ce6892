package app.base

import android.os.Bundle
import app.api.MsgDataRequest
import app.api.ShopInfoRequest
import app.api2.ApiClient
import app.api2.DialogButtonClickListener
import app.api2.OkDialogFragment
import app.core.AnalyticsTracker
import app.dialog2.DialogFactory
import app.order.BellInfo
import app.order.MessageResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import java.io.IOException

class TakeoutInfoCallback(
    private val bundle: Bundle,
    private val activity: BaseActivity,
    private val request: ShopInfoRequest
) : ApiClient.Callback {
    override fun onStart() {
    }

    override fun onFailure(call: Call, e: IOException) {
        val dialog = OkDialogFragment()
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
            "ErrorDialog.ErrorDialogC",
            dialog
        )
    }

    override fun onSuccess(body: String) {

        val bellInfo = BellInfo()
        bellInfo.parse(body)

        bundle.putString("shopName", bellInfo.shopName)
        bundle.putString("shopImage", bellInfo.shopImage)
        bundle.putString("bellNo", bellInfo.bellNo)
        bundle.putString("takeoutPlace", bellInfo.takeoutPlace)

        CoroutineScope(Dispatchers.IO).launch {
            val msgRequest = MsgDataRequest()
            msgRequest.init(
                object : ApiClient.Callback {
                    override fun onStart() {
                    }

                    override fun onFailure(call: Call, e: IOException) {
                        val dialog = OkDialogFragment()
                        dialog.setOnDialogButtonClickListener(object : DialogButtonClickListener {
                            override fun onPositiveClick() {
                                msgRequest.requestWithLoading(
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
                            "ErrorDialog.ErrorDialogC",
                            dialog
                        )
                    }

                    override fun onSuccess(body: String) {

                        val messageResponse =
                            MessageResponse()
                        messageResponse.parse(body)

                        bundle.putString("dialogMessage", messageResponse.message)
                        CoroutineScope(Dispatchers.Main).launch {
                            // バイブ時間制御
                            val ls = longArrayOf(1000, 1000)
                            activity
                                .vibratePattern(ls, -1)

                            val dialog =
                                DialogFactory.MessageFromShopDialog
                                    .newInstance(bundle)


                            val fm = activity.supportFragmentManager
                            val ft = fm.beginTransaction()
                            if (fm.findFragmentByTag("tag_interrupt_dialog") == null) {
                                ft.add(dialog, "tag_interrupt_dialog")
                                ft.commit()
                                // register screen: メッセージ表示
                                AnalyticsTracker
                                    .getInstance(
                                        activity.applicationContext
                                    )
                                    .sendEvent("Screen", "View_Message", bundle.getString("sno"))
                            }
                        }
                    }
                })
            msgRequest.requestWithLoading(
                activity.applicationContext,
                activity.supportFragmentManager,
                true,
                bundle.getString("sno"),
                bundle.getString("mno")
            )
        }
    }
}

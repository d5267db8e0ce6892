/*
 * Handles the result of an order request from OrderScanFragment. On a transport failure it shows
 * the order error dialog and calls the callback's first result. On success it parses the response
 * and hands any accept bundle to the application's order queue. Then, on the main thread, it puts
 * the result kind, error message, error shop name and the first order's shop plan into the
 * fragment's arguments, returns them with RESULT_OK and finishes the activity before calling the
 * callback's second result.
 */
package jp.lanrador.telvenex.ui.orderScan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import app.api2.ApiClient
import kotlinx.coroutines.Dispatchers
import jp.lanrador.telvenex.core.AppInfo
import okhttp3.Call
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.order.OrderResponse
import app.core.AnalyticsTracker
import app.dialog2.AppPreferences
import app.dialog2.DialogFactory
import java.io.IOException

/**
 * OrderScanFragment 用コールバック
 */
class OrderScanCallback(
    private val activity: Activity?,
    private val fragment: OrderScanFragment,
    private val callback: OrderScanFragment.ScanCallback2?
) : ApiClient.Callback {
    override fun onStart() {
        // do nothing
    }

    //region 失敗時
    override fun onFailure(call: Call, e: IOException) {
        // The error dialog is shown before onFirstResult, which in beaconScan finishes the
        // activity with result kind -1.
        val errorFragment = DialogFactory.OrderErrorDialog.create()
        DialogFactory.replaceFragment(
            fragment.parentFragmentManager,
            errorFragment.javaClass.simpleName,
            errorFragment
        )
        if (callback != null) {
            callback.onFirstResult()
        }
    }
    //endregion

    //region 成功時
    override fun onSuccess(response: String?) {
        val orderResponse = OrderResponse()
        // The result, error, errorShopName, orders and acceptBundle read below all come from this
        // single parse.
        orderResponse.parse(response)
        // 注文受注処理をキューに注文内容をエンキュー
        val orderBundle = orderResponse.acceptBundle
        if (orderBundle != null) {
            // The accept bundle is queued only when an activity is present, and its application
            // must be an AppInfo.
            activity?.let {
                (it.application as AppInfo).enqueueOrderTask(orderBundle)
            }
        }

        // 正常に通信が終わった後の処理
        //後続処理
        CoroutineScope(Dispatchers.Main).launch {
            val intent = Intent()
            var bundle = fragment.arguments
            if (bundle == null) {
                bundle = Bundle()
            }
            // If parsing produced no result, this throws inside the coroutine, and the activity is
            // not finished.
            bundle.putInt("order_scan_result_kind", orderResponse.result!!)
            bundle.putString("dialog_error_message", orderResponse.error)
            bundle.putString("replacename", orderResponse.errorShopName)
            // Only the first order's shop plan is checked and returned, even when there are
            // several orders.
            if (orderResponse.orders.size > 0) {
                val orders = ArrayList(orderResponse.orders)
                // The comparison ignores case, so "pob" also triggers the notification event.
                if (orders[0].shopPlan.equals(
                        "POB",
                        true
                    )
                ) {
                    // 店舗の通知のPOBか判定して通知ON・OFFを記録する
                    val notificationManagerCompat =
                        NotificationManagerCompat.from(
                            fragment.applicationContext
                        )
                    val enabled = notificationManagerCompat.areNotificationsEnabled()
                    // 通知設定ONでも、端末のPUSH受信設定がOFFの場合はOFF扱いにする
                    val pushToken =
                        AppPreferences.getPushToken(
                            fragment.applicationContext
                        )
                    // Notifications count as On only if they are enabled and a push token is
                    // stored. For example, notifications enabled with an empty token reports
                    // "Off".
                    val isOn =
                        enabled && !TextUtils.isEmpty(pushToken)
                    val gaTracker =
                        AnalyticsTracker.getInstance(fragment.applicationContext)
                    gaTracker.sendEvent(
                        "Event",
                        "Push_OrderBell_Order",
                        if (isOn) "On" else "Off"
                    )
                }
                bundle.putString("shop_plan_id", orders[0].shopPlan)
            }
            intent.putExtras(bundle)
            activity!!.setResult(Activity.RESULT_OK, intent)
            activity.finish()
            // This callback runs after finish() has been requested.
            if (callback != null) {
                callback.onSecondResult()
            }
        }
    }
    //endregion
}

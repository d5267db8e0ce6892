/*
 * Turns the shop's payment-status reply into the outcome of the WeChat pay screen. onSuccess
 * either finishes the activity with RESULT_OK or RESULT_CANCELED, or keeps it open behind an error
 * dialog; onStart and onFailure do nothing, so a network failure leaves the activity open.
 */
package com.telvenex.app.wxapi

import android.app.Activity
import app.api2.ApiClient
import app.dialog2.DialogFactory
import okhttp3.Call
import app.order.ResultCodeResponse
import java.io.IOException

class PayResultCallback(private val activity: WXPayEntryActivity) : ApiClient.Callback {

    override fun onStart() {

    }

    override fun onFailure(call: Call, e: IOException) {

    }

    /**
     * 結果コード 0 は成功、9 はエラーダイアログを表示し、それ以外はキャンセル扱い
     */
    override fun onSuccess(s: String) {
        val response = ResultCodeResponse()
        response.parse(s)
        when {
            response.result == 0 -> {
                activity.setResult(Activity.RESULT_OK)
            }
            response.result == 9 -> {
                val dialog = DialogFactory.WechatErrorDialog.newInstance()
                DialogFactory.replaceFragment(activity.supportFragmentManager, "WeChatPayError", dialog)
                // Returning skips finish(), so the activity stays open until onDialogResult in
                // WXPayEntryActivity handles dialog_wechat_error by setting RESULT_OK and
                // finishing.
                return
            }
            else -> {
                activity.setResult(Activity.RESULT_CANCELED)
            }
        }
        activity.finish()
    }

}

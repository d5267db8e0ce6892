/*
 * Runs a WeChat payment from order JSON passed in the launching intent and reports the outcome to
 * the caller through setResult. onCreateExtra reads the extras, passes the intent to the WeChat
 * SDK, and checks READ_PHONE_STATE. If it is granted, a PayReq is built and sent on a background
 * thread; if not, dialogs either ask for it or send the user to app settings. The SDK's reply
 * arrives in onResp: success starts a status query whose PayResultCallback sets the result, while
 * cancel or denial finishes as canceled. Dialog outcomes come back through onDialogResult and
 * onRestoreExtras, keyed by the dialogId in the bundle.
 */
package com.telvenex.app.wxapi

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import app.api.WechatpayStatusRequest
import app.api2.LoadingDialogFragment
import app.base.BaseActivity
import com.telvenex.app.R
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.dialog2.DialogFactory
import app.dialog2.Logger
import app.dialog2.PermissionHelper
import app.dialog2.PermissionResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler {

    // IWXAPI を作成
    private var api: IWXAPI? = null

    /**
     * Raw order JSON from the intent extras; its o_* fields fill the PayReq, and a null or empty
     * value means no request is sent.
     */
    private var wechatPayOrderJson: String? = null
    /**
     * Sent to WechatpayStatusRequest after a successful SDK reply so the shop can confirm that
     * payment.
     */
    private var mchTransactionId: String? = null

    /**
     * The only permission checked, both before paying and when asking again after a dialog.
     */
    private val permissions = arrayOf(Manifest.permission.READ_PHONE_STATE)

    override fun onReq(req: BaseReq) {
        Logger.logError("onReq:$req")
        req.type
    }

    override fun onResp(resp: BaseResp) {

        Logger.logError("onResp:$resp")

        resp.type
        // Any other error code matches no branch, so the activity stays open with no result set.
        when (resp.errCode) {

            BaseResp.ErrCode.ERR_OK -> {

                // ショップによる結果の検証を行う

                CoroutineScope(Dispatchers.IO).launch {
                    // The status query runs on Dispatchers.IO, and its reply decides the activity
                    // result in PayResultCallback.
                    WechatpayStatusRequest().apply {
                        init(PayResultCallback(this@WXPayEntryActivity))
                        requestWithLoading(applicationContext, supportFragmentManager, true, mchTransactionId)
                    }

                }

            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                setResult(RESULT_CANCELED)
                finish()

            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                setResult(RESULT_CANCELED)
                finish()
            }
        }

    }

    override fun onCreateExtra(savedInstanceState: Bundle?) {
        super.onCreateExtra(savedInstanceState)

        // The !! throws if the activity is started without extras; either key may still be absent
        // and then reads as null.
        val bundle = intent.extras!!
        wechatPayOrderJson = bundle.getString("wechatpay_order_json")
        mchTransactionId = bundle.getString("mch_transaction_id")

        Logger.logError("mWeChatPayOrderJson = $wechatPayOrderJson")
        Logger.logError("mMchTransactionId = $mchTransactionId")

        // IWXAPI を取得
        api = WXAPIFactory.createWXAPI(this,
            "YOUR_WECHAT_APP_ID"
        )

        // インテントと EventHandler のインスタンスを渡す
        if (api != null) {
            // Lets the SDK deliver any request or response carried by the launching intent to
            // onReq or onResp.
            api!!.handleIntent(intent, this)
        }

        // All three states are handled: granted starts payment at once, denied offers to ask
        // again, and not-confirmed offers the settings screen.
        val result = PermissionHelper.checkPermissions(this, permissions)
        when (result.resultState) {
            app.dialog2.PermissionResult.PermissionState.ALL_GRANTED -> {
                Logger.logError("■ALL_GRANTED")
                requestWeChatPay()
            }
            app.dialog2.PermissionResult.PermissionState.ANY_DENIED -> {
                Logger.logError("■ANY_DENIED")

                val dialog = DialogFactory.WechatPermissionDialog.newInstance()
                DialogFactory.replaceFragment(supportFragmentManager, "WeChatPayPermission", dialog)
            }
            app.dialog2.PermissionResult.PermissionState.ANY_NOT_CONFIRM -> {
                Logger.logError("■ANY_NOT_CONFIRM")

                // 許可してもらうためにユーザーを設定画面へ移動させる
                val dialog = DialogFactory.WechatSettingDialog.newInstance()
                DialogFactory.replaceFragment(supportFragmentManager, "WeChatPayToSetting", dialog)
            }
        }

    }

    override fun onRestoreExtras(savedInstanceState: Bundle?) {
        super.onRestoreExtras(savedInstanceState)
        // Both permission dialogs end the screen as canceled here; the !! means a null bundle
        // throws.
        when (savedInstanceState!!.getInt("dialogId")) {
            R.id.dialog_wechat_permission -> {
                // 許可してもらえなかった場合の処理、何もせずに戻る
                setResult(RESULT_CANCELED)
                finish()
            }
            R.id.dialog_wechat_to_setting -> {
                setResult(RESULT_CANCELED)
                finish()
            }
        }
    }

    override fun onDialogResult(savedInstanceState: Bundle?) {
        super.onDialogResult(savedInstanceState)
        // The !! means a null bundle throws; a dialogId matching none of the three branches does
        // nothing.
        when (savedInstanceState!!.getInt("dialogId")) {
            R.id.dialog_wechat_permission -> {
                // 許可を求める
                checkPermissions()
            }
            R.id.dialog_wechat_to_setting -> {
                // アプリの許可設定画面に移動する
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                // Opens this app's own details page, where the user can grant the permission by
                // hand.
                intent.data = Uri.parse("package:com.telvenex.app")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                startActivity(intent)
            }
            R.id.dialog_wechat_error -> {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    private fun requestWeChatPay() {
        Logger.logError("requestWeChatPayStart()")
        Logger.logError("mWeChatPayOrderJson:$wechatPayOrderJson")

        // ダイアログを出す
        val loadingDialog = LoadingDialogFragment()
        DialogFactory.replaceFragment(supportFragmentManager, "WeChatPayApi", loadingDialog)

        // Registration and sending run off the main thread. The loading dialog is closed
        // afterwards in every case, including after a JSON error.
        Thread {
            api!!.registerApp("YOUR_WECHAT_APP_ID")

            // With null or empty JSON nothing is sent, and only the loading dialog is closed.
            if (!TextUtils.isEmpty(wechatPayOrderJson)) {
                try {

                    // A missing o_* key throws JSONException, which is only logged, so no payment
                    // request is sent.
                    val json = JSONObject(wechatPayOrderJson)

                    // パラメータをカプセル化する
                    val req = PayReq().apply {
                        appId = json.getString("o_appid")
                        partnerId = json.getString("o_partnerid")
                        prepayId = json.getString("o_prepayid")
                        nonceStr = json.getString("o_noncestr")
                        timeStamp = json.getString("o_timestamp")
                        packageValue = json.getString("o_package")
                        sign = json.getString("o_sign")
                        extData = "app data"
                    }

                    api!!.sendReq(req)

                } catch (e: JSONException) {
                    Logger.error("", e)
                }
            }

            val dialog = loadingDialog.dialog
            dialog?.let {
                loadingDialog.onDismiss(it)
            }

        }.start()

    }

    /**
     * DENIED asks again by calling this method recursively until GRANTED or DENIED_CONTINUE, which
     * cancels the screen; any other result, including null, is ignored.
     */
    private fun checkPermissions() {
        // パーミッションチェック
        requestPermissionsWithCallback(permissions, object : BaseActivity.PermissionCallback {
            override fun onResult(
                result: BaseActivity.PermissionResult?,
                permissionNames: Array<String>?,
                grantResults: IntArray?
            ) {
                Logger.logError("■requestPermissionsWithResult:$result")
                when(result) {
                    BaseActivity.PermissionResult.GRANTED -> {
                        requestWeChatPay()
                    }
                    BaseActivity.PermissionResult.DENIED -> {
                        checkPermissions()
                    }
                    BaseActivity.PermissionResult.DENIED_CONTINUE -> {
                        setResult(RESULT_CANCELED)
                        finish()
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * Stores the new intent so getIntent returns it, then hands it to the SDK. api is set in
     * onCreateExtra, so this relies on that having run.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.logError("onNewIntent")
        setIntent(intent)
        api!!.handleIntent(intent, this)
    }

    override fun onStart() {
        super.onStart()

    }

}

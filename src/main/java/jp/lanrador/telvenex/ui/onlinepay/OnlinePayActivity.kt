/*
 * Hosts an online payment page in OnlinePayFragment and sends order data from the launching intent
 * back to the caller once payment is complete. setupPaymentView copies extras into fields, builds
 * the header, and adds the fragment. The completion flag lives in the fragment, not in this
 * activity. An OK result from a screen started through launchPayment sets that flag and calls
 * returnResult. returnResult is the shared exit for the close button, the back button and the
 * connection-error dialog. It finishes with no result while payment is incomplete; otherwise it
 * packs the stored fields into the result intent.
 */
package jp.lanrador.telvenex.ui.onlinepay

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import app.base.BaseActivity
import app.base.BundleUtils
import app.base.HeaderBuilder
import app.binding.WebviewToolbarBinding
import app.core.AnalyticsTracker
import app.core.LiveUrls
import app.dialog2.Logger
import com.telvenex.app.R
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import jp.lanrador.telvenex.core.SoundEffectManager
import kotlin.math.roundToInt

open class OnlinePayActivity : BaseActivity() {

    private lateinit var binding: WebviewToolbarBinding
    private var sno: String? = null
    private var shopName: String? = null
    private var ono: String? = null
    private var spotOrderIds: ArrayList<String>? = null
    private var spotIds: ArrayList<String>? = null
    /**
     * The three beacon fields hold -1 when the extra was absent. They stay 0 if setup returns
     * before reading them.
     */
    private var beaconType: Int = 0
    private var beaconDistance: Int = 0
    private var beaconBoost: Int = 0
    private var planId: String? = null
    private var groupOrderIds: ArrayList<String>? = null
    private var serialOrderIds: ArrayList<String>? = null

    // An OK result from the launched screen marks the payment as complete
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result != null && result.resultCode == RESULT_OK) {
            // The OK result is dropped unless the hosted fragment is an OnlinePayFragment.
            val fragment = supportFragmentManager.findFragmentById(R.id.main_fragment)
            if (fragment != null && fragment is OnlinePayFragment) {
                fragment.setPaymentComplete(true)
                returnResult()
            }
        }
    }

    /**
     * Returns false when no OnlinePayFragment is hosted, so returnResult then just finishes.
     */
    private fun isPaymentComplete(): Boolean {
        val fragment = supportFragmentManager.findFragmentById(R.id.main_fragment)
        if (fragment != null && fragment is OnlinePayFragment) {
            Logger.debug("isPaymentComplete:${fragment.isPaymentComplete()}")
            return fragment.isPaymentComplete()
        }
        return false
    }

    /**
     * Routes the launched screen's result to resultLauncher, where RESULT_OK completes the
     * payment.
     */
    fun launchPayment(intent: Intent) {
        resultLauncher.launch(intent)
    }

    private fun returnResult() {
        // When payment is incomplete, the activity finishes without calling setResult.
        if (!isPaymentComplete()) {
            finish()
            return
        }
        // If payment is complete but sno or ono is empty, this method neither sets a result nor
        // finishes, so the screen stays open.
        if (!TextUtils.isEmpty(sno) && !TextUtils.isEmpty(ono)) {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putInt("payed_result_kind", 101)
            if (!TextUtils.isEmpty(sno)) {
                bundle.putString("sno", sno)
            }
            if (!TextUtils.isEmpty(shopName)) {
                // The shop name is written under two keys, each with the same value.
                bundle.putString("string_shop_name", shopName)
                bundle.putString("replacename", shopName)
            }
            if (spotIds != null) {
                bundle.putStringArrayList("shop_spot_ids", spotIds)
            }
            if (spotOrderIds != null) {
                bundle.putStringArrayList("shop_spot_order_ids", spotOrderIds)
            }
            if (groupOrderIds != null) {
                bundle.putStringArrayList("shop_spot_group_order_ids", groupOrderIds)
            }
            if (serialOrderIds != null) {
                bundle.putStringArrayList("shop_serial_order_ids", serialOrderIds)
            }

            // -1 is the default used when reading these extras, so an absent value is not passed
            // on.
            if (beaconType != -1) {
                bundle.putInt("int_order_beacon_type", beaconType)
            }
            if (beaconDistance != -1) {
                bundle.putInt("int_order_beacon_distance", beaconDistance)
            }
            if (beaconBoost != -1) {
                bundle.putInt("int_order_beacon_boost", beaconBoost)
            }
            if (!TextUtils.isEmpty(planId)) {
                bundle.putString("shop_plan_id", planId)
            }
            intent.putExtras(bundle)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun setupPaymentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_online_pay)
        val intent2 = intent!!
        val extras = intent2.extras
        // With no extras, the header and fragment are never built and the other fields keep their
        // defaults.
        if (extras == null) {
            return
        }
        sno = extras.getString("sno")
        ono = extras.getString("ono")
        shopName = extras.getString("string_shop_name")
        // Without a pay mode, only sno, ono and shopName are read. The header and fragment are
        // skipped.
        if (TextUtils.isEmpty(extras.getString("online_payment_paymode"))) {
            return
        }

        spotIds = extras.getStringArrayList("shop_spot_ids")
        spotOrderIds = extras.getStringArrayList("shop_spot_order_ids")
        beaconType = extras.getInt("int_order_beacon_type", -1)
        beaconDistance = extras.getInt("int_order_beacon_distance", -1)
        beaconBoost = extras.getInt("int_order_beacon_boost", -1)
        // The default "" lets returnResult's isEmpty check omit an absent plan id.
        planId = extras.getString("shop_plan_id", "")
        groupOrderIds = extras.getStringArrayList("shop_spot_group_order_ids")
        serialOrderIds = extras.getStringArrayList("shop_serial_order_ids")

        val rawTitle = extras.getString("header_title")
        Logger.debug("raw:${rawTitle}")
        // The title arrives URL-encoded; for example, "Shop%20A" decodes to "Shop A". On a decode
        // error the failure is logged and the header stays null.
        val header = if (TextUtils.isEmpty(rawTitle)) {
            null
        } else {
            var decode: String? = null
            try {
                decode = URLDecoder.decode(rawTitle, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                Logger.error("", e)
            } catch (e: IllegalArgumentException) {
                Logger.error("", e)
            }
            Logger.logError("header:$decode")
            decode
        }
        binding.toolBar.setBackgroundColor(Color.WHITE)

        val builder = HeaderBuilder(applicationContext, densityScale)
        builder.setStyle(Color.WHITE, 600.0f, 168.0f, header, 54f)
        builder.setRightButton(
            R.drawable.header_btn_order_close,
            147f,
            147f
        ) { view ->
            SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
            AnalyticsTracker.getInstance(applicationContext).sendEvent("Button", "SBPPurchaseCancel", "")
            returnResult()
        }
        // The cast fails with ClassCastException if build() returns anything other than a
        // RelativeLayout.
        binding.toolBar.addView(builder.build() as RelativeLayout)
        binding.shadow.layoutParams.height = (densityScale * 3).roundToInt()
        binding.shadow.setBackgroundColor(-1710619)

        // When the activity is recreated, the fragment manager restores the existing fragment, so
        // adding a new one is skipped to keep its completion flag.
        if (supportFragmentManager.findFragmentById(R.id.main_fragment) !is OnlinePayFragment) {
            showPaymentFragment()
        }
    }

    /**
     * These getters expose the values stored by setupPaymentView. They return null or the defaults
     * when setup returned early.
     */
    fun getSerialOrderIds(): ArrayList<String>? {
        return serialOrderIds
    }

    fun getGroupOrderIds(): ArrayList<String>? {
        return groupOrderIds
    }

    fun getSpotOrderIds(): ArrayList<String>? {
        return spotOrderIds
    }

    fun getPlanId(): String? {
        return planId
    }

    fun getSpotIds(): ArrayList<String>? {
        return spotIds
    }

    fun getBeaconBoost(): Int {
        return beaconBoost
    }

    fun getBeaconDistance(): Int {
        return beaconDistance
    }

    fun getBeaconType(): Int {
        return beaconType
    }

    fun getShopName(): String? {
        return shopName
    }

    fun getSno(): String? {
        return sno
    }

    fun showPaymentFragment() {
        val bundle = intent.extras!!
        // The !! throws if the intent has no extras. A missing or wrongly typed "pageinfo" leaves
        // the container empty.
        val type = BundleUtils.getSerializableCompat(bundle, "pageinfo", LiveUrls.PageType::class.java) ?: return
        val fragment = OnlinePayFragment.Companion.newInstance(type, bundle)
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.main_fragment, fragment, fragment.javaClass.name)
        beginTransaction.commit()
    }

    override fun onRestoreExtras(bundle: Bundle?) {
        if (bundle != null) {
            val resourceId = bundle.getInt("dialogId")
        }
    }

    /**
     * The connection-error dialog goes through returnResult, so a completed payment still reports
     * its data. The payment-error dialog finishes without a result, and other dialogs are ignored.
     */
    public override fun onDialogResult(bundle: Bundle?) {
        super.onDialogResult(bundle)
        val valueOf = bundle?.getInt("dialogId")
        if (valueOf == null || valueOf != R.id.dialog_payment_softbank_connection_error) {
            if (valueOf != null && valueOf == R.id.dialog_payment_error) {
                finish()
            }
        } else {
            returnResult()
        }
    }

    /**
     * Empty on purpose, so web page titles never replace the header title taken from the extras.
     */
    override fun updateTitleFromWebView(webView: WebView, title: String) {}

    /**
     * super is not called, so back never closes the screen directly and the result rules in
     * returnResult apply.
     */
    override fun onBackPressed() {
        AnalyticsTracker.getInstance(applicationContext).sendEvent("Button", "SBPPurchaseCancel", "")
        returnResult()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setupPaymentView()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.getInstance(applicationContext).sendScreenView("ViewSBPPurchase")
    }

    /**
     * A null view leaves both buttons unchanged; otherwise each button is enabled only when the
     * WebView has history in that direction.
     */
    fun updateNavButtons(view: WebView?) {
        if (view == null) {
            return
        }
        binding.webviewBack.isEnabled = view.canGoBack()
        binding.webviewGoNext.isEnabled = view.canGoForward()
    }
}

/*
 * Runs the screen where the user picks an online payment method for an order, then hands a result
 * back to whoever started it. onCreate calls initBinding, which copies the order context from the
 * launching intent's extras into the fields below, builds the header and shows an
 * OnlinePaySelectionFragment. Each onResume fetches promo banners and shows the first one.
 * startPaymentMethod receives a URL whose query decides the path: method_type "2" sends an
 * OrderRequest directly and finishes with result kind 100. Any other type opens OnlinePayActivity
 * through payResultLauncher, and a kind 101 reply from it is repacked and returned. Back presses
 * on an external page, and finishWithPayedResult, also return kind 101 built from the same fields.
 */
package jp.lanrador.telvenex.ui.onlinepay

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import app.api.OrderRequest
import app.api.PromoRequest
import app.api2.ApiClient
import app.api2.BaseTwoButtonDialogFragment
import app.api2.DialogButtonClickListener
import app.api2.NetworkErrorDialogFragment
import app.api2.NetworkHelper
import app.base.BaseActivity
import app.base.HeaderBuilder
import app.binding.MainFrameBinding
import app.core.AnalyticsTracker
import app.core.LangManager
import app.core.LiveUrls
import app.dialog2.AppUtils
import app.dialog2.DialogFactory
import app.dialog2.Logger
import app.order.PromoBanners
import com.telvenex.app.R
import java.io.FileNotFoundException
import java.io.IOException
import jp.lanrador.telvenex.core.SoundEffectManager
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call

class OnlinePaySelectionActivity : BaseActivity() {

    private lateinit var binding: MainFrameBinding

    /**
     * Order context is set only in initBinding and forwarded unchanged to OnlinePayActivity or
     * into the result bundle. Missing beacon ints read as -1, and result bundles leave -1 out. If
     * the intent has no extras at all, the beacon ints stay 0 and are forwarded as 0.
     */
    private var storeNo: String? = null
    private var orderNo: String? = null
    private var shopName: String? = null
    private var shopSpotIds: ArrayList<String>? = null
    private var shopSpotOrderIds: ArrayList<String>? = null
    private var orderBeaconType = 0
    private var orderBeaconDistance = 0
    private var orderBeaconBoost = 0
    private var shopPlanId: String? = null
    private var shopSpotGroupOrderIds: ArrayList<String>? = null
    private var shopSerialOrderIds: ArrayList<String>? = null
    private var isRepeat = false
    /**
     * Registered while the activity is being constructed, because the Activity Result API requires
     * registration before the activity reaches STARTED.
     */
    private val payResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { opOnPayResult(it) }

    /**
     * Header text comes from a JSON document that LangManager loads by the resource string
     * titleRid, read under the key_header_title key. The sizes are handed to HeaderBuilder
     * together with scale.
     */
    private fun setupHeader(titleRid: Int, showBack: Boolean) {
        binding.toolBar.setBackgroundColor(Color.WHITE)
        val builder = HeaderBuilder(applicationContext, scale)
        val title = LangManager.getInstance().loadJson(applicationContext, getString(titleRid))
            .optString(getString(R.string.key_header_title))
        builder.setStyle(Color.WHITE, 600f, 168f, title, 54f)
        if (showBack) {
            builder.setLeftButton(R.drawable.header_btn_back, 147f, 147f, this::opOnHeaderBackClicked)
        }
        // The old toolbar children are removed first, so calling this again replaces the header
        // instead of stacking a second one.
        binding.toolBar.removeAllViews()
        binding.toolBar.addView(builder.build())
    }

    private fun opOnHeaderBackClicked(view: View) {
        // Goes through onBackPressed rather than finish, so the header button gets the same
        // external-page interception as the system back key.
        SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
        onBackPressed()
    }

    private fun opOnPayResult(result: ActivityResult?) {
        // Only RESULT_OK with data goes on; a cancelled or empty result leaves this screen open on
        // the selection list.
        if (result != null && result.resultCode == RESULT_OK && result.data != null) {
            this.opHandlePayedResult(result.data!!)
        }
    }

    private fun opFetchPaymentMethods() {
        // Started from onResume, so each return to the screen fetches banners again on the IO
        // dispatcher.
        CoroutineScope(Dispatchers.IO).launch {
            val request = PromoRequest()
            request.init(object : ApiClient.Callback {
                override fun onStart() {}
                override fun onFailure(call: Call, e: IOException) {
                    // The activity may already be closing when the response arrives; in that case
                    // neither the dialog nor the banner is touched.
                    if (isFinishing || isDestroyed) return
                    val dialog: BaseTwoButtonDialogFragment = NetworkErrorDialogFragment()
                    dialog.setOnDialogButtonClickListener(object : app.api2.DialogButtonClickListener {
                        override fun onPositiveClick() {
                            // Retry reuses the same request and callback object, so a later
                            // success still goes through onSuccess below.
                            request.fetch(applicationContext, supportFragmentManager, true)
                        }
                        override fun onNegativeClick() {}
                    })
                    DialogFactory.replaceFragment(supportFragmentManager, "ErrorDialog.ErrorDialogA", dialog)
                }

                override fun onSuccess(response: String?) {
                    if (isFinishing || isDestroyed) return
                    val promoBanners = PromoBanners()
                    promoBanners.parseBanners(response)
                    val banners = promoBanners.banners
                    // A null or empty banner list leaves promoBanner hidden, because initBinding
                    // set it to GONE. Only the first banner is used after this.
                    if (banners == null || banners.isEmpty()) return
                    val banner = promoBanners.banners!![0]
                    if (!TextUtils.isEmpty(banner.getBannerId())) {
                        try {
                            if (!TextUtils.isEmpty(banner.getBannerPhoto())) {
                                // The bitmap is cached under "banner_thumb_" plus the photo value
                                // in the "img" store. The download happens only on a cache miss.
                                if (AppUtils.loadBitmap(
                                        applicationContext,
                                        "img",
                                        "banner_thumb_" + banner.getBannerPhoto(),
                                        true,
                                    )
                                    == null
                                ) {
                                    // Size parameters match the view size set in initBinding; with
                                    // scale 2.0 this appends &ih=300&iw=1920.
                                    val url =
                                        StringBuffer().append(banner.getBannerPhoto())
                                            .append("&ih=" + (150 * scale).roundToInt())
                                            .append("&iw=" + (960 * scale).roundToInt()).toString()
                                    AppUtils.downloadImage(
                                        applicationContext,
                                        url,
                                        "img",
                                        "banner_thumb_" + banner.getBannerPhoto(),
                                        true,
                                    )
                                }
                            }
                            // View changes must run on the main thread, and isDestroyed is checked
                            // again because the download may outlast the activity.
                            runOnUiThread { if (!isDestroyed) opShowBannerImage(banner, this@OnlinePaySelectionActivity) }
                        } catch (ex: Exception) {
                            Logger.error("", ex)
                        }
                    }
                }

                // Reads the cached file again instead of receiving the bitmap, so it depends on
                // the download above having stored it. If the file is missing, the error is logged
                // and the view stays visible and clickable with no image.
                private fun opShowBannerImage(
                    banner: PromoBanners.Banner,
                    context: OnlinePaySelectionActivity,
                ) {
                    if (!TextUtils.isEmpty(banner.getBannerPhoto())) {
                        binding.promoBanner.setVisibility(View.VISIBLE)
                        binding.promoBanner.setOnClickListener {
                            opOnBannerClicked(context, banner, it)
                        }
                        try {
                            val bitmap =
                                AppUtils.loadBitmap(
                                    applicationContext,
                                    "img",
                                    "banner_thumb_" + banner.getBannerPhoto(),
                                    true,
                                )
                            binding.promoBanner.setImageBitmap(bitmap)
                        } catch (e: FileNotFoundException) {
                            Logger.error("", e)
                        }
                    } else {
                        // An empty photo hides the banner entirely.
                        binding.promoBanner.setVisibility(View.GONE)
                    }
                }

                private fun opOnBannerClicked(
                    context: OnlinePaySelectionActivity,
                    banner: PromoBanners.Banner,
                    view: View?,
                ) {
                    // Opening goes through the activity's openLink with the banner's URL, so the
                    // click has no effect on this screen's state.
                    context.openLink(banner.getBannerUrl())
                }
            })
            request.fetch(applicationContext, supportFragmentManager, true)
        }
    }

    private fun opRunOnlinePayInBackground(methodId: String?) {
        // Runs on a plain thread so the order request stays off the main thread; each retry from
        // the error dialog starts a new thread.
        Thread { this.opExecuteOnlinePay(methodId) }.start()
    }

    private fun opExecuteOnlinePay(methodId: String?) {
        val request: ApiClient = OrderRequest()
        request.init(object : ApiClient.Callback {
            override fun onStart() {}
            override fun onFailure(call: Call, e: IOException) {
                // The callback may arrive off the main thread, so the dialog is posted to the UI
                // thread before fragments are touched.
                runOnUiThread {
                    val dialog: BaseTwoButtonDialogFragment = NetworkErrorDialogFragment()
                    dialog.setOnDialogButtonClickListener(object : DialogButtonClickListener {
                        override fun onPositiveClick() {
                            opRunOnlinePayInBackground(methodId)
                        }
                        override fun onNegativeClick() {}
                    })
                    DialogFactory.replaceFragment(supportFragmentManager, "ErrorDialog.ErrorDialogA", dialog)
                }
            }
            override fun onSuccess(response: String?) {
                val bundle = Bundle()
                // Kind 100 tells the caller that the order was placed directly, unlike kind 101,
                // which carries order context back for a follow-up.
                bundle.putInt("payed_result_kind", 100)
                val intent: Intent = Intent()
                intent.putExtras(bundle)
                setResult(RESULT_OK, intent)
                finish()
            }
        })
        // methodId comes from the URL query and is null when the query has no method_id.
        request.execute(applicationContext, supportFragmentManager, true, "", "", methodId)
    }

    /**
     * The layout is inflated once and cast to MainFrameBinding, which the rest of the class uses
     * through binding.
     */
    private fun initBinding() {
        binding = DataBindingUtil.setContentView<ViewDataBinding>(
            this,
            R.layout.activity_online_pay_selection,
        ) as MainFrameBinding
        val bundle = intent.extras
        if (bundle != null) {
            storeNo = bundle.getString("sno")
            orderNo = bundle.getString("ono")
            shopName = bundle.getString("string_shop_name")
            shopSpotIds = bundle.getStringArrayList("shop_spot_ids")
            shopSpotOrderIds = bundle.getStringArrayList("shop_spot_order_ids")
            // -1 is the "absent" marker that opHandlePayedResult and finishWithPayedResult test
            // before copying.
            orderBeaconType = bundle.getInt("int_order_beacon_type", -1)
            orderBeaconDistance = bundle.getInt("int_order_beacon_distance", -1)
            orderBeaconBoost = bundle.getInt("int_order_beacon_boost", -1)
            // Defaults to "" rather than null, so finishWithPayedResult's isEmpty check also drops
            // a plan id that was never sent.
            shopPlanId = bundle.getString("shop_plan_id", "")
            shopSpotGroupOrderIds = bundle.getStringArrayList("shop_spot_group_order_ids")
            shopSerialOrderIds = bundle.getStringArrayList("shop_serial_order_ids")
            isRepeat = bundle.getBoolean("is_repeat", false)
        }
        setupTitleBar()
        // The fragment receives the same extras bundle, which may be null.
        replaceMainFragment(OnlinePaySelectionFragment.companion.newInstance(bundle))
        // The banner is sized to 960 by 150 scaled pixels, the same numbers used in the image URL.
        // It stays hidden until a banner is fetched.
        val params = binding.promoBanner.getLayoutParams() as LinearLayout.LayoutParams
        params.height = (150 * scale).roundToInt()
        params.width = (960 * scale).roundToInt()
        binding.promoBanner.setVisibility(View.GONE)
    }

    /**
     * Only kind 101 is acted on; kind 100 or a missing kind, which reads as 0, leaves this
     * activity open.
     */
    private fun opHandlePayedResult(data: Intent) {
        val bundle = data.extras ?: return
        val resultKind = bundle.getInt("payed_result_kind")
        if (resultKind == 101) {
            // Copying data keeps all of its extras; putExtras then adds or overwrites the keys in
            // resultBundle.
            val intent: Intent = Intent(data)
            val resultBundle: Bundle = Bundle()
            resultBundle.putInt("payed_result_kind", 101)
            val sno = bundle.getString("sno")
            if (sno != null) {
                resultBundle.putString("sno", sno)
            }
            // The shop name is written under both "string_shop_name" and "replacename", matching
            // the keys startPaymentMethod sends.
            val ono = bundle.getString("string_shop_name")
            if (ono != null) {
                resultBundle.putString("string_shop_name", ono)
                resultBundle.putString("replacename", ono)
            }
            val spotIds = bundle.getStringArrayList("shop_spot_ids")
            if (spotIds != null) {
                resultBundle.putStringArrayList("shop_spot_ids", spotIds)
            }
            val orderIds = bundle.getStringArrayList("shop_spot_order_ids")
            if (orderIds != null) {
                resultBundle.putStringArrayList("shop_spot_order_ids", orderIds)
            }
            val groupOrderIds = bundle.getStringArrayList("shop_spot_group_order_ids")
            if (groupOrderIds != null) {
                resultBundle.putStringArrayList("shop_spot_group_order_ids", groupOrderIds)
            }
            val serialOrderIds = bundle.getStringArrayList("shop_serial_order_ids")
            if (serialOrderIds != null) {
                resultBundle.putStringArrayList("shop_serial_order_ids", serialOrderIds)
            }
            // Beacon values come from this activity's own fields, not from the returned data,
            // while lists and strings come from the returned bundle.
            if (orderBeaconType != -1) {
                resultBundle.putInt("int_order_beacon_type", orderBeaconType)
            }
            if (orderBeaconDistance != -1) {
                resultBundle.putInt("int_order_beacon_distance", orderBeaconDistance)
            }
            if (orderBeaconBoost != -1) {
                resultBundle.putInt("int_order_beacon_boost", orderBeaconBoost)
            }
            val planId = bundle.getString("shop_plan_id")
            if (planId != null) {
                resultBundle.putString("shop_plan_id", planId)
            }
            intent.putExtras(resultBundle)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun opIsFragmentHandlingBack(): Boolean {
        // Back is intercepted only when the current main fragment is an OnlinePaySelectionFragment
        // showing a page outside the app's own host.
        val fragment = supportFragmentManager.findFragmentById(R.id.main_fragment) as? OnlinePaySelectionFragment
        // A different fragment type, or no fragment, makes the safe cast yield null and the result
        // false.
        return fragment?.externalHost ?: false
    }

    private fun replaceMainFragment(fragment: Fragment) {
        // The fragment is tagged with its class name. commit() is asynchronous, so
        // findFragmentById may not see the new fragment until the transaction runs.
        supportFragmentManager.beginTransaction().replace(R.id.main_fragment, fragment, fragment.javaClass.getName()).commit()
    }

    fun setupTitleBar() {
        setupHeader(R.string.json_payment_selection, true)
    }

    /**
     * The network check comes before anything else. Its retry button calls this method again with
     * the same url, so parsing and routing are repeated from the start.
     */
    fun startPaymentMethod(url: String?) {
        val params = AppUtils.parseQueryString(url)
        if (!NetworkHelper.isNetworkConnected(applicationContext)) {
            val dialog: BaseTwoButtonDialogFragment = NetworkErrorDialogFragment()
            dialog.setOnDialogButtonClickListener(object : app.api2.DialogButtonClickListener {
                override fun onPositiveClick() {
                    startPaymentMethod(url)
                }
                override fun onNegativeClick() {}
            })
            DialogFactory.replaceFragment(supportFragmentManager, "ErrorDialog.ErrorDialogA", dialog)
            return
        }
        // Comparison is on the string "2"; a missing method_type falls through to the
        // OnlinePayActivity path.
        if (params["method_type"] == "2") {
            opRunOnlinePayInBackground(params["method_id"])
            return
        }
        val bundle = Bundle()
        bundle.putString("online_payment_paymode", params["method_id"])
        bundle.putSerializable("pageinfo", LiveUrls.PageType.ONLINE_PAYMENT)
        bundle.putString("sno", storeNo)
        // toString is used on orderNo and shopName, while storeNo is passed as it is.
        bundle.putString("ono", orderNo.toString())
        bundle.putString("string_shop_name", shopName.toString())
        bundle.putString("replacename", shopName.toString())
        bundle.putStringArrayList("shop_spot_ids", shopSpotIds)
        bundle.putStringArrayList("shop_spot_order_ids", shopSpotOrderIds)
        bundle.putStringArrayList("shop_spot_group_order_ids", shopSpotGroupOrderIds)
        bundle.putStringArrayList("shop_serial_order_ids", shopSerialOrderIds)
        bundle.putInt("int_order_beacon_type", orderBeaconType)
        bundle.putInt("int_order_beacon_distance", orderBeaconDistance)
        bundle.putInt("int_order_beacon_boost", orderBeaconBoost)
        bundle.putString("shop_plan_id", shopPlanId)
        bundle.putString("header_title", params["method_name"])
        // The whole original URL is passed on, so OnlinePayActivity gets every query parameter,
        // not only those extracted here.
        bundle.putString("hook_params", url)
        bundle.putBoolean("is_repeat", isRepeat)
        val intent: Intent = Intent(applicationContext, OnlinePayActivity::class.java)
        intent.putExtras(bundle)
        // The reply arrives in opOnPayResult through the launcher registered above.
        payResultLauncher.launch(intent)
    }

    override fun onDialogResult(bundle: Bundle?) {
        // A null bundle gives a null dialogId, and only super.onDialogResult runs.
        val dialogId = bundle?.getInt("dialogId")
        if (dialogId != null && dialogId == R.id.dialog_online_pay_select_confirm) {
            // The confirm dialog's "pay_mode" string is treated as the URL for startPaymentMethod.
            startPaymentMethod(bundle?.getString("pay_mode"))
        } else if (dialogId != null && dialogId == R.id.dialog_online_pay_error) {
            // The fragment is rebuilt from the launching intent's extras, which resets the
            // selection screen to its first state.
            replaceMainFragment(OnlinePaySelectionFragment.companion.newInstance(getIntent().extras))
        } else if (dialogId != null && dialogId == R.id.dialog_payment_error) {
            finish()
        }
        // super runs after every branch, including after finish.
        super.onDialogResult(bundle)
    }

    override fun onBackPressed() {
        // On a page outside the app's own host, back ends this screen with a kind 101 result
        // instead of normal back navigation.
        if (opIsFragmentHandlingBack()) {
            finishWithPayedResult()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBinding()
    }

    override fun onResume() {
        // Screen view and banner fetch run on every resume, not only the first.
        super.onResume()
        val analyticsTracker = AnalyticsTracker.getInstance(applicationContext)
        analyticsTracker.sendScreenView("ViewSelectPaymentService")
        opFetchPaymentMethods()
    }

    /**
     * Builds the kind 101 result from fields only, leaving out null lists, empty strings and -1
     * beacon ints. An empty shopName is dropped here, whereas opHandlePayedResult drops only null.
     */
    fun finishWithPayedResult() {
        val bundle = Bundle()
        bundle.putInt("payed_result_kind", 101)
        storeNo?.let { bundle.putString("sno", it) }
        if (!TextUtils.isEmpty(shopName)) {
            bundle.putString("string_shop_name", shopName)
            bundle.putString("replacename", shopName)
        }
        shopSpotIds?.let { bundle.putStringArrayList("shop_spot_ids", it) }
        shopSpotOrderIds?.let { bundle.putStringArrayList("shop_spot_order_ids", it) }
        shopSpotGroupOrderIds?.let { bundle.putStringArrayList("shop_spot_group_order_ids", it) }
        shopSerialOrderIds?.let { bundle.putStringArrayList("shop_serial_order_ids", it) }
        if (orderBeaconType != -1) {
            bundle.putInt("int_order_beacon_type", orderBeaconType)
        }
        if (orderBeaconDistance != -1) {
            bundle.putInt("int_order_beacon_distance", orderBeaconDistance)
        }
        if (orderBeaconBoost != -1) {
            bundle.putInt("int_order_beacon_boost", orderBeaconBoost)
        }
        if (!TextUtils.isEmpty(shopPlanId)) {
            bundle.putString("shop_plan_id", shopPlanId)
        }
        val resultIntent: Intent = Intent()
        resultIntent.putExtras(bundle)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    companion object
}

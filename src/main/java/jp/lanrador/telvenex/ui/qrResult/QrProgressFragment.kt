/*
 * Drives a web view that shows the progress of a QR-code transaction, one page per stage. When the
 * page first opens, loadFromPageInfo reads the product category from the fragment arguments and
 * loads a placeholder page with "-" for amounts and labels. The host activity then pushes each
 * ProgressData update into showProgress, which turns the status code into a page URL or a
 * callback. Status "1" picks a page by product category, "2" picks refuel, "3" picks car wash, "4"
 * reports completion and "9" asks for a dialog. Text comes from the QR-code section of
 * LangManager, with built-in fallbacks, and full-service details come from the arguments bundle.
 */
package jp.lanrador.telvenex.ui.qrResult

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.WebViewFragment
import app.core.LangManager
import app.core.LiveUrls
import app.dialog2.Logger
import app.progress.ProgressData
import com.telvenex.app.R
import org.json.JSONObject

/**
 * Web view page for one QR transaction. The host activity is bound as the callback in onAttach,
 * and every later page change comes from showProgress.
 */
class QrProgressFragment : WebViewFragment() {

    /**
     * Contract the host activity must implement so that completion and error events reach it.
     * onAttach binds it, and showProgress is the only caller.
     */
    interface QrProgressCallBack {
        /**
         * Called for status "9" with a bundle that holds the detail message. The host decides how
         * to show it.
         */
        fun onDialogRequest(bundle: Bundle?)
        /**
         * Called for status "4" with the sno and ono values taken straight from ProgressData. No
         * page is loaded for this status.
         */
        fun onComplete(sno: String?, ono: String?)
    }

    /**
     * Stays null when the host activity does not implement QrProgressCallBack. The safe calls in
     * showProgress then drop completion and dialog events without any error.
     */
    private var callback: QrProgressCallBack? = null
    /**
     * Status that counts as the starting state. showProgress triggers no page and no callback for
     * it.
     */
    private val initialStatus = "0"

    companion object {
        /**
         * The bundle becomes the fragment arguments. It should carry "key_product_category" and,
         * for full service, the "full_service_*" keys that the GO and refuel pages read later.
         */
        fun newInstance(bundle: Bundle?): QrProgressFragment {
            val fragment = QrProgressFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Delegates entirely to WebViewFragment, so the view layout and web view setup come from the
     * base class.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Builds the first page before any ProgressData has arrived, so fee, payment method and card
     * type are "-" and the labelled IDs end in " : -". Nothing loads unless the host is a
     * QrResultActivity. A missing or unknown product category also matches no branch, which leaves
     * the web view empty.
     */
    override fun loadFromPageInfo(refresh: Boolean) {
        (activity as? QrResultActivity)?.let { activity ->
            val langText: JSONObject? =
                LangManager.getInstance().getSection(requireContext(), getString(R.string.json_qr_code))

            // A missing arguments bundle or key becomes "", and "" matches none of GF, GW or GO.
            when (arguments?.getString("key_product_category") ?: "") {
                "GF" -> {
                    // optString on a non-null section returns "" for a missing key. So the
                    // built-in title is used only when the whole section is null, and a missing
                    // key gives an empty title.
                    val title = langText?.optString(getString(R.string.key_ss_qr_process_page_title)) ?: "処理中です"
                    val description = langText?.optString(getString(R.string.key_ss_qr_process_description)) ?: ""
                    // The has() check makes an absent key produce "" explicitly, whether the
                    // section is null or only the key is missing.
                    val alertTitle = if(langText != null && langText.has(getString(R.string.key_ss_qr_alert_title))) langText.optString(getString(R.string.key_ss_qr_alert_title)) else ""
                    val stopEngine = if(langText != null && langText.has(getString(R.string.key_ss_qr_alert_stop_engine))) langText.optString(getString(R.string.key_ss_qr_alert_stop_engine)) else ""
                    val noFire = if(langText != null && langText.has(getString(R.string.key_ss_qr_alert_no_fire))) langText.optString(getString(R.string.key_ss_qr_alert_no_fire)) else ""
                    val noPhone = if(langText != null && langText.has(getString(R.string.key_ss_qr_alert_no_phone))) langText.optString(getString(R.string.key_ss_qr_alert_no_phone)) else ""
                    // Label plus placeholder. For example, a label "ID" gives "ID : -", and a
                    // missing label gives " : -". showProgress later replaces the "-" with the
                    // transaction id.
                    val customerId = (if(langText != null && langText.has(getString(R.string.key_ss_qr_customer_id))) langText.optString(getString(R.string.key_ss_qr_customer_id)) else "") + " : -"
                    val orderNumber = (if(langText != null && langText.has(getString(R.string.key_ss_qr_order_number))) langText.optString(getString(R.string.key_ss_qr_order_number)) else "") + " : -"
                    // The three "-" arguments hold the places of fee, payment method and card
                    // type, which showProgress fills from ProgressData. An empty description is
                    // sent as "".
                    if (description.isNotEmpty()) {
                        loadWebUrl(
                            LiveUrls.PageType.QR_PROGRESS.getUrl(
                                requireContext(),
                                title,
                                "-",
                                "-",
                                "-",
                                description,
                                alertTitle,
                                stopEngine,
                                noFire,
                                noPhone,
                                customerId,
                                orderNumber,
                            )
                        )
                    } else {
                        loadWebUrl(
                            LiveUrls.PageType.QR_PROGRESS.getUrl(
                                requireContext(),
                                title,
                                "-",
                                "-",
                                "-",
                                "",
                                alertTitle,
                                stopEngine,
                                noFire,
                                noPhone,
                                customerId,
                                orderNumber,
                            )
                        )
                    }
                }

                "GW" -> {
                    // The car wash category uses the same title and description keys as GF, but it
                    // has no alert texts.
                    val title = langText?.optString(getString(R.string.key_ss_qr_process_page_title)) ?: "処理中です"
                    val description = langText?.optString(getString(R.string.key_ss_qr_process_description)) ?: ""
                    val customerId = (if(langText != null && langText.has(getString(R.string.key_ss_qr_customer_id))) langText.optString(getString(R.string.key_ss_qr_customer_id)) else "") + " : -"
                    val orderNumber = (if(langText != null && langText.has(getString(R.string.key_ss_qr_order_number))) langText.optString(getString(R.string.key_ss_qr_order_number)) else "") + " : -"
                    // The car wash page takes fewer parameters than QR_PROGRESS: only title, three
                    // placeholders, description and the two labelled IDs.
                    if (description.isNotEmpty()) {
                        loadWebUrl(
                            LiveUrls.PageType.QR_PROGRESS_CARWASH.getUrl(
                                requireContext(),
                                title,
                                "-",
                                "-",
                                "-",
                                description,
                                customerId,
                                orderNumber
                            )
                        )
                    } else {
                        loadWebUrl(
                            LiveUrls.PageType.QR_PROGRESS_CARWASH.getUrl(
                                requireContext(),
                                title,
                                "-",
                                "-",
                                "-",
                                "",
                                customerId,
                                orderNumber
                            )
                        )
                    }
                }

                "GO"  -> {
                    // Full-service orders read product and receipt details from the arguments
                    // bundle given to newInstance, not from the language section.
                    arguments.let { bundle ->
                        val title = langText?.optString(getString(R.string.key_ss_qr_full_service_process_page_title))
                        // This fallback only takes effect when the whole language section is null,
                        // because optString yields "" for a missing key.
                        val description = langText?.optString(getString(R.string.key_ss_qr_full_service_process_description)) ?: "注文をキャンセルする場合は、店舗にお知らせください。"
                        // These two values go to the page unchanged and may be null if the keys
                        // were not put into the arguments.
                        val shortenProductName = bundle!!.getString("full_service_shorten_product_name")
                        val shortenProductNameColor = bundle.getString("full_service_shorten_product_name_color")
                        // The receipt number label falls back to a built-in label when the key is
                        // absent. The number itself comes from "full_service_receipt_number" in
                        // the arguments.
                        val receptionNumText = if(langText != null && langText.has(getString(R.string.key_ss_qr_full_service_receipt_number_title))) langText.optString(getString(R.string.key_ss_qr_full_service_receipt_number_title)) else "注文No."
                        val receptionNum = bundle.getString("full_service_receipt_number")
                        val alertTitle = if(langText != null && langText.has(getString(R.string.key_ss_qr_alert_title))) langText.optString(getString(R.string.key_ss_qr_alert_title)) else ""
                        val stopEngine = if(langText != null && langText.has(getString(R.string.key_ss_qr_alert_stop_engine))) langText.optString(getString(R.string.key_ss_qr_alert_stop_engine)) else ""
                        val noFire = if(langText != null && langText.has(getString(R.string.key_ss_qr_alert_no_fire))) langText.optString(getString(R.string.key_ss_qr_alert_no_fire)) else ""
                        val customerId = (if(langText != null && langText.has(getString(R.string.key_ss_qr_customer_id))) langText.optString(getString(R.string.key_ss_qr_customer_id)) else "") + " : -"
                        val orderNumber = (if(langText != null && langText.has(getString(R.string.key_ss_qr_order_number))) langText.optString(getString(R.string.key_ss_qr_order_number)) else "") + " : -"

                        // Writes the collected full-service values to the error log before the
                        // page loads.
                        Logger.logError("■ShortenProductName:$shortenProductName")
                        Logger.logError("■ShortenProductNameColor:$shortenProductNameColor")
                        Logger.logError("■ReceptionNumText:$receptionNumText")
                        Logger.logError("■ReceptionNum:$receptionNum")
                        Logger.logError("■alertTitle:$alertTitle")
                        Logger.logError("■ShortenProductNameColor:$shortenProductNameColor")
                        Logger.logError("■stopEngine:$stopEngine")
                        Logger.logError("■noFire:$noFire")

                        // Two "-" placeholders stand for payment method and card type. The GO
                        // branch of showProgress later fills those same positions from
                        // ProgressData.
                        loadWebUrl(
                            LiveUrls.PageType.QR_PROGRESS_FULL_SERVICE.getUrl(
                                requireContext(),
                                "",
                                "-",
                                "-",
                                description,
                                shortenProductName,
                                shortenProductNameColor,
                                receptionNumText,
                                receptionNum,
                                alertTitle,
                                stopEngine,
                                noFire,
                                customerId,
                                orderNumber
                            )
                        )
                    }
                }
            }

        }
    }

    /**
     * Reloads the current web view instead of rebuilding a URL through loadFromPageInfo.
     */
    override fun onRefresh() {
        reloadWebView()
    }

    /**
     * Stores the host's application context through the base class.
     */
    override fun onCustomAttach(activity: Activity?) {
        val context: Context? = activity?.applicationContext
        setApplicationContext(context!!)
    }

    /**
     * No URL is ever reported as blocked.
     */
    override fun isBlockedUrl(url: String): Boolean {
        // 特定のURLをブロックするかどうかを決定するロジック
        return false
    }

    /**
     * Maps one progress update to a page or a callback. The checks are plain string equality, so a
     * single update matches at most one of statuses "1", "2", "3", "4" and "9". Any other status,
     * including "0", does nothing beyond the log line.
     */
    fun showProgress(progressData: ProgressData) {
        Logger.logError("showProgressWebView:" + progressData.status)
        // Status "1" reloads the processing page with real values: the labelled IDs now end in
        // transactionId and receiptNumber instead of "-".
        if(progressData.status == "1" && progressData.status != initialStatus){
            // An unrecognised productCategory matches no branch, and the current page stays as it
            // is.
            when(progressData.productCategory){
                "GF" -> {
                    // The language section is fetched again on each update, so text changes in
                    // LangManager apply from the next status.
                    val langText: JSONObject? =
                        LangManager.getInstance().getSection(requireContext(), getString(R.string.json_qr_code))

                    // Same fallback rule as the first load: the built-in title applies only when
                    // the section is null.
                    val title = langText?.optString(getString(R.string.key_ss_qr_process_page_title)) ?: "処理中です"
                    val description = langText?.optString(getString(R.string.key_ss_qr_process_description)) ?: ""
                    val alertTitle = if(langText != null && langText.has(getString(R.string.key_ss_qr_alert_title))) langText.optString(getString(R.string.key_ss_qr_alert_title)) else ""
                    val stopEngine = if(langText != null && langText.has(getString(R.string.key_ss_qr_alert_stop_engine))) langText.optString(getString(R.string.key_ss_qr_alert_stop_engine)) else ""
                    val noFire = if(langText != null && langText.has(getString(R.string.key_ss_qr_alert_no_fire))) langText.optString(getString(R.string.key_ss_qr_alert_no_fire)) else ""
                    val noPhone = if(langText != null && langText.has(getString(R.string.key_ss_qr_alert_no_phone))) langText.optString(getString(R.string.key_ss_qr_alert_no_phone)) else ""
                    // Labelled values now carry real data. For example, label "ID" and transaction
                    // id "123" give "ID : 123".
                    val customerId = (if(langText != null && langText.has(getString(R.string.key_ss_qr_customer_id))) langText.optString(getString(R.string.key_ss_qr_customer_id)) else "") + " : " + progressData.transactionId
                    val orderNumber = (if(langText != null && langText.has(getString(R.string.key_ss_qr_order_number))) langText.optString(getString(R.string.key_ss_qr_order_number)) else "") + " : " + progressData.receiptNumber
                    if (description.isNotEmpty()) {
                        loadWebUrl(
                            LiveUrls.PageType.QR_PROGRESS.getUrl(
                                requireContext(),
                                title,
                                progressData.feeInfo,
                                progressData.paymentMethod,
                                progressData.cardType,
                                description,
                                alertTitle,
                                stopEngine,
                                noFire,
                                noPhone,
                                customerId,
                                orderNumber
                            )
                        )
                    } else {
                        loadWebUrl(
                            LiveUrls.PageType.QR_PROGRESS.getUrl(
                                requireContext(),
                                title,
                                progressData.feeInfo,
                                progressData.paymentMethod,
                                progressData.cardType,
                                "",
                                alertTitle,
                                stopEngine,
                                noFire,
                                noPhone,
                                customerId,
                                orderNumber
                            )
                        )
                    }
                }
                "GO" -> {
                    arguments.let { bundle ->
                        val langText: JSONObject? =
                            LangManager.getInstance().getSection(requireContext(), getString(R.string.json_qr_code))
                        // Unlike the GF branch, this title uses has(). A missing key therefore
                        // falls back to the built-in text instead of becoming "".
                        val title = if (langText != null && langText.has(getString(R.string.key_ss_qr_full_service_process_page_title)))
                            langText.optString(getString(R.string.key_ss_qr_full_service_process_page_title)) else "読み取れたことをスタッフに伝えてください。"
                        val description = if (langText != null && langText.has(getString(R.string.key_ss_qr_full_service_process_description)))
                            langText.optString(getString(R.string.key_ss_qr_full_service_process_description)) else "注文をキャンセルする場合は、店舗にお知らせください。"
                        // Product name, colour and receipt number still come from the fragment
                        // arguments, not from ProgressData.
                        val shortenProductName = bundle!!.getString("full_service_shorten_product_name")
                        val shortenProductNameColor = bundle.getString("full_service_shorten_product_name_color")
                        val receptionNumText =
                            if (langText != null && langText.has(getString(R.string.key_ss_qr_full_service_receipt_number_title)))
                                langText.optString(getString(R.string.key_ss_qr_full_service_receipt_number_title)) else "注文No."
                        // The receipt number shown beside receptionNumText comes from the
                        // arguments, while orderNumber uses progressData.receiptNumber. The two
                        // can therefore differ.
                        val receptionNum = bundle.getString("full_service_receipt_number")
                        val alertTitle = if (langText != null && langText.has(getString(R.string.key_ss_qr_alert_title)))
                            langText.optString(getString(R.string.key_ss_qr_alert_title)) else ""
                        val stopEngine = if (langText != null && langText.has(getString(R.string.key_ss_qr_alert_stop_engine)))
                            langText.optString(getString(R.string.key_ss_qr_alert_stop_engine)) else ""
                        val noFire = if (langText != null && langText.has(getString(R.string.key_ss_qr_alert_no_fire)))
                            langText.optString(getString(R.string.key_ss_qr_alert_no_fire)) else ""
                        val customerId = (if (langText != null && langText.has(getString(R.string.key_ss_qr_customer_id)))
                            langText.optString(getString(R.string.key_ss_qr_customer_id)) else "") + " : " + progressData.transactionId
                        val orderNumber = (if (langText != null && langText.has(getString(R.string.key_ss_qr_order_number)))
                            langText.optString(getString(R.string.key_ss_qr_order_number)) else "") + " : " + progressData.receiptNumber

                        // Full service passes paymentMethod and cardType only. feeInfo is not shown
                        // on this page.
                        loadWebUrl(
                            LiveUrls.PageType.QR_PROGRESS_FULL_SERVICE.getUrl(
                                requireContext(),
                                title,
                                progressData.paymentMethod,
                                progressData.cardType,
                                description,
                                shortenProductName,
                                shortenProductNameColor,
                                receptionNumText,
                                receptionNum,
                                alertTitle,
                                stopEngine,
                                noFire,
                                customerId,
                                orderNumber
                            )
                        )
                    }
                }
                "GW" -> {
                    // The car wash category at status "1" sends fee, payment method and card type,
                    // but no alert texts.
                    val langText: JSONObject? =
                        LangManager.getInstance().getSection(requireContext(), getString(R.string.json_qr_code))

                    val title = langText?.optString(getString(R.string.key_ss_qr_process_page_title)) ?: "処理中です"
                    val description = langText?.optString(getString(R.string.key_ss_qr_process_description)) ?: ""
                    // For example, a label "ID" and transaction id "T1" give "ID : T1". A null
                    // transactionId is written out as the text "null".
                    val customerId = (if(langText != null && langText.has(getString(R.string.key_ss_qr_customer_id))) langText.optString(getString(R.string.key_ss_qr_customer_id)) else "") + " : " + progressData.transactionId
                    val orderNumber = (if(langText != null && langText.has(getString(R.string.key_ss_qr_order_number))) langText.optString(getString(R.string.key_ss_qr_order_number)) else "") + " : " + progressData.receiptNumber
                    if (description.isNotEmpty()) {
                        loadWebUrl(
                            LiveUrls.PageType.QR_PROGRESS_CARWASH.getUrl(
                                requireContext(),
                                title,
                                progressData.feeInfo,
                                progressData.paymentMethod,
                                progressData.cardType,
                                description,
                                customerId,
                                orderNumber
                            )
                        )
                    } else {
                        loadWebUrl(
                            LiveUrls.PageType.QR_PROGRESS_CARWASH.getUrl(
                                requireContext(),
                                title,
                                progressData.feeInfo,
                                progressData.paymentMethod,
                                progressData.cardType,
                                "",
                                customerId,
                                orderNumber
                            )
                        )
                    }
                }
            }
        }

        // Status "2" does not check productCategory. The fullService flag alone picks the full
        // service or self-service refuel page.
        if(progressData.status == "2" && progressData.status != initialStatus){
            // Full-service refuel reuses the product and receipt details from the arguments.
            // Self-service shows the static-discharge description and the alerts, including the
            // no-phone alert.
            if(progressData.fullService) {
                arguments.let { bundle ->
                    val langText: JSONObject? =
                        LangManager.getInstance().getSection(requireContext(), getString(R.string.json_qr_code))
                    // The built-in refuel title is used only when the section is null. A missing
                    // key gives "".
                    val title = langText?.optString(getString(R.string.key_ss_qr_full_service_refuel_page_title)) ?: "給油中です"
                    // The refuel page has no description parameter. It shows the shortened product
                    // name and colour instead.
                    val shortenProductName = bundle!!.getString("full_service_shorten_product_name")
                    val shortenProductNameColor = bundle.getString("full_service_shorten_product_name_color")
                    val receptionNumText =
                        if (langText != null && langText.has(getString(R.string.key_ss_qr_full_service_receipt_number_title)))
                            langText.optString(getString(R.string.key_ss_qr_full_service_receipt_number_title)) else "注文No."
                    val receptionNum = bundle.getString("full_service_receipt_number")
                    val alertTitle = if (langText != null && langText.has(getString(R.string.key_ss_qr_alert_title)))
                        langText.optString(getString(R.string.key_ss_qr_alert_title)) else ""
                    val stopEngine = if (langText != null && langText.has(getString(R.string.key_ss_qr_alert_stop_engine)))
                        langText.optString(getString(R.string.key_ss_qr_alert_stop_engine)) else ""
                    val noFire = if (langText != null && langText.has(getString(R.string.key_ss_qr_alert_no_fire)))
                        langText.optString(getString(R.string.key_ss_qr_alert_no_fire)) else ""
                    val customerId = (if (langText != null && langText.has(getString(R.string.key_ss_qr_customer_id)))
                        langText.optString(getString(R.string.key_ss_qr_customer_id)) else "") + " : " + progressData.transactionId
                    val orderNumber = (if (langText != null && langText.has(getString(R.string.key_ss_qr_order_number)))
                        langText.optString(getString(R.string.key_ss_qr_order_number)) else "") + " : " + progressData.receiptNumber

                    // The page gets the labelled customer and order values built from this update,
                    // the same way the status "1" pages do.
                    loadWebUrl(
                        LiveUrls.PageType.QR_REFUEL_ENABLE_FULL_SERVICE.getUrl(
                            requireContext(),
                            title,
                            shortenProductName,
                            shortenProductNameColor,
                            receptionNumText,
                            receptionNum,
                            alertTitle,
                            stopEngine,
                            noFire,
                            customerId,
                            orderNumber,
                        )
                    )
                }
            } else{
                // Self-service refuel path, taken when fullService is false, whatever the product
                // category is.
                val langText: JSONObject? =
                    LangManager.getInstance().getSection(requireContext(), getString(R.string.json_qr_code))
                // Title and description use the refuel keys, not the processing keys. Their
                // built-in fallbacks apply only when the whole section is null.
                val title = langText?.optString(getString(R.string.key_ss_qr_refuel_page_title)) ?: "処理中です"
                val description = langText?.optString(getString(R.string.key_ss_qr_refuel_description)) ?: "静電気除去シートにタッチしてから\n給油を開始してください。"
                val alertTitle = if(langText != null && langText.has(getString(R.string.key_ss_qr_alert_title))) langText.optString(getString(R.string.key_ss_qr_alert_title)) else ""
                val stopEngine = if(langText != null && langText.has(getString(R.string.key_ss_qr_alert_stop_engine))) langText.optString(getString(R.string.key_ss_qr_alert_stop_engine)) else ""
                val noFire = if(langText != null && langText.has(getString(R.string.key_ss_qr_alert_no_fire))) langText.optString(getString(R.string.key_ss_qr_alert_no_fire)) else ""
                val noPhone = if(langText != null && langText.has(getString(R.string.key_ss_qr_alert_no_phone))) langText.optString(getString(R.string.key_ss_qr_alert_no_phone)) else ""
                val customerId = (if(langText != null && langText.has(getString(R.string.key_ss_qr_customer_id))) langText.optString(getString(R.string.key_ss_qr_customer_id)) else "") + " : " + progressData.transactionId
                val orderNumber = (if(langText != null && langText.has(getString(R.string.key_ss_qr_order_number))) langText.optString(getString(R.string.key_ss_qr_order_number)) else "") + " : " + progressData.receiptNumber

                // The second argument is sent as "", and the labelled IDs carry the real
                // transaction and receipt values.
                loadWebUrl(
                    LiveUrls.PageType.QR_REFUEL_ENABLE.getUrl(
                        requireContext(),
                        title,
                        "",
                        description,
                        alertTitle,
                        stopEngine,
                        noFire,
                        noPhone,
                        customerId,
                        orderNumber
                    )
                )

            }
        }

        // Status "3" loads the car wash page for any product category.
        if(progressData.status == "3" && progressData.status != initialStatus){
            val langText: JSONObject? =
                LangManager.getInstance().getSection(requireContext(), getString(R.string.json_qr_code))
            // The car wash title and description have their own keys. A missing key gives "", and
            // the built-in title applies only when the section is null.
            val title = langText?.optString(getString(R.string.key_ss_qr_carwash_page_title)) ?: "処理中です"
            val description = langText?.optString(getString(R.string.key_ss_qr_carwash_description)) ?: ""

            // Unlike the other pages, the transaction id and receipt number are passed raw,
            // without language labels or the " : " separator.
            loadWebUrl(
                LiveUrls.PageType.QR_CARWASH_ENABLE.getUrl(
                    requireContext(),
                    title,
                    "",
                    description,
                    progressData.transactionId,
                    progressData.receiptNumber,
                )
            )
        }

        // Completion goes only to the callback. No page is loaded, so the host decides what comes
        // next.
        if(progressData.status == "4" && progressData.status != initialStatus){
            callback?.onComplete(progressData.sno, progressData.ono)
        } else {
            // Status "9" is checked only when the status is not "4", and it routes the update's
            // memo to the host as a dialog request.
            if(progressData.status == "9" && progressData.status != initialStatus){
                // The dialog receives only the detail message, under the key "key_detail_message".
                // A null memo is stored as null.
                val bundle = Bundle().apply {
                    putString("key_detail_message", progressData.memo)
                }
                // If no callback was bound in onAttach, the request is dropped without any error.
                callback?.onDialogRequest(bundle)
            }
        }
    }

    /**
     * Binds the host as the callback when the fragment attaches, which happens before any
     * showProgress call can use it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The check is on the hosting activity, not on a parent fragment, so a nested host that
        // implements the interface would not be found.
        if (activity is QrProgressCallBack){
            callback = activity as QrProgressCallBack
        } else {
            // Only logs the problem. The fragment keeps working, but completion and dialog events
            // have nowhere to go.
            Logger.logError("Activity must implement QrProgressCallBack")
        }
    }
}

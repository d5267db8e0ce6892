package app.dialog2

import android.app.Dialog
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.base.BaseActivity
import app.base.BundleUtils
import app.base.ScaledFragment
import app.core.LangManager
import app.order.OrderDetailResponse
import app.order.PopupInfo
import com.telvenex.app.R
import jp.lanrador.telvenex.core.SoundEffectManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The app's dialogs and the fragment transactions that show them. A dialog answers its positive
 * button through the hosting BaseActivity's onDialogResult and its negative button through
 * onRestoreExtras, passing its arguments with "dialogId" added. Texts come from the language data:
 * a dialog's message is the entry named after its class in the "dialog" section, the button labels
 * are in the common section.
 */
object DialogFactory {
    val instance: DialogFactory get() = this

    /**
     * Removes the fragment under tag, if any, and adds f under the same tag.
     */
    @JvmStatic
    fun replaceFragment(fm: FragmentManager?, tag: String?, f: Fragment?) {
        if (fm == null || f == null) return
        val ft = fm.beginTransaction()
        fm.findFragmentByTag(tag)?.let { ft.remove(it) }
        ft.add(f, tag)
        ft.commitAllowingStateLoss()
    }

    @JvmStatic
    fun showDialog(fm: FragmentManager?, tag: String?, f: Fragment?) = replaceFragment(fm, tag, f)

    @JvmStatic
    fun addFragmentIfAbsent(fm: FragmentManager?, tag: String?, f: Fragment?) {
        if (fm != null && f != null && fm.findFragmentByTag(tag) == null) {
            fm.beginTransaction().add(f, tag).commitAllowingStateLoss()
        }
    }

    @JvmStatic
    fun removeFragment(fm: FragmentManager?, tag: String?) {
        val f = fm?.findFragmentByTag(tag) ?: return
        fm.beginTransaction().remove(f).commitAllowingStateLoss()
    }

    private fun <T : Fragment> T.withArgs(args: Bundle? = null): T = apply { arguments = args ?: Bundle() }

    private fun lang(context: Context, section: Int, key: String): String =
        LangManager.getInstance().getSection(context, context.getString(section)).optString(key)

    private fun common(context: Context, key: Int): String = lang(context, R.string.json_common, context.getString(key))

    /**
     * Message dialog on R.layout.common_dialog. The negative button shows only when negativeKey
     * names a common label.
     */
    open class BaseMessageDialog(
        private val id: Int = 0,
        private val negativeKey: Int = 0,
        private val positiveKey: Int = R.string.common_dialog_ok
    ) : ScaledFragment() {
        open val dialogId: Int
            get() = id

        /**
         * A server text in "dialog_error_message" replaces the dialog's own; "dialog_subject" (a
         * shop or item name) goes above it and "permission_message" below it.
         */
        open fun getMessage(applicationContext: Context): String? {
            val args = arguments ?: Bundle()
            val text = args.getString("dialog_error_message").takeUnless { it.isNullOrEmpty() }
                ?: lang(applicationContext, R.string.json_dialog, javaClass.simpleName)
            return listOfNotNull(args.getString("dialog_subject"), text, args.getString("permission_message"))
                .filter { it.isNotEmpty() }.joinToString("\n")
        }

        open fun getPositiveLabel(applicationContext: Context): String? = common(applicationContext, positiveKey)

        open fun getNegativeLabel(applicationContext: Context): String? =
            if (negativeKey == 0) null else common(applicationContext, negativeKey)

        /** Adds the views a dialog shows besides its message. */
        protected open fun addContent(root: LinearLayout, args: Bundle) {}

        /** Puts what the user chose in the views of addContent into the result. */
        protected open fun fillResult(args: Bundle) {}

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            isCancelable = false
            val context = requireActivity()
            val appContext = context.applicationContext
            val args = arguments ?: Bundle().also { arguments = it }
            args.putInt("dialogId", dialogId)
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val root = LayoutInflater.from(context).inflate(R.layout.common_dialog, null)
            dialog.setContentView(root)
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
            root.findViewById<TextView>(R.id.dialog_message).text = getMessage(appContext)
            addContent(root.findViewById(R.id.dialog_root), args)
            setButton(root.findViewById(R.id.dialog_btn_positive), getPositiveLabel(appContext), 0xfff08d25.toInt()) {
                answer(true, args)
            }
            setButton(root.findViewById(R.id.dialog_btn_negative), getNegativeLabel(appContext), 0xff8b8b8b.toInt()) {
                answer(false, args)
            }
            return dialog
        }

        private fun setButton(button: Button, label: String?, color: Int, onClick: () -> Unit) {
            if (label == null) {
                button.visibility = View.GONE
                return
            }
            button.text = label
            button.isAllCaps = false
            button.background = TintedStateDrawable(ShapeDrawables.createRoundRectShape(Math.round(8f * scale), 0, 0, color), 0xffcccccc.toInt())
            button.setOnClickListener { onClick() }
        }

        protected fun answer(positive: Boolean, args: Bundle) {
            SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
            fillResult(args)
            val host = activity as? BaseActivity
            dismissAllowingStateLoss()
            if (positive) host?.onDialogResult(args) else host?.onRestoreExtras(args)
        }
    }

    /** Non-cancelable spinner. */
    open class WaitingDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            isCancelable = false
            return Dialog(requireContext()).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(ProgressBar(context))
            }
        }

        companion object {
            fun create() = WaitingDialog()

            /** Closes every spinner shown through fm. */
            fun dismiss(fm: FragmentManager?) {
                fm?.fragments?.filterIsInstance<WaitingDialog>()?.forEach { it.dismissAllowingStateLoss() }
            }
        }
    }

    /** Spinner while a repeat order is prepared; it closes itself if no answer comes in 30 s. */
    class RepeatOrderLoadingDialog : WaitingDialog() {
        fun start(context: Context, scope: CoroutineScope) {
            scope.launch {
                delay(30_000)
                if (isAdded) dismissAllowingStateLoss()
            }
        }

        companion object {
            fun newInstance(args: Bundle?) = RepeatOrderLoadingDialog().withArgs(args)
        }
    }

    class LocationAccessErrorDialog : BaseMessageDialog(R.id.dialog_tc_error_location_access, R.string.common_dialog_cancel, R.string.common_dialog_setting) {
        companion object {
            fun newInstance() = LocationAccessErrorDialog().withArgs()
            fun create() = newInstance()
        }
    }

    class BluetoothOffDialog : BaseMessageDialog(R.id.dialog_bluetooth_error, R.string.common_dialog_cancel, R.string.common_dialog_setting) {
        companion object {
            fun newInstance() = BluetoothOffDialog().withArgs()
            fun create() = newInstance()
        }
    }

    class MenuBluetoothOffDialog : BaseMessageDialog(R.id.dialog_bluetooth_error, R.string.common_dialog_cancel, R.string.common_dialog_setting)

    class BluetoothErrorDialog : BaseMessageDialog(R.id.dialog_bluetooth_error, R.string.common_dialog_cancel, R.string.common_dialog_setting) {
        companion object {
            fun newInstance() = BluetoothErrorDialog().withArgs()
        }
    }

    class BluetoothRebootDialog : BaseMessageDialog(R.id.dialog_bleutooth_reboot, R.string.common_dialog_cancel, R.string.common_dialog_setting) {
        companion object {
            fun newInstance() = BluetoothRebootDialog().withArgs()
        }
    }

    class DatabaseErrorDialog : BaseMessageDialog(R.id.dialog_tc_error_database) {
        companion object {
            fun newInstance() = DatabaseErrorDialog().withArgs()
        }
    }

    class SystemErrorDialog2 : BaseMessageDialog(R.id.dialog_tc_error_sys) {
        companion object {
            fun newInstance() = SystemErrorDialog2().withArgs()
        }
    }

    class ApiKeyErrorDialog : BaseMessageDialog(R.id.dialog_tc_error_master) {
        companion object {
            fun newInstance(args: Bundle?) = ApiKeyErrorDialog().withArgs(args)
        }
    }

    class MyFoodGuideCompletionDialog : BaseMessageDialog(R.id.dialog_my_food_completion) {
        companion object {
            fun newInstance() = MyFoodGuideCompletionDialog().withArgs()
        }
    }

    class EmptyCartDialog : BaseMessageDialog(R.id.dialog_no_menu_in_cart) {
        companion object {
            fun newInstance() = EmptyCartDialog().withArgs()
        }
    }

    class OrderErrorDialog : BaseMessageDialog(R.id.dialog_qr_order_error) {
        companion object {
            fun newInstance() = OrderErrorDialog().withArgs()
            fun create() = newInstance()
        }
    }

    class ConnectionErrorDialog : BaseMessageDialog(R.id.dialog_qr_order_error) {
        companion object FACTORY {
            fun create() = ConnectionErrorDialog().withArgs()
        }
    }

    class RetryOverDialog : BaseMessageDialog() {
        companion object {
            fun create() = RetryOverDialog().withArgs()
        }
    }

    class TicketRepaymentAlreadyDialog : BaseMessageDialog(R.id.dialog_ticket_repayment_already) {
        companion object {
            fun newInstance() = TicketRepaymentAlreadyDialog().withArgs()
            fun create() = newInstance()
        }
    }

    class TicketRepaymentCompletionDialog : BaseMessageDialog(R.id.dialog_ticket_repayment_completion) {
        companion object {
            fun create() = TicketRepaymentCompletionDialog().withArgs()
        }
    }

    class TicketRepaymentNoOrderDialog : BaseMessageDialog(R.id.dialog_ticket_repayment_not_order) {
        companion object {
            fun newInstance() = TicketRepaymentNoOrderDialog().withArgs()
            fun create() = newInstance()
        }
    }

    class TicketRepaymentUnknownDialog : BaseMessageDialog(R.id.dialog_ticket_repayment_unknown) {
        companion object {
            fun newInstance() = TicketRepaymentUnknownDialog().withArgs()
            fun create() = newInstance()
        }
    }

    /** Asks to settle an unpaid ticket; args carry sno and ono. */
    class TicketRepaymentConfirmDialog : BaseMessageDialog(R.id.dialog_ticket_repayment_confirm, R.string.common_dialog_no, R.string.common_dialog_yes) {
        companion object {
            fun create(args: Bundle?) = TicketRepaymentConfirmDialog().withArgs(args)
        }
    }

    class UnorderedDataDialog : BaseMessageDialog() {
        companion object {
            fun newInstance() = UnorderedDataDialog().withArgs()
            fun create() = newInstance()
        }
    }

    class UnpaidTicketDialog : BaseMessageDialog() {
        companion object {
            fun newInstance() = UnpaidTicketDialog().withArgs()
            fun create() = newInstance()
        }
    }

    class AlertOtherNormalOrderDialog : BaseMessageDialog() {
        companion object {
            fun create() = AlertOtherNormalOrderDialog().withArgs()
        }
    }

    class AlertOtherPaymentedOrderDialog : BaseMessageDialog() {
        companion object {
            fun create() = AlertOtherPaymentedOrderDialog().withArgs()
        }
    }

    class AlertOtherTicketOrderDialog : BaseMessageDialog() {
        companion object {
            fun create() = AlertOtherTicketOrderDialog().withArgs()
        }
    }

    class WechatErrorDialog : BaseMessageDialog(R.id.dialog_wechat_error) {
        companion object {
            fun newInstance() = WechatErrorDialog().withArgs()
        }
    }

    class WechatPermissionDialog : BaseMessageDialog(R.id.dialog_wechat_permission, R.string.common_dialog_cancel) {
        companion object {
            fun newInstance() = WechatPermissionDialog().withArgs()
        }
    }

    class WechatSettingDialog : BaseMessageDialog(R.id.dialog_wechat_to_setting, R.string.common_dialog_cancel, R.string.common_dialog_setting) {
        companion object {
            fun newInstance() = WechatSettingDialog().withArgs()
        }
    }

    class CouldNotCompleteDialog : BaseMessageDialog() {
        companion object FACTORY {
            fun create() = CouldNotCompleteDialog().withArgs()
        }
    }

    class MyFoodPendingDialog : BaseMessageDialog(R.id.dialog_my_food_pending) {
        companion object FACTORY {
            fun create() = MyFoodPendingDialog().withArgs()
        }
    }

    /** Explains the location and Bluetooth permissions before they are asked for. */
    class PermissionConfirmDialog : BaseMessageDialog(R.id.dialog_descript_request_permission, R.string.common_dialog_cancel) {
        companion object FACTORY {
            fun create() = PermissionConfirmDialog().withArgs()
        }
    }

    /** The permissions were refused for good: offers the app settings. */
    class PermissionSettingsDialog : BaseMessageDialog(R.id.dialog_descript_request_permission_app_set, R.string.common_dialog_cancel, R.string.common_dialog_setting) {
        companion object FACTORY {
            fun create() = PermissionSettingsDialog().withArgs()
        }
    }

    /** Permissions the shop list needs; offers the app settings. */
    class PermissionDescriptionDialog : BaseMessageDialog(R.id.dialog_description_permission_top, R.string.common_dialog_cancel, R.string.common_dialog_setting) {
        companion object {
            fun newInstance() = PermissionDescriptionDialog().withArgs()
        }
    }

    /** args: permission_message, permission_denied_continue, permissions_array and the scan args. */
    class PermissionOrderDialog : BaseMessageDialog(R.id.dialog_description_permission_order, R.string.common_dialog_cancel) {
        companion object {
            fun newInstance(args: Bundle?) = PermissionOrderDialog().withArgs(args)
        }
    }

    /** args: payment_skip. */
    class PushPermissionDialog : BaseMessageDialog(R.id.dialog_description_permission_push_notification, R.string.common_dialog_cancel, R.string.common_dialog_setting) {
        companion object {
            fun newInstance(args: Bundle?) = PushPermissionDialog().withArgs(args)
        }
    }

    class DescriptionPermissionRepeatOrderDialog : BaseMessageDialog(R.id.dialog_description_permission_repeat, R.string.common_dialog_cancel, R.string.common_dialog_setting) {
        companion object {
            fun newInstance(args: Bundle?) = DescriptionPermissionRepeatOrderDialog().withArgs(args)
        }
    }

    class PermissionRecordDialog : BaseMessageDialog(R.id.dialog_description_permission_record, R.string.common_dialog_cancel, R.string.common_dialog_setting)

    class LoadErrorDialog : BaseMessageDialog(R.id.dialog_callbell_failed_error) {
        companion object {
            fun create() = LoadErrorDialog().withArgs()
        }
    }

    class InvalidMenuDialog : BaseMessageDialog() {
        companion object {
            fun newInstance(args: Bundle?) = InvalidMenuDialog().withArgs(args)
        }
    }

    class NoPaymentPlanDialog : BaseMessageDialog() {
        companion object {
            fun newInstance(args: Bundle?) = NoPaymentPlanDialog().withArgs(args)
        }
    }

    class PaymentErrorDialog : BaseMessageDialog(R.id.dialog_payment_error) {
        companion object {
            fun newInstance(args: Bundle?) = PaymentErrorDialog().withArgs(args)
        }
    }

    class SsQrAutoCancelDialog : BaseMessageDialog(R.id.dialog_ss_qr_auto_cancel) {
        companion object {
            fun newInstance(args: Bundle?) = SsQrAutoCancelDialog().withArgs(args)
        }
    }

    /** args: the repeat_cart_in_* numbers and the server's dialog_error_message. */
    class RepeatForceCartConfirmDialog : BaseMessageDialog(R.id.dialog_repeat_force_cart_in_confirm, R.string.common_dialog_cancel) {
        companion object {
            fun newInstance(args: Bundle?) = RepeatForceCartConfirmDialog().withArgs(args)
        }
    }

    class RepeatCartErrorDialog : BaseMessageDialog(R.id.dialog_repeat_cart_in_error) {
        companion object {
            fun newInstance(args: Bundle?) = RepeatCartErrorDialog().withArgs(args)
        }
    }

    class ReorderMenuErrorDialog : BaseMessageDialog() {
        companion object {
            fun newInstance(args: Bundle?) = ReorderMenuErrorDialog().withArgs(args)
        }
    }

    class QrInProgressErrorDialog : BaseMessageDialog() {
        companion object {
            fun newInstance(query: String?) = QrInProgressErrorDialog().withArgs(Bundle().apply { putString("query", query) })
            fun create(query: String?) = newInstance(query)
        }
    }

    class AiOrderTutorialDialog : BaseMessageDialog(R.id.dialog_ai_order_tutorial)

    /** Asks to turn up the volume; the check box stops it from asking again ("dialog_check_box"). */
    class VolumeAlertDialog : BaseMessageDialog(R.id.dialog_volume_alert) {
        private var checkBox: CheckBox? = null

        override fun addContent(root: LinearLayout, args: Bundle) {
            checkBox = CheckBox(root.context).apply { text = lang(root.context, R.string.json_dialog, "VolumeAlertDialogCheck") }
            root.addView(checkBox, 1)
        }

        override fun fillResult(args: Bundle) {
            args.putBoolean("dialog_check_box", checkBox?.isChecked == true)
        }
    }

    /**
     * Scan result other than a placed order. Kind -1 (nothing found) offers another scan; a
     * server refusal shows the server's text.
     */
    class ScanResultDialog : BaseMessageDialog() {
        private val scanFailed: Boolean
            get() = arguments?.getInt("order_scan_result_kind") == -1

        override val dialogId: Int
            get() = if (scanFailed) R.id.dialog_order_read_scan_error else R.id.dialog_system_error_message

        override fun getNegativeLabel(applicationContext: Context): String? =
            if (scanFailed) common(applicationContext, R.string.common_dialog_cancel) else null

        companion object {
            fun newInstance(args: Bundle?) = ScanResultDialog().withArgs(args)
        }
    }

    /** Guides to another scan; args are the scan args. */
    class ComingShopErrorDialog : BaseMessageDialog(R.id.dialog_order_read_scan_error, R.string.common_dialog_cancel) {
        companion object {
            fun newInstance(args: Bundle?) = ComingShopErrorDialog().withArgs(args)
            fun create(args: Bundle?) = newInstance(args)
        }
    }

    class RetryGuideDialog : BaseMessageDialog(R.id.dialog_order_read_scan_error, R.string.common_dialog_cancel) {
        companion object {
            fun create(args: Bundle?) = RetryGuideDialog().withArgs(args)
        }
    }

    class RetryInfoDialog : BaseMessageDialog(R.id.dialog_order_read_scan_error, R.string.common_dialog_cancel) {
        companion object {
            fun create(args: Bundle?) = RetryInfoDialog().withArgs(args)
        }
    }

    class ComeStoreDialog : BaseMessageDialog() {
        companion object {
            fun newInstance(shopName: String?) = ComeStoreDialog().withArgs(Bundle().apply { putString("dialog_subject", shopName) })
        }
    }

    class OrderReadScanErrorDialog : BaseMessageDialog() {
        companion object {
            fun newInstance(shopName: String?) = OrderReadScanErrorDialog().withArgs(Bundle().apply { putString("dialog_subject", shopName) })
        }
    }

    /** Deletes the whole order of shop sno. */
    class DeleteOrderDialog : BaseMessageDialog(R.id.dialog_delete_order, R.string.common_dialog_no, R.string.common_dialog_yes) {
        companion object {
            fun newInstance(shopNo: String?) = DeleteOrderDialog().withArgs(Bundle().apply { putString("sno", shopNo) })
        }
    }

    /** Deletes menu status (its menu number) from the cart. */
    class DeleteMenuDialog : BaseMessageDialog(R.id.dialog_delete_menu, R.string.common_dialog_no, R.string.common_dialog_yes) {
        companion object {
            fun newInstance(status: String?, label: String?, detail: String?) =
                DeleteMenuDialog().withArgs(Bundle().apply { putString("order_menu_number", status) })
        }
    }

    /** Hold the phone to the bell; shows the first picture of the guide. */
    class PutPhoneDialog : BaseMessageDialog(R.id.dialog_put_phone) {
        override fun addContent(root: LinearLayout, args: Bundle) {
            val path = args.getStringArray("image_paths")?.firstOrNull() ?: return
            root.addView(ImageView(root.context).apply { setImageBitmap(BitmapFactory.decodeFile(path)) }, 0)
        }

        companion object {
            fun newInstance(callBellId: String?, imagePaths: Array<String>?) = PutPhoneDialog().withArgs(Bundle().apply {
                putString("callBellId", callBellId)
                putStringArray("image_paths", imagePaths)
            })
        }
    }

    /** Cooking finished: shop, bell number and pick-up place. Closing it stops the bell. */
    class BellSuccessDialog : BaseMessageDialog(R.id.dialog_bell_success) {
        override fun getMessage(applicationContext: Context): String? {
            val args = arguments ?: Bundle()
            return listOfNotNull(args.getString("shopName"), super.getMessage(applicationContext), args.getString("bellNo"), args.getString("takeoutPlace"))
                .filter { it.isNotEmpty() }.joinToString("\n")
        }

        companion object {
            fun newInstance(args: Bundle?) = BellSuccessDialog().withArgs(args)
        }
    }

    /** A message from the shop ("dialogMessage"). Closing it marks the message read. */
    class MessageFromShopDialog : BaseMessageDialog(R.id.dialog_message_from_shop) {
        override fun getMessage(applicationContext: Context): String? =
            listOfNotNull(arguments?.getString("shopName"), arguments?.getString("dialogMessage")).joinToString("\n")

        companion object {
            fun newInstance(args: Bundle?) = MessageFromShopDialog().withArgs(args)
        }
    }

    /** Title, message and button text given by the server (or the POS check). */
    class ErrorDialog : BaseMessageDialog() {
        override fun getMessage(applicationContext: Context): String? {
            val args = arguments ?: Bundle()
            val message = args.getString("dialogueMessage") ?: return super.getMessage(applicationContext)
            return listOfNotNull(args.getString("dialogueTitle"), message).filter { it.isNotEmpty() }.joinToString("\n")
        }

        override fun getPositiveLabel(applicationContext: Context): String? =
            arguments?.getString("dialogueOKButton").takeUnless { it.isNullOrEmpty() } ?: super.getPositiveLabel(applicationContext)

        companion object {
            fun newInstance(args: Bundle?) = ErrorDialog().withArgs(args)
            fun newInstance() = newInstance(null)
        }
    }

    /** Asks before a link leaves the app; args: webview_url. */
    class BrowserLoadUrlDialog : BaseMessageDialog(R.id.dialog_browser_load_url, R.string.common_dialog_cancel) {
        companion object {
            fun newInstance(args: Bundle?) = BrowserLoadUrlDialog().withArgs(args)
        }
    }

    /** A shop near by: opens its menu ("ShopNo"). */
    class MenuShortcutDialog : BaseMessageDialog(R.id.dialog_near_restaurant, R.string.common_dialog_no, R.string.common_dialog_yes) {
        companion object {
            fun newInstance(shopNo: String?, shopName: String?) = MenuShortcutDialog().withArgs(Bundle().apply {
                putString("ShopNo", shopNo)
                putString("dialog_subject", shopName)
            })
        }
    }

    /** Version-up notice ("verUpDialogParams"); type "2" may be put off, type "1" may not. */
    class PopupDialog : BaseMessageDialog(R.id.dialog_ver_up) {
        private val info: PopupInfo?
            get() = arguments?.let { BundleUtils.getSerializableCompat(it, "verUpDialogParams", PopupInfo::class.java) }

        override fun getMessage(applicationContext: Context): String? = info?.popupText

        override fun getNegativeLabel(applicationContext: Context): String? =
            if (info?.title == "2") common(applicationContext, R.string.common_dialog_cancel) else null

        companion object {
            fun newInstance(info: PopupInfo?) = PopupDialog().withArgs(Bundle().apply { putSerializable("verUpDialogParams", info) })
        }
    }

    /** Campaign popup: the positive button opens "Url". */
    class PromoPopupDialog : BaseMessageDialog(R.id.dialog_promo_popup, R.string.common_dialog_cancel) {
        companion object {
            fun newInstance(promoId: String?, promoUrl: String?, promoPhoto: String?) = PromoPopupDialog().withArgs(Bundle().apply {
                putString("promoId", promoId)
                putString("Url", promoUrl)
                putString("promoPhoto", promoPhoto)
                putBoolean("toDetail", true)
            })
        }
    }

    /** The campaign could not load: retry (positive) or go on (negative); args are echoed. */
    class PromoErrorDialog : BaseMessageDialog(R.id.promo_reload_confirm, R.string.common_dialog_cancel) {
        companion object {
            fun newInstance(args: Bundle?) = PromoErrorDialog().withArgs(args)
        }
    }

    /** Cart of another shop: add anyway? create takes the page's query, newInstance a voice order. */
    class OtherShopDialog : BaseMessageDialog(R.id.dialog_other_shop, R.string.common_dialog_no, R.string.common_dialog_yes) {
        enum class ApiType { USUAL, AI_ORDER }

        companion object {
            fun create(query: String?) = OtherShopDialog().withArgs(Bundle().apply {
                AppUtils.parseQueryString(query).forEach { (key, value) -> putString(key, value) }
                putSerializable("api_type", ApiType.USUAL)
            })

            fun newInstance(otherShopInfo: String?, posId: String?, message: String?) = OtherShopDialog().withArgs(Bundle().apply {
                putString("dialog_subject", otherShopInfo)
                putString("other_shop_dialog_posid", posId)
                putString("other_shop_dialog_ai_order_text", message)
                putSerializable("api_type", ApiType.AI_ORDER)
            })
        }
    }

    /**
     * The shop's repeat menus (args "repeat_menus"); tapping one answers positive with its
     * "position".
     */
    class ReOrderListDialog : BaseMessageDialog(R.id.dialog_reorder_menu_list, R.string.common_dialog_cancel) {
        override fun getPositiveLabel(applicationContext: Context): String? = null

        override fun addContent(root: LinearLayout, args: Bundle) {
            @Suppress("DEPRECATION")
            args.getParcelableArrayList<OrderDetailResponse.RepeatMenu>("repeat_menus")?.forEachIndexed { position, menu ->
                root.addView(Button(root.context).apply {
                    text = menu.productName
                    isAllCaps = false
                    setOnClickListener {
                        args.putInt("position", position)
                        answer(true, args)
                    }
                }, 1 + position)
            }
        }
    }
}

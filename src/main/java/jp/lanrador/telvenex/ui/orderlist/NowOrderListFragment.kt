/*
 * Shows the current order for the host activity and keeps it in step with a shared MenuViewModel.
 * When resultA delivers an OrderResponse, the observer packs a Bundle and calls setListData.
 * setListData flattens leaf orders into mainList, calls updateViewVisibility, and builds
 * FavoriteModel rows for the first item on an IO coroutine before handing them to NowOrderAdapter
 * on the main thread. updateViewVisibility switches between the empty message and the list, then
 * fetches an order count whose nonTicketing value drives the sliding ticket bar, its label and a
 * toast. The fields mainList, ticketStatus, fromOrderScheme and animationStatus are shared by
 * these steps; resultB error codes open dialogs.
 */
package jp.lanrador.telvenex.ui.orderlist

import app.orderhistory.FavoriteModel
import app.orderhistory.NowOrderAdapter
import adapter.OrderItem
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.GetOrderCountRequest
import app.base.LocationFragment
import com.telvenex.app.R
import app.dialog2.AppPreferences
import app.dialog2.AppUtils
import app.dialog2.DialogFactory
import app.dialog2.LocationUtils
import app.dialog2.Logger
import app.dialog2.ShapeDrawables
import app.dialog2.TintedStateDrawable
import app.dialog2.ToastHelper
import jp.lanrador.telvenex.core.SoundEffectManager
import jp.lanrador.telvenex.ui.core.adapter.CustomNowOrderListManager
import jp.lanrador.telvenex.ui.orderhistorylist.OrderHistoryListActivity
import jp.lanrador.telvenex.ui.receptionnumberlist.ReceptionNumberListActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.core.AnalyticsTracker
import app.core.LangManager
import app.order.ErrorStatusResponse
import app.order.OrderCountResponse
import app.order.OrderResponse
import app.api2.ApiClient
import okhttp3.Call
import app.menu.viewmodel.MenuViewModel
import java.io.IOException
import kotlin.math.roundToInt

class NowOrderListFragment : LocationFragment() {
    companion object {
        /**
         * Takes no arguments; the fragment gets its state later from the host intent in
         * onCustomAttach and from the activity-scoped view model.
         */
        fun createInstance(): NowOrderListFragment {
            return NowOrderListFragment()
        }
    }

    /**
     * Scoped to the host activity, so values the activity posts to flag, resultA and resultB reach
     * the observers registered in onViewCreated.
     */
    private val viewModel: MenuViewModel by activityViewModels()

    /**
     * Null until setListData first runs; after that it is a list, possibly empty. hasOrders,
     * createFooterView, updateViewVisibility and openReceiptNumberDetail all read it, and only
     * index 0 is ever opened.
     */
    private var mainList: ArrayList<OrderItem>? = null
    /**
     * Holds nonTicketing from the order-count response. Values 1, 2 and 3 choose a ticket label
     * and toast, and 0 makes hasOrders false. It is written inside the network callback before the
     * isAdded check and read on the main thread.
     */
    private var ticketStatus = 0
    private var listSize = 1
    /**
     * Set in onCustomAttach when the launch intent asked for the order screen. It is consumed once
     * by the count callback, which then opens the receipt detail instead of showing a toast.
     */
    private var fromOrderScheme = false
    private var isFirstLoad = false

    private var pendingRunnable: Runnable? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Starts as HIDE, so the first hideTicketImage call returns at once and the first
     * showTicketImage call animates.
     */
    private var animationStatus = AnimationStatus.HIDE

    /**
     * Monitor taken by setAnimationStatus around each write of animationStatus.
     */
    private val animationLock = Any()

    /**
     * Reads the latest resultA value only when the host is OrderListActivity. It is null for any
     * other host, before resultA has a value, or when the order has no takeout flag.
     * openReceiptNumberDetail forwards it in the launch Bundle.
     */
    private val flagTakeout: String?
        get() {
            var flagTakeout: String? = null
            if (activity is OrderListActivity) {
                val order = viewModel.resultA.value as OrderResponse?
                flagTakeout = order?.flagTakeout
            }
            return flagTakeout
        }

    /**
     * Uses the same lookup as flagTakeout, for the takeout time.
     */
    private val flagTakeoutTime: String?
        get() {
            var flagTakeoutTime: String? = null
            if (activity is OrderListActivity) {
                val order = viewModel.resultA.value as OrderResponse?
                flagTakeoutTime = order?.flagTakeoutTime
            }
            return flagTakeoutTime
        }

    /**
     * Uses the same lookup as flagTakeout, for the takeout time area.
     */
    private val flagTakeoutTimeArea: String?
        get() {
            var flagTakeoutTimeArea: String? = null
            if (activity is OrderListActivity) {
                val order = viewModel.resultA.value as OrderResponse?
                flagTakeoutTimeArea = order?.flagTakeoutTimeArea
            }
            return flagTakeoutTimeArea
        }


    /**
     * Runs on attach. The !! throws if the activity is null. For example, scheme_transition
     * "order" sets fromOrderScheme true, while any other value or a missing extra sets it false.
     */
    override fun onCustomAttach(activity: Activity?) {
        setApplicationContext(activity?.applicationContext!!)

        var intent = activity!!.intent
        val extras = intent.extras
        if (extras != null) {
            fromOrderScheme = "order" == extras.getString("scheme_transition")
            // The extra is blanked and written back into the activity's intent, so a later attach
            // with the same intent reads "" and does not open the receipt screen again.
            extras.putString("scheme_transition", "")
            intent!!.putExtras(extras)
            activity.intent = intent
        }
    }

    /**
     * True only with at least one row and a nonzero ticket status. For example, two rows with
     * ticketStatus 0 give false, and updateTicketImage(true) then hides the bar.
     */
    private fun hasOrders(): Boolean {
        return mainList != null && mainList!!.size != 0 && ticketStatus != 0
    }

    /**
     * Slides the ticket bar down by its own height over 100 ms. The status becomes HIDE as soon as
     * the slide starts. The end listener makes the bar INVISIBLE only if the status is still HIDE,
     * so a showTicketImage call within those 100 ms keeps it visible.
     */
    private fun hideTicketImage() {
        if (animationStatus == AnimationStatus.HIDE) {
            return
        }
        val rootView = view ?: return
        val ticketImage = rootView.findViewById<RelativeLayout>(R.id.to_ticket_image)

        val animator =
            ObjectAnimator.ofFloat(ticketImage, "translationY", 0f, (132 * scale).roundToInt().toFloat())
        animator.duration = 100
        val set = AnimatorSet()
        set.play(animator)
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (animationStatus == AnimationStatus.HIDE) {
                    ticketImage.visibility = View.INVISIBLE
                }
            }
        })
        set.start()
        setAnimationStatus(AnimationStatus.HIDE)
    }

    /**
     * The bar is made visible before the slide so the motion can be seen. It moves up from 132 ×
     * scale to 0 over 300 ms after a 200 ms delay. SHOW is recorded at once, so repeated calls
     * during the delay return early.
     */
    private fun showTicketImage() {
        if (animationStatus == AnimationStatus.SHOW) {
            return
        }
        val rootView = view ?: return
        val ticketImage = rootView.findViewById<RelativeLayout>(R.id.to_ticket_image)
        ticketImage.visibility = View.VISIBLE

        val animator =
            ObjectAnimator.ofFloat(ticketImage, "translationY", (132 * scale).roundToInt().toFloat(), 0f)
        animator.duration = 300
        animator.startDelay = 200
        animator.start()

        setAnimationStatus(AnimationStatus.SHOW)
    }

    /**
     * Shows the bar only when the caller wants it visible and hasOrders is true; in every other
     * case it hides the bar. For example, updateTicketImage(true) with an empty mainList still
     * hides it.
     */
    private fun updateTicketImage(isVisible: Boolean) {
        if (isVisible) {
            if (!hasOrders()) {
                hideTicketImage()
            } else {
                showTicketImage()
            }
        } else {
            hideTicketImage()
        }
    }

    /**
     * Returns true without checking when the no-paper-beacon preference is 1. Otherwise it returns
     * false when there is no Bluetooth adapter or the adapter is disabled. In that case, if
     * showDialog is set, it also shows the Bluetooth-off dialog under the tag
     * "Bluetooth_Error_CantOrder".
     */
    private fun checkBluetooth(showDialog: Boolean): Boolean {
        var hasBluetooth = true

        if (AppPreferences.getNoPaperBeacon(applicationContext) == 1) {
            return true
        }

        var bluetoothAdapter = AppUtils.getBluetoothAdapter(applicationContext)

        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {

            hasBluetooth = false
            if (showDialog) {
                val appDialog = DialogFactory.BluetoothOffDialog.create()
                DialogFactory.replaceFragment(
                    parentFragmentManager,
                    "Bluetooth_Error_CantOrder",
                    appDialog
                )
            }
        }
        return hasBluetooth
    }

    /**
     * Shared by the receipt-number confirm button created in onCreateView.
     */
    private val receiptButtonClickListener: View.OnClickListener =
        View.OnClickListener { view -> openCaldeTix(view) }

    /**
     * Sends a "ReceiptNumberList_Open" analytics event, plays the button sound, then opens
     * ReceptionNumberListActivity with the bottom-up entry transition.
     */
    private fun openCaldeTix(view: View) {
        AnalyticsTracker.getInstance(applicationContext)
            .sendEvent("Button", "ReceiptNumberList_Open", "")
        SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
        val intent = Intent()
        intent.setClass(applicationContext, ReceptionNumberListActivity::class.java)
        startActivity(intent)
        activity?.overridePendingTransition(R.animator.bottom_up, R.animator.no_animation_d400)
    }

    /**
     * The footer is inflated without a parent. footer_main's params are cast to
     * RelativeLayout.LayoutParams, so it must stay a direct child of the footer's RelativeLayout.
     * The bottom margin depends on mainList when the view is built: 45 × scale when there are no
     * rows, 200 × scale otherwise. With scale 1.5 that gives 68 px or 300 px.
     */
    private fun createFooterView(): View {
        val footer = LayoutInflater.from(applicationContext).inflate(R.layout.now_order_footer, null)
        val rl = footer as RelativeLayout
        val ll = rl.findViewById<LinearLayout>(R.id.footer_main)
        val lp = ll.layoutParams as RelativeLayout.LayoutParams
        lp.topMargin = (45f * scale).roundToInt()

        if (mainList == null || mainList!!.size == 0) {
            lp.bottomMargin = (45f * scale).roundToInt()
        } else {
            lp.bottomMargin = (200 * scale).roundToInt()
        }


        val button = rl.findViewById<TextView>(R.id.footer_message)
        val shape = ShapeDrawables.createStrokedRect(
            (2 * scale).roundToInt(),
            -0x333334,
            Color.WHITE,
            (8 * scale).roundToInt()
        )
        button.background = TintedStateDrawable(shape, -0x222223)
        button.setTextColor(-0xf72db)
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * scale)

        // Gives the button the same design size, 798 × 126 before scaling, as the receipt confirm
        // button.
        val buttonLp = button.layoutParams as LinearLayout.LayoutParams
        buttonLp.height = (126 * scale).roundToInt()
        buttonLp.width = (798 * scale).roundToInt()

        val json =
            LangManager.getInstance().getSection(applicationContext, getString(R.string.json_order_list))
        // When the language section is missing, the button keeps the text from its layout.
        if (json != null) {
            button.text = json.optString(getString(R.string.key_order_list_history_btn_title))
        }

        // This opens the same screen as the footer-wide listener added in onCreateView, so a tap
        // on the button or anywhere else in the footer leads to order history.
        button.setOnClickListener { view -> openOrderHistoryFromFooter(view) }

        return rl
    }

    /**
     * Starts OrderHistoryListActivity with no extras and no custom transition.
     */
    private fun openOrderHistoryFromFooter(view: View) {
        val intent = Intent()
        intent.setClass(applicationContext, OrderHistoryListActivity::class.java)
        startActivity(intent)
    }

    /**
     * Same target as openOrderHistoryFromFooter; used by the footer container's listener.
     */
    private fun openOrderHistory(view: View) {
        var intent = Intent()
        intent.setClass(applicationContext, OrderHistoryListActivity::class.java)
        startActivity(intent)
    }

    /**
     * Builds the view once per view lifecycle. Every size is a design pixel value multiplied by
     * scale. It sets up the empty-state text, the order list and its adapter callbacks, the
     * history footer, the ticket bar and the receipt confirm button. Data arrives later through
     * setListData and updateViewVisibility.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, saved: Bundle?): View? {
        isFirstLoad = false
        val rootView = inflater.inflate(R.layout.fragment_paid_list, group, false)

        val noneTv = rootView.findViewById<TextView>(R.id.paid_no_order)
        noneTv.setTextColor(-0xcccccd)
        noneTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 39 * scale)
        var lp = noneTv.layoutParams as RelativeLayout.LayoutParams
        lp.setMargins(
            (27.0f * scale).roundToInt(),
            0,
            (27.0f * scale).roundToInt(),
            0
        )

        val recycler = rootView.findViewById<RecyclerView>(R.id.now_order_recycler_view)
        // Each adapter callback looks the RecyclerView up again through the fragment's current
        // view and returns if the view is gone. This means a tap that arrives after the view is
        // destroyed does nothing.
        val adapter = NowOrderAdapter(
            applicationContext,
            scale,
            object : NowOrderAdapter.OnOrderItemClickListener {
                // Opens ReceptionNumberListActivity with the same sound and transition as
                // openCaldeTix, but sends no analytics event.
                override fun onReceiptConfirmClick(view: View, position: Int) {
                    val rootView = this@NowOrderListFragment.view ?: return

                    val r = rootView.findViewById<RecyclerView>(R.id.now_order_recycler_view)

                    val a = r.adapter as NowOrderAdapter?

                    val i = a?.getItem(position)

                    SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)

                    val intent = Intent()
                    intent.setClass(
                        applicationContext,
                        ReceptionNumberListActivity::class.java
                    )
                    startActivity(intent)
                    activity?.overridePendingTransition(
                        R.animator.bottom_up,
                        R.animator.no_animation_d400
                    )
                }

                // Opens order history without sound or transition.
                override fun onHistoryClick(view: View, position: Int) {
                    val rootView = this@NowOrderListFragment.view ?: return

                    val r = rootView.findViewById<RecyclerView>(R.id.now_order_recycler_view)

                    val a = r.adapter as NowOrderAdapter?

                    val i = a?.getItem(position)

                    val intent = Intent()
                    intent.setClass(applicationContext, OrderHistoryListActivity::class.java)
                    startActivity(intent)
                }

                // Needs both a view and an activity; the tapped row's shop and order numbers go to
                // the dialog, and they are null when the adapter or row is missing.
                override fun onCancelClick(view: View, position: Int) {
                    val p = this@NowOrderListFragment.view
                    val ctx = activity
                    if (p == null || ctx == null) return

                    val r = p.findViewById<RecyclerView>(R.id.now_order_recycler_view)

                    val a = r.adapter as NowOrderAdapter?

                    val i = a?.getItem(position)

                    val b = Bundle()
                    b.putString("sno", i?.cart?.shopNo)
                    b.putString("ono", i?.cart?.orderNo)
                    val m = DialogFactory.TicketRepaymentConfirmDialog.create(b)

                    // Uses the fragment's own manager with the dialog class's simple name as the
                    // tag.
                    DialogFactory.replaceFragment(
                        requireFragmentManager(),
                        DialogFactory.TicketRepaymentConfirmDialog::class.java.simpleName, m
                    )
                }
            })
        recycler.adapter = adapter
        // The vertical layout manager is also given the adapter.
        recycler.layoutManager = CustomNowOrderListManager(
            applicationContext,
            LinearLayoutManager.VERTICAL,
            adapter
        )
        // The history area sits 81 × scale above the bottom. updateViewVisibility shows it only
        // when there are no rows.
        val layout = rootView.findViewById<LinearLayout>(R.id.to_paid_history)

        lp = layout.layoutParams as RelativeLayout.LayoutParams
        lp.bottomMargin = (81 * scale).roundToInt()
        val footer = createFooterView()
        footer.setOnClickListener { view -> openOrderHistory(view) }
        layout.addView(footer)

        listSize = 1


        // The bar is sized 960 × 132 design pixels. Its height is the distance that
        // hideTicketImage and showTicketImage slide it.
        val ticketImage = rootView.findViewById<View>(R.id.to_ticket_image) as RelativeLayout
        ticketImage.setBackgroundResource(R.drawable.order_btn_bg_ticket)
        lp = ticketImage.layoutParams as RelativeLayout.LayoutParams
        lp.width = (960 * scale).roundToInt()
        lp.height = (132 * scale).roundToInt()

        // Each tap is logged first. When Bluetooth is off, the tap shows the Bluetooth dialog and
        // goes no further. Otherwise the popup sound plays and the first order's receipt screen is
        // requested.
        ticketImage.setOnClickListener {
            AnalyticsTracker.getInstance(applicationContext)
                .sendEvent("Button", "ToTicketWithButton", "")

            if (!checkBluetooth(true)) {
                return@setOnClickListener
            }

            SoundEffectManager.getInstance()?.playOnce(R.raw.order_popup)
            openReceiptNumberDetail()
        }

        val ticketText = rootView.findViewById<TextView>(R.id.to_ticket_text)
        ticketText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42 * scale)
        ticketText.setTextColor(Color.WHITE)

        // Shown only by updateViewVisibility for an empty list with an order bell. It uses the
        // same size as the footer button, plus 45 × scale margins above and below.
        val confirmBtn = rootView.findViewById<Button>(R.id.recept_num_confirm_button_fragment)
        val shape = ShapeDrawables.createRoundRectShape(
            (8 * scale).roundToInt(),
            0,
            0,
            -0x6ee9
        )
        confirmBtn.background = TintedStateDrawable(shape, -0x333334)
        confirmBtn.setTextColor(Color.WHITE)
        confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42 * scale)
        confirmBtn.isAllCaps = false
        lp = confirmBtn.layoutParams as RelativeLayout.LayoutParams
        lp.width = (798 * scale).roundToInt()
        lp.height = (126 * scale).roundToInt()
        lp.bottomMargin = (45 * scale).roundToInt()
        lp.topMargin = (45 * scale).roundToInt()
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL)

        val json2 =
            LangManager.getInstance().getSection(applicationContext, getString(R.string.json_order_bell))
        // Falls back to an empty label when the order-bell section is missing.
        confirmBtn.text =
            json2?.optString(getString(R.string.key_order_bell_receipt_number_check_button_title)) ?: ""
        confirmBtn.setOnClickListener(receiptButtonClickListener)

        return rootView
    }

    /**
     * Hides the history area until the next empty-list pass of updateViewVisibility makes it
     * visible again.
     */
    fun hideHistoryButton() {
        val rootView = view ?: return

        val layout = rootView.findViewById<LinearLayout>(R.id.to_paid_history)
        layout.visibility = View.GONE
    }

    /**
     * Delegates to the host only when it is an OrderListActivity; with any other host the call
     * just logs.
     */
    fun refreshOrderList() {
        Logger.logError("NowOrderListFragment:refresh()")
        val activity = activity ?: return

        if (activity is OrderListActivity) {
            Logger.logError("NowOrderListFragment:getOrderListData()")
            (activity as OrderListActivity).refreshOrderList()
        }
    }

    fun hideNoOrderMessage() {
        val rootView = view ?: return

        val noOrderText = rootView.findViewById<TextView>(R.id.paid_no_order)
        noOrderText.visibility = View.GONE
    }


    /**
     * A null list leaves the adapter's rows as they are. The adapter is set on the RecyclerView
     * again either way. Nothing happens without a view or when the RecyclerView has no adapter.
     */
    fun updateRecycler(
        newItems: ArrayList<FavoriteModel>?
    ) {
        val rootView = view ?: return

        val recycler = rootView.findViewById<RecyclerView>(R.id.now_order_recycler_view)
        val adapter = recycler.adapter as NowOrderAdapter?
        if (adapter != null) {
            // データをアップデート
            if (newItems != null) {
                adapter.setItems(newItems)
            }
            recycler.adapter = adapter
        }
    }

    /**
     * Needs the view, the activity and three language sections; if any is missing it returns
     * before changing any view or starting the count request. The QR section (json4) is optional.
     * After switching between the empty state and the list, it always starts an order-count
     * request. The response then decides the ticket bar.
     */
    fun updateViewVisibility(orderBell: Boolean) {
        val activity = activity
        val rootView = view
        val json =
            LangManager.getInstance().getSection(applicationContext, getString(R.string.json_order_list))
        val json2 =
            LangManager.getInstance().getSection(applicationContext, getString(R.string.json_ticket_payment))
        val json3 =
            LangManager.getInstance().getSection(applicationContext, getString(R.string.json_online_payment_only))
        val json4 =
            LangManager.getInstance().getSection(applicationContext, getString(R.string.json_qr_code))
        Logger.logError("rootView == null || json == null:" + (rootView == null || json == null))

        if (rootView == null || json == null || activity == null || json2 == null || json3 == null) {
            return
        }


        if (mainList == null || mainList!!.size == 0) {
            Logger.logError("0 count:" + (mainList == null || mainList!!.size == 0))
            // The empty message is placed at 5/13 of the root height; a 1300 px root gives a 500
            // px top margin. Before layout the height is 0, so the margin is 0.
            val top = (rootView.height * 5f / 13f).roundToInt()
            val noOrderText = rootView.findViewById<TextView>(R.id.paid_no_order)
            // The message text depends on whether the order has an order bell. The receipt confirm
            // button below follows the same flag.
            if (orderBell) {
                noOrderText!!.text =
                    json.optString(getString(R.string.key_order_list_no_exist_ordered_menu_order_bell_label_title))
            } else {
                noOrderText!!.text =
                    json.optString(getString(R.string.key_order_list_no_exist_ordered_menu_label_title))
            }
            val lp = noOrderText.layoutParams as RelativeLayout.LayoutParams
            lp.topMargin = top
            noOrderText.visibility = View.VISIBLE

            val recyclerWrapper = rootView.findViewById<RelativeLayout>(R.id.paid_list_main)
            recyclerWrapper.visibility = View.GONE

            val historyLayout = rootView.findViewById<LinearLayout>(R.id.to_paid_history)
            historyLayout.visibility = View.VISIBLE

            val confirmButton = rootView.findViewById<Button>(R.id.recept_num_confirm_button_fragment)
            if (orderBell) {
                confirmButton.visibility = View.VISIBLE
            } else {
                confirmButton.visibility = View.GONE
            }
        } else {
            Logger.logError("0 count:" + (mainList == null || mainList!!.size == 0))
            val recyclerWrapper = rootView.findViewById<RelativeLayout>(R.id.paid_list_main)
            recyclerWrapper.visibility = View.VISIBLE

            val noOrderText = rootView.findViewById<TextView>(R.id.paid_no_order)
            noOrderText.visibility = View.GONE

            val historyLayout = rootView.findViewById<LinearLayout>(R.id.to_paid_history)
            historyLayout.visibility = View.GONE

            val confirmButton = rootView.findViewById<Button>(R.id.recept_num_confirm_button_fragment)
            confirmButton.visibility = View.GONE
        }

        val _to_ticket_text = rootView.findViewById<TextView>(R.id.to_ticket_text)

        // The request is built and started on an IO coroutine. onStart and onFailure are empty, so
        // a failed request leaves ticketStatus and the ticket bar unchanged.
        CoroutineScope(Dispatchers.IO).launch {
            val paidStatusApiClient = GetOrderCountRequest()
            paidStatusApiClient.init(object : ApiClient.Callback {
                override fun onStart() {}

                override fun onFailure(call: Call, e: IOException) {}

                override fun onSuccess(response: String) {
                    val count = OrderCountResponse()
                    count.parse(response)
                    ticketStatus = count.nonTicketing
                    Logger.logError("ticketStatus--$ticketStatus")
                    // ticketStatus is already stored at this point. Only the UI work that follows
                    // is skipped once the fragment is no longer added.
                    if (!isAdded) return

                    // Status values other than 1, 2 or 3 hide the bar. For 1 to 3, a pending
                    // order-scheme launch clears the flag and opens the receipt detail without a
                    // toast or bar update. Otherwise the bar label and toast text are set from the
                    // section for that status, and the bar is shown if hasOrders allows it.
                    CoroutineScope(Dispatchers.Main).launch {
                        if (ticketStatus != 1 && ticketStatus != 2 && ticketStatus != 3) {
                            updateTicketImage(false)
                        } else if (fromOrderScheme) {
                            fromOrderScheme = false
                            openReceiptNumberDetail()
                        } else {
                            val toastView =
                                LayoutInflater.from(applicationContext).inflate(R.layout.toast_order, null)
                            val argText = toastView.findViewById<TextView>(R.id.toast_message)
                            // Padding and side margins are 1.5 times the text size; 28 px text
                            // gives 42 px.
                            val padding = (argText.textSize * 3 / 2).roundToInt()
                            argText.setPadding(padding, padding, padding, padding)
                            val marginLayoutParams = argText.layoutParams as ViewGroup.MarginLayoutParams
                            marginLayoutParams.setMargins(padding, 0, padding, 0)
                            argText.layoutParams = marginLayoutParams

                            // Status 1 reads json2, which the early return has already required to
                            // be non-null.
                            if (ticketStatus == 1) {
                                _to_ticket_text.text =
                                    json2.optString(applicationContext.getString(R.string.key_ticket_payment_order_list_ticketing_label))
                                argText.text =
                                    json2.optString(applicationContext.getString(R.string.key_ticket_payment_order_list_real_money_dialog_message))
                                ToastHelper.showToast(
                                    applicationContext,
                                    toastView,
                                    Toast.LENGTH_LONG,
                                    Gravity.FILL,
                                    0,
                                    0
                                )
                            }

                            // Status 2 reads json3, which was required the same way.
                            if (ticketStatus == 2) {
                                _to_ticket_text.text =
                                    json3.optString(applicationContext.getString(R.string.json_online_payment_only_ticketing_label))
                                argText.text =
                                    json3.optString(applicationContext.getString(R.string.json_online_payment_only_payment_realmoney_message))
                                ToastHelper.showToast(
                                    applicationContext,
                                    toastView,
                                    Toast.LENGTH_LONG,
                                    Gravity.FILL,
                                    0,
                                    0
                                )
                            }
                            // Only status 3 reads json4, which may be null. In that case built-in
                            // texts are used for the bar label and the toast.
                            if (ticketStatus == 3) {
                                _to_ticket_text.text =
                                    json4?.optString(getString(R.string.key_qr_code_payment_only_ticketing_label))
                                        ?: "QR\u30b3\u30fc\u30c9"
                                argText.text =
                                    json4?.optString(applicationContext.getString(R.string.key_qr_code_payment_only_payment_realmoney_message))
                                        ?: "\u300cQR\u30b3\u30fc\u30c9\u3092\u30b9\u30ad\u30e3\u30f3\u300d\u30dc\u30bf\u30f3\u3092\n\u62bc\u3057\u3066\u304f\u3060\u3055\u3044\u3002"
                                ToastHelper.showToast(
                                    applicationContext,
                                    toastView,
                                    Toast.LENGTH_LONG,
                                    Gravity.FILL,
                                    0,
                                    0
                                )
                            }

                            // Still hides the bar when mainList is empty, because
                            // updateTicketImage checks hasOrders.
                            updateTicketImage(true)
                        }
                    }
                }
            })
            // Sends the request. The callback above receives the response.
            paidStatusApiClient.requestWithLoading(applicationContext, parentFragmentManager, true)
        }
    }

    /**
     * Reads the order-bell flag and full-service fields from the bundle; each missing key becomes
     * false or "". It returns before touching mainList when there is no view, so earlier rows
     * stay. For example, parents with leaf types ["0","1"] and ["2"] give two OrderItems. Only the
     * first item is marked with the order bell.
     */
    fun setListData(
        itemsToAdd: ArrayList<OrderResponse.Order>?, bundle: Bundle?) {
        var hasOrderBell = false
        run {
            hasOrderBell = bundle?.getBoolean("hasOrderBell", false) ?: false
        }
        val fullServiceFlag = bundle?.getBoolean("full_service_flag", false) ?: false
        val fullServiceReceiptNumber = bundle?.getString("full_service_receipt_number", "") ?: ""
        val fullServiceProductName = bundle?.getString("full_service_shorten_product_name", "") ?: ""
        val fullServiceProductNameColor = bundle?.getString("full_service_shorten_product_name_color", "") ?: ""
        val productCategory = bundle?.getString("key_product_category", "") ?: ""
        Logger.logError("NowOrderListFragment.setListData,hasOrderBell = " + hasOrderBell)

        val rootView = view ?: return
        listSize = 1

        // Reassigned in both branches below, so after this call mainList is never null, only
        // possibly empty.
        mainList = null

        val items = ArrayList<OrderItem>()

        if (itemsToAdd != null && itemsToAdd.size > 0) {
            for (parentOrder in itemsToAdd) {
                for (order in parentOrder.leafOrders) {
                    Logger.logError("leafOrders.orderLeafType:" + order.type)
                    if ("0" != order.type) {
                        val i = OrderItem(parentOrder, order)

                        if (hasOrderBell && items.size == 0) {
                            i.orderBell = hasOrderBell
                        }

                        items.add(i)
                    }
                }
            }
            mainList = items
            Logger.logError("mainList.size():" + items.size)
        } else {
            mainList = items
        }

        // Runs with the new list, so the empty state and the count request reflect it before the
        // detail rows are built.
        updateViewVisibility(hasOrderBell)
        pendingRunnable = null

        // Detail rows are built only for the first item. When there are no items, updateRecycler
        // is not called and the adapter keeps its previous rows, while updateViewVisibility has
        // already hidden the list wrapper.
        if (items.size > 0) {
            val firstOrderItem = items[0]

            val finalHasOrderBell = hasOrderBell
            val finalFullServiceFlag = fullServiceFlag
            val finalFullServiceReceiptNumber = fullServiceReceiptNumber
            val finalFullServiceProductName = fullServiceProductName
            val finalFullServiceProductNameColor = fullServiceProductNameColor
            // Builds the adapter rows off the main thread, each tagged with an integer via
            // setTotal. The order is: 0 header (only with an order bell), 11 full-service number,
            // 1 shop, 2 order, 3 per menu, 4 and 5 when present, 6 count, 7 per subtotal, 13
            // service, 14 per commission, then 8, 9, 15 and 10. For example, two menus, one
            // subtotal, service "0" and nothing else give ten rows.
            CoroutineScope(Dispatchers.IO).launch {
                Logger.logError("into_if_order")
                val favoriteRecord = ArrayList<FavoriteModel>()
                var favoriteModel: FavoriteModel
                val order = firstOrderItem.order

                // The header row is always created but added only when the order has an order
                // bell.
                favoriteModel = FavoriteModel()
                favoriteModel.setTotal(0)
                favoriteModel.setHeader(FavoriteModel.Header())
                favoriteModel.header.toString()
                if (finalHasOrderBell) {
                    favoriteRecord.add(favoriteModel)
                }

                // Added only with the full-service flag and a non-empty receipt number. The
                // receipt fields come from the first order in onViewCreated.
                if (finalFullServiceFlag && !TextUtils.isEmpty(finalFullServiceReceiptNumber)) {
                    favoriteModel = FavoriteModel()
                    favoriteModel.setTotal(11)
                    favoriteModel.setOrderNumber(FavoriteModel.OrderNumber())

                    favoriteModel.orderNumber?.setFuelType(finalFullServiceProductName)
                    favoriteModel.orderNumber?.setColor(finalFullServiceProductNameColor)
                    favoriteModel.orderNumber?.setNumber(finalFullServiceReceiptNumber)

                    favoriteRecord.add(favoriteModel)
                }

                favoriteModel = FavoriteModel()
                favoriteModel.setTotal(1)
                favoriteModel.setShopInfo(FavoriteModel.ShopInfo())

                favoriteModel.shopInfo?.setShopName(firstOrderItem.shopName)
                favoriteModel.shopInfo?.setShopImage(order.shopImage)
                favoriteModel.shopInfo?.setZip(firstOrderItem.planId)
                favoriteModel.shopInfo?.setPhone(firstOrderItem.beaconType)
                favoriteModel.shopInfo
                favoriteRecord.add(favoriteModel)


                favoriteModel = FavoriteModel()
                favoriteModel.setTotal(2)
                favoriteModel.setProduct(FavoriteModel.ProductInfo())

                favoriteModel.product?.setStatus(order.seatNo)
                favoriteModel.product?.setDeliveryTime(order.orderSNo)
                favoriteModel.product?.setLeafOrder(firstOrderItem.leafOrder)
                favoriteModel.product?.setFlagTakeout(order.orderCancelTime)
                favoriteModel.product?.setPaymentStatus(order.orderStatus)
                favoriteModel.product?.setProductOptions(order.availPay)
                favoriteModel.product?.setTableName(order.seatName)
                favoriteModel.product?.setOrderNo(order.receivingMethod)
                favoriteModel.product?.setReceiveDate(order.receivingDate)
                favoriteModel.product.toString()

                favoriteRecord.add(favoriteModel)

                // Only the last menu row gets setFree(true); with three menus that is index 2.
                val menus = firstOrderItem.leafOrder.menus
                for (i in 0 until menus.size) {
                    val menu = menus[i]
                    favoriteModel = FavoriteModel()
                    favoriteModel.setTotal(3)
                    favoriteModel.setPrice(FavoriteModel.PriceInfo())

                    favoriteModel.price?.setMenuId(menu.menuId)
                    favoriteModel.price?.setOption(menu.detailNo)
                    favoriteModel.price?.setAmount(menu.amount)
                    favoriteModel.price?.setTotal(menu.totalPrice)
                    favoriteModel.price?.setName(menu.menuName)
                    favoriteModel.price?.setUnit(menu.price)
                    favoriteModel.price?.setImageUrl(menu.menuImage)
                    favoriteModel.price?.setStatus(menu.valid)
                    favoriteModel.price?.setTakeout(menu.takeoutStatus)
                    favoriteModel.price?.setFree(i == menus.size - 1)
                    favoriteRecord.add(favoriteModel)
                }


                // This section is read on the IO thread; the !! uses below need it to exist, and
                // the count row is always built.
                val json =
                    LangManager.getInstance().getSection(applicationContext, getString(R.string.json_order_list))

                // Null and "" are both treated as absent, so no row is added for them.
                if (order.otoshi != null && order.otoshi != "") {
                    favoriteModel = FavoriteModel()
                    favoriteModel.setTotal(4)
                    favoriteModel.setDelivery(FavoriteModel.DeliveryInfo())
                    // The row shows the label, then "×", then this count; a count of "2" gives
                    // "<label> ×2".
                    favoriteModel.delivery?.setName(order.orderedAmount)
                    favoriteModel.delivery?.setPrice(order.otoshi)
                    favoriteRecord.add(favoriteModel)
                }
                // Null and "" are both treated as absent, so no row is added for them.
                if (order.charge != null && order.charge != "") {
                    favoriteModel = FavoriteModel()
                    favoriteModel.setTotal(5)
                    favoriteModel.setPromo(FavoriteModel.PromoInfo())
                    favoriteModel.promo?.setName(order.orderedAmount)
                    favoriteModel.promo?.setValue(order.charge)
                    favoriteRecord.add(favoriteModel)
                }
                // Always added, carrying the total, the tax type and the ordered amount next to
                // the label.
                favoriteModel = FavoriteModel()
                favoriteModel.setTotal(6)
                favoriteModel.setReview(FavoriteModel.ReviewInfo())
                favoriteModel.review
                    ?.setAmountText(json!!.optString(getString(R.string.key_order_list_count_label_title)))
                favoriteModel.review?.setAmountValue(order.total)
                favoriteModel.review?.setTaxType(order.taxType)
                favoriteModel.review?.setPreOrderAmount(order.orderedAmount)
                favoriteRecord.add(favoriteModel)
                // The first subtotal row gets setTaxInfoIncluded(true) and the last gets
                // setTaxIncluded(true). A single subtotal gets both, and an empty list adds no
                // rows.
                order.subTotals.let {
                    for (i in 0 until it.size) {
                        favoriteModel = FavoriteModel()
                        val subTotal = it.get(i)
                        favoriteModel.setTotal(7)
                        favoriteModel.setStatus(FavoriteModel.StatusInfo())
                        favoriteModel.status?.setTaxValue(subTotal.total)
                        favoriteModel.status?.setTaxLabel(subTotal.totalDisplay)
                        favoriteModel.status?.setTaxInfo(subTotal.totalDesc)
                        favoriteModel.status?.setTaxIncluded(i == it.size - 1)
                        favoriteModel.status?.setTaxInfoIncluded(i == 0)
                        favoriteRecord.add(favoriteModel)
                    }
                }
                order.service?.let {
                    // The service row is skipped when the charge is empty or starts with "0";
                    // "0" or "0.00" give no row and "120" gives one.
                    if (!(it.startsWith("0") || "" == order.service)) {
                        favoriteModel = FavoriteModel()
                        favoriteModel.setTotal(13)
                        favoriteModel.setShipping(FavoriteModel.ShippingInfo())
                        favoriteModel.shipping?.setValue(order.service)
                        favoriteModel.shipping?.setPercent(order.servicePer)
                        favoriteModel.shipping?.setLabel(order.serviceDisplay)
                        favoriteRecord.add(favoriteModel)
                    }
                }

                // Adds one row per commission, with its display name and total; an empty list adds
                // none.
                order.commissions.let {
                    for (i in 0 until it.size) {
                        favoriteModel = FavoriteModel()
                        val sc = it.get(i)
                        favoriteModel.setTotal(14)
                        favoriteModel.setAddress(FavoriteModel.AddressInfo())
                        favoriteModel.address?.setName(sc.totalDisplay)
                        favoriteModel.address?.setValue(sc.total)
                        favoriteRecord.add(favoriteModel)
                    }
                }

                // Always added; it carries the order's totals and tax printing fields.
                favoriteModel = FavoriteModel()
                favoriteModel.setTotal(8)
                favoriteModel.setCoupon(FavoriteModel.CouponInfo())
                favoriteModel.coupon?.setCode(order.flagTotal)
                favoriteModel.coupon?.setAmountText(order.taxTotalPrintingPrice)
                favoriteModel.coupon?.setAmountValue(order.taxTotalPrinting)
                favoriteModel.coupon?.setValue(order.total)
                favoriteModel.coupon?.setTitle(order.exTotal)
                favoriteModel.coupon?.setDetail(order.taxTotal)
                favoriteModel.coupon?.setHeaderType(order.taxPrinting)
                favoriteModel.coupon?.setDiscountType(order.taxType)
                favoriteRecord.add(favoriteModel)

                // Only this row sets shopNo and orderNo on its cart.
                favoriteModel = FavoriteModel()
                favoriteModel.setTotal(9)
                favoriteModel.setCart(FavoriteModel.CartInfo())
                favoriteModel.cart?.setShopNo(firstOrderItem.shopNo)
                favoriteModel.cart?.setOrderNo(firstOrderItem.orderNo)
                favoriteRecord.add(favoriteModel)

                // A second CartInfo row, carrying the plan ID and the total addition.
                favoriteModel = FavoriteModel()
                favoriteModel.setTotal(15)
                favoriteModel.setCart(FavoriteModel.CartInfo())
                favoriteModel.cart?.setCartType(firstOrderItem.planId)
                favoriteModel.cart?.setTotalAddition(order.totalAddition)
                favoriteRecord.add(favoriteModel)

                favoriteModel = FavoriteModel()
                favoriteModel.setTotal(10)
                favoriteModel.setPromo(FavoriteModel.PromoInfo())
                favoriteRecord.add(favoriteModel)

                // The adapter update and visibility changes must run on the main thread. rootView
                // was captured before the coroutine started.
                withContext(Dispatchers.Main) {
                    updateRecycler(favoriteRecord)

                    rootView?.run {
                        findViewById<RecyclerView>(R.id.now_order_recycler_view).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.paid_no_order).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and are
     * registered again with the next view. The flag observer does nothing; flag's current value is
     * read inside the resultA observer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            run {
                viewModel.flag
                    .observe(viewLifecycleOwner) { }
                // Repacks the response into the Bundle that setListData reads; hasOrderBell is
                // false when flag has no value.
                viewModel.resultA.observe(viewLifecycleOwner) { l: OrderResponse ->
                    val i = Bundle()
                    i.putBoolean("hasOrderBell", viewModel.flag.value ?: false)
                    i.putBoolean("full_service_flag", l.isGo)
                    // With no orders, the receipt keys are left out. setListData then reads "" and
                    // skips the full-service row.
                    if (l.orders.size > 0) {
                        i.putString(
                            "full_service_receipt_number",
                            l.orders[0].receiptNo
                        )
                        i.putString(
                            "full_service_shorten_product_name",
                            l.orders[0].shortenProductName
                        )
                        i.putString(
                            "full_service_shorten_product_name_color",
                            l.orders[0].shortenProductNameColor
                        )
                    }
                    i.putString("key_product_category", l.category)
                    setListData(l.orders, i)
                }
                // Acts only when the error is enabled. Result 0 asks the host to refresh and
                // switches the tab index to 1. Results 7, 8 and 9 show their dialogs, and 9 also
                // passes errorCode. Any other result does nothing.
                viewModel.resultB.observe(viewLifecycleOwner) { error: ErrorStatusResponse ->
                    if (error.isEnabled) {
                        when (error.result) {
                            0 -> {
                                refreshOrderList()

                                viewModel.setTabIndex(1)
                            }
                            7 -> {

                                DialogFactory.replaceFragment(
                                    requireFragmentManager(),
                                    DialogFactory.TicketRepaymentNoOrderDialog::class.java.simpleName,
                                    DialogFactory.TicketRepaymentNoOrderDialog.create()
                                )
                            }
                            8 -> {
                                DialogFactory.replaceFragment(
                                    requireFragmentManager(),
                                    DialogFactory.TicketRepaymentAlreadyDialog::class.java.simpleName,
                                    DialogFactory.TicketRepaymentAlreadyDialog.create()
                                )
                            }
                            9 -> {
                                val m =
                                    DialogFactory.TicketRepaymentUnknownDialog.create()
                                val b = Bundle()
                                b.putString(
                                    "errorCode",
                                    error.errorCode
                                )
                                m.arguments = b

                                DialogFactory.replaceFragment(
                                    requireFragmentManager(),
                                    DialogFactory.TicketRepaymentUnknownDialog::class.java.simpleName,
                                    m
                                )
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Only calls through to the base class.
     */
    override fun onStart() {
        super.onStart()
    }

    /**
     * Called right after hideTicketImage and showTicketImage start their animations, so the status
     * reflects the latest request rather than a finished animation.
     */
    fun setAnimationStatus(animationStatus: AnimationStatus) {
        synchronized(animationLock) {
            this.animationStatus = animationStatus
        }
    }

    /**
     * Returns the current value without taking animationLock.
     */
    fun getAnimationStatus(): AnimationStatus {
        return animationStatus
    }

    /**
     * Does nothing when there are no rows and always uses the first one. If the beacon type is 3
     * and location is off, it shows the location dialog and returns. Otherwise it packs the shop,
     * spot, beacon, plan, takeout and order fields into a Bundle for
     * OrderListActivity.launchOrderScreen.
     */
    fun openReceiptNumberDetail() {
        if (mainList != null && mainList!!.size != 0) {
            val orderItem = mainList!!.get(0)
            val shopNo = orderItem.shopNo
            val replacename = orderItem.shopName
            val spotIds = orderItem.shopSpotIds
            val shopSpotOrderIds = orderItem.shopSpotOrderIds
            val shopSpotGroupOrderIds = orderItem.shopSpotGroupOrderIds
            val shopSerialOrderIds = orderItem.shopSerialOrderIds
            val beaconType = orderItem.beaconType
            val beaconDistance = orderItem.beaconDistance
            val beaconBoost = orderItem.beaconBoost
            val planId = orderItem.planId
            val ordersno = orderItem.orderNo

            // A null beacon type counts as 1, so only an explicit 3 requires location services.
            if ((beaconType?.toInt() ?: 1) == 3 && !LocationUtils.isLocationEnabled(applicationContext)) {
                val appDialog = DialogFactory.LocationAccessErrorDialog.create()
                DialogFactory.replaceFragment(
                    parentFragmentManager,
                    appDialog.javaClass.simpleName,
                    appDialog
                )
                return
            }

            val b = Bundle()
            b.putString("sno", shopNo)
            b.putString("string_shop_name", replacename)
            // The shop name is stored under two keys, string_shop_name and replacename.
            b.putString("replacename", replacename)
            b.putStringArrayList("shop_spot_ids", spotIds)
            b.putStringArrayList("shop_spot_order_ids", shopSpotOrderIds)
            b.putStringArrayList("shop_spot_group_order_ids", shopSpotGroupOrderIds)
            b.putStringArrayList("shop_serial_order_ids", shopSerialOrderIds)
            // Missing values default to type 1, distance 3 and boost 0.
            b.putInt("int_order_beacon_type", beaconType?.toInt() ?: 1)
            b.putInt(
                "int_order_beacon_distance",
                beaconDistance?.toInt() ?: 3
            )
            b.putInt("int_order_beacon_boost", beaconBoost?.toInt() ?: 0)
            b.putString("shop_plan_id", planId)
            // These three come from the view-model getters and are null unless the host is
            // OrderListActivity.
            b.putString("FlagTakeout", flagTakeout)
            b.putString("FlagTakeoutTimeArea", flagTakeoutTimeArea)
            b.putString("FlagTakeoutTime", flagTakeoutTime)
            b.putString("ono", ordersno)
            b.putString("osno", orderItem.orderSNo)
            val activity = activity
            // With any other host, the Bundle is built but nothing is launched.
            if (activity != null && activity is OrderListActivity) {
                (activity as OrderListActivity).launchOrderScreen(b)
            }
        }
    }


    /**
     * showTicketImage and hideTicketImage each compare against SHOW or HIDE, so DURING_ANIMATION
     * lets both of them run.
     */
    enum class AnimationStatus {
        SHOW, HIDE, DURING_ANIMATION,
    }
}

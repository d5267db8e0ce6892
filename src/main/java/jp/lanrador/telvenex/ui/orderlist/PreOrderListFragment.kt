/*
 * Drives the cart screen from the order response in the activity-scoped MenuViewModel. Each
 * resultA value runs setListData, which picks the shop with a type "0" leaf order, rebuilds the
 * order button in one of two layouts built in code, and fills the RecyclerView with ShopSnapshot
 * rows. A button tap runs startOrder, which routes to proceedToOrder or startOrderFlow; each check
 * there shows a dialog and stops on failure, and otherwise a Bundle goes to OrderListActivity. The
 * logo button runs a chain of animations whose progress lives in orderButtonStatus and
 * activeCount. Reloads go through OrderListActivity.refreshOrderList.
 */
package jp.lanrador.telvenex.ui.orderlist

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.base.LocationFragment
import app.binding.PreOrderListBinding
import com.telvenex.app.R
import app.core.AnalyticsTracker
import app.core.LangManager
import app.core.LiveUrls
import jp.lanrador.telvenex.core.SoundEffectManager
import jp.lanrador.telvenex.ui.core.adapter.CustomPreOrderListManager
import jp.lanrador.telvenex.ui.creditLine.CreditLineActivity
import jp.lanrador.telvenex.ui.menudetail.MenuDetailActivity
import kotlinx.coroutines.launch
import app.order.OrderResponse
import app.orderhistory.PreOrderListAdapter
import app.orderhistory.ShopSnapshot
import org.json.JSONObject
import refresh.RefreshManager
import app.dialog2.AppPreferences
import app.dialog2.AppUtils
import app.dialog2.DialogFactory
import app.dialog2.LocationUtils
import app.dialog2.Logger
import app.dialog2.PermissionHelper
import app.menu.viewmodel.MenuViewModel
import kotlin.math.roundToInt

/**
 * 注文一覧 / カート一覧リスト画面
 */
class PreOrderListFragment : LocationFragment() {

    /**
     * Lock object used only by isSkipping when it reads isBusy.
     */
    private val syncLock = Any()
    private lateinit var binding: PreOrderListBinding
    private var isRefreshPending: Boolean = false
    /**
     * When isSkipping reports this as true, playFadeInAnimation and playFadeOutAnimation stop the
     * flash loop and reset activeCount to 0.
     */
    private var isBusy: Boolean = false
    /**
     * Shop that findMainShop chose in the latest setListData call, or null when none matched.
     * startOrder reads it to choose between proceedToOrder and startOrderFlow.
     */
    private var currentShop: OrderResponse.Order? = null
    /**
     * bindPreOrderList sets this to the shop plan when it is PT, PO, POB or PSQ, compared without
     * case, and no code in this class clears it. startOrderFlow treats any non-null value other
     * than "PE" as ready for the payment check, and treats null as having no payment plan.
     */
    private var paymentType: String? = null
    /**
     * Number of finished fade-in steps of the active logo layer. playFadeOutAnimation ends the
     * flash loop once the count reaches 5, and every path that stops or resets the button puts it
     * back to 0.
     */
    private var activeCount: Int = 0
    /**
     * When this is non-null, onPause dismisses its dialogs and clears its listener.
     */
    private var refreshTimer: RefreshManager? = null
    private val bindLock = Any()
    /**
     * Shared with the host activity. resultA holds the order response that getFirstShop and the
     * takeout flag readers depend on, resultC delivers delete results, and resultD delivers the
     * skip flag for startOrder.
     */
    private val viewModel: MenuViewModel by activityViewModels()
    private val placeholder = ""
    private var handler2 = Handler(Looper.getMainLooper())
    /**
     * Drives the logo animation chain. forceStartDiscoveredAnimation moves it to
     * DISCOVER_PAPER_BEACON, playInitialPositionAnimation and resetOrderButtonAnimation return it
     * to NORMAL, and the fade steps stop once it is NORMAL.
     */
    private var orderButtonStatus: OrderButtonStatus = OrderButtonStatus.NORMAL

    /**
     * Registered as a property initializer so it exists before the fragment is created, which the
     * Activity Result API requires. preOrderListTextClick opens CreditLineActivity through it. A
     * RESULT_OK return asks the activity for a fresh order list; any other result does nothing.
     */
    private val orderLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result?.resultCode == Activity.RESULT_OK) {
                getOrderListData()
            }
        }

    /**
     * Keeps the application context of the attaching activity; the !! throws if the activity
     * passed in is null.
     */
    override fun onCustomAttach(activity: Activity?) {
        val context = activity?.applicationContext
        setApplicationContext(context!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The binding sits in a lateinit field, so every method that touches binding must run
        // after onCreateView.
        val bind = PreOrderListBinding.inflate(inflater, container, false)
        binding = bind

        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        // 空表示テキストのスタイルを設定
        val orderListNoOrderText = binding.preorderNoOrder
        // Every pixel size in this class is a base value multiplied by scale. With scale 1.0 the
        // empty-cart text is 39 px and its side margins are 27 px; with scale 2.0 they become 78
        // px and 54 px.
        orderListNoOrderText.setTextColor(Color.rgb(0x33, 0x33, 0x33))
        orderListNoOrderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 39 * scale)
        val layoutParams = orderListNoOrderText.layoutParams as RelativeLayout.LayoutParams
        val px1 = Math.round(scale * 27f)
        val px2 = Math.round(scale * 27f)
        layoutParams.setMargins(px1, 0, px2, 0)

        val listView = binding.preOrderRecyclerView
        // The adapter reports taps through this listener, which forwards row taps, text-link taps
        // and delete taps to the private handlers below. The string position given to
        // onItemTextClick is passed on as the sno extra.
        val adapter = PreOrderListAdapter(applicationContext,
            scale,
            object : PreOrderListAdapter.ItemClickListener{
                    override fun onItemClick(view: View, position: Int) =
                        preOrderListItemClick(view, position)

                    override fun onItemTextClick(view: View, position: String?) =
                        preOrderListTextClick(view, position)

                    override fun onDeleteClick(view: View, position: Int) { preOrderListDeleteClick(view,
                        position) }
            })

        listView.adapter = adapter

        val layoutManager = CustomPreOrderListManager(applicationContext, LinearLayoutManager.VERTICAL, adapter)
        listView.layoutManager = layoutManager

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registers the resultA observer. A value already present is delivered once the view
        // lifecycle is at least STARTED, so the list is drawn from cached data before the reload
        // below answers.
        loadOrderList()

        // The value carried by resultD becomes the skip flag, so true bypasses the
        // push-notification check in whichever order path startOrder picks.
        viewModel.resultD.observe(viewLifecycleOwner
        ) { isNotificationPermissionSkip ->
            startOrder(isNotificationPermissionSkip)
        }

        // Delete results rebuild the list through onOrderDeleted, which leaves the order button as
        // it is.
        viewModel.resultC.observe(viewLifecycleOwner
        ) { orderDeleteInfo ->
            onOrderDeleted(orderDeleteInfo)
        }

        // repeatOnLifecycle starts the block each time the view lifecycle reaches RESUMED and
        // cancels it when the lifecycle falls below that state. A new order list is therefore
        // requested on every resume, including the first.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                getOrderListData()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isRefreshPending = false
        // Shows BluetoothOffDialog on every resume when the adapter is missing or off, unless the
        // no-paper-beacon preference is 1. The returned flag is not used here.
        checkBluetoothEnabled(true)
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Asks OrderListActivity for the permissions PermissionHelper lists for it. The cast throws if
     * another activity hosts the fragment. The callback below reloads the order list once the user
     * answers.
     */
    fun requestPermissions() {
        val activity = getActivity() ?: return

        Logger.logError("startPermissionEvent")
        val orderListActivity = activity as OrderListActivity
        val permissions = PermissionHelper.getRequiredPermissions(orderListActivity)
        orderListActivity.requestPermissionsWithCallback(permissions, OrderListPermissionCallback(orderListActivity, this))
    }

    private fun loadOrderList() {
        // Each new resultA value runs setListData with its orders, which rebuilds both the order
        // button and the list. The coroutine only registers the observer; LiveData delivers the
        // updates on the main thread.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.resultA.observe(viewLifecycleOwner) {
                setListData(it.orders)
            }
        }
    }

    /**
     * The order of steps matters. forceStartDiscoveredAnimation runs first. Both button containers
     * are then emptied and hidden, the container that fits the shop is rebuilt, the bounce starts,
     * and bindPreOrderList fills the list and the button label. The 200 ms slide reaches
     * playPulseAnimation only after the new views exist, and the pulse looks them up by id at that
     * point.
     */
    fun setListData(list: ArrayList<OrderResponse.Order>?) {

        Logger.logError("PreOrderListFragment.setListData")
        forceStartDiscoveredAnimation()
        val firstShop: OrderResponse.Order? = findMainShop(list)
        val orderBtnLayout: RelativeLayout = binding.orderBtnLayout
        orderBtnLayout.removeAllViews()
        orderBtnLayout.visibility = View.GONE
        val orderBtnLayoutSkip: RelativeLayout = binding.orderBtnLayoutSkip
        orderBtnLayoutSkip.removeAllViews()
        orderBtnLayoutSkip.visibility = View.GONE
        currentShop = firstShop

        // paymentTransition 1 builds a flat 960 × 132 ticket button in orderBtnLayoutSkip. Any
        // other value, or no matching shop, builds the animated logo button in orderBtnLayout.
        // Both buttons call startOrder(false), so the push-notification check is not skipped.
        if (firstShop != null && firstShop.paymentTransition == 1) {
            orderBtnLayoutSkip.visibility = View.VISIBLE

            val btn = View(applicationContext)
            btn.id = R.id.orderlist_order_button_bg
            btn.setBackgroundResource(R.drawable.order_btn_bg_ticket)

            val lp = RelativeLayout.LayoutParams(
                (960 * scale).roundToInt(),
                (132 * scale).roundToInt()
            )

            btn.setOnClickListener { startOrder(false) }
            orderBtnLayoutSkip.addView(btn, lp)

            val tx = TextView(applicationContext)
            tx.id = R.id.orderlist_order_button_text
            tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, (48 * scale).roundToInt().toFloat())
            tx.setTextColor(Color.WHITE)

            // beaconType values "1" to "7" get the online-payment ticketing label; any other value,
            // including null, gets the QR-scan label.
            if(firstShop.beaconType == "1" || firstShop.beaconType == "2" || firstShop.beaconType == "3" || firstShop.beaconType == "4" || firstShop.beaconType == "5" || firstShop.beaconType == "6" || firstShop.beaconType == "7") {
                val langJson: JSONObject? =  LangManager.getInstance().getSection(applicationContext, this.getString(R.string.json_online_payment_only))
                // The built-in text is used only when the language section itself cannot be
                // loaded.
                tx.text = langJson?.optString(getString(R.string.json_online_payment_only_ticketing_label)) ?: "注文する"
            } else {
                // setting qr code scan label to ticketing
                val langJson: JSONObject? =  LangManager.getInstance().getSection(applicationContext, this.getString(R.string.json_qr_code))
                tx.text = langJson?.optString(getString(R.string.key_qr_code_payment_only_ticketing_label)) ?: "QRコードをスキャン"
            }

            val lpt = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lpt.addRule(RelativeLayout.CENTER_IN_PARENT)
            orderBtnLayoutSkip.addView(tx, lpt)
        } else {
            orderBtnLayout.visibility = View.VISIBLE
            // リストに入ったら、予めフッター分非表示にする
            val orderButtonLayoutParams =
                orderBtnLayout.layoutParams as RelativeLayout.LayoutParams
            // A negative bottom margin of 414 × scale moves the container down by the full height
            // of its base. The animations then lift it with translationY: to -374 × scale at rest
            // and to -414 × scale when raised, a difference of 40 px at scale 1.0.
            orderButtonLayoutParams.setMargins(
                0, 0, 0,
                -(scale * 414f).roundToInt()
            )
            orderBtnLayout.setLayoutParams(orderButtonLayoutParams)

            // A spacer of 60 × 60, scaled, anchors the layout. The base and the logo group are
            // both placed below it, so they start at the same height.
            val spaceLayout = Space(applicationContext)
            spaceLayout.id = R.id.orderlist_order_logo_space

            val rLayoutParam = RelativeLayout.LayoutParams(
                (scale * 60f).roundToInt(),
                (60f * scale).roundToInt()
            )
            rLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL)
            orderBtnLayout.addView(spaceLayout, rLayoutParam)


            val orderLogoLayoutBg = View(applicationContext)
            orderLogoLayoutBg.id = R.id.orderlist_order_logo_layout_bg

            orderLogoLayoutBg.setBackgroundResource(R.drawable.order_btn_base)
            val rLayoutParam3 = RelativeLayout.LayoutParams(
                (960 * scale).roundToInt(),
                (414f * scale).roundToInt()
            )
            rLayoutParam3.addRule(RelativeLayout.BELOW, R.id.orderlist_order_logo_space)
            orderBtnLayout.addView(orderLogoLayoutBg, rLayoutParam3)

            orderLogoLayoutBg.setOnClickListener { startOrder(false) }

            val logoLayout = RelativeLayout(applicationContext)
            logoLayout.id = R.id.orderlist_order_logo_layout
            val rLayoutParam2 = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            rLayoutParam2.addRule(RelativeLayout.CENTER_HORIZONTAL)
            rLayoutParam2.addRule(RelativeLayout.BELOW, R.id.orderlist_order_logo_space)
            orderBtnLayout.addView(logoLayout, rLayoutParam2)

            // The logo group stacks three layers of the same size: the mat, the normal image, and
            // the active image, which starts fully transparent. The fade steps change only the
            // active layer's alpha, so the button flashes over the normal image underneath.
            val orderLogo = View(applicationContext)
            orderLogo.id = R.id.orderlist_order_logo_bg
            orderLogo.setBackgroundResource(R.drawable.order_btn_mat_a)
            logoLayout.addView(
                orderLogo,
                RelativeLayout.LayoutParams(
                    (scale * 264f).roundToInt(),
                    (scale * 276f).roundToInt()
                )
            )

            val orderLogoNormal = View(applicationContext)
            orderLogoNormal.id = R.id.orderlist_order_logo_normal
            orderLogoNormal.setBackgroundResource(R.drawable.order_btn_normal_a)
            logoLayout.addView(
                orderLogoNormal,
                RelativeLayout.LayoutParams(
                    (scale * 264f).roundToInt(),
                    (scale * 276f).roundToInt()
                )
            )

            val orderLogoActive = View(applicationContext)
            orderLogoActive.id = R.id.orderlist_order_logo_active
            orderLogoActive.setBackgroundResource(R.drawable.order_btn_active_a)

            orderLogoActive.alpha = 0.0f
            logoLayout.addView(
                orderLogoActive,
                RelativeLayout.LayoutParams(
                    (scale * 264f).roundToInt(),
                    (scale * 276f).roundToInt()
                )
            )

            // Label under the logo, pulled up by 30 × scale so it overlaps the logo's lower edge.
            // bindPreOrderList and updateOrderList fill its text later, looking it up by this id.
            val text2 = TextView(applicationContext)
            text2.id = R.id.orderlist_order_logo_text
            text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (48 * scale).roundToInt().toFloat())
            text2.setTextColor(Color.WHITE)

            val lp2 = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp2.addRule(RelativeLayout.CENTER_HORIZONTAL)
            lp2.addRule(RelativeLayout.BELOW, R.id.orderlist_order_logo_layout)
            lp2.setMargins(0, -(scale * 30f).roundToInt(), 0, 0)
            orderBtnLayout.addView(text2, lp2)
        }
        // The bounce is skipped when the no-paper-beacon preference is 1, the same value that lets
        // checkBluetoothEnabled pass without checking the adapter.
        if (AppPreferences.getNoPaperBeacon(applicationContext) != 1) {
            playBounceAnimation(orderBtnLayout)
        }
        bindPreOrderList(list)

    }

    /**
     * currentShop decides the route. paymentTransition 1 goes through proceedToOrder; anything else,
     * including no shop, goes through startOrderFlow.
     */
    fun startOrder(skip: Boolean) {
        val shop: OrderResponse.Order? = currentShop
        if (shop != null && shop.paymentTransition == 1) {
            proceedToOrder(skip)
        } else {
            startOrderFlow(skip)
        }
    }

    /**
     * Runs the checks for the non-ticket path in order and stops at the first one that shows a
     * dialog. With TTO mode "1" and a stored table id, the order goes out at once through
     * sendOrder and no other check runs. With TTO mode "1" and no table id, the Bluetooth,
     * permission and location checks lead to launchOrderScreen. Outside TTO mode, the push check,
     * the menu check and the payment status call follow.
     */
    fun startOrderFlow(skip: Boolean) {
        val preOrderNoOrder = binding.preorderNoOrder
        // A visible empty-cart text is the signal that nothing can be ordered. Both binding
        // methods show it when there is no main shop or when flagPosLink is "0".
        if (preOrderNoOrder.visibility == View.VISIBLE) {
            val dialog = DialogFactory.EmptyCartDialog.newInstance()
            DialogFactory.replaceFragment(parentFragmentManager, dialog.javaClass.simpleName, dialog)
            return
        }
        val ttoModeFlag = AppPreferences.getTtoModeFlag(applicationContext)
        val ttoOrderCode = AppPreferences.getTtoTableId(applicationContext)
        if ("1" == ttoModeFlag) {
            Logger.logDebug("button_check01:" + ttoModeFlag)
            // The bundle is built from orders[0] and the takeout flags, so resultA must already
            // hold an order response.
            val bundle = buildOrderBundle() ?: return
            if (!TextUtils.isEmpty(ttoOrderCode)) {
                val activity = getActivity()
                // A host other than OrderListActivity makes this branch return without sending
                // anything.
                if (activity != null && activity is OrderListActivity) {
                    activity.sendOrder(bundle)
                }
                return
            }
        }
        val activity = getActivity()
        if ("1" == ttoModeFlag) {
            val bundle = buildOrderBundle()
            if (TextUtils.isEmpty(ttoOrderCode)) {
                if (!checkBluetoothEnabled(true)) {
                    return
                }
                if (activity != null && activity is OrderListActivity) {
                    var showPermissionPop = false
                    val permissionNames = PermissionHelper.getLocationBluetoothPermissions()
                    val strPermissionNames = StringBuilder()
                    val langJson: JSONObject? = LangManager.getInstance().getSection(applicationContext,
                        getString(R.string.json_request_permission_description_v2)
                    )
                    // This loop repeats the one in checkOrderRequirements. Each denied location or
                    // camera permission adds a bulleted localized name, and the lines are joined
                    // by line breaks, in the order PermissionHelper lists them. Other denied
                    // permissions add no text but can still set permission_denied_continue.
                    for (permissionName in permissionNames) {
                        val context = applicationContext
                        if (ContextCompat.checkSelfPermission(context, permissionName!!) == PackageManager.PERMISSION_DENIED) {
                            if (permissionName.equals(Manifest.permission.ACCESS_FINE_LOCATION, ignoreCase = true)) {
                                // LOCATION
                                if (strPermissionNames.length > 0) strPermissionNames.append("\n")
                                strPermissionNames.append("・")
                                strPermissionNames.append(langJson?.optString(getString(R.string.key_request_permission_name_location)) ?: "位置情報")
                            } else if (permissionName.equals(Manifest.permission.CAMERA, ignoreCase = true)) {
                                // CAMERA
                                if (strPermissionNames.length > 0) strPermissionNames.append("\n")
                                strPermissionNames.append("・")
                                strPermissionNames.append(langJson?.optString(getString(R.string.key_request_permission_name_camera)) ?: "カメラ")
                            }

                            // shouldShowRequestPermissionRationale is true when the user has
                            // denied the permission before without choosing not to be asked again.
                            // The dialog is told whether the system prompt can still appear.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName)) {
                                showPermissionPop = true
                            }
                        }
                    }

                    // If any named permission is still denied, PermissionOrderDialog appears and
                    // the flow stops here.
                    if (strPermissionNames.length > 0) {
                        val args = Bundle()
                        args.putString("permission_message", strPermissionNames.toString())
                        args.putBoolean("permission_denied_continue", showPermissionPop)
                        val dialog = DialogFactory.PermissionOrderDialog.newInstance(args)
                        DialogFactory.replaceFragment(parentFragmentManager, dialog.javaClass.simpleName, dialog)
                        return
                    }
                }
                // Beacon type 3 comes from beaconType via buildOrderBundle, and it requires system
                // location services to be on.
                if (bundle!!.getInt("int_order_beacon_type") == 3 && !LocationUtils.isLocationEnabled(applicationContext)) {
                    val dialog = DialogFactory.LocationAccessErrorDialog.newInstance()
                    DialogFactory.replaceFragment(parentFragmentManager, dialog.javaClass.simpleName, dialog)
                    return
                }
                // The order screen launches only for an OrderListActivity host. Either way the
                // method returns here, so the push and menu checks below are not reached in TTO
                // mode without a table id.
                val currentActivity = getActivity()
                if (currentActivity != null && currentActivity is OrderListActivity) {
                    currentActivity.launchOrderScreen(bundle)
                }
                return
            }
        }
        // skip = true bypasses the push-notification check. The resultD observer passes its value
        // in as this flag.
        if (!skip && !checkPaymentAuthorized(false)) {
            return
        }
        AnalyticsTracker.getInstance(applicationContext)
        SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
        // paymentType comes from the last bindPreOrderList run. Any value other than "PE",
        // compared without case, proceeds to the menu check. "PE" passes both branches, so the
        // method ends after the button sound.
        val currentPaymentType = this.paymentType
        if (currentPaymentType != null && !currentPaymentType.equals("PE", ignoreCase = true)) {
            // The menu check walks every menu of every leaf of orders[0], which can be a different
            // shop from the one findMainShop chose for the list. The first menu whose valid field
            // is not "1" shows InvalidMenuDialog and stops the flow.
            val firstShop = getFirstShop() ?: return
            if (firstShop.leafOrders != null) {
                for (leaf in firstShop.leafOrders) {
                    if (leaf.menus != null) {
                        for (menu in leaf.menus) {
                            if ("1" != menu.valid) {
                                val args = Bundle()
                                val dialog = DialogFactory.InvalidMenuDialog.newInstance(args)
                                DialogFactory.replaceFragment(parentFragmentManager, dialog.javaClass.simpleName, dialog)
                                return
                            }
                        }
                    }
                }
            }
            // activity was read above. A host other than OrderListActivity
            // ends here without proceeding.
            if (activity is OrderListActivity) {
                if (!TextUtils.isEmpty(firstShop.shopNo)) {
                    AnalyticsTracker.getInstance(applicationContext).sendEvent("Button", "NextAction", firstShop.shopNo)
                }
                activity.checkPaymentStatus()
            }
            return
        }
        // Only a null paymentType shows NoPaymentPlanDialog.
        if (this.paymentType == null) {
            val dialog = DialogFactory.NoPaymentPlanDialog.newInstance(null)
            DialogFactory.replaceFragment(parentFragmentManager, dialog.javaClass.simpleName, dialog)
        }
    }


    @Synchronized
    fun forceStartDiscoveredAnimation() {

        Logger.logError("forceStartDiscoveredAnimation():" + orderButtonStatus.name)
        val b = binding.orderBtnLayout ?: return
        if (orderButtonStatus == OrderButtonStatus.DISCOVER_PAPER_BEACON) {
            // 既にビーコンアイコン表示状態
            return  // 処理しない
        }
        orderButtonStatus = OrderButtonStatus.DISCOVER_PAPER_BEACON
        Logger.logError("forceStartDiscoveredAnimation():mOrderButtonStatus = " + orderButtonStatus.name)
        Logger.logError("forceStartDiscoveredAnimation() start")

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(
                b,
                View.TRANSLATION_Y,
                -Math.round(374 * scale).toFloat(),
                -Math.round(414 * scale)
                    .toFloat()
            )
        )
        animatorSet.startDelay = 0
        animatorSet.duration = 200

        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                playPulseAnimation(b, 0)
            }
        })

        animatorSet.start()

    }

    override fun onPause() {
        super.onPause()

        // Taskが終了しているときは何もしない
        if (activity == null) {
            return
        }

        refreshTimer?.let {
            it.dismissDialogs()
            it.clearListener()
        }

        // Puts the button back to its resting position and status NORMAL. The fade loop stops at
        // its next step, and the next setListData can start the slide again.
        resetOrderButtonAnimation()

        // Drops blocks posted by updateOrderList that have not run yet, so they do not change the
        // views while the fragment is paused.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The cart page has no history button of its own, so there is nothing to hide.
     */
    fun hideHistoryButton() {
    }

    /**
     * After the TTO order error is confirmed, the cart is loaded again.
     */
    fun onOrderErrorConfirmed() {
        getOrderListData()
    }

    /**
     * Only an OrderListActivity host reloads; any other host, or no activity, makes this a no-op.
     */
    fun getOrderListData() {
        val activity = getActivity() ?: return

        if (activity is OrderListActivity) {
            Logger.logError("PreOrderListFragment:getOrderListData()")
            activity.refreshOrderList()
        }
    }

    /**
     * Switches the shared tab index to 1 and rebuilds only the list from the delete response. The
     * order button, currentShop and paymentType keep their values from the last setListData.
     */
    fun onOrderDeleted(responseOrderDelete: OrderResponse) {
        viewModel.setTabIndex(1)
        updateOrderList(responseOrderDelete.orders)
    }

    /**
     * Reads orders[0] from the current resultA value. It throws when resultA has no value or the
     * order list is empty, so callers must run only after an order response has arrived.
     */
    private fun getFirstShop(): OrderResponse.Order? {
        return viewModel.resultA.value!!.orders[0]
    }

    /**
     * Like getFirstShop, this reader and the two below it require resultA to hold a value.
     */
    private fun getFlagTakeout(): String? {
        return viewModel.resultA.value!!.flagTakeout
    }

    private fun getFlagTakeoutTime(): String? {
        return viewModel.resultA.value!!.flagTakeoutTime
    }

    private fun getFlagTakeoutTimeArea(): String? {
        return viewModel.resultA.value!!.flagTakeoutTimeArea
    }

    /**
     * Returns the last shop, in list order, that has at least one leaf order of type "0". It
     * returns null for a null or empty list, or when no shop matches. Example: for shops A, B and
     * C where only B and C have a type "0" leaf, C is returned.
     */
    private fun findMainShop(orderList: ArrayList<OrderResponse.Order>?): OrderResponse.Order? {
        var firstShop: OrderResponse.Order? = null
        if (orderList != null && orderList.size > 0) {
            for (shop in orderList) {
                for (leaf in shop.leafOrders) {
                    if ("0" == leaf.type) {
                        firstShop = shop
                    }
                }
            }
        }
        return firstShop
    }

    /**
     * Shows at most one dialog and returns false at the first failed check. The checks run in this
     * order: Bluetooth, then denied location or camera permissions (only for an OrderListActivity
     * host), then system location services for beacon type 3. Returns false without a dialog when
     * there is no activity, and true when all checks pass.
     */
    private fun checkOrderRequirements(bundle: Bundle): Boolean {
        val activity = getActivity() ?: return false

        // Bluetooth
        val bleOnCurrent = checkBluetoothEnabled(true)
        if (!bleOnCurrent) {
            // Bluetooth OFF時はDialogを呼び出して終了
            return false
        }
        if (activity is OrderListActivity) {
            var showPermissionPop = false
            val permissionNames =
                PermissionHelper.getLocationBluetoothPermissions()
            val strPermissionNames = StringBuilder()
            val langJson: JSONObject? = LangManager.getInstance().getSection(applicationContext,
                getString(R.string.json_request_permission_description_v2)
            )
            // The same collection rule as in startOrderFlow: one bulleted line per denied location
            // or camera permission, and any denied permission with a rationale sets
            // permission_denied_continue.
            for (permissionName in permissionNames) {
                val context = applicationContext
                if (ContextCompat.checkSelfPermission(context, permissionName!!) == PackageManager.PERMISSION_DENIED) {
                    if (permissionName.equals(Manifest.permission.ACCESS_FINE_LOCATION, ignoreCase = true)) {
                        // LOCATION
                        if (strPermissionNames.length > 0) strPermissionNames.append("\n")
                        strPermissionNames.append("・")
                        strPermissionNames.append(langJson?.optString(getString(R.string.key_request_permission_name_location)) ?: "位置情報")
                    } else if (permissionName.equals(Manifest.permission.CAMERA, ignoreCase = true)) {
                        // CAMERA
                        if (strPermissionNames.length > 0) strPermissionNames.append("\n")
                        strPermissionNames.append("・")
                        strPermissionNames.append(langJson?.optString(getString(R.string.key_request_permission_name_camera)) ?: "カメラ")
                    }

                    val isError =
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName)
                    if (isError) {
                        showPermissionPop = true
                    }
                }
            }

            if (strPermissionNames.length > 0) {
                val args = Bundle()
                args.putString("permission_message", strPermissionNames.toString())
                args.putBoolean("permission_denied_continue", showPermissionPop)
                val dialog = DialogFactory.PermissionOrderDialog.newInstance(args)
                DialogFactory.replaceFragment(parentFragmentManager, dialog.javaClass.simpleName, dialog)
                return false
            }
        }

        // システムの位置情報設定をチェック
        val beaconType = bundle.getInt("int_order_beacon_type")
        if (beaconType == 3) {
            if (LocationUtils.isLocationEnabled(applicationContext) == false) {
                val dialog = DialogFactory.LocationAccessErrorDialog.newInstance()
                DialogFactory.replaceFragment(parentFragmentManager, dialog.javaClass.simpleName, dialog)
                return false
            }
        }
        return true
    }

    /**
     * Fills the extras for the order screen from orders[0] and the response-level takeout flags.
     * Missing beacon values default to type 1, distance 3 and boost 0. Present values are parsed
     * with toInt, which throws on non-numeric text. Example: beaconType "3" stores 3, which makes
     * the location-services check apply.
     */
    private fun buildOrderBundle(): Bundle? {
        val firstShop = getFirstShop()
        val takeout = getFlagTakeout()
        val takeoutArea = getFlagTakeoutTimeArea()
        val takeoutTime = getFlagTakeoutTime()
        val bundle = Bundle()
        bundle.putString("sno", firstShop!!.shopNo)
        bundle.putString("string_shop_name", firstShop.shopName)
        bundle.putString("replacename", firstShop.shopName)
        bundle.putStringArrayList("shop_spot_ids", firstShop.spotIds)
        bundle.putStringArrayList(
            "shop_spot_order_ids",
            firstShop.orderSpotIds
        )
        bundle.putStringArrayList(
            "shop_spot_group_order_ids",
            firstShop.orderSpotGroupIds
        )
        bundle.putStringArrayList(
            "shop_serial_order_ids",
            firstShop.orderSerialIds
        )
        bundle.putInt(
            "int_order_beacon_type", if (firstShop.beaconType != null)
                firstShop.beaconType!!.toInt() else 1
        )
        bundle.putInt(
            "int_order_beacon_distance", if (firstShop.beaconDistance != null)
                firstShop.beaconDistance!!.toInt() else 3
        )
        bundle.putInt(
            "int_order_beacon_boost", if (firstShop.beaconBoost != null) firstShop.beaconBoost!!
                .toInt() else 0
        )
        bundle.putString("shop_plan_id", firstShop.shopPlan)
        bundle.putString("FlagTakeout", takeout)
        bundle.putString("FlagTakeoutTimeArea", takeoutArea)
        bundle.putString("FlagTakeoutTime", takeoutTime)
        bundle.putString("ono", firstShop.orderNo)
        bundle.putString("osno", firstShop.orderSNo)
        return bundle
    }

    /**
     * Fades the active layer from 1 to 0 over 500 ms after a 500 ms delay, then picks the next
     * step. With the no-paper-beacon preference at 1 and status DISCOVER_PAPER_BEACON, it fades in
     * again whatever the count. Otherwise, once activeCount reaches 5, it dismisses the waiting
     * dialog when the status is SEARCHING_PAPER_BEACON and returns the button to rest. Below 5, it
     * fades in again.
     */
    private fun playFadeOutAnimation(orderButtonLayout: View?) {
        if (orderButtonLayout == null) {
            return
        }
        val orderLogoActive = orderButtonLayout.findViewById<View>(
            R.id.orderlist_order_logo_active
        )
        if (orderLogoActive == null) {
            return
        }
        // Skip mode or status NORMAL ends the loop, resets activeCount to 0 and leaves the active
        // layer hidden.
        if (isSkipping() || orderButtonStatus == OrderButtonStatus.NORMAL) {
            // アニメーションしないパータン
            activeCount = 0
            orderLogoActive.alpha = 0.0f
            return  // アニメーションしない場合、終了
        }
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(orderLogoActive, View.ALPHA, 1.0f, 0.0f)
        )
        animatorSet.setStartDelay(500)
        animatorSet.setDuration(500)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (AppPreferences.getNoPaperBeacon(applicationContext) == 1
                    && orderButtonStatus == OrderButtonStatus.DISCOVER_PAPER_BEACON
                ) {
                    playFadeInAnimation(orderButtonLayout)
                } else if (activeCount >= 5) {
                    when (orderButtonStatus) {
                        OrderButtonStatus.SEARCHING_PAPER_BEACON -> {
                            DialogFactory.WaitingDialog.dismiss(parentFragmentManager)
                            val activity = getActivity()
                            if (activity != null) {
                                // NPEリスクの排除
                                if (activity is OrderListActivity) {
                                    val order = getFirstShop() ?: return
                                    order.shopName
                                }
                            }
                        }
                        else -> {
                            // do nothing
                        }
                    }
                    playInitialPositionAnimation(orderButtonLayout)
                } else {
                    playFadeInAnimation(orderButtonLayout)
                }
            }
        })
        animatorSet.start()
    }

    /**
     * Fades the active layer from 0 to 1 over 200 ms after a 500 ms delay, then starts the
     * fade-out and counts one flash. One cycle takes 1.7 s. Starting from 0, the fifth fade-out
     * ends after about 8.5 s, and the button then returns to rest.
     */
    private fun playFadeInAnimation(orderButtonLayout: View?) {
        if (orderButtonLayout == null) {
            return
        }
        if (isSkipping() || orderButtonStatus == OrderButtonStatus.NORMAL) {
            activeCount = 0
            return  // アニメーションしない場合、終了
        }
        val orderLogoActive = orderButtonLayout.findViewById<View>(
            R.id.orderlist_order_logo_active
        )
        if (orderLogoActive == null) {
            return
        }
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(orderLogoActive, View.ALPHA, 0.0f, 1.0f)
        )
        animatorSet.startDelay = 500
        animatorSet.duration = 200
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                playFadeOutAnimation(orderButtonLayout)
                activeCount++
            }
        })
        animatorSet.start()
    }


    /**
     * Returns the raised button to rest after a 1000 ms delay. Over 200 ms it slides from -414 ×
     * scale to -374 × scale and shrinks the logo group from the 1.1 left by the pulse back to 1.0.
     * At the end it resets activeCount to 0. Only if the base view is found does it set the status
     * to NORMAL and enable the base. The non-null cast requires the logo group to exist.
     */
    private fun playInitialPositionAnimation(orderButtonLayout: View?) {
        if (orderButtonLayout == null) {
            return
        }

        val orderLogoLayout = orderButtonLayout.findViewById<View>(
            R.id.orderlist_order_logo_layout
        ) as RelativeLayout

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(
                orderButtonLayout,
                View.TRANSLATION_Y,
                -Math.round(414 * scale).toFloat(),
                -Math.round(374 * scale).toFloat()
            ),
            ObjectAnimator.ofFloat(orderLogoLayout, View.SCALE_X, 1.1f, 1.0f),
            ObjectAnimator.ofFloat(orderLogoLayout, View.SCALE_Y, 1.1f, 1.0f)
        )

        animatorSet.startDelay = 1000
        animatorSet.duration = 200
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                activeCount = 0

                val orderLogoLayoutBg =
                    orderButtonLayout.findViewById<View>(R.id.orderlist_order_logo_layout_bg)
                if (orderLogoLayoutBg == null) return
                orderButtonStatus = OrderButtonStatus.NORMAL
                Logger.logError("initialPositionAnimation:mOrderButtonStatus = " + orderButtonStatus.name)
                orderLogoLayoutBg.isEnabled = true
            }
        })

        animatorSet.start()
    }

    /**
     * Scales the logo group through 1.0, 1.6, 1.06 and 1.1 over 500 ms, with the keyframes about
     * 167 ms apart, and leaves it at 1.1 for the return animations to undo. It then starts the
     * fade loop. It does nothing when the active layer or the logo group is missing, as in the
     * ticket layout.
     */
    private fun playPulseAnimation(orderButtonLayout: View?, startDelay: Long) {
        if (orderButtonLayout == null) {
            return
        }
        val orderLogoLayout = orderButtonLayout.findViewById<RelativeLayout>(
            R.id.orderlist_order_logo_layout
        )
        if (orderButtonLayout.findViewById<View>(R.id.orderlist_order_logo_active) != null && orderLogoLayout != null) {
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(orderLogoLayout, View.SCALE_X, 1.0f, 1.6f, 1.06f, 1.1f),
                ObjectAnimator.ofFloat(orderLogoLayout, View.SCALE_Y, 1.0f, 1.6f, 1.06f, 1.1f)
            )
            animatorSet.startDelay = startDelay
            animatorSet.duration = 500
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    playFadeInAnimation(orderButtonLayout)
                }
            })
            animatorSet.start()
        }
    }

    /**
     * A no-paper-beacon preference of 1 passes at once without looking at the adapter. Otherwise a
     * missing or disabled adapter returns false, and when showErrorMessage is true it also shows
     * BluetoothOffDialog under the tag "Bluetooth_Error_CantOrder".
     */
    private fun checkBluetoothEnabled(showErrorMessage: Boolean): Boolean {

        val noPaperBeaconFlg: Int = AppPreferences.getNoPaperBeacon(applicationContext)
        if (noPaperBeaconFlg == 1) return true

        var bleOnCurrent = true

        // BLEの確認
        val adapter = AppUtils.getBluetoothAdapter(applicationContext)
        if (adapter == null || !adapter.isEnabled) {
            // Bluetooth 非対応 or Bluetooth OFF
            if (showErrorMessage) {
                // Bluetoothがオフの時はエラーダイヤログを表示
                val dialog = DialogFactory.BluetoothOffDialog.newInstance()
                DialogFactory.replaceFragment(parentFragmentManager, "Bluetooth_Error_CantOrder", dialog)
            }
            bleOnCurrent = false
        }
        return bleOnCurrent
    }

    /**
     * Reads isBusy under syncLock; the fade steps call this before each animation.
     */
    fun isSkipping(): Boolean {
        synchronized(syncLock) {
            return this.isBusy
        }
    }

    /**
     * Path for shops with paymentTransition 1. Unless skip is true, the push-notification check
     * runs first and passes true to its dialog as payment_skip. The bundle carries the same extras
     * as buildOrderBundle plus payment_skip = true, and checkOrderRequirements runs next. Only
     * when both pass does viewModel.runNoopRequest receive the block that opens the order screen
     * on an OrderListActivity host.
     */
    fun proceedToOrder(skip: Boolean) {
        // getFirstShop reads orders[0], not currentShop.
        val firstShop: OrderResponse.Order = getFirstShop() ?: return
        if (!skip && !checkPaymentAuthorized(true)) {
            return
        }

        val bundle = Bundle()
        bundle.putString("sno", firstShop.shopNo)
        bundle.putString("string_shop_name", firstShop.shopName)
        bundle.putString("replacename", firstShop.shopName)
        bundle.putStringArrayList("shop_spot_ids", firstShop.spotIds)
        bundle.putStringArrayList(
            "shop_spot_order_ids",
            firstShop.orderSpotIds
        )
        bundle.putStringArrayList(
            "shop_spot_group_order_ids",
            firstShop.orderSpotGroupIds
        )
        bundle.putStringArrayList(
            "shop_serial_order_ids",
            firstShop.orderSerialIds
        )
        bundle.putInt(
            "int_order_beacon_type", if (firstShop.beaconType != null)
                firstShop.beaconType!!.toInt() else 1
        )
        bundle.putInt(
            "int_order_beacon_distance", if (firstShop.beaconDistance != null)
                firstShop.beaconDistance!!.toInt() else 3
        )
        bundle.putInt(
            "int_order_beacon_boost",
            if (firstShop.beaconBoost != null) firstShop.beaconBoost!!.toInt() else 0
        )
        bundle.putString("shop_plan_id", firstShop.shopPlan)
        bundle.putString("FlagTakeout", getFlagTakeout())
        bundle.putString("FlagTakeoutTimeArea", getFlagTakeoutTimeArea())
        bundle.putString("FlagTakeoutTime", getFlagTakeoutTime())
        bundle.putString("ono", firstShop.orderNo)
        bundle.putString("osno", firstShop.orderSNo)
        bundle.putBoolean("payment_skip", true)

        if (!checkOrderRequirements(bundle)) {
            return
        }

        val manager: FragmentManager =
            parentFragmentManager
        viewModel.runNoopRequest(
            manager
        ) {
            val activity = getActivity()
            if (activity != null) {
                // NPEリスクの排除
                if (activity is OrderListActivity) {
                    activity.launchOrderScreen(bundle)
                }
            }
        }
    }

    /**
     * Fills the list for the main shop and sets the button label. Returns false after showing the
     * empty-cart text when the list is null, empty or has no main shop, or when flagPosLink is
     * "0". Returns false without changing the list when a needed language section is missing.
     * Returns true once the rows reach the adapter.
     */
    private fun bindPreOrderList(orderList: ArrayList<OrderResponse.Order>?): Boolean {
        val preOrderListView = binding.root
        val order = findMainShop(orderList)
        if (orderList == null || orderList.size == 0 || order == null) {
            val langJson: JSONObject = LangManager.getInstance().getSection(
                applicationContext,
                getString(R.string.json_order_list)
            ) ?: return false
            // The empty-cart text is placed 5/13 of the root's height from the top; a 1300 px root
            // gives a 500 px top margin. Before the first layout pass the height is 0, which gives
            // a margin of 0.
            val viewHeight = preOrderListView.height
            val translation = Math.round(viewHeight * 5f / 13f)

            val preOrderListNoOrder = binding.preorderNoOrder
            val orderLogoText = preOrderListView.findViewById<TextView>(
                R.id.orderlist_order_logo_text
            )
            preOrderListNoOrder.text = langJson.optString(getString(R.string.key_order_list_no_menu_in_cart_dialog_message))
            val layoutParams = preOrderListNoOrder.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = translation
            preOrderListNoOrder.visibility = View.VISIBLE

            binding.preOrderRecyclerView.visibility = View.GONE

            orderLogoText.text =
                langJson.optString(this.getString(R.string.key_order_list_order_button))
            return false
        }

        // Label updates apply only to the logo-button layout; setListData already set the ticket
        // layout's label.
        if (binding.orderBtnLayout.visibility == View.VISIBLE) {

            val orderLogoText = preOrderListView.findViewById<View>(
                R.id.orderlist_order_logo_text
            ) as TextView

            val langJson: LangManager = LangManager.getInstance()
            val orderListLangJson: JSONObject? = langJson.getSection(
                applicationContext,
                this.getString(R.string.json_order_list)
            )
            val orderTicketingLangJson: JSONObject? = langJson.getSection(
                applicationContext,
                this.getString(R.string.json_order_bell)
            )
            val orderLangJson: JSONObject? = langJson.getSection(
                applicationContext,
                this.getString(R.string.json_ticket_payment)
            )
            val backOrderLangJson: JSONObject?

            backOrderLangJson = langJson.getSection(
                applicationContext,
                this.getString(R.string.json_online_payment_only)
            )

            // Continues when at least one of the four sections was loaded.
            if (orderListLangJson == null && orderLangJson == null && backOrderLangJson == null && orderTicketingLangJson == null) return false
            val shopPlan = order.shopPlan
            if (!TextUtils.isEmpty(shopPlan)) {
                // Plans PT, PO, POB and PSQ, compared without case, all store the plan in
                // paymentType and use the same payment-button label. Any other plan leaves both as
                // they were.
                if (shopPlan.equals("PT", ignoreCase = true)) {
                    paymentType = order.shopPlan
                    orderLogoText.text = orderLangJson!!.optString(
                        getString(
                            R.string.key_ticket_payment_order_list_payment_button
                        )
                    )
                } else if (shopPlan.equals("PO", ignoreCase = true)) {
                    paymentType = order.shopPlan
                    orderLogoText.text = orderLangJson!!.optString(
                        getString(
                            R.string.key_ticket_payment_order_list_payment_button
                        )
                    )
                } else if (shopPlan.equals("POB", ignoreCase = true)) {
                    paymentType = order.shopPlan
                    orderLogoText.text = orderLangJson!!.optString(
                        getString(
                            R.string.key_ticket_payment_order_list_payment_button
                        )
                    )
                } else if (shopPlan.equals("PSQ", ignoreCase = true)) {
                    paymentType = order.shopPlan
                    orderLogoText.text = orderLangJson!!.optString(
                        getString(
                            R.string.key_ticket_payment_order_list_payment_button
                        )
                    )
                }
            }

            // A flagPosLink of "0" shows the empty-cart text and hides the list, even though a
            // main shop with items was found.
            if (viewModel.resultA.value?.flagPosLink == "0") {
                val langJsonOrderList: JSONObject = LangManager.getInstance()
                    .getSection(
                        applicationContext,
                        this.getString(R.string.json_order_list)
                    ) ?: return false

                val viewHeight = preOrderListView.height
                val translation = (viewHeight * 5f / 13f).roundToInt()

                val preOrderListNoOrder = binding.preorderNoOrder
                preOrderListNoOrder.setText(langJsonOrderList.optString(getString(R.string.key_order_list_no_menu_in_cart_dialog_message)))
                val layoutParams: RelativeLayout.LayoutParams = preOrderListNoOrder.layoutParams as RelativeLayout.LayoutParams
                layoutParams.topMargin = translation
                preOrderListNoOrder.setVisibility(View.VISIBLE)

                binding.preOrderRecyclerView.setVisibility(View.GONE)

                return false
            }
            // In TTO mode "1" the plain order label replaces any payment label set above.
            if ("1" == AppPreferences.getTtoModeFlag(
                    applicationContext
                )
            ) {
                orderLogoText.text = orderListLangJson!!.optString(
                    this.getString(R.string.key_order_list_order_button)
                )
            }
        }

        // Rows are built in display order and tagged by index: 0 shop header, 8 receiving date and
        // method, 1 one row per menu, 2 otoshi, 3 charge, 4 count label with totals, 5 one row per
        // subtotal, 6 totals. preOrderListDeleteClick acts only on rows 0 and 1.
        val listItem: ArrayList<ShopSnapshot> = ArrayList()

        val appItem: ShopSnapshot = ShopSnapshot()
        appItem.index = 0
        appItem.header = ShopSnapshot.ShopHeader()
        appItem.header?.shopNo = order.shopNo
        appItem.header?.shopName = order.shopName
        appItem.header?.shopImage = order.shopImage
        appItem.header?.shopPlan = order.shopPlan
        appItem.header?.beaconType = order.beaconType
        listItem.add(appItem)

        var rowItem: ShopSnapshot
        // Added when either receivingDate or receivingMethod is non-empty. The date goes into
        // link.url and the method into link.label.
        if (!TextUtils.isEmpty(order.receivingDate) || !TextUtils.isEmpty(
                order.receivingMethod
            )
        ) {
            rowItem = ShopSnapshot()
            rowItem.index = 8
            rowItem.link = ShopSnapshot.ShopLink()
            rowItem.link?.url = order.receivingDate
            rowItem.link?.label = order.receivingMethod
            listItem.add(rowItem)
        }

        // Only leaf orders of type "0" contribute menu rows. The ShopSnapshot fields hold these
        // values under their own names: options.title holds the shop number, status the menu
        // number, menuName the menu id, planCode the detail number, label the minimum amount,
        // detail the shop plan and code the link id. The click handlers read them back by those
        // names. isEnabled marks the first menu of each leaf and isVisible the last; a single menu
        // gets both.
        for (leaf in order.leafOrders) {
            if ("0" == leaf.type) {
                val menus = leaf.menus
                if (menus != null) {
                    val mCurrentSize = menus.size
                    for (i in 0 until mCurrentSize) {
                        val menu = menus[i]
                        rowItem = ShopSnapshot()
                        rowItem.index = 1
                        rowItem.options = ShopSnapshot.ShopOptions()
                        rowItem.options?.title = order.shopNo
                        rowItem.options?.status = menu.menuNo
                        rowItem.options?.menuName = menu.menuId
                        rowItem.options?.planCode = menu.detailNo
                        rowItem.options?.color = menu.menuName
                        rowItem.options?.notice = menu.price
                        rowItem.options?.memo = menu.amount
                        rowItem.options?.description = menu.totalPrice
                        rowItem.options?.icon = menu.menuImage
                        rowItem.options?.url = menu.valid
                        rowItem.options?.label = menu.minAmount
                        rowItem.options?.tag = menu.maxAmount
                        rowItem.options?.isVisible = i == menus.size - 1
                        rowItem.options?.isEnabled = i == 0
                        rowItem.options?.count = menu.takeoutStatus
                        rowItem.options?.position = order.allowModAmount
                        rowItem.options?.detail = order.shopPlan
                        rowItem.options?.code = menu.linkId
                        Logger.logError("linkId = " + rowItem.options?.code)
                        listItem.add(rowItem)
                    }
                }
            }
        }

        val orderListJson: JSONObject? = LangManager.getInstance().getSection(
            applicationContext,
            this.getString(R.string.json_order_list)
        )

        // Otoshi and charge rows are added only when the order has at most one leaf order and the
        // value is neither null nor empty. The title reads "<label> ×<orderedAmount>"; an
        // orderedAmount of "2" gives "<label> ×2".
        var hasMultipleLeafOrders = false
        if (order.leafOrders != null && order.leafOrders.size > 0) {
            hasMultipleLeafOrders = order.leafOrders.size > 1
            order.leafOrders[0].type
        }
        if (!hasMultipleLeafOrders && order.otoshi != null && order.otoshi != "") {
            rowItem = ShopSnapshot()
            rowItem.index = 2
            rowItem.extras = ShopSnapshot.ShopExtras()
            rowItem.extras?.tagline = orderListJson!!.optString(this.getString(R.string.key_order_list_appetizer_title__label)) + " ×" + order.orderedAmount
            rowItem.extras?.note = order.orderedAmount
            rowItem.extras?.remark = order.otoshi
            listItem.add(rowItem)
        }

        var hasMultipleLeafOrdersForCharge = false
        if (order.leafOrders != null && order.leafOrders.size > 0) {
            hasMultipleLeafOrdersForCharge = order.leafOrders.size > 1
            order.leafOrders[0].type
        }
        if (!hasMultipleLeafOrdersForCharge && order.charge != null && order.charge != "") {
            rowItem = ShopSnapshot()
            rowItem.index = 3
            rowItem.contact = ShopSnapshot.ShopContact()
            rowItem.contact?.setEmail(orderListJson!!.optString(this.getString(R.string.key_order_list_cover_charge_label_title)) + " ×" + order.orderedAmount)
            rowItem.contact?.phone = order.orderedAmount
            rowItem.contact?.fax = order.charge
            listItem.add(rowItem)
        }

        // The count row is always added. It needs the order_list section, as do the otoshi and
        // charge titles above.
        rowItem = ShopSnapshot()
        rowItem.index = 4
        rowItem.location = ShopSnapshot.ShopLocation()
        rowItem.location?.address = orderListJson!!.optString(this.getString(R.string.key_order_list_count_label_title))
        rowItem.location?.postalCode = order.taxType
        rowItem.location?.city = order.total
        rowItem.location?.prefecture = order.preOrderAmount
        listItem.add(rowItem)

        // One row per subtotal. isOpen marks the first and isReserved the last; with three
        // subtotals, i = 0 is open and i = 2 is reserved.
        if (order.subTotals != null && order.subTotals!!.size > 0) {
            val currentSize = order.subTotals!!.size
            for (i in 0 until currentSize) {
                val total = order.subTotals!![i]
                rowItem = ShopSnapshot()
                rowItem.index = 5
                rowItem.flags = ShopSnapshot.ShopFlags()
                rowItem.flags?.name = total.total
                rowItem.flags?.kana = total.totalDisplay
                rowItem.flags?.alias = total.totalDesc
                rowItem.flags?.isReserved = i == order.subTotals!!.size - 1
                rowItem.flags?.isOpen = i == 0
                listItem.add(rowItem)
            }
        }

        // The totals row always comes last; flagTotal is stored in its string form.
        rowItem = ShopSnapshot()
        rowItem.index = 6
        rowItem.detail = ShopSnapshot.ShopDetail()
        rowItem.detail?.holiday = order.service
        rowItem.detail?.station = order.servicePer
        rowItem.detail?.category = order.serviceDisplay
        rowItem.detail?.alertText = order.serviceDesc
        rowItem.detail?.closingHours = order.flagTotal.toString()
        rowItem.detail?.displayPrice = order.taxTotalPrintingPrice
        rowItem.detail?.taxNote = order.taxTotalPrinting
        rowItem.detail?.inclPrice = order.total
        rowItem.detail?.exclPrice = order.exTotal
        rowItem.detail?.taxPrice = order.taxTotal
        rowItem.detail?.priceLabelType = order.taxPrinting
        rowItem.detail?.priceValueType = order.taxType
        rowItem.detail?.phoneNumber = order.creditLineDisplay
        rowItem.detail?.fax = order.creditLinePrice
        rowItem.detail?.address = order.creditLineDesc
        rowItem.detail?.remark = order.totalAddition
        rowItem.detail?.discountTitle = order.wariName
        rowItem.detail?.budget = order.wariType
        rowItem.detail?.capacity = order.wariAmount
        rowItem.detail?.reservation = order.wariRemarks
        // The credit-line link hands back the shop number.
        rowItem.custom = ShopSnapshot.ShopCustom()
        rowItem.custom?.key = order.shopNo
        listItem.add(rowItem)

        setPreOrderItems(listItem)
        binding.preOrderRecyclerView.visibility = View.VISIBLE
        binding.preorderNoOrder.visibility = View.GONE

        return true
    }

    /**
     * Gives the adapter a new ArrayList<Any> copy of the rows, then assigns the same adapter to
     * the RecyclerView again. When the current adapter is null, no items are set and the adapter
     * stays null.
     */
    private fun setPreOrderItems(items: ArrayList<ShopSnapshot>) {
        val preOrderListViews = binding.preOrderRecyclerView
        val orderAdapter: PreOrderListAdapter? = preOrderListViews.adapter as PreOrderListAdapter?

        if (orderAdapter != null) {
            orderAdapter.setItems(ArrayList<Any>(items))
        }
        preOrderListViews.setAdapter(orderAdapter)
    }

    /**
     * Opens MenuDetailActivity for the tapped menu row with page type MENU_DETAIL_FROM_CART and dt
     * 2. It reads the shop number, menu id, detail number, shop plan and link id back from the
     * row's options. For a row without options, such as the header, these extras are null.
     */
    private fun preOrderListItemClick(view: View, position: Int) {
        val orderAdapter: PreOrderListAdapter =
            binding.preOrderRecyclerView.adapter as PreOrderListAdapter? ?: return

        val item: ShopSnapshot? = orderAdapter.getItem(position)

        val intent = Intent()
        intent.setClass(applicationContext, MenuDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("pageinfo", LiveUrls.PageType.MENU_DETAIL_FROM_CART)
        bundle.putString("sno", item?.options?.title)
        bundle.putString("mno", item?.options?.menuName)
        bundle.putString("dno", item?.options?.planCode)
        bundle.putInt("dt", 2)
        bundle.putString("shop_plan_id", item?.options?.detail)
        bundle.putString("key_link_id", item?.options?.code)

        Logger.logDebug(
            "res_check_shopNo:" + item?.options?.title +
                ",menuId:" + item?.options?.menuName +
                ",detailNo:" + item?.options?.planCode +
                ",linkId:" + item?.options?.code
        )

        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * The id goes to CreditLineActivity as sno through orderLauncher, whose RESULT_OK reloads the
     * order list.
     */
    private fun preOrderListTextClick(view: View, id: String?) {
        val bundle = Bundle()
        bundle.putString("sno", id)
        val intent = Intent()
        intent.setClass(applicationContext, CreditLineActivity::class.java)
        intent.putExtras(bundle)
        orderLauncher.launch(intent)
    }

    /**
     * Row 0, the shop header, logs a DeleteOrder event and opens DeleteOrderDialog with the shop
     * number. A menu row, index 1, opens DeleteMenuDialog with its menu number, minimum amount and
     * shop plan. Other rows are ignored. The !! requires the RecyclerView to have an adapter.
     */
    private fun preOrderListDeleteClick(view: View, position: Int) {
        val orderAdapter: PreOrderListAdapter =
            (binding.preOrderRecyclerView.adapter as PreOrderListAdapter?)!!

        val item: ShopSnapshot? = orderAdapter.getItem(position)

        if (item != null && item.index == 0) {
            AnalyticsTracker.getInstance(applicationContext).sendEvent("Button", "DeleteOrder", "注文削除")
            val deleteDialog = DialogFactory.DeleteOrderDialog.newInstance(item.header?.shopNo)
            DialogFactory.replaceFragment(parentFragmentManager, deleteDialog.javaClass.simpleName, deleteDialog)
        } else if (item != null && item.index == 1) {
            val deleteDialog: DialogFactory.DeleteMenuDialog = DialogFactory.DeleteMenuDialog.newInstance(
                item.options?.status,
                item.options?.label,
                item.options?.detail
            )
            DialogFactory.replaceFragment(parentFragmentManager, deleteDialog.javaClass.simpleName, deleteDialog)
        }
    }

    /**
     * Lifts the container from translationY 0 to -374 × scale, the resting height, over 500 ms
     * after a 1000 ms delay, bouncing at the end. If forceStartDiscoveredAnimation ran in the same
     * setListData, its 200 ms slide has finished by then, and this animation restarts from 0.
     */
    private fun playBounceAnimation(orderButtonLayout: View?) {
        if (orderButtonLayout == null) return
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(
                orderButtonLayout,
                View.TRANSLATION_Y,
                0f,
                -Math.round(374 * scale)
                    .toFloat()
            )
        )
        animatorSet.setInterpolator(BounceInterpolator())
        animatorSet.setStartDelay(1000)
        animatorSet.setDuration(500)
        animatorSet.start()
    }

    /**
     * Checks only whether push notifications are enabled. If they are not, it shows
     * PushPermissionDialog with payment_skip set to the argument (true from proceedToOrder, false
     * from startOrderFlow) and returns false.
     */
    private fun checkPaymentAuthorized(perminssionSkipEnabled: Boolean): Boolean {
        if (!PermissionHelper.isPushNotificationEnabled(applicationContext)) {
            // Infoダイアログ表示
            val args = Bundle()
            args.putBoolean("payment_skip", perminssionSkipEnabled)

            val dialog = DialogFactory.PushPermissionDialog.newInstance(args)
            DialogFactory.replaceFragment(parentFragmentManager, dialog.javaClass.simpleName, dialog)
            return false
        }
        return true
    }

    /**
     * Snaps the button back to rest. It dismisses the waiting dialog, then slides the container to
     * -374 × scale and sets the logo scale to 1.0, over 10 ms after a 10 ms delay. Status NORMAL
     * and activeCount 0 are set right away, so a running fade step stops at its next check. The
     * ticket layout has no logo group, so the method returns before touching the status.
     */
    fun resetOrderButtonAnimation() {
        DialogFactory.WaitingDialog.dismiss(parentFragmentManager)
        val preOrderListView = binding.root

        val orderButtonLayout = binding.orderBtnLayout

        val orderLogoLayout = orderButtonLayout.findViewById<RelativeLayout>(
            R.id.orderlist_order_logo_layout
        )
            ?: return

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(
                orderButtonLayout,
                View.TRANSLATION_Y,
                -Math.round(414 * scale).toFloat(),
                -Math.round(374 * scale).toFloat()
            ),
            ObjectAnimator.ofFloat(orderLogoLayout, View.SCALE_X, 1.1f, 1.0f),
            ObjectAnimator.ofFloat(orderLogoLayout, View.SCALE_Y, 1.1f, 1.0f)
        )

        animatorSet.startDelay = 10
        animatorSet.duration = 10
        animatorSet.start()

        orderButtonStatus = OrderButtonStatus.NORMAL

        activeCount = 0

        val orderLogoLayoutBg =
            preOrderListView.findViewById<View>(R.id.orderlist_order_logo_layout_bg)
        if (orderLogoLayoutBg != null) {
            orderLogoLayoutBg.isEnabled = true
        }
    }

    /**
     * Rebuilds the list from a delete response, changing the views in blocks posted to handler,
     * which onPause clears. An empty list shows the empty-cart text and the order label. No main
     * shop, or a flagPosLink of "0", shows only the empty-cart text. Otherwise new rows are
     * posted.
     */
    fun updateOrderList(list: ArrayList<OrderResponse.Order>) {
        val rootView: View = binding.root
        var order: OrderResponse.Order? = null
        // データが空の場合
        if (list.size == 0) {
            val json =
                LangManager.getInstance()
                    .getSection(applicationContext, this.getString(R.string.json_order_list))
                    ?: return
            handler.post {
                // The height is read when the posted block runs, not when it is posted.
                val translation = Math.round(rootView.height * 5f / 13f)
                val preOrderListNoOrder = binding.preorderNoOrder
                preOrderListNoOrder.text = json.optString(getString(R.string.key_order_list_no_menu_in_cart_dialog_message))
                val layoutParams = preOrderListNoOrder.layoutParams as RelativeLayout.LayoutParams
                layoutParams.topMargin = translation
                preOrderListNoOrder.visibility = View.VISIBLE
                binding.preOrderRecyclerView.visibility = View.GONE
                val orderLogoText = rootView.findViewById<View>(R.id.orderlist_order_logo_text) as TextView?
                orderLogoText?.text = json.optString(getString(R.string.key_order_list_order_button))
            }
            return
        }
        if (list.size > 0) {
            // Same rule as findMainShop: the last shop with a type "0" leaf wins.
            for (shop in list) {
                for (leaf in shop.leafOrders) {
                    if ("0" == leaf.type) {
                        order = shop
                    }
                }
            }
        }

        if (order != null && viewModel.resultA.value?.flagPosLink != "0") {
            val preOrderList: ArrayList<ShopSnapshot> = ArrayList<ShopSnapshot>()
            var appItem: ShopSnapshot = ShopSnapshot()
            appItem.index = 0

            appItem.header = ShopSnapshot.ShopHeader()
            appItem.header?.shopNo = order.shopNo
            appItem.header?.shopName = order.shopName
            appItem.header?.shopImage = order.shopImage
            appItem.header?.shopPlan = order.shopPlan
            appItem.header?.beaconType = order.beaconType
            preOrderList.add(appItem)

            if (!TextUtils.isEmpty(order.receivingDate) || !TextUtils.isEmpty(order.receivingMethod)) {
                val rowItem = ShopSnapshot()
                rowItem.index = 8
                rowItem.link = ShopSnapshot.ShopLink()
                rowItem.link?.url = order.receivingDate
                rowItem.link?.label = order.receivingMethod
                preOrderList.add(rowItem)
            }

            for (leaf in order.leafOrders) {
                if ("0" == leaf.type) {
                    val menus = leaf.menus
                    if (menus != null) {
                        val mCurrentSize = menus.size
                        for (i in 0 until mCurrentSize) {
                            val menu = menus[i]
                            appItem = ShopSnapshot()
                            appItem.index = 1
                            appItem.options = ShopSnapshot.ShopOptions()
                            appItem.options?.title = order.shopNo
                            appItem.options?.status = menu.menuNo
                            appItem.options?.menuName = menu.menuId
                            appItem.options?.planCode = menu.detailNo
                            appItem.options?.color = menu.menuName
                            appItem.options?.notice = menu.price
                            appItem.options?.memo = menu.amount
                            appItem.options?.description = menu.totalPrice
                            appItem.options?.icon = menu.menuImage
                            appItem.options?.url = menu.valid
                            appItem.options?.label = menu.minAmount
                            appItem.options?.tag = menu.maxAmount
                            appItem.options?.isVisible = i == menus.size - 1
                            appItem.options?.isEnabled = i == 0
                            appItem.options?.count = menu.takeoutStatus
                            appItem.options?.position = order.allowModAmount
                            preOrderList.add(appItem)
                        }
                    }
                }
            }

            val langJson =
                LangManager.getInstance()
                    .getSection(applicationContext, this.getString(R.string.json_order_list))

            // The otoshi, charge, count, subtotal and totals rows follow the same rules as in
            // bindPreOrderList.
            var hasMultipleLeafOrders = false
            if (order.leafOrders != null && order.leafOrders.size > 0) {
                hasMultipleLeafOrders = order.leafOrders.size > 1
                order.leafOrders[0].type
            }
            if (!hasMultipleLeafOrders && order.otoshi != null && order.otoshi != "") {
                appItem = ShopSnapshot()
                appItem.index = 2
                appItem.extras = ShopSnapshot.ShopExtras()
                appItem.extras?.tagline = langJson!!.optString(this.getString(R.string.key_order_list_appetizer_title__label)) + " ×" + order.orderedAmount
                appItem.extras?.note = order.orderedAmount
                appItem.extras?.remark = order.otoshi
                preOrderList.add(appItem)
            }

            var hasMultipleLeafOrdersForCharge = false
            if (order.leafOrders != null && order.leafOrders.size > 0) {
                hasMultipleLeafOrdersForCharge = order.leafOrders.size > 1
                order.leafOrders[0].type
            }
            if (!hasMultipleLeafOrdersForCharge && order.charge != null && order.charge != "") {
                Logger.logError("fragment_item_charge")
                appItem = ShopSnapshot()
                appItem.index = 3
                appItem.contact = ShopSnapshot.ShopContact()
                appItem.contact?.setEmail(langJson!!.optString(this.getString(R.string.key_order_list_cover_charge_label_title)) + " ×" + order.orderedAmount)
                appItem.contact?.phone = order.orderedAmount
                appItem.contact?.fax = order.charge
                preOrderList.add(appItem)
            }

            appItem = ShopSnapshot()
            appItem.index = 4
            appItem.location = ShopSnapshot.ShopLocation()
            appItem.location?.address = langJson!!.optString(this.getString(R.string.key_order_list_count_label_title))
            appItem.location?.postalCode = order.taxType
            appItem.location?.city = order.total
            appItem.location?.prefecture = order.preOrderAmount
            preOrderList.add(appItem)

            if (order.subTotals != null && order.subTotals!!.size > 0) {
                val currentSize = order.subTotals!!.size
                for (i in 0 until currentSize) {
                    val total = order.subTotals!![i]
                    appItem = ShopSnapshot()
                    appItem.index = 5
                    appItem.flags = ShopSnapshot.ShopFlags()
                    appItem.flags?.name = total.total
                    appItem.flags?.kana = total.totalDisplay
                    appItem.flags?.alias = total.totalDesc
                    appItem.flags?.isReserved = i == order.subTotals!!.size - 1
                    appItem.flags?.isOpen = i == 0
                    preOrderList.add(appItem)
                }
            }

            appItem = ShopSnapshot()
            appItem.index = 6
            appItem.detail = ShopSnapshot.ShopDetail()
            appItem.detail?.holiday = order.service
            appItem.detail?.station = order.servicePer
            appItem.detail?.category = order.serviceDisplay
            appItem.detail?.alertText = order.serviceDesc
            appItem.detail?.closingHours = order.flagTotal.toString()
            appItem.detail?.displayPrice = order.taxTotalPrintingPrice
            appItem.detail?.taxNote = order.taxTotalPrinting
            appItem.detail?.inclPrice = order.total
            appItem.detail?.exclPrice = order.exTotal
            appItem.detail?.taxPrice = order.taxTotal
            appItem.detail?.priceLabelType = order.taxPrinting
            appItem.detail?.priceValueType = order.taxType
            appItem.detail?.phoneNumber = order.creditLineDisplay
            appItem.detail?.fax = order.creditLinePrice
            appItem.detail?.address = order.creditLineDesc
            appItem.detail?.remark = order.totalAddition
            appItem.detail?.discountTitle = order.wariName
            appItem.detail?.budget = order.wariType
            appItem.detail?.capacity = order.wariAmount
            appItem.detail?.reservation = order.wariRemarks
            // The credit-line link hands back the shop number.
            appItem.custom = ShopSnapshot.ShopCustom()
            appItem.custom?.key = order.shopNo

            preOrderList.add(appItem)

            // 非同期でリストを更新
            handler.post {
                setPreOrderItems(preOrderList)
                binding.preOrderRecyclerView.visibility = View.VISIBLE
                binding.preorderNoOrder.visibility = View.GONE
            }
        } else {
            // 非同期でリストを更新
            val jsonOrderList =
                LangManager.getInstance()
                    .getSection(applicationContext, this.getString(R.string.json_order_list))
                    ?: return
            handler.post {
                val translation = Math.round(rootView.height * 5f / 13f)
                val preOrderListNoOrder = binding.preorderNoOrder
                preOrderListNoOrder.text = jsonOrderList.optString(getString(R.string.key_order_list_no_menu_in_cart_dialog_message))
                val layoutParams = preOrderListNoOrder.layoutParams as RelativeLayout.LayoutParams
                layoutParams.topMargin = translation
                preOrderListNoOrder.visibility = View.VISIBLE
                binding.preOrderRecyclerView.visibility = View.GONE
            }
        }
    }

    /**
     * SEARCHING_PAPER_BEACON is compared in playFadeOutAnimation, where it makes the fifth flash
     * dismiss the waiting dialog.
     */
    private enum class OrderButtonStatus {
        NORMAL,
        SEARCHING_PAPER_BEACON,
        DISCOVER_PAPER_BEACON
    }

    companion object Factory {

        fun newInstance(): PreOrderListFragment {
            return PreOrderListFragment()
        }

    }

    /**
     * Receives the answer to the permission request made by requestPermissions. When the activity
     * is non-null, it removes any PermissionConfirmDialog and, if the fragment is still added,
     * asks for a fresh order list.
     */
    class OrderListPermissionCallback(
        private val activity: OrderListActivity?,
        private val fragment: PreOrderListFragment
    ) : BaseActivity.PermissionCallback {
        /**
         * @param permissions リクエストを送ったパーミッション
         * @param grantResults 各パーミッションに対するリクエスト結果
         */
        override fun onResult(
            result: BaseActivity.PermissionResult?,
            permissions: Array<String>,
            grantResults: IntArray
        ) {

            activity?.let {
                Logger.logError("requestPermissionsWithResult:$result")
                Logger.logError(
                    "\u25a0searchAndDismiss:"
                )
                DialogFactory.instance.removeFragment(
                    fragment.parentFragmentManager, DialogFactory.PermissionConfirmDialog::class.java.simpleName
                )

                if (fragment.isAdded) {
                    it.refreshOrderList()
                }
                when (result) {
                    BaseActivity.PermissionResult.GRANTED -> {}
                    BaseActivity.PermissionResult.DENIED -> {}
                    BaseActivity.PermissionResult.DENIED_CONTINUE -> {}
                    else -> {}
                }
            }
        }
    }
}

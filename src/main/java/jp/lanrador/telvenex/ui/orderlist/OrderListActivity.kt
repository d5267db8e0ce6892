/*
 * Hosts a two-page ViewPager2 of order-list fragments with a custom tab strip, and turns
 * view-model results and dialog callbacks into tab changes, dialogs and launches of scan, QR,
 * payment and settings screens. Order data arrives through mViewModel.resultA: its orders decide
 * which page is shown, and its first order feeds the payment and scan launches. mViewModel.resultB
 * drives the repayment dialogs. The tab index lives in the view model: tabFlow recolors each tab's
 * indicator while the activity is resumed, and tabIndexLive decides the result returned on finish.
 * Scan, payment, reload and app-settings screens are started through launchers whose results
 * return to the on...Result handlers, and every refresh goes through refreshOrderList, which a
 * scan callback can suppress once through shouldRefresh.
 */
package jp.lanrador.telvenex.ui.orderlist

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telvenex.app.R
import app.base.BaseActivity
import app.base.HeaderBuilder
import app.binding.OrderHistoryBinding
import app.binding.OrderListTabBinding
import app.core.AnalyticsTracker
import app.core.LangManager
import app.dialog2.AppPreferences
import app.dialog2.AppUtils
import app.dialog2.DialogFactory
import app.dialog2.LocationUtils
import app.dialog2.Logger
import app.dialog2.PermissionHelper
import app.menu.viewmodel.MenuViewModel
import app.order.OrderResponse
import jp.lanrador.telvenex.core.SoundEffectManager
import jp.lanrador.telvenex.ui.onlinepay.OnlinePaySelectionActivity
import jp.lanrador.telvenex.ui.orderScan.OrderScanActivity
import jp.lanrador.telvenex.ui.orderhistorylist.OrderHistoryListActivity
import jp.lanrador.telvenex.ui.qrReader.QrReaderActivity
import jp.lanrador.telvenex.ui.qrResult.QrResultActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tgc.SettingsLauncher
import java.util.ArrayList

/**
 * Setup happens in onCreateExtra, not onCreate, and binding is assigned there, so no member that
 * touches binding or the pager may run before it.
 */
class OrderListActivity : BaseActivity() {
    private lateinit var binding: OrderHistoryBinding

    /**
     * Set by setupTabs; each holds a tab's custom view, whose indicator is recolored by the
     * coroutine that createTabView starts.
     */
    private var orderTabBinding: OrderListTabBinding? = null

    private var paidTabBinding: OrderListTabBinding? = null

    /**
     * Counts dialog_put_phone results since the last onResume; the third one opens
     * RetryOverDialog.
     */
    private var retryCount = 0

    private val mViewModel by viewModels<MenuViewModel>()

    // When false, the next refresh request is skipped once
    private var shouldRefresh = true

    /**
     * ColorStateList uses the first state set that matches, so tab text gets the first color when
     * its state matches the first set and the second color otherwise.
     */
    private val tabTextColors =
        ColorStateList(
            arrayOf(
                intArrayOf(16842913),
                intArrayOf(-16842913),
            ),
            intArrayOf(
                -946651,
                -10066330,
            ),
        )

    /**
     * Both tabs share this instance and unselectedIndicator; createTabView gives this one to the
     * tab whose position equals the collected index and the other one to the remaining tab.
     */
    private val selectedIndicator = ColorDrawable(-946651)

    private val unselectedIndicator = ColorDrawable(0)

    /**
     * All launchers are registered as property initializers because registerForActivityResult must
     * be called before the activity is STARTED. Any result from this launcher, whatever its code,
     * switches to page 1.
     */
    private val reloadLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onReloadResult(result)
        }

    /**
     * Both QrReaderActivity and OrderScanActivity are launched through this launcher, so results
     * from either screen reach onQrScanResult.
     */
    private val qrScanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onQrScanResult(result)
        }

    /**
     * Started only by checkPaymentStatus; its result refreshes the page-1 fragment.
     */
    private val onlinePayLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onOnlinePayResult(result)
        }

    /**
     * The settings screen and the permission prompt below both end in setFlag(true), whatever the
     * user chose.
     */
    private val appSettingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onAppSettingsResult(result)
        }

    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            onNotificationPermissionResult(granted)
        }

    /**
     * Steps run in a required order: content view and binding first, then the adapter, then the
     * tabs that need the adapter, then the observers that may switch pages.
     */
    override fun onCreateExtra(savedInstanceState: Bundle?) {
        super.onCreateExtra(savedInstanceState)

        binding =
            DataBindingUtil.setContentView(
                this,
                R.layout.activity_order_list,
            )
        binding.lifecycleOwner = this
        binding.viewModel = mViewModel

        val viewPager = binding.viewPager
        // The adapter has to be in place before setupTabs, because TabLayoutMediator.attach reads
        // its item count to create the tabs.
        viewPager.adapter = MyPagerAdapter(supportFragmentManager, lifecycle)
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Swiping is off, so the page changes only through selectTab or through tab taps that the
        // mediator forwards.
        viewPager.isUserInputEnabled = false

        setupHeader()
        setupTabs()
        observeViewModel()

        val args = intent.extras
        // getBoolean falls back to false, so without the extra nothing else is started; with it,
        // OrderHistoryListActivity opens on top and this activity stays beneath it.
        if (args != null && args.getBoolean("toOrderHistoryList", false)) {
            val intent = Intent()
            intent.setClass(applicationContext, OrderHistoryListActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Called only from onResume, so the retry limit counts per visit to the screen.
     */
    private fun resetRetryCount() {
        retryCount = 0
    }

    /**
     * Moves the pager and sends a screen view, but leaves the view model's tab index alone, so
     * indicators follow only when callers also call setTabIndex, as onReloadResult does. Indexes
     * other than 0 and 1 do nothing.
     */
    private fun selectTab(tabIndex: Int) {
        val tracker = AnalyticsTracker.getInstance(applicationContext)
        when (tabIndex) {
            0 -> {
                // The cast assumes page 0 is a PreOrderListFragment, which matches the first entry
                // in MyPagerAdapter.fragmentList.
                val fragment = getFragmentAt(0) as PreOrderListFragment
                tracker.sendScreenView("ViewPreOrderList")

                // The history button is hidden only when the stored value is exactly 1; any other
                // value leaves it as it is.
                if (AppPreferences.getNoPaperBeacon(applicationContext) == 1) {
                    fragment.hideHistoryButton()
                }

                binding.viewPager.currentItem = 0
            }

            1 -> {
                tracker.sendScreenView("ViewOrderedList")
                getFragmentAt(1)
                binding.viewPager.currentItem = 1
            }
        }
    }

    /**
     * Pairs the same state sets as tabTextColors with selectedIndicator's and
     * unselectedIndicator's colors; a StateListDrawable shows the first added state that matches.
     */
    private fun createTabSelector(): StateListDrawable {
        val drawable = StateListDrawable()
        val activeDrawable = ColorDrawable(-946651)
        val inactiveDrawable = ColorDrawable(0)
        drawable.addState(intArrayOf(16842913), activeDrawable)
        drawable.addState(intArrayOf(-16842913), inactiveDrawable)
        return drawable
    }

    /**
     * Chooses the page from the loaded orders: the first leaf order of type "0", in any order,
     * picks page 0, otherwise page 1. Example: orders A (leaf types "1","2") and B (leaf type "0")
     * give page 0, while A alone gives page 1.
     */
    private fun handleOrderList(orders: ArrayList<OrderResponse.Order>?) {
        // A null or empty list leaves the current page unchanged instead of falling through to
        // page 1.
        if (orders == null || orders.size == 0) return

        for (order in orders) {
            // Orders with no leaf orders are skipped and cannot pick page 0.
            if (order.leafOrders != null) {
                val list: ArrayList<OrderResponse.LeafOrder> =
                    order.leafOrders as ArrayList<OrderResponse.LeafOrder>
                for (leaf in list) {
                    // The literal is on the left, so a null type is compared safely and simply
                    // does not match.
                    if ("0" == leaf.type) {
                        selectTab(0)
                        return
                    }
                }
            }
        }
        selectTab(1)
    }

    /**
     * Builds the white toolbar: a localized title from the order-list language section, plus a
     * close button wired to onHeaderCloseClicked, assembled by HeaderBuilder with the screen's
     * densityScale.
     */
    private fun setupHeader() {
        binding.toolBar.setBackgroundColor(-1)
        val builder = HeaderBuilder(applicationContext, densityScale)
        val lang = LangManager.getInstance()
        val section =
            lang.getSection(
                applicationContext,
                getString(R.string.json_order_list),
            )
        builder.setTitle(
            -1,
            section.optString(getString(R.string.key_header_title)),
            54.0f,
        )
        builder.setRightButton(
            R.drawable.header_btn_order_close,
            147.0f,
            147.0f,
        ) { button ->
            onHeaderCloseClicked(button)
        }

        binding.toolBar.addView(builder.build())

        val shadow = findViewById<View>(R.id.shadow)
        // The shadow is 3 units scaled and rounded; with densityScale 2.625 that is 7.875, stored
        // as 8 px.
        shadow.layoutParams.height =
            Math.round(3 * densityScale)
        shadow.setBackgroundColor(-1710619)
    }

    /**
     * getInstance is called null-safely, so a missing sound manager skips only the sound. finish
     * runs the overridden version, which may set the reload result before the exit transition is
     * applied.
     */
    private fun onHeaderCloseClicked(button: View?) {
        SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)

        finish()

        overridePendingTransition(
            R.animator.no_animation_d400,
            R.animator.bottom_down,
        )
    }

    /**
     * Builds the two tabs from the pager, gives each a custom localized view, and forwards only
     * reselection to the view model.
     */
    private fun setupTabs() {
        val tabLayout = binding.tabLayout
        val viewPager = binding.viewPager

        // attach creates one tab per adapter item, here two, which must exist before createTabView
        // calls getTabAt.
        TabLayoutMediator(
            tabLayout,
            viewPager,
        ) { tab: TabLayout.Tab, position: Int ->
            onTabConfigured(
                tab,
                position,
            )
        }.attach()

        val lang = LangManager.getInstance()
        val section =
            lang.getSection(
                applicationContext,
                getString(R.string.json_order_list),
            )
        val background = createTabSelector()

        // Each tab title gets a trailing space appended before it is shown.
        var orderName = section.optString(getString(R.string.key_tab_order_name))
        orderName = "$orderName "
        // Both tabs collect the same tabFlow and compare it against their own position, so at most
        // one indicator is selected for any in-range index.
        orderTabBinding =
            createTabView(0, orderName, background, mViewModel.tabFlow, binding)
        var paidName = section.optString(getString(R.string.key_tab_paid_name))
        paidName = "$paidName "
        paidTabBinding =
            createTabView(1, paidName, background, mViewModel.tabFlow, binding)

        // Tab strip height is 141 units scaled and rounded, for example 282 px at densityScale
        // 2.0.
        binding.tabLayout.layoutParams.height =
            Math.round(141 * densityScale)

        // Selecting a tab changes the page through the mediator; only a tap on the tab already
        // selected reaches the view model, through selectTab(tab).
        binding.tabLayout.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                    mViewModel.selectTab(tab)
                }
            },
        )
    }

    /**
     * Leaves each tab untouched when the mediator creates it; titles and views are added
     * afterwards by createTabView.
     */
    private fun onTabConfigured(
        tab: TabLayout.Tab,
        position: Int,
    ) {
    }

    /**
     * The result is ignored; page 1 is both shown and recorded as the tab index, so the indicator
     * moves as well.
     */
    private fun onReloadResult(result: ActivityResult?) {
        selectTab(1)
        mViewModel.setTabIndex(1)
    }

    /**
     * Hands the scan result to BaseActivity.onScanResult along with callbacks that adjust refresh,
     * page and tab state here.
     */
    private fun onQrScanResult(result: ActivityResult?) {
        if (result == null) {
            return
        }
        val data = result.data
        onScanResult(
            result.resultCode,
            data,
            object : BaseActivity.ResultCallback {
                override fun onHandled() {
                    // data!! assumes the result carried an intent whenever this callback runs.
                    val extras = data!!.extras
                    // shouldRefresh stays true only when "payment_skip" is present and true; a
                    // missing extras bundle or a false flag makes refreshOrderList skip its next
                    // call.
                    shouldRefresh = extras != null && extras.getBoolean("payment_skip", false)
                }

                override fun onStart() {
                    getFragmentAt(1)
                }

                override fun onPaymentSkipped() {
                    mViewModel.setTabIndex(1)
                }

                override fun onEnd() {
                }
            },
        )
    }

    /**
     * Only a result intent with extras refreshes page 1 and hides its history button; a missing
     * intent or missing extras does nothing.
     */
    private fun onOnlinePayResult(result: ActivityResult?) {
        if (result == null) {
            return
        }
        val data = result.data ?: return
        if (data.extras == null) {
            return
        }
        // The cast assumes page 1 is a NowOrderListFragment, as MyPagerAdapter lists it.
        val fragment = getFragmentAt(1) as NowOrderListFragment
        fragment.refreshOrderList()
        fragment.hideHistoryButton()
    }

    /**
     * Only a null result is ignored; the result code is not checked.
     */
    private fun onAppSettingsResult(result: ActivityResult?) {
        if (result == null) {
            return
        }
        mViewModel.setFlag(true)
    }

    private fun onNotificationPermissionResult(granted: Boolean?) {
        mViewModel.setFlag(true)
    }

    /**
     * Reached from dialog_descript_request_permission; the request is delegated to the page-0
     * fragment.
     */
    private fun requestPermissionOnPreOrder() {
        Logger.logError("■OrderListActivity.requestPermission")
        val fragment = getFragmentAt(0) as PreOrderListFragment
        fragment.requestPermissions()
    }

    /**
     * Returns the fragment the pager shows, a restored one included, else the adapter's own
     * instance, so callers act on the fragment that is shown.
     */
    private fun getFragmentAt(position: Int): Fragment? {
        val adapter = binding.viewPager.adapter as MyPagerAdapter
        // FragmentStateAdapter tags the fragments it adds as "f" plus the item id; getItemId is
        // not overridden, so the id equals the position, and position 1 looks up "f1".
        return supportFragmentManager.findFragmentByTag("f" + adapter.getItemId(position))
            ?: adapter.createFragment(position)
    }

    /**
     * Connects both view-model results to the UI; because the observers are bound to this
     * activity, they deliver only while it is at least started.
     */
    private fun observeViewModel() {
        mViewModel.resultB.observe(
            this,
            Observer { map ->
                if (map.isEnabled) {
                    return@Observer
                }
                // Result values other than 0, 7, 8 and 9 show no dialog, but they still fall
                // through to setting tab index 1.
                when (map.result) {
                    0 -> {
                        DialogFactory.replaceFragment(
                            supportFragmentManager,
                            DialogFactory.TicketRepaymentCompletionDialog::class.java.simpleName,
                            DialogFactory.TicketRepaymentCompletionDialog.create(),
                        )
                    }
                    7 -> {
                        DialogFactory.replaceFragment(
                            supportFragmentManager,
                            DialogFactory.TicketRepaymentNoOrderDialog::class.java.simpleName,
                            DialogFactory.TicketRepaymentNoOrderDialog.create(),
                        )
                    }
                    8 -> {
                        DialogFactory.replaceFragment(
                            supportFragmentManager,
                            DialogFactory.TicketRepaymentAlreadyDialog::class.java.simpleName,
                            DialogFactory.TicketRepaymentAlreadyDialog.create(),
                        )
                    }
                    9 -> {
                        val dlg = DialogFactory.TicketRepaymentUnknownDialog.create()
                        val args_dlg = Bundle()
                        // The error code is passed on as given and may be null.
                        args_dlg.putString("errorCode", map.errorCode)
                        dlg.arguments = args_dlg
                        DialogFactory.replaceFragment(
                            supportFragmentManager,
                            DialogFactory.TicketRepaymentUnknownDialog::class.java.simpleName,
                            dlg,
                        )
                    }
                }
                mViewModel.setTabIndex(1)
            },
        )
        // When the first order has SS-QR status "1", the QR result screen opens and the tab is
        // still chosen from the same list.
        mViewModel.resultA.observe(
            this,
            Observer { orderListResult ->
                if (orderListResult.orders.isNotEmpty()) {
                    if (orderListResult.orders
                        .get(
                            0,
                        ).ssQrStatus == "1"
                    ) {
                        openQrResult(orderListResult)
                    }
                }
                // The cast assumes resultA delivers its orders as an ArrayList.
                handleOrderList(
                    orderListResult.orders as ArrayList<OrderResponse.Order>?,
                )
            },
        )
    }

    /**
     * Inflates one tab's custom view, sizes it from densityScale, attaches it to the tab at the
     * given position, and starts a coroutine that keeps its indicator in step with the tab index
     * flow.
     */
    private fun createTabView(
        position: Int,
        tabTitle: String,
        background: StateListDrawable?,
        currentTabIndex: StateFlow<Int>,
        binding: OrderHistoryBinding,
    ): OrderListTabBinding {
        val itemBinding: OrderListTabBinding = OrderListTabBinding.inflate(layoutInflater)
        val tabLayout = binding.tabLayout
        val tab =
            tabLayout.getTabAt(position)
        // If no tab exists at the position, the view is not attached, but the binding is still
        // returned and the collector still runs.
        tab?.customView = itemBinding.root
        itemBinding.tabText.setText(tabTitle)
        // Text size is in raw pixels: 45 times densityScale, for example 135 px at 3.0.
        itemBinding.tabText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            45 * densityScale,
        )
        itemBinding.tabText.setTextColor(tabTextColors)
        // The indicator is 9 by 306 units, scaled and rounded, for example 18 by 612 px at
        // densityScale 2.0.
        itemBinding.tabIndicator.layoutParams.height =
            Math.round(9 * densityScale)
        itemBinding.tabIndicator.layoutParams.width =
            Math.round(
                306 * densityScale,
            )

        // repeatOnLifecycle starts collecting on each resume and cancels on pause. A StateFlow
        // hands its current value to each new collector, so indicators are correct as soon as the
        // screen resumes.
        this.lifecycleScope.launch {
            repeatOnLifecycle(
                Lifecycle.State.RESUMED,
            ) {
                currentTabIndex.collect { index ->
                    Logger.logError("currentTabIndex.collect:" + position + (position == index))
                    if (position == index) {
                        itemBinding.tabIndicator.background = selectedIndicator
                    } else {
                        itemBinding.tabIndicator.background = unselectedIndicator
                    }
                }
            }
        }

        return itemBinding
    }

    /**
     * Routes each dialog's result by its "dialogId"; a null args gives a null id, which matches no
     * branch and goes straight to super.onDialogResult.
     */
    override fun onDialogResult(args: Bundle?) {
        val dialogId: Int? = args?.getInt("dialogId")
        when (dialogId) {
            R.id.dialog_delete_order -> {
                mViewModel.runCouponRequest(
                    supportFragmentManager,
                    "",
                )
            }
            // args!! throws if the dialog sent no bundle; the menu number itself may be null.
            R.id.dialog_delete_menu -> {
                mViewModel.runCouponRequest(
                    supportFragmentManager,
                    args!!.getString("order_menu_number"),
                )
            }
            R.id.dialog_bluetooth_error -> {
                SettingsLauncher.openBluetoothSettings(this)
            }
            // Any exception from startActivity, such as no matching settings screen, is logged and
            // swallowed.
            R.id.dialog_bleutooth_reboot -> {
                try {
                    startActivity(
                        Intent(
                            "android.settings.APPLICATION_DETAILS_SETTINGS",
                            Uri.parse(getString(R.string.package_intent_bluetooth)),
                        ),
                    )
                } catch (e: Exception) {
                    Logger.logError("e:" + e.message)
                }
            }
            // Example: the first and second results only count; the third and every later one
            // before the next onResume open RetryOverDialog.
            R.id.dialog_put_phone -> {
                retryCount++
                if (retryCount > 2) {
                    val dialog = DialogFactory.RetryOverDialog.create()
                    DialogFactory.replaceFragment(
                        supportFragmentManager,
                        dialog.javaClass.simpleName,
                        dialog,
                    )
                }
            }
            R.id.dialog_tc_error_location_access -> {
                SettingsLauncher.openLocationSettings(this)
            }
            // Changes only the page; the view model's tab index and the indicators stay as they
            // were.
            R.id.dialog_add_order -> {
                selectTab(0)
            }
            R.id.dialog_descript_request_permission -> {
                requestPermissionOnPreOrder()
            }
            R.id.dialog_descript_request_permission_app_set -> {
                PermissionHelper.openAppSettings(this)
            }
            R.id.dialog_ticket_payment_online, R.id.dialog_ticket_payment_realmoney -> {
                selectTab(1)
            }
            R.id.dialog_ticket_repayment_confirm -> {
                val shop = args!!.getString("sno")
                val order = args.getString("ono")
                // TextUtils.isEmpty is true for null too; returning here also skips
                // super.onDialogResult.
                if (TextUtils.isEmpty(shop) || TextUtils.isEmpty(order)) return
                mViewModel.runContactRequest(
                    supportFragmentManager,
                    shop,
                    order,
                    false,
                )
            }
            // The page-1 list is refreshed before the pager is moved to it.
            R.id.dialog_ticket_repayment_completion, R.id.dialog_ticket_repayment_already, R.id.dialog_ticket_repayment_not_order, R.id.dialog_ticket_repayment_unknown, R.id.dialog_subscription_error_message -> {
                val nowFragment = getFragmentAt(1) as NowOrderListFragment
                nowFragment.refreshOrderList()
                selectTab(1)
            }
            R.id.dialog_order_read_scan_error -> {
                // The Boolean from launchOrderScreen is ignored, so a blocked launch shows nothing
                // further here.
                launchOrderScreen(args!!)
            }
            R.id.dialog_order_coming_shop_error -> {
                // getInt returns 0 for a missing key, so a bundle without a beacon type gets
                // ComingShopErrorDialog.
                when (args!!.getInt("int_order_beacon_type")) {
                    1 -> {
                        val dialog = DialogFactory.RetryInfoDialog.create(args)
                        DialogFactory.replaceFragment(
                            supportFragmentManager,
                            dialog.javaClass.simpleName,
                            dialog,
                        )
                        // Only the type-1 dialog sends a screen view.
                        AnalyticsTracker
                            .getInstance(applicationContext)
                            .sendScreenView("View_RetryInfo")
                    }
                    2, 4 -> {
                        val dialog = DialogFactory.RetryGuideDialog.create(args)
                        DialogFactory.replaceFragment(
                            supportFragmentManager,
                            dialog.javaClass.simpleName,
                            dialog,
                        )
                    }
                    else -> {
                        val dialog = DialogFactory.ComingShopErrorDialog.create(args)
                        DialogFactory.replaceFragment(
                            supportFragmentManager,
                            dialog.javaClass.simpleName,
                            dialog,
                        )
                    }
                }
            }
            R.id.dialog_gyroscope_error -> {
                // The Bluetooth check comes first; when it fails, the scan screen is not launched
                // and super.onDialogResult is skipped.
                if (!AppUtils.checkBluetoothEnabled(
                        supportFragmentManager,
                        true,
                        applicationContext,
                    )
                ) {
                    return
                }
                val intent = Intent()
                intent.setClass(applicationContext, OrderScanActivity::class.java)
                intent.putExtras(args!!)
                // The transition is set right after launch so the scan screen opens with it.
                qrScanLauncher.launch(intent)
                overridePendingTransition(
                    R.animator.feed_out,
                    R.animator.no_animation_d400,
                )
            }
            R.id.dialog_reload_confirm -> {
                refreshOrderList()
            }
            // Unlike the repayment-confirm branch, empty numbers are not checked here, and the
            // final argument is true.
            R.id.dialog_cannot_order_error_auto_cancel -> {
                val sno = args!!.getString("sno")
                val ono = args.getString("ono")
                mViewModel.runContactRequest(
                    supportFragmentManager,
                    sno,
                    ono,
                    true,
                )
            }
            R.id.dialog_to_setting_camera_permission -> {
                PermissionHelper.openAppSettings(this)
            }
            R.id.tto_order_error_message -> {
                (getFragmentAt(0) as PreOrderListFragment).onOrderErrorConfirmed()
            }
            R.id.dialog_description_permission_order -> {
                // A null bundle, or a true "permission_denied_continue", sends the user to app
                // settings instead of asking again.
                if (args != null && !args.getBoolean("permission_denied_continue", false)) {
                    requestPermissionsWithCallback(
                        args.getStringArray(
                            "permissions_array",
                        ),
                        object : BaseActivity.PermissionCallback {
                            override fun onResult(
                                result: BaseActivity.PermissionResult?,
                                permissions: Array<String>?,
                                grantResults: IntArray?,
                            ) {
                                Logger.logError("■requestPermissionsWithResult:$result")
                                if (permissions != null) {
                                    for (permission in permissions) {
                                        // Every requested permission is marked as already asked,
                                        // whatever the outcome, before the result is checked.
                                        AppPreferences.setFirstTimePermissionRequest(applicationContext, permission, false)
                                    }
                                }
                                // Only GRANTED goes on to the order screen; other outcomes stop
                                // after recording.
                                if (result == BaseActivity.PermissionResult.GRANTED) {
                                    launchOrderScreen(args)
                                }
                            }
                        },
                    )
                } else {
                    PermissionHelper.openAppSettings(this)
                }
            }
            R.id.dialog_description_permission_push_notification -> {
                // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions
                // go straight to app settings.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (ContextCompat.checkSelfPermission(
                            applicationContext,
                            "android.permission.POST_NOTIFICATIONS",
                        ) ==
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        (getFragmentAt(0) as PreOrderListFragment)
                            .proceedToOrder(false)
                    } else if (shouldShowRequestPermissionRationale(
                            "android.permission.POST_NOTIFICATIONS",
                        )
                    ) {
                        // When a rationale should be shown, this branch opens the app details
                        // settings through appSettingsLauncher instead of requesting again.
                        val intent = Intent()
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                        val uri = Uri.parse("package:com.telvenex.app")
                        intent.setData(uri)
                        appSettingsLauncher.launch(intent)
                    } else {
                        notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                    }
                } else {
                    val intent = Intent()
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                    val uri = Uri.parse("package:com.telvenex.app")
                    intent.setData(uri)
                    appSettingsLauncher.launch(intent)
                }
            }
        }
        // Every branch that doesn't return early still calls the base handler afterwards.
        super.onDialogResult(args)
    }

    /**
     * Starts the payment flow for the first loaded order: a beacon type of 3 with location off
     * shows an error instead; otherwise it fills a bundle from the order and launches
     * OnlinePaySelectionActivity.
     */
    fun checkPaymentStatus() {
        CoroutineScope(Dispatchers.Main).launch {
            // Requires resultA to hold a value with at least one order; a null first element ends
            // the coroutine quietly.
            val orders = mViewModel.resultA.value!!.orders
            val order = orders[0] ?: return@launch

            val orderBeaconType = order.beaconType
            // Only beacon type 3 needs location; any other or null type skips this check.
            if (orderBeaconType != null && orderBeaconType.toInt() == 3) {
                if (!LocationUtils.isLocationEnabled(applicationContext)) {
                    val dialog = DialogFactory.LocationAccessErrorDialog.create()
                    DialogFactory.replaceFragment(
                        supportFragmentManager,
                        dialog.javaClass.simpleName,
                        dialog,
                    )
                    return@launch
                }
            }

            withContext(Dispatchers.Main) {
                val intent = Intent()
                intent.setClass(applicationContext, OnlinePaySelectionActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                val payArgs = Bundle()
                payArgs.putString("sno", order.shopNo)
                payArgs.putString("string_shop_name", order.shopName)
                payArgs.putString("replacename", order.shopName)
                payArgs.putStringArrayList("shop_spot_ids", order.spotIds)
                payArgs.putStringArrayList("shop_spot_order_ids", order.orderSpotIds)
                payArgs.putStringArrayList("shop_spot_group_order_ids", order.orderSpotGroupIds)
                payArgs.putStringArrayList("shop_serial_order_ids", order.orderSerialIds)
                payArgs.putString("ono", order.orderNo)
                payArgs.putStringArray("avail_pay", order.availPay)
                payArgs.putString("shop_plan_id", order.shopPlan)
                val beaconType = order.beaconType
                // Missing beacon values fall back to type 1, distance 2 and boost 0; an order with
                // a null beaconType is sent as 1.
                payArgs.putInt("int_order_beacon_type", beaconType?.toInt() ?: 1)
                val beaconDistance = order.beaconDistance
                payArgs.putInt("int_order_beacon_distance", beaconDistance?.toInt() ?: 2)
                val beaconBoost = order.beaconBoost
                payArgs.putInt("int_order_beacon_boost", beaconBoost?.toInt() ?: 0)
                intent.putExtras(payArgs)

                // The analytics event is sent only for plan "POB", matched ignoring case; it
                // reports "On" only when notifications are enabled and a push token is stored.
                if (order.shopPlan.equals("POB", ignoreCase = true)) {
                    val manager = NotificationManagerCompat.from(applicationContext)
                    val isEnabled = manager.areNotificationsEnabled()
                    val pushToken = AppPreferences.getPushToken(applicationContext)
                    AnalyticsTracker
                        .getInstance(applicationContext)
                        .sendEvent(
                            "Event",
                            "Push_OrderBell_Cart",
                            if (isEnabled && !TextUtils.isEmpty(pushToken)) "On" else "Off",
                        )
                }
                onlinePayLauncher.launch(intent)
            }
        }
    }

    /**
     * The code is used directly as the view model's tab index; finish treats 1 as the value to
     * report back.
     */
    fun setReloadCode(code: Int) {
        mViewModel.setTabIndex(code)
    }

    /**
     * Example: after sendOrder's onHandled sets shouldRefresh to false, the next call, such as the
     * one from onResume, only resets the flag, and the call after that runs both requests.
     */
    fun refreshOrderList() {
        if (!shouldRefresh) {
            shouldRefresh = true
            return
        }
        mViewModel.runHistoryRequest(supportFragmentManager)
        mViewModel.runPointRequest(supportFragmentManager)
    }

    /**
     * Whatever the launched screen returns, onReloadResult moves to page 1.
     */
    fun handleOrderListResult(intent: Intent) {
        reloadLauncher.launch(intent)
    }

    /**
     * Runs the view model's info request, copies its outcome into the bundle, and feeds it to
     * onScanResult as if a scan had returned it.
     */
    fun sendOrder(args: Bundle) {
        mViewModel.runInfoRequest(supportFragmentManager, args) { result ->
            args.putInt("order_scan_result_kind", result.result ?: 0)
            args.putString("dialog_error_message", result.error)
            args.putString("replacename", result.errorShopName)
            val intent = Intent()
            intent.putExtras(args)
            // A fixed result code of -1 is passed together with the built intent, in place of a
            // launcher's result code.
            onScanResult(
                -1,
                intent,
                object : BaseActivity.ResultCallback {
                    override fun onHandled() {
                        // The next refreshOrderList call is skipped once.
                        shouldRefresh = false
                    }

                    override fun onStart() {
                        selectTab(0)
                    }

                    override fun onPaymentSkipped() {
                        setReloadCode(1)
                        refreshOrderList()
                    }

                    override fun onEnd() {
                    }
                },
            )
        }
    }

    /**
     * Only when the tab index is 1 does the caller receive result code 3 with "reload" set to 1;
     * otherwise any result already set is left as it is.
     */
    override fun finish() {
        val currentTabIndex = mViewModel.tabIndexLive.value
        if (currentTabIndex != null && currentTabIndex == 1) {
            val resultIntent = Intent()
            val extras = Bundle()
            extras.putInt("reload", currentTabIndex)
            resultIntent.putExtras(extras)
            setResult(3, resultIntent)
        }
        super.finish()
    }

    /**
     * Sets the same result as finish before the base handling runs.
     */
    override fun onBackPressed() {
        val currentTabIndex = mViewModel.tabIndexLive.value
        if (currentTabIndex != null && currentTabIndex == 1) {
            val resultIntent = Intent()
            val extras = Bundle()
            extras.putInt("reload", currentTabIndex)
            resultIntent.putExtras(extras)
            setResult(3, resultIntent)
        }
        super.onBackPressed()
    }

    /**
     * Each resume asks for a refresh, unless a scan callback has suppressed it once, and restarts
     * the retry count.
     */
    override fun onResume() {
        super.onResume()
        Logger.logError("OrderListActivity:getOrderListData()")

        refreshOrderList()
        resetRetryCount()

        AppPreferences.getNoPaperBeacon(applicationContext)
    }

    /**
     * Adds the loaded order data to the caller's bundle, then opens the QR reader or the order
     * scan screen by beacon type; it returns false when no result is loaded or the pre-launch
     * check refuses.
     */
    fun launchOrderScreen(args: Bundle): Boolean {
        val result = mViewModel.resultA.value ?: return false

        val intent = Intent()
        // The caller's bundle is changed in place, and the first order is read, so resultA must
        // hold at least one order.
        args.putBoolean("full_service_flag", result.isGo)
        args.putString("full_service_receipt_number", result.orders[0].receiptNo)
        args.putString("full_service_shorten_product_name", result.orders[0].shortenProductName)
        args.putString(
            "full_service_shorten_product_name_color",
            result.orders[0].shortenProductNameColor,
        )
        args.putString("key_product_category", result.category)

        when (args.getInt("int_order_beacon_type")) {
            // Beacon types 8 to 12 use the QR reader; every other value, including a missing one
            // read as 0, uses order scan.
            11, 12, 9, 10, 8 -> {
                if (!canLaunchQrReader(args)) {
                    return false
                }
                intent.setClass(applicationContext, QrReaderActivity::class.java)
                intent.putExtras(args)
                qrScanLauncher.launch(intent)
                overridePendingTransition(
                    R.animator.feed_out,
                    R.animator.no_animation_d400,
                )
            }
            else -> {
                if (!canLaunchOrderScan(args)) {
                    return false
                }
                intent.setClass(applicationContext, OrderScanActivity::class.java)
                intent.putExtras(args)
                qrScanLauncher.launch(intent)
                overridePendingTransition(
                    R.animator.feed_out,
                    R.animator.no_animation_d400,
                )
            }
        }
        // true only after a screen has actually been launched.
        return true
    }

    /**
     * Reads isGo from the view model's current result rather than from orderListResult.
     */
    fun openQrResult(orderListResult: OrderResponse) {
        val args = Bundle()
        val intent = Intent()
        intent.setClass(applicationContext, QrResultActivity::class.java)
        args.putString("ono", orderListResult.orders[0].orderNo)
        args.putString("sno", orderListResult.orders[0].shopNo)
        args.putBoolean(
            "full_service_flag",
            mViewModel.resultA.value!!.isGo,
        )
        args.putString(
            "full_service_shorten_product_name",
            orderListResult.orders[0].shortenProductName,
        )
        args.putString(
            "full_service_shorten_product_name_color",
            orderListResult.orders[0].shortenProductNameColor,
        )
        args.putString("full_service_receipt_number", orderListResult.orders[0].receiptNo)
        args.putString("key_product_category", orderListResult.category)
        intent.putExtras(args)

        // Started without a launcher, so no result comes back to this activity.
        startActivity(intent)
    }

    /**
     * Holds both page fragments for the adapter's lifetime; after recreation the fragment manager
     * may restore its own instances, which is why getFragmentAt looks them up by tag first.
     */
    inner class MyPagerAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {

        /**
         * Built once per adapter, so createFragment always returns the same instance for a
         * position.
         */
        private val fragmentList =
            arrayListOf<Fragment>(
                PreOrderListFragment.newInstance(),
                NowOrderListFragment.createInstance(),
            )

        override fun createFragment(position: Int): Fragment = fragmentList[position]

        /**
         * Always two, which fixes the tab count that TabLayoutMediator creates.
         */
        override fun getItemCount(): Int = fragmentList.size
    }

    companion object
}

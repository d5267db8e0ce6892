/*
 * Runs the shop-list screen. It builds a header with drawer, order and reception buttons and their
 * badges, plus a receive overlay, a guide popup and a promo banner, then hands control to
 * ShopListViewModel. onCreateExtra builds the views and fragments, but when the mode flag is "1"
 * and a shop number is stored it forwards to MenuListActivity and finishes before any observer is
 * attached. The observers in observeViewModel turn view-model events into activity launches, guide
 * messages, badge refreshes, overlay slides and banner loads. Dialog answers arrive by dialogId
 * through onDialogResult, which sets isPositiveClick to true, and onRestoreExtras, which sets it
 * to false; onResume passes the current intent to viewModel.onDeepLink.
 */
package jp.lanrador.telvenex.ui.shoplist

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import coil.Coil
import coil.request.ImageRequest
import com.google.firebase.messaging.FirebaseMessaging
import com.telvenex.app.R
import org.json.JSONObject
import app.dialog2.AppPreferences
import app.dialog2.AppUtils
import app.dialog2.DialogFactory
import app.dialog2.Logger
import app.dialog2.PermissionHelper
import app.order.AuthResponse
import app.order.InfoCountResponse
import app.order.PopupInfo
import app.order.ResponseBundle
import app.base.ActionInfo
import app.base.ActionType
import app.base.BaseActivity
import app.base.BundleUtils
import app.base.TopHeaderBuilder
import app.base.WebViewFragment
import app.core.AnalyticsTracker
import app.core.LangManager
import app.core.LiveUrls
import jp.lanrador.telvenex.core.SoundEffectManager
import jp.lanrador.telvenex.ui.infolist.InfoDetailActivity
import jp.lanrador.telvenex.ui.menulist.MenuListActivity
import jp.lanrador.telvenex.ui.receptionnumberlist.ReceptionNumberListActivity
import ui.drawer.DrawerFragment
import tgc.SettingsLauncher
import messaging.MessageDispatcher
import state.OverlayState

/**
 * Activity hosting ShopListFragment in main_fragment and DrawerFragment in navigation_drawer;
 * other methods find the list fragment by its class-name tag, set in createDrawerFragments.
 */
class MainActivity : BaseActivity() {
    /**
     * Activity-scoped view model shared by every observer and handler below; its LiveData outlives
     * configuration changes.
     */
    private val viewModel: ShopListViewModel by viewModels()

    /**
     * Dialog path that writes isPositiveClick=false into the bundle before dispatching on
     * dialogId, so a view model that gets the same bundle through dialogResult can tell it apart
     * from onDialogResult, which writes true.
     */
    override fun onRestoreExtras(extras: Bundle?) {
        super.onRestoreExtras(extras)
        extras?.putBoolean("isPositiveClick", false)
        val id: Int = extras!!.getInt("dialogId")
        when(id){
            // For the permission-description dialog this path removes ShopListFragment, while the
            // positive path opens app settings instead.
            R.id.dialog_description_permission_top -> {
                val fm = supportFragmentManager
                val tag = ShopListFragment::class.java.name
                val f: Fragment? = fm.findFragmentByTag(tag)
                if (f != null) {
                    // FragmentTransactionクラスのインスタンスを取得
                    val transaction = supportFragmentManager.beginTransaction()
                    // Remove and detach are queued in one transaction and applied together on
                    // commit; nothing re-adds the fragment here.
                    transaction.remove(f)
                    transaction.detach(f)
                    transaction.commit()
                }
            }
            R.id.dialog_ver_up -> {
                // With "not now" recorded, loadTopInfo is called again for the declined
                // state.
                AppPreferences.setVersionUpNotNow(
                    applicationContext,
                    true
                )
                viewModel.loadTopInfo(supportFragmentManager)
            }
            // The non-positive answer to the Bluetooth error restarts the scan; the positive
            // answer in onDialogResult opens Bluetooth settings instead.
            R.id.dialog_bluetooth_error -> { viewModel.startScan() }
            R.id.dialog_near_restaurant -> {
                // The whole bundle, including isPositiveClick=false, goes to the view model;
                // onDialogResult forwards the same dialog with true.
                viewModel.dialogResult.value = extras
            }
            // Only a bundle with toDetail=true opens the promo link taken from "Url"; with
            // toDetail missing or false nothing happens.
            R.id.promo_reload_confirm -> {
                val isToDetail = extras.getBoolean("toDetail", false)
                if (isToDetail) {
                    val url = extras.getString("Url")
                    viewModel.openPromoLink(url)
                }
            }
        }
    }

    /**
     * Positive-answer dispatcher for the same dialogs; it writes isPositiveClick=true first so
     * bundles forwarded to dialogResult carry it.
     */
    override fun onDialogResult(extras: Bundle?) {
        super.onDialogResult(extras)
        extras?.putBoolean("isPositiveClick", true)
        when (extras!!.getInt("dialogId")) {
            R.id.dialog_ver_up -> {
                // The PopupInfo stored under verUpDialogParams must be present, or the !! throws;
                // its url is opened with ACTION_VIEW and the activity finishes right after.
                val info = BundleUtils.getSerializableCompat(extras, "verUpDialogParams", PopupInfo::class.java)
                val intent1 = Intent()
                intent1.action = Intent.ACTION_VIEW
                intent1.data = Uri.parse(info!!.url)
                startActivity(intent1)
                finish()
            }
            R.id.dialog_bluetooth_error -> {
                SettingsLauncher.openBluetoothSettings(this)
            }
            // All three tc error dialogs share one action: restarting the scan.
            R.id.dialog_tc_error_master, R.id.dialog_tc_error_database,
            R.id.dialog_tc_error_sys -> {
                viewModel.startScan()
            }
            // dialog_my_food_pending and dialog_near_restaurant forward the bundle unchanged; the
            // view model decides what to do from dialogId and isPositiveClick.
            R.id.dialog_my_food_pending -> {
                viewModel.dialogResult.value = extras
            }
            R.id.dialog_near_restaurant -> {
                viewModel.dialogResult.value = extras
            }
            R.id.dialog_description_permission_top -> {
                // 設定画面を開く
                PermissionHelper.openAppSettings(this)
            }
            // Both promo dialogs hand the full bundle to readPromo together with the fragment
            // manager.
            R.id.promo_reload_confirm -> {
                viewModel.readPromo(supportFragmentManager, extras)
            }
            R.id.dialog_tc_error_location_access -> {
                SettingsLauncher.openLocationSettings(this)
            }
            R.id.dialog_promo_popup -> {
                // The promo is marked read first; readPromo then opens its Url (toDetail).
                viewModel.readPromo(supportFragmentManager, extras)
            }
        }
    }

    /**
     * This is set on the first onResume and cleared in onPause, so the Bluetooth check runs
     * once per resume.
     */
    private var flgDialogLang = false

    /**
     * Attaches all LiveData observers to this activity's lifecycle; it is called once, at the end
     * of onCreateExtra, and is skipped when that method forwards to MenuListActivity.
     */
    private fun observeViewModel() {
        viewModel.actionEvent.observe(this) { info: ActionInfo ->
            Logger.debug("viewModel.startActivityInfoLiveData.observe")
            val url = info.url
            val isAnimated = info.isAnimated
            val type = info.type

            // Every action type below ends by calling clearActionExtras when isAnimated is true;
            // types not listed fall into the empty else and are ignored.
            when (type) {
                ActionType.START_ACTIVITY -> {
                    Logger.debug("START_ACTIVITY")
                    // START_ACTIVITY launches the intent with the default transition.
                    startActivity(info.intent)
                    if (isAnimated) {
                        // The action extras on the activity's intent are blanked only for animated
                        // actions. onResume passes getIntent() to viewModel.onDeepLink, so after
                        // this it sees the blanked values instead of the same action again.
                        clearActionExtras()
                    }
                }

                // Same as START_ACTIVITY but with the bottom_up enter and no_animation_d400 exit
                // animations the header buttons also use.
                ActionType.START_ACTIVITY_AND_TRANSITION -> {
                    startActivity(info.intent)
                    overridePendingTransition(
                        R.animator.bottom_up,
                        R.animator.no_animation_d400
                    )
                    if (isAnimated) {
                        clearActionExtras()
                    }
                }

                // Both the intent and its extras must be non-null here or the !! throws;
                // scheme_page_kind picks the launcher, and any other page kind launches nothing.
                ActionType.START_ACTIVITY_FOR_RESULT -> {
                    val cpIntent = info.intent!!
                    val extras = cpIntent.extras!!
                    val pageKind = extras.getString("scheme_page_kind")
                    Logger.debug("START_ACTIVITY_FOR_RESULT:$pageKind")

                    if ("account_link" == pageKind) {
                        accountLauncher.launch(info.intent)
                    }
                    if ("page_my_food_guide" == pageKind) {
                        myFoodGuideLauncher.launch(info.intent)
                    }
                    if (isAnimated) {
                        clearActionExtras()
                    }
                }

                // The intent itself is not started; only the restaurant-announcement page kind
                // leads to opening SHOP_NEWS, and other kinds are dropped.
                ActionType.START_ACTIVITY_BY_VIEWPAGE -> {
                    Logger.debug("START_ACTIVITY_BY_VIEWPAGE")
                    val cpIntent = info.intent!!
                    val extras = cpIntent.extras
                    val pageKind = extras?.getString("scheme_page_kind", "")

                    if (pageKind == getString(R.string.scheme_restaurant_announcement)) {
                        openPage(LiveUrls.PageType.SHOP_NEWS)
                    }
                    if (isAnimated) {
                        clearActionExtras()
                    }
                }

                // A broadcast is forwarded only when the url is "cookcompletion" and the intent
                // carries extras; with no listener registered, the safe call drops it.
                ActionType.RECEIVE_BROADCAST -> {
                    if ("cookcompletion" == url) {
                        val extras = info.intent!!.extras
                        if (extras != null) {
                            MessageDispatcher.listener?.onCookCompletion(extras)
                        }
                    }
                    if (isAnimated) {
                        clearActionExtras()
                    }
                }

                ActionType.API -> {
                    val cpIntent = info.intent!!
                    val extras = cpIntent.extras
                    val pageKind = extras?.getString("scheme_page_kind", "")
                    // For line_link the token defaults to an empty string and goes to
                    // fetchLinkToken; its answer comes back through the authResult observer below.
                    if ("line_link" == pageKind) {
                        val token = extras!!.getString("link_token", "")
                        viewModel.fetchLinkToken(applicationContext, supportFragmentManager, token)
                    }
                    if (isAnimated) {
                        clearActionExtras()
                    }
                }

                else -> {}
            }
        }

        // Values 1, 2 and 3 each pick a language section and key for the guide message. For 1 and
        // 2 a missing section shows nothing, while 3 falls back to a fixed Japanese text; other
        // values show no message.
        viewModel.dialogType.observe(this) { showDialog ->
            val str = LangManager.getInstance()
            // Assigned once in whichever branch runs; never read outside it.
            val memo: String
            when(showDialog) {
                1 -> {
                    val extraJson: JSONObject? =
                        str.getSection(applicationContext, getString(R.string.json_ticket_payment))
                    // Dialogの文言を取得する
                    if (extraJson != null) {
                        memo = extraJson.optString(getString(R.string.key_ticket_payment_ticket_exist_pop_message))
                        showGuideMessage(memo)
                    }
                }
                2 -> {
                    val extraJson: JSONObject? =
                        str.getSection(
                            applicationContext,
                            getString(R.string.json_online_payment_only)
                        )
                    // Dialogの文言を取得する
                    if (extraJson != null) {
                        memo = extraJson.optString(getString(R.string.json_online_payment_only_ticketing_exist_pop_message))
                        showGuideMessage(memo)
                    }
                }
                3 -> {
                    val extraJson: JSONObject? =
                        str.getSection(applicationContext, getString(R.string.json_qr_code))
                    // Dialogの文言を取得する
                    if (extraJson != null) {
                        memo = extraJson.optString(getString(R.string.key_qr_code_payment_only_ticketing_exist_pop_message))
                    } else {
                        memo = "注文してください"
                    }
                    // For value 3 the message is shown in both cases; showGuideMessage still
                    // returns early if the section held an empty string for the key.
                    showGuideMessage(memo)
                }
            }

            // Badges are refreshed on every emission, including values that show no message.
            updateHeaderBadges()
        }

        // Only HIDE and SHOW act; any other state leaves the overlay where it is.
        viewModel.overlayState.observe(this) { state ->
            if (state == OverlayState.HIDE) {
                hideReceiveLayout()
            } else if (state == OverlayState.SHOW) {
                showReceiveLayout()
            }
        }

        // shopNoLiveData must already hold a value when info arrives, or the !! throws.
        viewModel.infoLiveData.observe(this) { information ->
            applyInformation(information, viewModel.shopNoLiveData.value!!)
        }

        // A result of 0 opens the LINE link URL built from token and nonce in a new task; any
        // other result replaces the CouldNotCompleteDialog tagged by its class name.
        viewModel.authResult.observe(this) { data: AuthResponse ->
            if (data.result == 0) {
                val lineLinkUrl = getString(R.string.line_link_url, data.token, data.nonce)
                val lineIntent = Intent()
                lineIntent.data = Uri.parse(lineLinkUrl)
                lineIntent.action = Intent.ACTION_VIEW
                lineIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(lineIntent)
            } else {
                // エラーダイアログを表示
                val frag = DialogFactory.CouldNotCompleteDialog.FACTORY.create()
                DialogFactory.replaceFragment(
                    supportFragmentManager,
                    DialogFactory.CouldNotCompleteDialog::class.java.name,
                    frag
                )
            }
        }

        // The popup and the banner are decided independently: the popup needs a body with a
        // non-empty promoUrl, and the banner needs a header.
        viewModel.promoBanners.observe(this) { data: ResponseBundle ->
            if (data.body != null) {
                if (!TextUtils.isEmpty(data.body!!.promoUrl)) {
                    val promoPopupDlg = DialogFactory.PromoPopupDialog.newInstance(
                        data.body!!.promoId,
                        data.body!!.promoUrl,
                        data.body!!.promoPhoto
                    )
                    DialogFactory.replaceFragment(
                        supportFragmentManager,
                        promoPopupDlg.javaClass.name,
                        promoPopupDlg
                    )
                }
            }
            findViewById<View>(R.id.promo_banner).apply {
                val img = this as ImageView
                if (data.header != null) {
                    val buf = StringBuffer()
                    // Size hints match the banner layout set in onCreateExtra. With densityScale
                    // 0.75 this gives bannerPhoto + "?ih=113&iw=720", since 112.5 rounds up.
                    buf.append(data.header!!.bannerPhoto)
                        .append("?ih=" + Math.round(150 * densityScale))
                        .append("&iw=" + Math.round(960 * densityScale))
                    img.visibility = View.VISIBLE
                    // The click handler reads data.header when tapped, from the same
                    // ResponseBundle that set the image.
                    img.setOnClickListener {
                        openLink(data.header!!.bannerUrl)
                    }
                    val url = buf.toString()
                    val loader = Coil.imageLoader(img.context)
                    val request = ImageRequest.Builder(img.context)
                        .data(url)
                        .target(img)
                        .build()
                    // Coil loads asynchronously and puts the result into img; the view is already
                    // visible, so it shows empty until the load ends.
                    loader.enqueue(request)
                } else {
                    // With no header the banner is hidden and keeps any earlier click listener.
                    img.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Blanks the action keys on the activity's own intent. onResume passes getIntent() to
     * onDeepLink, so later resumes see "" and false instead of the handled action; the keys are
     * overwritten rather than removed.
     */
    private fun clearActionExtras() {
        val old = intent
        val extras = old.extras
        if (extras != null) {
            extras.putString("action", "")
            extras.putString("scheme_page_kind", "")
            extras.putBoolean("toOrderListActivity", false)
            // putExtras merges the edited copy back over the existing extras, and setIntent stores
            // the updated intent for getIntent().
            old.putExtras(extras)
            setIntent(old)
        }
    }


    /**
     * Opens InfoDetailActivity for one information entry, appending the stored splash hook
     * parameters with "&". For example, url "a?x=1" with parameters "p=2" becomes "a?x=1&p=2".
     */
    private fun openInfoDetail(url: String) {

        val bun = Bundle()
        bun.putSerializable(
            "pageinfo",
            LiveUrls.PageType.INFO_DETAIL
        )
        bun.putString(
            "webview_url",
            url + "&" + AppPreferences.getSplashHookParamsWindow(applicationContext)
        )
        // from_infolist=false marks that the detail was opened from this screen and not from the
        // information list.
        bun.putBoolean(
            "from_infolist",
            false
        )
        val intentA2 = Intent()
        intentA2.setClass(applicationContext, InfoDetailActivity::class.java)
        intentA2.putExtras(bun)
        startActivity(intentA2)
    }

    /**
     * Syncs the header's order badge and bell badge with the counts stored in AppPreferences; it
     * reads the views added in onCreateExtra by id and tag.
     */
    private fun updateHeaderBadges() {
        val toolbar = findViewById<View>(R.id.tool_bar) as LinearLayout
        val rightButton: View? = toolbar.findViewWithTag("TAG_HEADER_BTN_RIGHT")
        val rightIcon: View? = toolbar.findViewWithTag("TAG_HEADER_BTN_RIGHT_ICON")

        var btn: TextView
        var btnBg: RelativeLayout

        btn = findViewById<View>(R.id.top_header_badge_icon) as TextView
        btnBg = findViewById<View>(R.id.top_header_badge_icon_bg) as RelativeLayout
        var order_num: String
        val preOrderCount = AppPreferences.getPreOrderCount(applicationContext)
        // Counts 1 to 99 are shown as digits, and anything above 99 as "99...". So 7 shows "7" on
        // the round badge 48 scaled wide, while 150 shows "99..." on the wider background.
        if (0 < preOrderCount) {
            val params2 = btnBg.getLayoutParams() as RelativeLayout.LayoutParams
            if (preOrderCount > 99) {
                order_num = "99..."
            } else {
                order_num = "" + preOrderCount
            }
            btn.setText(order_num)
            // Because counts above 99 are replaced, only "99..." reaches the else branch; it wraps
            // its content with a minimum width of 48 scaled pixels.
            if(order_num.length < 3){
                btnBg.setBackgroundResource(R.drawable.common_badge_order)
                params2.width = Math.round(48.0f * densityScale)
            }else{
                btnBg.setBackgroundResource(R.drawable.common_badge_order_a)
                btnBg.setMinimumWidth(Math.round(48.0f * densityScale))
                params2.width = RelativeLayout.LayoutParams.WRAP_CONTENT
            }
            btnBg.setVisibility(View.VISIBLE)
            if (rightIcon != null) {
                rightIcon.setBackgroundResource(R.drawable.header_btn_order_active)
            }
        } else {
            // Zero or negative counts hide the badge and switch the right icon to its empty
            // drawable.
            btnBg.setVisibility(View.GONE)
            if (rightIcon != null) {
                rightIcon.setBackgroundResource(R.drawable.header_btn_order_empty)
            }
        }

        // In mode "1" the bell badge is left untouched.
        if(AppPreferences.getTtoModeFlag(applicationContext) != "1") {
            val bell_icon_lanrador2nd: View? = toolbar.findViewWithTag("TAG_HEADER_BTN_RIGHT_ICON_2ND")
            val bell_cont_bg = findViewById<View>(R.id.top_header_receipt_badge_icon_bg) as RelativeLayout
            // The bell badge is a dot with no number, 18 scaled pixels wide, shown whenever any
            // bell order is in process.
            if (AppPreferences.getOrderBellInProcessCount(applicationContext) > 0) {
                val params2 = bell_cont_bg.getLayoutParams() as RelativeLayout.LayoutParams
                bell_cont_bg.setBackgroundResource(R.drawable.common_badge_order)
                params2.width = Math.round(18.0f * densityScale)
                bell_cont_bg.setVisibility(View.VISIBLE)
                if (bell_icon_lanrador2nd != null) {
                    bell_icon_lanrador2nd.setBackgroundResource(R.drawable.header_btn_bell_active)
                }
            } else {
                bell_cont_bg.setVisibility(View.GONE)
                if (bell_icon_lanrador2nd != null) {
                    bell_icon_lanrador2nd.setBackgroundResource(R.drawable.header_btn_bell_empty)
                }
            }
        }
    }

    /**
     * Puts the localized receive-coordinate text into the overlay, or an empty string when the top
     * section is missing; onResume and onNewIntent call it after languages may have changed.
     */
    private fun updateReceiveText() {
        val txtReceive = findViewById<TextView>(R.id.top_webview_receive_text)
        val str = LangManager.getInstance()
        val jsonObj: JSONObject? = str.getSection(applicationContext, getString(R.string.json_top))
        txtReceive.text = jsonObj?.optString(getString(R.string.key_top_receive_coordinate_info)) ?: ""
    }


    /**
     * Plays the guide popup: 1 s of fade-in while sliding from -18 px to 0, then
     * GuideMarkLoopListener waits 5 s before a 1 s fade-out and slide back, after which
     * HideOnEndListener sets the view to GONE.
     */
    private fun animateGuideMark() {
        val handler = Handler(Looper.getMainLooper())

        val v = findViewById<View>(R.id.gide_mark)

        val fadeInAnimator = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f)
        fadeInAnimator.duration = 1000L

        // The -18 offset is in raw pixels and is not multiplied by densityScale.
        val slideUpAnimator = ObjectAnimator.ofFloat(v, "translationY", -18.0f, 0.0f)
        slideUpAnimator.duration = 1000L

        val fadeOutAnimator = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f)
        fadeOutAnimator.duration = 1000L

        val slideDownAnimator = ObjectAnimator.ofFloat(v, "translationY", 0.0f, -18.0f)
        slideDownAnimator.duration = 1000L

        // Fade and slide run together so the popup appears and moves as one step.
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(fadeInAnimator, slideUpAnimator)
        animatorSet.addListener(GuideMarkLoopListener(handler, fadeOutAnimator, slideDownAnimator, v))
        animatorSet.start()
    }

    /**
     * Shows a localized guide message with a sound and the popup animation; an empty message
     * returns before any sound or view change.
     */
    private fun showGuideMessage(message: String) {
        if (TextUtils.isEmpty(message)) {

            return
        }
        SoundEffectManager.getInstance()?.playOnce(R.raw.order_add)

        val v = findViewById<View>(R.id.gide_mark)
        val messageView = findViewById<View>(R.id.gide_message) as TextView
        messageView.text = message
        // The view is made visible before animating because HideOnEndListener leaves it GONE after
        // the previous run.
        v.visibility = View.VISIBLE

        animateGuideMark()
    }

    /**
     * Moves the overlay up by its own height at once, since duration is 0. With densityScale 0.75
     * the offset is round(102.0) = 102 px; a missing root is ignored.
     */
    private fun hideReceiveLayout() {
        val root = findViewById<View>(R.id.top_webview_receive_refresh_root)
        if (root == null) {

            return
        } else {
            Logger.debug("■■hideLanradorReceiveLayout()")
            val anim = Math.round(136 * densityScale).toFloat()

            ObjectAnimator.ofFloat(root, "translationY", 0.0f, -anim).let {
                it.duration = 0L
                it.start()

            }
        }
    }

    /**
     * Slides the overlay from the hidden offset back to 0 over 1 s. It always starts at -offset,
     * so calling it while already shown makes it jump up first.
     */
    private fun showReceiveLayout() {
        val root = findViewById<View>(R.id.top_webview_receive_refresh_root)
        if (root == null) {

            return
        } else {
            Logger.debug("■■showReceiveLanradorLayout()")
            val anim = Math.round(136 * densityScale).toFloat()

            ObjectAnimator.ofFloat(root, "translationY", -anim, 0.0f).let {
                it.duration = 1000L
                it.start()

            }
        }
    }

    /**
     * Fills the existing overlay root with its children and returns that root, or null when there
     * is no application context. Later children draw on top, so the two touch targets cover the
     * background, icon and text.
     */
    private fun createReceiveLayout(): View? {
        val layout = applicationContext ?: return null

        // The root's cast to RelativeLayout throws if the layout uses another type; onCreateExtra
        // swallows that exception.
        return (findViewById<View>(R.id.top_webview_receive_refresh_root) as RelativeLayout).also { lanradorReceiveLayout ->
            View(layout).also { v ->
                v.setBackgroundResource(R.drawable.store_btn_bg_a)
                // Background strip 960 by 136 scaled pixels, the same height used as the hide
                // offset.
                RelativeLayout.LayoutParams(
                    Math.round(960 * densityScale),
                    Math.round(136f * densityScale)
                ).also {
                    lanradorReceiveLayout.addView(v, it)
                }
            }
            // The id is set before the text view is added because the text's RIGHT_OF rule refers
            // to it.
            View(layout).also { v ->
                v.id = R.id.top_webview_receive_refresh
                v.setBackgroundResource(R.drawable.store_icon_beacon_reflesh_a)
                RelativeLayout.LayoutParams(
                    Math.round(112 * densityScale),
                    Math.round(136f * densityScale)
                ).also {
                    lanradorReceiveLayout.addView(v, it)
                }
            }
            TextView(layout).also { tv1 ->
                tv1.id = R.id.top_webview_receive_text
                // The text size is given in raw pixels and scaled by hand, as are all sizes in
                // this layout.
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * densityScale)
                tv1.setTextColor(Color.WHITE)
                tv1.gravity = android.view.Gravity.LEFT or android.view.Gravity.CENTER_VERTICAL
                tv1.setPadding(Math.round(15f * densityScale), 0, Math.round(15f * densityScale), 0)
                RelativeLayout.LayoutParams(
                    Math.round(710 * densityScale),
                    Math.round(136f * densityScale)
                ).also {
                    it.addRule(RelativeLayout.RIGHT_OF, R.id.top_webview_receive_refresh)
                    lanradorReceiveLayout.addView(tv1, it)
                }
            }
            // Transparent-backed touch target 822 scaled wide from the left edge, covering the
            // icon and text area.
            View(layout).also { btnStateStartView ->
                btnStateStartView.id = R.id.top_webview_receive_refresh_btn_state
                btnStateStartView.setBackgroundResource(R.drawable.top_receive_beacon_refresh_btn)
                RelativeLayout.LayoutParams(
                    Math.round(822 * densityScale),
                    Math.round(136f * densityScale)
                ).also {
                    it.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    lanradorReceiveLayout.addView(btnStateStartView, it)
                }
                // Hides the overlay, then reloads the shop list with false; the analytics event is
                // sent only when ShopListFragment is found.
                btnStateStartView.setOnClickListener(View.OnClickListener {
                    viewModel.overlayState.setValue(OverlayState.HIDE)
                    val fm = supportFragmentManager
                    val f: Fragment? = fm.findFragmentByTag(
                        ShopListFragment::class.java.name
                    )
                    if (f is ShopListFragment) {
                        f.loadShopList(false)
                        AnalyticsTracker.getInstance(layout)
                            .sendEvent("Button", "LocationInfo_Update", null)
                    }
                })
            }
            // Square cancel button aligned right, 136 scaled pixels per side, next to the 822-wide
            // refresh area within the 960 width.
            View(layout).also { btnStateEndView ->
                btnStateEndView.id = R.id.top_webview_receive_cancel
                btnStateEndView.setBackgroundResource(R.drawable.top_receive_beacon_cancel_btn)
                RelativeLayout.LayoutParams(
                    Math.round(136f * densityScale),
                    Math.round(136f * densityScale)
                ).also {
                    it.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    lanradorReceiveLayout.addView(btnStateEndView, it)
                }
                // Cancel hides the overlay and asks the view model to reset the previous shop
                // instead of reloading.
                btnStateEndView.setOnClickListener(View.OnClickListener {
                    viewModel.overlayState.setValue(OverlayState.HIDE)
                    viewModel.resetPreviousShop()
                    AnalyticsTracker.getInstance(layout)
                        .sendEvent("Button", "LocationInfo_Close", null)
                })
            }
        }
    }

    /**
     * Hides its view once the animation ends; it is used as the last step of the guide popup.
     */
    private class HideOnEndListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            view.visibility = View.GONE
        }
    }

    /**
     * Ends the show phase of the guide popup by scheduling the hide phase; it holds both hide
     * animators and the view so they can be started later.
     */
    private class GuideMarkLoopListener(
        private val handler: Handler,
        private val fadeOutAnimator: ObjectAnimator,
        private val slideDownAnimator: ObjectAnimator,
        private val view: View
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            // The delayed hide is posted to the main looper and is not cancelled anywhere, so it
            // still runs 5 s later if showGuideMessage is called again in between.
            handler.postDelayed({ startFadeOut(fadeOutAnimator, slideDownAnimator, view) }, 5000L)
        }

        companion object {
            private fun startFadeOut(
                fadeOutAnimator: ObjectAnimator,
                slideDownAnimator: ObjectAnimator,
                view: View
            ) {
                // A new AnimatorSet is built each time, while the two ObjectAnimators are the ones
                // created in animateGuideMark.
                val set = AnimatorSet()
                set.playTogether(fadeOutAnimator, slideDownAnimator)
                set.addListener(HideOnEndListener(view))
                set.start()
            }
        }
    }

    /**
     * Builds the whole screen in a fixed order: content view, drawer, header with badges, overlay
     * and banner, then observers. Views are sized in raw pixels scaled by densityScale, and
     * findViewById calls before setContentView would return null.
     */
    override fun onCreateExtra(savedInstanceState: Bundle?) {
        super.onCreateExtra(savedInstanceState)
        setContentView(R.layout.activity_main)

        (findViewById<View>(R.id.navigation_drawer) as RelativeLayout).layoutParams.width = Math.round(720f * densityScale)
        (findViewById<View>(R.id.drawer_layout) as DrawerLayout).setScrimColor(0x5e000000)

        val toolbarLayout = findViewById<View>(R.id.tool_bar) as LinearLayout
        toolbarLayout.setBackgroundColor(Color.WHITE)

        // Header buttons play btn_se first; the left one toggles the drawer and the right ones
        // open the order list or reception numbers with CLEAR_TOP and the bottom_up transition.
        val header = TopHeaderBuilder(applicationContext, densityScale)
        header.setTitle(R.drawable.header_logo_a, null, 0f)
        header.setLeftButton(R.drawable.header_btn_drawer, 147f, 147f) { view ->
            SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
            toggleDrawer()
        }
        header.setRightClickListener { view ->
            SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
            val chkOrderListIntent = AppUtils.createOrderListIntent(applicationContext)
            chkOrderListIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(chkOrderListIntent)
            overridePendingTransition(R.animator.bottom_up, R.animator.no_animation_d400)
        }
        header.setRightSecondClickListener { view ->
            SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
            val intent = Intent(applicationContext, ReceptionNumberListActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            overridePendingTransition(R.animator.bottom_up, R.animator.no_animation_d400)
        }
        // Badge views are added after build() so they sit above the header's own children; they
        // become findable by id once headerLayout is added to the toolbar below.
        val headerLayout = header.build() as RelativeLayout

        // The "new" badge starts hidden; applyInformation shows it when infoCount is above 0.
        View(applicationContext).apply {
            id = R.id.top_header_new_icon
            setBackgroundResource(R.drawable.common_badge_new_a)
            visibility = View.GONE
            RelativeLayout.LayoutParams(
                Math.round(60f * densityScale),
                Math.round(30f * densityScale)
            ).also {
                it.setMargins(Math.round(81f * densityScale), Math.round(30f * densityScale), 0, 0)
                it.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                it.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                headerLayout.addView(this, it)
            }
        }

        // Order-count badge container aligned to the right, 48 scaled pixels square;
        // updateHeaderBadges later resizes it and swaps its background.
        val leftIcon = RelativeLayout(applicationContext).apply {
            id = R.id.top_header_badge_icon_bg
            setVisibility(View.GONE)
            RelativeLayout.LayoutParams(
                Math.round(48f * densityScale),
                Math.round(48f * densityScale)
            ).also {
                it.setMargins(0, Math.round(32f * densityScale), Math.round(25f * densityScale), 0)
                it.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                it.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                headerLayout.addView(this, it)
            }
        }

        // The count text is centered inside that container and is filled in by updateHeaderBadges.
        TextView(applicationContext).apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * densityScale)
            id = R.id.top_header_badge_icon
            gravity = android.view.Gravity.CENTER
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).also {
                it.addRule(RelativeLayout.CENTER_IN_PARENT)
                leftIcon.addView(this, it)
            }
        }

        // Bell badge dot placed left of the view with id top_header_right_btn, which must be
        // inside headerLayout for the LEFT_OF rule to apply.
        RelativeLayout(applicationContext).apply {
            id = R.id.top_header_receipt_badge_icon_bg
            setVisibility(View.GONE)
            RelativeLayout.LayoutParams(
                Math.round(18f * densityScale),
                Math.round(18f * densityScale)
            ).also {
                it.setMargins(0, Math.round(45f * densityScale), Math.round(15f * densityScale), 0)
                it.addRule(RelativeLayout.LEFT_OF, R.id.top_header_right_btn)
                it.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                headerLayout.addView(this, it)
            }
        }
        // Only from this point can findViewById reach the badge views, so updateHeaderBadges
        // depends on this line having run.
        toolbarLayout.addView(headerLayout)

        findViewById<View>(R.id.shadow).let {
            it.layoutParams.height = Math.round(12f * densityScale)
            it.setBackgroundResource(R.drawable.common_shadow_a)
        }
        (findViewById<View>(R.id.gide_mark) as RelativeLayout).let {

            it.setBackgroundResource(R.drawable.menu_bg_popup_order_a)
            (it.layoutParams as RelativeLayout.LayoutParams).apply {
                width = Math.round(654f * densityScale)
                height = Math.round(192f * densityScale)
                topMargin = Math.round(-9f * densityScale)
            }
        }
        (findViewById<View>(R.id.gide_message) as TextView).let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, 39 * densityScale)
            it.setTextColor(Color.WHITE)
        }

        // Fragments are added before the mode check, so they are queued even when the activity
        // forwards and finishes just below.
        createDrawerFragments()

        val isTcashMode = AppPreferences.getTtoModeFlag(applicationContext)
        val tcashShopNo = AppPreferences.getTtoShopNo(applicationContext)
        // モードフラグが"1"で店舗番号がある場合はメニュー一覧画面を開いて終了する
        if ("1" == isTcashMode && !TextUtils.isEmpty(tcashShopNo)) {
            val chkIntent = Intent()
            chkIntent.setClass(applicationContext, MenuListActivity::class.java)
            // The incoming extras are reused, so any deep-link keys on this intent also reach
            // MenuListActivity.
            val bun = intent.extras ?: Bundle()
            bun.putBoolean("create_drawer_menu", true)
            bun.putSerializable(
                "pageinfo",
                LiveUrls.PageType.MENU_LIST
            )
            bun.putString("sno", tcashShopNo)
            bun.putString("menu_list_mode", "food")
            chkIntent.putExtras(bun)
            startActivity(chkIntent)
            finish()
            // Returning here skips the overlay, the banner setup and observeViewModel.
            return
        } else {
            // Any exception while building the overlay is swallowed, leaving the screen without
            // it; on success the overlay starts hidden by the same instant shift hideReceiveLayout
            // uses.
            try {
                createReceiveLayout().apply{
                    ObjectAnimator.ofFloat(
                        this,
                        "translationY",
                        0.0f,
                        -Math.round(136 * densityScale).toFloat()
                    ).let {
                        it.duration = 0L
                        it.start()
                    }
                }
                (findViewById<View>(R.id.tool_bar) as LinearLayout).let {
                    // The toolbar is brought to the front so it draws over the overlay while the
                    // overlay is shifted up behind it.
                    it.bringToFront()
                }
            } catch (e: Exception) {
            }
        }

        // The banner is sized to the 960 by 150 scaled pixels also requested in the image URL, and
        // stays hidden until promoBanners emits a header.
        findViewById<ImageView>(R.id.promo_banner).let {
            val lp = it.layoutParams as LinearLayout.LayoutParams
            lp.height = Math.round(150 * densityScale)
            lp.width = Math.round(960 * densityScale)
            it.visibility = View.GONE
        }

        // Resets the permission-check flag on every creation; onResume resets it again after a
        // Bluetooth or location return.
        AppPreferences.setShopListPermissionCheck(getApplicationContext(), false)

        observeViewModel()
    }

    /**
     * Any non-null result removes ShopListFragment, whatever its result code, just like the
     * non-positive answer to the permission-description dialog.
     */
    override fun onDeliveryResult(result: ActivityResult?) {
        super.onDeliveryResult(result)
        if (result == null) {
            return
        }
        // フラグメント操作
        val fm = supportFragmentManager
        val f: Fragment? = fm.findFragmentByTag(
            ShopListFragment::class.java.name
        )
        if (f != null) {
            // FragmentTransactionクラスのインスタンスを取得
            val transaction = supportFragmentManager.beginTransaction()
            transaction.remove(f)
            transaction.detach(f)
            transaction.commit()
        }

    }

    /**
     * Only RESULT_OK reloads the index URL, and only when the tagged fragment is a
     * ShopListFragment.
     */
    override fun onAccountResult(result: ActivityResult?) {
        super.onAccountResult(result)
        if (result == null) {
            return
        }

        if (result.getResultCode() == Activity.RESULT_OK) {
            //　ShopListFragment objectを取得する
            val fragmentManager = getSupportFragmentManager()
            val indexFragment = fragmentManager.findFragmentByTag(
                ShopListFragment::class.java.getName()
            )

            if (indexFragment != null && indexFragment is ShopListFragment) {
                indexFragment.loadIndexUrl()
            }
        }
    }

    override fun onMyFoodGuideResult(result: ActivityResult?) {
        super.onMyFoodGuideResult(result)
        if (result == null) {
            return
        }

        // reloadWebView runs only on RESULT_OK, and only if the fragment is a ShopListFragment.
        if (result.getResultCode() == Activity.RESULT_OK) {
            //　ShopListFragment objectを取得する
            val fragmentManager = getSupportFragmentManager()
            val indexFragment = fragmentManager.findFragmentByTag(
                ShopListFragment::class.java.getName()
            )

            if (indexFragment != null && indexFragment is ShopListFragment) {
                indexFragment.reloadWebView()
            }
        }
    }

    /**
     * Applies an information-count response: infoCount above 0 shows both the header "new" badge
     * and the drawer badge. The detail page opens only when the second argument is true and url is
     * not the empty string.
     */
    protected fun applyInformation(info: InfoCountResponse, isShopNoApperLiveData: Boolean) {
        // ヘッダーエリアにインフォメーションバッジを表示する
        if (0 < info.infoCount) {
            findViewById<View>(R.id.top_header_new_icon).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.top_header_new_icon).visibility = View.GONE
        }

        // ドロワーについているお知らせバッジも同期する
        val drawerFrag: DrawerFragment? =
            getSupportFragmentManager().findFragmentById(R.id.navigation_drawer) as DrawerFragment?
        drawerFrag?.setNewBadgeVisible(0 < info.infoCount)

        // 引数が true でURLが空でない場合はお知らせ詳細を開く
        if (isShopNoApperLiveData &&
            "" != info.url
        ) {
            openInfoDetail(info.url)
        }
    }

    /**
     * Both fragments are always created but added only to empty containers, so after the fragment
     * manager restores them no duplicates appear. They are tagged with their class names, which is
     * how the rest of this class finds ShopListFragment.
     */
    fun createDrawerFragments() {
        val mainFrag: Fragment
        val drawerFrag: Fragment

        mainFrag = ShopListFragment.newInstance(LiveUrls.PageType.INDEX)
        drawerFrag = DrawerFragment.newInstance(
            Bundle().apply{
                putInt("drawer_mode", 0)
            }
        )

        val fm = supportFragmentManager
        val tran = fm.beginTransaction()

        if (fm.findFragmentById(R.id.main_fragment) == null) {
            tran.add(R.id.main_fragment, mainFrag, mainFrag.javaClass.name)
        }

        if (fm.findFragmentById(R.id.navigation_drawer) == null) {
            tran.add(R.id.navigation_drawer, drawerFrag, drawerFrag.javaClass.name)
        }
        // commit() is asynchronous, so the fragments are not yet findable on the line after it.
        tran.commit()
    }
    /**
     * Activityが終了していない状態で再度起動された時の処理
     * @param intent　インテント
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        Logger.debug("onNewIntent:$intent")

        // Replacing the stored intent makes the following onResume pass this new intent to
        // onDeepLink.
        setIntent(intent)

        val str = LangManager.getInstance()
        // Languages are reloaded before the drawer, web view and receive text are refreshed, so
        // all three show the new strings; without a drawer fragment none of them is refreshed.
        str.load(applicationContext)
        val drawerFrag: DrawerFragment? =
            supportFragmentManager.findFragmentById(R.id.navigation_drawer) as DrawerFragment?
        if (drawerFrag != null) {
            drawerFrag.refreshDrawer()

            // 表示を更新する
            val mainFrag = supportFragmentManager.findFragmentById(R.id.main_fragment) as WebViewFragment?
            mainFrag?.reloadWebView()
            updateReceiveText()
        }
    }

    /**
     * @see android.app.Activity.onPause
     */
    override fun onPause() {
        super.onPause()
        // Stores the pause time in milliseconds for later use by other code.
        AppPreferences.setGpsMainPauseTime(
            applicationContext,
            System.currentTimeMillis()
        )
        flgDialogLang = false
    }

    /**
     * @see android.app.Activity.onResume
     */
    override fun onResume() {
        super.onResume()
        // The order is deep link first, then flags and the Bluetooth check, then analytics and UI
        // refresh, and last the menu-shortcut and top-info check.
        val intentA = getIntent()

        // Only InterruptedException is caught here; other exceptions from onDeepLink propagate.
        try {
            viewModel.onDeepLink(intentA)
        } catch (e: InterruptedException) {
            Logger.error("", e)
        }

        // The shop-info dialog flag is cleared on every resume.
        AppPreferences.setReceiveLanradorShopinfoDialog(
            getApplicationContext(),
            false
        )

        // The Bluetooth check (its dialog answers with dialog_bluetooth_error) runs once per
        // visible period, not on every observer or intent change.
        if (!flgDialogLang) {
            flgDialogLang = true
            AppUtils.checkBluetoothEnabled(
                getSupportFragmentManager(),
                true, getApplicationContext()
            )
        }

        Logger.debug("■MainActivity.java:onResume:")
        // At most one flag is cleared per resume: when both Bluetooth and location flags are set,
        // the location flag stays until a later resume.
        if (PermissionHelper.isBluetoothEnabled(applicationContext)) {
            PermissionHelper.setBluetoothEnabled(applicationContext, false)
            AppPreferences.setShopListPermissionCheck(
                applicationContext,
                false
            )
        } else if (PermissionHelper.isLocationEnabled(applicationContext)) {
            PermissionHelper.setLocationEnabled(applicationContext, false)
            AppPreferences.setShopListPermissionCheck(
                applicationContext,
                false
            )
        }

        AnalyticsTracker.getInstance(applicationContext)
            .sendScreenView("ViewShopList")
        updateReceiveText()
        // Scanning for the shop menu is re-allowed each time this screen resumes.
        AppPreferences.setStopScanForShopMenu(applicationContext, false)

        // FCMトークンを取得する
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { }

        // Top info is loaded only when the callback reports false; when it reports true,
        // loadTopInfo is not called from here.
        viewModel.showMenuShortcut(supportFragmentManager) { flgOnShoplist: Boolean ->
            if (!flgOnShoplist) {
                viewModel.loadTopInfo(supportFragmentManager)
            }
        }
    }
}

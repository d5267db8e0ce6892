/*
 * Runs the menu-list screen: a web view fragment in the centre, an optional drawer, a header with
 * order and bell badges, a bottom order bar that slides in and out, and a microphone button for
 * voice ordering. Most data moves through VoiceOrderViewModel: the activity calls its request
 * methods and reacts in the LiveData observers registered in onCreate. For example, onPageFinished
 * fixes shopNo and requests shop settings; the shopSetting observer sets up the voice buttons and
 * requests order detail; the orderDetail observer lays out the order bar and drives
 * orderStatusLayoutStatus. Speech input goes through a SpeechRecognizer whose listener drives the
 * blink and pulse animators, gated by the speechActive and speechPaused flags. Child screens
 * return through ActivityResult launchers that reload the web view or create the main fragment,
 * and dialog results arrive in onDialogResult keyed by dialog id.
 */
package jp.lanrador.telvenex.ui.menulist

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.base.ActionType
import app.base.BaseActivity
import app.base.BundleUtils
import app.base.TopHeaderBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.telvenex.app.R
import core.AdjustTracker
import app.core.AnalyticsTracker
import app.core.LangManager
import app.core.LiveUrls
import ui.drawer.DrawerFragment
import jp.lanrador.telvenex.core.AppInfo
import jp.lanrador.telvenex.core.SoundEffectManager
import jp.lanrador.telvenex.ui.menudetail.MenuDetailActivity
import jp.lanrador.telvenex.ui.onlinepay.OnlinePaySelectionActivity
import jp.lanrador.telvenex.ui.orderScan.OrderScanActivity
import jp.lanrador.telvenex.ui.qrReader.QrReaderActivity
import jp.lanrador.telvenex.ui.shoplist.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.order.OrderDetailResponse
import messaging.MessageDispatcher
import org.json.JSONObject
import tgc.SettingsLauncher
import tgc.TgcManager
import app.dialog2.AppPreferences
import app.dialog2.AppUtils
import app.dialog2.BackgroundExecutor
import app.dialog2.DialogFactory
import app.dialog2.Logger
import app.dialog2.PermissionHelper
import app.dialog2.ShapeDrawables
import jp.lanrador.telvenex.ui.orderlist.NowOrderListFragment.AnimationStatus
import app.voice.VoiceOrderViewModel
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.ExecutorService
import kotlin.math.roundToInt

/**
 * A Activity to display menu list.
 */
class MenuListActivity : BaseActivity(), MenuListWebViewFragment.MenuListWebCallback {
    /**
     * Activity-scoped view model. Every request method here takes supportFragmentManager, and most
     * results come back through the LiveData observers registered in onCreate rather than as
     * return values.
     */
    private val viewModel: VoiceOrderViewModel by viewModels()

    private var executor: ExecutorService? = null
    private var initialized = false
    /**
     * Read from the launch intent's create_drawer_menu extra in setupLayout. It chooses the
     * layout, the header's left button, the NEW badge, whether the drawer fragment is added, and
     * whether order counts and resumes refresh the drawer.
     */
    private var drawerMode = false
    /**
     * True between onPause and onResume. The recognizer's onError reads it before showing a retry
     * tip.
     */
    private var paused = false
    private var tipsBackground: Drawable? = null
    /**
     * Last URL reported by onPageFinished. The order bar observer, the up-button observer and the
     * repeat bubble only act when this contains the menu-list page URL; while it is null they
     * treat the page as some other page.
     */
    private var currentUrl: String? = null
    /**
     * Holds the last shop-setting success flag. setupVoiceOrderButtons only runs when the flag
     * becomes true, and showRepeatTutorialIfNeeded returns early whenever it is true.
     */
    private var menuListShown = false
    /**
     * Whether the microphone is in its listening state. toggleVoiceOrder flips it, and
     * resetSpeechState clears it after a result, a timeout, a page load or a pause.
     */
    private var speechActive = false
    private var blinkAnimator: AnimatorSet? = null
    /**
     * Loop flag for fabBackChangeAnimator. While it is false the animator restarts itself on every
     * end; once it is true the next end starts fabBackResetAnimator instead. It must be set before
     * cancel(), because cancel also fires onAnimationEnd.
     */
    private var speechPaused = false
    private var fabBackChangeAnimator: AnimatorSet? = null
    private var fab: FloatingActionButton? = null
    private var fabBackView: ImageView? = null
    private var speechRecognizer: SpeechRecognizer? = null
    /**
     * Set once, from the first non-empty sno query parameter seen in onPageFinished, and then
     * passed to order, cart, search and payment requests. Until then those requests receive null.
     */
    private var shopNo: String? = null
    private var blinkResetAnimator: AnimatorSet? = null
    private var fabBackResetAnimator: AnimatorSet? = null

    /**
     * 画面遷移にて使用するランチャー
     */
    private val orderListLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            Logger.logError("■■■REQUEST_CODE_ORDER_LIST")
            // Only a result whose extras carry reload == RELOAD_FULL (1) does anything. Order
            // detail is re-requested, then the existing web view reloads; if the main slot holds
            // something else, the main fragment is created instead.
            if (result != null && result.data != null) {
                val extras = result.data!!.extras
                if (extras != null && extras.containsKey(KEY_RELOAD) && extras.getInt(KEY_RELOAD) == RELOAD_FULL) {
                    viewModel.requestOrderDetail(supportFragmentManager, false, shopNo)
                    val fragment = supportFragmentManager.findFragmentById(R.id.main_fragment)
                    if (fragment is MenuListWebViewFragment) {
                        fragment.reloadWebView()
                        return@registerForActivityResult
                    }
                    showMainFragment()
                }
            }
        }

    /**
     * Handles results from detail and subscription screens opened with the *_for_result scheme
     * kinds. resultCode chooses between a shop switch (RESULT_SHOP_CODE, 1) and order-list
     * follow-ups (RESULT_ORDER_LIST_CODE, 2). A missing data intent, or any other code, is
     * ignored.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            Logger.logError("■■■REQUEST_CODE_MENU_DETAILS")
            if (result != null) {
                val data = result.data ?: return@registerForActivityResult
                when (result.resultCode) {
                    RESULT_SHOP_CODE -> {
                        // ショップを選択して遷移してきた
                        val extras = data.extras
                        // A shop result without a ShopNo string is ignored.
                        if (extras != null && extras.getString("ShopNo") != null) {
                            // Intent bundle を更新
                            val intent = intent
                            val intentExtras = intent.extras
                            val shopNo = extras.getString("ShopNo")
                            // The activity's intent must already have extras here. The new shop
                            // number only reaches a newly created MenuListWebViewFragment, because
                            // showMainFragment only re-attaches the callback when one already
                            // exists.
                            intentExtras!!.putString(KEY_SHOP_NO, shopNo)
                            intent.putExtras(intentExtras)
                            setIntent(intent)
                            showMainFragment()
                        }
                    }
                    RESULT_ORDER_LIST_CODE -> {
                        val extras = data.extras ?: return@registerForActivityResult
                        // Order matters. The full-reload branch returns early when the main slot
                        // is not a web view fragment, and that early return also skips the popup
                        // guide, the menu_list_update script and the skip-to-order-list step
                        // below.
                        if (extras.containsKey(KEY_RELOAD)) {
                            val reloadCode = extras.getInt(KEY_RELOAD)
                            Logger.logError("reloadCode--$reloadCode")
                            if (reloadCode == RELOAD_FULL) {
                                val fragment = supportFragmentManager.findFragmentById(R.id.main_fragment)
                                if (fragment !is MenuListWebViewFragment) {
                                    showMainFragment()
                                    return@registerForActivityResult
                                }
                                fragment.reloadWebView()
                            } else {
                                // Any reload code other than RELOAD_FULL only refreshes the header
                                // order count.
                                viewModel.requestOrderCount(supportFragmentManager, false)
                            }

                            val popOrderTipMessage = extras.getInt(KEY_POPUP_GUIDE)
                            Logger.logError("popupCode--$popOrderTipMessage")
                            // Only ORDER_ADD_GUIDE_POPUP (1) shows the guide. getInt returns 0
                            // when the popup key is absent, so no guide appears in that case.
                            if (popOrderTipMessage == ORDER_ADD_GUIDE_POPUP) {
                                showOrderAddedGuide()
                            }
                        }

                        if (extras.containsKey("total") && extras.containsKey(KEY_MENU_NO)) {
                            // The values are spliced into the script unquoted. With mno 12 and
                            // menu_total 3, the call becomes javascript:menu_list_update(12,3);.
                            val menuNo = extras.getString(KEY_MENU_NO)
                            val menuTotal = extras.getString("menu_total")
                            val fragment = supportFragmentManager.findFragmentById(R.id.main_fragment)
                            if (fragment !is MenuListWebViewFragment) {
                                return@registerForActivityResult
                            }
                            fragment.evaluateJavascript2("javascript:menu_list_update($menuNo,$menuTotal);", false)
                        }

                        // Only the exact string "1" under skip moves on to the order list, sliding
                        // up from the bottom. FLAG_ACTIVITY_CLEAR_TOP closes any activities above
                        // an order list that is already in the task.
                        if (extras.containsKey(KEY_SKIP) && extras.getString(KEY_SKIP, "") == "1") {
                            val intent = AppUtils.createOrderListIntent(applicationContext)
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            orderListLauncher.launch(intent)

                            // 上スライド
                            overridePendingTransition(R.animator.bottom_up, R.animator.no_animation_d400)
                        }
                    }
                }
            }
        }

    // ReorderListDialogから遷移した場合に呼ばれる
    private val reorderLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            Logger.logError("■■■REQUEST_CODE_ORDER_LIST_BY_REORDER")
            supportFragmentManager.findFragmentById(R.id.main_fragment)

            // The result contents are ignored. On any return the web view reloads, or the main
            // fragment is created if the slot holds something else.
            val fragment = supportFragmentManager.findFragmentById(R.id.main_fragment)
            if (fragment is MenuListWebViewFragment) {
                fragment.reloadWebView()
            } else {
                showMainFragment()
            }
        }

    /**
     * Receives the results of QrReaderActivity and OrderScanActivity, both launched from
     * startOrderScan or the gyroscope-error retry. onScanResult is given the code, the data and
     * reloadMenuList as the action to run.
     */
    private val orderScanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            Logger.logError("■■■REQUEST_CODE_ORDER_SCAN")
            if (result != null) {
                onScanResult(result.resultCode, result.data) {
                    reloadMenuList()
                }
            }
        }

    /**
     * Return path for the detail, subscription and prepaid pages opened by URL-scheme actions. The
     * result is ignored and the menu list is always refreshed.
     */
    private val detailUrlLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            Logger.logError("■■■REQUEST_CODE_MENU_DETAILS_FROM_URL_SCHEME")
            val fragment = supportFragmentManager.findFragmentById(R.id.main_fragment)
            if (fragment is MenuListWebViewFragment) {
                fragment.reloadWebView()
            } else {
                showMainFragment()
            }
        }

    private val timeSettingLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            Logger.logError("■■■REQUEST_CODE_ORDER_TIME_SETTING_FROM_MENU_LIST")

            // Only RESULT_OK moves on to the order list. This path uses startActivity, so nothing
            // comes back to this screen from it.
            if (result != null && result.resultCode == RESULT_OK) {
                val intent = AppUtils.createOrderListIntent(applicationContext).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                startActivity(intent)
                overridePendingTransition(R.animator.bottom_up, R.animator.no_animation_d400)
            }
        }

    private val onlinePayLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            Logger.logError("■■■REQUEST_CODE_TO_PAYMENT_CONFIRM")

            // RESULT_OK continues to the order-info and scan flow in launchOnlinePayConfirm. Any
            // other code, including a cancel, only refreshes order detail.
            if (result != null) {
                if (result.resultCode == RESULT_OK) {
                    launchOnlinePayConfirm()
                } else {
                    viewModel.requestOrderDetail(supportFragmentManager, false, shopNo)
                }
            }
        }

    private val lock = Any()

    /**
     * Guards animationStatus, the up button's last requested state. The hide animation's end
     * listener reads it back through getAnimationStatus.
     */
    private val animationStatusLock = Any()
    private var animationStatus = AnimationStatus.HIDE

    /**
     * Callbacks for every recognizer created in initSpeechRecognizer or startSpeechListening; each
     * of them is given this same listener.
     */
    private val recognitionListener: RecognitionListener = object : RecognitionListener {

        // Speech has been detected: the pulsing ring behind the button stops, and the button
        // itself starts blinking instead.
        override fun onBeginningOfSpeech() {
            stopFabBackAnimation()
            startBlinkAnimation()
        }

        override fun onEndOfSpeech() {
            stopBlinkAnimation()
        }

        // Every error stops the blink. Only speech timeout and no-match also leave listening mode
        // and, in the foreground, show a retry tip. Other error codes leave speechActive and the
        // pulse state as they were.
        override fun onError(i: Int) {
            Logger.logError("onError($i)")
            stopBlinkAnimation()

            if (i == SpeechRecognizer.ERROR_SPEECH_TIMEOUT || i == SpeechRecognizer.ERROR_NO_MATCH) {
                stopSpeechListening()
                // 画面が裏にある間はメッセージを出さない
                if (!paused) {
                    showTipsMessage("音声認識に失敗しました。再度お試しください。")
                }
            }
        }

        // Any speech output from the view model is stopped once the recognizer is ready, so prompt
        // playback does not continue into listening.
        override fun onReadyForSpeech(params: Bundle) {
            viewModel.stopSpeaking()
        }

        // The candidate list becomes one keyword by stripping brackets and spaces from its string
        // form. For example, a list of ramen and udon prints as [ramen, udon] and becomes
        // ramen,udon. The listening state is reset before the search request is sent.
        override fun onResults(args: Bundle) {
            val values = args.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            val keyword = values.toString()
                .replace("[", "")
                .replace("]", "")
                .replace(" ", "")

            resetSpeechState()

            viewModel.searchKeyword(supportFragmentManager, true, keyword, shopNo)
        }

        override fun onBufferReceived(buffer: ByteArray) {
        }

        override fun onEvent(eventType: Int, params: Bundle) {
        }

        override fun onPartialResults(partialResults: Bundle) {
        }

        override fun onRmsChanged(rmsdB: Float) {
        }
    }

    /**
     * Decides whether a Bluetooth-dependent order step may proceed. A stored no-paper-beacon flag
     * of 1 skips the check entirely. Otherwise a missing or disabled adapter returns false and,
     * when showDialog is set, shows the Bluetooth error dialog, whose result opens Bluetooth
     * settings in onDialogResult.
     */
    private fun isBluetoothReady(showDialog: Boolean): Boolean {
        val noPaperBeacon = AppPreferences.getNoPaperBeacon(applicationContext)
        if (noPaperBeacon == 1) {
            return true
        }

        val adapter = AppUtils.getBluetoothAdapter(applicationContext)
        if (adapter == null || !adapter.isEnabled) {
            if (showDialog) {
                val dialog = DialogFactory.BluetoothErrorDialog.newInstance()
                DialogFactory.replaceFragment(supportFragmentManager, "Bluetooth_Error_CantOrder", dialog)
            }
            return false
        }
        return true
    }

    /**
     * Microphone action once the record permission is granted. Starting sets speechActive, starts
     * the pulse ring and opens a fresh recognizer session. Stopping clears the flag, stops the
     * blink and ends listening. Either way, subtitles are hidden and speech output is stopped
     * after 100 ms.
     */
    private fun toggleVoiceOrder() {
        dismissSubtitles()
        initSpeechRecognizer()
        viewModel.stopSpeakingDelayed(100L)

        if (!speechActive) {
            speechActive = true
            showFabBack()
            startSpeechListening(true)
        } else {
            speechActive = false
            stopBlinkAnimation()
            stopSpeechListening()
        }
    }

    /**
     * Prompts the user to speak. The volume dialog is added first only when voice output is not
     * muted in the app, the alert is still enabled, and the music stream volume is exactly 0. The
     * prompt is then spoken and also shown as a two-line tip.
     */
    private fun startVoiceInput() {
        // 音量がミュートの場合は音量確認のダイアログを出す
        if (!AppPreferences.isAiOrderMediaMute(applicationContext) &&
            AppPreferences.isShowVolumeAlertDialog(applicationContext)
        ) {
            val audio = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            if (audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                val dialog = DialogFactory.VolumeAlertDialog()
                DialogFactory.replaceFragment(supportFragmentManager, "VolumeAlertDialog", dialog)
            }
        }
        viewModel.speak(supportFragmentManager, true, "マイクボタンを押して商品名を１つお話しください。")
        showTipsMessage("マイクボタンを押して\n商品名を１つお話しください。")
    }

    /**
     * Used by onResume when the AppInfo sequence is 1. Unlike reloadMenuList, it does nothing if
     * the main slot does not hold a web view fragment.
     */
    private fun reloadMainFragment() {
        val fragment = supportFragmentManager.findFragmentById(R.id.main_fragment)
        if (fragment is MenuListWebViewFragment) {
            fragment.reloadWebView()
        }
    }

    /**
     * 下のオーダーバーの内容設定と表示・非表示
     */
    private fun setOrderShopStatusLayout(order: OrderDetailResponse, animate: Boolean) {
        Logger.logError("setOrderShopStatusLayout:orderStatus=" + order.orderStatus)
        Logger.logError("setOrderShopStatusLayout:repeatMenus.size=" + order.repeatMenus.size)
        Logger.logError("setOrderShopStatusLayout:shopPlan=" + order.shopPlan)

        val paymentBtn = findViewById<RelativeLayout>(R.id.payment_btn)
        val reorderBtn = findViewById<RelativeLayout>(R.id.reorder_btn)
        val ticketImage = findViewById<RelativeLayout>(R.id.to_ticket_image)
        val centerSepLine = findViewById<View>(R.id.center_sep_line)

        // Status 1, 2 or 3 always shows the ticket button with a status-specific label. Any other
        // status shows the reorder button only when there are repeat menus and the shop plan is
        // not PE, compared case-insensitively; otherwise the button views are left as they were.
        // Example: status 0 with two repeat menus and plan pe changes nothing.
        val status = order.orderStatus
        if (status != ORDER_STATUS_ONLINE_OR_TICKET && status != ORDER_STATUS_ONLINE_ONLY && status != ORDER_STATUS_QR) {
            if (order.repeatMenus.size > 0 && !PREPAID_CARD_SHOP_PLAN.equals(order.shopPlan, true)) {
                val langSection = LangManager.getInstance()
                    .getSection(applicationContext, getString(R.string.json_store_order_info_bar))
                val keyReorderTitle = getString(R.string.key_reorder_button_title)

                if (langSection != null && langSection.has(keyReorderTitle)) {
                    findViewById<TextView>(R.id.reorder_text).text = langSection.optString(keyReorderTitle)
                }

                paymentBtn.visibility = View.GONE
                reorderBtn.visibility = View.VISIBLE
                centerSepLine.visibility = View.GONE
                ticketImage.visibility = View.GONE

                showRepeatTutorialIfNeeded()
            }
        } else {
            if (status == ORDER_STATUS_ONLINE_OR_TICKET) {
                val langSection = LangManager.getInstance()
                    .getSection(applicationContext, getString(R.string.json_ticket_payment))
                val keyTicketPaymentOrderListTicketingLabel =
                    getString(R.string.key_ticket_payment_order_list_ticketing_label)
                if (langSection != null && langSection.has(keyTicketPaymentOrderListTicketingLabel)) {
                    findViewById<TextView>(R.id.to_ticket_text).text =
                        langSection.optString(keyTicketPaymentOrderListTicketingLabel)
                }
            } else if (status == ORDER_STATUS_ONLINE_ONLY) {
                val langSection = LangManager.getInstance()
                    .getSection(applicationContext, getString(R.string.json_online_payment_only))
                val keyOnlinePaymentOnlyTicketingLabel =
                    getString(R.string.json_online_payment_only_ticketing_label)
                if (langSection != null && langSection.has(keyOnlinePaymentOnlyTicketingLabel)) {
                    findViewById<TextView>(R.id.to_ticket_text).text =
                        langSection.optString(keyOnlinePaymentOnlyTicketingLabel)
                }
            } else if (status == ORDER_STATUS_QR) {
                // Unlike the other two labels, the QR label is set even when its key is missing
                // from the section. The built-in text is used only when the whole section is
                // missing.
                val langSection = LangManager.getInstance()
                    .getSection(applicationContext, getString(R.string.json_qr_code))
                findViewById<TextView>(R.id.to_ticket_text).text =
                    if (langSection != null) {
                        langSection.optString(getString(R.string.key_qr_code_payment_only_ticketing_label))
                    } else {
                        "QRコードをスキャン"
                    }
            }

            paymentBtn.visibility = View.GONE
            reorderBtn.visibility = View.GONE
            centerSepLine.visibility = View.GONE
            ticketImage.visibility = View.VISIBLE
        }

        // The requested state goes through orderStatusLayoutStatus, whose observer in onCreate
        // re-checks the page and the status before animating. The header order count is refreshed
        // in both cases.
        if (animate) {
            viewModel.orderStatusLayoutStatus.value = AnimationStatus.SHOW
        } else {
            viewModel.orderStatusLayoutStatus.value = AnimationStatus.HIDE
        }
        viewModel.requestOrderCount(supportFragmentManager, false)
    }

    /**
     * 音声注文ボタン・ミュートボタン・字幕の初期化
     */
    private fun setupVoiceOrderButtons() {
        // Runs each time shop settings succeed. The microphone and the pulse ring share a 16 dp
        // base offset, and the mute button adds 8 dp more; all three are also lifted by the
        // order-bar height computed below.
        val applyDimension =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics)
        val applyDimension2 =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics)
        val orderDetailResponse = viewModel.orderDetail.value
        // The bar counts as open exactly when setOrderShopStatusLayout would show one of its
        // buttons. In that case the lift is ORDER_SHOP_STATUS_HEIGHT (143) times densityScale, for
        // example 143 × 0.75 = 107.25, which rounds to 107. Otherwise the lift is 0.
        val repeatCount = orderDetailResponse?.repeatMenus?.size ?: 0
        // 下のオーダーバーが出ている分だけボタンを上げる
        val statusBarHeight =
            if (orderDetailResponse?.orderStatus != ORDER_STATUS_ONLINE_OR_TICKET &&
                orderDetailResponse?.orderStatus != ORDER_STATUS_ONLINE_ONLY &&
                orderDetailResponse?.orderStatus != ORDER_STATUS_QR &&
                (repeatCount <= 0 || PREPAID_CARD_SHOP_PLAN.equals(orderDetailResponse?.shopPlan, true))
            ) {
                0
            } else {
                (ORDER_SHOP_STATUS_HEIGHT * densityScale).roundToInt()
            }

        fabBackView = findViewById(R.id.fab_back)
        val fabBackLp = fabBackView?.layoutParams as RelativeLayout.LayoutParams
        // The pulse ring and the microphone get the same bottom margin so the ring sits at the
        // button's height.
        val fabBottom = applyDimension + statusBarHeight
        fabBackLp.bottomMargin = fabBottom.roundToInt()

        fabBackResetAnimator =
            AnimatorInflater.loadAnimator(this, R.animator.fab_back_scale_reset) as AnimatorSet
        fabBackResetAnimator?.setTarget(fabBackView)

        fabBackView?.background =
            ShapeDrawables.createOval((3 * densityScale).roundToInt(), -28393, 1308622847)

        fabBackChangeAnimator =
            AnimatorInflater.loadAnimator(this, R.animator.fab_back_scale_change) as AnimatorSet
        fabBackChangeAnimator?.setTarget(fabBackView)
        // Self-restarting loop: each end restarts the same animation until speechPaused is set,
        // and after that the reset animation runs once instead. Android calls onAnimationEnd after
        // cancel() as well, which is how stopFabBackAnimation ends the loop.
        fabBackChangeAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                if (!speechPaused) {
                    animation.start()
                } else {
                    fabBackResetAnimator?.start()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })

        fab = findViewById(R.id.fab)
        // Each tap goes through the record-permission check. With permission granted it toggles
        // listening; without it, the system request is shown with PERMISSIONS_RECORD_AUDIO.
        fab?.setOnClickListener {
            checkRecordAudioPermission(false)
        }
        fab?.visibility = View.VISIBLE
        val fabLp = fab?.layoutParams as RelativeLayout.LayoutParams
        fabLp.bottomMargin = fabBottom.roundToInt()

        blinkResetAnimator =
            AnimatorInflater.loadAnimator(this, R.animator.blink_animation_reset) as AnimatorSet
        blinkResetAnimator?.setTarget(fab)

        blinkAnimator = AnimatorInflater.loadAnimator(this, R.animator.blink_animation) as AnimatorSet
        blinkAnimator?.setTarget(fab)
        // Cancelling the blink in stopBlinkAnimation starts blinkResetAnimator on the button. A
        // natural end of the blink does nothing.
        blinkAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
                blinkResetAnimator?.start()
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })

        val tipsBgLp = findViewById<View>(R.id.tips_bg).layoutParams as LinearLayout.LayoutParams
        tipsBgLp.height = Math.round(densityScale * 51f)
        tipsBgLp.width = Math.round(densityScale * 66f)
        tipsBgLp.topMargin = -Math.round(densityScale * 2f)

        val tipsArea = findViewById<LinearLayout>(R.id.tips_area)
        tipsArea.setOnClickListener {
            dismissSubtitles()
        }
        (tipsArea.layoutParams as RelativeLayout.LayoutParams).bottomMargin = Math.round(densityScale * 30f)

        val tipsMessage = findViewById<TextView>(R.id.tips_message)
        tipsBackground = ShapeDrawables.createStrokedRect(
            Math.round(densityScale * 2f), -1, -12837120, Math.round(densityScale * 8f)
        )
        tipsMessage.background = tipsBackground
        (tipsMessage.layoutParams as LinearLayout.LayoutParams).setMargins(
            Math.round(densityScale * 15f), 0, Math.round(densityScale * 15f), 0
        )
        tipsMessage.setPadding(
            Math.round(densityScale * 48f), Math.round(densityScale * 48f),
            Math.round(densityScale * 48f), Math.round(densityScale * 48f)
        )
        tipsMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, densityScale * 36f)

        val mute = findViewById<FloatingActionButton>(R.id.mute)
        mute.layoutParams.height = Math.round(densityScale * 108f)
        mute.layoutParams.width = Math.round(densityScale * 108f)
        (mute.layoutParams as RelativeLayout.LayoutParams).leftMargin = Math.round(densityScale * 15f)
        (mute.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
            (applyDimension + applyDimension2 + statusBarHeight).roundToInt()
        mute.isSelected = AppPreferences.isAiOrderMediaMute(applicationContext)
        mute.visibility = View.VISIBLE
        // Toggles the stored mute flag and mirrors it in the button's selected state and in the
        // view model. Only when switching from muted to unmuted, with the alert still enabled,
        // does a music volume of 0 bring up the volume dialog.
        mute.setOnClickListener {
            val muted = AppPreferences.isAiOrderMediaMute(applicationContext)
            AppPreferences.setAiOrderMediaMute(applicationContext, !muted)
            mute.isSelected = !muted
            if (muted && AppPreferences.isShowVolumeAlertDialog(applicationContext)) {
                val audio = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                if (audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                    val dialog = DialogFactory.VolumeAlertDialog()
                    DialogFactory.replaceFragment(supportFragmentManager, "VolumeAlertDialog", dialog)
                }
            }
            viewModel.setMute(!muted)
        }
    }

    /**
     * Creates the recognizer lazily, at most once, and only when checkSelfPermission reports
     * PERMISSION_GRANTED (0). startSpeechListening replaces it with a new one anyway.
     */
    private fun initSpeechRecognizer() {
        // 許可されていない場合は音声入力ができないようにする
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != 0) {
            return
        }

        if (speechRecognizer == null) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(applicationContext)
            speechRecognizer?.setRecognitionListener(recognitionListener)
        }
    }

    /**
     * Lists the candidate names in the order of products. Tapping one stops speech and adds the id
     * looked up in data to the cart, together with a confirmation message that names the product.
     * The single button only stops speech and adds nothing.
     */
    private fun showOrderItemPicker(data: Map<String, String>, products: Array<String>) {
        val dlg = AlertDialog.Builder(this)
        dlg.setTitle("タップしてカートに入れる")

        dlg.setItems(products) { _, which ->
            viewModel.stopSpeaking()

            val product = products[which]
            val productId = data[product]

            val message = "${product}ですね。カートに入れました。よろしければ注文をお願いします。"

            viewModel.addToCart(supportFragmentManager, true, shopNo, productId, "0", message)
        }

        dlg.setPositiveButton("注文しない") { _, _ ->
            viewModel.stopSpeaking()
        }

        dlg.create().show()
    }

    /**
     * Returns early whenever menuListShown is true or no page has finished loading yet. On the
     * menu-list page the bubble appears once, guarded by a stored flag that is cleared the first
     * time it is shown.
     */
    private fun showRepeatTutorialIfNeeded() {
        if (menuListShown) {
            return
        }

        val url = currentUrl
        if (url != null) {
            // The bubble appears only on the menu-list page (its URL always carries a query).
            val endsWith = url.contains(LiveUrls.PageType.MENU_LIST.getFullUrl(applicationContext))

            if (endsWith) {
                if (AppPreferences.isShowRepeatTutorialDialog(applicationContext)) {
                    // 再注文案内は一度だけ表示する
                    AppPreferences.setShowRepeatTutorialDialog(applicationContext, false)
                    findViewById<RelativeLayout>(R.id.repeat_tutorial_message_area).visibility = View.VISIBLE
                }
            }
        }
    }

    private fun startBlinkAnimation() {
        // ボタンを点滅させる
        blinkAnimator?.start()
    }

    /**
     * speechPaused is cleared before starting; otherwise the first end of fabBackChangeAnimator
     * would start the reset animation instead of looping.
     */
    private fun showFabBack() {
        speechPaused = false
        fabBackView?.visibility = View.VISIBLE
        fabBackChangeAnimator?.start()
    }

    /**
     * Beacon types 8 to 12 go to QrReaderActivity. Every other type, including a missing key (read
     * as 0), goes to OrderScanActivity. Each path also needs its can-launch check on the same
     * bundle to pass. The bundle is forwarded whole, the result returns through orderScanLauncher,
     * and true is returned only when an activity was launched.
     */
    private fun startOrderScan(bundle: Bundle): Boolean {
        val intent = Intent()
        when (bundle.getInt("int_order_beacon_type")) {
            8, 9, 10, 11, 12 -> {
                if (canLaunchQrReader(bundle)) {
                    intent.setClass(applicationContext, QrReaderActivity::class.java)
                    intent.putExtras(bundle)
                    orderScanLauncher.launch(intent)
                    overridePendingTransition(R.animator.feed_out, R.animator.no_animation_d400)
                    return true
                }
            }
            else -> {
                if (canLaunchOrderScan(bundle)) {
                    intent.setClass(applicationContext, OrderScanActivity::class.java)
                    intent.putExtras(bundle)
                    orderScanLauncher.launch(intent)
                    overridePendingTransition(R.animator.feed_out, R.animator.no_animation_d400)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Always creates a new recognizer for each session; isFreetalk only decides whether the
     * previous one is destroyed first. The recognize intent carries no extras, so the recognizer's
     * defaults apply.
     */
    private fun startSpeechListening(isFreetalk: Boolean) {
        if (isFreetalk) {
            speechRecognizer?.destroy()
        }

        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(applicationContext)
        speechRecognizer?.setRecognitionListener(recognitionListener)

        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        speechRecognizer?.startListening(intent)
    }

    private fun stopBlinkAnimation() {
        blinkAnimator?.cancel()
    }

    /**
     * Called when speech begins, and also through resetSpeechState after results and on every
     * stopSpeechListening.
     */
    private fun stopFabBackAnimation() {
        speechPaused = true
        fabBackChangeAnimator?.cancel()
    }

    /**
     * Resets the flags and the button alpha before stopping the recognizer. When no recognizer
     * exists yet, for example before permission is granted, stopListening is simply not called.
     */
    private fun stopSpeechListening() {
        resetSpeechState()
        speechRecognizer?.stopListening()
    }

    /**
     * Show tips message on the UI thread.
     *
     * @param tips Text to display.
     */
    private fun showTipsMessage(tips: String) {
        runOnUiThread { showTipsMessageOnUi(tips) }
    }

    private fun showTipsMessageOnUi(tips: String) {
        val tipsArea = findViewById<LinearLayout>(R.id.tips_area)
        findViewById<TextView>(R.id.tips_message).text = tips
        // An INVISIBLE tip area is left as it is; only GONE is switched to VISIBLE.
        if (tipsArea.visibility == View.GONE) {
            tipsArea.visibility = View.VISIBLE
        }
    }

    /**
     * Runs after payment selection returns RESULT_OK. Without Bluetooth it stops once the error
     * dialog is shown. Otherwise a loading dialog stays up until order info arrives, and then the
     * callback's bundle is passed to startOrderScan.
     */
    private fun launchOnlinePayConfirm() {
        if (!isBluetoothReady(true)) {
            return
        }
        val loadingDialog = DialogFactory.RepeatOrderLoadingDialog.newInstance(Bundle())
        loadingDialog.start(applicationContext, CoroutineScope(Dispatchers.Main))
        DialogFactory.replaceFragment(supportFragmentManager, "RepeatOrderLoadingDialog", loadingDialog)
        viewModel.requestOrderInfo(supportFragmentManager, false, arrayOf("")) { bundle ->
            loadingDialog.dismissAllowingStateLoss()
            startOrderScan(bundle)
        }
    }

    /**
     * The fade-in repeats 6 more times in reverse, so alpha goes up, down, up and so on over seven
     * 1000 ms passes and ends at 1. The set ends after about 7 s. The end handler posts to the
     * main looper, and there the fade-out and move-out start and the mark is set GONE in the same
     * step.
     */
    private fun animateGuideMark() {
        val handler = Handler(Looper.getMainLooper())
        val mark = findViewById<View>(R.id.gide_mark)

        val animFadeIn = ObjectAnimator.ofFloat(mark, "alpha", 0f, 1f)
        animFadeIn.duration = ANIM_SHOPICON_DURATION.toLong()
        val animMoveIn = ObjectAnimator.ofFloat(mark, "translationY", -18f, 0f)
        animMoveIn.duration = ANIM_SHOPICON_DURATION.toLong()
        val animFadeOut = ObjectAnimator.ofFloat(mark, "alpha", 1f, 0f)
        animFadeOut.duration = ANIM_SHOPICON_DURATION.toLong()
        val animMoveOut = ObjectAnimator.ofFloat(mark, "translationY", 0f, -18f)
        animMoveOut.duration = ANIM_SHOPICON_DURATION.toLong()
        animFadeIn.repeatMode = ObjectAnimator.REVERSE
        animFadeIn.repeatCount = 6

        val animation = AnimatorSet()
        animation.playTogether(animFadeIn, animMoveIn)
        animation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                val runnable = Runnable {
                    animFadeOut.start()
                    animMoveOut.start()
                    mark.visibility = View.GONE
                }
                val run = Runnable { handler.postDelayed(runnable, 0) }
                run.run()
            }
        })
        animation.start()
    }

    /**
     * カートから再注文ダイアログを開く前にパーミッションチェック
     */
    private fun checkRepeatOrderPermissions(orderDetailResponse: OrderDetailResponse?): Boolean {
        // Builds one bullet line per missing item, separated by newlines. For example,
        // notifications off plus location denied gives ・<notification name>\n・<location name>.
        // Names come from the language section or fall back to built-in text.
        val builder = StringBuilder()
        val json = LangManager.getInstance()
            .getSection(applicationContext, getString(R.string.json_request_permission_description_v2))

        if (!PermissionHelper.isPushNotificationEnabled(applicationContext)) {
            if (builder.isNotEmpty()) {
                builder.append("\n")
            }
            builder.append("・")
            builder.append(
                if (json != null) json.optString(getString(R.string.key_request_permission_name_push_notification))
                else "通知"
            )
        }

        // A null order detail or a null orderType counts as type 1. orderType must be numeric
        // text, because parseInt throws on anything else. Types 8 to 12 take their list from
        // getLocationCameraPermissions, all others from getLocationBluetoothPermissions, matching
        // the QR/scan split in startOrderScan.
        val orderType = orderDetailResponse?.orderType?.let { Integer.parseInt(it) } ?: 1

        val permissions = when (orderType) {
            8, 9, 10, 11, 12 -> PermissionHelper.getLocationCameraPermissions()
            else -> PermissionHelper.getLocationBluetoothPermissions()
        }

        for (permission in permissions) {
            // -1 is PERMISSION_DENIED. Denied permissions other than fine location, camera and
            // BLUETOOTH_SCAN add no line, so on their own they do not block.
            if (ContextCompat.checkSelfPermission(applicationContext, permission) == -1) {
                if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION, true)) {
                    if (builder.isNotEmpty()) {
                        builder.append("\n")
                    }
                    builder.append("・")
                    builder.append(
                        if (json != null) json.optString(getString(R.string.key_request_permission_name_location))
                        else "位置情報"
                    )
                } else if (permission.equals(Manifest.permission.CAMERA, true)) {
                    if (builder.isNotEmpty()) {
                        builder.append("\n")
                    }
                    builder.append("・")
                    builder.append(
                        if (json != null) json.optString(getString(R.string.key_request_permission_name_camera))
                        else "カメラ"
                    )
                } else if (permission.equals(Manifest.permission.BLUETOOTH_SCAN, true)) {
                    if (builder.isNotEmpty()) {
                        builder.append("\n")
                    }
                    builder.append("・")
                    builder.append(
                        if (json != null) json.optString(getString(R.string.key_request_permission_name_bluetooth_scan))
                        else "付近のデバイス"
                    )
                }
            }
        }

        // Any listed line blocks the flow: the description dialog shows the list and false is
        // returned. A true return means the caller may go on.
        if (builder.isNotEmpty()) {
            val bundle = Bundle()
            bundle.putString("permission_message", builder.toString())
            val dialog = DialogFactory.DescriptionPermissionRepeatOrderDialog.newInstance(bundle)
            DialogFactory.replaceFragment(supportFragmentManager, "DescriptionPermissionRepeatOrder", dialog)
            return false
        }
        return true
    }

    /**
     * Two entry points share this check: the microphone tap (fromTutorial false) and the tutorial
     * dialog result (true). Without permission, the system prompt uses a separate request code for
     * each, and onRequestPermissionsResult continues from there. With permission, the tap toggles
     * listening and the tutorial path only plays the spoken prompt.
     */
    private fun checkRecordAudioPermission(fromTutorial: Boolean) {
        Logger.logError("checkPermission($fromTutorial)")
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != 0) {
            val requestCode = if (fromTutorial) PERMISSIONS_RECORD_AUDIO_FROM_TUTORIAL else PERMISSIONS_RECORD_AUDIO
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), requestCode)
        } else {
            initSpeechRecognizer()
            if (fromTutorial) {
                startVoiceInput()
            } else {
                toggleVoiceOrder()
            }
        }
    }

    private fun hideRepeatTutorial() {
        findViewById<RelativeLayout>(R.id.repeat_tutorial_message_area).visibility = View.GONE
    }

    /**
     * ドロワーモードを使うかどうかでレイアウトを変更する
     */
    private fun setupLayout() {
        val context: Context = applicationContext
        val bundle = intent.extras
        // create_drawer_menu decides the mode. In drawer mode, the sno extra becomes the AppInfo
        // app key and this activity the target. Otherwise MainActivity is the target and the key
        // is cleared.
        drawerMode = bundle != null && bundle.getBoolean("create_drawer_menu", false)
        if (drawerMode) {
            AppInfo.setTargetActivity(MenuListActivity::class.java)
            AppInfo.setAppKey(bundle!!.getString(KEY_SHOP_NO))

            setContentView(R.layout.activity_title_with_drawer)
            val navDrawer = findViewById<RelativeLayout>(R.id.navigation_drawer)
            navDrawer.layoutParams.width = Math.round(720 * densityScale)

            val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
            drawerLayout.setScrimColor(0x5e000000)
        } else {
            AppInfo.setTargetActivity(MainActivity::class.java)
            AppInfo.setAppKey(null)
            setContentView(R.layout.activity_title)
        }
        val toolBar = findViewById<LinearLayout>(R.id.tool_bar)
        toolBar.setBackgroundColor(Color.WHITE)

        val tbb = TopHeaderBuilder(applicationContext, densityScale)
        val langSection =
            LangManager.getInstance()?.getSection(context, getString(R.string.json_menu_list))

        val headerTitle: String = langSection?.optString(getString(R.string.key_header_title)) ?: ""
        setHeaderTitleText(headerTitle)
        // The builder's own title is blank; the visible title comes from setHeaderTitleText with
        // the language text, or is blank when the section is missing.
        tbb.setTitle(Color.WHITE, "", 54f)

        if (drawerMode) {
            tbb.setLeftButton(R.drawable.header_btn_drawer, 147.0f, 147.0f) {
                SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
                toggleDrawer()
            }
        } else {
            tbb.setLeftButton(R.drawable.header_btn_back, 147.0f, 147.0f) {
                SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
                finish()
            }
        }

        // The first right button opens the order list for a result, which is handled by
        // orderListLauncher. The second opens it without a result.
        tbb.setRightClickListener(View.OnClickListener {
            SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
            orderListLauncher.launch(AppUtils.createOrderListIntent(context))
        })

        tbb.setRightSecondClickListener(View.OnClickListener {
            SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
            startActivity(AppUtils.createOrderListIntent(context))
        })

        // Order badge container created in code. The orderCount observer finds it by this id to
        // size and show it, and it stays hidden until the count is positive.
        val tti = RelativeLayout(context).apply {
            id = R.id.top_header_badge_icon_bg
            visibility = View.GONE
        }

        val tti_m = Math.round(densityScale * 48)
        val tti_lp = RelativeLayout.LayoutParams(tti_m, tti_m).apply {
            setMargins(0, Math.round(32 * densityScale), Math.round(25 * densityScale), 0)
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
        }

        val tool_parent = tbb.build() as RelativeLayout
        tool_parent.addView(tti, tti_lp)

        val tti2 = TextView(context).apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * densityScale)
            id = R.id.top_header_badge_icon
            gravity = Gravity.CENTER
        }

        val tti2_lp =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        tti.addView(tti2, tti2_lp)

        // Bell badge, placed left of the header's right button and hidden until the in-process
        // count is positive.
        val orai = RelativeLayout(context).apply {
            id = R.id.top_header_receipt_badge_icon_bg
            visibility = View.GONE
        }

        val orai_m = Math.round(densityScale * 18)
        val orai_lp = RelativeLayout.LayoutParams(orai_m, orai_m).apply {
            setMargins(0, Math.round(45 * densityScale), Math.round(15 * densityScale), 0)
            addRule(RelativeLayout.LEFT_OF, R.id.top_header_right_btn)
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
        }

        tool_parent.addView(orai, orai_lp)

        // The NEW badge is created only in drawer mode, and it starts hidden.
        if (drawerMode) {
            val new_icon = View(context).apply {
                id = R.id.top_header_new_icon
                setBackgroundResource(R.drawable.common_badge_new_a)
                visibility = View.GONE
            }

            val new_icon_w = Math.round(60 * densityScale)
            val new_icon_h = Math.round(densityScale * 30)
            val new_icon_lp =
                RelativeLayout.LayoutParams(new_icon_w, new_icon_h).apply {
                    setMargins(Math.round(81 * densityScale), Math.round(30 * densityScale), 0, 0)
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                }

            tool_parent.addView(new_icon, new_icon_lp)
        }

        toolBar.addView(tool_parent)

        val separatorLine = findViewById<View>(R.id.shadow)
        separatorLine.layoutParams.height = Math.round(3 * densityScale)
        separatorLine.setBackgroundColor(0xffe5e5e5.toInt())

        // 注文した際に出てくる案内
        val rl = findViewById<RelativeLayout>(R.id.gide_mark)
        rl.setBackgroundResource(R.drawable.menu_bg_popup_order_a)

        val rl_lp = rl.layoutParams as RelativeLayout.LayoutParams
        rl_lp.height = Math.round(192 * densityScale)
        rl_lp.width = Math.round(densityScale * 654)
        rl_lp.topMargin = Math.round(-9 * densityScale)

        val text = findViewById<TextView>(R.id.gide_message)
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 39 * densityScale)
        text.setTextColor(Color.WHITE)

        val gide_lp = text.layoutParams as RelativeLayout.LayoutParams
        gide_lp.height = Math.round(174 * densityScale)
        gide_lp.width = Math.round(654 * densityScale)
        gide_lp.topMargin = Math.round(densityScale * 18)

        // 下のオーダー部分
        val osr_rl = findViewById<RelativeLayout>(R.id.order_shop_status_layout)

        val osr_rl_lp = osr_rl.layoutParams as RelativeLayout.LayoutParams
        osr_rl_lp.height = Math.round(densityScale * ORDER_SHOP_STATUS_HEIGHT)
        osr_rl_lp.width = Math.round(960 * densityScale)

        val ordered_image = findViewById<RelativeLayout>(R.id.reorder_btn)
        // Requires the main fragment to be a MenuListWebViewFragment with a loaded URL. The query
        // is everything after the first '?'; with no '?', indexOf gives -1 and the whole URL is
        // parsed. With an sno parameter, the tap is logged and, if permissions pass, the reorder
        // list opens with the activity's own shopNo and the repeat menus. The user's pick returns
        // as dialog_reorder_menu_list.
        ordered_image.setOnClickListener(View.OnClickListener {
            hideRepeatTutorial()
            val webViewFragment =
                supportFragmentManager.findFragmentById(R.id.main_fragment) as MenuListWebViewFragment?
            val url = webViewFragment!!.currentUrl
            if (url == null) {
                executor?.shutdownNow()
                return@OnClickListener
            }

            val query = url.substring(url.indexOf("?") + 1)
            val query_map = AppUtils.parseQueryString(query)

            if (query_map != null && query_map.containsKey("sno")) {
                val param_shop_no = query_map["sno"]
                AnalyticsTracker.getInstance(context).sendEvent("Button", "GetSeconds", param_shop_no.toString())

                val orderDetailResponse = viewModel.orderDetail.value
                if (checkRepeatOrderPermissions(orderDetailResponse)) {
                    val dialog = DialogFactory.ReOrderListDialog()
                    val bundle = Bundle()
                    bundle.putString("sno", shopNo)
                    bundle.putParcelableArrayList("repeat_menus", orderDetailResponse?.repeatMenus)
                    dialog.arguments = bundle

                    DialogFactory.replaceFragment(supportFragmentManager, "ReOrderListDialog", dialog)
                }
                return@OnClickListener
            }
            executor?.shutdownNow()
        })
        (ordered_image.layoutParams as LinearLayout.LayoutParams).height =
            Math.round(densityScale * ORDER_SHOP_STATUS_HEIGHT)

        val reorder_text = findViewById<TextView>(R.id.reorder_text)
        reorder_text.setTextColor(Color.WHITE)
        reorder_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42 * densityScale)

        val ticketImage = findViewById<RelativeLayout>(R.id.to_ticket_image)
        (ticketImage.layoutParams as LinearLayout.LayoutParams).height =
            Math.round(densityScale * ORDER_SHOP_STATUS_HEIGHT)
        // Needs Bluetooth to be ready. It then fetches order info, and starts the scan only if
        // permissions pass at callback time. The order detail is captured before the request is
        // sent.
        ticketImage.setOnClickListener { v ->
            if (!isBluetoothReady(true)) {
                return@setOnClickListener
            }

            SoundEffectManager.getInstance()?.playOnce(R.raw.order_popup)
            // 二重タップ防止
            v.isEnabled = false
            val webViewFragmentForTicket = supportFragmentManager.findFragmentById(R.id.main_fragment)
            if (webViewFragmentForTicket is MenuListWebViewFragment) {
                ticketImage.isEnabled = true
            }
            val orderDetailResponse = viewModel.orderDetail.value
            viewModel.requestOrderInfo(supportFragmentManager, true, arrayOf("")) { bundle ->
                if (checkRepeatOrderPermissions(orderDetailResponse)) {
                    startOrderScan(bundle)
                }
            }
        }

        val toTokenText = findViewById<TextView>(R.id.to_ticket_text)
        toTokenText.setTextColor(Color.WHITE)
        toTokenText.setTextSize(TypedValue.COMPLEX_UNIT_PX, densityScale * 42)

        val center_sep_line = findViewById<View>(R.id.center_sep_line)
        center_sep_line.layoutParams.height = Math.round(densityScale * ORDER_SHOP_STATUS_HEIGHT)
        center_sep_line.layoutParams.width = Math.round(8 * densityScale)

        // The bar starts GONE and already shifted down by its full height through a zero-length
        // animation; that is the offset showOrderShopStatusLayout slides up from.
        osr_rl.visibility = View.GONE

        val hideAnimator = ObjectAnimator.ofFloat(
            osr_rl,
            "translationY",
            0f,
            Math.round(ORDER_SHOP_STATUS_HEIGHT * densityScale).toFloat()
        )
        hideAnimator.duration = 0
        hideAnimator.start()

        // トップに戻るボタン
        val to_up_btn = findViewById<View>(R.id.to_up_btn)
        // Scrolls the web page back to the top, but only when the current URL has an sno
        // parameter; the tap is logged with that number.
        to_up_btn.setOnClickListener {
            val menuListWebFragment = supportFragmentManager.findFragmentById(R.id.main_fragment)
            if (menuListWebFragment is MenuListWebViewFragment) {
                val url = menuListWebFragment.currentUrl ?: return@setOnClickListener

                val query = url.substring(url.indexOf("?") + 1)
                val query_map = AppUtils.parseQueryString(query)

                if (query_map != null && query_map.containsKey("sno")) {
                    val shopNo = query_map["sno"]
                    AnalyticsTracker.getInstance(context).sendEvent("Button", "BackToTop", shopNo.toString())
                    menuListWebFragment.scheduleScrollReset()
                }
            }
        }

        val to_up_btn_lp = to_up_btn.layoutParams as RelativeLayout.LayoutParams
        to_up_btn_lp.height = Math.round(densityScale * 156)
        to_up_btn_lp.width = Math.round(156 * densityScale)
        // TOP_BUTTON_DISTANCE_FROM_BOTTOM (24) sets the right margin here and the bottom margin in
        // setToUpButtonVisible and the bar animations; for example 24 × 0.75 = 18 px.
        to_up_btn_lp.rightMargin = Math.round(TOP_BUTTON_DISTANCE_FROM_BOTTOM * densityScale)

        to_up_btn.setBackgroundResource(R.drawable.menu_btn_top)

        // 再注文チュートリアル
        val bubbleSection = LangManager.getInstance()
            .getSection(context, getString(R.string.json_store_order_repeat_guide_bubble))

        val orderListBubbleDialog = findViewById<RelativeLayout>(R.id.repeat_tutorial_message_area)
        val ol = orderListBubbleDialog.layoutParams as RelativeLayout.LayoutParams
        ol.width = Math.round(densityScale * 930f)
        ol.bottomMargin = Math.round(densityScale * 18)

        val order_bubble = findViewById<View>(R.id.repeat_tutorial_top)
        order_bubble.setBackgroundResource(R.drawable.guide_bubble_top)

        val order_bubble_lp = order_bubble.layoutParams as RelativeLayout.LayoutParams
        order_bubble_lp.height = Math.round(densityScale * 36f)
        order_bubble_lp.width = Math.round(densityScale * 930f)

        val order_bubble_middle = findViewById<LinearLayout>(R.id.repeat_tutorial_middle)
        order_bubble_middle.setBackgroundResource(R.drawable.guide_bubble_middle)

        val order_bubble_middle_lp = order_bubble_middle.layoutParams as RelativeLayout.LayoutParams
        order_bubble_middle_lp.width = Math.round(densityScale * 930f)

        val order_bubble_middle_es = findViewById<LinearLayout>(R.id.repeat_tutorial_middle_message_area)

        // With densityScale 1, the text starts 18 + 90 + 15 = 123 px in. These are the icon's left
        // margin, the icon width and the gap, each rounded on its own.
        val order_bubble_middle_es_lp = order_bubble_middle_es.layoutParams as LinearLayout.LayoutParams

        // アイコンの大きさ + 文字とアイコンの間の空白。
        order_bubble_middle_es_lp.leftMargin = (Math.round(densityScale * 18)
                + Math.round(densityScale * 90f)
                + Math.round(densityScale * 15f))

        val order_bubble_tv = findViewById<TextView>(R.id.repeat_tutorial_message)

        val keyReorderEnabledBubbleTitle = getString(R.string.key_store_order_repeat_guide_bubble_title)
        order_bubble_tv.text =
            if (bubbleSection != null) bubbleSection.optString(keyReorderEnabledBubbleTitle) else "再注文はコチラ"

        order_bubble_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, densityScale * 42f)
        val order_bubble_tv_lp = order_bubble_tv.layoutParams as LinearLayout.LayoutParams
        order_bubble_tv_lp.width = Math.round(densityScale * 738)

        val order_bubble_tv2 = findViewById<TextView>(R.id.repeat_tutorial_description)

        val keyReorderEnabledBubbleMessage = getString(R.string.key_store_order_repeat_guide_bubble_message)
        order_bubble_tv2.text =
            if (bubbleSection != null) bubbleSection.optString(keyReorderEnabledBubbleMessage) else "ワンタップで決済できます"

        order_bubble_tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, densityScale * 36f)
        val order_bubble_tv2_lp = order_bubble_tv2.layoutParams as LinearLayout.LayoutParams
        order_bubble_tv2_lp.width = Math.round(738 * densityScale)

        val order_bubble_bottom = findViewById<View>(R.id.repeat_tutorial_bottom)
        order_bubble_bottom.setBackgroundResource(R.drawable.guide_bubble_under)

        val order_bubble_bottom_lp = order_bubble_bottom.layoutParams as RelativeLayout.LayoutParams
        order_bubble_bottom_lp.height = Math.round(densityScale * 84f)
        order_bubble_bottom_lp.width = Math.round(densityScale * 930f)

        val order_bubble_icon = findViewById<View>(R.id.repeat_tutorial_icon)
        order_bubble_icon.setBackgroundResource(R.drawable.repeat_guide_icon)

        val order_bubble_icon_lp = order_bubble_icon.layoutParams as RelativeLayout.LayoutParams
        order_bubble_icon_lp.height = Math.round(densityScale * 90f)
        order_bubble_icon_lp.width = Math.round(densityScale * 90f)
        order_bubble_icon_lp.topMargin = Math.round(42 * densityScale)
        order_bubble_icon_lp.leftMargin = Math.round(densityScale * 18)

        val reorder_close_btn = findViewById<View>(R.id.repeat_tutorial_close)
        reorder_close_btn.setOnClickListener {
            hideRepeatTutorial()
        }

        reorder_close_btn.setBackgroundResource(R.drawable.repeat_reorder_close_rbt)

        val reorder_close_btn_lp = reorder_close_btn.layoutParams as RelativeLayout.LayoutParams
        reorder_close_btn_lp.height = Math.round(densityScale * 75f)
        reorder_close_btn_lp.width = Math.round(densityScale * 75f)
        reorder_close_btn_lp.topMargin = Math.round(densityScale * 18)
        reorder_close_btn_lp.rightMargin = Math.round(18 * densityScale)

        // Fragments are attached before the recommend check, so the detail page opens over a
        // screen whose menu list is already being added.
        showMainFragment()

        // おすすめから開かれた場合はここで詳細ページを開く
        if (bundle != null && bundle.containsKey("action") && "recommend" == bundle.getString("action")) {
            val detailIntent = Intent()
            detailIntent.setClass(context, MenuDetailActivity::class.java)
            // The launch extras are forwarded with pageinfo set to MENU_DETAIL. This start does
            // not wait for a result.
            bundle.putSerializable("pageinfo", LiveUrls.PageType.MENU_DETAIL)
            detailIntent.putExtras(bundle)
            startActivity(detailIntent)
        }
    }

    /**
     * Hide the subtitles on the UI thread.
     */
    private fun dismissSubtitles() {
        Logger.logError("dismissSubtitles()")
        runOnUiThread { hideTipsAreaOnUi() }
    }

    private fun hideTipsAreaOnUi() {
        val tipsArea = findViewById<LinearLayout>(R.id.tips_area)
        if (tipsArea.visibility == View.VISIBLE) {
            tipsArea.visibility = View.GONE
        }
    }

    /**
     * Returns the microphone to idle: the flag is cleared, full alpha is restored, and the pulse
     * loop is ended through stopFabBackAnimation.
     */
    private fun resetSpeechState() {
        speechActive = false
        fab?.alpha = 1f
        stopFabBackAnimation()
    }

    private fun reloadMenuList() {
        val fragment = supportFragmentManager.findFragmentById(R.id.main_fragment)
        if (fragment is MenuListWebViewFragment) {
            fragment.reloadWebView()
        } else {
            showMainFragment()
        }
    }

    private fun clearDrawerExtras() {
        // 一度処理したアクションが再実行されないようにエクストラをクリアしておく
        val intent = getIntent()
        val extra = intent.extras
        if (extra != null) {
            extra.putString("action", "")
            extra.putString("scheme_page_kind", "")
            extra.putBoolean("toOrderListActivity", false)
            intent.putExtras(extra)
            setIntent(intent)
        }
    }

    /**
     * Starts the given intent through timeSettingLauncher, whose RESULT_OK then opens the order
     * list.
     */
    fun launchTimeSetting(intent: Intent) {
        timeSettingLauncher.launch(intent)
    }

    /**
     * Every finished page stops listening, records the URL and hides the repeat bubble. The shop
     * number is taken only from the first URL with a non-empty sno while shopNo is still null, so
     * later pages with another sno do not change it. Taking it stops speech, hides tips and
     * requests shop settings, which starts the shopSetting and orderDetail chain.
     */
    override fun onPageFinished(url: String?) {
        stopSpeechListening()
        currentUrl = url
        hideRepeatTutorial()
        val queryShopNo = Uri.parse(url).getQueryParameter("sno")
        if (queryShopNo != null && queryShopNo.isNotEmpty() && shopNo == null) {
            shopNo = queryShopNo
            viewModel.stopSpeaking()
            dismissSubtitles()
            viewModel.requestShopSetting(supportFragmentManager, false, shopNo)
        }
    }

    /**
     * If the main slot already holds the web view fragment, only the callback is re-attached and
     * the drawer slot is not checked. Otherwise one transaction adds the web view fragment, built
     * from the launch extras, if its slot is empty. In drawer mode it also adds the drawer
     * fragment if that slot is empty. A TTO mode flag of "1" passes drawer_mode 1 to the drawer.
     */
    fun showMainFragment() {
        val extras = intent.extras
        val mainFragment = supportFragmentManager.findFragmentById(R.id.main_fragment)
        if (mainFragment is MenuListWebViewFragment) {
            mainFragment.setMenuListCallback(this)
            return
        }
        val webViewFragment = MenuListWebViewFragment.newInstance(extras)
        webViewFragment.setMenuListCallback(this)
        val args = Bundle()
        if ("1" == AppPreferences.getTtoModeFlag(applicationContext)) {
            args.putInt("drawer_mode", 1)
        }
        val drawerFragment = DrawerFragment.newInstance(args)
        val fragmentManager = supportFragmentManager
        fragmentManager.beginTransaction().apply {
            // 画面中央
            if (fragmentManager.findFragmentById(R.id.main_fragment) == null) {
                add(R.id.main_fragment, webViewFragment, webViewFragment.javaClass.name)
            }

            // 左側のDrawerメニュー
            if (drawerMode && fragmentManager.findFragmentById(R.id.navigation_drawer) == null) {
                add(R.id.navigation_drawer, drawerFragment, drawerFragment.javaClass.name)
            }
            commit()
        }
    }

    /**
     * Re-creates follow-up dialogs from a restored dialog bundle; the first group of ids needs
     * nothing here. For scan and coming-shop errors, beacon type 1 brings the come-store dialog
     * plus two analytics hits, and any other type brings the scan error dialog. Both use
     * string_shop_name.
     */
    override fun onRestoreExtras(bundle: Bundle?) {
        super.onRestoreExtras(bundle)
        if (bundle == null) {
            return
        }
        when (bundle.getInt("dialogId")) {
            R.id.dialog_bluetooth_error,
            R.id.dialog_tc_error_sys,
            R.id.dialog_tc_error_database,
            R.id.dialog_tc_error_master,
            R.id.dialog_tc_error_location_access,
            R.id.dialog_reorder_menu_list -> {
            }
            R.id.dialog_order_read_scan_error,
            R.id.dialog_order_coming_shop_error -> {
                val shopName = bundle.getString("string_shop_name")
                if (bundle.getInt("int_order_beacon_type") == 1) {
                    val dialog = DialogFactory.ComeStoreDialog.newInstance(shopName)
                    DialogFactory.replaceFragment(
                        supportFragmentManager,
                        DialogFactory.ComeStoreDialog::class.java.simpleName,
                        dialog
                    )
                    val tracker = AnalyticsTracker.getInstance(applicationContext)
                    tracker.sendScreenView("View_ComeStore")
                    tracker.sendEvent("Screen", "View_ComeStore", bundle.getString("sno").toString())
                } else {
                    val dialog = DialogFactory.OrderReadScanErrorDialog.newInstance(shopName)
                    DialogFactory.replaceFragment(
                        supportFragmentManager,
                        DialogFactory.OrderReadScanErrorDialog::class.java.simpleName,
                        dialog
                    )
                }
            }
        }
    }

    /**
     * Written under animationStatusLock. setToUpButtonVisible sets it before starting either of
     * its animations.
     */
    fun setAnimationStatus(animationStatus: AnimationStatus) {
        synchronized(animationStatusLock) {
            this.animationStatus = animationStatus
        }
    }

    /**
     * Central handler for dialog results: dialogId picks the follow-up, and the same bundle
     * carries that dialog's data. Ids without a branch, and the empty branches, do nothing beyond
     * the base class.
     */
    override fun onDialogResult(b: Bundle?) {
        super.onDialogResult(b)
        if (b == null) {
            return
        }
        when (b.getInt("dialogId")) {
            R.id.dialog_bluetooth_error -> SettingsLauncher.openBluetoothSettings(this)
            R.id.dialog_tc_error_sys,
            R.id.dialog_tc_error_database,
            R.id.dialog_tc_error_master -> TgcManager.getOrCreate(this).refreshForCode(1600)
            R.id.dialog_tc_error_location_access -> {
            }
            R.id.dialog_reorder_menu_list -> {
                // position indexes the repeat_menus list that setupLayout gave the reorder dialog,
                // and a missing list becomes empty. On API 33 (TIRAMISU) and later the typed
                // getter is used.
                val position = b.getInt("position")
                val sno = b.getString("sno")
                val menusArrayList: ArrayList<OrderDetailResponse.RepeatMenu> =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        b.getParcelableArrayList("repeat_menus", OrderDetailResponse.RepeatMenu::class.java)
                            ?: ArrayList()
                    } else {
                        @Suppress("DEPRECATION")
                        b.getParcelableArrayList("repeat_menus") ?: ArrayList()
                    }
                val menu = menusArrayList[position]
                viewModel.repeatCartIn(
                    supportFragmentManager, true, sno,
                    menu.orderNo, menu.orderLeafNo, menu.detailNo, menu.productNo, "0"
                )
            }
            R.id.dialog_order_maebarai_success,
            R.id.dialog_order_kenbaiki_success -> {
                val fragment = supportFragmentManager.findFragmentById(R.id.main_fragment)
                if (fragment !is MenuListWebViewFragment) {
                    showMainFragment()
                    return
                }
                fragment.reloadWebView()
            }
            R.id.dialog_order_visit_other_shop_error -> {
                val intent = AppUtils.createOrderListIntent(applicationContext)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                orderListLauncher.launch(intent)
                overridePendingTransition(R.animator.bottom_up, R.animator.no_animation_d400)
            }
            R.id.dialog_order_read_scan_error -> {
                // Retrying a scan checks Bluetooth first, then passes the dialog bundle straight
                // to startOrderScan.
                if (!AppUtils.checkBluetoothEnabled(supportFragmentManager, true, applicationContext)) {
                    return
                }
                startOrderScan(b)
            }
            R.id.dialog_order_coming_shop_error -> {
                val dialog = DialogFactory.ComingShopErrorDialog.newInstance(b)
                DialogFactory.replaceFragment(supportFragmentManager, dialog.javaClass.simpleName, dialog)
                AnalyticsTracker.getInstance(applicationContext).sendScreenView("View_RetryInfo")
            }
            R.id.dialog_gyroscope_error -> {
                if (!AppUtils.checkBluetoothEnabled(supportFragmentManager, true, applicationContext)) {
                    return
                }
                val intent = Intent()
                intent.setClass(applicationContext, OrderScanActivity::class.java)
                intent.putExtras(b)
                orderScanLauncher.launch(intent)
                overridePendingTransition(R.animator.feed_out, R.animator.no_animation_d400)
            }
            R.id.dialog_other_shop -> {
                // A USUAL other-shop result retries the repeat cart-in with "1" as the last
                // argument. Any other api type retries the voice add-to-cart with posid and text
                // from the bundle, also with "1". The first attempts elsewhere pass "0".
                if (BundleUtils.getSerializableCompat(b, "api_type", DialogFactory.OtherShopDialog.ApiType::class.java)
                    == DialogFactory.OtherShopDialog.ApiType.USUAL
                ) {
                    viewModel.repeatCartIn(
                        supportFragmentManager, true,
                        b.getString("shop_no"),
                        b.getString("order_no"),
                        b.getString("order_leaf_no"),
                        b.getString("detail_no"),
                        b.getString("menu_no"),
                        "1"
                    )
                } else {
                    val posId = b.getString("other_shop_dialog_posid")
                    val aiOrderText = b.getString("other_shop_dialog_ai_order_text")
                    viewModel.addToCart(supportFragmentManager, true, shopNo, posId, "1", aiOrderText)
                }
            }
            R.id.dialog_repeat_force_cart_in_confirm -> {
                // Reads back the repeat_cart_in_* keys that the repeatCartResult observer put into
                // the confirm dialog's bundle when forceCartIn was "1".
                viewModel.repeatCartIn(
                    supportFragmentManager, true,
                    b.getString("repeat_cart_in_shop_no"),
                    b.getString("repeat_cart_in_order_no"),
                    b.getString("repeat_cart_in_order_leaf_no"),
                    b.getString("repeat_cart_in_detail_no"),
                    b.getString("repeat_cart_in_product_no"),
                    "1"
                )
            }
            R.id.dialog_descript_request_permission -> startPermissionEvent()
            R.id.dialog_descript_request_permission_app_set -> PermissionHelper.openAppSettings(this)
            R.id.dialog_cannot_order_error -> {
            }
            R.id.dialog_cannot_order_error_auto_cancel -> {
                viewModel.autoCancelOrder(supportFragmentManager, true, b.getString("sno"), b.getString("ono"))
            }
            R.id.dialog_to_setting_camera_permission -> PermissionHelper.openAppSettings(this)
            R.id.dialog_description_permission_order -> {
                // Unless the user chose to continue after a denial, the listed permissions are
                // requested. Each one is then marked as no longer first-time, whatever the
                // outcome, and only a full GRANTED starts the scan with this bundle. Otherwise app
                // settings open.
                if (!b.getBoolean("permission_denied_continue", false)) {
                    requestPermissionsWithCallback(
                        b.getStringArray("permissions_array"),
                        object : BaseActivity.PermissionCallback {
                            override fun onResult(
                                result: BaseActivity.PermissionResult?,
                                permissions: Array<String>?,
                                grantResults: IntArray?
                            ) {
                                Logger.logError("■requestPermissionsWithResult:$result")
                                if (permissions != null) {
                                    for (permission in permissions) {
                                        AppPreferences.setFirstTimePermissionRequest(applicationContext, permission, false)
                                    }
                                }
                                if (result == BaseActivity.PermissionResult.GRANTED) {
                                    startOrderScan(b)
                                }
                            }
                        })
                } else {
                    PermissionHelper.openAppSettings(this)
                }
            }
            R.id.dialog_ai_order_tutorial -> checkRecordAudioPermission(true)
            R.id.dialog_volume_alert -> {
                // Stores the inverse of the checkbox, so checking it stops later volume alerts.
                AppPreferences.setShowVolumeAlertDialog(applicationContext, !b.getBoolean("dialog_check_box"))
            }
            R.id.dialog_description_permission_record,
            R.id.dialog_description_permission_repeat -> PermissionHelper.openAppSettings(this)
            R.id.dialog_repeat_cart_in_error -> {
            }
            // These errors all end on the order list, reusing an existing one through CLEAR_TOP
            // and sliding up from the bottom.
            R.id.dialog_no_menu_in_cart,
            R.id.dialog_exist_not_printed_order,
            R.id.dialog_off_time,
            R.id.dialog_unknown_paperbeacon_error,
            R.id.dialog_different_paperbeacon_error,
            R.id.dialog_takeout_order_no_time_setting,
            R.id.dialog_takeout_order_timeout,
            R.id.dialog_system_error_message -> {
                val intent = AppUtils.createOrderListIntent(applicationContext)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                orderListLauncher.launch(intent)
                overridePendingTransition(R.animator.bottom_up, R.animator.no_animation_d400)
            }
        }
    }

    /**
     * Shows the voice-order tutorial once; the stored flag is cleared right after the dialog is
     * added. The dialog's result goes to checkRecordAudioPermission(true).
     */
    fun showAiOrderTutorial() {
        if (AppPreferences.isShowAiOrderTutorialDialog(applicationContext)) {
            // 音声注文チュートリアルを表示する
            val aiOrderTutorialDialog = DialogFactory.AiOrderTutorialDialog()
            DialogFactory.replaceFragment(supportFragmentManager, "AiOrderTutorialDialog", aiOrderTutorialDialog)
            AppPreferences.setShowAiOrderTutorialDialog(applicationContext, false)
        }
    }

    /**
     * Makes the bar visible and slides it up from its full height over 300 ms after a 200 ms
     * delay. The up button, microphone, mute button and pulse ring are lifted by the bar height at
     * once, without waiting for the slide. With densityScale 0.75, the up button's margin becomes
     * 107 + 18 = 125 px.
     */
    fun showOrderShopStatusLayout() {
        val osr_rl = findViewById<RelativeLayout>(R.id.order_shop_status_layout)
        osr_rl.visibility = View.VISIBLE

        val animator = ObjectAnimator.ofFloat(
            osr_rl,
            "translationY",
            Math.round(densityScale * ORDER_SHOP_STATUS_HEIGHT).toFloat(),
            0f
        )
        animator.duration = 300
        animator.startDelay = 200
        val animatorSet = AnimatorSet()
        animatorSet.play(animator)
        animatorSet.addListener(object : AnimatorListenerAdapter() {})
        animatorSet.start()

        val toUpBtnLp = findViewById<View>(R.id.to_up_btn).layoutParams as RelativeLayout.LayoutParams
        toUpBtnLp.bottomMargin = (Math.round(densityScale * ORDER_SHOP_STATUS_HEIGHT)
                + Math.round(TOP_BUTTON_DISTANCE_FROM_BOTTOM * densityScale))

        val applyDimension =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics)
        val applyDimension2 =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics)

        val fabLp = findViewById<FloatingActionButton>(R.id.fab).layoutParams as RelativeLayout.LayoutParams
        // Microphone and ring sit at bar height plus 16 dp, and mute at bar height plus 24 dp.
        // These are the same values setupVoiceOrderButtons uses when the bar is open.
        fabLp.bottomMargin = (densityScale * ORDER_SHOP_STATUS_HEIGHT + applyDimension).roundToInt()

        val muteLp = findViewById<FloatingActionButton>(R.id.mute).layoutParams as RelativeLayout.LayoutParams
        muteLp.bottomMargin = (applyDimension2 + applyDimension + densityScale * ORDER_SHOP_STATUS_HEIGHT).roundToInt()

        val fabBackLp = findViewById<ImageView>(R.id.fab_back).layoutParams as RelativeLayout.LayoutParams
        fabBackLp.bottomMargin = (applyDimension + ORDER_SHOP_STATUS_HEIGHT * densityScale).roundToInt()
    }

    /**
     * ishide true means hide. The bottom margin first follows the bar's current visibility. Hiding
     * fades alpha to 0 over 300 ms after 200 ms, and sets GONE at the end only if no show request
     * arrived in the meantime. Showing sets VISIBLE at once and fades in.
     */
    fun setToUpButtonVisible(ishide: Boolean) {
        val to_up_btn = findViewById<View>(R.id.to_up_btn)
        val oss = findViewById<View>(R.id.order_shop_status_layout)
        val to_up_btn_lp = to_up_btn.layoutParams as RelativeLayout.LayoutParams

        if (oss.visibility == View.VISIBLE) {
            to_up_btn_lp.bottomMargin = (Math.round(ORDER_SHOP_STATUS_HEIGHT * densityScale)
                    + Math.round(TOP_BUTTON_DISTANCE_FROM_BOTTOM * densityScale))
        } else {
            to_up_btn_lp.bottomMargin = Math.round(TOP_BUTTON_DISTANCE_FROM_BOTTOM * densityScale)
        }
        Logger.logError("ishide--$ishide")
        if (ishide) {
            setAnimationStatus(AnimationStatus.HIDE)

            val animator = ObjectAnimator.ofFloat(to_up_btn, "alpha", 1f, 0f)
            animator.duration = 300
            animator.startDelay = 200

            val animatorSet = AnimatorSet()
            animatorSet.play(animator)
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // アニメーション中に表示へ切り替わっていたら隠さない
                    if (getAnimationStatus() == AnimationStatus.HIDE) {
                        to_up_btn.visibility = View.GONE
                    }
                }
            })
            animatorSet.start()
        } else {
            setAnimationStatus(AnimationStatus.SHOW)

            to_up_btn.visibility = View.VISIBLE

            val animator = ObjectAnimator.ofFloat(to_up_btn, "alpha", 0f, 1f)
            animator.duration = 300
            animator.startDelay = 200
            animator.start()
        }
    }

    /**
     * 必要なパーミッションを要求し、確認ダイアログを閉じる
     */
    fun startPermissionEvent() {
        Logger.logError("startPermissionEvent")
        // The confirm dialog is removed on any result, whether the permissions were granted or
        // not.
        requestPermissionsWithCallback(
            PermissionHelper.getRequiredPermissions(this),
            object : BaseActivity.PermissionCallback {
                override fun onResult(
                    result: BaseActivity.PermissionResult?,
                    permissions: Array<String>?,
                    grantResults: IntArray?
                ) {
                    DialogFactory.removeFragment(
                        supportFragmentManager,
                        DialogFactory.PermissionConfirmDialog::class.java.simpleName
                    )
                }
            })
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Serialized on GUIDE_LOCK. Plays the sound, then sets the notice text only when the language
     * section exists; otherwise the previous text stays. Finally shows the mark and runs its
     * blink.
     */
    fun showOrderAddedGuide() {
        synchronized(GUIDE_LOCK) {
            SoundEffectManager.getInstance()?.playOnce(R.raw.order_add)

            val guideMark = findViewById<View>(R.id.gide_mark)
            val guideMsg = findViewById<TextView>(R.id.gide_message)
            val langMessageMenuList =
                LangManager.getInstance().getSection(applicationContext, getString(R.string.json_menu_list))
            if (langMessageMenuList != null) {
                guideMsg.text =
                    langMessageMenuList.optString(getString(R.string.key_menu_list_order_list_here_notice_message))
            }
            guideMark.visibility = View.VISIBLE
            animateGuideMark()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 音量調整時に、MediaPlayer の音量を調整
        setVolumeControlStream(AudioManager.STREAM_MUSIC)
        // ドロワーがあるかないかで違うレイアウトをセットする
        setupLayout()
        // The sequence is reset to 0 here; onResume reloads the web view only when it has been set
        // to 1 in the meantime.
        initialized = false
        AppInfo.setSequence(0)

        // アクションを監視して処理を行う
        viewModel.action.observe(this) { event ->
            val kind = event.kind
            // Each branch clears the processed extras only when the event asks for it, so an
            // action already handled does not run again.
            val clearDrawerExtra = event.clearExtras
            when (event.type) {
                ActionType.START_ACTIVITY -> {
                    Logger.logError("START_ACTIVITY")
                    startActivity(event.intent)
                    if (clearDrawerExtra) clearDrawerExtras()
                }
                ActionType.START_ACTIVITY_AND_TRANSITION -> {
                    startActivity(event.intent)
                    overridePendingTransition(R.animator.bottom_up, R.animator.no_animation_d400)
                    if (clearDrawerExtra) clearDrawerExtras()
                }
                // START_ACTIVITY_FOR_RESULT needs an intent with extras. scheme_page_kind picks
                // the launcher: URL-scheme detail, subscription and prepaid pages return to
                // detailUrlLauncher, and for-result detail and subscription pages return to
                // resultLauncher. Any other kind launches nothing.
                ActionType.START_ACTIVITY_FOR_RESULT -> {
                    // 結果の返ってくるActivityの起動
                    val extra = event.intent!!.extras!!
                    val schemePageKind = extra.getString("scheme_page_kind")
                    Logger.logError("START_ACTIVITY_FOR_RESULT:$schemePageKind")

                    when (schemePageKind) {
                        "menu_detail_from_url_scheme",
                        "subscription_from_url_scheme",
                        "prepaid_card_from_url_scheme" -> detailUrlLauncher.launch(event.intent)
                        "menu_detail_for_result",
                        "subscription_for_result" -> resultLauncher.launch(event.intent)
                    }

                    if (clearDrawerExtra) clearDrawerExtras()
                }
                ActionType.START_ACTIVITY_BY_VIEWPAGE -> {
                    if (clearDrawerExtra) clearDrawerExtras()
                }
                ActionType.RECEIVE_BROADCAST -> {
                    // Only cookcompletion broadcasts are forwarded, and only when a listener is
                    // registered and the intent has extras.
                    if ("cookcompletion" == kind) {
                        // 調理完了
                        event.intent!!.extras?.let { bundle ->
                            MessageDispatcher.getListener()?.onCookCompletion(bundle)
                        }
                    }
                    if (clearDrawerExtra) clearDrawerExtras()
                }
                ActionType.API -> {
                    if (clearDrawerExtra) clearDrawerExtras()
                }
                else -> {
                }
            }
        }

        // 下から出てくる注文セットステータス部分
        viewModel.orderStatusLayoutStatus.observe(this) { isHide ->
            val orderDetailResponse = viewModel.orderDetail.value
            // Off the menu-list page, the bar always hides. On it, a status with no button to show
            // returns without animating in either direction. Otherwise HIDE and SHOW map to the
            // slide animations.
            val repeatCount = orderDetailResponse?.repeatMenus?.size ?: 0

            val url = currentUrl
            if (url != null && url.contains(LiveUrls.PageType.MENU_LIST.getFullUrl(applicationContext))) {
                if (orderDetailResponse?.orderStatus != ORDER_STATUS_ONLINE_OR_TICKET &&
                    orderDetailResponse?.orderStatus != ORDER_STATUS_ONLINE_ONLY &&
                    orderDetailResponse?.orderStatus != ORDER_STATUS_QR &&
                    (repeatCount <= 0 || PREPAID_CARD_SHOP_PLAN.equals(orderDetailResponse?.shopPlan, true))
                ) {
                    return@observe
                }
                when (isHide) {
                    AnimationStatus.HIDE -> hideOrderShopStatusLayout()
                    AnimationStatus.SHOW -> showOrderShopStatusLayout()
                    else -> {}
                }
                return@observe
            }
            hideOrderShopStatusLayout()
        }

        // トップに戻るボタンの表示・非表示
        viewModel.toUpButtonStatus.observe(this) { changeButton ->
            if (currentUrl?.let { !it.contains(LiveUrls.PageType.MENU_LIST.getFullUrl(applicationContext)) } != false) {
                // A null URL makes the let yield null, which is != false, so the button hides.
                // Only on a menu-list URL does the status decide: HIDE hides the button and SHOW
                // shows it.
                setToUpButtonVisible(true)
            } else {
                when (changeButton) {
                    AnimationStatus.HIDE -> setToUpButtonVisible(true)
                    AnimationStatus.SHOW -> setToUpButtonVisible(false)
                    else -> {}
                }
            }
        }

        viewModel.subtitle.observe(this) {
            if (it == "") {
                dismissSubtitles()
            } else {
                showTipsMessage(it)
            }
        }

        // Result 0 refreshes order detail and count and posts a menu-list reload to mainHandler.
        // Results 7, 8 and 9 each pick a repayment dialog, and 9 also passes errorCode. Other
        // results are ignored.
        viewModel.repaymentResult.observe(this) {
            when (it.result) {
                0 -> {
                    viewModel.requestOrderDetail(supportFragmentManager, false, shopNo)
                    viewModel.requestOrderCount(supportFragmentManager, false)
                    mainHandler.post {
                        reloadMenuList()
                    }
                }
                7 -> {
                    val dialog = DialogFactory.TicketRepaymentNoOrderDialog.newInstance()
                    DialogFactory.replaceFragment(
                        supportFragmentManager,
                        DialogFactory.TicketRepaymentNoOrderDialog::class.java.simpleName,
                        dialog
                    )
                }
                8 -> {
                    val dialog = DialogFactory.TicketRepaymentAlreadyDialog.newInstance()
                    DialogFactory.replaceFragment(
                        supportFragmentManager,
                        DialogFactory.TicketRepaymentAlreadyDialog::class.java.simpleName,
                        dialog
                    )
                }
                9 -> {
                    val dialogFragment = DialogFactory.TicketRepaymentUnknownDialog.newInstance()
                    val args = Bundle()
                    args.putString("errorCode", it.errorCode)
                    dialogFragment.arguments = args
                    DialogFactory.replaceFragment(
                        supportFragmentManager,
                        DialogFactory.TicketRepaymentUnknownDialog::class.java.simpleName,
                        dialogFragment
                    )
                }
            }
        }

        // Every result is logged with cartId and eigyoDate before branching on the result code.
        viewModel.repeatCartResult.observe(this) {
            val tracker = AnalyticsTracker.getInstance(application)
            tracker.sendEvent("Button", "GetSeconds_menu", it.cartId + "_" + it.eigyoDate)

            if (it.result == 0) {
                val aff = it.shopPlan
                val paramsOrderNo = it.orderSNo
                // Only results whose source is exactly "psq" are sent to AdjustTracker, and only when
                // both ids pass isNonNegativeNumber. Any other status-0 result logs an
                // AdjustEventError analytics event instead.
                if (!TextUtils.isEmpty(aff) && aff == "psq") {
                    if (AppUtils.isNonNegativeNumber(it.cartId) && AppUtils.isNonNegativeNumber(it.eigyoDate)) {
                        val inids = HashMap<String, String?>()
                        inids["ShopId"] = it.cartId
                        inids["ProductId"] = it.eigyoDate
                        inids["OrderNo"] = paramsOrderNo
                        inids["INID"] = AppPreferences.getInid(applicationContext)

                        // Local time formatted as yyyyMMddHHmm: twelve digits, precise to the
                        // minute.
                        val df: DateFormat = SimpleDateFormat("yyyyMMddHHmm")
                        val cal = Calendar.getInstance()
                        cal.timeInMillis = System.currentTimeMillis()
                        inids["Date"] = df.format(cal.time)

                        AdjustTracker.trackEvent("YOUR_ADJUST_EVENT_TOKEN", inids)
                    }
                } else {
                    tracker.sendEvent("AdjustEventError", "AddOrder", it.cartId + "_" + it.eigyoDate)
                }

                // 決済へ進む
                val intent = Intent().apply {
                    setClass(applicationContext, OnlinePaySelectionActivity::class.java)
                    val intentBundle = Bundle().apply {
                        putBoolean("is_repeat", true)
                        putString("sno", shopNo)
                        putString("ono", it.orderDate)
                    }
                    putExtras(intentBundle)
                }
                // Result 0 always continues to payment selection with is_repeat, the shop number
                // and orderDate as ono. The outcome returns to onlinePayLauncher.
                onlinePayLauncher.launch(intent)
            } else if (it.forceCartIn == "1") {
                val bundle = Bundle().apply {
                    putString("repeat_cart_in_shop_no", it.cartId)
                    putString("repeat_cart_in_product_no", it.eigyoDate)
                    putString("repeat_cart_in_order_no", it.orderDate)
                    putString("repeat_cart_in_order_leaf_no", it.shopName)
                    putString("repeat_cart_in_detail_no", it.shopImage)
                    putString("dialog_error_message", it.message)
                }
                val dialog = DialogFactory.RepeatForceCartConfirmDialog.newInstance(bundle)
                DialogFactory.replaceFragment(
                    supportFragmentManager,
                    DialogFactory.RepeatForceCartConfirmDialog::class.java.simpleName,
                    dialog
                )
            } else {
                val bundle = Bundle().apply { putString("dialog_error_message", it.message) }
                val dialog = DialogFactory.RepeatCartErrorDialog.newInstance(bundle)
                DialogFactory.replaceFragment(
                    supportFragmentManager,
                    DialogFactory.RepeatCartErrorDialog::class.java.simpleName,
                    dialog
                )
            }
        }

        viewModel.orderCheckResult.observe(this) {
            // Result 0 speaks the returned text and opens the order list through reorderLauncher,
            // which reloads this screen on return. Results 3 to 6 show their own dialogs, with 6
            // carrying token and error. Any other code shows the generic reorder error.
            when (it.result) {
                0 -> {
                    viewModel.speak(supportFragmentManager, true, it.error)
                    // 注文リストへ
                    val intent = AppUtils.createOrderListIntent(applicationContext)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    reorderLauncher.launch(intent)
                    overridePendingTransition(R.animator.bottom_up, R.animator.no_animation_d400)
                }
                4 -> {
                    val dialog = DialogFactory.UnpaidTicketDialog.newInstance()
                    DialogFactory.replaceFragment(
                        supportFragmentManager,
                        DialogFactory.UnpaidTicketDialog::class.java.simpleName,
                        dialog
                    )
                }
                5 -> {
                    val dialog = DialogFactory.UnorderedDataDialog.newInstance()
                    DialogFactory.replaceFragment(
                        supportFragmentManager,
                        DialogFactory.UnorderedDataDialog::class.java.simpleName,
                        dialog
                    )
                }
                6 -> {
                    val dialog = DialogFactory.OtherShopDialog.newInstance(null, it.token, it.error)
                    DialogFactory.replaceFragment(
                        supportFragmentManager,
                        DialogFactory.OtherShopDialog::class.java.simpleName,
                        dialog
                    )
                }
                3 -> {
                    val dialog = DialogFactory.QrInProgressErrorDialog.newInstance("")
                    DialogFactory.replaceFragment(
                        supportFragmentManager,
                        DialogFactory.QrInProgressErrorDialog::class.java.simpleName,
                        dialog
                    )
                }
                else -> {
                    val dialog = DialogFactory.ReorderMenuErrorDialog.newInstance(Bundle())
                    DialogFactory.replaceFragment(
                        supportFragmentManager,
                        DialogFactory.ReorderMenuErrorDialog::class.java.simpleName,
                        dialog
                    )
                }
            }
        }

        // 注文件数データ
        viewModel.orderCount.observe(this) {
            // Both counts are stored first, and the badge below reads the stored pre-order count
            // back.
            AppPreferences.setPreOrderCount(applicationContext, it.preOrderCount)
            val orderingInfoResponseErrorCount = it.orderBellInProcess
            AppPreferences.setOrderBellInProcessCount(applicationContext, orderingInfoResponseErrorCount)

            val toolBar = findViewById<LinearLayout>(R.id.tool_bar)
            toolBar.findViewWithTag<View>("TAG_HEADER_BTN_RIGHT")
            val orderIcon: View? = toolBar.findViewWithTag<View>("TAG_HEADER_BTN_RIGHT_ICON")

            val orderCountTitle = findViewById<TextView>(R.id.top_header_badge_icon)
            val orderCountBackground = findViewById<RelativeLayout>(R.id.top_header_badge_icon_bg)
            val orderCount = AppPreferences.getPreOrderCount(applicationContext)
            Logger.logError("count--$orderCount")

            // Over 99 shows 99..., five characters, so the wider badge with WRAP_CONTENT is used.
            // Counts from 1 to 99 fit the fixed ellipse of MENU_ORDER_ICON_BADGE_ELLIPSE_WIDTH
            // (48) × densityScale. Zero or less hides the badge and shows the empty icon.
            if (orderCount > 0) {
                val params = orderCountBackground.layoutParams as RelativeLayout.LayoutParams
                val text = if (orderCount > 99) "99..." else java.lang.String.valueOf(orderCount)
                orderCountTitle.text = text
                if (text.length < 3) {
                    orderCountBackground.setBackgroundResource(R.drawable.common_badge_order)
                    params.width = Math.round(MENU_ORDER_ICON_BADGE_ELLIPSE_WIDTH * densityScale)
                } else {
                    orderCountBackground.setBackgroundResource(R.drawable.common_badge_order_a)
                    orderCountBackground.minimumWidth =
                        Math.round(MENU_ORDER_ICON_BADGE_ELLIPSE_WIDTH * densityScale)
                    params.width = RelativeLayout.LayoutParams.WRAP_CONTENT
                }
                orderCountBackground.visibility = View.VISIBLE
                orderIcon?.setBackgroundResource(R.drawable.header_btn_order_active)
            } else {
                orderCountBackground.visibility = View.GONE
                orderIcon?.setBackgroundResource(R.drawable.header_btn_order_empty)
            }

            // With a TTO mode flag of "1" the bell badge and icon are left untouched. Otherwise a
            // positive in-process count shows an 18 × densityScale badge and the active bell.
            if ("1" != AppPreferences.getTtoModeFlag(applicationContext)) {
                val otias: View? = toolBar.findViewWithTag<View>("TAG_HEADER_BTN_RIGHT_ICON_2ND")
                val orai2 = findViewById<RelativeLayout>(R.id.top_header_receipt_badge_icon_bg)
                if (AppPreferences.getOrderBellInProcessCount(applicationContext) > 0) {
                    val params = orai2.layoutParams as RelativeLayout.LayoutParams
                    orai2.setBackgroundResource(R.drawable.common_badge_order)
                    params.width = Math.round(18 * densityScale)

                    orai2.visibility = View.VISIBLE
                    otias?.setBackgroundResource(R.drawable.header_btn_bell_active)
                } else {
                    orai2.visibility = View.GONE
                    otias?.setBackgroundResource(R.drawable.header_btn_bell_empty)
                }
            }
            if (drawerMode) {
                refreshDrawer(true)
            }
        }

        // Success sets up the voice buttons, then shows either the tutorial (once) or the spoken
        // prompt. Order detail is requested on failure too, so the order bar is still evaluated.
        viewModel.shopSetting.observe(this) {
            menuListShown = it.isSuccess
            if (menuListShown) {
                setupVoiceOrderButtons()
                if (AppPreferences.isShowAiOrderTutorialDialog(applicationContext)) {
                    showAiOrderTutorial()
                } else {
                    startVoiceInput()
                }
            }
            viewModel.requestOrderDetail(supportFragmentManager, false, shopNo)
        }

        // Every order detail lays out the bar with animate true, which makes it a SHOW request.
        viewModel.orderDetail.observe(this) { response ->
            setOrderShopStatusLayout(response, true)
        }

        // Replies need success == 1. A reply with the marker phrase is a list: the text after the
        // marker is split on commas into names, posid on spaces into ids, and names map to ids by
        // position with brackets stripped. For example, A,B with [101] [102] gives A→101 and
        // B→102, and the picker asks the user. Otherwise a non-empty posid goes to the cart, and
        // an empty one is spoken and shown. Any exception is logged and the reply dropped.
        viewModel.answer.observe(this) { answerJson ->
            try {
                val jsonObj = JSONObject(answerJson)
                if (jsonObj.isNull("success") || jsonObj.getInt("success") != 1) {
                    Logger.logError("getAnswer:failure")
                    return@observe
                }
                val answer = jsonObj.getString("answer")

                if (answer.contains("以下があります。")) {
                    viewModel.speak(supportFragmentManager, true, answer)
                    val answers = answer.split(("以下があります。").toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val koName = answers[1]
                    val koNames = koName.split((",").toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val koNameList = Arrays.asList(*koNames)
                    val koIdList = jsonObj.getString("posid")
                    val idokoList = koIdList.split((" ").toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val idokoArray = Arrays.asList(*idokoList)
                    val picker = HashMap<String, String>()
                    for (i in koNameList.indices) {
                        picker[koNameList[i]] = idokoArray[i].replace("[", "").replace("]", "")
                    }
                    showOrderItemPicker(picker, koNames)
                    return@observe
                }

                val posId = jsonObj.getString("posid")
                val menuID = posId.replace("[", "").replace("]", "")

                if (menuID.isEmpty()) {
                    viewModel.speak(supportFragmentManager, true, answer)
                    viewModel.subtitle.value = answer
                    return@observe
                }
                viewModel.addToCart(supportFragmentManager, true, shopNo, menuID, "0", answer)
            } catch (ex: Exception) {
                Logger.logError("getAnswer:回答出来ません。")
            }
        }

        // Replies with success == 1 carry a file that the view model plays; failures and malformed
        // JSON are only logged.
        viewModel.voice.observe(this) {
            try {
                val jsonObj = JSONObject(it)
                if (jsonObj.isNull("success") || jsonObj.getInt("success") != 1) {
                    Logger.logError("getVoice:failure")
                    return@observe
                }
                val file = jsonObj.getString("file")
                viewModel.playVoice(file)
            } catch (e: Exception) {
                Logger.logError("getVoice:音声出力に失敗しました。")
            }
        }

        // QR読み取り
        viewModel.qrCode.observe(this) { qrCodeResult ->
            if (!viewModel.isQrProcessing()) {
                // Ignored while the view model reports a QR in progress. Otherwise the read runs
                // on the shared background executor, if one exists.
                BackgroundExecutor.getInstance()?.execute {
                    viewModel.readQrCode(supportFragmentManager, qrCodeResult)
                }
            }
        }
    }

    /**
     * Shuts down the executor if it is still running, releases the recognizer, and stops speech
     * and tips.
     */
    override fun onDestroy() {
        super.onDestroy()
        val service = executor
        if (service != null && !service.isShutdown) {
            executor!!.shutdownNow()
        }
        speechRecognizer?.destroy()
        viewModel.stopSpeaking()
        dismissSubtitles()
    }

    /**
     * Listening and speech stop whenever the screen leaves the foreground, and paused suppresses
     * retry tips until onResume.
     */
    override fun onPause() {
        super.onPause()
        paused = true

        stopSpeechListening()
        viewModel.stopSpeaking()
        dismissSubtitles()
    }

    /**
     * Only the two record-audio codes are handled. A grant from the microphone tap toggles
     * listening at once. A denial from the tap shows the explanation dialog when the system no
     * longer offers a rationale, as after a permanent denial. The tutorial code always plays the
     * spoken prompt, whether the permission was granted or not.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        Logger.logError("requestCode=$requestCode")
        Logger.logError("PERMISSIONS_RECORD_AUDIO:$PERMISSIONS_RECORD_AUDIO")
        Logger.logError("PERMISSIONS_RECORD_AUDIO_FROM_TUTORIAL:$PERMISSIONS_RECORD_AUDIO_FROM_TUTORIAL")

        if (requestCode != PERMISSIONS_RECORD_AUDIO && requestCode != PERMISSIONS_RECORD_AUDIO_FROM_TUTORIAL) {
            return
        }
        if (grantResults.isNotEmpty() && grantResults[0] == 0) {
            if (requestCode == PERMISSIONS_RECORD_AUDIO) {
                toggleVoiceOrder()
            }
        } else if (requestCode == PERMISSIONS_RECORD_AUDIO) {
            val shouldShowRecord = ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.RECORD_AUDIO
            )
            Logger.logError("shouldShowRequestPermissionRationale:$shouldShowRecord")
            if (!shouldShowRecord) {
                val permissionRecordDialog = DialogFactory.PermissionRecordDialog()
                DialogFactory.replaceFragment(supportFragmentManager, "DescriptionPermissionRecord", permissionRecordDialog)
            }
        }
        if (requestCode == PERMISSIONS_RECORD_AUDIO_FROM_TUTORIAL) {
            startVoiceInput()
        }
    }

    /**
     * Bluetooth state is checked and the screen view logged on every resume. Sequence 1 reloads
     * the web view and resets the sequence; otherwise, only in drawer mode, the drawer refreshes
     * on a new thread.
     */
    override fun onResume() {
        super.onResume()
        paused = false
        AppUtils.checkBluetoothEnabled(supportFragmentManager, true, applicationContext)
        AnalyticsTracker.getInstance(applicationContext).sendScreenView("ViewMenuList")
        if (AppInfo.getSequence() == 1) {
            reloadMainFragment()
            AppInfo.setSequence(0)
        } else if (drawerMode) {
            Thread { refreshDrawer(true) }.start()
        }
    }

    /**
     * Any touch on the page hides the tips and the repeat bubble.
     */
    override fun onWebViewTouched(event: MotionEvent?) {
        dismissSubtitles()
        hideRepeatTutorial()
    }

    /**
     * Read by the up button's hide animation when it ends, to see whether a show request came in
     * during the fade.
     */
    fun getAnimationStatus(): AnimationStatus {
        synchronized(animationStatusLock) {
            return animationStatus
        }
    }

    /**
     * Slides the bar down by its full height over 300 ms after 200 ms. When the slide ends, the
     * bar is set GONE and the up button dropped to its base margin only if the view model still
     * says HIDE, so a SHOW that arrives during the slide keeps the bar VISIBLE.
     */
    fun hideOrderShopStatusLayout() {
        val osr_rl = findViewById<RelativeLayout>(R.id.order_shop_status_layout)

        val animator = ObjectAnimator.ofFloat(
            osr_rl,
            "translationY",
            0f,
            Math.round(ORDER_SHOP_STATUS_HEIGHT * densityScale).toFloat()
        )
        animator.duration = 300
        animator.startDelay = 200
        val animatorSet = AnimatorSet()
        animatorSet.play(animator)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                // アニメーションが終了し、かつ、本当に非表示の必要がある
                if (viewModel.orderStatusLayoutStatus.value == AnimationStatus.HIDE) {
                    osr_rl.visibility = View.GONE
                    val toUpBtnLp = findViewById<View>(R.id.to_up_btn).layoutParams as RelativeLayout.LayoutParams
                    toUpBtnLp.bottomMargin = Math.round(TOP_BUTTON_DISTANCE_FROM_BOTTOM * densityScale)
                }
                Logger.logError("hideOrderShopStatusLayout end")
            }
        })
        animatorSet.start()
    }

    companion object {
        /**
         * Held in the companion object, so a single lock is shared by every instance of this
         * activity.
         */
        private val GUIDE_LOCK = Any()

        private const val MENU_ORDER_ICON_BADGE_ELLIPSE_WIDTH = 48

        /**
         * Extra keys read from result and launch bundles. sno is also the query parameter this
         * class reads from page URLs.
         */
        private const val KEY_SKIP = "skip"
        private const val KEY_RELOAD = "reload"
        private const val KEY_MENU_NO = "mno"
        private const val KEY_SHOP_NO = "sno"
        private const val KEY_POPUP_GUIDE = "popup"

        private const val ORDER_ADD_GUIDE_POPUP = 1

        /**
         * Result codes that resultLauncher distinguishes when detail screens return.
         */
        private const val RESULT_SHOP_CODE = 1
        private const val RESULT_ORDER_LIST_CODE = 2

        private const val RELOAD_FULL = 1

        private const val ANIM_SHOPICON_DURATION = 1000

        // 以下、ORDER_SHOP_STATUS帯の変化
        private const val ORDER_STATUS_ONLINE_ONLY = "2"
        private const val ORDER_STATUS_ONLINE_OR_TICKET = "1"
        private const val ORDER_STATUS_QR = "3"

        /**
         * Compared case-insensitively. Under this plan, repeat menus never show the reorder button
         * or open the bar.
         */
        private const val PREPAID_CARD_SHOP_PLAN = "PE"

        /**
         * Separate request codes let onRequestPermissionsResult tell the microphone tap (1001)
         * from the tutorial (1000).
         */
        private const val PERMISSIONS_RECORD_AUDIO = 1001
        private const val PERMISSIONS_RECORD_AUDIO_FROM_TUTORIAL = 1000

        /**
         * Unscaled sizes, each multiplied by densityScale and rounded before use: the bar height
         * is 143 and the up-button margin is 24.
         */
        private const val ORDER_SHOP_STATUS_HEIGHT = 143
        private const val TOP_BUTTON_DISTANCE_FROM_BOTTOM = 24
    }
}

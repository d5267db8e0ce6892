/*
 * Hosts the call-bell screen and acts as the listener for CallBellFragment: it builds the toolbar
 * header and the line beneath it, adds the fragment on first creation, and reacts to dialog
 * results by opening system settings, rescanning, unblocking the fragment or reloading its web
 * view. Dialog results and restored dialog state are routed by the "dialogId" integer in the
 * bundle. A retry counter tracks errored call releases reported by the fragment; once it passes
 * two, closing the put-phone dialog shows a Bluetooth reboot dialog and starts the count again.
 */
package jp.lanrador.telvenex.ui.callbell

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import app.base.BaseActivity
import app.base.HeaderBuilder
import app.core.AnalyticsTracker
import app.core.LangManager
import app.dialog2.DialogFactory
import app.dialog2.Logger
import app.dialog2.PermissionHelper
import app.dialog2.WalkThroughImages
import com.telvenex.app.R
import jp.lanrador.telvenex.core.SoundEffectManager
import tgc.SettingsLauncher

class CallBellActivity : BaseActivity(), CallBellFragment.CallBellListener {

    /**
     * Counts consecutive onCallReleased calls with hasError set; it is cleared by a clean release,
     * by onCallFailed and after the reboot dialog is shown.
     */
    private var mRetryCount = 0

    private fun resetRetry() {
        mRetryCount = 0
    }

    /**
     * Initialize views and setup listeners
     */
    private fun setupViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_title)

        // ヘッダー。
        val toolbar = findViewById<LinearLayout>(R.id.tool_bar)
        toolbar.setBackgroundColor(-0x1)

        val headerBuilder = HeaderBuilder(applicationContext, getDensityScale())

        // HeaderTitle
        val json = LangManager.getInstance()
            .getSection(applicationContext, getString(R.string.json_call_bell))
        val title = json.optString(getString(R.string.key_header_title)) ?: ""

        setHeaderTitleText(title)
        headerBuilder.setTitle(-1, "", 54f)
        headerBuilder.setRightButton(R.drawable.header_btn_order_close, 147f, 147f, View.OnClickListener {
            SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
            finish()
            // Replaces the exit animation with a slide-down; it has to follow finish() to apply to
            // this activity's closing transition.
            this@CallBellActivity.overridePendingTransition(
                R.animator.no_animation_d400,
                R.animator.bottom_down
            )
        })

        val header = headerBuilder.build()
        toolbar.addView(header)

        // ヘッダー下のラインを設定。
        val shadow = findViewById<View>(R.id.shadow)
        // 3 density units converted to pixels; with a density scale of 2.0 the line is 6 px high.
        shadow.layoutParams.height = Math.round(3 * getDensityScale())
        shadow.setBackgroundColor(-0x1a1a1b)

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would replace the restored instance.
        if (savedInstanceState == null) {
            showInitialFragment()
        }
    }

    private fun refreshCallBell() {
        // Each helper here finds the CallBellFragment in the main container and silently does
        // nothing if none is there; this one makes it request permissions again.
        val fragment = supportFragmentManager.findFragmentById(R.id.main_fragment) as? CallBellFragment
        fragment?.requestPermissions()
    }

    private fun updateProgress(visible: Boolean) {
        val fragment = supportFragmentManager.findFragmentById(R.id.main_fragment) as? CallBellFragment
        fragment?.setCallBellBlocked(visible)
    }

    private fun showBluetoothError() {
        val fragment = supportFragmentManager.findFragmentById(R.id.main_fragment) as? CallBellFragment
        fragment?.startScan()
    }

    override fun onRestoreExtras(savedInstanceState: Bundle?) {
        // getInt yields 0 when the key is missing and a null bundle gives null; neither matches a
        // branch, so only super runs.
        val dialogId = savedInstanceState?.getInt("dialogId")
        when (dialogId) {
            R.id.dialog_bluetooth_error -> showBluetoothError()
            R.id.dialog_bleutooth_reboot,
            R.id.dialog_put_phone,
            R.id.dialog_tc_error_location_access -> {}
            R.id.dialog_descript_request_permission -> updateProgress(false)
            R.id.dialog_descript_request_permission_app_set -> updateProgress(false)
        }
        super.onRestoreExtras(savedInstanceState)
    }

    override fun onDialogResult(args: Bundle?) {
        val dialogId = args?.getInt("dialogId")
        when (dialogId) {
            R.id.dialog_bleutooth_reboot -> {
                // Any exception from starting the settings screen, such as no activity handling
                // the intent, is logged rather than crashing the screen.
                try {
                    startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse(getString(R.string.package_intent_bluetooth))
                        )
                    )
                } catch (ex: Exception) {
                    Logger.logError("e:${ex.message}")
                }
            }
            R.id.dialog_bluetooth_error -> {
                SettingsLauncher.openBluetoothSettings(this@CallBellActivity)
            }
            R.id.dialog_tc_error_sys, R.id.dialog_tc_error_database, R.id.dialog_tc_error_master -> {
                showBluetoothError()
            }
            R.id.dialog_tc_error_location_access -> {
                SettingsLauncher.openLocationSettings(this@CallBellActivity)
            }
            R.id.dialog_put_phone -> {
                // With mRetryCount at 3 or more, for example after three errored releases in a
                // row, closing the put-phone dialog shows the reboot dialog and clears the count;
                // below that, the result is ignored.
                if (mRetryCount > 2) {
                    // Show BluetoothRebootDialog
                    val dlg = DialogFactory.BluetoothRebootDialog.newInstance()
                    DialogFactory.replaceFragment(supportFragmentManager, dlg.javaClass.simpleName, dlg)
                    resetRetry()
                }
            }
            R.id.dialog_descript_request_permission -> {
                updateProgress(false)
                refreshCallBell()
            }
            R.id.dialog_descript_request_permission_app_set -> {
                updateProgress(false)
                PermissionHelper.openAppSettings(this@CallBellActivity)
            }
            R.id.dialog_callbell_failed_error -> {
                val fragment = supportFragmentManager.findFragmentById(R.id.main_fragment) as? CallBellFragment ?: return
                fragment.reloadWebView()
                fragment.setCallBellBlocked(false)
            }
        }
        super.onDialogResult(args)
    }

    // CallBellListener implementation

    override fun onCallReleased(callBellId: String?, hasError: Boolean) {
        // The put-phone dialog is shown on every release, error or not; only the retry counter
        // update depends on hasError.
        val walkThroughImages = WalkThroughImages(
            applicationContext,
            getString(R.string.json_call_bell),
            getString(R.string.json_image_putphoneanimation)
        )
        val dlg = DialogFactory.PutPhoneDialog.newInstance(callBellId, walkThroughImages.getImagePaths())
        DialogFactory.replaceFragment(supportFragmentManager, dlg.javaClass.simpleName, dlg)

        if (hasError) {
            mRetryCount++
        } else {
            resetRetry()
        }
    }

    override fun onCallFailed() {
        resetRetry()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        val tracker = AnalyticsTracker.getInstance(applicationContext)
        tracker.sendScreenView("CallBell")
    }

    /**
     * Show initial fragment
     */
    fun showInitialFragment() {
        // The extras may be null when the activity was started without any.
        val bundle = intent.extras
        val fragment = CallBellFragment.newInstance(bundle)
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.main_fragment, fragment, fragment.javaClass.name)
        ft.commit()
    }

    companion object
}

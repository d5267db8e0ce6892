/*
 * Builds the order bell tutorial screen in code. Its sizes are scaled by the activity's density
 * factor and its text comes from LangManager sections. One flag, set when system notifications are
 * on and a push token is stored, chooses the title, the message and whether the settings button
 * shows. The settings button opens the system app-details page. Closing either finishes the screen
 * or, while the tutorial preference is still set, asks for confirmation. Both confirmation choices
 * open ReceptionNumberListActivity. The screen view is logged on each resume.
 */
package jp.lanrador.telvenex.ui.walkthrough

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import app.base.BaseActivity
import app.base.HeaderBuilder
import com.telvenex.app.R
import app.core.LangManager
import app.dialog2.Analytics
import app.dialog2.AppPreferences
import app.dialog2.Logger
import jp.lanrador.telvenex.core.SoundEffectManager
import jp.lanrador.telvenex.ui.receptionnumberlist.ReceptionNumberListActivity

class OrderBellTutorialActivity : BaseActivity() {

    override fun onCreateExtra(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_order_bell_tutorial)

        // 通知設定が有効化されているどうか、アプリ通知を受け取られるかどうか
        val manager = NotificationManagerCompat.from(applicationContext)
        val areNotificationsEnabled = manager.areNotificationsEnabled()
        val pushToken = AppPreferences.getPushToken(applicationContext)
        // A null or empty push token counts as off even when the system allows notifications.
        val isPushEnabled = areNotificationsEnabled && pushToken?.isNotEmpty() == true

        // header
        val toolbar = findViewById<LinearLayout>(R.id.tool_bar)
        toolbar.setBackgroundColor(Color.WHITE)

        // set header
        val scaleRadio = getDensityScale()
        val builder = HeaderBuilder(applicationContext, scaleRadio)
        val titleHeader: String? = LangManager.getInstance()
            .getSection(
                applicationContext,
                getString(R.string.json_order_bell_tutorial)
            )
            ?.optString(getString(R.string.key_header_title))
        // A null section or value leaves the title empty instead of passing null to setTitle.
        builder.setTitle(Color.WHITE, titleHeader ?: "", 54f)
        builder.setRightButton(
            R.drawable.header_btn_order_close,
            147f,
            147f
        ) { handleCloseClick(it) }
        toolbar.addView(builder.build())

        // 設定ボタン
        val btn = findViewById<Button>(R.id.order_bell_tutorial_setting)
        // COMPLEX_UNIT_PX takes raw pixels, so the size is already scaled: with a factor of 2.0,
        // 42 becomes 84 px.
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42 * getDensityScale())
        btn.setTextColor(Color.WHITE)
        val params = btn.layoutParams as RelativeLayout.LayoutParams
        params.height = Math.round(120 * getDensityScale())
        params.width = Math.round(900 * getDensityScale())
        params.topMargin = Math.round(30 * getDensityScale())
        params.bottomMargin = Math.round(30 * getDensityScale())
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)

        // ボタン文字設定
        btn.text = LangManager.getInstance()
            .getSection(
                applicationContext,
                getString(R.string.json_common)
            )
            .optString(getString(R.string.common_dialog_setting))

        btn.setOnClickListener { handleSettingsClick(it) }

        // push通知と端末のアプリの通知が有効化されている場合はボタン非表示
        if (isPushEnabled) {
            // GONE also frees the button's space and margins, so the content below moves up.
            btn.visibility = View.GONE
        } else {
            btn.visibility = View.VISIBLE
        }

        // 画像の高さ設定
        val imageView = findViewById<ImageView>(R.id.order_bell_tutorial_image_view)
        imageView.layoutParams.height = Math.round(710 * getDensityScale())
        imageView.setImageResource(R.drawable.tutorial_v170_img_01_a)

        // フォントタイトルサイズ
        val headerText = findViewById<TextView>(R.id.header_text)
        headerText.setPadding(
            Math.round(30 * getDensityScale()),
            0,
            Math.round(30 * getDensityScale()),
            0
        )
        headerText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            72 * getDensityScale()
        )
        headerText.setTextColor(-0xcccccd)
        // With a multiplier of 0, the line height equals the text size exactly, whatever the
        // font's own metrics.
        headerText.setLineSpacing(headerText.textSize, 0f)

        val layoutParams = headerText.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = Math.round(45 * getDensityScale())
        layoutParams.bottomMargin = Math.round(45 * getDensityScale())

        val section = LangManager.getInstance()
            .getSection(
                applicationContext,
                getString(R.string.json_order_bell_tutorial)
            )
        section.optString(getString(R.string.key_order_bell_tutorial_first_title))
        // The first-time title shows only when notifications can arrive; otherwise the title tells
        // the user notifications are off.
        if (isPushEnabled) {
            headerText.text = section.optString(getString(R.string.key_order_bell_tutorial_first_title))
        } else {
            headerText.text =
                section.optString(getString(R.string.key_order_bell_tutorial_notification_off_title))
        }

        // フォントサイズ
        val mainText = findViewById<TextView>(R.id.main_text)
        mainText.setPadding(Math.round(30 * getDensityScale()), 0, Math.round(30 * getDensityScale()), 0)
        mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42 * getDensityScale())
        mainText.setTextColor(-0x99999a)

        val txt = LangManager.getInstance()
            .getSection(
                applicationContext,
                getString(R.string.json_order_bell_tutorial)
            )
        txt.optString(getString(R.string.key_order_bell_tutorial_first_message_android))
        // The message follows the same flag as the title, so the two always match.
        if (isPushEnabled) {
            mainText.text = txt.optString(getString(R.string.key_order_bell_tutorial_first_message))
        } else {
            mainText.text =
                txt.optString(getString(R.string.key_order_bell_tutorial_notification_off_message))
        }

    }

    private fun handleCloseClick(v: View) {
        // Once the preference is false, closing plays the button sound and slides the screen down
        // with no dialog.
        if (!AppPreferences.isShowOrderBellTutorial(applicationContext)) {
            SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
            finish()
            overridePendingTransition(
                R.animator.no_animation_d400,
                R.animator.bottom_down
            )
        } else {
            // The negative choice clears the preference, so later closes skip this dialog. The
            // positive choice keeps it and logs a reshow event instead.
            val dialog = ShowTutorialConfirmDialog.Builder(this)
                .setOnPositiveListener { trackAndOpenCaldeTix() }
                .setOnNegativeListener { markAndOpenCaldeTix() }
                .build()
            dialog.show(supportFragmentManager, dialog.javaClass.name)
        }
    }

    private fun handleSettingsClick(v: View?) {
        Analytics.AnalyticsEvent.OrderBellSettingEvent().logEvent(applicationContext)
        try {
            val intent = Intent()
            // This action string matches Settings.ACTION_APPLICATION_DETAILS_SETTINGS, and the
            // package URI points it at a fixed package name. If no activity resolves it, the
            // exception is caught and logged.
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.parse("package:com.telvenex.app")
            this@OrderBellTutorialActivity.startActivity(intent)
        } catch (e: Exception) {
            Logger.logError("exception:" + e.message)
        }
    }

    private fun markAndOpenCaldeTix() {
        AppPreferences.setShowOrderBellTutorial(applicationContext, false)
        val intent = Intent()
        intent.setClass(applicationContext, ReceptionNumberListActivity::class.java)
        // CLEAR_TOP removes any activities above an existing ReceptionNumberListActivity in the
        // task instead of stacking a new copy on top of them.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        // One transition pair follows startActivity for the list sliding up, and the next follows
        // finish for this screen sliding down.
        overridePendingTransition(R.animator.bottom_up, R.animator.no_animation_d400)
        finish()
        overridePendingTransition(R.animator.no_animation_d400, R.animator.bottom_down)
    }

    private fun trackAndOpenCaldeTix() {
        Analytics.AnalyticsEvent.OrderBellReshowEvent().logEvent(applicationContext)
        val intent = Intent()
        intent.setClass(applicationContext, ReceptionNumberListActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        overridePendingTransition(R.animator.bottom_up, R.animator.no_animation_d400)
        finish()
        overridePendingTransition(R.animator.no_animation_d400, R.animator.bottom_down)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning from the settings page logs the screen again.
        Analytics.TutorialScreen.ORDER_BELL_TUTORIAL.logScreen(applicationContext)
    }

}

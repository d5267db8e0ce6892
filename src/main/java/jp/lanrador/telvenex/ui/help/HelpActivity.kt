/*
 * Shows the help screen. It uses the same white header, back button and shadow as the favorites
 * screen, but sets the localized title through setHeaderTitleText rather than through the builder.
 * It then shows a HelpFragment for the HELP page type under its class name as tag. On a dialog
 * result tagged dialog_browser_load_url, it opens the URL it carries with a view intent. Each
 * resume logs a "ViewHelp" screen view, and the back button plays the button sound and finishes
 * the activity.
 */
package jp.lanrador.telvenex.ui.help

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.base.BaseActivity
import app.base.HeaderBuilder
import app.core.AnalyticsTracker
import app.core.LangManager
import app.core.LiveUrls
import com.telvenex.app.R
import jp.lanrador.telvenex.core.SoundEffectManager
import kotlin.math.roundToInt

class HelpActivity : BaseActivity() {
    override fun onCreateExtra(savedInstanceState: android.os.Bundle?) {
        super.onCreateExtra(savedInstanceState)
        val context = applicationContext

        val langManager = LangManager.getInstance()
        setContentView(R.layout.activity_title)

        val headerLayout = findViewById<LinearLayout>(R.id.tool_bar)
        headerLayout.setBackgroundColor(Color.WHITE)

        val headerBuilder = HeaderBuilder(applicationContext, densityScale)

        val json = langManager.getSection(
            context,
            getString(R.string.json_help)
        )

        // If the section or key is missing, the title falls back to an empty string rather than
        // null.
        val title = json?.optString(getString(R.string.key_header_title)) ?: ""
        setHeaderTitleText(title)
        // The builder gets an empty title, and the visible text comes from setHeaderTitleText
        // above.
        headerBuilder.setTitle(Color.WHITE, "", 54f)
        headerBuilder.setLeftButton(
            R.drawable.header_btn_back,
            147f,
            147f
        ) { v -> onBackClicked(this, v) }

        headerLayout.addView(headerBuilder.build())

        val header_shadow = findViewById<View>(R.id.shadow)
        // The shadow uses the same 3-unit, density-scaled rounded height as the favorites screen.
        header_shadow.layoutParams.height = (3 * densityScale).roundToInt()
        header_shadow.setBackgroundColor(-0x1a1a1b)

        showHelpFragment()
    }

    override fun onRestoreExtras(savedInstanceState: android.os.Bundle?) {
        super.onRestoreExtras(savedInstanceState)
        val dialogId = savedInstanceState?.getInt("dialogId")
        if (dialogId != null) {
            when (dialogId) {
                else -> {
                }
            }
        }
    }

    override fun onDialogResult(data: android.os.Bundle?) {
        super.onDialogResult(data)
        // Bundle.getInt returns 0 for a missing key, so dialogId is null only when data itself is
        // null. Any id other than dialog_browser_load_url does nothing.
        val dialogId = data?.getInt("dialogId")
        if (dialogId != null) {
            when (dialogId) {
                R.id.dialog_browser_load_url -> {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    // The URL is read from the "webview_url" extra of the same bundle, and
                    // ACTION_VIEW lets the system pick which app handles it.
                    intent.data = Uri.parse(data.getString("webview_url"))
                    startActivity(intent)
                }
                else -> {
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to this screen, so a screen view is logged each time, not
        // once per creation.
        AnalyticsTracker.getInstance(applicationContext).sendScreenView("ViewHelp")
    }

    private fun onBackClicked(activity: HelpActivity, v: View) {
        val soundEffect = SoundEffectManager.getInstance()
        soundEffect?.playOnce(R.raw.btn_se)
        // finish closes this activity directly, without going through the back-press dispatcher.
        activity.finish()
    }

    fun showHelpFragment() {
        // Tagging with the fragment's class name lets it be found again by findFragmentByTag.
        val helpFragment = HelpFragment.factory.newInstance(LiveUrls.PageType.HELP)
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_fragment, helpFragment, helpFragment.javaClass.name)
            .commit()
    }
}

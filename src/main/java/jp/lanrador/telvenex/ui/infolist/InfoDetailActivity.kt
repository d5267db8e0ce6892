/*
 * Shows a single notice in a web view fragment under a white header with a back button and a
 * shadow strip. onCreate builds the layout, reading the header title from the notice language
 * section, and then places the fragment, which receives this activity's intent extras unchanged.
 * Each window focus change restyles the header title to one line with an ellipsis at the end. A
 * dialog result carrying the browser dialog id opens that result's URL in another app.
 */
package jp.lanrador.telvenex.ui.infolist

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import app.base.BaseActivity
import app.base.HeaderBuilder
import app.base.WebViewFragment
import com.telvenex.app.R
import app.core.AnalyticsTracker
import app.core.LangManager
import jp.lanrador.telvenex.core.SoundEffectManager
import app.dialog2.AppUtils
import kotlin.math.roundToInt

class InfoDetailActivity : BaseActivity() {
    private fun initLayout() {
        setContentView(R.layout.activity_title)

        val tool = findViewById<LinearLayout>(R.id.tool_bar)
        val hb = HeaderBuilder(applicationContext, getDensityScale())
        tool.setBackgroundColor(Color.WHITE)

        val lm = LangManager.getInstance()
        val js = lm.getSection(
            applicationContext,
            getString(R.string.json_notice)
        )
        // Falls back to an empty title when the notice section is missing or has no title key.
        val title: String =
            js?.optString(
                getString(R.string.key_header_title)
            ) ?: ""
        setHeaderTitleText(title)
        // Both the extras and the webview_url entry are required, and a launch without either
        // throws here.
        val b = intent.extras!!
        val url: String = b.getString("webview_url")!!
        // With no question mark, indexOf gives -1 and the whole URL is kept; for example "a?b=1"
        // gives "b=1".
        val query = url.substring(url.indexOf("?") + 1)
        AppUtils.parseQueryString(query)
        hb.setTitle(Color.WHITE, "", 54f)
        hb.setLeftButton(
            R.drawable.header_btn_back,
            147f,
            147f
        ) { view: View? -> onBackClicked(this@InfoDetailActivity, view) }
        tool.addView(hb.build())
        val shadow = findViewById<View>(R.id.shadow)
        // Scaled by the density, so a densityScale of 2.0 gives a shadow 24 pixels high.
        shadow.layoutParams.height = (12 * densityScale).roundToInt()
        shadow.setBackgroundResource(R.drawable.common_shadow_a)
        //WebViewを表示
        showInfoFragment()
    }

    private fun onBackClicked(activity: InfoDetailActivity, view: View?) {
        // The click sound is skipped when no sound manager instance exists. Back handling then
        // goes through the dispatcher, so any registered back callbacks are honoured.
        SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
        activity.onBackPressedDispatcher.onBackPressed()
    }

    private fun styleHeaderTitle(toolBar: LinearLayout?) {
        if (toolBar == null) {
            return
        }
        // Header views are found by tag. A missing title, or one that is not a TextView, leaves
        // the header unchanged.
        val backButton = toolBar.findViewWithTag<View>("TAG_HEADER_BTN_LEFT")
        val backBtnWidth = backButton?.width ?: 0
        val titleView = toolBar.findViewWithTag<View>("TAG_HEADER_TITLE")
        val headerTitleView = titleView as? TextView ?: return
        headerTitleView.isSingleLine = true
        headerTitleView.ellipsize = TextUtils.TruncateAt.END
        return
    }

    override fun onRestoreExtras(extras: Bundle?) {
        super.onRestoreExtras(extras)
        val dialogId = extras?.getInt("dialogId")
        if (dialogId != null) {
        }
    }

    override fun onDialogResult(extras: Bundle?) {
        super.onDialogResult(extras)
        // getInt yields 0 for an absent key, so dialogId is null only when extras itself is null.
        val dialogId = extras?.getInt("dialogId")
        if (dialogId != null) {
            val i: Intent
            when (dialogId) {
                R.id.dialog_browser_load_url -> {
                    i = Intent()
                    i.setAction(Intent.ACTION_VIEW)
                    // The URL is read from the dialog's result extras, not from this activity's
                    // intent.
                    i.setData(Uri.parse(extras?.getString("webview_url")))
                    startActivity(i)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout()
    }

    override fun onResume() {
        super.onResume()
        val at = AnalyticsTracker
            .getInstance(applicationContext)
        at.sendScreenView("ViewInfoDetail")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The title is restyled on every focus change, whether focus is gained or lost.
        val tool = findViewById<LinearLayout>(R.id.tool_bar)
        styleHeaderTitle(tool)
    }

    fun showInfoFragment() {
        val b = intent.extras
        val wwf: WebViewFragment = InfoListFragment.FACTORY.newInstance(b)
        val financeFragmentName = wwf.javaClass.name
        // replace removes whatever is in main_fragment, so repeated calls leave a single fragment
        // in the container.
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_fragment, wwf, financeFragmentName)
            .commit()
    }
}

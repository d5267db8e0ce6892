/*
 * Shows a notice screen. On creation it inflates a layout, builds a white header with a back
 * button and a shadow strip, then places an InfoListFragment into the main container, built from
 * the launching intent's extras. The header title text comes from the language section loaded
 * through LangManager. On every later window focus change, that title is forced onto one line
 * ending in an ellipsis.
 */
package jp.lanrador.telvenex.ui.infolist

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseActivity
import app.base.HeaderBuilder
import app.core.LangManager
import com.telvenex.app.R
import jp.lanrador.telvenex.core.SoundEffectManager
import kotlin.math.roundToInt

class ShopNoticeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Returns quietly when the toolbar is missing or is not a LinearLayout, so the title is
        // left as it is.
        val toolBar = findViewById<View>(R.id.tool_bar) as? LinearLayout ?: return
        ellipsizeHeaderTitle(toolBar)
    }

    /**
     * 画面準備
     */
    private fun setupViews() {
        val context = applicationContext

        setContentView(R.layout.activity_title)

        val toolBar = findViewById<LinearLayout>(R.id.tool_bar)
        val scale = getDensityScale()
        val builder = HeaderBuilder(applicationContext, scale)
        toolBar.setBackgroundColor(Color.WHITE)

        // 画面サービス設定取得
        val section = LangManager.getInstance().getSection(context, getString(R.string.json_shop_notice))

        // ヘッダータイトル
        val title = section?.optString(getString(R.string.key_header_title)) ?: ""
        // A missing section or key gives an empty title rather than null.
        setHeaderTitleText(title)
        builder.setTitle(Color.WHITE, "", 54f)

        // 戻るボタン
        builder.setLeftButton(R.drawable.header_btn_back, 147f, 147f) {
            SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
            // The click sound is started before the back dispatch, so it plays even as the screen
            // closes.
            onBackPressedDispatcher.onBackPressed()
        }

        // ツールバー設定
        toolBar.addView(builder.build())

        // 影
        val shadow = findViewById<View>(R.id.shadow)
        // Shadow height scales with screen density: at scale 2.0 it is 24 pixels, and at 1.5 it is
        // 18.
        shadow.layoutParams.height = (12 * scale).roundToInt()
        shadow.setBackgroundResource(R.drawable.common_shadow_a)

        showInfoFragment()
    }

    private fun ellipsizeHeaderTitle(toolBar: LinearLayout) {
        // Looks up the header title by its tag; if no matching TextView exists, nothing changes.
        val headerTitle = toolBar.findViewWithTag<View>("TAG_HEADER_TITLE") as? TextView ?: return
        headerTitle.isSingleLine = true
        headerTitle.ellipsize = TextUtils.TruncateAt.END
    }

    fun showInfoFragment() {
        val args = intent.extras
        // The fragment receives the intent's extras unchanged, which may be null.
        val f = InfoListFragment.FACTORY.newInstance(args)
        // Replace swaps out any fragment already in main_fragment, tagging the new one with its
        // class name.
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_fragment, f, f.javaClass.name)
            .commit()
    }
}

/*
 * Shows the terms page in a web fragment below a white header whose only button goes back.
 * onCreateExtra, a BaseActivity hook, builds the layout, the header and the shadow. It adds the
 * RULES page only on a fresh start, so a restored instance keeps the fragment the system recreated
 * instead of stacking a second one. onResume reports the screen view each time the activity comes
 * to the front, not only once.
 */
package jp.lanrador.telvenex.ui.terms

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.base.BaseActivity
import app.base.HeaderBuilder
import app.base.WebFragment
import app.core.AnalyticsTracker
import app.core.LangManager
import app.core.LiveUrls.PageType
import app.dialog2.Logger
import jp.lanrador.telvenex.core.SoundEffectManager
import com.telvenex.app.R

class AgreementActivity : BaseActivity() {

    override fun onCreateExtra(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_title)
        val layout = findViewById<View>(R.id.tool_bar) as LinearLayout
        layout.setBackgroundColor(Color.WHITE)

        // タイトル設定
        setHeaderTitleText(LangManager.getInstance()
            .getHeaderTitle(applicationContext, getString(R.string.json_rules)))

        val appVersionName = ""
        Logger.warning("agreement:" + appVersionName)
        // ヘッダーの作成
        val headerBuilder = HeaderBuilder(applicationContext, getDensityScale())
        headerBuilder.setTitle(Color.WHITE, "", 54f)
        headerBuilder.setLeftButton(
            R.drawable.header_btn_back,
            147f,
            147f
        ) { v -> onBackButtonClick(v) }
        layout.addView(headerBuilder.build())

        // 影の設定
        val shadow = findViewById<View>(R.id.shadow)
        val layoutParams = shadow.layoutParams
        // Shadow height is 12 scaled units, rounded. For example, a scale of 1.5 gives 18 pixels.
        layoutParams.height = Math.round(12 * getDensityScale())
        shadow.setBackgroundResource(R.drawable.common_shadow_a)

        if (savedInstanceState == null) {
            showPage(PageType.RULES)
        }
    }

    private fun onBackButtonClick(view: View) {
        val se = SoundEffectManager.getInstance()
        se?.playOnce(R.raw.btn_se)
        // Back only finishes the activity, with no result set for the caller.
        finish()
    }

    override fun onRestoreExtras(savedInstanceState: Bundle?) {
        super.onRestoreExtras(savedInstanceState)
    }

    override fun onDialogResult(b: Bundle?) {
        super.onDialogResult(b)
    }

    override fun onResume() {
        super.onResume()

        // Viewの送信
        AnalyticsTracker.getInstance(applicationContext).sendScreenView("ViewTerms")
    }

    fun showPage(pageInfo: PageType) {
        val fragment =  WebFragment.Companion.newInstance(pageInfo)
        // The fragment is added with its class name as its tag, so it can later be looked up by
        // that tag.
        supportFragmentManager.beginTransaction().add(R.id.main_fragment, fragment, fragment.javaClass.name).commit()
    }


}

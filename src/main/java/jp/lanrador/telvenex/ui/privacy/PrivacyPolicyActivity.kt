/*
 * Shows the privacy page in a WebFragment below a header with a back button. The title comes from
 * getHeaderTitle for the rules section and goes to setHeaderTitleText, while the builder title is
 * left empty. The shadow uses a drawable rather than a flat colour and is 12 scaled units tall.
 * Each onResume sends a "ViewTerms" screen view, so coming back to this screen logs it again.
 */
package jp.lanrador.telvenex.ui.privacy

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.base.BaseActivity
import app.base.HeaderBuilder
import app.base.WebFragment
import app.core.AnalyticsTracker
import app.core.LangManager
import app.core.LiveUrls
import com.telvenex.app.R
import jp.lanrador.telvenex.core.SoundEffectManager

class PrivacyPolicyActivity : BaseActivity() {
 
    override fun onCreateExtra(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_title)
        
        val toolBar = findViewById<View>(R.id.tool_bar) as LinearLayout
        toolBar.setBackgroundColor(0xFFFFFFFF.toInt())
        val strRules = getString(R.string.json_rules)
        setHeaderTitleText(LangManager.getInstance().getHeaderTitle(applicationContext, strRules))
        
        val headerBuilder = HeaderBuilder(applicationContext, getDensityScale())
        headerBuilder.setTitle(0xFFFFFFFF.toInt(), "", 54f)
        headerBuilder.setLeftButton(R.drawable.header_btn_back, (147f), (147f)) {
            SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
             this.finish()
        }
        toolBar.addView(headerBuilder.build())
        
        val shadow = findViewById<View>(R.id.shadow)
        // Math.round on a Float returns an Int, so with a scale of 1.5 the shadow is 18 px tall.
        shadow.layoutParams.height = Math.round(12f * getDensityScale())
        shadow.setBackgroundResource(R.drawable.common_shadow_a)

        // The page is always PRIVACY. No Intent extras are read.
        showPage(LiveUrls.PageType.PRIVACY)
    }

    override fun onRestoreExtras(savedInstanceState: Bundle?) {
        super.onRestoreExtras(savedInstanceState)
    }

    override fun onDialogResult(bundle: Bundle?) {
        super.onDialogResult(bundle)
    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, returning from another screen or from the background
        // counts as another view.
        AnalyticsTracker.getInstance(applicationContext).sendScreenView("ViewTerms")
    }
    
    fun showPage(pageInfo: LiveUrls.PageType) {
        val fragment = WebFragment.Companion.newInstance(pageInfo)
        // Using the class name as tag and replace leaves a single WebFragment in the container.
        supportFragmentManager.beginTransaction().replace(R.id.main_fragment, fragment, fragment.javaClass.name).commit()
    }
}

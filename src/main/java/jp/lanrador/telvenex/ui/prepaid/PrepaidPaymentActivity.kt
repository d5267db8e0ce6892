/*
 * Hosts a PrepaidPayFragment for the PREPAID_PAY page below a header that has a close button. The
 * title text from the menu-detail section of LangManager goes to setHeaderTitleText, while the
 * HeaderBuilder itself gets an empty title. The Intent extras are passed to the fragment as they
 * are.
 */
package jp.lanrador.telvenex.ui.prepaid

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.base.BaseActivity
import app.base.HeaderBuilder
import app.core.LangManager
import app.core.LiveUrls
import com.telvenex.app.R
import jp.lanrador.telvenex.core.SoundEffectManager
import kotlin.math.roundToInt

class PrepaidPaymentActivity: BaseActivity() {
 
    override fun onCreateExtra(savedInstanceState: Bundle?) {
        super.onCreateExtra(savedInstanceState)

        setContentView(R.layout.activity_title)
        val toolBar = findViewById<View>(R.id.tool_bar) as LinearLayout
        toolBar.setBackgroundColor(0xFFFFFFFF.toInt())

        val headerBuilder = HeaderBuilder(applicationContext, getDensityScale())
        val strJson = LangManager.getInstance().getSection(applicationContext, getString(R.string.json_menu_detail))
        val headerTitle = strJson.optString(getString(R.string.key_header_title))

        setHeaderTitleText(headerTitle)
        // The builder's title is empty here, because the section text was already handed to
        // setHeaderTitleText.
        headerBuilder.setTitle(0xFFFFFFFF.toInt(), "", 54f) 
        
        headerBuilder.setRightButton(R.drawable.header_btn_order_close, (147f), (147f)) {
             SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
             this.finish()
        }
        
        toolBar.addView(headerBuilder.build())

        val shadow = findViewById<View>(R.id.shadow)
        // With a density scale of 1.5 the strip is 4.5 rounded to 5 px.
        shadow.layoutParams.height = (3f * getDensityScale()).roundToInt()
        shadow.setBackgroundColor(0xFFE5E5E5.toInt())

        showPaymentFragment()
    }

    fun showPaymentFragment(){
        // The page type is fixed to PREPAID_PAY whatever the extras hold, and the extras may be
        // null.
        val fragment = PrepaidPayFragment.Companion.newInstance(LiveUrls.PageType.PREPAID_PAY, intent.extras)
        supportFragmentManager.beginTransaction().replace(R.id.main_fragment, fragment, fragment.javaClass.name).commit()
    }
}

/*
 * Shows the credit-line screen. onCreateExtra inflates the titled layout, presets a cancelled
 * result, adds a white header with a left back button and a scaled shadow strip, then places
 * CreditLineFragment in main_fragment. The page type and the intent extras go to that fragment.
 * setResultStatus is public, so the result can be switched to RESULT_OK after creation, but the
 * back button always closes with RESULT_CANCELED.
 */
package jp.lanrador.telvenex.ui.creditLine

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.telvenex.app.R
import app.dialog2.Logger
import jp.lanrador.telvenex.core.SoundEffectManager
import app.core.LangManager
import app.core.LiveUrls
import app.base.BaseActivity
import app.base.HeaderBuilder

class CreditLineActivity : BaseActivity() {

    override fun onCreateExtra(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_title)
        // The cancelled result is set first, so any exit that never calls setResultStatus(true)
        // reports RESULT_CANCELED.
        setResultStatus(false)
        val toolBar = this.findViewById<LinearLayout>(R.id.tool_bar)
        toolBar.setBackgroundColor(Color.WHITE)

        // If the LangManager instance or the title is null, the header text falls back to an empty
        // string.
        val areaName = LangManager.getInstance()?.getHeaderTitle(this.applicationContext, this.getString(R.string.json_delivery)) ?: ""
        this.setHeaderTitleText(areaName)
        Logger.warning("delivery:")

        val densityScale = this.densityScale
        val builder = HeaderBuilder(this.applicationContext, densityScale)
        // The builder's own title is left empty, and the visible text comes from
        // setHeaderTitleText above.
        builder.setTitle(Color.WHITE, "", 54.0f)
        builder.setLeftButton(R.drawable.header_btn_back, 147.0f, 147.0f) { v -> onLeftClicked(v) }
        toolBar.addView(builder.build())

        val shadow = this.findViewById<View>(R.id.shadow)
        // The height is 12 units times the density scale, rounded, so a scale of 2.0 gives 24 px.
        shadow.layoutParams.height = Math.round(12 * this.densityScale)
        shadow.setBackgroundResource(R.drawable.common_shadow_a)

        addMainFragment()
    }

    override fun onRestoreExtras(savedInstanceState: Bundle?) {
        super.onRestoreExtras(savedInstanceState)
    }

    override fun onDialogResult(bundle: Bundle?) {
        super.onDialogResult(bundle)
    }

    private fun addMainFragment() {
        val extras = this.intent?.extras
        val pageInfo = LiveUrls.PageType.CREDIT_LINE
        // The intent extras may be null and are forwarded as they are.
        val f = CreditLineFragment.factory.newInstance(pageInfo, extras)
        val name = f.javaClass.name
        // Replacing with the class-name tag swaps out whatever main_fragment holds rather than
        // stacking a second fragment.
        this.supportFragmentManager.beginTransaction().replace(R.id.main_fragment, f, name).commit()
    }

    fun setResultStatus(success: Boolean) {
        if(success){
            setResult(RESULT_OK)
        } else {
            setResult(RESULT_CANCELED)
        }
    }

    private fun onLeftClicked(view: View) {
        val instance = SoundEffectManager.getInstance()
        instance?.playOnce(R.raw.btn_se)
        // This overrides any earlier setResultStatus(true), so leaving by the back button always
        // reports a cancel.
        this.setResult(RESULT_CANCELED)
        this.finish()
    }
}

/*
 * Shows the delivery screen. It follows the same header steps as the credit-line screen, but puts
 * a close button on the right. DeliveryFragment gets only the DELIVERY page type and no intent
 * extras. The result starts as RESULT_CANCELED. The close handler does not reset it, so a call to
 * setResultStatus(true) made before closing still holds.
 */
package jp.lanrador.telvenex.ui.delivery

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

class DeliveryActivity : BaseActivity() {

    override fun onCreateExtra(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_title)
        // Until setResultStatus(true) is called, finishing reports RESULT_CANCELED.
        setResultStatus(false)
        val toolBar = this.findViewById<LinearLayout>(R.id.tool_bar)
        toolBar.setBackgroundColor(Color.WHITE)

        // A missing LangManager instance or title becomes an empty header title.
        val areaName = LangManager.getInstance()?.getHeaderTitle(this.applicationContext, this.getString(R.string.json_delivery)) ?: ""
        this.setHeaderTitleText(areaName)
        Logger.warning("delivery:")

        val densityScale = this.densityScale
        val builder = HeaderBuilder(this.applicationContext, densityScale)
        builder.setTitle(Color.WHITE, "", 54.0f)
        // The close button on the right is the only header action this screen adds.
        builder.setRightButton(R.drawable.header_btn_order_close, 147.0f, 147.0f) { v -> onClicked(v) }
        toolBar.addView(builder.build())

        val shadow = this.findViewById<View>(R.id.shadow)
        // With a density scale of 3.0, the shadow becomes 36 px tall.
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
        val pageInfo = LiveUrls.PageType.DELIVERY
        // Unlike the credit-line screen, no intent extras are passed to the fragment.
        val f = DeliveryFragment.factory.newInstance(pageInfo)
        val name = f.javaClass.name
        this.supportFragmentManager.beginTransaction().replace(R.id.main_fragment, f, name).commit()
    }

    fun setResultStatus(success: Boolean) {
        if(success){
            setResult(RESULT_OK)
        } else {
            setResult(RESULT_CANCELED)
        }
    }

    private fun onClicked(view: View) {
        val instance = SoundEffectManager.getInstance()
        instance?.playOnce(R.raw.btn_se)

        // Only the sound plays before finishing, and the last result set by setResultStatus is
        // kept.
        this.finish()
    }
}

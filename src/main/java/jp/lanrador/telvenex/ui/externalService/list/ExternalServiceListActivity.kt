/*
 * Shows the external-service list screen. The header title comes from LangManager, with a fixed
 * Japanese label when that lookup is null or empty. The title goes straight into the header
 * builder beside a right-side close button. After sizing the shadow, ExternalServiceListFragment
 * is added to main_fragment with no arguments. This class never sets an activity result.
 */
package jp.lanrador.telvenex.ui.externalService.list

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.telvenex.app.R
import app.dialog2.Logger
import jp.lanrador.telvenex.core.SoundEffectManager
import app.core.LangManager
import app.base.BaseActivity
import app.base.HeaderBuilder

class ExternalServiceListActivity : BaseActivity() {

    override fun onCreateExtra(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_title)
        val toolBar = this.findViewById<LinearLayout>(R.id.tool_bar)
        toolBar.setBackgroundColor(Color.WHITE)

        val areaName = LangManager.getInstance().getHeaderTitle(this.applicationContext, this.getString(R.string.json_external_service_list))
        // TextUtils.isEmpty is true for both null and "", so the !! is reached only for a
        // non-empty value.
        val title = if (TextUtils.isEmpty(areaName)) { "外部サービス" } else { areaName!! }

        Logger.warning("external_service_list:$title")

        val densityScale = this.densityScale
        val builder = HeaderBuilder(this.applicationContext, densityScale)
        // The resolved title is given to the builder directly, and setHeaderTitleText is not
        // called here.
        builder.setTitle(Color.WHITE, title, 54.0f)
        builder.setRightButton(R.drawable.header_btn_order_close, 147.0f, 147.0f) { v -> onClicked(v) }
        toolBar.addView(builder.build())

        val shadow = this.findViewById<View>(R.id.shadow)
        // The shadow height is 12 units times density, rounded to whole pixels.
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
        // The fragment is built with no page type or intent extras.
        val f = ExternalServiceListFragment.factory.newInstance()
        val name = f.javaClass.name
        this.supportFragmentManager.beginTransaction().replace(R.id.main_fragment, f, name).commit()
    }

    private fun onClicked(view: View) {
        val instance = SoundEffectManager.getInstance()
        instance?.playOnce(R.raw.btn_se)

        // Closing only plays the sound and finishes, with no result set by this class.
        this.finish()
    }
}

/*
 * Hosts the account screen: it inflates the shared title layout, builds a white toolbar header
 * whose close button plays a click sound and finishes the activity, and places an AccountFragment
 * for the ACCOUNT page in the main fragment container. The result is set to canceled before
 * anything else, so leaving through the close button reports canceled unless setResultOk(true) is
 * called first.
 */
package jp.lanrador.telvenex.ui.account

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.base.HeaderBuilder
import app.core.LangManager
import app.core.LiveUrls
import app.dialog2.Logger
import com.telvenex.app.R
import jp.lanrador.telvenex.core.SoundEffectManager
import kotlin.math.roundToInt

class AccountActivity : AccountBaseActivity() {

    override fun onCreateExtra(savedInstanceState: Bundle?) {
        this.setContentView(R.layout.activity_title)
        this.setResultOk(false)
        val toolbar = this.findViewById<LinearLayout>(R.id.tool_bar)
        toolbar.setBackgroundColor(-0x1)
        val bm = LangManager.getInstance()
        val header_json = getString(R.string.json_account)
        val title = bm.getHeaderTitle(this.applicationContext, header_json)
        this.setHeaderTitleText(title)
        val info = ""
        Logger.warning("account:" + info)
        val header2 = HeaderBuilder(this.applicationContext, getDensityScale())
        header2.setTitle(-1, "", 54f)
        header2.setRightButton(R.drawable.header_btn_order_close, 147f, 147f, View.OnClickListener { v ->
            SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
            this@AccountActivity.finish()
        })
        val tc = header2.build()
        toolbar.addView(tc)
        val shadow = this.findViewById<View>(R.id.shadow)
        // The shadow height is 12 density units converted to pixels; with a density scale of 3.0
        // this gives 36 px after rounding.
        var height = 12 * getDensityScale()
        shadow.getLayoutParams().height = height.roundToInt()
        shadow.setBackgroundResource(R.drawable.common_shadow_a)
        this.showPage(LiveUrls.PageType.ACCOUNT)
    }

    override fun onDialogResult(args: Bundle?) {
        super.onDialogResult(args)
    }

    protected override fun onResume() {
        super.onResume()
    }

    /**
     * The fragment replaces whatever is in the main container and is tagged with its class name;
     * commit() is asynchronous, so the fragment is attached on a later main-thread pass.
     */
    fun showPage(pageInfo: LiveUrls.PageType) {
        val page = AccountFragment.Companion.newInstance(pageInfo)
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.main_fragment, page, page.javaClass.name)
        ft.commit()
    }

    /**
     * -1 and 0 are Android's RESULT_OK and RESULT_CANCELED.
     */
    fun setResultOk(flag: Boolean) {
        if (flag) {
            this.setResult(-1)
        } else {
            this.setResult(0)
        }
    }
}

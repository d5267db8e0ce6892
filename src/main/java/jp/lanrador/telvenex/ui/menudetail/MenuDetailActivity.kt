package jp.lanrador.telvenex.ui.menudetail

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import app.base.BaseActivity
import app.base.BundleUtils
import app.base.HeaderBuilder
import app.core.LangManager
import app.core.LiveUrls
import app.dialog2.AppUtils
import app.promo.PromoViewModel
import com.telvenex.app.R
import jp.lanrador.telvenex.core.SoundEffectManager
import promo.PromoAction

/**
 * Hosts the menu detail page under a white header with a close button. Every exit returns result
 * code 2 with the extras MenuListActivity reads: "reload", and after a cart hook "popup", "total",
 * "mno", "menu_total" and "skip".
 */
class MenuDetailActivity : BaseActivity() {
    /**
     * Once this is 1, setReload never changes it again.
     */
    private var reload = 0

    /**
     * The page fragment posts its ADDED_ORDER and RELOAD_CART hooks here.
     */
    private val promoViewModel: PromoViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_title)
        val toolbar = findViewById<LinearLayout>(R.id.tool_bar)
        toolbar.setBackgroundColor(Color.WHITE)
        val section = LangManager.getInstance().getSection(applicationContext, getString(R.string.json_menu_detail))
        setHeaderTitleText(section?.optString(getString(R.string.key_header_title)) ?: "")
        val headerBuilder = HeaderBuilder(applicationContext, getDensityScale())
        headerBuilder.setTitle(Color.WHITE, "", 54f)
        headerBuilder.setRightButton(R.drawable.header_btn_order_close, 147f, 147f) { close() }
        toolbar.addView(headerBuilder.build())
        findViewById<View>(R.id.shadow).also {
            it.layoutParams.height = Math.round(3 * getDensityScale())
            it.setBackgroundColor(-0x1a1a1b)
        }

        val extras = intent.extras ?: Bundle()
        val pageInfo = BundleUtils.getSerializableCompat(extras, "pageinfo", LiveUrls.PageType::class.java)
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_fragment, MenuDetailWebViewFragment.create(pageInfo, extras))
            .commit()
        promoViewModel.errorData.observe(this) { onCartHook(it as PromoAction) }
    }

    /**
     * ADDED_ORDER asks the menu list for its "added" guide, RELOAD_CART for a full reload. Values
     * the hook URL carries (total, mno, menu_total, skip) go back as they are.
     */
    private fun onCartHook(action: PromoAction) {
        val params = AppUtils.parseQueryString(action.url.substringAfter("?", ""))
        val result = Bundle()
        if (action.hookType == LiveUrls.HookType.ADDED_ORDER) {
            result.putInt("popup", 1)
        } else {
            setReload(1)
        }
        if (params.containsKey("total")) {
            result.putString("total", params["total"])
            result.putString("mno", params["mno"] ?: intent.extras?.getString("mno"))
            result.putString("menu_total", params["menu_total"])
        }
        params["skip"]?.let { result.putString("skip", it) }
        finishWithResult(result)
    }

    private fun close() {
        SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
        finishWithResult(Bundle())
        // Called after finish so the screen slides down as it closes.
        overridePendingTransition(R.animator.no_animation_d400, R.animator.bottom_down)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        finishWithResult(Bundle())
    }

    private fun finishWithResult(result: Bundle) {
        result.putInt("reload", reload)
        setResult(2, Intent().putExtras(result))
        finish()
    }

    /**
     * Code 1 sticks: setReload(1) followed by setReload(3) leaves it at 1.
     */
    fun setReload(value: Int) {
        if (1 != reload) reload = value
    }
}

/*
 * Shows a shop-detail screen. It builds a header bar with a localized title and a back button,
 * adds a thin shadow strip below it, then places a ShopDetailFragment in the main container using
 * the page type and "sno" values from the launching intent. Back plays a click sound and finishes
 * the activity, and every resume logs a screen view.
 */
package jp.lanrador.telvenex.ui.shopdetail

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.base.BaseActivity
import app.base.HeaderBuilder
import app.base.BundleUtils
import app.core.AnalyticsTracker
import app.core.LangManager
import app.core.LiveUrls
import com.telvenex.app.R
import jp.lanrador.telvenex.core.SoundEffectManager

class ShopDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        val context = getApplicationContext()
        setContentView(R.layout.activity_title)
        val toolbar = findViewById<View>(R.id.tool_bar) as LinearLayout
        toolbar.setBackgroundColor(-0x1)
        val context2 = getApplicationContext()
        val headerBuilder = HeaderBuilder(context2, getDensityScale())
        setHeaderTitleText(
            LangManager.getInstance().getSection(context, getString(R.string.json_shop_detail))
                .optString(getString(R.string.key_header_title))
        )
        headerBuilder.setTitle(
            -0x1,
            "",
            54.0f
        )
        headerBuilder.setLeftButton(
            R.drawable.header_btn_back,
            147.0f,
            147.0f
        ) { v -> onBackClicked(this@ShopDetailActivity, v) }
        toolbar.addView(headerBuilder.build())
        findViewById<View>(R.id.shadow).also {
            // Shadow height is 3 density-scaled pixels, rounded; for example, a scale of 2.5 gives
            // 7.5, which rounds to 8.
            it.layoutParams.height = Math.round(getDensityScale() * 3)
            it.setBackgroundColor(-0x1a1a1b)
        }
        showShopDetail()
    }

    private fun onBackClicked(activityShopDetail: ShopDetailActivity, view: View) {
        // getInstance can yield null, in which case the sound is skipped and the activity still
        // finishes.
        SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
        activityShopDetail.finish()

    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.getInstance(applicationContext).sendScreenView("ViewShopInfo")
    }

    fun showShopDetail() {
        val extra = intent.extras
        // extra!! throws if the activity was started without extras; a null "pageinfo" value
        // returns early and leaves the container without a fragment.
        val obj = BundleUtils.getSerializableCompat<LiveUrls.PageType>(extra!!, "pageinfo",
            LiveUrls.PageType::class.java)
        if (obj == null) {
            return
        }
        val str: String? = extra.getString("sno")

        val factory = ShopDetailFragment.factory
        val newInstanceA = factory.newInstance(obj, str)
        val mainFragment = R.id.main_fragment
        val beginTransaction = supportFragmentManager.beginTransaction()
        // replace removes any fragment already in the container, and the class-name tag lets the
        // fragment be found later by tag.
        beginTransaction.replace(mainFragment, newInstanceA, newInstanceA.javaClass.name)
        beginTransaction.commit()
    }
}

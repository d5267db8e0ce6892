/*
 * Shows a web page chosen by the launching intent below a white header that has a close button,
 * and hands a reload code back to the caller when the screen exits. onCreate calls setupViews,
 * which binds the layout, builds the header, sizes the shadow strip and then loads the fragment.
 * setReloadCode records a code that both the close button and the back key return under "reload"
 * with result code 2, so the caller sees the same kind of result from either exit.
 */
package jp.lanrador.telvenex.ui.subscription

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import app.base.BaseActivity
import app.base.BundleUtils
import app.base.HeaderBuilder
import app.base.WebViewFragment
import app.binding.ToolBarLayoutBinding
import app.core.LiveUrls
import app.core.LangManager
import jp.lanrador.telvenex.core.SoundEffectManager
import kotlin.math.roundToInt
import org.json.JSONObject
import com.telvenex.app.R

class SubscriptionActivity : BaseActivity() {
    /**
     * Value returned to the caller under "reload". It starts at 0, and once it is 1, setReloadCode
     * never changes it again.
     */
    private var reloadCode = 0

    private lateinit var binding: ToolBarLayoutBinding


    private fun setupViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_subscription)
        setupHeader()

        // 影
        val shadowHeight = (3 * getDensityScale()).roundToInt()
        binding.shadowView.layoutParams.height = shadowHeight
        binding.shadowView.setBackgroundColor(0xFFE5E5E5.toInt())

        // Runs after setContentView, so R.id.container already exists when the fragment
        // transaction is committed.
        loadFragment()

    }

    private fun setupHeader() {

        binding.toolBarLayout.setBackgroundColor(Color.WHITE)
        val headerBuilder = HeaderBuilder(applicationContext, getDensityScale())

        val sectionData: JSONObject? = LangManager.getInstance()
            .getSection(applicationContext, getString(R.string.json_menu_detail))
        val title: String = sectionData!!.optString(getString(R.string.key_header_title))
        setHeaderTitleText(title)

        // The builder gets an empty title, and the localized text goes to setHeaderTitleText
        // instead.
        headerBuilder.setTitle(Color.WHITE, "", 54f)
        headerBuilder.setRightButton(
            R.drawable.header_btn_order_close,
            147f,
            147f
        ) { close(it) }
        val headerLayout = headerBuilder.build() as RelativeLayout
        binding.toolBarLayout.addView(headerLayout)

    }

    /**
     * 閉じるボタンタップ時
     * @param v android.view.View
     */
    private fun close(v: View) {
        val se = SoundEffectManager.getInstance()
        se?.playOnce(R.raw.btn_se)
        val intent = Intent()
        val bundle = Bundle()
        bundle.putInt("reload", reloadCode)
        intent.putExtras(bundle)
        // Result code 2 matches onBackPressed, so the caller can treat both ways of leaving alike.
        setResult(2, intent)
        finish()
        // Applied right after finish so that this screen slides down as it closes.
        overridePendingTransition(R.animator.no_animation_d400, R.animator.bottom_down)
    }

    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("reload", reloadCode)
        setResult(2, intent)
        // setResult must come before super, because super finishes the activity with whatever
        // result is set at that moment.
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    fun loadFragment() {
        val pageInfo: LiveUrls.PageType? =
            intent.extras?.let { BundleUtils.getSerializableCompat(it, "pageinfo", LiveUrls.PageType::class.java) }
        var fragment: WebViewFragment? = null
        if (null != pageInfo) {
            intent.extras?.let {
                // The fragment receives the whole extras bundle as well as the page type.
                fragment = SubscriptionWebViewFragment.factory.newInstance(pageInfo!!, it)
                fragment?.let {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.container, it).commit()
                }
            }
        }

    }

    fun setReloadCode(code: Int) {
        // A code of 1 sticks. For example, calls with 3, then 1, then 2 leave reloadCode at 1.
        if (1 != reloadCode) reloadCode = code
    }
}

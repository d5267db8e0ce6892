/*
 * Hosts the license screens: a list fragment fills R.id.main_fragment on creation, and showDetail
 * swaps in a detail fragment on the back stack. The header's title TextView follows
 * LicenseViewModel.selected. It shows the selected file name, or the localized license title from
 * the drawer JSON section when nothing is selected. Pressing back pops the detail and clears the
 * selection, so the default title returns. A shown LicenseDetailFragment is saved under a bundle
 * key and put back through showDetail on restore.
 */
package jp.lanrador.telvenex.ui.license

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.Nullable
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.base.HeaderBuilder
import com.telvenex.app.R
import jp.lanrador.telvenex.core.SoundEffectManager
import app.core.LangManager
import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * ライセンス選択画面クラス
 * ライセンス選択画面の表示制御をします。
 */
public class LicenseActivity : BaseActivity() {
    private lateinit var headerTitleTextView: TextView

    /**
     * ViewModelの取り出し
     *
     * ViewModelの取り出し
     */
    private val viewModel by viewModels<LicenseViewModel>()


    /**
     * Fragmentの追加
     *
     * Fragmentの追加
     */
    private fun showDetail(f: Fragment) {
        // The class name doubles as the fragment tag, which onSaveInstanceState uses to find the
        // detail fragment.
        val name = f::class.java.name

        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.main_fragment, f, name)
        // Putting this replace on the back stack lets back return to the list.
        transaction.addToBackStack("addDetail")
        transaction.commit()
    }

    /**
     * Fragment内のViewの監視
     *
     * Fragment内のViewの監視
     */
    private fun observeTitle() {
        viewModel.selected.observe(this) {
            var title = it?.fileName
            // With no selected file name, the title falls back to the localized drawer license
            // title, and to an empty string if the drawer section can't be loaded.
            if (title == null) {
                val langManager: LangManager = LangManager.getInstance()
                val jp: JSONObject? =
                    langManager.getSection(applicationContext, getString(R.string.json_drawer))

                val titleId = R.string.drawer_license_title
                title = jp?.optString(getString(titleId))
                title = title ?: ""
            }
            headerTitleTextView.text = title
        }
    }

    /**
     * LicenseListのFragmentの追加
     *
     * LicenseListのFragmentの追加
     */
    private fun showLicenseList() {
        // The list fragment gets this activity's intent extras and is committed without a
        // back-stack entry, so it stays the bottom screen.
        val f = LicenseListFragment.FACTORY.newInstance(intent.extras)

        val manager = supportFragmentManager

        val transaction = manager.beginTransaction()
        transaction.replace(R.id.main_fragment, f, f.javaClass.getName());
        transaction.commit()
    }

    /**
     * Activity生成時に呼び出されるメソッド
     *
     * Activity固有の処理実装（セミクローズメソッド）
     */
    override fun onCreateExtra(@Nullable savedInstanceState: Bundle?) {

        super.onCreateExtra(savedInstanceState);

        setContentView(R.layout.activity_title)

        val toolbarLayout = findViewById<View>(R.id.tool_bar) as LinearLayout
        toolbarLayout.setBackgroundColor(Color.WHITE)
        val density = getDensityScale()
        // 戻るボタン
        val backBtnSize = 147
        val headerTitleSize = 54
        val builder = HeaderBuilder(applicationContext, density)
        val jp =
            LangManager.getInstance().getSection(applicationContext, getString(R.string.json_drawer))
        builder.setTitle(Color.WHITE, jp?.optString(getString(R.string.drawer_license_title)), headerTitleSize.toFloat())
        builder.setLeftButton(
                R.drawable.header_btn_back,
                backBtnSize.toFloat(),
                backBtnSize.toFloat()
            ) { view ->
                SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)

                // Goes through the dispatcher so registered back callbacks get the press first, and
                // through onBackPressed below so the header title returns with the list.
                onBackPressed()
            }
        toolbarLayout.addView(builder.build())

        // The builder's title view is found by its tag so observeTitle can change its text later,
        // which is why this runs before observeTitle.
        headerTitleTextView = toolbarLayout.findViewWithTag<TextView>(HeaderBuilder.TAG_HEADER_TITLE)

        val shadow = findViewById<View>(R.id.shadow)
        // The 12-unit shadow height is scaled by density and rounded; for example, density 1.5
        // gives 18 pixels.
        val headerShadowHeight = 12 * density
        shadow.layoutParams.height = headerShadowHeight.roundToInt()
        shadow.setBackgroundResource(R.drawable.common_shadow_a)

        showLicenseList()
        observeTitle()

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Clearing after super lets the detail pop first, then sets selected to null, which resets
        // the header to the default title.
        viewModel.clearSelection()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // The key matches the one written in onSaveInstanceState; null means no detail fragment
        // was showing when state was saved.
        val fragment: Fragment? = supportFragmentManager.getFragment(savedInstanceState, "detail_fragment")

        if (fragment == null) {
            return
        }
        // showDetail replaces the container with the restored fragment and adds a new back-stack
        // entry.
        showDetail(fragment)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Looked up by the class-name tag that showDetail gives it.
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag(LicenseDetailFragment::class.java.getName())
        if (fragment == null) {
            return
        }
        supportFragmentManager.putFragment(
            outState, "detail_fragment",
            fragment
        )
    }

    companion object
}

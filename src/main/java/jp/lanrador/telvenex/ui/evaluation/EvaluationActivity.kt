/*
 * Shows the review screen. It overrides onCreate directly and inflates its layout through data
 * binding rather than onCreateExtra. setupHeader reads the title from the LangManager review
 * section and adds the builder's view with a close button to the bound toolbar. It then sizes a
 * thin shadow. showEvaluationFragment reads the page type from the intent extras and, when
 * present, puts EvaluationFragment with those extras in main_fragment. Closing finishes the
 * activity with a custom transition.
 */
package jp.lanrador.telvenex.ui.evaluation

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.telvenex.app.R
import app.core.LangManager
import app.core.LiveUrls
import app.binding.ActivityEvaluateBinding
import kotlin.math.roundToInt
import app.base.BaseActivity
import app.base.BundleUtils
import app.base.HeaderBuilder

class EvaluationActivity : BaseActivity() {

    /**
     * This is assigned in onCreate before setupHeader runs, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityEvaluateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_evaluate)
        // The header must be built after binding is set, since it reaches views through
        // binding.header.
        setupHeader()
        showEvaluationFragment()
    }

    private fun setupHeader() {
        binding.header.orderDetailToolbar.setBackgroundColor(Color.WHITE)
        val densityScale = this.densityScale
        val headerBuilder = HeaderBuilder(this.applicationContext, densityScale)

        // If the section is null, optString is skipped, the title is null, and the empty-string
        // fallbacks below take over.
        val headerRoot = LangManager.getInstance().getSection(this.applicationContext, this.getString(R.string.json_review))
        val headerTitle = headerRoot?.optString(this.getString(R.string.key_header_title))
        this.setHeaderTitleText(headerTitle ?: "")
        // This header has no tool_bar for setHeaderTitleText to fill, so the builder shows the title.
        headerBuilder.setTitle(Color.WHITE, headerTitle ?: "", 54.0f)

        headerBuilder.setRightButton(R.drawable.header_btn_order_close, 147.0f, 147.0f) { v -> onBackClicked(v) }

        // The cast requires build() to return a RelativeLayout, or a ClassCastException is thrown.
        binding.header.orderDetailToolbar.addView(headerBuilder.build() as RelativeLayout)

        val shadowParams = binding.header.shadowView.layoutParams
        // The shadow is 3 units times density, so a scale of 2.5 gives 7.5, which roundToInt turns
        // into 8 px.
        shadowParams.height = (this.densityScale * 3).roundToInt()
        binding.header.shadowView.setBackgroundColor(0xffe5e5e5.toInt())
    }

    private fun onBackClicked(v: View) {
        this.finish()
        // Called right after finish, so these two animations apply to this closing transition.
        this.overridePendingTransition(R.animator.no_animation_d400, R.animator.bottom_down)
    }

    override fun onRestoreExtras(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            savedInstanceState.getInt("dialogId")
        }
    }

    override fun onDialogResult(bundle: Bundle?) {
        super.onDialogResult(bundle)
        if (bundle != null) {
            bundle.getInt("dialogId")
        }
    }

    fun showEvaluationFragment() {
        val intent = this.intent
        // The intent must carry extras, because !! throws NullPointerException when the bundle is
        // missing.
        val extras = intent.getExtras()!!
        val pageInfo = BundleUtils.getSerializableCompat<LiveUrls.PageType>(extras, "pageinfo", LiveUrls.PageType::class.java)
        // When no page type is found, no fragment is added and only the header is shown.
        if (pageInfo == null) {
            return
        }

        // The whole extras bundle goes to the fragment along with the page type.
        val f = EvaluationFragment.factory.newInstance(pageInfo, extras)
        val fragmentTransaction = this.supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.main_fragment, f, f.javaClass.name)
        fragmentTransaction.commit()
    }
}

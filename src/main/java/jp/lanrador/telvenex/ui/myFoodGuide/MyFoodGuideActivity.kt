/*
 * Shows the food guide screen and ends it when the user closes it or completes it. onCreate builds
 * a white toolbar with a localized title and a close button, then places MyFoodGuideFragment into
 * the main container and reports the view to the view model. The close button notifies the view
 * model and then finishes with a slide-down animation. A completion dialog result finishes with a
 * success result.
 */
package jp.lanrador.telvenex.ui.myFoodGuide

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import app.base.HeaderBuilder
import app.core.LangManager
import com.telvenex.app.R
import kotlin.math.roundToInt

class MyFoodGuideActivity : MyFoodGuideBaseActivity() {

    val viewModel by viewModels<MyFoodGuideViewModel>()

    private fun showFoodGuideFragment() {
        // The fragment receives the activity's intent extras as they are.
        val fragment = MyFoodGuideFragment.Companion.newInstance(intent.extras)
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_fragment, fragment, fragment.javaClass.name)
            .commit()
    }

    private fun setupToolbar() {
        // setContentView runs here, before showFoodGuideFragment, so the R.id.main_fragment
        // container exists when the fragment transaction targets it.
        setContentView(R.layout.activity_title)
        val header =
            LangManager.getInstance().getSection(applicationContext, getString(R.string.json_myfoodguide)).optString(getString(R.string.key_header_title))
        setHeaderTitleText(header)

        val builder = HeaderBuilder(applicationContext, densityScale)
        // The header is built after setHeaderTitleText has run, so the builder shows the title.
        builder.setTitle(Color.WHITE, header, 54.0f)
        builder.setRightButton(
            R.drawable.header_btn_order_close,
            147.0f,
            147.0f
        ) { view ->
            viewModel.onCloseClicked()
            finish()
            overridePendingTransition(R.animator.no_animation_d400, R.animator.bottom_down)
        }

        val linearLayout = findViewById<View>(R.id.tool_bar) as LinearLayout
        linearLayout.setBackgroundColor(Color.WHITE)
        linearLayout.addView(builder.build())
        val shadow = findViewById<View>(R.id.shadow)
        // The shadow height is 3 density units converted to pixels; for example, densityScale 2.75
        // gives 8.25, which rounds to 8.
        shadow.layoutParams.height = (densityScale * 3).roundToInt()
        shadow.setBackgroundColor(-1710619)
    }

    override fun onDialogResult(bundle: Bundle?) {
        super.onDialogResult(bundle)
        if (bundle?.getInt("dialogId") == R.id.dialog_my_food_completion) {
            // -1 is Activity.RESULT_OK, so the caller sees success only for the completion dialog.
            setResult(-1)
            finish()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Order matters: the layout must be set before the fragment is added and before the view
        // is reported.
        setupToolbar()
        showFoodGuideFragment()
        viewModel.onViewMyFoodGuide()
    }

    companion object
}

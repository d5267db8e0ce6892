/*
 * Shows the favorites screen. It sets the title layout, fills the tool bar with a white header
 * that holds a localized title and a back button, and sizes and colors the shadow strip under it.
 * Then it puts a FavoriteFragment into the main container. A back tap plays the button sound and
 * then hands off to the back-press dispatcher.
 */
package jp.lanrador.telvenex.ui.favorite

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.base.HeaderBuilder
import app.core.LangManager
import app.favorite.FavoriteFragment
import com.telvenex.app.R
import jp.lanrador.telvenex.core.SoundEffectManager
import kotlin.math.roundToInt

class FavoriteActivity : BaseActivity() {

    override fun onCreateExtra(savedInstanceState: Bundle?) {

        // setContentView must run before any findViewById call, because the tool bar and shadow
        // views exist only once activity_title is inflated.
        super.onCreateExtra(savedInstanceState)
        val context: Context = applicationContext
        setContentView(R.layout.activity_title)
        val headerLayout = findViewById<LinearLayout>(R.id.tool_bar)
        headerLayout.setBackgroundColor(Color.WHITE)
        val headerBuilder =
            HeaderBuilder(applicationContext, densityScale)
        val langLoader = LangManager.getInstance()
        // getSection can yield null, and the safe call then passes a null title to setTitle
        // instead of throwing.
        val json = langLoader.getSection(
            context,
            getString(R.string.json_favorite)
        )
        headerBuilder.setTitle(
            Color.WHITE,
            json?.optString(getString(R.string.key_favorite_header_title)),
            54.0f
        )
        // The click lambda only forwards to onBackClicked, so the sound and navigation logic stays
        // in one method.
        headerBuilder.setLeftButton(R.drawable.header_btn_back, 147f, 147f) { v ->
            onBackClicked(this, v)
        }



        headerLayout.addView(headerBuilder.build() as RelativeLayout)
        val header_shadow = findViewById<View>(R.id.shadow)
        // The shadow is 3 units tall scaled by densityScale and rounded to whole pixels. For
        // example, a densityScale of 2.625 gives 7.875, which rounds to 8 px.
        header_shadow.layoutParams.height = (3 * densityScale).roundToInt()
        header_shadow.setBackgroundColor(-0x1a1a1b)
        showFavoriteFragment()

    }

    /**
     * getInstance may return null, and the safe call then skips the sound but still navigates.
     * Going through onBackPressedDispatcher lets any registered back callbacks handle the press
     * before the activity does.
     */
    private fun onBackClicked(activity: FavoriteActivity, v: View) {
        val soundEffect = SoundEffectManager.getInstance()
        soundEffect?.playOnce(R.raw.btn_se)
        activity.onBackPressedDispatcher.onBackPressed()
    }

    /**
     * replace drops whatever fragment is in main_fragment, so calling this again swaps in a fresh
     * FavoriteFragment. commit applies the change asynchronously.
     */
    fun showFavoriteFragment() {
        val favoriteFragment: Fragment = FavoriteFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_fragment, favoriteFragment)
            .commit()
    }
}

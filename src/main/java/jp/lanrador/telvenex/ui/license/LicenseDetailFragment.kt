/*
 * Shows one license text, passed in by newInstance under the licenses_text argument, in a padded
 * TextView sized by the fragment's scale, with links made tappable. A missing argument shows empty
 * text.
 */
package jp.lanrador.telvenex.ui.license

import android.app.Activity
import android.os.Bundle
import android.text.util.Linkify
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Nullable
import app.base.LocationFragment
import com.telvenex.app.R
import kotlin.math.roundToInt

/**
 * ライセンス情報詳細Fragment
 * 　ライセンス情報の詳細を表示します。
 */
internal class LicenseDetailFragment : LocationFragment() {
    /**
     * Fragment生成時に呼び出される
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        @Nullable container: ViewGroup?,
        @Nullable savedInstanceState: Bundle?
    ): View? {
        val layout = inflater.inflate(
            R.layout.fragment_oss_license_detail,
            container, false
        ) as RelativeLayout

        val args = arguments
        val text = args?.getString("licenses_text") ?: ""

        val licenseText = layout.findViewById<TextView>(R.id.license_text)

        // The size is in raw pixels, 36 units times scale; for example, scale 0.5 gives 18 px.
        licenseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale)

        licenseText.setTextColor(-0xcccccd)
        licenseText.text = text

        // The padding is 21 units times scale, rounded; scale 0.5 gives 10.5, which roundToInt
        // turns into 11.
        val textPadding = (21 * scale).roundToInt()

        licenseText.setPadding(textPadding, textPadding, textPadding, textPadding)
        // Linkify.ALL turns recognizable web addresses, email addresses and phone numbers in the
        // text into tappable links.
        Linkify.addLinks(licenseText, Linkify.ALL)

        return layout
    }

    override fun onCustomAttach(activity: Activity?) {
    }

    companion object {
        /**
         * 新規インスタンス生成
         * 　ファクトリーメソッドで新しくインスタンスを生成する
         */
        fun newInstance(licensesText: String): LicenseDetailFragment {
            val fragment = LicenseDetailFragment()
            val args = Bundle()
            // The key must match the one read in onCreateView.
            args.putString("licenses_text", licensesText)
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Builds one walkthrough page in code from a PageData passed through the fragment arguments.
 * newInstance stores the page and its index in a Bundle, and onCreateView reads them back. It then
 * assembles a RelativeLayout tree: a banner at the top, a fixed space at the bottom, a terms line
 * above that space, and a scrolling title and description block stretched between the banner and
 * the terms. Every size is a fixed number multiplied by scale, and tapping the terms text opens
 * AgreementActivity.
 */
package jp.lanrador.telvenex.ui.tutorial

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.base.BundleUtils
import app.base.LocationFragment
import app.model.PageData
import com.telvenex.app.R
import jp.lanrador.telvenex.ui.terms.AgreementActivity

class WalkthroughPageFragment : LocationFragment() {

    companion object Factory {
        /**
         * The keys "pagedata" and "index" must match the ones onCreateView reads back.
         */
        fun newInstance(pagedata: PageData, index: Int): Fragment {
            val fragment = WalkthroughPageFragment()
            val b = Bundle()
            b.putSerializable("pagedata", pagedata)
            b.putInt("index", index)
            fragment.arguments = b
            return fragment
        }
    }

    private lateinit var pageData: PageData
    private var index = 0

    override fun onCustomAttach(activity: Activity) {
        // NOP
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A fragment created without arguments throws here. If the "pagedata" entry is missing,
        // the !! below fails with a NullPointerException instead.
        val b = arguments ?: throw IllegalArgumentException("Must pass PageDataV154")

        pageData = BundleUtils.getSerializableCompat(b, "pagedata", PageData::class.java)!!
        index = b.getInt("index")

        val context = requireActivity().applicationContext

        // Root Container
        val rootContainer = RelativeLayout(context)
        rootContainer.setBackgroundColor(-0x1)
        rootContainer.id = R.id.common_input_root

        // Banner image view.
        val descriptionImageView = View(context)
        descriptionImageView.id = R.id.description_image_view
        // An imageResId of 0 leaves the view without a background, but it still takes its full
        // banner size, so the text block below keeps its place.
        if (pageData.imageResId != 0) {
            descriptionImageView.setBackgroundResource(pageData.imageResId)
        }
        // With scale 0.5 the banner is 480 by 405 px. It has no position rules, so it sits at the
        // top-left corner.
        rootContainer.addView(
            descriptionImageView,
            RelativeLayout.LayoutParams(
                Math.round(960f * scale),
                Math.round(810f * scale)
            )
        )


        // Space container for terms space.
        val termsSpace = Space(context)
        // This invisible anchor is 1 px wide and pinned to the bottom edge. The terms block, and
        // the text block when there are no terms, are placed ABOVE it, so it reserves 150*scale px
        // at the bottom.
        termsSpace.id = R.id.bottom_space_view
        val termsSpaceLayoutParams =
            RelativeLayout.LayoutParams(1, Math.round(150f * scale))
        termsSpaceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        termsSpaceLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        rootContainer.addView(termsSpace, termsSpaceLayoutParams)

        // Terms text view.
        val termsTextViewContainer =
            inflater.inflate(R.layout.walkthrough_v154_terms_textview, null) as LinearLayout
        // The layout is inflated with a null parent, so its root's XML layout_ attributes are
        // dropped and only the params built below apply. The text container's ABOVE rule refers to
        // the id set here.
        termsTextViewContainer.id = R.id.terms_layout

        val termsTextViewLayoutParams = RelativeLayout.LayoutParams(
            Math.round(900f * scale), ViewGroup.LayoutParams.WRAP_CONTENT
        )
        termsTextViewLayoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_space_view)
        termsTextViewLayoutParams.leftMargin = Math.round(30f * scale)
        termsTextViewLayoutParams.rightMargin = Math.round(30f * scale)
        termsTextViewLayoutParams.bottomMargin = Math.round(30f * scale)

        val termsTextView = termsTextViewContainer.findViewById<TextView>(R.id.terms_textviw)
        // The size is in raw pixels scaled by hand, so it does not follow the user's font-size
        // setting.
        termsTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f * scale)
        termsTextView.gravity = android.view.Gravity.CENTER
        termsTextView.text = pageData.termsText
        termsTextView.isClickable = true

        rootContainer.addView(termsTextViewContainer, termsTextViewLayoutParams)
        // The listener is on the inner TextView, not its container, so only taps on the text
        // itself open the agreement screen.
        termsTextView.setOnClickListener { openAgreement(context, it) }

        // Container for texts.
        val textsContainer = RelativeLayout(context)
        val textsContainerLayoutParams = RelativeLayout.LayoutParams(
            Math.round(960f * scale),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textsContainerLayoutParams.addRule(RelativeLayout.BELOW, R.id.description_image_view)
        textsContainerLayoutParams.bottomMargin = Math.round(30f * scale)
        textsContainerLayoutParams.leftMargin = Math.round(30f * scale)
        textsContainerLayoutParams.rightMargin = Math.round(30f * scale)
        // The block stretches from the banner down to whichever anchor applies. With an empty
        // termsText it ends right above the bottom space. Otherwise it ends above the terms
        // container, which is added in both cases.
        if (TextUtils.isEmpty(pageData.termsText)) {
            textsContainerLayoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_space_view)
        } else {
            textsContainerLayoutParams.addRule(RelativeLayout.ABOVE, R.id.terms_layout)
        }
        rootContainer.addView(textsContainer, textsContainerLayoutParams)

        // Scrollview for text container.
        val scrollView = ScrollView(context)

        val scrollViewLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textsContainer.addView(scrollView, scrollViewLayoutParams)

        // Container for texts inside scrollview.
        val textContainer2 = RelativeLayout(context)
        // A ScrollView takes only one direct child, so both texts go into this one container.
        scrollView.addView(textContainer2)

        // Title container.
        val titleTextsView = TextView(context)
        // The description's BELOW rule anchors on this id, so both views must stay in the same
        // RelativeLayout.
        titleTextsView.id = R.id.description_title_text
        titleTextsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 72 * scale)
        titleTextsView.setTextColor(-0xcccccd)
        titleTextsView.gravity = android.view.Gravity.LEFT
        titleTextsView.text = pageData.title

        val titleTextViewLayoutParams =
            RelativeLayout.LayoutParams(
                Math.round(900f * scale), ViewGroup.LayoutParams.WRAP_CONTENT
            )
        titleTextViewLayoutParams.topMargin = Math.round(45f * scale)
        textContainer2.addView(titleTextsView, titleTextViewLayoutParams)

        // Description text container.
        val descriptionTextsView = TextView(context)
        descriptionTextsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42 * scale)
        descriptionTextsView.gravity = android.view.Gravity.LEFT
        descriptionTextsView.text = pageData.description
        descriptionTextsView.setTextColor(-0x99999a)

        val descriptionTextViewLayoutParams = RelativeLayout.LayoutParams(
            Math.round(900f * scale), ViewGroup.LayoutParams.WRAP_CONTENT
        )
        descriptionTextViewLayoutParams.addRule(RelativeLayout.BELOW, R.id.description_title_text)
        descriptionTextViewLayoutParams.topMargin = Math.round(45f * scale)

        textContainer2.addView(descriptionTextsView, descriptionTextViewLayoutParams)

        // Shade view for descriptions
        val shadeView = View(context)
        shadeView.setBackgroundResource(R.drawable.walkthrough_v154_shade_a)

        val shadeViewParams = RelativeLayout.LayoutParams(
            Math.round(900f * scale),
            Math.round(24f * scale)
        )
        shadeViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

        // The shade is added after the ScrollView in the same RelativeLayout, so it is drawn over
        // the scrolling text along the bottom edge of the block.
        textsContainer.addView(shadeView, shadeViewParams)
        return rootContainer
    }

    /**
     * Starts AgreementActivity with no extras. The activity's terms button, by contrast, passes a
     * page type.
     */
    private fun openAgreement(context: Context, view: View) {
        val intent = Intent()
        intent.setClass(context, AgreementActivity::class.java)
        startActivity(intent)
    }
}

/*
 * Hosts the web tutorial screen. It styles the start, terms and error views from
 * activity_walkthrough_webview, fills their labels from a localized JSON section, and places
 * WebTutorialFragment in the main container with the activity's extras. A WebTutorialViewModel
 * drives the error overlay through uiState and takes the retry and analytics calls. onCreate runs
 * setupViews first because the fragment container and the lateinit errorView come from the layout
 * it inflates. The start button ends the tutorial by forwarding the extras to the next screen and
 * finishing.
 */
package jp.lanrador.telvenex.ui.tutorial

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import app.base.ViewState
import app.core.LangManager
import app.core.LiveUrls
import app.dialog2.AppPreferences
import app.dialog2.Analytics
import app.dialog2.ShapeDrawables
import com.telvenex.app.R
import jp.lanrador.telvenex.ui.shoplist.MainActivity
import jp.lanrador.telvenex.ui.terms.AgreementActivity

/**
 * Shows Tutorial with WebView
 */
class WebTutorialActivity : BaseWebTutorialActivity() {

    private lateinit var errorView: RelativeLayout
    /**
     * viewModels() scopes this to the activity, so it and its uiState survive configuration
     * changes.
     */
    private val viewModel: WebTutorialViewModel by viewModels()

    /**
     * This is always false, so navigateNext always opens PermissionActivity and never sets the
     * agreement flag.
     */
    private val isPermissionRequired: Boolean
        get() = false

    // region Button Click Listeners
    private fun onStartClicked(view: View) {
        navigateNext()
    }

    private fun onRetryClicked(view: View) {
        // This only asks for a reload. The error overlay hides once uiState reaches a state that
        // is neither loading nor an error.
        viewModel.reload()
    }

    private fun onTermsClicked(view: View) {
        val bundle = Bundle()
        // The RULES page type goes under the "pageinfo" key; the walkthrough fragment's
        // openAgreement sends no extras at all.
        bundle.putSerializable("pageinfo", LiveUrls.PageType.RULES)
        val intent = Intent()
        intent.setClass(applicationContext, AgreementActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }
    // endregion

    private fun observeErrorVisibility() {
        // Loading leaves the overlay as it was, so after a retry the error view stays up until the
        // reload ends. Because errorView is lateinit, this must run after setupViews.
        viewModel.uiState.observe(this) { state ->
            if (state == ViewState.Loading) {
                // do nothing
            } else if (state is ViewState.Error) {
                errorView.visibility = View.VISIBLE
            } else {
                errorView.visibility = View.GONE
            }
        }
    }

    private fun navigateNext() {
        // Analytics are sent before leaving, whichever screen comes next.
        viewModel.sendAnalytics()

        val nextIntent = if (isPermissionRequired) {
            AppPreferences.setAgreementFlag(applicationContext, true)
            Intent(applicationContext, MainActivity::class.java)
        } else {
            Intent(applicationContext, PermissionActivity::class.java)
        }

        // Incoming extras are forwarded unchanged to the next screen, and null extras are skipped.
        val i = intent.extras
        if (i != null) {
            nextIntent.putExtras(i)
        }
        // CLEAR_TOP removes activities above an existing instance of the target. finish then
        // removes this tutorial, so Back does not return to it.
        nextIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(nextIntent)
        finish()
    }

    private fun setupViews() {
        setContentView(R.layout.activity_walkthrough_webview)
        errorView = findViewById(R.id.error_view)

        // Settings data
        val json = LangManager.getInstance()
            .getSection(applicationContext, getString(R.string.json_web_tutorial))

        // Texts
        val closeBtnTitle = json?.optString(getString(R.string.key_web_tutorial_close_btn_title)) ?: ""
        // optString returns "" for an absent key, and a null section falls back to "", so a
        // missing text leaves its label blank instead of failing.
        val termBtnTitle =
            json?.optString(getString(R.string.key_web_tutorial_terms_btn_title)) ?: ""
        val networkErrTitle =
            json?.optString(getString(R.string.key_web_tutorial_network_error_title)) ?: ""
        val networkErrMessage =
            json?.optString(getString(R.string.key_web_tutorial_network_error_message)) ?: ""
        val retryBtnTitle =
            json?.optString(getString(R.string.key_web_tutorial_retry_btn_title)) ?: ""

        // Color state list
        val pressedColor = Color.argb(255, 204, 116, 18)
        val unPressedColor = Color.argb(255, 255, 145, 23)
        // The negative attribute in the second set means "not pressed". Pressed text therefore
        // gets pressedColor and every other state unPressedColor. The first matching set wins, so
        // the order matters.
        val colorsStateList =
            ColorStateList(
                arrayOf(
                    intArrayOf(intArrayOf(android.R.attr.state_pressed)[0]),
                    intArrayOf(-intArrayOf(android.R.attr.state_pressed)[0])
                ),
                intArrayOf(pressedColor, unPressedColor)
            )
        val colorWhite = -0x1
        val colorOrange = -0x6ee9
        val colorPressedOrange = -0x338bee

        val startbtn = findViewById<TextView>(R.id.start_btn)
        startbtn.text = closeBtnTitle
        startbtn.setTextColor(colorWhite)
        startbtn.gravity = android.view.Gravity.CENTER
        // Sizes are raw pixels scaled by densityScale; at 1.5 this text is 63 px.
        startbtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42 * densityScale)
        startbtn.background = ShapeDrawables.createStateRoundRect(0, 0, 0, colorOrange, colorPressedOrange)
        startbtn.setPadding(
            Math.round(30 * densityScale), 0,
            Math.round(30 * densityScale), 0
        )

        // This cast assumes the button's parent in the layout is a RelativeLayout, as do the casts
        // below; otherwise it throws ClassCastException.
        val startbtnLayoutParams =
            startbtn.layoutParams as RelativeLayout.LayoutParams
        startbtnLayoutParams.height = Math.round(120f * densityScale)
        // Math.round(-1f) is -1, the value of MATCH_PARENT, so the button spans its parent's
        // width. At densityScale 1.5 its height is 180 px.
        startbtnLayoutParams.width = Math.round(-1f)
        // Reassigning the params makes the view request a new layout with the changed sizes.
        startbtn.layoutParams = startbtnLayoutParams
        startbtn.setOnClickListener { onStartClicked(it) }

        // Terms text view
        val termsContainer =
            findViewById<RelativeLayout>(R.id.term_container)
        termsContainer.setPadding(
            Math.round(30 * densityScale), 0,
            Math.round(30 * densityScale), 0
        )

        val termsView = findViewById<TextView>(R.id.term_btn)
        termsView.text = termBtnTitle
        termsView.gravity = android.view.Gravity.CENTER
        termsView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            30 * densityScale
        )
        termsView.setTextColor(colorsStateList)
        val termsViewLayoutParams =
            termsView.layoutParams as RelativeLayout.LayoutParams
        termsViewLayoutParams.setMargins(
            0,
            Math.round(48f * densityScale),
            0,
            Math.round(48f * densityScale)
        )
        termsView.layoutParams = termsViewLayoutParams
        termsView.setOnClickListener { onTermsClicked(it) }

        val errorIcon =
            findViewById<ImageView>(R.id.error_icon)
        errorIcon.setBackgroundResource(R.drawable.ic_communication_error_icon)
        var iconLayoutParams =
            errorIcon.layoutParams as RelativeLayout.LayoutParams
        // At densityScale 2 the icon is 720 by 786 px with a 366 px top margin.
        iconLayoutParams.height = Math.round(393f * densityScale)
        iconLayoutParams.width = Math.round(360f * densityScale)
        iconLayoutParams.topMargin = Math.round(183f * densityScale)
        errorIcon.layoutParams = iconLayoutParams

        val errorTitle = findViewById<TextView>(R.id.error_title)
        errorTitle.text = networkErrTitle
        errorTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            60 * densityScale
        )
        errorTitle.setTextColor(-0xcccccd)
        var titleLayoutParams =
            errorTitle.layoutParams as RelativeLayout.LayoutParams
        titleLayoutParams.topMargin = Math.round(123f * densityScale)
        errorTitle.layoutParams = titleLayoutParams

        val errorMessage =
            findViewById<TextView>(R.id.error_message)
        errorMessage.text = networkErrMessage
        errorMessage.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            42 * densityScale
        )
        errorMessage.setTextColor(-0xcccccd)
        var messageLayoutParams =
            errorMessage.layoutParams as RelativeLayout.LayoutParams
        messageLayoutParams.topMargin = Math.round(36f * densityScale)
        errorMessage.layoutParams = messageLayoutParams

        val retryBtn =
            findViewById<TextView>(R.id.retry_btn)
        retryBtn.text = retryBtnTitle
        retryBtn.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            39 * densityScale
        )
        retryBtn.setTextColor(colorsStateList)
        var btnLayoutParams =
            retryBtn.layoutParams as RelativeLayout.LayoutParams
        btnLayoutParams.height = Math.round(126f * densityScale)
        btnLayoutParams.width = Math.round(480f * densityScale)
        btnLayoutParams.topMargin = Math.round(123f * densityScale)
        retryBtn.layoutParams = btnLayoutParams
        retryBtn.background = ShapeDrawables.createStateDrawable(
            Math.round(6 * densityScale),
            colorOrange,
            colorWhite,
            Math.round(90 * densityScale),
            colorPressedOrange
        )
        retryBtn.setOnClickListener { onRetryClicked(it) }
    }

    fun addTutorialFragment() {
        val i = intent.extras
        // The extras may be null and are passed to the fragment as they are.
        val fragment = WebTutorialFragment.newInstance(i)
        // Using replace means that after recreation the restored fragment is swapped for a new one
        // built from the current extras.
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_fragment, fragment, fragment.javaClass.name)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupViews()
        addTutorialFragment()
        observeErrorVisibility()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back from the terms screen logs the screen again.
        Analytics.TutorialScreen.WEB_TUTORIAL.logScreen(applicationContext)
    }

}

/*
 * Shows a three-page walkthrough in a ViewPager2 that advances only through one button, and then
 * hands off to PermissionActivity. setupViews builds a PageData for each index and lays out the
 * screen in code, with the pager filling it and the button pinned to the bottom. It also reads the
 * start and next labels from a localized JSON section. onNextButtonClick branches on the current
 * page: pages 0 and 1 advance and switch to the next label, while page 2 sends a tracking event
 * and launches the permission screen. PagerAdapter creates one WalkthroughPageFragment per
 * PageData and records it in fragmentList.
 */
package jp.lanrador.telvenex.ui.tutorial

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import core.AdjustTracker
import app.core.LangManager
import app.dialog2.Analytics
import app.dialog2.AppPreferences
import app.dialog2.Logger
import app.model.PageData
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.JSONObject
import com.telvenex.app.R

class WalkthroughV154Activity : BaseActivity() {
    private lateinit var pagerAdapter: PagerAdapter
    /**
     * Filled once in setupViews with indexes 0 up to pageCount - 1, and shared with PagerAdapter.
     */
    private val pageDataList = ArrayList<PageData>()
    private var fragmentList: ArrayList<Fragment>? = null

    private lateinit var viewPager: ViewPager2
    private lateinit var startAndNextButton: TextView

    companion object {
        /**
         * Number of pages. The branches in onNextButtonClick handle exactly the indexes 0 to 2.
         */
        private const val pageCount = 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        Analytics.TutorialScreen.WALK_THROUGH_V154.logScreen(applicationContext)
    }

    private fun setupViews() {

        val context = applicationContext
        val resources: Resources = resources
        val jsonBody: JSONObject?
        for (i in 0 until pageCount) {
            val pageData = PageData(context, i)
            pageDataList.add(pageData)
        }

        val content = RelativeLayout(context)
        setContentView(content)
        viewPager = ViewPager2(applicationContext)
        viewPager.id = R.id.common_input_viewpager
        val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        content.addView(viewPager, params)
        fragmentList = ArrayList(pageDataList.size);
        pagerAdapter = PagerAdapter(this, pageDataList)
        viewPager.adapter = pagerAdapter
        // The offscreen limit equals the item count, so every page is created and kept alive
        // rather than built as it is reached.
        viewPager.offscreenPageLimit = pagerAdapter.itemCount
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Swiping is off, so pages change only through moveToPage.
        viewPager.isUserInputEnabled = false

        jsonBody = LangManager.getInstance().getSection(context, getString(R.string.json_walk_through_v154))
        var startButtonTextString: String = ""
        var nextButtonTextString: String = ""
        if (null != jsonBody) {
            startButtonTextString = jsonBody.optString(getString(R.string.key_walk_through_v154_start_button_text))
            nextButtonTextString = jsonBody.optString(getString(R.string.key_walk_through_v154_next_button_text))
        }

        startAndNextButton = TextView(context)
        startAndNextButton.setId(R.id.start_btn);
        startAndNextButton.setBackgroundResource(R.drawable.walkthrough_v154_btn)
        startAndNextButton.text = startButtonTextString
        startAndNextButton.setTextColor(-1)
        startAndNextButton.gravity = Gravity.CENTER
        startAndNextButton.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            42 * getDensityScale()
        )
        // The button is 900 by 120 scaled units with a 30-unit bottom margin. For example, a scale
        // of 1.5 gives 1350 by 180 pixels and a 45-pixel margin.
        val buttonWidth = Math.round(900 * getDensityScale())
        val buttonHeight = Math.round(120 * getDensityScale())
        val layoutParams = RelativeLayout.LayoutParams(buttonWidth, buttonHeight)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        layoutParams.setMargins(0, 0, 0, Math.round(30 * getDensityScale()))
        content.addView(startAndNextButton, layoutParams)

        // The next label is captured here once, at setup time, and used for every later click.
        startAndNextButton.setOnClickListener { v -> onNextButtonClick(nextButtonTextString, context, v) }
    }

    private fun onNextButtonClick(nextButtonTextString: String, context: Context, v: View) {
        val currentPage = viewPager.currentItem
        Logger.logError("■currentPage:$currentPage")
        when(currentPage) {
            0 -> {
                moveToPage(currentPage + 1)
                // The start label shows only on the first page, and after the first tap the button
                // keeps the next label.
                startAndNextButton.text = nextButtonTextString
            }
            1 -> {
                moveToPage(currentPage + 1)
                startAndNextButton.text = nextButtonTextString
            }
            2 -> {
                val params = HashMap<String, String>()
                val inid = AppPreferences.getSessionToken(context) as String
                params["INID"] = inid
                // Formats the current time as year through minute, written as digits with no
                // separators.
                val date = SimpleDateFormat("yyyyMMddHHmm")
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = System.currentTimeMillis()
                val nowDate = date.format(calendar.time)
                params["Date"] = nowDate
                AdjustTracker.trackEvent("n2xdnh", params)

                val intent = Intent(context, PermissionActivity::class.java)
                // The launch extras are forwarded, so PermissionActivity and then MainActivity
                // receive the same bundle.
                val bundle: Bundle? = this.intent.extras

                bundle?.let {
                    intent.putExtras(it)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                this.startActivity(intent)
                this.finish()
            }
        }
    }

    private fun moveToPage(nextPage: Int) {
        if (nextPage > pagerAdapter.itemCount) {
            return
        }
        // Passing true animates the move instead of jumping straight to the page.
        viewPager.setCurrentItem(nextPage, true)
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Declared inner so that createFragment can reach the activity's pageDataList and
     * fragmentList.
     */
    inner class PagerAdapter(activity: FragmentActivity, private val items: List<PageData>) :
        FragmentStateAdapter(activity) {

        /**
         * The count follows the list size, which is 3 after setupViews.
         */
        override fun getItemCount(): Int = items.size

        override fun createFragment(position: Int): Fragment {
            val fragment = WalkthroughPageFragment.Factory.newInstance(pageDataList[position], position);
            // Each created fragment is stored at its page index in the activity's fragmentList.
            fragmentList!!.add(position, fragment)
            return fragment
        }
    }
}

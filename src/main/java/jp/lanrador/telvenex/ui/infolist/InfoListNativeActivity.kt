/*
 * Hosts the notice list screen: a white header with a close button, a bar of two tabs, and a
 * container whose fragment follows the selected tab. initLayout builds the header and registers
 * each tab through addTab, which records an InfoListItem in tabs and styles the tab frame, and
 * then selects the default tab. A tab click or selectDefaultTab goes to selectTab, which
 * highlights the matching frame and calls showTab. showTab detaches the previous fragment and then
 * adds or reattaches the one tagged with the item's order, using the primary navigation fragment
 * to record what is showing.
 */
package jp.lanrador.telvenex.ui.infolist

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import app.base.HeaderBuilder
import com.telvenex.app.R
import app.core.AnalyticsTracker
import app.core.LangManager
import jp.lanrador.telvenex.core.SoundEffectManager
import app.order.InfoListResponse
import infolist.ui.InfoListItem
import app.dialog2.Logger
import kotlin.math.roundToInt

class InfoListNativeActivity : InfoListActivityBase() {
    /**
     * State sets are checked in order, so the selected entry must come before the unselected one.
     * The selected text colour is the same value selectTab uses for the selected underline.
     */
    private val tabTextColors = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(-android.R.attr.state_selected)
        ),
        intArrayOf(
            -0xf73db,
            -0xcccccd
        )
    )
    /**
     * addTab fills this list in call order and selectTab walks it, so tabs must be added before
     * any selection is made.
     */
    private val tabs = java.util.ArrayList<InfoListItem>()

    private fun addTab(id: Int, order: Int, title: String) {
        val tab = findViewById<LinearLayout?>(R.id.tab_layout) ?: return

        // The item is recorded even when the frame lookup below fails. selectTab still visits it
        // and skips it through its own lookup.
        tabs.add(InfoListItem(title, order, id))
        val tabFrame = tab.findViewById<View?>(id) as? RelativeLayout
        if (tabFrame == null) {
            return
        }
        tabFrame?.isSelected = false
        (tabFrame.layoutParams as LinearLayout.LayoutParams).let {
            // For example, a densityScale of 0.5 gives a tab 69 pixels high and 240 pixels wide.
            it.height = (138 * densityScale).roundToInt()
            it.width = (480 * densityScale).roundToInt()
            tabFrame.layoutParams = it
        }
        tabFrame.setOnClickListener { v: View? ->
            onTabClicked(
                this@InfoListNativeActivity,
                id,
                v
            )
        }

        val text = tabFrame.findViewById<View?>(R.id.tab_text) as?  TextView
        if (text == null) {
            return
        }
        // The size is given in pixels that are already scaled, so the system font scale is not
        // applied.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * densityScale)
        text.setTextColor(tabTextColors)
        text.setText(title)
        text.layoutParams.let {
            text.layoutParams = it as LinearLayout.LayoutParams
        }

        val underline = tabFrame.findViewById<View?>(R.id.under_line)
        if (underline == null) {
            return
        }
        (underline.layoutParams as RelativeLayout.LayoutParams).let {
            it.height = (6 * densityScale).roundToInt()
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    private fun onTabClicked(activity: InfoListNativeActivity, id: Int, v: View?) {
        Logger.debug("itemView.onClick")
        // Clicking the tab that is already selected does nothing, so its fragment is not detached
        // and reattached.
        if (v?.isSelected == true) {
            return
        }
        activity.selectTab(id)
    }

    /** 画面の表示を構成する。ヘッダー（閉じるボタン・タイトル）とタブを表示。 */
    private fun initLayout() {
        setContentView(R.layout.activity_info_list_native)
        val tool = findViewById<LinearLayout>(R.id.tool_bar)
        tool.setBackgroundColor(Color.WHITE)


        val hb = HeaderBuilder(applicationContext, getDensityScale())
        val lm = LangManager.getInstance()
        var js = lm.getSection(applicationContext, getString(R.string.json_notice))

        hb.setTitle(
            Color.WHITE,
            js?.optString(getString(R.string.key_header_title)),
            54f
        )
        hb.setRightButton(
            R.drawable.header_btn_order_close,
            147f,
            147f
        ) { view: View -> onCloseClicked(this, view) }
        tool.addView(hb.build())
        val shadow = findViewById<View>(R.id.tool_shadow)
        shadow.layoutParams.height = (3F * densityScale).roundToInt()
        shadow.setBackgroundColor(-0x1A1A1B)


        val tab = findViewById<LinearLayout>(R.id.tab_layout)
        tab.setBackgroundColor(-0x1)
        (tab.layoutParams as RelativeLayout.LayoutParams).also { it.height = (138 * densityScale).roundToInt() }


        // The section is read again for the tab titles, and each title gets a trailing space.
        js = LangManager.getInstance().getSection(
            applicationContext, getString(R.string.json_notice)
        )
        addTab(
            R.id.tab_normal_info, InfoListResponse.getFirstType(),
            js?.optString(getString(R.string.key_notice_common_notice_tab_title)) + " "
        )
        addTab(
            R.id.tab_order_info, InfoListResponse.getSecondType(),
            js?.optString(getString(R.string.key_notice_order_notice_tab_title)) + " "
        )


        val tab_shadow = findViewById<View>(R.id.tab_shadow)
        tab_shadow.layoutParams.height = (3F * densityScale).roundToInt()
        tab_shadow.setBackgroundColor(-0x1A1A1B)

        // This call must come after both addTab calls, because selectTab only visits tabs that are
        // already recorded.
        selectDefaultTab()
    }

    private fun onCloseClicked(activity: InfoListNativeActivity, view: View?) {
        SoundEffectManager.getInstance()?.playOnce(R.raw.btn_se)
        activity.finish()
    }

    private fun showTab(item: InfoListItem) {
        val fm: androidx.fragment.app.FragmentManager = supportFragmentManager
        // Fragments are tagged with the item's order as text, and that tag is how a tab's fragment
        // is found again after it has been detached.
        var fragment = fm.findFragmentByTag(item.order.toString())

        val transaction = supportFragmentManager.beginTransaction()
        //現在(直前まで)表示していたフラグメントをデタッチする。
        val currentFragment = fm.primaryNavigationFragment
        // The primary navigation fragment set at the end of the previous call marks what is on
        // screen. Detaching keeps it in the manager for later reuse.
        currentFragment?.let {
            transaction.detach(it)
        }
        if (fragment == null) {
            Logger.debug("fgmtTransaction.add:" + item.title)
            // A new fragment is taken from the item only when no fragment with this tag exists
            // yet.
            fragment = item.fragment;
            transaction.add(
                R.id.main_fragment,
                fragment,
                item.order.toString()
            )
        } else {
            Logger.debug("fgmtTransaction.attach:" + item.title)
            transaction.attach(fragment)
        }

        // Recorded so that the next showTab call detaches this fragment.
        transaction.setPrimaryNavigationFragment(fragment)
        transaction.setReorderingAllowed(true)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout()
    }

    override fun onResume() {
        super.onResume()
        val at = AnalyticsTracker
            .getInstance(applicationContext)
        at.sendScreenView("ViewInfoList")
    }

    fun selectTab(selectTabId: Int) {
        Logger.debug("selectTabId:" + selectTabId)
        for (item in tabs) {
            // Frames are looked up by each item's order, and that same value is compared with the
            // given id. A missing frame skips the item and leaves its state untouched.
            val frame = this.findViewById<View?>(item.order) ?: continue
            val underline = frame.findViewById<View>(R.id.under_line)
            if (selectTabId == item.order) {
                frame.isSelected = true
                underline.setBackgroundColor(-0xf73db)
                showTab(item)
            } else {
                frame.isSelected = false
                underline.setBackgroundColor(0x0) // Color.TRANSPARENT
            }
        }
    }

    fun selectDefaultTab() {
        // The common notice tab is the default.
        selectTab(R.id.tab_normal_info)
    }
}

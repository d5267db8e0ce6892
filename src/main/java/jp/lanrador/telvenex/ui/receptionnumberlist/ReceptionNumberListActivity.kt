/*
 * Shows the list of reception numbers under a title bar and a header message, or a "no order"
 * label when the list is empty, with all three texts read from one language section. Loading
 * starts in onResume and on pull-to-refresh, and onPause cancels polling, so loading runs only
 * while the screen is in the foreground. The view model's numbers data feeds the adapter and
 * switches which views are visible, and its loading flow stops the refresh spinner. Tapping a row
 * that has a non-empty historyId opens the order history detail screen for that id.
 */
package jp.lanrador.telvenex.ui.receptionnumberlist

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseActivity
import app.base.HeaderBuilder
import com.telvenex.app.R
import app.core.AnalyticsTracker
import app.core.LangManager
import app.dialog2.Logger
import jp.lanrador.telvenex.core.SoundEffectManager
import jp.lanrador.telvenex.ui.orderhistorydetail.OrderHistoryDetailActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.orderhistory.ReceptionNumberAdapter

/**
 * 受付番号一覧画面
 */
class ReceptionNumberListActivity : BaseActivity() {

    companion object

    /**
     * viewModels() scopes the view model to this activity, so it and its loaded numbers survive
     * configuration changes.
     */
    private val viewModel: ReceptionNumberListViewModel by viewModels()

    /**
     * These lateinit views are assigned in onCreateExtra before observeOrderBellList registers
     * observers, and those observers depend on that order.
     */
    private lateinit var adapter: ReceptionNumberAdapter
    private lateinit var receptionNumberListView: ListView
    private lateinit var receptionNumHeader: LinearLayout
    private lateinit var noOrderLabel: TextView
    private lateinit var refreshLayout: SwipeRefreshLayout

    override fun onCreateExtra(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_reception_numberlist)

        // The safe call skips pausing when SoundEffectManager returns no instance.
        SoundEffectManager.getInstance()?.pauseSound(R.raw.audiostock_109005_6sec)

        val toolBar = findViewById<LinearLayout>(R.id.tool_bar)
        toolBar.setBackgroundColor(0xffffffff.toInt())

        // 画面タイトルバー
        val appbar = HeaderBuilder(applicationContext, densityScale)
        val titleSection = LangManager.getInstance()
            .getSection(
                applicationContext,
                getString(R.string.json_receipt_number_list)
            )
        // A null language section falls back to an empty title instead of failing.
        appbar.setTitle(
            0xffffffff.toInt(),
            titleSection?.optString(getString(R.string.key_header_title)) ?: "",
            54f
        )
        appbar.setRightButton(
            R.drawable.header_btn_order_close,
            147f,
            147f,
            View.OnClickListener { onCloseClicked(it) }
        )
        toolBar.addView(appbar.build())

        // 受付番号一覧表のヘッダー
        val headerSection = LangManager.getInstance()
            .getSection(
                applicationContext,
                getString(R.string.json_receipt_number_list)
            )
        val receptionNumberMessage = headerSection
            ?.optString(getString(R.string.key_receipt_number_confirmation_label)) ?: ""
        receptionNumHeader = findViewById(R.id.reception_number_headerlayout)
        // Sizes are design values multiplied by densityScale and rounded, so with densityScale 0.5
        // the header is 81 px tall.
        receptionNumHeader.layoutParams.height = Math.round(162f * densityScale)
        val headerMessageView = findViewById<TextView>(R.id.reception_number_headerlayout_message)
        headerMessageView.layoutParams.height = Math.round(162f * densityScale)
        headerMessageView.gravity = Gravity.CENTER_VERTICAL or Gravity.START
        // COMPLEX_UNIT_PX takes raw pixels, so the size follows densityScale rather than the
        // system font scale; 30f at densityScale 2.0 gives 60 px.
        headerMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f * densityScale)
        headerMessageView.setTextColor(0xff333333.toInt())
        headerMessageView.setPadding(Math.round(36f * densityScale), 0, Math.round(36f * densityScale), 0)
        headerMessageView.text = receptionNumberMessage

        // 受付番号一覧
        receptionNumberListView = findViewById(R.id.reception_number_listview)
        receptionNumberListView.setOnItemClickListener { parent, view, position, id -> onItemClicked(parent, view, position, id) }

        refreshLayout = findViewById(R.id.refresh_layout)
        receptionNumberListView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}
            // Pull-to-refresh is allowed only when the first row is visible and its top is not
            // scrolled above the list. Otherwise a downward drag in the middle of the list would
            // start a refresh instead of scrolling up. An empty list has no children, so its top
            // counts as 0 and refresh stays enabled.
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // ListViewとRefreshLayoutが連携できるように
                val topRowVerticalPosition = if (view.childCount == 0) 0 else view.getChildAt(0).top
                refreshLayout.isEnabled = firstVisibleItem == 0 && topRowVerticalPosition >= 0
            }
        })
        // The literal has no alpha byte, so the divider is transparent and only leaves an 18-unit
        // gap between rows.
        receptionNumberListView.divider = ColorDrawable(0xffffff)
        receptionNumberListView.dividerHeight = Math.round(18 * densityScale)
        receptionNumberListView.setPadding(Math.round(18 * densityScale), 0, Math.round(18 * densityScale), 0)

        // 受付番号一覧にデータをセット
        adapter = ReceptionNumberAdapter(applicationContext, densityScale)
        receptionNumberListView.adapter = adapter

        // 該当する呼び出し履歴がありません
        val noOrderLabelSection = LangManager.getInstance()
            .getSection(
                applicationContext,
                getString(R.string.json_receipt_number_list)
            )
        // If the section is missing, the label keeps the empty message.
        var noOrderLabelMessage = ""
        if (noOrderLabelSection != null) {
            noOrderLabelMessage = noOrderLabelSection.optString(getString(R.string.key_receipt_number_list_no_order_label_title))
        }
        noOrderLabel = findViewById(R.id.no_order_label)
        noOrderLabel.setTextColor(0xff333333.toInt())
        noOrderLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 39f * densityScale)
        noOrderLabel.setPadding(Math.round(27f * densityScale), 0, Math.round(27f * densityScale), 0)
        noOrderLabel.text = noOrderLabelMessage

        setupRefresh()
        observeOrderBellList()
    }

    private fun observeOrderBellList() {
        // A non-empty list replaces the adapter contents and shows the list and header. An empty
        // list clears the adapter and shows only the "no order" label.
        viewModel.numbers.observe(this, { orderBellList ->
            if (orderBellList.isNotEmpty()) {
                adapter.replaceItems(orderBellList)
                receptionNumberListView.visibility = View.VISIBLE
                receptionNumHeader.visibility = View.VISIBLE
                noOrderLabel.visibility = View.GONE
            } else {
                adapter.clear()
                receptionNumberListView.visibility = View.GONE
                receptionNumHeader.visibility = View.GONE
                noOrderLabel.visibility = View.VISIBLE
            }
        })

        // The collection is cancelled with lifecycleScope when the activity is destroyed. Only a
        // false value acts here, because the swipe gesture itself turns the spinner on.
        lifecycleScope.launch {
            viewModel.loading.collectLatest { loading ->
                if (!loading) {
                    refreshLayout.isRefreshing = false
                }
            }
        }
    }

    private fun setupRefresh() {
        refreshLayout.setOnRefreshListener {
            waitOrderBell()
        }
    }

    override fun onResume() {
        super.onResume()

        // Reloads each time the screen returns to the foreground, pairing with the cancellation in
        // onPause.
        waitOrderBell()

        val tracker = AnalyticsTracker.getInstance(applicationContext)
        tracker.sendScreenView("ViewReceiptNumberList")
    }

    override fun onPause() {
        super.onPause()

        stopOrderBell()
    }

    private fun waitOrderBell() {
        Logger.debug("waitOrderBell()")
        viewModel.loadNumbers(supportFragmentManager)
    }

    private fun stopOrderBell() {
        Logger.debug("stopOrderBell()")
        viewModel.cancelPolling()
    }

    private fun onCloseClicked(view: View) {
        val tracker = AnalyticsTracker.getInstance(applicationContext)
        tracker.sendEvent("Button", "ReceiptNumberList_Close", "")
        val soundPlayer = SoundEffectManager.getInstance()
        soundPlayer?.playOnce(R.raw.btn_se)

        finish()

        // Called right after finish, so this close uses the slide-down exit animation instead of
        // the default transition.
        overridePendingTransition(R.animator.no_animation_d400, R.animator.bottom_down)
    }

    private fun onItemClicked(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Without the AdapterView there is no adapter to read the tapped item from.
        if (parent == null) {
            return
        }
        val orderItem = (parent.adapter as ReceptionNumberAdapter).getItem(position)
        // TextUtils.isEmpty covers both null and empty ids, so rows without a history id do
        // nothing. The id is passed under the "historyId" extra key.
        if (orderItem != null && !TextUtils.isEmpty(orderItem.historyId)) {
            val intent = Intent()
            intent.setClass(applicationContext, OrderHistoryDetailActivity::class.java)
            val extras = Bundle()
            extras.putString("historyId", orderItem.historyId)
            intent.putExtras(extras)
            startActivity(intent)
        }
    }
}

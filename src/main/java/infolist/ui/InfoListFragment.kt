/*
 * Shows a paged list of information items for one category, with pull-to-refresh on both the list
 * and its empty-state view. onCreateView inflates the layout and builds the adapter. onViewCreated
 * restores saved rows, styles the empty state and reads the category from the arguments, then
 * wires the refresh listeners and starts observing before the first forced load. The view model's
 * item LiveData fills the adapter and switches between list and empty state, and its loading flow
 * drives both spinners. Scrolling to the last row requests more data, and tapping a row opens the
 * detail screen.
 */
package infolist.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.LangManager
import app.core.LiveUrls
import app.dialog2.AppPreferences
import app.dialog2.Logger
import app.order.InfoListResponse
import app.orderhistory.NativeInformationListAdapter
import com.telvenex.app.R
import jp.lanrador.telvenex.ui.infolist.InfoDetailActivity
import jp.lanrador.telvenex.ui.infolist.InfoListNativeViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class InfoListFragment : HiltFragmentBase() {
  /**
   * Category sent with every load; onViewCreated sets it from the "information_category" argument,
   * or to 1 when that argument is absent.
   */
  private var informationCategory: Int = 0

  companion object {
    /**
     * The bundle becomes the fragment's arguments, which onViewCreated reads for
     * "information_category".
     */
    fun newInstance(args: Bundle?): InfoListFragment =
      InfoListFragment().apply { arguments = args }
  }

  private val viewModel: InfoListNativeViewModel by viewModels()

  private lateinit var informationListView: ListView
  private lateinit var adapter: NativeInformationListAdapter
  private lateinit var informationEmpty: RelativeLayout
  private lateinit var informationListMain: RelativeLayout
  private lateinit var refreshLayout: SwipeRefreshLayout
  private lateinit var refreshEmptyLayout: SwipeRefreshLayout

  /**
   * Shows exactly one of the empty area and the list container, chosen by whether the adapter has
   * rows; with no view yet there are no layouts to toggle, so it returns.
   */
  private fun updateEmptyState() {
    val rootView = view
    Logger.debug("rootView == null:" + (rootView == null))
    if (rootView == null) {
      return
    }
    Logger.debug("adapter.getCount() > 0:" + (adapter.count > 0))
    if (adapter.count > 0) {
      informationEmpty.setVisibility(View.GONE)
      informationListMain.setVisibility(View.VISIBLE)
    } else {
      informationEmpty.setVisibility(View.VISIBLE)
      informationListMain.setVisibility(View.GONE)
    }
  }

  private fun observeViewModel() {
    // Observing with the view lifecycle owner detaches this observer when the view is destroyed.
    viewModel.itemsLiveData.observe(getViewLifecycleOwner()) { listItems: ArrayList<InfoListResponse.InfoItem>? ->
      val previousCount = adapter.count
      adapter.setItems(listItems)
      updateEmptyState()
      // A data update that does not append a page returns the list to its first row.
      if (adapter.count <= previousCount) informationListView.setSelectionAfterHeaderView()
      // Paging through the scroll listener starts only after data arrives or state is restored;
      // setting it again just replaces the same listener.
      informationListView.setOnScrollListener(scrollListener)
    }
    // collectLatest copies each loading value onto both spinners, and collection stops with the
    // view's lifecycle scope.
    getViewLifecycleOwner().lifecycleScope.launch { viewModel.loadingFlow.collectLatest { loading: Boolean ->  setRefreshing(loading) } }
  }

  /**
   * Both layouts get the same state because only one of them is visible at a time.
   */
  private fun setRefreshing(refreshing: Boolean) {
    Logger.debug("setRefreshing:" + refreshing)
    Logger.debug("setRefreshing useRefreshLayout:" + useRefreshLayout)
    refreshLayout.isRefreshing = refreshing
    refreshEmptyLayout.isRefreshing = refreshing
  }

  /**
   * Always true here, so setRefreshEnabled enables both layouts.
   */
  private val useRefreshLayout = true

  private fun setupRefreshListeners(rootView: View?) {
    if (rootView == null) return
    // A pull on either layout runs a forced reload.
    refreshLayout.setOnRefreshListener { this.reloadDataForced() }
    refreshEmptyLayout.setOnRefreshListener { this.reloadDataForced() }
  }

  private fun setRefreshEnabled(rootView: View?) {
    if (rootView == null) return
    refreshLayout.setEnabled(useRefreshLayout)
    refreshEmptyLayout.setEnabled(useRefreshLayout)
  }

  /**
   * The unforced call is used for next-page loads from scrolling; the forced one for
   * pull-to-refresh, the first load and the return from the detail screen.
   */
  private fun reloadData() = getInformationData(false)
  private fun reloadDataForced() = getInformationData(true)

  /** Reloads the list when returning from the detail screen. */
  private val detailLauncher: ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
      getInformationData(true)
    }

  /**
   * A row whose read flag is 1 opens with startActivity; any other row goes through detailLauncher
   * so the list reloads when the user comes back.
   */
  private val itemClickListener =
    AdapterView.OnItemClickListener { parent: AdapterView<*>, _: View?, position: Int, _: Long ->
      val adp = parent.getAdapter() as? NativeInformationListAdapter ?: return@OnItemClickListener
      val item = adp.getItem(position)
      val intent = Intent(requireContext(), InfoDetailActivity::class.java)
      val bundle = Bundle().apply {
        putSerializable("pageinfo", LiveUrls.PageType.INFO_DETAIL)
        putString(
          "webview_url",
          item?.detailUrl + "&" + AppPreferences.getSplashHookParamsWindow(getApplicationContext())
        )
        putBoolean("from_infolist", true)
      }
      intent.putExtras(bundle)
      if (item != null && item.read == 1) startActivity(intent)
      else detailLauncher.launch(intent)
    }

  private val scrollListener: AbsListView.OnScrollListener =
    object : AbsListView.OnScrollListener {
      override fun onScrollStateChanged(absListView: AbsListView, scrollState: Int) {
      }

      override fun onScroll(
        absListView: AbsListView,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
      ) {
        // Skipping while a load runs keeps the repeated onScroll callbacks from issuing duplicate
        // requests.
        if (viewModel.loadingFlow.value) return
        // Load the next page once the last item becomes visible
        if (viewModel.hasNextPage() && totalItemCount > visibleItemCount && totalItemCount == firstVisibleItem + visibleItemCount) {
          reloadData()
        }
      }
    }

  /**
   * Hands the fragment manager, current category and forced flag to the view model; results come
   * back through its item LiveData and loading flow.
   */
  fun getInformationData(forced: Boolean) {
    Logger.debug("getInformationData($forced)")
    viewModel.loadInformation(parentFragmentManager, informationCategory, forced)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    Logger.debug("onCreateView")
    // The view fields and adapter are created here, before onViewCreated and onSaveInstanceState
    // use them; the adapter also receives the getScale() factor.
    val rootView = inflater.inflate(R.layout.fragment_info_list_native, container, false)
    informationListView = rootView.findViewById(R.id.information_listview)
    adapter = NativeInformationListAdapter(getApplicationContext(), getScale())
    informationEmpty = rootView.findViewById(R.id.empty_area)
    informationListMain = rootView.findViewById(R.id.information_list_main)
    refreshLayout = rootView.findViewById(R.id.refresh_layout)
    refreshEmptyLayout = rootView.findViewById(R.id.refresh_empty_layout)
    return rootView
  }

  override fun onCustomAttach(activity: Activity?) {
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Saving the adapter's rows lets a recreated view show them before the next load finishes.
    outState.putParcelableArrayList(
      "informationList",
      adapter.getItems() as ArrayList<InfoListResponse.InfoItem>
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    informationListView.adapter = adapter
    // API 33 and later use the typed getParcelableArrayList overload, older releases the untyped
    // one; a forced load still runs at the end of this method.
    if (savedInstanceState != null) {
      val items: ArrayList<InfoListResponse.InfoItem>?
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        items = savedInstanceState.getParcelableArrayList(
          "informationList",
          InfoListResponse.InfoItem::class.java
        )
        adapter.setItems(items)
      } else {
        items = savedInstanceState.getParcelableArrayList<InfoListResponse.InfoItem>(
          "informationList"
        )
        adapter.setItems(items)
      }
      informationListView.setOnScrollListener(scrollListener)
    }
    informationListView.onItemClickListener = itemClickListener
    // ── UIカスタマイズ ──
    val emptyIcon = view.findViewById<View>(R.id.empty_icon)
    emptyIcon.setBackgroundResource(R.drawable.enpty_icon_news_a)
    val iconLp = emptyIcon.getLayoutParams() as LinearLayout.LayoutParams
    // Dimensions are design sizes times getScale(): with a factor of 1.5, 186 becomes 279 pixels.
    iconLp.width = (186 * getScale()).roundToInt()
    iconLp.height = (186 * getScale()).roundToInt()

    // lang may be null; optString is then skipped and setText receives null.
    val lang =
      LangManager.getInstance().getSection(getApplicationContext(), getString(R.string.json_notice))
    val informationEmptyTitle = view.findViewById<TextView>(R.id.information_empty_title)
    // COMPLEX_UNIT_PX makes the text follow the same scale factor as the other sizes.
    informationEmptyTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * getScale())
    informationEmptyTitle.setTextColor(-0xcccccd)
    val EMPTY_MESSAGE = 26
    informationEmptyTitle.setPadding(
      (EMPTY_MESSAGE * getScale()).roundToInt(), 0, (EMPTY_MESSAGE * getScale()).roundToInt(), 0
    )
    val lp = informationEmptyTitle.getLayoutParams() as LinearLayout.LayoutParams
    val titleMargin = 51
    lp.setMargins(
      0,
      (titleMargin * getScale()).roundToInt(),
      0,
      (titleMargin * getScale()).roundToInt()
    )
    informationEmptyTitle.setText(
      lang?.optString(getString(R.string.key_notice_no_notice_label_title))
    )

    val informationEmptyMessage = view.findViewById<TextView>(R.id.information_empty_message)
    informationEmptyMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, 39 * getScale())
    informationEmptyMessage.setTextColor(-0x99999a)
    val EMPTY_ICON = 26
    informationEmptyMessage.setPadding(
      (EMPTY_ICON * getScale()).roundToInt(), 0, (EMPTY_ICON * getScale()).roundToInt(), 0
    )

    val args = arguments
    // Without an "information_category" argument the category falls back to 1.
    if (null != args && args.containsKey("information_category")) {
      informationCategory = args.getInt("information_category")
    } else {
      informationCategory = 1
    }
    // Only the two known category types set a message; any other category keeps the layout's own
    // text.
    if (informationCategory == InfoListResponse.getFirstType()) {
      informationEmptyMessage.setText(
        lang?.optString(getString(R.string.key_notice_no_common_notice_label_message))
      )
    } else if (informationCategory == InfoListResponse.getSecondType()) {
      informationEmptyMessage.setText(
        lang?.optString(getString(R.string.key_notice_no_order_notice_label_message))
      )
    }

    // Listeners and the observer are set up before the forced first load so its results reach the
    // adapter and spinners.
    setupRefreshListeners(view)
    setRefreshEnabled(view)
    observeViewModel()
    getInformationData(true)
  }
}

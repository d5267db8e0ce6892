/*
 * Shows a paged list of past orders. The first page is requested when the view is created. Each
 * successful result from the view model's status LiveData either builds the RecyclerView adapter,
 * for the first page, or is appended to it, for later pages. The choice depends on whether
 * viewModel.orderHistory is still empty. Reaching the bottom of the list increments the shared
 * page counter and requests the next page, and resetAndReload clears that state so the next result
 * is treated as a first page again.
 */
package orderhistorylist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.LocationFragment
import app.base.ViewState
import app.binding.FragmentOrderHistoryListBinding
import app.core.AnalyticsTracker
import app.core.LangManager
import com.telvenex.app.R
import app.order.OrderHistoryResponse.OrderHistoryItem
import app.orderhistory.OrderHistoryAdapter2
import jp.lanrador.telvenex.ui.orderhistorydetail.OrderHistoryDetailActivity
import jp.lanrador.telvenex.ui.orderhistorylist.OrderHistoryListViewModel
import kotlinx.coroutines.launch
import org.json.JSONObject

class OrderHistoryListFragment : LocationFragment()  {

    var orders: MutableList<OrderHistoryItem>  = mutableListOf()
    private val viewModel: OrderHistoryListViewModel by viewModels()
    /**
     * The current page number starts at 1, is raised by the scroll listener and is set back to 1
     * by resetAndReload.
     */
    var page = 1

    private lateinit var binding: FragmentOrderHistoryListBinding
    lateinit var adapter: OrderHistoryAdapter2
    private lateinit var json: JSONObject

    private fun setupList(recyclerView: RecyclerView, data: ArrayList<OrderHistoryItem>) {
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)

        adapter = OrderHistoryAdapter2(data.toMutableList(), scale)

        recyclerView.adapter = adapter
        // setupList runs again after a reset, so old listeners are removed here; otherwise each
        // would bump page on the same scroll.
        recyclerView.clearOnScrollListeners()

        recyclerView.addOnScrollListener(InfiniteScrollListener {
            // Load more items here
            page += 1
            loadPage(page)
        })

        (recyclerView.adapter as OrderHistoryAdapter2).attachItemClickListener(object :OrderHistoryAdapter2.ItemClickListener {
            override suspend fun onItemClick(view: View, item: OrderHistoryItem?) {
                AnalyticsTracker.getInstance(applicationContext)
                    .sendEvent("注文履歴", "詳細を見る", "")
                val intent = Intent()
                intent.setClass(applicationContext, OrderHistoryDetailActivity::class.java)
                val extras = Bundle()
                // If item is null, the historyId extra is stored as null.
                extras.putString("historyId", item?.historyId)
                intent.putExtras(extras)
                startActivity(intent)
            }
        })
    }

    private fun loadPage(page: Int) {
        viewModel.viewModelScope.launch {
            // When the view model has flagged the last page, no request is made, but the page
            // value passed in has already been incremented by the caller.
            if (!viewModel.lastPage) {
                viewModel.loadOrderHistory(parentFragmentManager, page)
            }
        }
    }

    private fun updateEmptyView(isEmpty: Boolean) {
        binding.empty = isEmpty

        // This reads json, so it only works after onViewCreated has loaded the language section.
        binding.noHistoryLabel.text =
            json.optString(getString(R.string.key_order_list_no_history_label_title))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentOrderHistoryListBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this.viewLifecycleOwner
        // Exposing the fragment and view model lets the layout bind to them, and the lifecycle
        // owner lets bound LiveData refresh the views.
        binding.fragment = this
        binding.viewModel = viewModel

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        json = LangManager.getInstance()
            .getSection(applicationContext, getString(R.string.json_order_history))
        // This is the only initial request; later pages come from the scroll listener or
        // resetAndReload.
        viewModel.loadOrderHistory(parentFragmentManager, page)


        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->

            binding.swipeRefresh.isRefreshing = isLoading
        }
        viewModel.status.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ViewState.Failure -> {
                }
                is ViewState.Success -> {
                    // This hides the swipe-refresh spinner through the loading observer above.
                    viewModel.loading.value = false
                    orders = state.data as ArrayList<OrderHistoryItem>
                    // The empty label appears only if this page and everything already accumulated
                    // are empty, for example when the first page after a reset returns no items.
                    updateEmptyView(orders.isEmpty() && viewModel.orderHistory.isEmpty())
                    // An empty accumulated list marks a first page. For example, page 1 with 10
                    // items builds the adapter, orderHistory then holds 10, and page 2 goes to
                    // addItems.
                    if (viewModel.orderHistory.isEmpty()) {
                        setupList(binding.paidHistoryList, orders as ArrayList<OrderHistoryItem>)
                    } else {
                        adapter.addItems(orders)
                    }
                    // This is accumulated after the branch above, so the check there sees only
                    // earlier pages.
                    viewModel.orderHistory =  (viewModel.orderHistory + orders) as MutableList<OrderHistoryItem>
                }

                else -> {}
            }
        }
    }

    override fun onCustomAttach(activity: Activity) {
    }

    /**
     * Clearing orderHistory makes the next Success rebuild the adapter instead of appending to
     * stale rows.
     */
    fun resetAndReload() {
        // Set loading state to true to indicate we're loading data
        viewModel.loading.value = true

        // Clear current list of orders
        orders.clear()

        // Reset pagination variables
        viewModel.lastPage = false
        page = 1

        // Clear pagination list in ViewModel
        viewModel.orderHistory.clear()

        // Reload the first page of order history
        viewModel.loadOrderHistory(parentFragmentManager, page)
    }




    class InfiniteScrollListener(
        private val additionalLoading: () -> Unit
    ) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // A positive dy means a downward scroll, and canScrollVertically(1) being false means
            // the list is at its bottom, so each such scroll event triggers a load.
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                // Reached bottom, load more
                additionalLoading()
            }
        }
    }
}

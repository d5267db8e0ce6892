package orderdetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.base.LocationFragment
import app.base.ViewState
import app.binding.FragmentOrderHistoryDetailBinding
import app.core.LiveUrls
import app.order.OrderHistory
import app.orderhistory.OrderHistoryAdapter
import app.orderhistory.OrderLine
import jp.lanrador.telvenex.ui.menudetail.MenuDetailActivity
import jp.lanrador.telvenex.ui.orderhistorydetail.OrderHistoryDetailViewModel

/**
 * 注文履歴明細リスト. Loads the detail of the activity's history id once and lists its rows; a
 * menu row opens the menu detail and the receipt row downloads the receipt PDF.
 */
class OrderDetailFragment : LocationFragment(), OrderHistoryAdapter.Listener {

    private val viewModel: OrderHistoryDetailViewModel by activityViewModels()
    private lateinit var binding: FragmentOrderHistoryDetailBinding
    private lateinit var adapter: OrderHistoryAdapter

    override fun onCustomAttach(activity: Activity?) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOrderHistoryDetailBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        binding.setAdapter(this)
        adapter = OrderHistoryAdapter(ArrayList(), scale)
        adapter.setListener(this)
        binding.orderList.layoutManager = LinearLayoutManager(applicationContext)
        binding.orderList.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener { viewModel.loadDetail(parentFragmentManager) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.status.observe(viewLifecycleOwner) { state ->
            binding.swipeRefresh.isRefreshing = false
            if (state is ViewState.Success) {
                @Suppress("UNCHECKED_CAST")
                val items = (state.data as OrderHistory).buildDisplayItems(applicationContext) as MutableList<Any>
                adapter.setItems(items)
                binding.emptyText.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            }
        }
        if (!viewModel.isDetailLoaded) {
            viewModel.isDetailLoaded = true
            viewModel.loadDetail(parentFragmentManager)
        }
    }

    override suspend fun onDetailClick(view: View, item: OrderLine) {
        val menu = item.orderMenu ?: return
        val bundle = Bundle()
        bundle.putSerializable("pageinfo", LiveUrls.PageType.MENU_DETAIL_FROM_HISTORY)
        bundle.putString("sno", menu.shopNo)
        bundle.putString("mno", menu.menuNo)
        bundle.putString("ono", item.orderNo)
        bundle.putString("dno", menu.detailNo)
        bundle.putString("shop_plan_id", item.shopPlan)
        bundle.putString("key_link_id", menu.linkId)
        val intent = Intent(applicationContext, MenuDetailActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override suspend fun onDownloadClick(view: View, item: OrderLine) {
        val bundle = Bundle()
        bundle.putString("sno", item.memberRow?.shopNo)
        bundle.putString("ono", item.memberRow?.orderNo)
        (activity as? BaseActivity)?.startPdfDownload(bundle)
    }
}

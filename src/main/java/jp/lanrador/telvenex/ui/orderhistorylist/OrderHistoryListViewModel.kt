/*
 * Loads one page of order history on an IO coroutine and publishes it through a status LiveData.
 * Each fetch posts Blank, then builds a fresh list. An OrderListFetchCallback fills that list with
 * the page's items and posts it as Success. The callback also updates lastPage from the response,
 * so a caller can stop asking for further pages once the server reports no next page.
 */
package jp.lanrador.telvenex.ui.orderhistorylist

import android.app.Application
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.OrderListApi
import app.base.ViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.order.OrderHistoryResponse.OrderHistoryItem

/**
 * 注文履歴一覧 ViewModel.
 */
class OrderHistoryListViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * 全データ読み込み状態フラグ.
     */
    var lastPage = false

    /** 注文履歴一覧データ */
    var orderHistory: MutableList<OrderHistoryItem> = ArrayList()

    /** ローディング状態 */
    val loading: MutableLiveData<Boolean> = MutableLiveData(false)

    // ViewState ステータス
    internal val statusLiveData: MutableLiveData<ViewState> =
        MutableLiveData<ViewState>(ViewState.Blank)
    val status: LiveData<ViewState> = statusLiveData

    /**
     * 注文履歴一覧を読み込む.
     * @param fragmentManager FragmentManager
     * @param page 読み込むページ番号
     */
    fun loadOrderHistory(fragmentManager: FragmentManager, page: Int) {
        // The page number is sent as a string, and the store id is always empty here.
        fetchOrderHistory(fragmentManager, page.toString(), "")
    }

    /**
     * 注文履歴一覧データ取得.
     */
    private fun fetchOrderHistory(
        fragmentManager: FragmentManager,
        page: String,
        storeUuid: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Blank is posted before the request, so observers see the reset before the new page
            // arrives.
            statusLiveData.postValue(ViewState.Blank)
            // Each call gets its own list, so the Success value carries only the items of this
            // page.
            val orderHistory = ArrayList<OrderHistoryItem>()
            val request = OrderListApi()
            request.callback = OrderListFetchCallback(
                this@OrderHistoryListViewModel,
                orderHistory,
                fragmentManager,
                request,
                page
            )
            // The page is sent together with two empty string arguments, the same values the
            // callback uses when it retries.
            request.requestWithLoading(
                getApplication<Application>(),
                fragmentManager,
                true,
                page,
                "",
                ""
            )
        }
    }
}

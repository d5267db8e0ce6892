/*
 * Handles the order-list response for one page. A success parses the body, sets the view model's
 * lastPage and adds the page's histories to the list the view model created, then posts that list
 * as Success. A failure shows a network error dialog whose positive button sends the same request
 * again with the same page. Because that request still carries this callback, the retry results
 * return here.
 */
package jp.lanrador.telvenex.ui.orderhistorylist

import android.app.Application
import androidx.fragment.app.FragmentManager
import api.OrderListApi
import app.base.ViewState
import app.api2.ApiClient
import app.api2.DialogButtonClickListener
import app.api2.NetworkErrorDialogFragment
import okhttp3.Call
import app.order.OrderHistoryResponse
import app.dialog2.DialogFactory
import app.dialog2.Logger
import java.io.IOException

/**
 * 注文履歴一覧 API コールバック
 */
internal class OrderListFetchCallback(
    private val viewModel: OrderHistoryListViewModel,
    private val list: ArrayList<OrderHistoryResponse.OrderHistoryItem>,
    private val fragmentManager: FragmentManager,
    private val request: OrderListApi,
    private val page: String
) : ApiClient.Callback {

    override fun onStart() {}

    /**
     * Any IOException goes to the retry dialog, and the status stays at the Blank posted before
     * the request.
     */
    override fun onFailure(call: Call, e: IOException) {
        val dialog = NetworkErrorDialogFragment().apply {
            setOnDialogButtonClickListener(object : DialogButtonClickListener {
                override fun onPositiveClick() {
                    request.requestWithLoading(
                        viewModel.getApplication<Application>(),
                        fragmentManager,
                        true,
                        page,
                        "",
                        ""
                    )
                }

                // Choosing the negative button sends no request, so the status stays Blank.
                override fun onNegativeClick() {}
            })
        }
        DialogFactory.replaceFragment(
            fragmentManager,
            "ErrorDialog.ErrorDialogA",
            dialog
        )
    }

    override fun onSuccess(response: String?) {
        // A null body is parsed as an empty string instead of null.
        val entity = OrderHistoryResponse().apply { parse(response.orEmpty()) }
        Logger.debug("注文履歴日別APIが成功 nextPage : ${entity.nextPage}")
        // A nextPage of 0 marks the last page; for example, nextPage 3 leaves lastPage false.
        viewModel.lastPage = entity.nextPage == 0
        // The histories are cast to ArrayList without a type check before they are added to the
        // list.
        @Suppress("UNCHECKED_CAST")
        list.addAll(entity.histories as ArrayList<OrderHistoryResponse.OrderHistoryItem>)
        // postValue is used because the callback can run off the main thread.
        viewModel.statusLiveData.postValue(ViewState.Success(list))
    }
}

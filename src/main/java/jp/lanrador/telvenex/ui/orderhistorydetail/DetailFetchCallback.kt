/*
 * Receives the result of the order detail request that OrderHistoryDetailViewModel starts. A
 * success is parsed into an OrderHistory and posted to the view model's status as
 * ViewState.Success. A failure shows a network error dialog whose positive button sends the same
 * request again for the view model's current orderId. Because that request still holds this
 * callback, a retry that fails again shows the dialog again.
 */
package jp.lanrador.telvenex.ui.orderhistorydetail

import android.app.Application
import androidx.fragment.app.FragmentManager
import api.OrderDetailApi
import app.base.ViewState
import app.api2.ApiClient
import app.api2.DialogButtonClickListener
import app.api2.NetworkErrorDialogFragment
import okhttp3.Call
import app.order.OrderHistory
import app.dialog2.DialogFactory
import java.io.IOException

/**
 * 注文詳細 API コールバック
 */
internal class DetailFetchCallback(
    private val viewModel: OrderHistoryDetailViewModel,
    private val fragmentManager: FragmentManager,
    private val request: OrderDetailApi
) : ApiClient.Callback {

    override fun onStart() {}

    /**
     * Any IOException goes to the retry dialog. The status is left as it is until a later success.
     */
    override fun onFailure(call: Call, e: IOException) {
        val dialog = NetworkErrorDialogFragment().apply {
            setOnDialogButtonClickListener(object : DialogButtonClickListener {
                override fun onPositiveClick() {
                    request.requestWithLoading(
                        viewModel.getApplication<Application>(),
                        fragmentManager,
                        true,
                        viewModel.orderId
                    )
                }

                // Choosing the negative button sends no request, so the status keeps its last
                // value.
                override fun onNegativeClick() {}
            })
        }
        // The dialog is always shown under the same fixed tag.
        DialogFactory.replaceFragment(
            fragmentManager,
            "ErrorDialog.ErrorDialogA",
            dialog
        )
    }

    override fun onSuccess(response: String?) {
        val entity = OrderHistory().apply { parseOrders(response) }
        // postValue is used because this can be called off the main thread.
        viewModel.statusLiveData.postValue(ViewState.Success(entity))
    }
}

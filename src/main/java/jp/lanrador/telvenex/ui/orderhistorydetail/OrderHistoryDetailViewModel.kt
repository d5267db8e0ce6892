/*
 * Loads one order's details on an IO coroutine and exposes the outcome as a read-only ViewState
 * LiveData that DetailFetchCallback writes to.
 */
package jp.lanrador.telvenex.ui.orderhistorydetail

import android.app.Application
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.OrderDetailApi
import app.base.ViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 注文履歴詳細 ViewModel.
 */
class OrderHistoryDetailViewModel(application: Application) : AndroidViewModel(application) {

    var isDetailLoaded = false

    /**
     * This must be set before loadDetail is called. Otherwise the empty default is sent as the
     * order id.
     */
    var orderId: String = ""

    // ローディング状態フラグ
    val loadingState: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)

    // ViewState ステータス
    internal val statusLiveData: MutableLiveData<ViewState> =
        MutableLiveData<ViewState>(ViewState.Blank)
    /**
     * Observers get this read-only view, and only this package can post to statusLiveData.
     */
    val status: LiveData<ViewState> = statusLiveData

    /**
     * 注文詳細情報を取得する
     * @param fragmentManager FragmentManager
     */
    fun loadDetail(fragmentManager: FragmentManager) {
        viewModelScope.launch(Dispatchers.IO) {
            val request = OrderDetailApi()
            // The callback holds the request so that its retry dialog can send the same request
            // again.
            request.callback = DetailFetchCallback(this@OrderHistoryDetailViewModel, fragmentManager, request)
            request.requestWithLoading(getApplication<Application>(), fragmentManager, true, orderId)
        }
    }
}

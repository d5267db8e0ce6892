/*
 * Polls the reception-number list every 30 seconds and exposes it to the view. loadNumbers starts
 * a coroutine loop that, on each pass, attaches a fresh PollingCallback to an OrderBellRequest and
 * executes it. The callback writes the loading flag and the parsed order list back into this
 * ViewModel's private state. cancelPolling or a later loadNumbers stops the loop, and
 * viewModelScope ends it when the ViewModel is cleared.
 */
package jp.lanrador.telvenex.ui.receptionnumberlist

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.OrderBellRequest
import app.api2.ApiClient
import app.order.OrderListResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.io.IOException

/**
 * 受付番号一覧画面の ViewModel。
 *
 * - OrderBellRequest で受付番号一覧を取得
 * - StateFlow (loading) / LiveData (numbers) で view へ配信
 */
class ReceptionNumberListViewModel(application: Application) :
    AndroidViewModel(application) {

    /**
     * Handle of the running polling loop, or null when none is active; cancelling and replacing it
     * keeps at most one loop per ViewModel.
     */
    private var job: Job? = null

    private val mutableNumbers = MutableLiveData<ArrayList<OrderListResponse.OrderItem>>()
    val numbers: LiveData<ArrayList<OrderListResponse.OrderItem>>
        get() = mutableNumbers

    private val mutableLoading = MutableStateFlow(false)
    val loading: StateFlow<Boolean>
        get() = mutableLoading

    /**
     * 30 秒間隔で [OrderBellRequest] を実行する Flow ファクトリ。
     *
     * @param request 実行するリクエスト
     * @param context リクエストに渡す Context
     * @param fragmentManager リクエストに渡す FragmentManager
     */
    private fun pollNumbers(
        request: OrderBellRequest,
        context: Context,
        fragmentManager: FragmentManager
    ): Flow<ArrayList<OrderListResponse.OrderItem>> {
        return flow<ArrayList<OrderListResponse.OrderItem>> {
            while (true) {
                // The callback is set again before every execute, so each round reports through a
                // new PollingCallback bound to this ViewModel.
                request.setCallback(PollingCallback(this@ReceptionNumberListViewModel))
                request.execute(context, fragmentManager, true)
                // delay suspends cancellably, so a cancelled job leaves the endless loop here
                // instead of sending another request.
                delay(30_000L)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * ポーリング購読をキャンセル。
     */
    fun cancelPolling() {
        job?.cancel()
        job = null
    }

    /**
     * 受付番号一覧の取得を開始する。
     *
     * 呼び出し時点の旧ジョブは破棄し、`pollNumbers` を `viewModelScope` 上で collect する。
     * 取得結果は [mutableNumbers] に転送される。
     *
     * @param fragmentManager リクエストに渡す FragmentManager
     */
    fun loadNumbers(
        fragmentManager: FragmentManager
    ) {
        // Cancelling the old job first stops a second call from starting a parallel loop that
        // would send two requests per cycle.
        job?.cancel()
        job = pollNumbers(OrderBellRequest(), getApplication(), fragmentManager)
            .onEach { mutableNumbers.value = it }
            .launchIn(viewModelScope)
    }

    /**
     * OrderBellRequest のコールバック。成功時の結果のみ [mutableNumbers] に転送する。
     *
     * @property model 結果を流す先 ViewModel
     */
    private class PollingCallback(private val model: ReceptionNumberListViewModel) : ApiClient.Callback {
        override fun onStart() {
            model.mutableLoading.value = true
        }

        /**
         * A failed request only clears the loading flag; numbers keeps whatever list it last held.
         */
        override fun onFailure(call: okhttp3.Call, e: IOException) {
            model.mutableLoading.value = false
        }

        override fun onSuccess(s: String) {
            val response = OrderListResponse()
            response.parse(s)
            // Null and empty orders both become an empty ArrayList, so observers always receive a
            // non-null list; for example, zero orders replaces the previous list with an empty
            // one.
            if (response.orders != null && response.orders.size > 0) {
                // postValue may be called from any thread, whereas setting value directly must
                // happen on the main thread.
                model.mutableNumbers.postValue(response.orders)
            } else {
                model.mutableNumbers.postValue(ArrayList())
            }
            model.mutableLoading.value = false
        }

    }
    companion object {}
}

/*
 * Polls the order's progress every ten seconds and publishes each parsed result to a LiveData for
 * the screen to observe. Order number, sno, full-service flag and product category are read once
 * from the saved state and stamped into every result. Fetching runs on the IO dispatcher, but
 * results are collected in viewModelScope, where the cached receipt and transaction values and the
 * LiveData are updated. Pushed status changes go through postProgress, which reuses the last
 * polled receipt and transaction values. startPolling and cancelPolling are meant to be paired
 * with the screen's resume and pause.
 */
package jp.lanrador.telvenex.ui.qrResult

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.api.SsqrCheckProgressRequest
import app.order.OrderStatusParser
import app.progress.ProgressData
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

class QrProgressViewModel(
    extras: SavedStateHandle,
    application: Application
) : AndroidViewModel(application) {

    /**
     * flowOn moves only the fetch loop to IO, so the onEach that sets this value runs in
     * viewModelScope's dispatcher.
     */
    private val progressData = MutableLiveData<ProgressData>()
    val progress: LiveData<ProgressData> = progressData

    /**
     * Becomes true when a polling flow starts and false after its first fetch attempt, whether or
     * not a response came back.
     */
    private val loadingState = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = loadingState

    private var job: Job? = null
    /**
     * Missing extras fall back to an empty string, or false for the flag.
     */
    private val ono: String = extras.get<String>("ono") ?: ""
    private val sno: String = extras.get<String>("sno") ?: ""
    private val fullServiceFlag: Boolean = extras.get<Boolean>("full_service_flag") ?: false
    private val productCategory: String = extras.get<String>("key_product_category").orEmpty()

    /**
     * These stay "-" until the first successful poll, so an earlier postProgress carries "-" for
     * both.
     */
    private var receiptNumber = "-"
    private var transactionId = "-"

    // Polls the order status repeatedly and emits each parsed result.
    private fun progressFlow(
        request: SsqrCheckProgressRequest,
        context: Context,
        @Suppress("UNUSED_PARAMETER") fragmentManager: FragmentManager
    ): Flow<ProgressData> = flow {
        loadingState.value = true
        // Done once per flow, not per loop, so the same request object is reused for every fetch.
        request.initDefault()
        while (true) {
            val response = request.fetch(context, ono, sno)
            // A null response emits nothing, but loading is still cleared and the loop still waits
            // and retries.
            response?.let {
                val parser = OrderStatusParser().apply { parse(it) }
                emit(
                    ProgressData(
                        status = parser.status(),
                        sno = parser.sno(),
                        ono = parser.ono(),
                        receiptNumber = parser.detail()?.receiptNumber() ?: "-",
                        transactionId = parser.detail()?.transactionId() ?: "-",
                        productCategory = productCategory,
                        fullService = fullServiceFlag,
                        feeInfo = parser.detail()?.feeInfo(),
                        paymentMethod = parser.detail()?.paymentMethod(),
                        cardType = parser.detail()?.cardType() ?: "-",
                        memo = parser.memo()
                    )
                )
            }
            loadingState.value = false
            // The wait starts after each fetch ends, so the real period is the fetch time plus 10
            // s.
            delay(PROGRESS_INTERVAL_MILLIS)
        }
    }.flowOn(Dispatchers.IO)

    fun startPolling(fragmentManager: FragmentManager) {
        // Cancelling first keeps at most one poll loop running, since startPolling is called on
        // every resume and after an error dialog.
        job?.cancel()
        job = progressFlow(SsqrCheckProgressRequest(), getApplication(), fragmentManager)
            .onEach {
                // Cached so that later postProgress calls can reuse the last polled values.
                transactionId = it.transactionId
                receiptNumber = it.receiptNumber
                progressData.value = it
            }
            .launchIn(viewModelScope)
    }

    fun cancelPolling() {
        job?.cancel()
        job = null
    }

    /**
     * Fee info, payment method, card type and memo are not passed here, so they take
     * ProgressData's defaults.
     */
    fun postProgress(status: String, ono: String?, sno: String?) {
        progressData.value = ProgressData(
            status = status,
            sno = sno,
            ono = ono,
            receiptNumber = receiptNumber,
            transactionId = transactionId,
            productCategory = productCategory,
            fullService = fullServiceFlag
        )
    }

    companion object {
        private const val PROGRESS_INTERVAL_MILLIS = 10_000L
    }
}

/*
 * Holds the menu screen's tab state and runs its network requests, each on a request object paired
 * with a private callback that parses the response string and posts the result to a LiveData the
 * UI observes. On an IOException, the contact, point, history and coupon callbacks show a network
 * error dialog. That dialog's positive button reruns the same request object with the same
 * arguments, so a retry's success lands in the same callback and the same LiveData. The noop and
 * info requests drop failures, and on success they hand control to a caller-supplied lambda.
 * Callbacks publish with postValue, so they can deliver from any thread.
 */
package app.menu.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.HenkinRequest
import app.api.OrderBellRequest
import app.api.OrderDeleteRequest
import app.api.OrderRequest
import app.api2.ApiClient
import app.api2.DialogButtonClickListener
import app.api2.NetworkErrorDialogFragment
import app.dialog2.AppPreferences
import app.dialog2.DialogFactory
import app.order.CouponParser
import app.order.ErrorStatusResponse
import app.order.OrderListResponse
import app.order.OrderResponse
import com.google.android.material.tabs.TabLayout
import jp.lanrador.telvenex.core.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import okhttp3.Call
import java.io.IOException

class MenuViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Starts at 0 and is written with setValue in setTabIndex, so writes must happen on the main
     * thread.
     */
    private val tabIndex = MutableLiveData(0)
    val tabIndexLive: LiveData<Int> = tabIndex

    /**
     * Kept separately from tabIndex: selectTab updates only this flow and setTabIndex updates only
     * the LiveData, so the two can disagree.
     */
    private val tabFlowSource = MutableStateFlow(0)
    val tabFlow: StateFlow<Int> = tabFlowSource

    /**
     * Filled only by PointRequestCallback after a successful point request or its retry.
     */
    private val resultALive_src = MutableLiveData<OrderResponse>()
    val resultA: LiveData<OrderResponse> = resultALive_src

    // History
    private val flagSource = MutableLiveData(false)
    /**
     * Starts false and becomes true only when a history response holds at least one order.
     */
    val flag: LiveData<Boolean> = flagSource

    private val resultBSource = MutableLiveData<ErrorStatusResponse>()
    /**
     * Filled by ContactRequestCallback with the request's own inputs copied in alongside the
     * parsed fields.
     */
    val resultB: LiveData<ErrorStatusResponse> = resultBSource

    private val resultCSource = MutableLiveData<CouponParser>()
    /**
     * Receives every parsed coupon response, whatever its contents.
     */
    val resultC: LiveData<CouponParser> = resultCSource

    private val resultDSource = MutableLiveData<Boolean>()
    /**
     * Has no initial value, so observers see nothing until setFlag is called; setFlag writes here,
     * not to flag.
     */
    val resultD: LiveData<Boolean> = resultDSource

    /**
     * Set the current tab index.
     * @param index Tab index.
     */
    fun setTabIndex(index: Int) {
        // setValue throws if called off the main thread, unlike the postValue used elsewhere in
        // this class.
        tabIndex.setValue(index)
    }

    /**
     * Update state when tab is selected.
     * @param tab Selected tab.
     */
    fun selectTab(tab: TabLayout.Tab) {
        // A StateFlow drops a value equal to the current one, so reselecting the same position
        // emits nothing new.
        tabFlowSource.value = tab.position
    }

    fun setFlag(flag: Boolean) {
        // postValue hands the value to the main thread later, and if several posts happen before
        // it runs, observers see only the last one.
        resultDSource.postValue(flag)
    }

    /**
     * Run contact request.
     * @param fragmentManager FragmentManager.
     * @param commonCode Common code.
     * @param employeeCode Employee code.
     * @param shouldRequest Passed on to the result as its enabled state.
     */
    fun runContactRequest(
        fragmentManager: FragmentManager,
        commonCode: String?,
        employeeCode: String?,
        shouldRequest: Boolean
    ) {
        // The request is built and started on the IO dispatcher; the callback keeps a reference to
        // this same request so the error dialog can resend it.
        viewModelScope.launch(Dispatchers.IO) {
            val request = HenkinRequest()
            request.init(
                ContactRequestCallback(
                    shouldRequest,
                    commonCode,
                    employeeCode,
                    this@MenuViewModel,
                    fragmentManager,
                    request
                )
            )
            // The retry in ContactDialogCallback repeats these exact arguments, including both
            // codes.
            request.requestWithLoading(
                getApplication(),
                fragmentManager,
                true,
                commonCode,
                employeeCode
            )
        }
    }

    /**
     * Run point request.
     * @param fragmentManager FragmentManager.
     */
    fun runPointRequest(fragmentManager: FragmentManager) {
        viewModelScope.launch(Dispatchers.IO) {
            val request = OrderRequest()
            request.init(PointRequestCallback(this@MenuViewModel, fragmentManager, request))
            // The point request and its retry both pass true here, while the history request
            // passes false.
            request.requestWithLoading(getApplication(), fragmentManager, true)
        }
    }

    /**
     * Run history request.
     * @param fragmentManager FragmentManager.
     */
    fun runHistoryRequest(fragmentManager: FragmentManager) {
        viewModelScope.launch(Dispatchers.IO) {
            val request = OrderBellRequest()
            request.init(HistoryRequestCallback(this@MenuViewModel, fragmentManager, request))
            // The retry in HistoryDialogCallback passes false as well, matching this first call.
            request.requestWithLoading(getApplication(), fragmentManager, false)
        }
    }

    /**
     * Run coupon request.
     * @param fragmentManager FragmentManager.
     * @param coupon Coupon code.
     */
    fun runCouponRequest(fragmentManager: FragmentManager, coupon: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val request = OrderDeleteRequest()
            request.init(CouponRequestCallback(this@MenuViewModel, fragmentManager, request, coupon))
            // The coupon goes to both the request and the callback, so a retry resends the same
            // coupon.
            request.requestWithLoading(getApplication(), fragmentManager, true, coupon)
        }
    }

    /**
     * Send an order request and run the callback once it succeeds.
     * @param fragmentManager FragmentManager.
     * @param runOnAfterProcessing Callback (onSuccess).
     */
    fun runNoopRequest(fragmentManager: FragmentManager, runOnAfterProcessing: () -> Unit) {
        // Failures are ignored by NoopRequestCallback, so runOnAfterProcessing runs only on
        // success and no error dialog appears.
        viewModelScope.launch(Dispatchers.IO) {
            val request = OrderRequest()
            request.init(NoopRequestCallback(runOnAfterProcessing))
            request.requestWithLoading(getApplication(), fragmentManager, true, "", "", "8")
        }
    }

    /**
     * Unlike the other requests, this one is built and started on the calling thread with no
     * coroutine, and its failures are silently dropped.
     */
    fun runInfoRequest(
        fragmentManager: FragmentManager,
        args: Bundle,
        runOnAfterProcessing: (OrderResponse) -> Unit
    ) {
        val request = OrderRequest()
        request.init(object : ApiClient.Callback {
            override fun onStart() {}

            override fun onSuccess(response: String) {
                val orderResponse = OrderResponse()
                orderResponse.parse(response)
                // An order task is queued only when the parsed response carries an accept bundle;
                // the application must be an AppInfo, or the cast throws ClassCastException.
                val acceptBundle = orderResponse.acceptBundle
                if (acceptBundle != null) {
                    (getApplication<Application>() as AppInfo).enqueueOrderTask(acceptBundle)
                }
                // Runs whether or not a bundle was queued, on whichever thread the client delivers
                // onSuccess.
                runOnAfterProcessing(orderResponse)
            }

            override fun onFailure(call: Call, e: IOException) {}
        })
        // The table id is read from preferences at call time, so a change made before this call is
        // picked up.
        request.requestWithLoading(
            getApplication(), fragmentManager, true,
            "", "4", "", "", "", "", "",
            "", AppPreferences.getTtoTableId(getApplication())
        )
    }

    /**
     * Keeps the request inputs so that they can be copied into the result and replayed on retry.
     */
    private class ContactRequestCallback(
        private val shouldRequest: Boolean,
        private val commonCode: String?,
        private val employeeCode: String?,
        private val menuViewModel: MenuViewModel,
        private val fragmentManager: FragmentManager,
        private val request: HenkinRequest
    ) : ApiClient.Callback {
        override fun onStart() {
            // do nothing
        }

        override fun onSuccess(response: String) {
            // The inputs are set on the object before parse runs, so the posted object carries
            // them alongside the parsed fields.
            val resultB = ErrorStatusResponse()
            resultB.setEnabled(shouldRequest)
            resultB.setToken(commonCode)
            resultB.setSessionId(employeeCode)
            resultB.parse(response)
            menuViewModel.resultBSource.postValue(resultB)
        }

        override fun onFailure(call: Call, e: IOException) {
            val dialog = NetworkErrorDialogFragment()
            dialog.setOnDialogButtonClickListener(
                ContactDialogCallback(
                    request,
                    menuViewModel,
                    fragmentManager,
                    commonCode,
                    employeeCode
                )
            )
            // All four failing callbacks use the same tag string for their error dialog.
            DialogFactory.replaceFragment(fragmentManager, "ErrorDialog.ErrorDialogA", dialog)
        }

        private class ContactDialogCallback(
            private val request: HenkinRequest,
            private val menuViewModel: MenuViewModel,
            private val fragmentManager: FragmentManager,
            private val commonCode: String?,
            private val employeeCode: String?
        ) : DialogButtonClickListener {
            /**
             * Reuses the same HenkinRequest, whose callback is still the enclosing
             * ContactRequestCallback, so a later success posts to resultB.
             */
            override fun onPositiveClick() {
                request.requestWithLoading(
                    menuViewModel.getApplication(),
                    fragmentManager,
                    true,
                    commonCode,
                    employeeCode
                )
            }

            /**
             * Dismissing without retry posts nothing, so observers keep whatever value resultB
             * held before.
             */
            override fun onNegativeClick() {
                // do nothing
            }
        }
    }

    private class PointRequestCallback(
        private val menuViewModel: MenuViewModel,
        private val fragmentManager: FragmentManager,
        private val request: OrderRequest
    ) : ApiClient.Callback {
        override fun onStart() {
            // do nothing
        }

        override fun onSuccess(response: String) {
            val resultA = OrderResponse()
            resultA.parse(response)
            // Each success posts a fresh OrderResponse, so observers should not hold on to an
            // earlier instance expecting updates.
            menuViewModel.resultALive_src.postValue(resultA)
        }

        override fun onFailure(call: Call, e: IOException) {
            val dialog = NetworkErrorDialogFragment()
            dialog.setOnDialogButtonClickListener(PointDialogCallback(request, menuViewModel, fragmentManager))
            // Retry reuses this OrderRequest and its callback, so a later success still posts to
            // resultA.
            DialogFactory.replaceFragment(fragmentManager, "ErrorDialog.ErrorDialogA", dialog)
        }

        private class PointDialogCallback(
            private val request: OrderRequest,
            private val menuViewModel: MenuViewModel,
            private val fragmentManager: FragmentManager
        ) : DialogButtonClickListener {
            override fun onPositiveClick() {
                request.requestWithLoading(menuViewModel.getApplication(), fragmentManager, true)
            }

            override fun onNegativeClick() {
                // do nothing
            }
        }
    }

    private class HistoryRequestCallback(
        private val menuViewModel: MenuViewModel,
        private val fragmentManager: FragmentManager,
        private val request: OrderBellRequest
    ) : ApiClient.Callback {
        override fun onStart() {
            // do nothing
        }

        override fun onSuccess(response: String) {
            val orderListResponse = OrderListResponse()
            orderListResponse.parse(response)
            val orders = orderListResponse.getOrders()
            // A null list and an empty list both post false; for example, a response with two
            // orders posts true.
            menuViewModel.flagSource.postValue(orders != null && orders.size > 0)
        }

        override fun onFailure(call: Call, e: IOException) {
            val dialog = NetworkErrorDialogFragment()
            dialog.setOnDialogButtonClickListener(HistoryDialogCallback(request, menuViewModel, fragmentManager))
            DialogFactory.replaceFragment(fragmentManager, "ErrorDialog.ErrorDialogA", dialog)
        }

        private class HistoryDialogCallback(
            private val request: OrderBellRequest,
            private val menuViewModel: MenuViewModel,
            private val fragmentManager: FragmentManager
        ) : DialogButtonClickListener {
            override fun onPositiveClick() {
                // Reruns the same OrderBellRequest with false again, so a success after retry
                // still updates flag.
                request.requestWithLoading(menuViewModel.getApplication(), fragmentManager, false)
            }

            override fun onNegativeClick() {
                // do nothing
            }
        }
    }

    private class CouponRequestCallback(
        private val menuViewModel: MenuViewModel,
        private val fragmentManager: FragmentManager,
        private val request: OrderDeleteRequest,
        private val coupon: String?
    ) : ApiClient.Callback {
        override fun onStart() {
            // do nothing
        }

        override fun onSuccess(response: String) {
            val parser = CouponParser()
            parser.parse(response)
            // Posted without checking the parse outcome, so observers must read the parser's own
            // status.
            menuViewModel.resultCSource.postValue(parser)
        }

        override fun onFailure(call: Call, e: IOException) {
            val dialog = NetworkErrorDialogFragment()
            dialog.setOnDialogButtonClickListener(
                CouponDialogCallback(request, menuViewModel, fragmentManager, coupon)
            )
            // The coupon is carried into the dialog callback so that a retry sends the same value.
            DialogFactory.replaceFragment(fragmentManager, "ErrorDialog.ErrorDialogA", dialog)
        }

        private class CouponDialogCallback(
            private val request: OrderDeleteRequest,
            private val menuViewModel: MenuViewModel,
            private val fragmentManager: FragmentManager,
            private val coupon: String?
        ) : DialogButtonClickListener {
            /**
             * Sends the coupon kept at construction, not any newer value.
             */
            override fun onPositiveClick() {
                request.requestWithLoading(
                    menuViewModel.getApplication(),
                    fragmentManager,
                    true,
                    coupon
                )
            }

            override fun onNegativeClick() {
                // do nothing
            }
        }
    }

    /**
     * Runs the caller's lambda on success and nothing else, so the response body is never parsed.
     */
    private class NoopRequestCallback(
        private val runOnAfterProcessing: () -> Unit
    ) : ApiClient.Callback {
        override fun onStart() {
            // do nothing
        }

        override fun onSuccess(response: String) {
            runOnAfterProcessing()
        }

        /**
         * No dialog and no retry are offered here, so a failed request ends silently and
         * runOnAfterProcessing is skipped.
         */
        override fun onFailure(call: Call, e: IOException) {
            // do nothing
        }
    }
}

/*
 * Shows order details in a RecyclerView and asks `QrPaymentCompleteViewModel` to run a payment
 * request. `onCreateView` installs an empty `OrderHistoryAdapter`, `onViewCreated` starts two
 * collectors tied to the view's lifecycle, and `onResume` sends `requestPayment` with the "ono"
 * and "sno" arguments. Each list from `ordersFlow` replaces the adapter's items. Each emission of
 * `requestFlow` asks a hosting `QrPaymentCompleteActivity` to switch to the receipt fragment.
 */
package jp.lanrador.telvenex.ui.paymentComplete

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.base.LocationFragment
import app.orderhistory.OrderHistoryAdapter
import com.telvenex.app.R
import jp.lanrador.telvenex.ui.core.adapter.PaymentCompleteDetailManager
import kotlinx.coroutines.flow.FlowCollector

class QrPaymentCompleteFragment : LocationFragment() {

    companion object {
        fun newInstance(arguments: Bundle?): QrPaymentCompleteFragment {
            val frg = QrPaymentCompleteFragment()
            frg.arguments = arguments
            return frg
        }
    }

    /**
     * `viewModels()` ties the model to this fragment, so it outlives a recreated view.
     */
    private val viewModel: QrPaymentCompleteViewModel by viewModels()

    /**
     * The flag is not written to saved state, so a newly created fragment instance starts with it
     * false again.
     */
    private var paymentRequested = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_qr_payment_complete, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        // The list starts empty; its rows arrive later through `ordersFlow`.
        val adapter = OrderHistoryAdapter(ArrayList(), scale)
        adapter.setListener(null)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = PaymentCompleteDetailManager(applicationContext, RecyclerView.VERTICAL, adapter)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One pair of collectors a view, so a view made again when the notice is popped is filled
        // again. They start before the request in onResume, so its results have a receiver.
        collectViewModelFlows()
    }

    override fun onResume() {
        super.onResume()
        val arguments = arguments ?: return
        // The request runs only when both "ono" and "sno" are present, once per fragment instance.
        if (!paymentRequested && arguments.containsKey("ono") && arguments.containsKey("sno")) {
            paymentRequested = true
            val ono = arguments.getString("ono")
            val sno = arguments.getString("sno")
            viewModel.requestPayment(ono, sno, parentFragmentManager)
        }
    }


    override fun onCustomAttach(activity: Activity?) {
        setApplicationContext(activity?.applicationContext!!)
    }

    private fun collectViewModelFlows() {
        // `launchWhenStarted` pauses collection while the view is below STARTED, and the view
        // lifecycle scope cancels it when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.requestFlow.collect(ActivityFinishCollector())
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.ordersFlow.collect(AdapterUpdateCollector())
        }
    }

    private inner class ActivityFinishCollector : FlowCollector<Unit> {
        /**
         * Emissions are ignored when the host activity is any other type or is null.
         */
        override suspend fun emit(value: Unit) {
            val activity = activity
            if (activity is QrPaymentCompleteActivity) {
                activity.switchToReceiptFragment()
            }
        }
    }

    private inner class AdapterUpdateCollector : FlowCollector<List<Any>> {
        override suspend fun emit(value: List<Any>) {
            // Stops early if the view is already gone, because `requireView` would throw then.
            view ?: return
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview) ?: return
            // The adapter gets a mutable copy, so the emitted list itself is not handed to it.
            val adapter = recyclerView.adapter as OrderHistoryAdapter?
            adapter?.setItems(value.toMutableList())
        }
    }
}

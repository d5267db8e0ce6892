package app.orderhistory

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding.OrderHistoryCommissionBinding
import app.binding.OrderHistoryDateBinding
import app.binding.OrderHistoryDetailAmountBinding
import app.binding.OrderHistoryDetailChargeBinding
import app.binding.OrderHistoryDetailHeaderBinding
import app.binding.OrderHistoryDetailMenuBinding
import app.binding.OrderHistoryDetailServiceBinding
import app.binding.OrderHistoryDetailSsQrSubTotalBinding
import app.binding.OrderHistoryDiscountBinding
import app.binding.OrderHistoryDownloadPdfBinding
import app.binding.OrderHistoryNumberBinding
import app.binding.OrderHistoryPaymentBinding
import app.binding.OrderHistoryPdfNoticeBinding
import app.binding.OrderHistorySubTotalBinding
import app.binding.OrderHistoryTotalBinding
import app.binding.PaymentCompleteHeaderBinding
import app.binding.ViewOrderHistoryDetailMenuOptionBinding
import coil.Coil
import coil.request.ImageRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Rows of the order history detail and of the payment-complete list. Each item is an OrderLine
 * whose viewType picks the row layout.
 */
class OrderHistoryAdapter(private var items: MutableList<Any>, private val scale: Float) :
    RecyclerView.Adapter<OrderHistoryAdapter.BindingHolder>() {

    interface Listener {
        suspend fun onDetailClick(view: View, item: OrderLine)

        suspend fun onDownloadClick(view: View, item: OrderLine)
    }

    var supportListener: Listener? = null

    fun setListener(listener: Listener?) {
        supportListener = listener
    }

    fun setItems(list: MutableList<Any>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = (items[position] as OrderLine).viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ViewDataBinding? = when (viewType) {
            0 -> OrderHistoryDetailHeaderBinding.inflate(inflater, parent, false)
            1 -> OrderHistoryDateBinding.inflate(inflater, parent, false)
            2 -> OrderHistoryNumberBinding.inflate(inflater, parent, false)
            3 -> OrderHistoryDetailMenuBinding.inflate(inflater, parent, false)
            4 -> OrderHistoryDetailChargeBinding.inflate(inflater, parent, false)
            5 -> OrderHistoryDetailAmountBinding.inflate(inflater, parent, false)
            6 -> OrderHistorySubTotalBinding.inflate(inflater, parent, false)
            7 -> OrderHistoryDetailServiceBinding.inflate(inflater, parent, false)
            8 -> OrderHistoryTotalBinding.inflate(inflater, parent, false)
            9 -> OrderHistoryPaymentBinding.inflate(inflater, parent, false)
            12 -> OrderHistoryDetailSsQrSubTotalBinding.inflate(inflater, parent, false)
            13 -> ViewOrderHistoryDetailMenuOptionBinding.inflate(inflater, parent, false)
            14 -> OrderHistoryDownloadPdfBinding.inflate(inflater, parent, false)
            15 -> OrderHistoryDiscountBinding.inflate(inflater, parent, false)
            16 -> OrderHistoryPdfNoticeBinding.inflate(inflater, parent, false)
            17 -> OrderHistoryCommissionBinding.inflate(inflater, parent, false)
            18 -> PaymentCompleteHeaderBinding.inflate(inflater, parent, false)
            else -> null
        }
        return BindingHolder(binding, binding?.root ?: View(parent.context))
    }

    override fun onBindViewHolder(holder: BindingHolder, position: Int) {
        val line = items[position] as OrderLine
        when (val binding = holder.binding) {
            is OrderHistoryDetailHeaderBinding -> line.shopHeader?.let {
                binding.shopNameText.text = it.shopName
                binding.dateText.text = it.eigyoDate
                binding.totalPriceLabel.text = it.totalLabel
                binding.totalPrice.text = it.total
                loadImage(binding.shopImage, it.shopImage + "&ih=" + (279 * scale).roundToInt() + "&iw=" + (924 * scale).roundToInt())
            }
            is OrderHistoryDateBinding -> binding.historyOrderDate.text = line.orderDate
            is OrderHistoryNumberBinding -> binding.historyOrderNumber.text = line.orderSNo
            is OrderHistoryDetailMenuBinding -> line.orderMenu?.let {
                binding.titleText.text = it.menuName
                binding.subtitleText.text = it.price + " × " + it.amount
                binding.priceText.text = it.total
                binding.countText.text = it.totalAddition
                loadImage(binding.leftIcon, it.menuImage + "&ih=" + (250 * scale).roundToInt() + "&iw=" + (250 * scale).roundToInt())
                binding.root.setOnClickListener { v ->
                    CoroutineScope(Dispatchers.Main).launch { invokeItemActionOne(v, line) }
                }
            }
            is ViewOrderHistoryDetailMenuOptionBinding -> line.menuOption?.let {
                binding.historyOptionName.text = it.menuName
                binding.historyOptionAmount.text = it.amount
                binding.historyOptionPrice.text = it.totalPrice
                binding.historyOptionBorder.visibility = if (it.lastOption) View.VISIBLE else View.GONE
            }
            is OrderHistoryDetailChargeBinding -> line.surchargeRow?.let {
                binding.historyChargeName.text = it.label
                binding.historyChargeMember.text = it.member
                binding.historyChargeTotal.text = it.value
            }
            is OrderHistoryDetailAmountBinding -> line.countRow?.let {
                binding.historyAmountName.text = it.countLabel
                binding.historyAmountValue.text = it.countValue
            }
            is OrderHistorySubTotalBinding -> line.subTotal?.let {
                binding.taxTenText.text = it.totalDisplay
                binding.taxTenValueText.text = it.total
                binding.taxInfoText.text = it.totalDesc
                binding.taxInfoText.visibility = if (TextUtils.isEmpty(it.totalDesc)) View.GONE else View.VISIBLE
                binding.subTotalBorder.visibility = if (it.last) View.VISIBLE else View.GONE
            }
            is OrderHistoryDiscountBinding -> line.priceAdjustment?.let {
                binding.discountText.text = it.totalDisplay
                binding.discountValueText.text = it.total
                binding.discountBorder.visibility = if (it.last) View.VISIBLE else View.GONE
            }
            is OrderHistoryDetailSsQrSubTotalBinding -> line.ssQrSubTotal?.let {
                binding.historySsQrSubTotalName.text = it.type
                binding.historySsQrSubTotalValue.text = it.totalPrice
                binding.historySsQrSubTotalBorder.visibility = if (it.last) View.VISIBLE else View.GONE
            }
            is OrderHistoryDetailServiceBinding -> line.serviceCharge?.let {
                binding.historyServiceName.text = it.label
                binding.historyServiceValue.text = it.service
            }
            is OrderHistoryCommissionBinding -> line.commission?.let {
                binding.commissionNameText.text = it.totalDisplay
                binding.commissionTotalText.text = it.total
            }
            is OrderHistoryTotalBinding -> line.totalRow?.let {
                binding.totalNameText.text = it.label
                // FlagTotal 0 shows the tax-included total; -1 and 1 show the printed total.
                binding.totalValueText.text = if (it.flagTotal == 0) it.taxIncludedTotal else it.taxTotalPrintingPrice
                binding.taxTotalText.text = if (it.flagTotal == 0) it.tax else it.taxTotalPrinting
            }
            is OrderHistoryPaymentBinding -> line.orderDetail?.let {
                binding.historyPaymentType.text = it.orderModeName
                binding.historyPaymentDate.text = it.paymentDate
                binding.takeoutTimeText.text = it.takeoutTime
                binding.takeoutPlaceText.text = it.takeoutPlace
                binding.deliveryReceiptMethod.text = it.deliveryReceiptMethod
                binding.tableText.text = it.tableName
                binding.tableText.visibility = if (TextUtils.isEmpty(it.tableName)) View.GONE else View.VISIBLE
                binding.historyPaymentCancel.text = it.cancelMessage
                binding.historyPaymentCancel.visibility = if ("1" == it.cancelFlg) View.VISIBLE else View.GONE
            }
            is OrderHistoryDownloadPdfBinding -> binding.downloadArea.setOnClickListener { v ->
                CoroutineScope(Dispatchers.Main).launch { invokeItemActionTwo(v, line) }
            }
            is OrderHistoryPdfNoticeBinding -> line.receiptFooter?.let {
                binding.pdfNoticeText.text = it.receiptDescription
                binding.pdfNoticeLayout.visibility = if (TextUtils.isEmpty(it.receiptDescription)) View.GONE else View.VISIBLE
            }
        }
    }

    private fun loadImage(view: android.widget.ImageView, url: String) {
        Coil.imageLoader(view.context).enqueue(ImageRequest.Builder(view.context).data(url).target(view).build())
    }

    class BindingHolder(val binding: ViewDataBinding?, view: View) : RecyclerView.ViewHolder(view)
}

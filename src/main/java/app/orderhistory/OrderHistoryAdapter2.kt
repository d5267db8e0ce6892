/*
 * Shows a scrollable list of past orders, binding each order to one inflated row that shows the
 * shop image, a date with a localized weekday, the shop name, the total and two tappable labels.
 * Label text comes from a language section looked up through LangManager, and sizes are pixels
 * multiplied by scaleFactor. Tapping the detail label passes the order to itemClickListener, while
 * tapping the evaluation label logs analytics events and opens EvaluationActivity.
 * itemClickListener must be assigned before the first row is created, and context is only set once
 * a row has been bound.
 */
package app.orderhistory

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.OrderHistoryListItemBinding
import coil.Coil
import coil.request.ImageRequest
import com.telvenex.app.R
import app.core.AnalyticsTracker
import app.core.LangManager
import app.core.LiveUrls
import jp.lanrador.telvenex.ui.evaluation.EvaluationActivity
import kotlinx.coroutines.runBlocking
import app.dialog2.Logger
import app.order.OrderHistoryResponse.OrderHistoryItem
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.roundToInt

/**
 * items is the adapter's own mutable backing list, so addItems appends to it directly; scaleFactor
 * turns the fixed layout numbers below into pixel sizes.
 */
class OrderHistoryAdapter2(private var items: MutableList<OrderHistoryItem>, private var scaleFactor: Float) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only one row type exists, so every position reports 0.
     */
    enum class ViewType(private val value: Int) {
        ITEM_VIEW(0);
        fun getValue(): Int { return value }
    }

    /**
     * These values are compared with the order's numeric review field to pick the evaluation label
     * and target page.
     */
    enum class ReviewStatus(private val value: Int) {
        NOT_REVIEW(0),
        REVIEWED(1);
        fun getValue(): Int { return value }
    }

    interface ItemClickListener {
        suspend fun onItemClick(view: View, item: OrderHistoryItem?)
    }

    /**
     * This is read in onCreateViewHolder, so it must be set before the RecyclerView asks for its
     * first row.
     */
    lateinit var itemClickListener: ItemClickListener

    /**
     * This is assigned on every bind and used by formatOrderDate.
     */
    lateinit var context: Context

    // event
    private fun onDetailClick(clickedItem: OrderHistoryItem, v: View) {
        // This blocks the calling thread until the suspend listener returns.
        runBlocking {
            itemClickListener.onItemClick(v, clickedItem)
        }
    }

    private fun onEvaluationClick(self: TextView, clickedItem: OrderHistoryItem, reviewStatus: Int?, v: View) {
        // Analytics
        val tracker: AnalyticsTracker = AnalyticsTracker.getInstance(self.context)
        tracker.sendEvent("Screen", "ViewEvaluationOrderHistory", clickedItem.getShopNo())

        var button_label = ""
        // A null review status, or any value other than 0 or 1, leaves the label empty in the
        // event.
        if (reviewStatus != null && reviewStatus == ReviewStatus.NOT_REVIEW.getValue()) {
            button_label = "評価する"
        }
        if (reviewStatus != null && reviewStatus == ReviewStatus.REVIEWED.getValue()) {
            button_label = "マイ評価を見る"
        }
        tracker.sendEvent("注文履歴", button_label, "")

        // 画面遷移
        val bundle = Bundle()
        bundle.putString("sno", clickedItem.getShopNo())
        bundle.putString("ono", clickedItem.getFirstOrderNo())
        // If the status matches neither value, "pageinfo" is the empty string rather than a page
        // type.
        var pageType: Any? = ""
        if (reviewStatus != null && reviewStatus == ReviewStatus.NOT_REVIEW.getValue()) {
            pageType = LiveUrls.PageType.REVIEW
        } else if (reviewStatus != null && reviewStatus == ReviewStatus.REVIEWED.getValue()) {
            pageType = LiveUrls.PageType.REVIEW_DETAIL
        }
        bundle.putSerializable("pageinfo", pageType as Serializable?)
        val intent = Intent(self.context, EvaluationActivity::class.java)
        intent.putExtras(bundle)
        self.context.startActivity(intent)
    }

    // function
    fun addItems(list: List<OrderHistoryItem>) {
        for (item in list) {
            items.add(item)
        }
        // The insert starts at the old size, so with 10 items and 5 added, the range is positions
        // 10 to 14. An empty list notifies a count of 0.
        notifyItemRangeInserted(items.size - list.size, list.size)
    }

    /**
     * This expects eight digits as year, month and day. Null, empty or unparsable input gives an
     * empty string.
     */
    private fun formatOrderDate(dateString: String?): String {
        if (dateString.isNullOrEmpty()) {
            return ""
        }
        val json = LangManager.Instance.get().getSection(context, context.getString(R.string.json_order_history))
        val srcDateFormat = SimpleDateFormat("yyyyMMdd")
        val destDateFormat = SimpleDateFormat("yyyy.MM.dd")
        try {
            val date = srcDateFormat.parse(dateString)
            val sb = StringBuffer()

            val calendar = Calendar.getInstance()
            calendar.time = date
            // Calendar numbers the days from 1 for Sunday to 7 for Saturday, which matches the
            // branches below.
            val dayWeek = calendar[Calendar.DAY_OF_WEEK]

            var weekDay: String? = null
            if (json != null) {
                when (dayWeek) {
                    1 -> weekDay = json.optString(context.getString(R.string.order_history_date_week_day_sun))
                    2 -> weekDay = json.optString(context.getString(R.string.order_history_date_week_day_mon))
                    3 -> weekDay = json.optString(context.getString(R.string.order_history_date_week_day_tue))
                    4 -> weekDay = json.optString(context.getString(R.string.order_history_date_week_day_wed))
                    5 -> weekDay = json.optString(context.getString(R.string.order_history_date_week_day_thu))
                    6 -> weekDay = json.optString(context.getString(R.string.order_history_date_week_day_fri))
                    7 -> weekDay = json.optString(context.getString(R.string.order_history_date_week_day_sat))
                }
            }

            sb.append(destDateFormat.format(date))
            // A day number of 4 appends the text stored under the Wednesday key, after a space.
            sb.append(" ").append(weekDay)
            return sb.toString()
        } catch (e: ParseException) {
            // A parse failure is logged and falls through to the empty result.
            Logger.error("", e)
        }
        return ""
    }

    // RecyclerViewAdapter要件
    override fun getItemCount(): Int { return items.size }

    override fun getItemViewType(position: Int): Int { return ViewType.ITEM_VIEW.getValue() }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This is refreshed here because formatOrderDate and the language lookup need a live
        // context.
        context = holder.itemView.context

        val item = items[position]
        // A missing review gives null, which matches neither ReviewStatus value.
        val reviewStatus: Int? = item.getReview()?.toInt()
        val json = LangManager.Instance.get().getSection(context, context.getString(R.string.json_order_history))

        if (holder is BindingViewHolder) {
            // 店舗画像
            val imageLayoutParams = holder.binding.storePlaceholderImage.layoutParams
            // With a scaleFactor of 0.5, the placeholder becomes 93 by 21 pixels.
            imageLayoutParams.width = (186 * scaleFactor).roundToInt()
            imageLayoutParams.height = (scaleFactor * 42).roundToInt()
            // 日付
            val dateText = holder.binding.dateText
            dateText.text = formatOrderDate(item.getFirstOrderDate())
            // The size is set in raw pixels, so the scale is applied only through scaleFactor and
            // not through density.
            dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * scaleFactor)
            dateText.setTextColor(Color.parseColor("#666666"))
            // 店舗名
            val shopNameText = holder.binding.shopNameText
            shopNameText.text = item.getShopName()
            shopNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42 * scaleFactor)
            shopNameText.setTextColor(Color.parseColor("#333333"))
            // 目安料金
            val totalPriceText = holder.binding.totalPriceText
            // The localized prefix is joined directly to the total, with no separator.
            totalPriceText.text = json?.optString(totalPriceText.context.getString(R.string.total_price_text)) + item.getTotal()
            totalPriceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scaleFactor)
            totalPriceText.setTextColor(Color.parseColor("#333333"))
            // 詳細
            val detailText = holder.binding.detailText
            detailText.text = json?.optString(detailText.context.getString(R.string.detail_text))
            detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * scaleFactor)
            detailText.setOnClickListener { view -> onDetailClick(item, view) }
            // 評価する
            val evaluationText = holder.binding.evaluationText
            // Only a review value of exactly 0 shows the evaluate label; null or any other value
            // shows the view-evaluation label.
            evaluationText.text = json?.optString(
                evaluationText.context.getString(
                    if (item.getReview()?.toInt() == 0)
                        R.string.evaluation_text
                    else
                        R.string.evaluation_show_text))
            evaluationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * scaleFactor)
            // The status is captured at bind time, so a click uses the value the row was bound
            // with.
            evaluationText.setOnClickListener { view -> onEvaluationClick(evaluationText, item, reviewStatus, view) }
            // 表示
            val request = ImageRequest.Builder(holder.binding.shopImage.context)
                .data(item.getShopImage())
                .target(holder.binding.shopImage)
                .build()
            // The load is queued asynchronously, and Coil puts the image into shopImage when it
            // finishes.
            Coil.imageLoader(holder.binding.shopImage.context).enqueue(request)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This reassigns the current listener to itself, so it throws if itemClickListener was
        // never set.
        attachItemClickListener(itemClickListener)
        val binding = OrderHistoryListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }

    fun attachItemClickListener(listener: ItemClickListener) {
        itemClickListener = listener
    }

    /**
     * The holder keeps the binding so that onBindViewHolder can reach the row's views without
     * looking them up.
     */
    private class BindingViewHolder(val binding: OrderHistoryListItemBinding) : RecyclerView.ViewHolder(binding.getRoot())
}

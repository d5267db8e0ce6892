package app.orderhistory

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

import app.order.InfoListResponse

import com.telvenex.app.R

import kotlin.math.roundToInt

/**
 * Every size, margin and text size is a base pixel value multiplied by scale. For example, scale
 * 1.5 turns the 24 px date text into 36 px.
 */
class NativeInformationListAdapter(
    private val applicationContext: Context,
    private val scale: Float
) : BaseAdapter() {

    /**
     * Guards items so that reads and whole-list replacement from different threads each see a
     * complete list.
     */
    private val lock = Any()

    private val items: MutableList<InfoListResponse.InfoItem> = mutableListOf()

    fun getItems(): List<InfoListResponse.InfoItem> = synchronized(lock) {
        items
    }

    /**
     * A position at or past the end yields null, so getView shows empty text and hides the badge.
     */
    override fun getItem(position: Int): InfoListResponse.InfoItem? = synchronized(lock) {
        if (position < items.size) items[position] else null
    }

    /**
     * Replaces the entire contents under the lock, then tells attached views to redraw.
     */
    fun setItems(items: List<InfoListResponse.InfoItem>?) = synchronized(lock) {
        this.items.clear()
        this.items.addAll(items!!)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = synchronized(lock) {
        items.size
    }

    override fun getItemId(position: Int): Long = synchronized(lock) {
        0L
    }

    private val inflater: LayoutInflater = LayoutInflater.from(applicationContext)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: MyHolder

        var view = convertView

        // Styling runs only when a row is inflated. Recycled rows keep it and get their holder
        // back from the tag, so each call sets only text and badge visibility.
        if (view == null) {
            val row = inflater.inflate(R.layout.item_native_information_list, null)
            view = row
            holder = MyHolder().apply {
                // These layout params are cast to LinearLayout.LayoutParams, so every styled view
                // must sit directly inside a LinearLayout in the row layout.
                dateLayout = row.findViewById(R.id.information_date_layout)
                (dateLayout?.layoutParams as LinearLayout.LayoutParams).apply {
                    topMargin = (40 * scale).roundToInt()
                }

                date = row.findViewById(R.id.information_date)
                date?.apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * scale)
                    setTextColor(0xFF999999.toInt())
                }
                (date?.layoutParams as LinearLayout.LayoutParams).apply {
                    leftMargin = (28 * scale).roundToInt()
                    gravity = Gravity.CENTER_VERTICAL
                }

                newIcon = row.findViewById(R.id.information_new_icon)
                newIcon?.apply {
                    setBackgroundResource(R.drawable.common_badge_new_a)
                }
                (newIcon?.layoutParams as LinearLayout.LayoutParams).apply {
                    height = (30 * scale).roundToInt()
                    width = (60 * scale).roundToInt()
                    leftMargin = (12 * scale).roundToInt()
                    gravity = Gravity.CENTER_VERTICAL
                }

                title = row.findViewById(R.id.information_title)
                title?.apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, 42 * scale)
                    setTextColor(0xFF333333.toInt())
                    setPadding((28 * scale).roundToInt(), 0, (28 * scale).roundToInt(), 0)
                }
                (title?.layoutParams as LinearLayout.LayoutParams).apply {
                    topMargin = (10 * scale).roundToInt()
                }

                detail = row.findViewById(R.id.information_detail)
                detail?.apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * scale)
                    setTextColor(0xFF999999.toInt())
                    setPadding((28 * scale).roundToInt(), 0, (28 * scale).roundToInt(), 0)
                }
                (detail?.layoutParams as LinearLayout.LayoutParams).apply {
                    topMargin = (10 * scale).roundToInt()
                }

                sender = row.findViewById(R.id.information_sender)
                sender?.apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * scale)
                    setTextColor(0xFF333333.toInt())
                    setPadding((28 * scale).roundToInt(), 0, (28 * scale).roundToInt(), 0)
                }
                (sender?.layoutParams as LinearLayout.LayoutParams).apply {
                    topMargin = (10 * scale).roundToInt()
                }

                border = row.findViewById(R.id.information_border)
                border?.apply {
                    setBackgroundColor(0xFFEEEEEE.toInt())
                }
                (border?.layoutParams as LinearLayout.LayoutParams).apply {
                    // Rounding keeps the divider at whole pixels: 2 px at scale 1, 3 px at scale
                    // 1.5.
                    height = (2 * scale).roundToInt()
                    leftMargin = (28 * scale).roundToInt()
                    rightMargin = (28 * scale).roundToInt()
                    topMargin = (40 * scale).roundToInt()
                }
            }
            row.tag = holder
        } else {
            holder = view.tag as MyHolder
        }

        val item = getItem(position)

        holder.date!!.text = item?.date
        holder.title!!.text = item?.title
        holder.detail!!.text = item?.detail
        holder.sender!!.text = item?.sender

        // The badge shows only for a present item whose read value is 0. Any other value, or a
        // null item, hides it.
        if (item != null && item.read == 0) {
            holder.newIcon!!.visibility = View.VISIBLE
        } else {
            holder.newIcon!!.visibility = View.GONE
        }

        return view!!
    }

    private class MyHolder {
        var dateLayout: LinearLayout? = null
        var date: TextView? = null
        var newIcon: View? = null
        var title: TextView? = null
        var detail: TextView? = null
        var sender: TextView? = null
        var border: View? = null
    }

}

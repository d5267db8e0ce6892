/*
 * Shows the product names of a nullable RepeatMenu list as Android list rows, one text row per
 * entry, with sizes scaled by the given factor. getView inflates and styles a row only when no
 * recycled view is passed in, and keeps its TextView in a holder on the view's tag. A recycled row
 * has only its text replaced.
 */
package app.orderhistory

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

import app.order.OrderDetailResponse

import com.telvenex.app.R

import kotlin.math.roundToInt

class ReOrderMenuListAdapter(
    private val applicationContext: Context,
    private val items: List<OrderDetailResponse.RepeatMenu>?,
    private val scale: Float
) : BaseAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(applicationContext)

    private val layoutRes : Int = R.layout.item_reorder_menu_list


    override fun getItem(position: Int): OrderDetailResponse.RepeatMenu? {
        // Returns null for a position past the end or for a null list, so getView leaves the row
        // text as it was.
        return if(items != null && position < items.size) items[position] else null
    }

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0.
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ReOrderMenuHolder

        var view = convertView

        if (view == null) {
            view = inflater.inflate(layoutRes, null)
            holder = ReOrderMenuHolder().apply {
                nameView = view.findViewById<View>(R.id.menu_name) as TextView
                nameView!!.apply {
                    // Sizes are multiplied by scale. For example, scale 0.5 gives 18px text, 21px
                    // side padding and a 71px row height (70.5 rounded up).
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale)
                    setTextColor(0xFF333333.toInt())
                    ellipsize = TextUtils.TruncateAt.END
                    setSingleLine(true)
                    setPadding((42 * scale).roundToInt(), 0, (42 * scale).roundToInt(), 0)
                    (layoutParams as LinearLayout.LayoutParams).apply {
                        height = (141 * scale).roundToInt()
                        setMargins((0 * scale).roundToInt(), 0, (0 * scale).roundToInt(), 0)
                    }
                }
            }
            view.tag = holder
        } else {
            // The holder from the tag skips findViewById and restyling.
            holder = view.tag as ReOrderMenuHolder
        }

        val item = getItem(position)

        if(item != null) {
            holder.nameView!!.text = item.productName
        }

        return view!!
    }

    private class ReOrderMenuHolder{
        var nameView: TextView? = null
    }

}

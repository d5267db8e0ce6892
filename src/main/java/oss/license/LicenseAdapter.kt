/*
 * Shows a list of licenses in a ListView-style adapter, one row per item with its file name and an
 * arrow. getView inflates and styles a row only when there is no recycled view to reuse. It keeps
 * the child views in a holder stored in the view tag, then fills in only the text for each
 * position. Replacing items does not refresh the list by itself, so callers need to call
 * notifyDataSetChanged afterwards.
 */
package oss.license

import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import android.widget.TextView

import com.telvenex.app.R

import kotlin.math.roundToInt

class LicenseAdapter(private val scale: Float): BaseAdapter() {

    var items: List<License> = listOf()

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): License {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        // The id comes from the License hashCode, so items with equal hash codes get the same id.
        return items[position].hashCode().toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = if(convertView == null) {
            val inflater = LayoutInflater.from(parent.context)
            inflater.inflate(R.layout.item_oss_license_list, null).apply{
                val holder = Holder(
                    findViewById(R.id.library_name),
                    findViewById(R.id.arrow)
                )
                // Styling runs only for newly inflated rows, because recycled rows already carry
                // it; with scale 0.5 the text is 18 px and the row is 54 px high.
                holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f * scale)
                holder.name.setLines(1)
                holder.name.setEllipsize(TextUtils.TruncateAt.END)
                holder.name.setTextColor(0xff333333.toInt())
                (holder.name.layoutParams as RelativeLayout.LayoutParams).height = (108f * scale).roundToInt()
                (holder.name.layoutParams as RelativeLayout.LayoutParams).leftMargin = (21f * scale).roundToInt()

                (holder.arrow.layoutParams as RelativeLayout.LayoutParams).height = (36f * scale).roundToInt()
                (holder.arrow.layoutParams as RelativeLayout.LayoutParams).width = (21f * scale).roundToInt()
                (holder.arrow.layoutParams as RelativeLayout.LayoutParams).rightMargin = (21f * scale).roundToInt()

                tag = holder
            }
        } else {
            convertView
        }

        // Every row this adapter returns has a Holder in its tag, so the cast holds for recycled
        // views too.
        val holder = view.tag as Holder
        holder.name.text = getItem(position).fileName

        return view
    }

    private class Holder(val name: TextView, val arrow: View)
}

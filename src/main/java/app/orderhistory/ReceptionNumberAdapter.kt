/*
 * Shows order items as fixed-size rows, with every design dimension multiplied by the scale passed
 * to the constructor. replaceItems and clear change the private list under a lock and then call
 * notifyDataSetChanged. The list view then calls getCount and getView, and getView reads its row
 * through getItem under the same lock. getView builds and sizes a row's views once, keeps them in
 * a MyHolder stored in the view's tag, and on each call fills in the shop name, number, image,
 * takeout details and a status-dependent label, background and frame animation. A single border
 * drawable built in init is shared by every row's animation frame.
 */
package app.orderhistory

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.LangManager
import app.dialog2.ReceiveAnimations
import app.order.OrderListResponse.OrderItem
import coil.load
import com.telvenex.app.R

/**
 * scale turns the design sizes used below into pixels; at 1.5, for example, the 282 image side
 * becomes Math.round(423f) = 423 px.
 */
class ReceptionNumberAdapter(applicationContext: Context, private val scale: Float) : BaseAdapter() {
    private val context: Context = applicationContext
    /**
     * Guards items for clear, replaceItems, getItem, getCount and getItemId; getView reaches the
     * list only through getItem.
     */
    private val lock = Any()
    private val inflater: LayoutInflater = LayoutInflater.from(applicationContext)
    private val layoutResId: Int = R.layout.item_reception_num
    /**
     * Owned by the adapter: replaceItems copies the caller's elements into it and never keeps the
     * caller's list.
     */
    private val items: MutableList<OrderItem>? = ArrayList()
    /**
     * One instance, built once in init and set as the background of every row's animation frame,
     * so changing it changes all rows at once.
     */
    private val borderDrawable: GradientDrawable = GradientDrawable()

    init {
        // Stroke width and corner radius scale with the rows; at scale 1.5 the stroke is
        // Math.round(13.5f) = 14 px and the radius Math.round(6f) = 6 px.
        borderDrawable.setStroke(Math.round(9.toFloat() * scale), Color.parseColor("#fff08d25"))
        borderDrawable.cornerRadius = Math.round(4.toFloat()*scale).toFloat()
        borderDrawable.setColor(Color.TRANSPARENT)

    }

    /**
     * Empties the list and notifies inside the same lock, so the list view then sees a count of 0.
     */
    fun clear() {
        synchronized(lock) {
            items?.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * Returns null for a position at or past the end of the list instead of throwing; getView then
     * writes null texts for that row.
     */
    override fun getItem(position: Int): OrderItem? {
        synchronized(lock){
            return if(items != null && position < items.size){
                items[position]
            } else null
        }
    }

    /**
     * Clear and refill happen inside one lock, so another thread taking the lock never sees a
     * half-filled list; a null argument leaves the adapter empty.
     */
    fun replaceItems(newItems: List<OrderItem>?) {
        synchronized(lock) {
            items?.clear()
            if (newItems != null) {
                items?.addAll(newItems)
            }
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int {
        synchronized(lock){
            return  items?.size ?: 0
        }
    }

    /**
     * Returns 0 for every position, so item ids do not tell rows apart.
     */
    override fun getItemId(position: Int): Long {
        synchronized(lock) {
            return 0
        }
    }

    /**
     * Builds the layout only for a new view and reuses the holder for a recycled one, then rebinds
     * every field on every call because a recycled view still carries the previous item's values.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View
        val holder: MyHolder

        if (convertView == null) {
            view = inflater.inflate(layoutResId, null)

            holder = MyHolder()
            holder.backgroundLayout = view.findViewById<View>(R.id.item_background) as LinearLayout
            (holder.backgroundLayout?.layoutParams as RelativeLayout.LayoutParams).height = Math.round(335 * scale)
            // The top and bottom strips are 15 design units each, e.g. 23 px at scale 1.5.
            view.findViewById<View>(R.id.item_background_top).layoutParams.height = Math.round(15 * scale)
            view.findViewById<View>(R.id.item_background_bottom).layoutParams.height = Math.round(15 * scale)
            holder.baseLayout = view.findViewById<View>(R.id.reception_item_base) as LinearLayout
            // An 18-unit inset on all sides; the 282-unit image plus its 18-unit right margin fits
            // inside the 335-unit row height minus this padding.
            holder.baseLayout?.setPadding(Math.round(18 * scale), Math.round(18 * scale), Math.round(18 * scale), Math.round(18 * scale))
            (holder.baseLayout?.layoutParams as RelativeLayout.LayoutParams).height = Math.round(335 * scale)
            holder.storeImage = view.findViewById<View>(R.id.store_image) as ImageView
            holder.storeImage?.scaleType = ImageView.ScaleType.CENTER_CROP
            (holder.storeImage?.layoutParams as LinearLayout.LayoutParams).apply {
                gravity = Gravity.CENTER_VERTICAL
                // Square image: width and height both use 282 × scale, so CENTER_CROP fills a
                // square box.
                height = Math.round(282 * scale)
                width = Math.round(282 * scale)
                setMargins(0, 0, Math.round(18* scale), 0)
            }
            holder.completeAnimationBase = view.findViewById<View>(R.id.complete_animation_base) as RelativeLayout
            (holder.completeAnimationBase?.layoutParams as RelativeLayout.LayoutParams).height = Math.round(335 * scale)
            // Shares the single borderDrawable rather than a copy per row.
            holder.completeAnimationBase?.setBackground(borderDrawable)
            holder.completeAnimationBackground = view.findViewById<View>(R.id.complete_animation_background) as ImageView
            (holder.completeAnimationBackground?.layoutParams as RelativeLayout.LayoutParams).apply {
                width = Math.round(140 * scale)
                height = Math.round(140 * scale)
            }
            holder.completeAnimationBackground?.setImageResource(R.drawable.receive_anm_bg_a)
            holder.completeAnimation = view.findViewById<View>(R.id.complete_animation) as ImageView
            (holder.completeAnimation?.layoutParams as RelativeLayout.LayoutParams).apply {
                width = Math.round(78 * scale)
                height = Math.round(78 * scale)
                topMargin = Math.round(3 * scale)
            }
            holder.completeAnimation?.scaleType = ImageView.ScaleType.CENTER_CROP
            holder.storeNameArea = view.findViewById<View>(R.id.reception_store_name_area) as LinearLayout
            (holder.storeNameArea?.layoutParams as LinearLayout.LayoutParams).apply {
                height = Math.round(70 * scale)
                setMargins(0, 0, 0, 0)
            }
            holder.storeName = view.findViewById<View>(R.id.store_name) as TextView
            holder.storeName?.setTextColor(0xFF333333.toInt())
            holder.storeName?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*scale)
            holder.storeName?.maxLines = 2
            // With multiplier 0.25 and extra spacing equal to the text size, each line's height is
            // a quarter of the font height plus the text size, which spaces the two allowed lines
            // apart.
            holder.storeName?.setLineSpacing(holder.storeName?.textSize ?: 0f, 0.25f)
            (holder.storeName?.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER_VERTICAL
            holder.numBase = view.findViewById<View>(R.id.reception_num_base) as RelativeLayout
            (holder.numBase?.layoutParams as LinearLayout.LayoutParams).setMargins(0, 0, 0, 0)
            holder.numHead = view.findViewById<View>(R.id.reception_num_head) as TextView
            holder.numHead?.setTextColor(0xFF333333.toInt())
            holder.numHead?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*scale)
            holder.numHead?.text = "No."
            // Multiplier 0 with extra spacing equal to the text size makes the line height exactly
            // the text size, e.g. 48 px at scale 1; the number, place, status and time texts below
            // use the same setting.
            holder.numHead?.setLineSpacing(holder.numHead?.textSize ?: 0f, 0.0f)
            holder.numText = view.findViewById<View>(R.id.reception_num) as TextView
            holder.numText?.setTextColor(0xFF333333.toInt())
            holder.numText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 85*scale)
            holder.numText?.setLineSpacing(holder.numText?.textSize ?: 0f, 0.0f)
            holder.takeoutPlaceArea = view.findViewById<View>(R.id.reception_takeout_place_area) as LinearLayout
            (holder.takeoutPlaceArea?.layoutParams as LinearLayout.LayoutParams).apply {
                height = Math.round(50 * scale)
                setMargins(0, 0, 0, 0)
            }
            holder.takeoutPlace = view.findViewById(R.id.reception_takeout_place)
            holder.takeoutPlace?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*scale)
            holder.takeoutPlace?.setLineSpacing(holder.takeoutPlace?.textSize ?: 10f, 0f)
            holder.takeoutPlace?.setTextColor(0xFF333333.toInt())
            (holder.takeoutPlace?.layoutParams as LinearLayout.LayoutParams).apply {
                gravity = Gravity.CENTER_VERTICAL
                setMargins(0, 0, 0, 0)
            }
            holder.statusArea = view.findViewById<View>(R.id.reception_status_area) as LinearLayout
            (holder.statusArea?.layoutParams as LinearLayout.LayoutParams).setMargins(0, 0, 0, 0)
            holder.statusBase = view.findViewById<View>(R.id.reception_status_base) as LinearLayout
            // Fails fast if the status base is not placed inside a LinearLayout
            val statusBaseParams = holder.statusBase?.layoutParams as LinearLayout.LayoutParams
            holder.statusText = view.findViewById<View>(R.id.reception_status) as TextView
            holder.statusText?.setTextColor(0xFFFFFFFF.toInt())
            holder.statusText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*scale)
            holder.statusText?.setLineSpacing(holder.statusText?.textSize ?: 0f, 0f)
            (holder.statusText?.layoutParams as LinearLayout.LayoutParams).apply {
                setMargins(
                    Math.round(32 * scale), Math.round(12 * scale),
                    Math.round(32 * scale), Math.round(12 * scale)
                )
            }
            holder.takeoutTime = view.findViewById(R.id.reception_takeouttime)
            holder.takeoutTime?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*scale)
            holder.takeoutTime?.setLineSpacing(holder.takeoutTime?.textSize ?: 0f, 0f)
            (holder.takeoutTime?.layoutParams as LinearLayout.LayoutParams).apply {
                gravity = Gravity.CENTER_VERTICAL
                setMargins(Math.round(18*scale), 0, 0, 0)
            }
            // Stores the holder so a recycled view can skip all the lookups and sizing above.
            view.tag = holder
        }
        else {
            view = convertView
            holder = view.tag as MyHolder
        }

        // May be null when position is out of range; every use below goes through safe calls.
        val item = getItem(position)

        holder?.storeName?.setText(item?.shopName)
        holder?.numText?.setText(item?.bellNo)



        // Keeps the shop number on the image view as its tag.
        holder?.storeImage?.tag = item?.shopNo
        // Sets the placeholder first, so a recycled row does not show the previous shop's image
        // while the new one loads.
        holder?.storeImage?.setImageResource(R.drawable.receiptnumber_dummy_a)

        // Appends the scaled size to the image address as given; at scale 1.5 it adds
        // "&ih=423&iw=423".
        var url = StringBuffer()
            .append(item?.shopImage)
            .append("&ih=" + Math.round(282*scale))
            .append("&iw=" + Math.round(282*scale))

        holder?.storeImage?.load(url.toString())

        // Shows the time only when it is non-null and non-empty; otherwise GONE removes its space
        // from the layout.
        if (!TextUtils.isEmpty(item?.takeoutTime)){
            holder?.takeoutTime?.text = item?.takeoutTime
            holder?.takeoutTime?.visibility = View.VISIBLE
        } else {
            holder?.takeoutTime?.visibility = View.GONE
        }

        // Hides the place text when both fields are empty, using INVISIBLE so its space stays. If
        // both are present, deliveryReceiptMethod is written last and is the one shown.
        if (TextUtils.isEmpty(item?.takeoutPlace) && TextUtils.isEmpty(item?.deliveryReceiptMethod)) {
            holder?.takeoutPlace?.visibility = View.INVISIBLE
        } else {
            if (!TextUtils.isEmpty(item?.takeoutPlace)) {
                holder?.takeoutPlace?.text = item?.takeoutPlace
            }
            if (!TextUtils.isEmpty(item?.deliveryReceiptMethod)) {
                holder?.takeoutPlace?.text = item?.deliveryReceiptMethod
            }
            holder?.takeoutPlace?.visibility = View.VISIBLE
        }


        // Label texts come from a LangManager section fetched again on each getView call;
        // optString returns an empty string for a missing key.
        val json = LangManager.getInstance()
            .getSection(context, context.getString(R.string.json_receipt_number_list))

        // Status is compared as a string, so a null item or an unlisted value matches none of the
        // branches.
        if ("1" == item?.status) {
            holder?.statusText?.text = json?.optString(context.getString(R.string.key_recepit_number_list_preparing_order_label_title))
            // Resets the text size in every branch, because a row recycled from status "4" would
            // otherwise keep the smaller size.
            holder?.statusText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale)
            holder?.statusBase?.setBackgroundResource(R.drawable.tag_receipt_number_preparation_a)
            // Stops any running animation before the drawable is cleared, then hides the frame,
            // since this status has no animation.
            val ad = (holder?.completeAnimation?.drawable as AnimationDrawable?)
            ad?.stop()
            holder?.completeAnimation?.setImageDrawable(null)
            holder?.completeAnimationBase?.visibility = View.GONE
            holder?.takeoutTime?.setTextColor(0xFF999999.toInt())
        } else if ("2" == item?.status) {
            holder?.statusText?.text = json?.optString(context.getString(R.string.key_recepit_number_list_completion_order_label_title))
            holder?.statusText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale)
            holder?.statusBase?.setBackgroundResource(R.drawable.tag_receipt_number_possible_a)
            // A receive animation already on a recycled view is restarted; any other is replaced.
            var ad = (holder?.completeAnimation?.drawable as AnimationDrawable?)
            if (ad != null && holder?.completeAnimation?.tag == "receive") {
                if (!ad.isRunning) {
                    ad.start()
                }
            } else {
                ad?.stop()
                ad = ReceiveAnimations.createReceiveAnimation(context)
                holder?.completeAnimation?.setImageDrawable(ad)
                holder?.completeAnimation?.tag = "receive"
                ad.start()
            }
            holder?.completeAnimationBase?.visibility = View.VISIBLE
            holder?.takeoutTime?.setTextColor(0xFFF08C25.toInt())
        } else if ("3" == item?.status) {
            // Statuses "3" and "4" both use the "delivery" tag, so a recycled row that moves from
            // one to the other keeps its running animation instead of building a new one.
            holder?.statusText?.text = json?.optString(context.getString(R.string.key_recepit_number_list_deliver_to_user_order_label_title))
            holder?.statusText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale)
            holder?.statusBase?.setBackgroundResource(R.drawable.tag_receipt_number_possible_a)
            // The tag on the image view records which animation is installed; a missing drawable
            // or a "receive" tag leads to a new delivery animation.
            var ad = (holder?.completeAnimation?.drawable as AnimationDrawable?)
            if (ad != null && holder?.completeAnimation?.tag == "delivery") {
                if (!ad.isRunning) {
                    ad.start()
                }
            } else {
                ad?.stop()
                ad = ReceiveAnimations.createDReceiveAnimation(context)
                holder?.completeAnimation?.setImageDrawable(ad)
                holder?.completeAnimation?.tag = "delivery"
                ad.start()
            }
            holder?.completeAnimationBase?.visibility = View.VISIBLE
            holder?.takeoutTime?.setTextColor(0xFFF08C25.toInt())
        } else if ("4" == item?.status) {
            holder?.statusText?.text = json?.optString(context.getString(R.string.key_recepit_number_list_deliver_to_store_order_label_title))
            // Uses 24 units instead of the 30 used by the other statuses, e.g. 36 px at scale 1.5.
            holder?.statusText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * scale)
            holder?.statusBase?.setBackgroundResource(R.drawable.tag_receipt_number_possible_a)
            var ad = (holder?.completeAnimation?.drawable as AnimationDrawable?)
            if (ad != null && holder?.completeAnimation?.tag == "delivery") {
                if (!ad.isRunning) {
                    ad.start()
                }
            } else {
                ad?.stop()
                ad = ReceiveAnimations.createDReceiveAnimation(context)
                holder?.completeAnimation?.setImageDrawable(ad)
                holder?.completeAnimation?.tag = "delivery"
                ad.start()
            }
            holder?.completeAnimationBase?.visibility = View.VISIBLE
            holder?.takeoutTime?.setTextColor(0xFFF08C25.toInt())
        }

        // Returns the same view it was given when recycling, or the newly inflated one.
        return view
    }

    /**
     * Keeps the child views of one inflated row so that getView looks them up only once per view;
     * each field is set before the holder is stored in the tag.
     */
    private class MyHolder {
        var backgroundLayout: LinearLayout? = null
        var baseLayout: LinearLayout? = null
        var storeName: TextView? = null
        var numBase: RelativeLayout? = null
        var numHead: TextView? = null
        var numText: TextView? = null

        var statusBase: LinearLayout? = null
        var statusText: TextView? = null
        var storeImage: ImageView? = null
        var completeAnimationBase: RelativeLayout? = null
        var completeAnimationBackground: ImageView? = null
        var completeAnimation: ImageView? = null
        var statusArea: LinearLayout? = null
        var takeoutTime: TextView? = null
        var storeNameArea: LinearLayout? = null
        var takeoutPlaceArea: LinearLayout? = null
        var takeoutPlace: TextView? = null
    }
}

/*
 * Fills ListView rows for favorite shops from a caller-owned list of FavoriteListItem. Each row
 * gets a loaded image, a name, a status line and a favorite icon, and all its sizes are scaled by
 * the given density. Tapping the favorite icon reports the row position to the
 * FavoriteItemListener, while tapping the row reports the item itself. Selection flags live on the
 * items and are flipped by toggleSelection, and selectedJson later reads them back as a JSON array
 * of item codes.
 */
package app.orderhistory

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListAdapter
import app.core.LangManager
import app.dialog2.Logger
import app.favorite.FavoriteItemListener
import com.telvenex.app.R
import org.json.JSONObject
import kotlin.math.roundToInt

class FavoriteListAdapter(
    private val context: Context,
    private val layoutId: Int,
    private val listItems: ArrayList<FavoriteListItem>,
    private val actionListener: FavoriteItemListener?,
    private val density: Float
) :
    BaseAdapter(), ListAdapter {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private val lockObj = Any()

    /**
     * Holds the status text colors from the first inflated row, so a recycled row can be reset
     * after an open or closed status recolored it.
     */
    private var defaultStatusColors: ColorStateList? = null

    /**
     * Positions at or past the end are ignored. Flipping the flag on the shared item and then
     * refreshing redraws the favorite icon through getView.
     */
    fun toggleSelection(position: Int) {
        if (position < listItems.size) {
            listItems[position].selected = !listItems[position].selected
            notifyDataSetChanged()
        }
    }

    /**
     * Joins the codes of the selected items in list order, so items A and B selected gives
     * ["A","B"]. Returns an empty string, not "[]", when nothing is selected.
     */
    val selectedJson: String // [ "itemCode","itemCode", ... "itemCode" ]
        get() {
            val selectedList = ArrayList<String>()
            for (item in listItems) {
                Logger.debug("item iconStatus=" + item.selected)
                if (item.selected) {
                    selectedList.add("\"" + item.itemCode + "\"")
                }
            }
            var strRet = ""
            if (selectedList.size > 0) {
                var strBase = "[" + selectedList.joinToString(",") + "]"
                Logger.debug("return string = " + strBase)
                strRet = strBase
            }
            return strRet
        }

    /**
     * Returns null for positions at or past the end instead of throwing.
     */
    override fun getItem(position: Int): FavoriteListItem? {
        return if (listItems.size <= position) {
            null
        } else listItems[position]
    }

    override fun getCount(): Int {
        return listItems.size
    }

    /**
     * Every row reports id 0, so rows are told apart only by position.
     */
    override fun getItemId(i: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val clonedItems = getItem(position) as FavoriteListItem
        val viewHolder: FavoriteShopHolder
        var convertViewBase: View? = convertView
        // Builds a holder only for a new view. A recycled view brings its holder back through its
        // tag.
        if (convertViewBase == null) {
            convertViewBase = inflater.inflate(layoutId, parent, false)
            viewHolder = FavoriteShopHolder(convertViewBase)
            convertViewBase.setTag(viewHolder)
            if (defaultStatusColors == null) {
                defaultStatusColors = viewHolder.getStatusText()!!.getTextColors()
            }
        } else {
            viewHolder = convertViewBase.getTag() as FavoriteShopHolder
        }

        // download image
        val urlHeader = clonedItems.imageUrl
        // The size parameters are appended straight after imageUrl. With density 2.0 they give
        // &ih=264&iw=360, matching the 132 by 180 image frame set below.
        val urlBody = "&ih=" + (132f * density).roundToInt()
        val urlBody2 = "&iw=" + (180f * density).roundToInt()
        val fullUrl = urlHeader + urlBody + urlBody2
        val iconImage = viewHolder.getShopImage()
        val imageLoader = coil.Coil.imageLoader(iconImage!!.context)
        // Coil loads into the image view and shows the dummy drawable as a placeholder until the
        // image arrives.
        val imageRequest = coil.request.ImageRequest.Builder(iconImage.context)
            .data(fullUrl)
            .target(iconImage)
        imageRequest.placeholder(R.drawable.order_img_menu_dummy_a)
        imageLoader.enqueue(imageRequest.build())
        val headerName = clonedItems.name
        viewHolder.getTitleText()!!.setText(headerName)
        val languageManager = LangManager.getInstance()
        // The localized text section may be null, and then the Japanese fallbacks below are used.
        val jsonObject: JSONObject? =
            languageManager.getSection(context, context.getString(R.string.json_favorite))
        // The address is shown first and is replaced by the status text only for status 0 or 1.
        // Any other status keeps the address in the layout's default text color.
        viewHolder.getStatusText()!!.setText(clonedItems.address)
        val textColor: Int
        var strStatus: String?
        // 営業状態 (1: 営業中, 0: 営業時間外) に応じて表示を切り替える
        if (clonedItems.shopStatus == 1) {
            // optString returns an empty string for a missing key, so the fallback text applies
            // only when the whole section is null.
            strStatus = jsonObject?.optString(context.getString(R.string.key_shop_open))
            if (null == strStatus) strStatus = "営業中"
            viewHolder.getStatusText()!!.setText(strStatus)
            textColor = -1012443
            viewHolder.getStatusText()!!.setTextColor(textColor)
        } else if (clonedItems.shopStatus == 0) {
            strStatus = jsonObject?.optString(context.getString(R.string.key_shop_closed))
            if (null == strStatus) strStatus = "営業時間外"
            viewHolder.getStatusText()!!.setText(strStatus)
            textColor = -6710887
            viewHolder.getStatusText()!!.setTextColor(textColor)
        } else {
            // Any other status keeps the address and restores the saved default colors, so a
            // recycled row does not keep an orange or gray color from an earlier status.
            defaultStatusColors?.let { viewHolder.getStatusText()!!.setTextColor(it) }
        }
        // The favorite icon's selected state mirrors the item flag, which toggleSelection flips.
        viewHolder.getFavoriteIcon()!!.setSelected(clonedItems.selected)
        var param = viewHolder.getItemLayout()!!.getLayoutParams() as LinearLayout.LayoutParams
        // The row height and frame sizes are set again on every bind. With density 3.0 the row
        // height is 540 and the icon frame width is 372.
        param.height = (180f * density).roundToInt()

        param = viewHolder.getIconFrame()!!.getLayoutParams() as LinearLayout.LayoutParams
        param.width = (124f * density).roundToInt()

        param = viewHolder.getShopFrame()!!.getLayoutParams() as LinearLayout.LayoutParams
        param.width = (180f * density).roundToInt()
        param.height = (132f * density).roundToInt()

        param = viewHolder.getShopImage()!!.getLayoutParams() as LinearLayout.LayoutParams
        param.width = (180f * density).roundToInt()
        param.height = (132f * density).roundToInt()

        // The icon reports the position so the caller can look up the row, and the row click below
        // hands over the item itself.
        viewHolder.getFavoriteIcon()!!
            .setOnClickListener { v -> actionListener?.onItemAction(v, position) }

        viewHolder.getItemLayout()!!
            .setOnClickListener { v -> actionListener?.onItemClick(clonedItems) }

        return convertViewBase!!
    }
}

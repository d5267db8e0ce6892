/*
 * Renders a pre-order summary from a flat list of ShopSnapshot rows; each row's index picks one of
 * eight holder types (shop header, menu line, otoshi, charge, amount, subtotal, total, receive) or
 * a fallback. setItems swaps the backing list under the base class's lock and requests a full
 * rebind, and onBindViewHolder hands each row to its holder's bind. Each holder sizes its views
 * once in init by scaling fixed design numbers by density. Its bind then fills them from the
 * snapshot's sub-objects and from localized JSON sections read through LangManager. Clicks return
 * through the optional ItemClickListener, and several binds post work to the main looper.
 */
package app.orderhistory

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.LangManager
import app.dialog2.Logger
import coil.Coil
import coil.request.ImageRequest
import com.telvenex.app.R
import org.json.JSONObject

/**
 * context and density go to ItemAdapter, and this class reads context, density, inflater and lock
 * back from it. Every size below is a design number times density, rounded once; with density 2.0
 * a 930 width becomes 1860 px. The listener may be null, and each path that calls it checks for
 * null first, so an adapter built without a listener shows rows but ignores clicks.
 */
class PreOrderListAdapter
(
    context: Context,
    density: Float,
    internal val listener: PreOrderListAdapter.ItemClickListener?
)
    : ItemAdapter(context, density)
{
    // Typed as Any, but getItem and getItemViewType both cast each entry to ShopSnapshot. Any
    // other object placed here through setItems throws ClassCastException when its position is
    // read.
    private val items = mutableListOf<Any>()
    // Returns null only for an empty list. Otherwise it indexes directly, so i must lie in 0 until
    // items.size, which RecyclerView keeps as long as getItemCount matches the list.
    fun getItem(i: Int): ShopSnapshot?
    {
        if(items.size > 0)
        {
            return items[i] as ShopSnapshot
        }
        return null
    }
    // Clearing and refilling happen together inside one synchronized block on the base class's
    // lock. addAll copies the element references, so later edits to the caller's ArrayList do not
    // reach this adapter.
    fun setItems(setObjects: ArrayList<Any>)
    {
        synchronized(lock)
        {
            items.clear()
            items.addAll(setObjects)
        }
        // Runs after the lock is released and rebinds every visible row. RecyclerView expects this
        // call on the main thread, so setItems should be called there too.
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int
    {
        return items.size
    }
    // The view type is the row's own index field. For example, a row with index 5 becomes type 5
    // and gets a SubTotalViewHolder. The super call is reached only when the list is empty.
    override fun getItemViewType(position: Int): Int
    {
        if(items.size > 0)
        {
            var item = items[position] as ShopSnapshot
            return item.index
        }
        return super.getItemViewType(position)
    }
    // Types 0 to 6 and 8 each inflate their own layout. Type 7, or any other value, falls through
    // to ItemHolder on the description layout, and onBindViewHolder never binds that holder.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        when(viewType)
        {
            0 ->
                return ShopHeaderViewHolder(inflater.inflate(R.layout.item_pre_order_shop_header, parent, false))
            1 ->
                return MenuViewHolder(inflater.inflate(R.layout.item_pre_order_menu, parent, false))
            2 ->
                return OtoshiViewHolder(inflater.inflate(R.layout.item_pre_order_otoshi, parent, false))
            3 ->
                return ChargeViewHolder(inflater.inflate(R.layout.item_pre_order_charge, parent, false))
            4 ->
                return AmountViewHolder(inflater.inflate(R.layout.item_pre_order_amount, parent, false))
            5 ->
                return SubTotalViewHolder(inflater.inflate(R.layout.item_pre_order_sub_total, parent, false))
            6 ->
                return TotalViewHolder(inflater.inflate(R.layout.item_pre_order_total, parent, false))
            8 ->
                return ReceiveViewHolder(inflater.inflate(R.layout.item_pre_order_receive, parent, false))
            else ->
                return ItemHolder(inflater.inflate(R.layout.item_now_order_description, parent, false))
        }
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int)
    {
        // A null item happens only when the list is empty, and then nothing is bound. The fallback
        // holder has no bind call here; its content comes only from its init block.
        val item = getItem(pos)
        if(item != null)
        {
            // Only the header and menu holders receive the position, because they pass it to their
            // delete callbacks. The others bind from the snapshot alone.
            if(holder is ShopHeaderViewHolder)
            {
                holder.bind(item, pos)
            }
            else if (holder is MenuViewHolder)
            {
                holder.bind(item, pos)
                val options = item.options
                // The row click goes to the listener only when options.position is exactly 1. A
                // null options or any other value clears the listener.
                if(options?.position == 1)
                {
                    // pos is the adapter position at bind time. setItems rebinds every row, so the
                    // captured value is refreshed whenever the list is replaced.
                    holder.itemView.setOnClickListener { view ->
                        handleItemClick(pos, view)
                    }
                }
                else
                {
                    // Clearing is needed because holders are recycled. A holder that last showed a
                    // clickable row would otherwise keep forwarding clicks for a row that should
                    // not react.
                    holder.itemView.setOnClickListener(null)
                }
            }
            else if (holder is OtoshiViewHolder)
            {
                holder.bind(item)
            }
            else if (holder is ChargeViewHolder)
            {
                holder.bind(item)
            }
            else if (holder is AmountViewHolder)
            {
                holder.bind(item)
            }
            else if (holder is SubTotalViewHolder)
            {
                holder.bind(item)
            }
            else if (holder is TotalViewHolder)
            {
                holder.bind(item)
            }
            else if (holder is ReceiveViewHolder)
            {
                holder.bind(item)
            }
        }
    }
    // Forwards the bound position, not a fresh adapter position, to onItemClick.
    private fun handleItemClick(pos: Int, view: View)
    {
        listener?.onItemClick(view, pos)
    }
    // The three callbacks come from different places. onItemClick fires for menu rows whose
    // options.position is 1. onItemTextClick fires from the total row's credit-line button with
    // custom.key. onDeleteClick fires from the delete buttons in the header and menu rows.
    interface ItemClickListener
    {
        fun onItemClick(view: View, position: Int)

        fun onItemTextClick(view: View, key: String?)

        fun onDeleteClick(view: View, position: Int)
    }
    // Sizes the header once in init and records the description's inflated state. bind attaches
    // the delete click, starts the image load and posts bindShopText. bindShopText restores the
    // recorded state before it applies a description rule, so a recycled header never keeps
    // another shop's text or margins.
    inner class ShopHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var shopBackground: View? = null
        private var imageParams: RelativeLayout.LayoutParams? = null

        private var shopImage: ImageView? = null

        private var shopImageMat: View? = null

        private var shopTextArea: LinearLayout? = null
        private var textParams: LinearLayout.LayoutParams? = null
        private var shopName: TextView? = null
        private var ticketDescription: TextView? = null
        /**
         * These four values are snapshots of the description and name as inflated, captured at the
         * end of init. bindShopText restores them first on every bind, so the 40-unit margins and
         * forced visibility of an earlier row do not carry over.
         */
        private var defaultDescriptionText: CharSequence? = null
        private var defaultDescriptionVisibility = View.VISIBLE
        private var defaultNameTopMargin = 0
        private var defaultDescriptionBottomMargin = 0

        private var deleteButton: View? = null

        init {
            var h: Int
            var w: Int

            // The whole row is 270 units tall; with density 3.0 that is 810 px. The inner blocks
            // below are 252 tall with a 15 top margin, which leaves 3 units at the bottom.
            view.layoutParams.height = Math.round(270 * density)
            view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

            // The background, mat and text area all use this h and w plus the same 15 top margin,
            // so the three layers overlap exactly. The image itself is set to 248 by 924 and gets
            // no top margin here.
            h = 252
            w = 930
            run {

                shopBackground = view.findViewById(R.id.shop_bg)
                shopBackground?.setBackgroundResource(R.drawable.order_bg_store2_a)
                // The cast assumes shop_bg sits in a RelativeLayout; a different parent in the
                // layout makes init throw ClassCastException. The same holds for each
                // RelativeLayout.LayoutParams cast below.
                imageParams = (shopBackground?.layoutParams) as RelativeLayout.LayoutParams
                imageParams!!.height = Math.round((h * density).toFloat())
                imageParams!!.width = Math.round((w * density).toFloat())
                imageParams!!.topMargin = Math.round((15 * density).toFloat())
                shopImage = view.findViewById(R.id.shop_img)
                shopImage?.cropToPadding = true
                shopImage?.scaleType = ImageView.ScaleType.CENTER_CROP
                shopImage?.tag = shopImage.toString()
                imageParams = (shopImage?.layoutParams) as RelativeLayout.LayoutParams
                imageParams!!.height = Math.round((248 * density).toFloat())
                imageParams!!.width = Math.round((924 * density).toFloat())
                shopImageMat = view.findViewById(R.id.shop_img_mat)
                shopImageMat?.setBackgroundResource(R.drawable.order_mat_store2_a)
                imageParams = (shopImageMat?.layoutParams) as RelativeLayout.LayoutParams
                imageParams!!.height = Math.round((h * density).toFloat())
                imageParams!!.width = Math.round((w * density).toFloat())
                imageParams!!.topMargin = Math.round((15 * density).toFloat())
                shopTextArea = view.findViewById(R.id.shop_text_area)
                shopTextArea?.setPadding(Math.round((15 * density).toFloat()), 0, Math.round((15 * density).toFloat()), 0)
                imageParams = (shopTextArea?.layoutParams) as RelativeLayout.LayoutParams
                imageParams!!.height = Math.round((h * density).toFloat())
                imageParams!!.width = Math.round((w * density).toFloat())
                imageParams!!.topMargin = Math.round((15 * density).toFloat())
                shopName = view.findViewById(R.id.shop_name)
                shopName?.setTextColor(Color.WHITE)
                // COMPLEX_UNIT_PX takes raw pixels, so the size scales only with density and
                // ignores the user's font scale. For example, 54 with density 2.0 gives 108 px.
                shopName?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54f * density)
                shopName?.setPadding(Math.round((99 * density).toFloat()), 0, Math.round((99 * density).toFloat()), 0)
                textParams = (shopName?.layoutParams) as LinearLayout.LayoutParams
                textParams!!.gravity = Gravity.CENTER_VERTICAL
                ticketDescription = view.findViewById(R.id.info_ticket_description_text)
                ticketDescription?.setTextColor(Color.WHITE)
                ticketDescription?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f * density)
                ticketDescription?.setPadding(Math.round((99 * density).toFloat()), 0, Math.round((99 * density).toFloat()), 0)
                // Captured after color, size and padding are applied but before any bind runs, so
                // these values are the inflated defaults that bindShopText restores.
                defaultDescriptionText = ticketDescription?.text
                defaultDescriptionVisibility = ticketDescription!!.visibility
                defaultNameTopMargin = textParams!!.topMargin
                // Assumes the description's parent is a LinearLayout, matching the margin restore
                // in bindShopText.
                defaultDescriptionBottomMargin = (ticketDescription!!.layoutParams as LinearLayout.LayoutParams).bottomMargin
                deleteButton = view.findViewById(R.id.delete_btn)
                deleteButton?.setBackgroundResource(R.drawable.order_btn_delete)
                // The delete button is 148 by 110 units, pushed 24 down and 15 in from the right
                // edge of its RelativeLayout parent.
                imageParams = (deleteButton?.layoutParams) as RelativeLayout.LayoutParams
                imageParams!!.height = Math.round((148 * density).toFloat())
                imageParams!!.width = Math.round((110 * density).toFloat())
                imageParams!!.topMargin = Math.round((24 * density).toFloat())
                imageParams!!.rightMargin = Math.round((15 * density).toFloat())
            }
        }
        /**
         * Finds delete_btn again through itemView rather than the stored deleteButton field, and
         * replaces its click listener on each bind so the callback carries the current position.
         */
        fun bind(data: ShopSnapshot, position: Int)
        {
            Logger.logError("");

            itemView.findViewById<View>(R.id.delete_btn).setOnClickListener {
                handleDeleteClick(position, it)
            }

            Logger.logError("data.header.shopImage:" + data.header?.shopImage)

            // Appends size hints to the stored image address. If shopImage ends in "?id=7" and
            // density is 2.0, the request ends in "?id=7&ih=558&iw=1848". A null shopImage is
            // appended as the text "null", and the hints still follow.
            val icon2 = StringBuffer().append(data.header?.shopImage)
                .append("&ih=" + Math.round(279 * density))
                .append("&iw=" + Math.round(924 * density))

            if(shopImage != null) {

                // Coil enqueues the request and returns at once. The image arrives later on the
                // target view, and the bind does not wait for it.
                Coil.imageLoader(shopImage!!.context).enqueue(
                    ImageRequest.Builder(shopImage!!.context)
                        .data(icon2.toString())
                        .target(shopImage!!).build())
            }

            // Posting defers the text work to a later main-loop turn. If the holder is bound twice
            // before the posts run, both run in order and the later data wins.
            Handler(Looper.getMainLooper()).post {
                bindShopText(data)
            }
        }
        /**
         * Sets the name, queues the weight adjustment and resets the description to its inflated
         * state. It then walks the ordered rule chain below, where a match writes a localized
         * label, makes the description visible and sets both outer margins to 40 units.
         */
        private fun bindShopText(data: ShopSnapshot) {

            shopName!!.text = data.header?.shopName
            // Posting on the view lets the name be measured first, so getLayout can report a line
            // count. adjustNameWeight still does nothing if the layout is not ready.
            shopName!!.post {
                adjustNameWeight()
            }

            // Fallback text used only by the beacon and PSQ branches, through their elvis
            // operators, and only when the JSON section is null. optString gives an empty string
            // for a missing key, not null, so a missing key yields empty text rather than this
            // fallback.
            var text: String? = "QRコードで注文する方式です。"
            var json: JSONObject? = null

            ticketDescription!!.text = defaultDescriptionText
            ticketDescription!!.visibility = defaultDescriptionVisibility
            (shopName!!.layoutParams as LinearLayout.LayoutParams).topMargin = defaultNameTopMargin
            (ticketDescription!!.layoutParams as LinearLayout.LayoutParams).bottomMargin = defaultDescriptionBottomMargin

            // The first matching rule wins and returns. Beacon types 12, 9, 10, 11 and 8 are
            // checked before any shopPlan value. After that the order is PT, PO, POB, then PSQ.
            // When nothing matches, the description's text, visibility and margins stay as
            // inflated.
            if(data.header != null &&
                !TextUtils.isEmpty(data.header?.beaconType)) {
                // The String?.equals extension handles a null receiver, and ignoreCase has no
                // effect on digits. For example, beaconType "10" takes this branch even when
                // shopPlan is "PT", because the beacon check runs first and returns.
                if(data.header?.beaconType.equals("12", ignoreCase = true) ||
                    data.header?.beaconType.equals("9", ignoreCase = true) ||
                    data.header?.beaconType.equals("10", ignoreCase = true) ||
                    data.header?.beaconType.equals("11", ignoreCase = true) ||
                    data.header?.beaconType.equals("8", ignoreCase = true)) {

                    json = LangManager.getInstance()
                        .getSection(context, context.getString(R.string.json_qr_code))
                    text = json?.optString(
                        context.getString(R.string.key_qr_code_payment_detail_label)) ?: text

                    ticketDescription!!.text = text
                    ticketDescription!!.visibility = View.VISIBLE

                    // Both margins become 40 units; with density 2.0 that is 80 px above the name
                    // and 80 px below the description.
                    var cnt_lp = shopName!!.getLayoutParams() as LinearLayout.LayoutParams
                    cnt_lp.topMargin = Math.round((40 * density).toFloat())

                    cnt_lp = ticketDescription!!.getLayoutParams() as LinearLayout.LayoutParams
                    cnt_lp.bottomMargin = Math.round((40 * density).toFloat())

                    return
                }
            }

            // PT has no elvis fallback, so a null section sets the description text to null, which
            // a TextView shows as empty, while the view is still made visible.
            if(data.header?.shopPlan != null && !TextUtils.isEmpty(data.header?.shopPlan)) {
                if (data.header?.shopPlan.equals("PT", ignoreCase = true)) {
                    json = LangManager.getInstance()
                        .getSection(context, context.getString(R.string.json_ticket_payment))
                    text = json?.optString(
                        context.getString(R.string.key_ticket_payment_order_list_payment_detail_label))

                    ticketDescription!!.text = text
                    ticketDescription!!.visibility = View.VISIBLE

                    var cnt_lp = shopName!!.getLayoutParams() as LinearLayout.LayoutParams
                    cnt_lp.topMargin = Math.round((40 * density).toFloat())

                    cnt_lp = ticketDescription!!.getLayoutParams() as LinearLayout.LayoutParams
                    cnt_lp.bottomMargin = Math.round((40 * density).toFloat())

                    return
                }
            }

            if(data.header?.shopPlan != null && !TextUtils.isEmpty(data.header?.shopPlan)) {
                // PO reads its label from the online-payment-only section. As in PT, a null
                // section leaves the description visible with no text.
                if (data.header?.shopPlan.equals("PO", ignoreCase = true)) {

                    json = LangManager.getInstance()
                        .getSection(context, context.getString(R.string.json_online_payment_only))
                    LangManager.getInstance()
                        .getSection(context, context.getString(R.string.json_ticket_payment))
                    text = json?.optString(
                        context.getString(R.string.json_online_payment_only_detail_label))

                    ticketDescription!!.text = text
                    ticketDescription!!.visibility = View.VISIBLE

                    var cnt_lp = shopName!!.getLayoutParams() as LinearLayout.LayoutParams
                    cnt_lp.topMargin = Math.round((40 * density).toFloat())

                    cnt_lp = ticketDescription!!.getLayoutParams() as LinearLayout.LayoutParams
                    cnt_lp.bottomMargin = Math.round((40 * density).toFloat())

                    return
                }
            }

            if(data.header != null && !TextUtils.isEmpty(data.header?.shopPlan)) {
                // POB uses the order-bell section and key, and it applies the same visibility and
                // margin steps as the other matches.
                if (data.header?.shopPlan.equals("POB", ignoreCase = true)) {

                    json = LangManager.getInstance()
                        .getSection(context, context.getString(R.string.json_order_bell))
                    LangManager.getInstance()
                        .getSection(context, context.getString(R.string.json_ticket_payment))
                    text = json?.optString(
                        context.getString(R.string.key_order_bell_detail_label))

                    ticketDescription!!.text = text
                    ticketDescription!!.visibility = View.VISIBLE

                    var cnt_lp = shopName!!.getLayoutParams() as LinearLayout.LayoutParams
                    cnt_lp.topMargin = Math.round((40 * density).toFloat())

                    cnt_lp = ticketDescription!!.getLayoutParams() as LinearLayout.LayoutParams
                    cnt_lp.bottomMargin = Math.round((40 * density).toFloat())

                    return
                }
            }

            if(data.header != null && !TextUtils.isEmpty(data.header?.shopPlan)) {
                // PSQ shares the beacon branch's section, key and fallback. As the last rule it
                // needs no return, and anything that reaches here without matching keeps the
                // restored defaults.
                if (data.header?.shopPlan.equals("PSQ", ignoreCase = true)) {

                    json = LangManager.getInstance()
                        .getSection(context, context.getString(R.string.json_qr_code))
                    text = json?.optString(
                        context.getString(R.string.key_qr_code_payment_detail_label)) ?: text

                    ticketDescription!!.text = text
                    ticketDescription!!.visibility = View.VISIBLE

                    var cnt_lp = shopName!!.getLayoutParams() as LinearLayout.LayoutParams
                    cnt_lp.topMargin = Math.round((40 * density).toFloat())

                    cnt_lp = ticketDescription!!.getLayoutParams() as LinearLayout.LayoutParams
                    cnt_lp.bottomMargin = Math.round((40 * density).toFloat())
                }
            }
        }
        /**
         * Reads the measured line count of the name. One line gives the name and description a 1
         * to 1 weight split, and two lines give 1 to 2. Three or more lines, or a layout that is
         * not ready, leave the weights as the previous bind set them.
         */
        private fun adjustNameWeight() {

            var lp: LinearLayout.LayoutParams
            val lc = shopName!!.getLayout()
            if (lc != null) {
                if (lc.getLineCount() == 1) {
                    lp = shopName!!.getLayoutParams() as LinearLayout.LayoutParams
                    lp.weight = 1f

                    lp = ticketDescription!!.getLayoutParams() as LinearLayout.LayoutParams
                    lp.weight = 1f
                } else if (lc.getLineCount() == 2) {
                    lp = shopName!!.getLayoutParams() as LinearLayout.LayoutParams
                    lp.weight = 1f

                    lp = ticketDescription!!.getLayoutParams() as LinearLayout.LayoutParams
                    lp.weight = 2f
                }
            }
        }
        /**
         * Uses the position captured in bind and calls onDeleteClick only when a listener was
         * supplied.
         */
        private fun handleDeleteClick(pos: Int, view: View)
        {
            Logger.logError("button_push")
            val listener = this@PreOrderListAdapter.listener
            if(listener != null)
            {
                Logger.logError("button_push_nullCheck")
                listener.onDeleteClick(view, pos)
            }
        }
    }
    // Lays out one ordered menu line: a square image with frame, name, unit price line, total,
    // takeout note, disabled overlay and delete button. bind picks the background and margins from
    // the options flags, loads the image and sets the overlay message from the url code.
    inner class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var menuLayout: RelativeLayout? = null
        private var menuParams: RelativeLayout.LayoutParams? = null

        private var menuImage: ImageView? = null
        private var dummyImage: ImageView? = null
        private var menuImageFrame: View? = null
        /**
         * Inflated top margins, with index 0 for the frame, 1 for the image and 2 for the dummy
         * image. bind writes 45 units when options.isVisible is true and restores these values
         * otherwise.
         */
        private val defaultTopMargins = IntArray(3)
        private var menuName: TextView? = null

        private var menuPriceParent: RelativeLayout? = null
        private var menuPrice: TextView? = null
        private var amountSelect: RelativeLayout? = null
        private var amountText: TextView? = null
        private var totalPriceParent: RelativeLayout? = null
        private var totalPrice: TextView? = null
        private var takeoutArea: RelativeLayout? = null
        private var takeoutText: TextView? = null

        private var reorderParent: RelativeLayout? = null
        private var reorderButton: Button? = null

        private var disableOrderBg: RelativeLayout? = null
        private var dummyName: TextView? = null
        private var disableOrder: RelativeLayout? = null
        private var disableMessage: TextView? = null

        private var deleteButton: View? = null

        /**
         * radius is used as both width and height of the image, dummy image and frame, so all
         * three are 250-unit squares stacked at the same 30 left margin.
         */
        init {
            val radius = 250f
            val margin = 30f
            val underMargin = 45f
            val dummyMargin = 27f
            val marginTm = 110f
            val marginBm = 80f
            val amountWidth = 144f

            val textSize = 36f

            menuLayout = view.findViewById(R.id.menus_layout)
            menuParams = (menuLayout?.layoutParams) as RelativeLayout.LayoutParams
            menuParams!!.width = Math.round((930 * density).toFloat())
            menuParams!!.addRule(RelativeLayout.CENTER_HORIZONTAL)
            menuImage = view.findViewById(R.id.menu_img)
            menuImage?.cropToPadding = true
            menuImage?.scaleType = ImageView.ScaleType.CENTER_CROP
            menuImage?.setImageResource(R.drawable.order_img_menu_dummy_a)
            menuParams = (menuImage?.layoutParams) as RelativeLayout.LayoutParams
            menuParams!!.height = Math.round((radius * density).toFloat())
            menuParams!!.width = Math.round((radius * density).toFloat())
            menuParams!!.leftMargin = Math.round((margin * density).toFloat())
            // init never changes the top margins, so these captures hold the layout's own values
            // whatever order they are read in.
            defaultTopMargins[1] = menuParams!!.topMargin
            dummyImage = view.findViewById(R.id.dummy_img)
            menuParams = (dummyImage?.layoutParams) as RelativeLayout.LayoutParams
            menuParams!!.height = Math.round((radius * density).toFloat())
            menuParams!!.width = Math.round((radius * density).toFloat())
            menuParams!!.leftMargin = Math.round((margin * density).toFloat());
            defaultTopMargins[2] = menuParams!!.topMargin
            menuImageFrame = view.findViewById<View>(R.id.menu_img_frame)
            menuParams = (menuImageFrame?.layoutParams) as RelativeLayout.LayoutParams
            menuParams!!.height = Math.round((radius * density).toFloat())
            menuParams!!.width = Math.round((radius * density).toFloat())
            menuParams!!.leftMargin = Math.round((margin * density).toFloat())
            menuParams!!.bottomMargin = Math.round((underMargin * density).toFloat())
            menuImageFrame?.setBackgroundResource(R.drawable.order_img_menu_frame_a)
            defaultTopMargins[0] = menuParams!!.topMargin

            menuName = view.findViewById(R.id.menu_name)
            menuParams = (menuName?.layoutParams) as RelativeLayout.LayoutParams
            menuParams!!.leftMargin = Math.round((dummyMargin * density).toFloat())
            menuName?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * density)

            dummyName = view.findViewById<View>(R.id.dummy_name) as TextView
            menuParams = (dummyName!!.layoutParams) as RelativeLayout.LayoutParams
            menuParams!!.topMargin = Math.round((underMargin * density).toFloat())
            // The dummy name clears the image by adding the two rounded values. With density 2.0
            // that is 54 + 500 = 554 px from the left.
            menuParams!!.leftMargin =
                Math.round((dummyMargin * density).toFloat()) + Math.round((radius * density).toFloat())
            menuParams!!.rightMargin = Math.round((marginTm * density).toFloat())
            // Rounded separately and then added. With density 2.0 this is 160 + 72 = 232 px.
            menuParams!!.bottomMargin =
                Math.round((marginBm * density).toFloat()) + Math.round((textSize * density).toFloat())
            dummyName!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * density)

            menuPriceParent = view.findViewById<RelativeLayout>(R.id.menu_price_parent)
            menuParams = (menuPriceParent?.layoutParams) as RelativeLayout.LayoutParams
            menuParams!!.leftMargin = Math.round((dummyMargin * density).toFloat())
            menuParams!!.topMargin = Math.round((textSize * density).toFloat())
            menuParams!!.bottomMargin = Math.round((dummyMargin * density).toFloat())
            menuPrice = view.findViewById(R.id.menu_price)
            // -0xcccccd is the same 32-bit ARGB int as the 0xFF333333.toInt() written out in the
            // other holders, so these texts share one color.
            menuPrice?.setTextColor(-0xcccccd)
            menuPrice?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * density)

            amountSelect = view.findViewById(R.id.menu_amount_select)
            menuParams = (amountSelect?.layoutParams) as RelativeLayout.LayoutParams
            menuParams!!.height = Math.round((marginBm * density).toFloat())
            menuParams!!.width = Math.round((amountWidth * density).toFloat())
            // The amount selector is placed 525 units from the left, but bind hides it on every
            // call.
            menuParams!!.leftMargin = Math.round((525 * density).toFloat())
            menuParams!!.bottomMargin = Math.round((underMargin * density).toFloat())
            amountSelect?.setBackgroundResource(R.drawable.order_btn_quantum)
            amountText = view.findViewById(R.id.menu_amount)
            menuParams = (amountText?.layoutParams) as RelativeLayout.LayoutParams
            menuParams!!.width = Math.round((92 * density).toFloat())
            amountText?.setTextColor(-0xcccccd)
            amountText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * density)

            totalPriceParent = view.findViewById(R.id.menu_total_price_parent)
            menuParams = (totalPriceParent?.layoutParams) as RelativeLayout.LayoutParams
            menuParams!!.rightMargin = Math.round((margin * density).toFloat())
            totalPrice = view.findViewById(R.id.menu_total_price)
            menuParams = (totalPrice?.layoutParams) as RelativeLayout.LayoutParams
            totalPrice?.setTextColor(-0xcccccd)
            totalPrice?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * density)

            takeoutArea = view.findViewById(R.id.menu_takeout_text_area)
            menuParams = (takeoutArea?.layoutParams) as RelativeLayout.LayoutParams
            menuParams!!.leftMargin = Math.round((dummyMargin * density).toFloat())
            menuParams!!.bottomMargin = Math.round((underMargin * density).toFloat())
            takeoutText = view.findViewById(R.id.menu_takeout_text)
            menuParams = (takeoutText?.layoutParams) as RelativeLayout.LayoutParams
            takeoutText?.setTextColor(-0xcccccd)
            takeoutText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f * density)

            reorderParent = view.findViewById(R.id.menu_reorder_parent)
            // Both reorder views start hidden, and no bind in this holder changes them, so they
            // stay gone for the holder's lifetime.
            reorderParent?.visibility = View.GONE
            reorderButton = view.findViewById(R.id.menu_reorder_btn)
            reorderButton?.visibility = View.GONE

            disableOrderBg = view.findViewById(R.id.menu_disable_order_bg)
            disableOrder = view.findViewById(R.id.menu_disable_order)
            disableMessage = view.findViewById(R.id.menu_disable_message)
            disableMessage?.setTextColor(-0xa6a7)
            disableMessage?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 37f * density)
            disableMessage?.gravity = Gravity.CENTER_HORIZONTAL

            deleteButton = view.findViewById(R.id.menu_delete)
            menuParams = (deleteButton?.layoutParams) as RelativeLayout.LayoutParams
            menuParams!!.height = Math.round((148 * density).toFloat())
            menuParams!!.width = Math.round((110 * density).toFloat())
            // A negative top margin moves the button upward relative to its anchor, here 44 units.
            menuParams!!.topMargin = Math.round((-44 * density).toFloat())
        }
        /**
         * The flags are tested as == true, so a null options, a null flag or false all take the
         * else side. That means the no-border background and the inflated top margins.
         */
        fun bind(data: ShopSnapshot, position: Int) {
            val options = data.options
            if(options?.isEnabled == true) {
                menuLayout!!.setBackgroundResource(R.drawable.order_bg_middle_01_a)
            } else {
                menuLayout!!.setBackgroundResource(R.drawable.order_bg_middle_no_border_a)
            }

            if(options?.isVisible == true) {
                menuParams = (menuImageFrame?.layoutParams) as RelativeLayout.LayoutParams
                // The 45 top margin is applied only when options.visible is true. Other binds
                // restore the inflated margin.
                menuParams!!.topMargin = Math.round((45 * density).toFloat())

                menuParams = (menuImage?.layoutParams) as RelativeLayout.LayoutParams
                menuParams!!.topMargin = Math.round((45 * density).toFloat())

                menuParams = (dummyImage?.layoutParams) as RelativeLayout.LayoutParams
                menuParams!!.topMargin = Math.round((45 * density).toFloat())
            } else {
                (menuImageFrame?.layoutParams as RelativeLayout.LayoutParams).topMargin = defaultTopMargins[0]
                (menuImage?.layoutParams as RelativeLayout.LayoutParams).topMargin = defaultTopMargins[1]
                (dummyImage?.layoutParams as RelativeLayout.LayoutParams).topMargin = defaultTopMargins[2]
            }

            // Tags the image with position, title and status. For example, position 3, title "A"
            // and status "1" give "3:A1". Null parts appear as "null" through string
            // concatenation.
            menuImage!!.setTag(position.toString() + ":" + options?.title + options?.status)
            // Both hints use 250 units; with density 3.0 the address ends in "&ih=750&iw=750".
            val icon =
                StringBuffer().append(options?.icon).append("&ih=" + Math.round(250 * density))
                    .append("&iw=" + Math.round(250 * density))

            if(menuImage != null) {
                Coil.imageLoader(menuImage!!.context).enqueue(
                    ImageRequest.Builder(menuImage!!.context)
                        .data(icon.toString())
                        .target(menuImage!!).build())
            }

            // The name and its dummy copy show the same color field, so they stay in step.
            menuName!!.text = options?.color
            dummyName!!.text = options?.color
            // String.plus renders null parts as "null". For example, notice "500" and memo "2"
            // show "500 × 2".
            menuPrice!!.text = options?.notice + " × " + options?.memo
            menuName!!.setTextColor(-0xf73db)
            amountSelect!!.visibility = View.GONE
            totalPrice!!.text = options?.description
            deleteButton!!.setBackgroundResource(R.drawable.order_btn_delete)

            // Replaced on each bind so the delete callback always carries the position of the row
            // now shown.
            deleteButton!!.setOnClickListener { view -> handleDeleteClick(position, view) }

            // When the order-list section is null, everything in the block below is skipped.
            // Overlay visibility, message and takeout row then keep whatever a previous bind or
            // the layout gave them.
            var json: JSONObject? = LangManager.getInstance()
                .getSection(context, context.getString(R.string.json_order_list))
            if (disableOrder != null && json != null) {
                disableOrder!!.setPadding(Math.round((99 * density).toFloat()), 0, Math.round((99 * density).toFloat()), 0)
                // Any url value other than null or "1" shows the overlay. Only "4", "8" and "9"
                // set a message; any other code shows the overlay with no message text.
                if(options?.url != null && options.url != "1") {
                    disableOrder!!.visibility = View.VISIBLE
                    disableOrderBg!!.visibility = View.VISIBLE
                    disableOrderBg!!.setBackgroundColor(-0x1a000001)

                    disableMessage!!.gravity = Gravity.CENTER_HORIZONTAL
                    // Reset to empty first, so a recycled holder shows no stale message for a code
                    // other than the three handled below. At most one of these checks can match,
                    // since url holds a single value.
                    disableMessage!!.text = ""
                    if (options.url?.equals("4") == true) {
                        disableMessage!!.text = json?.optString(
                            context.getString(R.string.key_order_list_sold_out_menu_label_message)
                        )
                    }
                    if (options.url?.equals("8") == true) {
                        disableMessage!!.text = json?.optString(
                            context.getString(R.string.key_order_list_off_time_menu_label_message)
                        )
                    }
                    if (options.url?.equals("9") == true) {
                        disableMessage!!.text = json?.optString(
                            context.getString(R.string.key_order_list_not_provide_menu_label_message)
                        )
                    }
                } else {
                    disableOrder!!.visibility = View.GONE
                    disableOrderBg!!.visibility = View.GONE
                }

                // Only count exactly 1 shows the takeout note; null options or any other count
                // hide it.
                if(options != null && options.count == 1) {
                    takeoutArea!!.visibility = View.VISIBLE
                    takeoutText!!.text = json?.optString(
                        context.getString(R.string.key_order_list_takeout_text))
                } else {
                    takeoutArea!!.visibility = View.GONE
                }
            }
        }
        /**
         * Same null-checked delete path as the header, using the position captured in bind.
         */
        private fun handleDeleteClick(pos: Int, view: View)
        {
            val listener = this@PreOrderListAdapter.listener
            if(listener != null)
            {
                listener.onDeleteClick(view, pos)
            }
        }
    }
    // Draws a fixed-height 108 by 930 row with a value on the right and two texts on the left.
    // bind fills them only when the order-list section loads.
    inner class OtoshiViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var otoshiArea: RelativeLayout? = null
        private var areaParams: LinearLayout.LayoutParams? = null

        private var otoshiValue: TextView? = null
        private var valueParams: RelativeLayout.LayoutParams? = null

        private var otoshiText: TextView? = null
        private var otoshiText2: TextView? = null

        init {

            otoshiArea = view.findViewById(R.id.otoshi_area)
            areaParams = (otoshiArea?.layoutParams) as LinearLayout.LayoutParams
            areaParams!!.height = Math.round((108 * density).toFloat())
            areaParams!!.width = Math.round((930 * density).toFloat())
            areaParams!!.gravity = Gravity.CENTER_HORIZONTAL
            otoshiArea?.setBackgroundResource(R.drawable.order_bg_middle_01_a)

            otoshiValue = view.findViewById(R.id.otoshi_value)
            otoshiValue?.setTextColor(0xFF333333.toInt())
            otoshiValue?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f * density)
            valueParams = (otoshiValue?.layoutParams) as RelativeLayout.LayoutParams
            valueParams!!.setMargins(0, 0, Math.round((30 * density).toFloat()), 0)

            otoshiText = view.findViewById(R.id.otoshi_text)
            otoshiText?.setTextColor(0xFF333333.toInt())
            otoshiText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f * density)
            // areaParams is reused for the texts' params, so after init it points to otoshiText2's
            // params, not the area's. Re-read the area's params from the view before editing them.
            areaParams = otoshiText?.layoutParams as LinearLayout.LayoutParams
            areaParams!!.setMargins(Math.round((30 * density).toFloat()), 0, 0, 0)

            otoshiText2 = view.findViewById(R.id.otoshi_text_02)
            otoshiText2?.setTextColor(0xFF333333.toInt())
            otoshiText2?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f * density)
            areaParams = otoshiText2?.layoutParams as LinearLayout.LayoutParams
            areaParams!!.setMargins(Math.round((30 * density).toFloat()), 0, 0, 0)
        }
        /**
         * The label comes from the row (title and count); the value is the appetizer price.
         */
        fun bind(data: ShopSnapshot) {
            // LangManager.getInstance is called with a safe call here. A null section skips all
            // three assignments, and the texts keep their earlier values.
            val json: JSONObject? = LangManager.getInstance()
                ?.getSection(context, context.getString(R.string.json_order_list))
            if (json != null) {
                otoshiValue!!.text = data.extras?.remark
                otoshiText!!.text = data.extras?.tagline
                otoshiText2!!.text = json.optString(
                    context.getString(R.string.key_order_list_added_only_first_order_label))
            }
        }
    }
    // Same geometry as the otoshi row, bound from the contact fields together with localized
    // labels.
    inner class ChargeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var chargeArea: RelativeLayout? = null
        private var areaParams: LinearLayout.LayoutParams? = null

        private var chargeValue: TextView? = null
        private var valueParams: RelativeLayout.LayoutParams? = null

        private var chargeText: TextView? = null
        private var chargeText2: TextView? = null

        init {

            // The area's params are cast to LinearLayout.LayoutParams, so the charge area must sit
            // directly in a LinearLayout.
            chargeArea = view.findViewById(R.id.charge_area)
            areaParams = (chargeArea?.layoutParams) as LinearLayout.LayoutParams
            areaParams!!.height = Math.round((108 * density).toFloat())
            areaParams!!.width = Math.round((930 * density).toFloat())
            areaParams!!.gravity = Gravity.CENTER_HORIZONTAL
            chargeArea?.setBackgroundResource(R.drawable.order_bg_middle_01_a)

            chargeValue = view.findViewById(R.id.charge_value)
            chargeValue?.setTextColor(0xFF333333.toInt())
            chargeValue?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f * density)
            valueParams = (chargeValue?.layoutParams) as RelativeLayout.LayoutParams
            valueParams!!.setMargins(0, 0, Math.round((30 * density).toFloat()), 0)

            chargeText = view.findViewById(R.id.charge_text)
            chargeText?.setTextColor(0xFF333333.toInt())
            chargeText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f * density)
            areaParams = chargeText?.layoutParams as LinearLayout.LayoutParams
            areaParams!!.setMargins(Math.round((30 * density).toFloat()), 0, 0, 0)

            chargeText2 = view.findViewById(R.id.charge_text_02)
            chargeText2?.setTextColor(0xFF333333.toInt())
            chargeText2?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f * density)
            areaParams = chargeText2?.layoutParams as LinearLayout.LayoutParams
            areaParams!!.setMargins(Math.round((30 * density).toFloat()), 0, 0, 0)
        }
        fun bind(data: ShopSnapshot) {
            val json: JSONObject?

            json = LangManager.getInstance()
                ?.getSection(context, context.getString(R.string.json_order_list))
            if (json != null) {
                // The label is the localized cover-charge title, then " ×", then the phone field.
                // For example, title "T" and phone "3" give "T ×3", and a null phone shows "T
                // ×null".
                chargeValue!!.text = data.contact?.fax
                chargeText!!.text = json.optString(
                    context.getString(R.string.key_order_list_cover_charge_label_title)) + " ×" + data.contact?.phone

                chargeText2!!.text = json.optString(
                    context.getString(R.string.key_order_list_added_only_first_order_label))

                Handler(Looper.getMainLooper()).post {
                }
            }
        }
    }
    // Shows a tax note and an amount line. The tax label is chosen at once in bind and again in a
    // posted pass, which can also replace the amount line with a count label and value.
    inner class AmountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var amountAreaParent: LinearLayout? = null
        private var areaParams: LinearLayout.LayoutParams? = null

        private var taxArea: RelativeLayout? = null
        private var taxText: TextView? = null
        private var taxParams: RelativeLayout.LayoutParams? = null

        private var amountArea: RelativeLayout? = null
        private var amountText: TextView? = null
        private var amountValue: TextView? = null

        init {

            amountAreaParent = view.findViewById(R.id.amount_area_parent)
            areaParams = (amountAreaParent?.layoutParams) as LinearLayout.LayoutParams
            areaParams!!.width = Math.round((930 * density).toFloat())
            areaParams!!.gravity = Gravity.CENTER_HORIZONTAL
            amountAreaParent?.setBackgroundResource(R.drawable.order_bg_middle_01_a)

            taxArea = view.findViewById(R.id.tax_description_area)
            areaParams = (taxArea?.layoutParams) as LinearLayout.LayoutParams
            areaParams!!.setMargins(0, Math.round((30 * density).toFloat()), 0, Math.round((30 * density).toFloat()))

            taxText = view.findViewById(R.id.tax_description_text)
            taxText?.setTextColor(0xFF999999.toInt())
            taxText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f * density)
            taxParams = taxText?.layoutParams as RelativeLayout.LayoutParams
            taxParams!!.setMargins(0, 0, Math.round((30 * density).toFloat()), 0)

            amountArea = view.findViewById(R.id.amount_area)
            areaParams = amountArea?.layoutParams as LinearLayout.LayoutParams
            areaParams!!.setMargins(0, 0, 0, Math.round((30 * density).toFloat()))

            amountText = view.findViewById(R.id.amount_text)
            amountText?.setTextColor(0xFF333333.toInt())
            amountText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f * density)
            taxParams = amountText?.layoutParams as RelativeLayout.LayoutParams
            taxParams!!.setMargins(Math.round((30 * density).toFloat()), 0, 0, 0)

            amountValue = view.findViewById(R.id.amount_value)
            amountValue?.setTextColor(0xFF333333.toInt())
            amountValue?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f * density)
            taxParams = amountValue?.layoutParams as RelativeLayout.LayoutParams
            taxParams!!.setMargins(0, 0, Math.round((30 * density).toFloat()), 0)
        }
        /**
         * The first pass shows address and city directly; the posted pass overrides them when a
         * prefecture value exists.
         */
        fun bind(data: ShopSnapshot)
        {
            val json: JSONObject?

            json = LangManager.getInstance()
                .getSection(context, context.getString(R.string.json_order_list))

            // postalCode "0" selects the tax-included label and "1" the tax-excluded label. Any
            // other value leaves the previous text. The section must load whenever the value is
            // "0" or "1", because json is dereferenced with !!.
            if (data.location?.postalCode == "0") {
                Logger.logError("order.taxType:" + data.location?.postalCode)
                taxText!!.text = json!!.optString(
                    context.getString(R.string.key_order_list_tax_included_label_title))
            } else if (data.location?.postalCode == "1") {
                Logger.logError("order.taxType:" + data.location?.postalCode)
                taxText!!.text = json!!.optString(
                    context.getString(R.string.key_order_list_tax_excluded_label_title))
            }
            amountText!!.text = data.location?.address
            amountValue!!.text = data.location?.city

            // The posted second pass runs only when the section loaded, and it reuses that same
            // JSONObject.
            if (json != null) {
                Handler(Looper.getMainLooper()).post {
                    bindTaxAndAmountText(data, json, this@PreOrderListAdapter)
                }
            }
        }
        /**
         * Repeats the tax choice, then checks the prefecture. When prefecture is non-null,
         * amountText becomes the localized count label and amountValue the prefecture. For
         * example, prefecture "4" shows the count label with "4", replacing address and city.
         */
        private fun bindTaxAndAmountText(data: ShopSnapshot, json: JSONObject, adapter: PreOrderListAdapter) {
            if (data.location?.postalCode == "0") {
                Logger.logError("order.taxType:" + data.location?.postalCode)
                taxText!!.text = json.optString(
                    adapter.context.getString(R.string.key_order_list_tax_included_label_title))
            } else if (data.location?.postalCode == "1") {
                Logger.logError("order.taxType:" + data.location?.postalCode)
                taxText!!.text = json.optString(
                    adapter.context.getString(R.string.key_order_list_tax_excluded_label_title))
            }
            if (data.location?.prefecture != null) {
                Logger.logError("order.preOrderAmount:" + data.location?.prefecture)
                amountText!!.text = json.optString(
                    adapter.context.getString(R.string.key_order_list_count_label_title))
                amountValue!!.text = data.location?.prefecture
            }
        }
    }
    // Shows a tax label and value, plus an info line driven by flags.alias. bind chooses
    // background, visibility and margins from alias, isReserved and isOpen.
    inner class SubTotalViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var subTotalArea: LinearLayout? = null
        private var areaParams: LinearLayout.LayoutParams? = null

        private var taxLabel: TextView? = null
        private var taxValue: TextView? = null

        private var taxInfo: TextView? = null
        private var taxInfoParams: RelativeLayout.LayoutParams? = null

        init {

            subTotalArea = view.findViewById(R.id.pre_order_sub_total_area)
            areaParams = (subTotalArea?.layoutParams) as LinearLayout.LayoutParams
            areaParams!!.width = Math.round((930 * density).toFloat())
            areaParams!!.gravity = Gravity.CENTER_HORIZONTAL
            subTotalArea?.setBackgroundResource(R.drawable.order_bg_middle_01_a)

            taxLabel = view.findViewById(R.id.pre_order_tax_text)
            taxLabel?.setTextColor(0xFF333333.toInt())
            taxLabel?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f * density)
            areaParams = taxLabel?.layoutParams as LinearLayout.LayoutParams
            areaParams!!.setMargins(Math.round((30 * density).toFloat()), Math.round((30 * density).toFloat()), 0, 0)
            taxLabel?.setPadding(0, 0, Math.round((30 * density).toFloat()), 0)

            taxValue = view.findViewById(R.id.pre_order_tax_value)
            taxValue?.setTextColor(0xFF333333.toInt())
            taxValue?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f * density)
            areaParams = taxValue?.layoutParams as LinearLayout.LayoutParams
            // The 22-unit right margin applies only until the first bind, because every branch of
            // bind resets it to 30.
            areaParams!!.setMargins(0, Math.round((30 * density).toFloat()), Math.round((22 * density).toFloat()), 0)

            taxInfo = view.findViewById(R.id.pre_order_tax_info)
            taxInfo?.setTextColor(0xFF333333.toInt())
            taxInfo?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f * density)
            taxInfoParams = taxInfo?.layoutParams as RelativeLayout.LayoutParams
            taxInfoParams!!.setMargins(Math.round((30 * density).toFloat()), Math.round((12 * density).toFloat()), 0, Math.round((30 * density).toFloat()))
        }
        fun bind(data: ShopSnapshot) {
            // All three views are made visible again on every bind, because the empty-alias branch
            // hides taxInfo and holders are recycled.
            taxLabel!!.visibility = View.VISIBLE
            taxValue!!.visibility = View.VISIBLE
            taxInfo!!.visibility = View.VISIBLE
            taxLabel!!.text = data.flags?.kana
            taxValue!!.text = data.flags?.name
            val flags = data.flags

            // Only non-null flags with an alias of length 0 take this branch. A null alias makes
            // the length check null, not 0, so it goes to the else branch and shows taxInfo with
            // empty text.
            if(flags != null && flags.alias?.length == 0) {
                taxInfo?.visibility = View.GONE
                // isReserved true keeps the bordered background and adds a 30-unit bottom margin
                // under the label. Otherwise the row uses the no-border background and no bottom
                // margin.
                if(flags.isReserved == true) {
                    subTotalArea!!.setBackgroundResource(R.drawable.order_bg_middle_01_a)
                    areaParams = taxLabel!!.layoutParams as LinearLayout.LayoutParams
                    areaParams!!.setMargins(
                        Math.round((30 * density).toFloat()), Math.round((30 * density).toFloat()), 0, Math.round((30 * density).toFloat())
                    )
                } else {
                    subTotalArea!!.setBackgroundResource(R.drawable.order_bg_middle_no_border_a)
                    areaParams = taxLabel!!.layoutParams as LinearLayout.LayoutParams
                    areaParams!!.setMargins(Math.round((30 * density).toFloat()), Math.round((30 * density).toFloat()), 0, 0)
                }

                areaParams = taxValue!!.layoutParams as LinearLayout.LayoutParams
                areaParams!!.setMargins(0, Math.round((30 * density).toFloat()), Math.round((30 * density).toFloat()), 0)
            } else {
                taxInfo!!.text = flags?.alias
                subTotalArea!!.setBackgroundResource(R.drawable.order_bg_middle_01_a)

                // isOpen true puts the label 30 units from the top; otherwise it sits 12 units
                // down. Both cases leave 12 units under the label, and the value's top margin
                // follows the same choice.
                if(flags != null && flags.isOpen == true) {
                    areaParams = taxLabel!!.layoutParams as LinearLayout.LayoutParams
                    areaParams!!.setMargins(Math.round((30 * density).toFloat()), Math.round((30 * density).toFloat()), 0, Math.round((12 * density).toFloat()))

                    areaParams = taxValue!!.layoutParams as LinearLayout.LayoutParams
                    areaParams!!.setMargins(0, Math.round((30 * density).toFloat()), Math.round((30 * density).toFloat()), 0)

                } else {
                    areaParams = taxLabel!!.layoutParams as LinearLayout.LayoutParams
                    areaParams!!.setMargins(Math.round((30 * density).toFloat()), Math.round((12 * density).toFloat()), 0, Math.round((12 * density).toFloat()))

                    areaParams = taxValue!!.layoutParams as LinearLayout.LayoutParams
                    areaParams!!.setMargins(0, Math.round((12 * density).toFloat()), Math.round((30 * density).toFloat()), 0)
                }

                // The info line loses its 12-unit top margin from init and keeps 30 units at the
                // left and bottom.
                taxInfoParams = taxInfo!!.layoutParams as RelativeLayout.LayoutParams
                taxInfoParams!!.setMargins(Math.round((30 * density).toFloat()), 0, 0, Math.round((30 * density).toFloat()))
            }
        }
    }
    // Builds the order total block: optional service line, main price with tax note, credit-line
    // panel with a change button, remark, alert, and discount lines. All binding happens in one
    // posted task, and only when the order-list section loads.
    inner class TotalViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var totalArea: LinearLayout? = null
        private var totalParams: LinearLayout.LayoutParams? = null

        private var serviceArea: LinearLayout? = null
        private var serviceText: TextView? = null
        private var serviceValue: TextView? = null

        private var totalPriceArea: RelativeLayout? = null
        private var totalPriceText: TextView? = null
        private var priceParams: RelativeLayout.LayoutParams? = null
        private var totalPriceValue: TextView? = null

        private var taxPrinting: TextView? = null

        private var creditLineArea: LinearLayout? = null
        private var creditLineBorder: View? = null
        private var creditLineDisplay: TextView? = null
        private var creditLinePrice: TextView? = null
        private var creditLineDesc: TextView? = null

        private var creditLineButtonArea: LinearLayout? = null
        private var creditLineButton: TextView? = null
        private var creditLineButtonIcon: View? = null

        private var totalAddition: TextView? = null
        private var additionalAlert: TextView? = null

        private var discountTotalPriceArea: RelativeLayout? = null
        private var discountTotalPriceText: TextView? = null
        private var discountTotalPricePoint: TextView? = null
        private var discountTotalPriceValue: TextView? = null

        private var discountPointAttentionArea: RelativeLayout? = null
        private var discountPointAttentionText: TextView? = null

        private var totalPriceSpace: View? = null
        private var bottomSpace: View? = null

        init {

            totalArea = view.findViewById<LinearLayout>(R.id.total_area)
            totalArea?.setBackgroundResource(R.drawable.order_bg_bottom_a)
            totalParams = (totalArea?.layoutParams) as LinearLayout.LayoutParams
            totalParams!!.width = Math.round((930 * density).toFloat())
            totalParams!!.gravity = Gravity.CENTER_HORIZONTAL

            serviceArea = view.findViewById(R.id.service_area)
            totalParams = (serviceArea?.layoutParams) as LinearLayout.LayoutParams
            totalParams!!.setMargins(0, Math.round((30 * density).toFloat()), 0, 0)

            serviceText = view.findViewById(R.id.service_text)
            serviceText?.setTextColor(-0xcccccd)
            serviceText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f * density)
            totalParams = serviceText!!.layoutParams as LinearLayout.LayoutParams
            totalParams!!.setMargins(Math.round((30 * density).toFloat()), 0, 0,  0)

            serviceValue = view.findViewById(R.id.service_value)
            serviceValue?.setTextColor(-0xcccccd)
            serviceValue?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f * density)
            totalParams = serviceValue!!.layoutParams as LinearLayout.LayoutParams
            totalParams!!.setMargins(Math.round((30 * density).toFloat()), 0, Math.round((30 * density).toFloat()), 0)

            additionalAlert = view.findViewById(R.id.additional_alert)
            additionalAlert?.setTextColor(-0x666667)
            additionalAlert?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f * density)
            totalParams = additionalAlert!!.layoutParams as LinearLayout.LayoutParams
            totalParams!!.topMargin = Math.round((18 * density).toFloat())
            totalParams!!.leftMargin = Math.round((30 * density).toFloat())
            totalParams!!.rightMargin = Math.round((30 * density).toFloat())

            totalPriceArea = view.findViewById(R.id.total_price_area)
            totalParams = (totalPriceArea?.layoutParams) as LinearLayout.LayoutParams
            totalParams!!.setMargins(0, Math.round((32 * density).toFloat()), 0, 0)

            totalPriceText = view.findViewById(R.id.total_price_text)
            totalPriceText?.setTextColor(-0xcccccd)
            totalPriceText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f * density)
            priceParams = totalPriceText!!.layoutParams as RelativeLayout.LayoutParams
            priceParams!!.setMargins(Math.round((30 * density).toFloat()), 0, 0, 0)

            totalPriceValue = view.findViewById(R.id.total_price_value)
            totalPriceValue?.setTextColor(-0xcccccd)
            totalPriceValue?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 72f * density)
            priceParams = totalPriceValue!!.layoutParams as RelativeLayout.LayoutParams
            priceParams!!.setMargins(0, 0, Math.round((30 * density).toFloat()), 0)

            taxPrinting = view.findViewById(R.id.tax_printing)
            priceParams = taxPrinting!!.layoutParams as RelativeLayout.LayoutParams
            priceParams!!.setMargins(0, Math.round((18 * density).toFloat()), Math.round((30 * density).toFloat()), 0)
            taxPrinting?.setTextColor(-0x666667)
            taxPrinting?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f * density)

            creditLineArea = view.findViewById(R.id.credit_line_area)
            creditLineArea?.setBackgroundResource(R.drawable.order_bg_middle_01_a)
            totalParams = (creditLineArea?.layoutParams) as LinearLayout.LayoutParams
            totalParams!!.setMargins(0, 0, 0, Math.round((30 * density).toFloat()))

            creditLineBorder = view.findViewById(R.id.credit_line_area_border)
            creditLineBorder?.setBackgroundResource(R.drawable.order_bg_middle_01_a)
            totalParams = (creditLineBorder?.layoutParams) as LinearLayout.LayoutParams
            totalParams!!.setMargins(0, Math.round((30 * density).toFloat()), 0, Math.round((30 * density).toFloat()))

            creditLineDisplay = view.findViewById(R.id.credit_line_display)
            priceParams = creditLineDisplay!!.layoutParams as RelativeLayout.LayoutParams
            // The credit-line label is given a fixed width of 600 units rather than wrapping its
            // content.
            priceParams!!.width = Math.round(600f * density)
            priceParams!!.setMargins(Math.round((45 * density).toFloat()), 0, 0, 0)
            creditLineDisplay?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f * density)

            creditLinePrice = view.findViewById(R.id.credit_line_price)
            priceParams = creditLinePrice!!.layoutParams as RelativeLayout.LayoutParams
            priceParams!!.setMargins(0, 0, Math.round((45 * density).toFloat()), 0)
            creditLinePrice?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f * density)

            creditLineDesc = view.findViewById(R.id.credit_line_desc)
            totalParams = creditLineDesc!!.layoutParams as LinearLayout.LayoutParams
            totalParams!!.setMargins(Math.round((45 * density).toFloat()), Math.round((15 * density).toFloat()), 0,  0)
            creditLineDesc?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27 * density)

            creditLineButtonArea = view.findViewById(R.id.credit_line_button_area)

            creditLineButton = view.findViewById(R.id.credit_line_button)
            totalParams = creditLineButton!!.layoutParams as LinearLayout.LayoutParams
            totalParams!!.setMargins(Math.round((12 * density).toFloat()), Math.round((30 * density).toFloat()), 0,  Math.round((30 * density).toFloat()))
            creditLineButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27 * density)

            creditLineButtonIcon = view.findViewById(R.id.credit_line_button_icon)
            creditLineButtonIcon?.setBackgroundResource(R.drawable.credit_limit_change_icon)
            totalParams = (creditLineButtonIcon?.layoutParams) as LinearLayout.LayoutParams
            totalParams!!.width = Math.round((36 * density).toFloat())
            totalParams!!.height= Math.round((36 * density).toFloat())
            totalParams!!.setMargins(Math.round((45 * density).toFloat()), 0, 0,  0)

            totalAddition = view.findViewById(R.id.total_addition)
            totalParams = (totalAddition?.layoutParams) as LinearLayout.LayoutParams
            totalParams!!.setMargins(Math.round((30 * density).toFloat()), Math.round((18 * density).toFloat()), Math.round((30 * density).toFloat()), 0)

            totalAddition?.setTextColor(-0x666667)
            totalAddition?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f * density)

            discountTotalPriceArea = view.findViewById(R.id.discount_total_price_area)
            totalParams = (discountTotalPriceArea!!.layoutParams) as LinearLayout.LayoutParams
            totalParams!!.setMargins(0, Math.round((63 * density).toFloat()), 0, 0)

            discountTotalPriceText = view.findViewById(R.id.discount_total_price_text)
            priceParams = (discountTotalPriceText!!.layoutParams) as RelativeLayout.LayoutParams
            priceParams!!.setMargins(Math.round((30 * density).toFloat()), 0, 0, 0)
            discountTotalPriceText!!.setTextColor(-0xcccccd)
            discountTotalPriceText!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f * density)

            discountTotalPricePoint = view.findViewById(R.id.discount_total_price_point)
            priceParams = (discountTotalPricePoint!!.layoutParams) as RelativeLayout.LayoutParams
            priceParams!!.setMargins(Math.round((30 * density).toFloat()), 0, 0, 0)
            discountTotalPricePoint!!.setTextColor(-0xcccccd)
            discountTotalPricePoint!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f * density)

            discountTotalPriceValue = view.findViewById(R.id.discount_total_price_value)
            priceParams = discountTotalPriceValue!!.layoutParams as RelativeLayout.LayoutParams
            priceParams!!.setMargins(0, 0, Math.round((30 * density).toFloat()), 0)
            discountTotalPriceValue!!.setTextColor(-0x14adda)
            discountTotalPriceValue!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, 72f * density)

            discountPointAttentionArea = view.findViewById(R.id.discount_point_attention_area)
            totalParams = (discountPointAttentionArea!!.layoutParams) as LinearLayout.LayoutParams
            totalParams!!.setMargins(0, Math.round((36 * density).toFloat()), 0, 0)

            discountPointAttentionText = view.findViewById(R.id.discount_point_attention_text)
            priceParams = discountPointAttentionText!!.layoutParams as RelativeLayout.LayoutParams
            priceParams!!.setMargins(Math.round((30 * density).toFloat()), 0, Math.round((30 * density).toFloat()), 0)
            discountPointAttentionText!!.setTextColor(-0x666667)
            discountPointAttentionText!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f * density)

            totalPriceSpace = view.findViewById(R.id.total_price_space)
            // Sets the height on the existing params object without a cast, so this spacer works
            // under any parent type.
            totalPriceSpace?.getLayoutParams()?.height = Math.round((69 * density).toFloat())

            bottomSpace = view.findViewById(R.id.bottom_space)
            totalParams = (bottomSpace?.layoutParams) as LinearLayout.LayoutParams
            totalParams!!.height = Math.round((414 * density).toFloat())
        }

        fun bind(data: ShopSnapshot) {
            Logger.logError("Total_setData")
            val json: JSONObject?

            json = LangManager.getInstance()
                .getSection(context, context.getString(R.string.json_order_list))
            // A null section skips the posted task entirely. Every view in the total block then
            // keeps its state from the previous bind or the layout.
            if (json != null) {
                Logger.logError("Total_setData_1")
                Handler(Looper.getMainLooper()).post {
                    // startsWith returns a nullable Boolean here, and the null check keeps it from
                    // being null. Values such as "0" or "050" hide the service line, "300" shows
                    // it, and "" needs its own test because it does not start with "0".
                    if (data.detail?.holiday != null && data.detail?.holiday?.startsWith("0") == false && !("" == data.detail?.holiday)) {
                        Logger.logError("order.service:" + data.detail?.holiday)

                        serviceArea!!.visibility = View.VISIBLE
                        Logger.logError("order.servicePer:" + data.detail?.station)
                        serviceText!!.text = data.detail?.category

                        val paint = Paint()
                        // Measures the value with a Paint at the view's text size and sets the
                        // view width to that plus 5 px. For example, a value measuring 120 px gets
                        // a 125 px wide view.
                        paint.textSize = serviceValue!!.textSize
                        serviceValue!!.layoutParams.width =
                            paint.measureText(data.detail?.holiday).toInt() + 5
                        serviceValue!!.text = data.detail?.holiday;
                    } else {
                        serviceArea!!.visibility = View.GONE
                    }

                    // Visible again on each bind, because priceLabelType "4" hides taxPrinting and
                    // holders are recycled.
                    totalPriceValue!!.visibility = View.VISIBLE

                    taxPrinting!!.visibility = View.VISIBLE

                    totalPriceText!!.text = json.optString(
                        context.getString(R.string.key_order_list_total_label_title))
                    // Both "-1" and "1" show ready-made text fields. A value other than "-1", "0"
                    // or "1" leaves the price and tax texts as the last bind set them.
                    if (data.detail?.closingHours == "-1" || data.detail?.closingHours == "1") {
                        totalPriceValue!!.text = data.detail?.displayPrice
                        taxPrinting!!.text = data.detail?.taxNote
                        Logger.logError("Total_setData_2:" + data.detail?.taxNote)
                    } else if (data.detail?.closingHours == "0") {
                        // The price set is picked by a fixed mode; mode "0" is always used
                        val priceMode = "0"
                        val inclPrice: String?
                        val exclPrice: String?
                        val taxPrice: String?
                        when (priceMode) {
                            "0" -> {
                                inclPrice = data.detail?.inclPrice
                                exclPrice = data.detail?.exclPrice
                                taxPrice = data.detail?.taxPrice
                            }
                            "1" -> {
                                inclPrice = data.detail?.otherInclPrice
                                exclPrice = data.detail?.otherExclPrice
                                taxPrice = data.detail?.otherTaxPrice
                            }
                            "2" -> {
                                inclPrice = data.detail?.inclPrice
                                exclPrice = data.detail?.exclPrice
                                taxPrice = data.detail?.taxPrice
                            }
                            else -> {
                                inclPrice = ""
                                exclPrice = ""
                                taxPrice = ""
                            }
                        }

                        // Types "0" to "3" show a price and fill taxPrinting, where "3" shows the
                        // excluded price. For example, with a label "A #E B", a placeholder "#E"
                        // and exclPrice "900", type "1" prints "A 900 B". A label without the
                        // placeholder is shown unchanged.
                        if (data.detail?.priceLabelType == "0") {
                            totalPriceValue!!.text = inclPrice
                            taxPrinting!!.text = json.optString(
                                context.getString(R.string.key_order_list_total_price))
                        } else if (data.detail?.priceLabelType == "1") {
                            totalPriceValue!!.text = inclPrice
                            var label = json.optString(
                                context.getString(R.string.key_order_list_total_and_exprice))
                            val placeholder = context.getString(R.string.key_order_list_replace_exclprice)
                            if (label != null && label.contains(placeholder)) {
                                // optString never returns null, so the label check reduces to the
                                // placeholder test. A null exclPrice fills the placeholder with
                                // an empty string.
                                label = label.replace(placeholder, exclPrice ?: "")
                            }
                            taxPrinting!!.text = label
                        } else if (data.detail?.priceLabelType == "2") {
                            totalPriceValue!!.text = inclPrice
                            var label = json.optString(
                                context.getString(R.string.key_order_list_total_and_tax))
                            val placeholder = context.getString(R.string.key_order_list_replace_tax)
                            if (label != null && label.contains(placeholder)) {
                                // A null taxPrice fills the placeholder with an empty string.
                                label = label.replace(placeholder, taxPrice ?: "")
                            }
                            taxPrinting!!.text = label
                        } else if (data.detail?.priceLabelType == "3") {
                            totalPriceValue!!.text = exclPrice
                            var label = json.optString(
                                context.getString(R.string.key_order_list_ex_and_total_price))
                            val placeholder = context.getString(R.string.key_order_list_replace_inclprice)
                            if (label != null && label.contains(placeholder)) {
                                // A null inclPrice fills the placeholder with an empty string.
                                label = label.replace(placeholder, inclPrice ?: "")
                            }
                            taxPrinting!!.text = label
                        } else if (data.detail?.priceLabelType == "4") {
                            // Type "4" hides the tax note. priceValueType "0" shows the included
                            // price and "1" the excluded price; any other value leaves the price
                            // text from before.
                            taxPrinting!!.visibility = View.GONE
                            if (data.detail?.priceValueType == "0") {
                                totalPriceValue!!.text = inclPrice
                            }
                            if (data.detail?.priceValueType == "1") {
                                totalPriceValue!!.text = exclPrice
                            }
                        }
                    }

                    Logger.logError("creditLineDisplay:" + data.detail?.phoneNumber)
                    Logger.logError("creditLinePrice:" + data.detail?.fax)
                    Logger.logError("creditLineDesc:" + data.detail?.address)

                    // The credit panel shows only when phoneNumber is non-empty. The description
                    // under it has its own emptiness check on address.
                    if(!TextUtils.isEmpty(data.detail?.phoneNumber)) {
                        creditLineArea?.visibility = View.VISIBLE
                        creditLineDisplay?.text = data.detail?.phoneNumber

                        creditLinePrice?.text = data.detail?.fax
                        if(!TextUtils.isEmpty(data.detail?.address)) {
                            creditLineDesc?.visibility = View.VISIBLE
                            creditLineDesc?.text = data.detail?.address
                        } else {
                            creditLineDesc?.visibility = View.GONE
                        }

                        val buttonTitle = json.optString(
                            context.getString(R.string.key_order_list_credit_line_change_button_title)
                        )
                        // optString returns an empty string for a missing key, so the hard-coded
                        // title is used when the key is missing or its value is empty.
                        creditLineButton?.setText(if (!TextUtils.isEmpty(buttonTitle)) buttonTitle else  "与信枠の変更はコチラ >")
                        // A new click listener is attached on each bind, bound to this snapshot.
                        // When the panel is hidden, the old listener stays attached but the panel
                        // cannot be tapped.
                        creditLineButtonArea?.setOnClickListener(
                            FavoriteItemClickListener(data))
                    } else {
                        creditLineArea?.visibility = View.GONE
                    }

                    if(!TextUtils.isEmpty(data.detail?.remark)) {
                        totalAddition!!.visibility = View.VISIBLE
                        totalAddition!!.text = data.detail?.remark
                    } else {
                        totalAddition!!.visibility = View.GONE
                    }

                    // Visibility depends on station, but the text comes from alertText. A
                    // non-empty station with a null alertText shows an empty alert line.
                    if (data.detail?.station != null && data.detail?.station != "") {
                        additionalAlert!!.visibility = View.VISIBLE
                        additionalAlert!!.text = data.detail?.alertText
                    } else {
                        additionalAlert!!.visibility = View.GONE
                    }

                    // The discount block needs all four fields non-empty, and then both its areas
                    // show. If any one is empty or null, both areas are hidden.
                    if (!TextUtils.isEmpty(data.detail?.discountTitle) &&
                        !TextUtils.isEmpty(data.detail?.budget) &&
                        !TextUtils.isEmpty(data.detail?.capacity) &&
                        !TextUtils.isEmpty(data.detail?.reservation)) {
                        discountTotalPriceArea!!.visibility = View.VISIBLE

                        discountTotalPriceText!!.text = data.detail?.discountTitle
                        discountTotalPricePoint!!.text = data.detail?.budget
                        discountTotalPriceValue!!.text = data.detail?.capacity

                        discountPointAttentionArea!!.visibility = View.VISIBLE
                        discountPointAttentionText!!.text = data.detail?.reservation
                    } else {
                        discountTotalPriceArea!!.visibility = View.GONE
                        discountPointAttentionArea!!.visibility = View.GONE
                    }
                }
            }
        }
    }
    // Holds the snapshot bound with the credit-line button. A click passes custom.key to
    // onItemTextClick.
    inner class FavoriteItemClickListener(internal var data: ShopSnapshot) : View.OnClickListener {
        override fun onClick(v: View) {
            val listener = this@PreOrderListAdapter.listener
            if (listener != null) {
                // custom must be non-null when the button is tapped, because it is dereferenced
                // with !!. key itself may be null, since the callback takes a nullable String.
                data.let { listener.onItemTextClick(v, it.custom!!.key) }
            }
        }
    }
    // Shows up to two lines, a receive method and a receive date, each with a 48-unit icon.
    // Spacers are set to 42, 12 and 42 units.
    inner class ReceiveViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var topMargin: View? = null
        private var middleMargin: View? = null
        private var bottomMargin: View? = null

        private var receiveParams: LinearLayout.LayoutParams? = null

        private var receiveMethodArea: LinearLayout? = null
        private var receiveDateArea: LinearLayout? = null

        private var methodIcon: View? = null
        private var methodText: TextView? = null

        private var dateIcon: View? = null
        private var dateText: TextView? = null


        init {
            view.setBackgroundResource(R.drawable.order_bg_middle_01_a)

            val receiveBg: LinearLayout = view.findViewById(R.id.pre_order_receive_bg)
            receiveBg.setBackgroundResource(R.drawable.order_bg_middle_01_a)
            // The inner background is centered at 930 units inside the full-width row, which has
            // the same drawable.
            receiveParams = (receiveBg.layoutParams) as LinearLayout.LayoutParams
            receiveParams!!.width = Math.round((930 * density).toFloat())
            receiveParams!!.gravity = Gravity.CENTER_HORIZONTAL

            topMargin = view.findViewById<View>(R.id.top_margin)
            receiveParams = (topMargin?.layoutParams) as LinearLayout.LayoutParams
            receiveParams!!.height = Math.round((42 * density).toFloat())

            middleMargin = view.findViewById<View>(R.id.middle_margin)
            receiveParams = (middleMargin?.layoutParams) as LinearLayout.LayoutParams
            receiveParams!!.height = Math.round((12 * density).toFloat())

            bottomMargin = view.findViewById<View>(R.id.bottom_margin)
            receiveParams = (bottomMargin?.layoutParams) as LinearLayout.LayoutParams
            receiveParams!!.height = Math.round((42 * density).toFloat())

            receiveMethodArea = view.findViewById(R.id.pre_order_receive_method_area)
            receiveParams = (receiveMethodArea?.layoutParams) as LinearLayout.LayoutParams

            receiveDateArea = view.findViewById(R.id.pre_order_receive_date_area)
            receiveParams = (receiveDateArea?.layoutParams) as LinearLayout.LayoutParams

            methodIcon = view.findViewById<View>(R.id.pre_order_receive_method_icon);
            methodIcon?.setBackgroundResource(R.drawable.receipt_place_ne_icon)
            receiveParams = (methodIcon?.layoutParams) as LinearLayout.LayoutParams
            receiveParams!!.height = Math.round((48 * density).toFloat())
            receiveParams!!.width = Math.round((48 * density).toFloat())
            receiveParams!!.leftMargin = Math.round((30 * density).toFloat())
            receiveParams!!.rightMargin = Math.round((6 * density).toFloat())

            methodText = view.findViewById(R.id.pre_order_receive_method)
            methodText?.setTextColor(0xFF333333.toInt())
            methodText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f * density)
            receiveParams = methodText?.layoutParams as LinearLayout.LayoutParams

            dateIcon = view.findViewById<View>(R.id.pre_order_receive_date_icon);
            dateIcon?.setBackgroundResource(R.drawable.receipt_date_ne_icon)
            receiveParams = (dateIcon?.layoutParams) as LinearLayout.LayoutParams
            receiveParams!!.height = Math.round((48 * density).toFloat())
            receiveParams!!.width = Math.round((48 * density).toFloat())
            receiveParams!!.leftMargin = Math.round((30 * density).toFloat())
            receiveParams!!.rightMargin = Math.round((6 * density).toFloat())

            dateText = view.findViewById(R.id.pre_order_receive_date)
            dateText?.setTextColor(0xFF333333.toInt())
            dateText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f * density)
            receiveParams =
                dateText?.layoutParams as LinearLayout.LayoutParams
        }
        fun bind(data: ShopSnapshot)
        {
            // The 12-unit middle spacer appears only when both url and label are non-empty, so a
            // single visible line has no gap under it.
            if(!TextUtils.isEmpty(data.link?.url)) {
                if(!TextUtils.isEmpty(data.link?.label)) {
                    middleMargin!!.visibility = View.VISIBLE
                } else {
                    middleMargin!!.visibility = View.GONE
                }
            } else {
                middleMargin!!.visibility = View.GONE
            }

            // The date line shows link.url. For example, url "x" with an empty label shows only
            // the date line and hides the method line and the spacer.
            if(!TextUtils.isEmpty(data.link?.url)) {
                dateText!!.text = data.link?.url
                receiveDateArea!!.visibility = View.VISIBLE
            } else {
                receiveDateArea!!.visibility = View.GONE
            }

            // The method line shows link.label and is hidden on its own when the label is empty,
            // whatever url holds.
            if(!TextUtils.isEmpty(data.link?.label)) {
                methodText!!.text = data.link?.label
                receiveMethodArea!!.visibility = View.VISIBLE
            } else {
                receiveMethodArea!!.visibility = View.GONE
            }
        }
    }
}

/*
 * Renders one current order in a RecyclerView as a list of typed rows: a receipt-confirm button,
 * shop banner, order details, menu lines, fee and tax rows, totals, a cancel link, a history
 * footer and a receipt number. setItems swaps the list under the inherited lock and refreshes
 * everything. getItemViewType turns each element's getTotal() into a view type, onCreateViewHolder
 * maps that number to a holder and layout, and onBindViewHolder hands the element to that holder's
 * bind. Each holder sizes its views once in init by multiples of density and fills text at bind
 * time from LangManager JSON sections. Button taps reach the optional listener with the bound
 * position.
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telvenex.app.R

import coil.Coil
import coil.request.ImageRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.dialog2.AppPreferences
import app.dialog2.Logger
import app.dialog2.ShapeDrawables
import app.dialog2.TintedStateDrawable

import app.core.LangManager

import org.json.JSONObject

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 現在注文 RecyclerView の Adapter
 */
class NowOrderAdapter(
    context: Context,
    screenScale: Float,
    private val listener: OnOrderItemClickListener?,
) : ItemAdapter(context, screenScale) {

    /** データモデル一覧 */
    private val items: MutableList<Any?>? = ArrayList()

    /**
     * Fetches the element through getItem and dispatches on the holder's runtime class rather than
     * on the view type again. When the list is empty, getItem returns null and nothing is bound.
     * ItemHolder, created for unmapped view types, matches no branch and keeps its inflated look.
     * Most bind methods also receive position; ServiceHolder, CommissionHolder and
     * DescriptionHolder take the item alone.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (item != null) {
            when (holder) {
                is ReceiptConfirmHolder -> holder.bind(item, position)
                is ShopHolder -> holder.bind(item, position)
                is OrderDetailHolder -> holder.bind(item, position)
                is MenuHolder -> holder.bind(item, position)
                is OtoshiHolder -> holder.bind(item, position)
                is ChargeHolder -> holder.bind(item, position)
                is AmountHolder -> holder.bind(item, position)
                is SubTotalHolder -> holder.bind(item, position)
                is TotalHolder -> holder.bind(item, position)
                is CancelHolder -> holder.bind(item, position)
                is FooterHolder -> holder.bind(item, position)
                is ReceiptNumberHolder -> holder.bind(item, position)
                is ServiceHolder -> holder.bind(item)
                is CommissionHolder -> holder.bind(item)
                is DescriptionHolder -> holder.bind(item)
            }
        }
    }

    /**
     * Viewを作成する
     * @param parent 親
     * @param viewType viewType
     * @return ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each viewType comes from getItemViewType, that is, the item's getTotal(). The numbers
        // 0–11 and 13–15 each map to one holder and layout. Every other value, 12 included, gets an
        // ItemHolder. onBindViewHolder never binds that holder, so it shows the description
        // layout exactly as inflated.
        return when (viewType) {
            // 受取確認
            0 -> {
                // Inflating with attachToRoot false gives the view layout params generated by
                // parent without adding it. The holder's init then casts the confirm button's
                // params to LinearLayout.LayoutParams, so item_now_order_number must keep that
                // button inside a LinearLayout or creation throws ClassCastException.
                ReceiptConfirmHolder(
                    inflater.inflate(
                        R.layout.item_now_order_number,
                        parent,
                        false
                    )
                )
            }
            // ショップ
            1 -> {
                // ShopHolder's init resizes itemView.layoutParams directly, which relies on this
                // inflate call having supplied them from parent. It also expects shop_bg,
                // shop_img, shop_img_mat and shop_text_area under a RelativeLayout, and shop_name
                // and the description under a LinearLayout.
                ShopHolder(
                    inflater.inflate(
                        R.layout.item_now_order_shop,
                        parent,
                        false
                    )
                )
            }
            // オーダー詳細
            2 -> {
                // OrderDetailHolder's init casts every row, icon and text view's params to
                // LinearLayout.LayoutParams, so item_now_order_detail must keep all of them inside
                // LinearLayouts.
                OrderDetailHolder(
                    inflater.inflate(
                        R.layout.item_now_order_detail,
                        parent,
                        false
                    )
                )
            }
            // メニュー
            3 -> {
                // MenuHolder's init treats menus_layout and all of its children as RelativeLayout
                // children; any other parent type in item_now_order_menu throws ClassCastException
                // when the holder is created.
                MenuHolder(
                    inflater.inflate(
                        R.layout.item_now_order_menu,
                        parent,
                        false
                    )
                )
            }
            // お通し
            4 -> {
                // The otoshi and charge rows share one shape: the area sits in a LinearLayout, the
                // value view in a RelativeLayout, and the two label views in a LinearLayout, each
                // resized in its holder's init.
                OtoshiHolder(
                    inflater.inflate(
                        R.layout.item_now_order_otoshi,
                        parent,
                        false
                    )
                )
            }
            // チャージ
            5 -> {
                // Same casts and sizes as the otoshi row, using the charge_* ids of
                // item_now_order_charge.
                ChargeHolder(
                    inflater.inflate(
                        R.layout.item_now_order_charge,
                        parent,
                        false
                    )
                )
            }
            // 数量(合計)
            6 -> {
                // AmountHolder's bind later finds tax_description_text, amount_text and
                // amount_value again by id inside a posted block, so these ids must stay in
                // item_now_order_amount.
                AmountHolder(
                    inflater.inflate(
                        R.layout.item_now_order_amount,
                        parent,
                        false
                    )
                )
            }
            // 小計
            7 -> {
                // SubTotalHolder rewrites the tax label and value margins on every bind, so the
                // margins in this layout matter only until the first bind.
                SubTotalHolder(
                    inflater.inflate(
                        R.layout.item_now_order_sub_total,
                        parent,
                        false
                    )
                )
            }
            // 合計
            8 -> {
                // TotalHolder fills its texts inside a coroutine launched on the main dispatcher,
                // so this row's content appears one main-thread pass after binding.
                TotalHolder(
                    inflater.inflate(
                        R.layout.item_now_order_total,
                        parent,
                        false
                    )
                )
            }
            // キャンセル
            9 -> {
                // The cancel row's text view is both the label and the tap target; CancelHolder
                // wires its click to onCancelClick.
                CancelHolder(
                    inflater.inflate(
                        R.layout.item_now_order_cancel,
                        parent,
                        false
                    )
                )
            }
            // フッター
            10 -> {
                // Footer rows use item_now_order_history. FooterHolder's bind casts footer_main's
                // params to RelativeLayout.LayoutParams and sends taps on footer_message to
                // onHistoryClick.
                FooterHolder(
                    inflater.inflate(
                        R.layout.item_now_order_history,
                        parent,
                        false
                    )
                )
            }
            // 受付番号
            11 -> {
                // ReceiptNumberHolder expects now_order_receipt_number_main under a
                // RelativeLayout, and the fuel-type text, border and text base side by side in a
                // LinearLayout.
                ReceiptNumberHolder(
                    inflater.inflate(
                        R.layout.item_now_order_receipt_number,
                        parent,
                        false
                    )
                )
            }
            // サービス料
            13 -> {
                // ServiceHolder and CommissionHolder have the same structure; they differ only in
                // ids and in which FavoriteModel part they read, getShipping or getAddress.
                ServiceHolder(
                    inflater.inflate(
                        R.layout.item_now_order_service,
                        parent,
                        false
                    )
                )
            }
            // 予約手数料
            14 -> {
                CommissionHolder(
                    inflater.inflate(
                        R.layout.item_now_order_commission,
                        parent,
                        false
                    )
                )
            }
            // キャンセル説明
            15 -> {
                DescriptionHolder(
                    inflater.inflate(
                        R.layout.item_now_order_description,
                        parent,
                        false
                    )
                )
            }
            else -> {
                // ItemHolder reuses the description layout. It keeps the view non-empty
                // without adding a layout for unknown types.
                ItemHolder(
                    inflater.inflate(
                        R.layout.item_now_order_description,
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * 指定位置の残り注文時間計算処理
     *
     * @param takeoutTime テイクアウト時間
     * @param orderDate   注文日付
     * @return 残り注文時間
     */
    private fun computeRemainingTime(takeoutTime: String?, orderDate: String?): Long {
        val currentTimeMillis = System.currentTimeMillis()
        var takeoutTimeWidth = 0L
        // A null takeoutTime leaves the window at 0, so the result turns negative once the
        // adjusted order time lies in the past.
        if (takeoutTime != null) {
            // takeoutTime must parse as an Int. toInt throws NumberFormatException for any other
            // text, such as "10m", and this method does not catch it.
            takeoutTimeWidth = takeoutTime.toInt().toLong()
        }
        // Uses the default locale and time zone. orderDate must match the dot-separated date and
        // 24-hour time pattern; a mismatch raises ParseException, which is caught below.
        val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
        // Calendar.getInstance() starts at the current time. When parsing fails, the catch leaves
        // the order time at roughly now, so the result comes out close to the window plus the
        // server offset.
        val calendar = Calendar.getInstance()
        try {
            calendar.time = dateFormat.parse(orderDate)
        } catch (e: ParseException) {
            Logger.error("", e)
        }
        // The result is window - (now - (orderTime + server offset)), in the clock's milliseconds.
        // Example: a window of 600000, an offset of 0 and an order parsed 100000 ms before now
        // give 600000 - 100000 = 500000, still positive. At 700000 ms after the order the result
        // is -100000. The offset is added to the order time, so a positive offset moves the
        // deadline later. OrderDetailHolder hides the paid header only while this value stays
        // above zero.
        return takeoutTimeWidth - (currentTimeMillis - (calendar.timeInMillis +
                AppPreferences.getServerTimeMillisDifference(context)))
    }

    /**
     * Every element must be a FavoriteModel, because the cast throws ClassCastException
     * otherwise. An empty list returns null. A position past the end throws
     * IndexOutOfBoundsException.
     */
    fun getItem(position: Int): FavoriteModel? {
        return if (items != null && items.size > 0) {
            items[position] as FavoriteModel
        } else null
    }

    /**
     * Copies the given elements into the adapter's own list while holding the inherited lock. It
     * then calls notifyDataSetChanged outside the lock, so every row is rebound and every view
     * type is read again. items is a val set to a new list, so items!! cannot throw here. An empty
     * argument leaves zero rows.
     */
    fun setItems(setObjects: ArrayList<*>) {
        synchronized(lock) {
            items!!.clear()
            items.addAll(setObjects)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * The element's getTotal() is its view type. An element returning 3 is drawn by MenuHolder,
     * and one returning 12 or 99 gets the unbound ItemHolder. The cast throws ClassCastException
     * for any other element class. With an empty list, the choice falls to ItemAdapter's
     * getItemViewType.
     */
    override fun getItemViewType(position: Int): Int {
        if (items != null && items.size > 0) {
            val product = items[position] as FavoriteModel
            return product.getTotal()
        }
        return super.getItemViewType(position)
    }

    /**
     * 現在の注文のリストのクリックリスナー
     */
    interface OnOrderItemClickListener {
        /* 受取確認ボタンがクリックされた時に呼び出される */
        fun onReceiptConfirmClick(view: View, position: Int)

        /* オーダー履歴ボタンがクリックされた時に呼び出される */
        fun onHistoryClick(view: View, position: Int)

        /* 取消ボタンがクリックされた時に呼び出される */
        fun onCancelClick(view: View, position: Int)
    }

    /** 受付確認 ViewHolder */
    inner class ReceiptConfirmHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The "as Button" cast in init throws if the id is missing, so after construction this
         * field is never null.
         */
        private var confirmButton: Button? = null

        /**
         * Styles the button once per holder, not once per bind. It gets a rounded rectangle with
         * corner size round(8 * density), wrapped in TintedStateDrawable, text at 42 * density px,
         * and a fixed 798 by 126 size with 45 above and below. At density 1.5 the size rounds to
         * 1197 by 189 px and each margin to 68 px.
         */
        init {

            // アイテム内のビューを取得して設定する.
            confirmButton = itemView.findViewById<View>(R.id.recept_num_confirm_button) as Button

            // ボタンの背景色を設定する.
            val backgroundDrawable = ShapeDrawables.createRoundRectShape(
                Math.round(8 * density),
                0,
                0,
                -0x6ee9
            )
            confirmButton?.background = TintedStateDrawable(backgroundDrawable, -0x333334)
            confirmButton?.setTextColor(-0x1)
            confirmButton?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                42 * density
            )
            // Shows the LangManager title in its own letter case even where a theme would
            // capitalise button text.
            confirmButton?.setAllCaps(false)

            // Casts the params that the inflater gave the button; a parent other than LinearLayout
            // throws ClassCastException here. The fields are changed in place without
            // setLayoutParams and are read when the row is first laid out.
            val layoutParams = confirmButton?.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = Math.round(798 * density)
            layoutParams.height = Math.round(126 * density)
            layoutParams.bottomMargin = Math.round(45 * density)
            layoutParams.topMargin = Math.round(45 * density)
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        }

        /**
         * Looks up the title on every bind, so a language change in LangManager reaches rows as
         * they are rebound. Without a LangManager instance, or without the order-bell section, the
         * title stays an empty string rather than null.
         */
        fun bind(product: FavoriteModel?, position: Int) {

            val langManager = LangManager.getInstance()
            var bellSection: JSONObject? = null
            if (langManager != null) {
                bellSection = langManager.getSection(context, context.getString(R.string.json_order_bell))
            }
            var buttonTitle = ""
            if (bellSection != null) {
                buttonTitle = bellSection.optString(context.getString(R.string.key_order_bell_receipt_number_check_button_title))
            }

            // ボタンの表示とタイトルを設定する.
            confirmButton?.visibility = View.VISIBLE
            confirmButton?.text = buttonTitle

            // ボタンクリック時のリスナー
            confirmButton?.setOnClickListener { v ->
                Logger.logError("button_push")
                // A new click listener replaces the old one on each bind. It reports the position
                // this bind received, and only when a listener was passed to the adapter. The two
                // logError calls only trace the tap.
                if (listener != null) {
                    Logger.logError("button_push_nullCheck")
                    listener.onReceiptConfirmClick(v, position)
                }
            }
        }
    }

    /** Shop ViewHolder */
    inner class ShopHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var shopBackground: View? = null
        /**
         * Scratch holder reused for the RelativeLayout params of four different views in turn
         * during init.
         */
        private var shopImageParams: RelativeLayout.LayoutParams? = null
        private var shopImage: ImageView? = null
        private var shopImageMat: View? = null
        private var shopTextArea: LinearLayout? = null
        private var shopNameView: TextView? = null
        private var shopNameParams: LinearLayout.LayoutParams? = null
        private var shopDescriptionView: TextView? = null
        /**
         * These default* fields snapshot the description's text and visibility and the two margins
         * once in init. bind restores them before it picks a payment label, so a recycled holder
         * does not keep the previous shop's label or its 40-density margins.
         */
        private var defaultDescriptionText: CharSequence? = null
        private var defaultDescriptionVisibility = View.VISIBLE
        private var defaultNameTopMargin = 0
        private var defaultDescriptionBottomMargin = 0

        init {
            // アイテム内のビューを取得して設定する.
            itemView.layoutParams.height = Math.round(270 * density)
            itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            shopBackground = itemView.findViewById(R.id.shop_bg)
            shopBackground?.setBackgroundResource(R.drawable.order_bg_store2_a)
            shopImageParams = shopBackground?.layoutParams as RelativeLayout.LayoutParams
            shopImageParams?.height = Math.round(252 * density)
            shopImageParams?.width = Math.round(930 * density)
            shopImageParams?.topMargin = Math.round(15 * density)
            shopImage = itemView.findViewById(R.id.shop_img)
            // CENTER_CROP scales the image to cover the view, and crop-to-padding clips it inside
            // the view's padding.
            shopImage?.setCropToPadding(true)
            shopImage?.scaleType = ImageView.ScaleType.CENTER_CROP
            shopImage?.tag = shopImage.toString()
            shopImageParams = shopImage?.layoutParams as RelativeLayout.LayoutParams
            shopImageParams?.height = Math.round(248 * density)
            shopImageParams?.width = Math.round(924 * density)
            shopImageMat = itemView.findViewById(R.id.shop_img_mat)
            shopImageMat?.setBackgroundResource(R.drawable.order_mat_store2_a)
            shopImageParams = shopImageMat?.layoutParams as RelativeLayout.LayoutParams
            shopImageParams?.height = Math.round(252 * density)
            shopImageParams?.width = Math.round(930 * density)
            shopImageParams?.topMargin = Math.round(15 * density)
            shopTextArea = itemView.findViewById(R.id.shop_text_area)
            shopTextArea?.setPadding(Math.round(15 * density), 0, Math.round(15 * density), 0)
            shopImageParams = shopTextArea?.layoutParams as RelativeLayout.LayoutParams
            shopImageParams?.height = Math.round(252 * density)
            shopImageParams?.width = Math.round(930 * density)
            shopImageParams?.topMargin = Math.round(15 * density)
            shopNameView = itemView.findViewById(R.id.shop_name)
            shopNameView?.setTextColor(-0x1)
            shopNameView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * density)
            shopNameView?.setPadding(Math.round(99 * density), 0, Math.round(99 * density), 0)
            shopNameParams = shopNameView?.layoutParams as LinearLayout.LayoutParams
            shopNameParams?.gravity = Gravity.CENTER_VERTICAL
            shopDescriptionView = itemView.findViewById(R.id.info_ticket_description_text)
            shopDescriptionView?.setTextColor(-0x1)
            shopDescriptionView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * density)
            shopDescriptionView?.setPadding(Math.round(99 * density), 0, Math.round(99 * density), 0)
            defaultDescriptionText = shopDescriptionView?.text
            // The !! calls and casts require info_ticket_description_text and shop_name to exist
            // with LinearLayout parents. The snapshot is taken after the padding and text size set
            // above, so only text, visibility and margins are restored later.
            defaultDescriptionVisibility = shopDescriptionView!!.visibility
            defaultNameTopMargin = shopNameParams!!.topMargin
            defaultDescriptionBottomMargin = (shopDescriptionView!!.layoutParams as LinearLayout.LayoutParams).bottomMargin
        }

        /**
         * Starts the image load at once, then defers all name and label work to a Handler post on
         * the main looper. The shop name and payment label therefore appear on the next
         * message-loop pass after bind returns.
         */
        fun bind(product: FavoriteModel, position: Int) {
            val sb1 = StringBuffer()
            Logger.logError("data.shop.shopImage:" + product.getShopInfo()?.shopImage)
            // Appends size hints in pixels to the stored image address; at density 2 the suffix is
            // "&ih=558&iw=1848". The "&" separator assumes the address already has a query part. A
            // null shopInfo or shopImage appends the text "null", as StringBuffer does with a null
            // String.
            val imageUrl = sb1.append(product.getShopInfo()?.shopImage)
                .append("&ih=" + Math.round(279 * density))
                .append("&iw=" + Math.round(924 * density))

            //shop images
            if (shopImage != null) {
                // enqueue returns immediately; Coil loads the image and sets it on shopImage
                // later.
                Coil
                    .imageLoader(shopImage!!.context)
                    .enqueue(
                        ImageRequest.Builder(shopImage!!.context)
                            .data(imageUrl.toString())
                            .target(shopImage!!)
                            .build()
                    )
            }
            // Creates a fresh Handler on each bind. The posted block defines updatePaymentLabel
            // and calls it at once, so the steps run in this order: restore defaults, set the
            // name, schedule the line-count check, then choose a label.
            Handler(Looper.getMainLooper()).post {

                fun updatePaymentLabel() {

                    // Set the shop name.
                    shopNameView?.text = product.getShopInfo()?.shopName
                    // Restoring the snapshot first is what lets a shop that matches no payment
                    // branch show the inflated default description instead of a recycled label.
                    shopDescriptionView?.text = defaultDescriptionText
                    shopDescriptionView?.visibility = defaultDescriptionVisibility
                    (shopNameView?.layoutParams as LinearLayout.LayoutParams).topMargin = defaultNameTopMargin
                    (shopDescriptionView?.layoutParams as LinearLayout.LayoutParams).bottomMargin = defaultDescriptionBottomMargin

                    // 店名調節
                    shopNameView?.post {
                        val layout = shopNameView?.layout
                        if (layout != null) {
                            val numLines = layout.lineCount
                            when (numLines) {
                                // With one line, name and description split the space equally with
                                // weights 1 and 1. With two lines the weights are 1 and 2, so the
                                // description gets two thirds.
                                1 -> {
                                    // レイアウト比率
                                    (shopNameView?.layoutParams as LinearLayout.LayoutParams).weight = 1f
                                    (shopDescriptionView?.layoutParams as LinearLayout.LayoutParams).weight = 1f
                                }
                                2 -> {
                                    // レイアウト比率
                                    (shopNameView?.layoutParams as LinearLayout.LayoutParams).weight = 1f
                                    (shopDescriptionView?.layoutParams as LinearLayout.LayoutParams).weight = 2f
                                }
                            }
                        }
                    }


                    // The branches are tested in order and the first match wins. The phone check
                    // comes first: when shopInfo.phone equals any of the five listed values,
                    // ignoring case, the QR-code label is used whatever zip holds. Otherwise zip
                    // selects "PT", "PO", "POB" or "PSQ". Each matched branch shows the
                    // description and sets both margins to 40 * density. No match leaves the
                    // restored defaults.
                    if ((product.getShopInfo() != null && !TextUtils.isEmpty(product.getShopInfo()?.phone)) && (product.getShopInfo()?.phone.equals(
                            "12",
                            true
                        ) || product.getShopInfo()?.phone.equals("9", true) ||
                                product.getShopInfo()?.phone.equals("10", true) || product.getShopInfo()?.phone.equals(
                            "11",
                            true
                        ) || product.getShopInfo()?.phone.equals("8", true))
                    ) {
                        // Without the json_qr_code section, the fixed Japanese sentence is used
                        // instead. If the section exists but lacks the key, optString yields an
                        // empty string.
                        val section =
                            LangManager.getInstance()
                                .getSection(context, context.getString(R.string.json_qr_code))
                        shopDescriptionView?.text =
                            if (section != null) section.optString(context.getString(R.string.key_qr_code_payment_detail_label)) else "QRコードで注文する方式です。"
                        shopDescriptionView?.setVisibility(View.VISIBLE)
                        (shopNameView?.layoutParams as LinearLayout.LayoutParams).topMargin = Math.round(40 * density)
                        (shopDescriptionView?.layoutParams as LinearLayout.LayoutParams).bottomMargin = Math.round(40 * density)
                    } else if (!TextUtils.isEmpty(product.getShopInfo()?.zip) && product.getShopInfo()?.zip.equals("PT", true)) {
                        // A missing json_ticket_payment section makes object2 null, so the
                        // description text is null and TextView shows it as empty.
                        val object2 = LangManager.getInstance()
                            .getSection(context, context.getString(R.string.json_ticket_payment))
                        shopDescriptionView?.text = object2?.optString(context.getString(R.string.key_ticket_payment_order_list_payment_detail_label))
                        shopDescriptionView?.setVisibility(View.VISIBLE)
                        (shopNameView?.layoutParams as LinearLayout.LayoutParams).topMargin = Math.round(40 * density)
                        (shopDescriptionView?.layoutParams as LinearLayout.LayoutParams).bottomMargin = Math.round(40 * density)
                    } else if (!TextUtils.isEmpty(product.getShopInfo()?.zip) && product.getShopInfo()?.zip.equals("PO", true)) {
                        val langManager = LangManager.getInstance()
                            .getSection(context, context.getString(R.string.json_online_payment_only))
                        LangManager.getInstance()
                            .getSection(context, context.getString(R.string.json_ticket_payment))
                        shopDescriptionView?.text = langManager.optString(context.getString(R.string.json_online_payment_only_detail_label))
                        shopDescriptionView?.setVisibility(View.VISIBLE)
                        (shopNameView?.layoutParams as LinearLayout.LayoutParams).topMargin = Math.round(40 * density)
                        (shopDescriptionView?.layoutParams as LinearLayout.LayoutParams).bottomMargin = Math.round(40 * density)
                    } else if (product.getShopInfo() != null && !TextUtils.isEmpty(
                            product.getShopInfo()?.zip
                        ) && product.getShopInfo()?.zip.equals("POB", true)
                    ) {
                        // The "POB" branch shows the order-bell section's detail label, from the
                        // same section ReceiptConfirmHolder reads its button title.
                        val langManager3 = LangManager.getInstance()
                            .getSection(context, context.getString(R.string.json_order_bell))
                        LangManager.getInstance()
                            .getSection(context, context.getString(R.string.json_ticket_payment))
                        shopDescriptionView?.text = langManager3.optString(
                            context.getString(R.string.key_order_bell_detail_label)
                        )
                        shopDescriptionView?.setVisibility(View.VISIBLE)
                        (shopNameView?.layoutParams as LinearLayout.LayoutParams).topMargin = Math.round(40 * density)
                        (shopDescriptionView?.layoutParams as LinearLayout.LayoutParams).bottomMargin = Math.round(40 * density)
                    } else if (product.getShopInfo() != null && !TextUtils.isEmpty(
                            product.getShopInfo()?.zip
                        ) && product.getShopInfo()?.zip.equals("PSQ", true)
                    ) {
                        // The "PSQ" branch shows the same QR-code label and fallback as the
                        // phone-value branch.
                        val langManager2 = LangManager.getInstance()
                            .getSection(context, context.getString(R.string.json_qr_code))
                        shopDescriptionView?.text = if (langManager2 != null) langManager2.optString(
                            context.getString(R.string.key_qr_code_payment_detail_label)
                        ) else "QRコードで注文する方式です。"
                        shopDescriptionView?.setVisibility(View.VISIBLE)
                        (shopNameView?.layoutParams as LinearLayout.LayoutParams).topMargin = Math.round(40 * density)
                        (shopDescriptionView?.layoutParams as LinearLayout.LayoutParams).bottomMargin = Math.round(40 * density)
                    }
                }
                updatePaymentLabel()
            }
        }
    }

    /** OrderDetail ViewHolder */
    inner class OrderDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Scratch reference reused for each view's params in turn; after init it points at the
         * bottom spacer's params.
         */
        private var detailBackground: LinearLayout? = null
        private var detailParams: LinearLayout.LayoutParams? = null
        private var paidHeaderView: TextView? = null
        private var dateArea: LinearLayout? = null
        private var dateIcon: View? = null
        private var dateTextView: TextView? = null
        private var tableArea: LinearLayout? = null
        private var tableIcon: View? = null
        private var tableTextView: TextView? = null
        private var orderNoArea: LinearLayout? = null
        private var orderNoIcon: View? = null
        private var orderNoTextView: TextView? = null
        private var orderStatusArea: LinearLayout? = null
        private var orderStatusIcon: View? = null
        private var orderStatusTextView: TextView? = null
        private var receiveDateArea: LinearLayout? = null
        private var receiveDateIcon: View? = null
        private var receiveDateTextView: TextView? = null
        private var receiveMethodArea: LinearLayout? = null
        private var receiveMethodIcon: View? = null
        private var receiveMethodTextView: TextView? = null
        private var detailBgBottom: View? = null

        /**
         * Sizes every row the same way, once. Each icon is 48 by 48 scaled pixels with a 30 left
         * margin, each text is 45 * density px with a 27 left margin, and each row after the date
         * row has an 18 top margin. At density 2 an icon is 96 by 96 px. The paid header is 69 *
         * density px with 45 above and below.
         */
        init {
            // アイテム内のビューを取得して設定する.
            detailBackground = itemView.findViewById(R.id.detail_bg_area)
            detailParams = detailBackground?.layoutParams as LinearLayout.LayoutParams
            detailParams?.width = Math.round(930 * density)
            detailParams?.gravity = Gravity.CENTER_HORIZONTAL
            paidHeaderView = itemView.findViewById<View>(R.id.paid_header_title) as TextView
            paidHeaderView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 69 * density)
            paidHeaderView?.setTextColor(-0xcccccd)
            detailParams = paidHeaderView?.layoutParams as LinearLayout.LayoutParams
            detailParams?.setMargins(0, Math.round(45 * density), 0, Math.round(45 * density))
            dateArea = itemView.findViewById<View>(R.id.date_area) as LinearLayout
            dateIcon = itemView.findViewById(R.id.date_icon)
            dateIcon?.setBackgroundResource(R.drawable.order_icon_working_hours_a)
            detailParams = dateIcon?.layoutParams as LinearLayout.LayoutParams
            detailParams?.height = Math.round(48 * density)
            detailParams?.width = Math.round(48 * density)
            detailParams?.leftMargin = Math.round(30 * density)
            dateTextView = itemView.findViewById<View>(R.id.date_text) as TextView
            dateTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * density)
            dateTextView?.setTextColor(-0xcccccd)
            detailParams = dateTextView?.layoutParams as LinearLayout.LayoutParams
            detailParams?.leftMargin = Math.round(27 * density)
            tableArea = itemView.findViewById<View>(R.id.table_area) as LinearLayout
            detailParams = tableArea?.layoutParams as LinearLayout.LayoutParams
            detailParams?.topMargin = Math.round(18 * density)
            tableIcon = itemView.findViewById(R.id.table_icon)
            tableIcon?.setBackgroundResource(R.drawable.order_icon_working_table_a)
            detailParams = tableIcon?.layoutParams as LinearLayout.LayoutParams
            detailParams?.height = Math.round(48 * density)
            detailParams?.width = Math.round(48 * density)
            detailParams?.leftMargin = Math.round(30 * density)
            tableTextView = itemView.findViewById<View>(R.id.table_text) as TextView
            tableTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * density)
            tableTextView?.setTextColor(-0xcccccd)
            detailParams = tableTextView?.layoutParams as LinearLayout.LayoutParams
            detailParams?.leftMargin = Math.round(27 * density)
            orderNoArea = itemView.findViewById<View>(R.id.order_no_area) as LinearLayout
            detailParams = orderNoArea?.layoutParams as LinearLayout.LayoutParams
            detailParams?.topMargin = Math.round(18 * density)
            orderNoIcon = itemView.findViewById(R.id.order_no_icon)
            orderNoIcon?.setBackgroundResource(R.drawable.order_icon_working_order_a)
            detailParams = orderNoIcon?.layoutParams as LinearLayout.LayoutParams
            detailParams?.height = Math.round(48 * density)
            detailParams?.width = Math.round(48 * density)
            detailParams?.leftMargin = Math.round(30 * density)
            orderNoTextView = itemView.findViewById<View>(R.id.order_no_text) as TextView
            orderNoTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * density)
            orderNoTextView?.setTextColor(-0xcccccd)
            detailParams = orderNoTextView?.layoutParams as LinearLayout.LayoutParams
            detailParams?.leftMargin = Math.round(27 * density)
            orderStatusArea = itemView.findViewById<View>(R.id.order_status_area) as LinearLayout
            detailParams = orderStatusArea?.layoutParams as LinearLayout.LayoutParams
            detailParams?.topMargin = Math.round(18 * density)
            orderStatusIcon = itemView.findViewById(R.id.order_status_icon)
            orderStatusIcon?.setBackgroundResource(R.drawable.order_icon_working_status_a)
            detailParams = orderStatusIcon?.layoutParams as LinearLayout.LayoutParams
            detailParams?.height = Math.round(48 * density)
            detailParams?.width = Math.round(48 * density)
            detailParams?.leftMargin = Math.round(30 * density)
            orderStatusTextView = itemView.findViewById<View>(R.id.order_status_text) as TextView
            orderStatusTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * density)
            orderStatusTextView?.setTextColor(-0xcccccd)
            detailParams = orderStatusTextView?.layoutParams as LinearLayout.LayoutParams
            detailParams?.leftMargin = Math.round(27 * density)
            receiveDateArea = itemView.findViewById<View>(R.id.receive_date_area) as LinearLayout
            detailParams = receiveDateArea?.layoutParams as LinearLayout.LayoutParams
            detailParams?.topMargin = Math.round(18 * density)
            receiveMethodArea = itemView.findViewById<View>(R.id.receive_method_area) as LinearLayout
            detailParams = receiveMethodArea?.layoutParams as LinearLayout.LayoutParams
            detailParams?.topMargin = Math.round(18 * density)
            receiveMethodIcon = itemView.findViewById(R.id.receive_method_icon)
            receiveMethodIcon?.setBackgroundResource(R.drawable.order_receipt_place_icon)
            detailParams = receiveMethodIcon?.layoutParams as LinearLayout.LayoutParams
            detailParams?.height = Math.round(48 * density)
            detailParams?.width = Math.round(48 * density)
            detailParams?.leftMargin = Math.round(30 * density)
            receiveMethodTextView = itemView.findViewById<View>(R.id.receive_method_text) as TextView
            receiveMethodTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * density)
            receiveMethodTextView?.setTextColor(-0xcccccd)
            detailParams = receiveMethodTextView?.layoutParams as LinearLayout.LayoutParams
            detailParams?.leftMargin = Math.round(27 * density)
            receiveDateIcon = itemView.findViewById(R.id.receive_date_icon)
            receiveDateIcon?.setBackgroundResource(R.drawable.order_receipt_date_icon)
            detailParams = receiveDateIcon?.layoutParams as LinearLayout.LayoutParams
            detailParams?.height = Math.round(48 * density)
            detailParams?.width = Math.round(48 * density)
            detailParams?.leftMargin = Math.round(30 * density)
            receiveDateTextView = itemView.findViewById<View>(R.id.receive_date_text) as TextView
            receiveDateTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * density)
            receiveDateTextView?.setTextColor(-0xcccccd)
            detailParams = receiveDateTextView?.layoutParams as LinearLayout.LayoutParams
            detailParams?.leftMargin = Math.round(27 * density)
            detailBgBottom = itemView.findViewById(R.id.detail_bg_area_bottom)
            detailParams = detailBgBottom?.layoutParams as LinearLayout.LayoutParams
            detailParams?.height = Math.round(45 * density)
        }

        /**
         * Every field comes from product.getProduct(). getStatus() gates the table text,
         * getDeliveryTime() is shown in the order-number row, getLeafOrder() supplies the date and
         * the paid-header rule, and getPaymentStatus() picks the status label. When the
         * json_order_list section is missing, only the background and the status row's visibility
         * change, so a recycled row keeps its earlier text.
         */
        fun bind(product: FavoriteModel, position: Int) {
            val paymentStatus: String?
            val orderStatus: String?
            val mTimrMillis: Long
            detailBackground?.setBackgroundResource(R.drawable.order_bg_middle_no_border_a)

            orderStatusArea?.visibility = View.VISIBLE

            val langManager = LangManager.getInstance()
                .getSection(context, context.getString(R.string.json_order_list))
            if (itemView != null && langManager != null) {
                paymentStatus = product.getProduct()?.getStatus()
                orderStatus = product.getProduct()?.getDeliveryTime()
                val deliveryTime = product.getProduct()?.getLeafOrder()
                // The takeout flag is passed as the time window, so it must be an Int string or
                // null. The leaf order's time is both the order date used here and the date
                // displayed below.
                mTimrMillis = computeRemainingTime(
                    product.getProduct()
                        ?.getFlagTakeout(),
                    deliveryTime?.time
                )
                // The header is hidden only when the leaf order's amount is exactly "1" and time
                // remains. For example, amount "1" with 500000 left hides it, while amount "1"
                // with 0 left, or amount "2", shows it.
                if ("1" == deliveryTime?.amount && mTimrMillis > 0L) {
                    // Order paid detail Label Hide.
                    paidHeaderView?.visibility = View.GONE
                } else {
                    paidHeaderView?.visibility = View.VISIBLE
                }
                paidHeaderView?.text =
                    langManager.optString(context.getString(R.string.key_order_list_order_detail_label_title))

                // Three formatters, all in the default locale: one parses the stored timestamp,
                // the other two print the day part and the hour:minute part separately, around a
                // localized weekday label.
                val simpleDateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
                val llSimpleDateFormat = SimpleDateFormat("yyyy.MM.dd")
                val orderDateFormat = SimpleDateFormat("HH:mm")
                try {
                    val sb = StringBuffer()
                    // A malformed time makes parse throw ParseException, which is logged;
                    // dateTextView then keeps whatever text it had, including a previous order's
                    // date on a recycled row.
                    val date = simpleDateFormat.parse(deliveryTime?.time)
                    val calendar = Calendar.getInstance()
                    calendar.time = date
                    // DAY_OF_WEEK is read in the default time zone, so the weekday matches the
                    // printed date. The when covers all seven values, and a key missing from the
                    // section yields an empty weekday label rather than null.
                    val day = calendar[Calendar.DAY_OF_WEEK]
                    var weekend: String? = null

                    when (day) {
                        Calendar.SUNDAY -> {
                            weekend = langManager.optString(context.getString(R.string.key_order_list_order_date_weekday_sun))
                        }
                        Calendar.MONDAY -> {
                            weekend = langManager.optString(context.getString(R.string.key_order_list_order_date_weekday_mon))
                        }
                        Calendar.TUESDAY -> {
                            weekend = langManager.optString(context.getString(R.string.key_order_list_order_date_weekday_tue))
                        }
                        Calendar.WEDNESDAY -> {
                            weekend = langManager.optString(context.getString(R.string.key_order_list_order_date_weekday_wed))
                        }
                        Calendar.THURSDAY -> {
                            weekend = langManager.optString(context.getString(R.string.key_order_list_order_date_weekday_thu))
                        }
                        Calendar.FRIDAY -> {
                            weekend = langManager.optString(context.getString(R.string.key_order_list_order_date_weekday_fri))
                        }
                        Calendar.SATURDAY -> {
                            weekend = langManager.optString(context.getString(R.string.key_order_list_order_date_weekday_sat))
                        }
                    }
                    // The text is the date, a space, the weekday label, a space and the time. A
                    // Friday at 18:05, for example, prints as the date, then the fri label, then
                    // "18:05".
                    val sbd = sb.append(llSimpleDateFormat.format(date)).append(" ").append(weekend).append(" ").append(
                            orderDateFormat.format(date)
                        )
                    dateTextView?.text = sbd.toString()
                } catch (e: ParseException) {
                    Logger.error("", e)
                }

                // Chooses the status label by getPaymentStatus(): "1" is paid, "2" is post-payment
                // and "9" is other. "0" depends on the options: a non-empty option list gives the
                // unpaid label, and an empty or null list gives the ordered label. Any other
                // value, null included, leaves the previous text in place.
                if ("1" == product.getProduct()?.getPaymentStatus()) {
                    orderStatusTextView?.text =
                        langManager.optString(context.getString(R.string.key_order_list_order_paid_label_title))
                } else if ("0" == product.getProduct()?.getPaymentStatus()) {
                    if (product.getProduct()?.getProductOptions() != null && product.getProduct()?.getProductOptions()?.size!! > 0) {
                        orderStatusTextView?.text = (langManager.optString(
                            context.getString(R.string.key_order_list_order_unpaid_label_title)
                        ))
                    } else {
                        orderStatusTextView?.text = langManager.optString(
                            context.getString(R.string.key_order_list_order_ordered_label_title)
                        )
                    }
                } else if ("2" == product.getProduct()?.getPaymentStatus()) {
                    orderStatusTextView?.text = (langManager.optString(
                        context.getString(R.string.key_order_list_order_post_payment_label_title)
                    ))
                } else if ("9" == product.getProduct()?.getPaymentStatus()) {
                    orderStatusTextView?.text =
                        langManager.optString(context.getString(R.string.key_order_list_order_other_label_title))
                }
                // A "-1" status or a blank table name prints "-", otherwise the table name is
                // shown. The status check ignores case and is null-safe, so a null status falls
                // through to the name test.
                if (paymentStatus.equals("-1", true) || TextUtils.isEmpty(
                        product.getProduct()?.getTableName()
                    )
                ) {
                    tableTextView?.text = ("-")
                } else {
                    tableTextView?.text = product.getProduct()!!.getTableName()
                }
                // The order-number row shows getDeliveryTime(), as read into orderStatus above.
                orderNoTextView?.text = orderStatus
                // The receive-method and receive-date rows are optional. Each collapses with GONE
                // when its value is null or empty, so no blank row keeps space.
                if (!TextUtils.isEmpty(product.getProduct()?.getOrderNo())) {
                    receiveMethodArea?.visibility = View.VISIBLE
                    receiveMethodTextView?.text = product.getProduct()?.getOrderNo()
                } else {
                    receiveMethodArea?.visibility = View.GONE
                }
                if (!TextUtils.isEmpty(product.getProduct()?.getReceiveDate())) {
                    receiveDateArea?.visibility = View.VISIBLE
                    receiveDateTextView?.text = product.getProduct()?.getReceiveDate()
                } else {
                    receiveDateArea?.visibility = View.GONE
                }
            }
        }
    }

    /** Menu ViewHolder */
    inner class MenuHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Scratch reference holding each child's RelativeLayout params in turn during init.
         */
        private var menusLayout: RelativeLayout? = null
        private var menuImageParams: RelativeLayout.LayoutParams? = null
        private var menuImage: ImageView? = null
        private var dummyImage: ImageView? = null
        private var menuImageFrame: View? = null
        private var menuNameView: TextView? = null
        private var dummyNameView: TextView? = null
        private var menuPriceParent: RelativeLayout? = null
        private var menuPriceView: TextView? = null
        private var menuAmountSelect: RelativeLayout? = null
        private var menuTotalPriceParent: RelativeLayout? = null
        private var menuTotalPriceView: TextView? = null
        private var menuTakeoutTextArea: RelativeLayout? = null
        private var menuTakeoutTextView: TextView? = null
        private var menuReorderParent: RelativeLayout? = null
        private var menuDisableOrderBg: RelativeLayout? = null
        private var menuDisableOrderView: RelativeLayout? = null
        private var menuDisableMessageView: TextView? = null

        /**
         * The image, frame and dummy image are all 250 by 250 scaled pixels with a 30 left margin,
         * and the name and price sit 27 to their right. The reorder area is hidden once here, and
         * bind never shows it.
         */
        init {
            // アイテム内のビューを取得して設定する.
            menusLayout = itemView.findViewById(R.id.menus_layout)
            menuImageParams = menusLayout?.layoutParams as RelativeLayout.LayoutParams
            menuImageParams?.width = Math.round(930 * density)
            menuImageParams?.addRule(RelativeLayout.CENTER_HORIZONTAL)
            menuImage = itemView.findViewById(R.id.menu_img)
            menuImage?.setCropToPadding(true)
            menuImage?.scaleType = ImageView.ScaleType.CENTER_CROP
            menuImage?.setImageResource(R.drawable.order_img_menu_dummy_a)
            menuImageParams = menuImage?.layoutParams as RelativeLayout.LayoutParams
            menuImageParams?.height = Math.round(250 * density)
            menuImageParams?.width = Math.round(250 * density)
            menuImageParams?.leftMargin = Math.round(30 * density)
            dummyImage = itemView.findViewById(R.id.dummy_img)
            menuImageParams = dummyImage?.layoutParams as RelativeLayout.LayoutParams
            menuImageParams?.height = Math.round(250 * density)
            menuImageParams?.width = Math.round(250 * density)
            menuImageParams?.leftMargin = Math.round(30 * density)
            menuImageFrame = itemView.findViewById(R.id.menu_img_frame)
            menuImageParams = menuImageFrame?.layoutParams as RelativeLayout.LayoutParams
            menuImageParams?.height = Math.round(250 * density)
            menuImageParams?.width = Math.round(250 * density)
            menuImageParams?.leftMargin = Math.round(30 * density)
            menuImageParams?.bottomMargin = Math.round(45 * density)
            menuImageFrame?.setBackgroundResource(R.drawable.order_img_menu_frame_a)
            menuNameView = itemView.findViewById(R.id.menu_name)
            menuImageParams = menuNameView?.layoutParams as RelativeLayout.LayoutParams
            menuImageParams?.leftMargin = Math.round(27 * density)
            menuImageParams?.rightMargin = Math.round(30 * density)
            menuNameView?.setTextColor(-0xcccccd)
            menuNameView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density)
            dummyNameView = itemView.findViewById<View>(R.id.dummy_name) as TextView
            menuImageParams = dummyNameView?.layoutParams as RelativeLayout.LayoutParams
            menuImageParams?.topMargin = Math.round(45 * density)
            // Offsets the dummy name by the image width plus the text gap, so it lines up with
            // menuNameView: at density 2 that is 54 + 500 = 554 px. Its bottom margin also adds
            // the 80 and 36 scaled values, each rounded separately.
            menuImageParams?.leftMargin = Math.round(27 * density) + Math.round(250 * density)
            menuImageParams?.rightMargin = Math.round(110 * density)
            menuImageParams?.bottomMargin = Math.round(80 * density) + Math.round(36 * density)
            dummyNameView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density)
            menuPriceParent = itemView.findViewById(R.id.menu_price_parent)
            menuImageParams = menuPriceParent?.layoutParams as RelativeLayout.LayoutParams
            menuImageParams?.leftMargin = Math.round(27 * density)
            menuImageParams?.topMargin = Math.round(36 * density)
            menuImageParams?.bottomMargin = Math.round(20 * density)
            menuPriceView = itemView.findViewById(R.id.menu_price)
            menuPriceView?.setTextColor(-0xcccccd)
            menuPriceView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density)
            menuAmountSelect = itemView.findViewById(R.id.menu_amount_select)
            menuImageParams = menuAmountSelect?.layoutParams as RelativeLayout.LayoutParams
            menuImageParams?.width = Math.round(144 * density)
            menuImageParams?.leftMargin = Math.round(525 * density)
            menuImageParams?.bottomMargin = Math.round(45 * density)
            menuTotalPriceParent = itemView.findViewById(R.id.menu_total_price_parent)
            menuImageParams = menuTotalPriceParent?.layoutParams as RelativeLayout.LayoutParams
            menuImageParams?.rightMargin = Math.round(30 * density)
            menuTotalPriceView = itemView.findViewById(R.id.menu_total_price)
            menuImageParams = menuTotalPriceView?.layoutParams as RelativeLayout.LayoutParams
            menuTotalPriceView?.setTextColor(-0xcccccd)
            menuTotalPriceView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density)
            menuTakeoutTextArea = itemView.findViewById(R.id.menu_takeout_text_area)
            menuImageParams = menuTakeoutTextArea?.layoutParams as RelativeLayout.LayoutParams
            menuImageParams?.leftMargin = Math.round(27 * density)
            menuImageParams?.bottomMargin = Math.round(45 * density)
            menuTakeoutTextView = itemView.findViewById(R.id.menu_takeout_text)
            menuImageParams = menuTakeoutTextView?.layoutParams as RelativeLayout.LayoutParams
            menuTakeoutTextView?.setTextColor(-0xcccccd)
            menuTakeoutTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * density)
            menuReorderParent = itemView.findViewById(R.id.menu_reorder_parent)
            menuReorderParent?.visibility = View.GONE
            menuDisableOrderBg = itemView.findViewById(R.id.menu_disable_order_bg)
            menuDisableOrderView = itemView.findViewById(R.id.menu_disable_order)
            menuDisableMessageView = itemView.findViewById(R.id.menu_disable_message)
            menuDisableMessageView?.setTextColor(-0xa6a7)
            menuDisableMessageView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 37 * density)
            menuDisableMessageView?.gravity = Gravity.CENTER_HORIZONTAL
        }

        /**
         * The background depends on isFree(). Free entries get order_bg_middle_01_a, which the
         * otoshi, charge, amount and sub-total rows also use; others get the borderless one. The
         * image and all texts come from getPrice().
         */
        fun bind(product: FavoriteModel, position: Int) {
            if (product.getPrice() != null && product.getPrice()!!.isFree()) {
                menusLayout?.setBackgroundResource(R.drawable.order_bg_middle_01_a)
            } else {
                menusLayout?.setBackgroundResource(R.drawable.order_bg_middle_no_border_a)
            }
            // Tags the image with the position, a colon, then the menu id and option joined with
            // no separator. For example, position 3, id "m1" and option "L" give "3:m1L".
            menuImage?.tag = (position.toString() + ":" + product.getPrice()?.getMenuId()
                    + product.getPrice()?.getOption())
            val sb1 = StringBuffer()
            // Requests a 250 by 250 scaled-pixel image, using the same size-hint suffix as the
            // shop banner; at density 2 that is "&ih=500&iw=500".
            val imageUrl = sb1.append(product.getPrice()?.getImageUrl())
                .append("&ih=" + Math.round(250 * density))
                .append("&iw=" + Math.round(250 * density))

            // menu images
            if (menuImage != null) {
                Coil
                    .imageLoader(menuImage!!.context)
                    .enqueue(
                        ImageRequest.Builder(menuImage!!.context)
                            .data(imageUrl.toString())
                            .target(menuImage!!)
                            .build()
                    )
            }

            menuNameView?.text = product.getPrice()?.getName()
            dummyNameView?.text = product.getPrice()?.getName()
            // The price line is the unit, " × ", then the amount; unit "500" and amount 2 give
            // "500 × 2". The line total comes preformatted from getTotal().
            menuPriceView?.text = product.getPrice()?.getUnit() + " × " + product.getPrice()?.getAmount()
            menuTotalPriceView?.text = product.getPrice()?.getTotal()
            val langManager = LangManager.getInstance()
                .getSection(context, context.getString(R.string.json_order_list))
            // When the json_order_list section is missing, the disabled overlay and the takeout
            // row keep their state from this holder's last bind.
            if (menuDisableOrderView != null && langManager != null) {
                menuDisableOrderView?.setPadding(Math.round(99 * density), 0, Math.round(99 * density), 0)
                // A null status or "1" means orderable, and the overlay is hidden. Statuses "4",
                // "8" and "9" set their own messages. Any other status shows the overlay with no
                // message text.
                if (product.getPrice()?.getStatus() == null || "1" == product.getPrice()?.getStatus()) {
                    menuDisableOrderView?.visibility = View.GONE
                    menuDisableOrderBg?.visibility = View.GONE
                } else {
                    menuDisableOrderView?.visibility = View.VISIBLE
                    menuDisableOrderBg?.visibility = View.VISIBLE
                    menuDisableOrderBg?.setBackgroundColor(-0x1a000001)
                    menuDisableMessageView?.gravity = Gravity.CENTER_HORIZONTAL
                    // Clears the message first, so a status without its own text does not show a
                    // recycled message.
                    menuDisableMessageView?.text = ""
                    if ("4" == product.getPrice()?.getStatus()) {
                        menuDisableMessageView?.text = (langManager.optString(
                            context.getString(R.string.key_order_list_sold_out_menu_label_message)
                        ))
                    }
                    if ("8" == product.getPrice()?.getStatus()) {
                        menuDisableMessageView?.text = (langManager.optString(
                            context.getString(R.string.key_order_list_off_time_menu_label_message)
                        ))
                    }
                    if ("9" == product.getPrice()?.getStatus()) {
                        menuDisableMessageView?.text = (langManager.optString(
                            context.getString(R.string.key_order_list_not_provide_menu_label_message)
                        ))
                    }
                }
                // getTakeout() is compared with 1. Any other value, null included, hides the
                // takeout row.
                if (product.getPrice()?.getTakeout() == 1) {
                    menuTakeoutTextArea?.visibility = View.VISIBLE
                    menuTakeoutTextView?.text =
                        langManager.optString(context.getString(R.string.key_order_list_takeout_text))
                } else {
                    menuTakeoutTextArea?.visibility = View.GONE
                }
            }
        }
    }

    /** Otoshi ViewHolder */
    inner class OtoshiHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var otoshiArea: RelativeLayout? = null
        private var otoshiLayoutParams: LinearLayout.LayoutParams? = null
        private var otoshiValueView: TextView? = null
        private var otoshiValueParams: RelativeLayout.LayoutParams? = null
        private var otoshiTextView: TextView? = null
        private var otoshiText02View: TextView? = null

        /**
         * Fixes the row at 108 by 930 scaled pixels, centred, with the value 30 from the right and
         * both labels 30 from the left.
         */
        init {
            // アイテム内のビューを取得して設定する.
            otoshiArea = itemView.findViewById(R.id.otoshi_area)
            otoshiLayoutParams = otoshiArea?.layoutParams as LinearLayout.LayoutParams
            otoshiLayoutParams?.height = Math.round(108 * density)
            otoshiLayoutParams?.width = Math.round(930 * density)
            otoshiLayoutParams?.gravity = Gravity.CENTER_HORIZONTAL
            otoshiArea?.setBackgroundResource(R.drawable.order_bg_middle_01_a)
            otoshiValueView = itemView.findViewById(R.id.otoshi_value)
            otoshiValueView?.setTextColor(-0xcccccd)
            otoshiValueView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density)
            otoshiValueParams = otoshiValueView?.layoutParams as RelativeLayout.LayoutParams
            otoshiValueParams?.setMargins(0, 0, Math.round(30 * density), 0)
            otoshiTextView = itemView.findViewById(R.id.otoshi_text)
            otoshiTextView?.setTextColor(-0xcccccd)
            otoshiTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * density)
            otoshiLayoutParams = otoshiTextView?.layoutParams as LinearLayout.LayoutParams
            otoshiLayoutParams?.setMargins(Math.round(30 * density), 0, 0, 0)
            otoshiText02View = itemView.findViewById(R.id.otoshi_text_02)
            otoshiText02View?.setTextColor(-0xcccccd)
            otoshiText02View?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * density)
            otoshiLayoutParams = otoshiText02View?.layoutParams as LinearLayout.LayoutParams
            otoshiLayoutParams?.setMargins(Math.round(30 * density), 0, 0, 0)
        }

        /**
         * Shows the appetizer title followed by " ×" and getDelivery()'s name; title "T" and name
         * "2" make "T ×2". The price also comes from getDelivery(). The area is made visible on
         * every bind, and nothing changes without the json_order_list section.
         */
        fun bind(product: FavoriteModel, position: Int) {
            val langManager = LangManager.getInstance()
                .getSection(
                    context,
                    context.getString(R.string.json_order_list)
                )
            if (itemView != null && langManager != null) {
                otoshiArea?.visibility = View.VISIBLE
                if (otoshiTextView != null) {
                    val label1 = langManager.optString(
                        context.getString(R.string.key_order_list_appetizer_title__label)
                    )
                    otoshiTextView?.text = (label1 + " ×"
                            + product.getDelivery()?.getName())
                }
                // The second line is the added-only-on-first-order label, which the charge row
                // shares.
                otoshiText02View?.text = (langManager.optString(
                    context.getString(R.string.key_order_list_added_only_first_order_label)
                ))
                otoshiValueView?.text = product.getDelivery()?.getPrice()
            }
        }
    }

    /** Charge ViewHolder */
    inner class ChargeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var chargeArea: RelativeLayout? = null
        private var chargeLayoutParams: LinearLayout.LayoutParams? = null
        private var chargeValueView: TextView? = null
        private var chargeValueParams: RelativeLayout.LayoutParams? = null
        private var chargeTextView: TextView? = null
        private var chargeText02View: TextView? = null

        init {
            // アイテム内のビューを取得して設定する.
            chargeArea = itemView.findViewById(R.id.charge_area)
            chargeLayoutParams = chargeArea?.layoutParams as LinearLayout.LayoutParams
            chargeLayoutParams?.height = Math.round(108 * density)
            chargeLayoutParams?.width = Math.round(930 * density)
            chargeLayoutParams?.gravity = Gravity.CENTER_HORIZONTAL
            chargeArea?.setBackgroundResource(R.drawable.order_bg_middle_01_a)
            chargeValueView = itemView.findViewById(R.id.charge_value)
            chargeValueView?.setTextColor(-0xcccccd)
            chargeValueView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density)
            chargeValueParams = chargeValueView?.layoutParams as RelativeLayout.LayoutParams
            chargeValueParams?.setMargins(0, 0, Math.round(30 * density), 0)
            chargeTextView = itemView.findViewById(R.id.charge_text)
            chargeTextView?.setTextColor(-0xcccccd)
            chargeTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * density)
            chargeLayoutParams = chargeTextView?.layoutParams as LinearLayout.LayoutParams
            chargeLayoutParams?.setMargins(Math.round(30 * density), 0, 0, 0)
            chargeText02View = itemView.findViewById(R.id.charge_text_02)
            chargeText02View?.setTextColor(-0xcccccd)
            chargeText02View?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * density)
            chargeLayoutParams = chargeText02View?.layoutParams as LinearLayout.LayoutParams
            chargeLayoutParams?.setMargins(Math.round(30 * density), 0, 0, 0)
        }

        /**
         * Mirrors the otoshi row with getPromo() in place of getDelivery(). The value comes from
         * getValue(), and the label is the cover-charge title, then " ×", then getName(). Nothing
         * changes without the json_order_list section.
         */
        fun bind(product: FavoriteModel, position: Int) {
            val langManager = LangManager.getInstance()
                .getSection(context, context.getString(R.string.json_order_list))
            if (itemView != null && langManager != null) {
                chargeValueView?.text = product.getPromo()?.getValue()
                if (chargeTextView != null) {
                    val text1 = langManager.optString(
                        context.getString(R.string.key_order_list_cover_charge_label_title)
                    )
                    chargeTextView?.text = text1 + " ×" + product.getPromo()?.getName()
                }
                chargeText02View?.text = langManager.optString(
                    context.getString(R.string.key_order_list_added_only_first_order_label)
                )
            }
        }
    }

    /** Amount ViewHolder */
    inner class AmountHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var amountAreaParent: LinearLayout? = null
        private var amountAreaParams: LinearLayout.LayoutParams? = null
        private var taxDescriptionArea: RelativeLayout? = null
        private var taxDescriptionTextView: TextView? = null
        private var taxDescriptionParams: RelativeLayout.LayoutParams? = null
        private var amountArea: RelativeLayout? = null
        private var amountTextView: TextView? = null
        private var amountValueView: TextView? = null

        /**
         * All three texts are 36 * density px. The tax description gets 30 above and below, and
         * the amount line closes the row with a 30 bottom margin.
         */
        init {
            // アイテム内のビューを取得して設定する.
            amountAreaParent = itemView.findViewById(R.id.amount_area_parent)
            amountAreaParams = amountAreaParent?.layoutParams as LinearLayout.LayoutParams
            amountAreaParams?.width = Math.round(930 * density)
            amountAreaParams?.gravity = Gravity.CENTER_HORIZONTAL
            amountAreaParent?.setBackgroundResource(R.drawable.order_bg_middle_01_a)
            taxDescriptionArea = itemView.findViewById(R.id.tax_description_area)
            amountAreaParams = taxDescriptionArea?.layoutParams as LinearLayout.LayoutParams
            amountAreaParams?.setMargins(
                0,
                Math.round(30 * density),
                0,
                Math.round(30 * density)
            )
            taxDescriptionTextView = itemView.findViewById(R.id.tax_description_text)
            taxDescriptionTextView?.setTextColor(-0x666667)
            taxDescriptionTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density)
            taxDescriptionParams =
                taxDescriptionTextView?.layoutParams as RelativeLayout.LayoutParams
            taxDescriptionParams?.setMargins(0, 0, Math.round(30 * density), 0)
            amountArea = itemView.findViewById(R.id.amount_area)
            amountAreaParams = amountArea?.layoutParams as LinearLayout.LayoutParams
            amountAreaParams?.setMargins(0, 0, 0, Math.round(30 * density))
            amountTextView = itemView.findViewById(R.id.amount_text)
            amountTextView?.setTextColor(-0xcccccd)
            amountTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density)
            taxDescriptionParams = amountTextView?.layoutParams as RelativeLayout.LayoutParams
            taxDescriptionParams?.setMargins(Math.round(30 * density), 0, 0, 0)
            amountValueView = itemView.findViewById(R.id.amount_value)
            amountValueView?.setTextColor(-0xcccccd)
            amountValueView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density)
            taxDescriptionParams = amountValueView?.layoutParams as RelativeLayout.LayoutParams
            taxDescriptionParams?.setMargins(0, 0, Math.round(30 * density), 0)
        }

        /**
         * Sets the tax label and the amount twice: first directly, then again in a block posted to
         * the main looper. The posted block is the one that can change the row. When
         * getPreOrderAmount() is non-null, it replaces the amount label with the count label and
         * the amount with the pre-order amount. A tax type other than "0" or "1", null included,
         * leaves the previous tax text.
         */
        fun bind(product: FavoriteModel, position: Int) {
            val langManager = LangManager.getInstance()
                .getSection(context, context.getString(R.string.json_order_list))
            // Tax type "0" picks the tax-included label and "1" the tax-excluded label; the posted
            // block repeats the same choice.
            if (product.getReview()?.getTaxType() != null && "0" == product.getReview()
                    ?.getTaxType()
            ) {
                Logger.logError("order.taxType:" + product.getReview()?.getTaxType())
                taxDescriptionTextView?.text = langManager.optString(
                    context.getString(R.string.key_order_list_tax_included_label_title)
                )
            } else if (product.getReview()?.getTaxType() != null && "1" == product.getReview()
                    ?.getTaxType()
            ) {
                Logger.logError("order.taxType:" + product.getReview()?.getTaxType())
                taxDescriptionTextView?.text = langManager.optString(
                    context.getString(R.string.key_order_list_tax_excluded_label_title)
                )
            }
            amountTextView?.text = product.getReview()?.getAmountText()
            amountValueView?.text = product.getReview()?.getAmountValue()
            // The posted block runs only when the json_order_list section exists. It finds views
            // again by id, which returns the same views held in the fields.
            if (itemView != null && langManager != null) {
                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    if (product.getReview()?.getTaxType() != null && "0" == product.getReview()
                            ?.getTaxType()
                    ) {
                        Logger.logError("order.taxType:" + product.getReview()?.getTaxType())
                        val taxPrise: TextView = itemView.findViewById(R.id.tax_description_text)
                        taxPrise.text = langManager.optString(
                            context.getString(R.string.key_order_list_tax_included_label_title)
                        )
                    } else if (product.getReview()?.getTaxType() != null && "1" == product.getReview()
                            ?.getTaxType()
                    ) {
                        Logger.logError("order.taxType:" + product.getReview()?.getTaxType())
                        val taxPrise: TextView = itemView.findViewById(R.id.tax_description_text)
                        taxPrise.text = langManager.optString(
                            context.getString(R.string.key_order_list_tax_excluded_label_title)
                        )
                    }
                    // Example: amount text "Items", value "3" and pre-order amount "5" end up as
                    // the count label and "5".
                    if (product.getReview()?.getPreOrderAmount() != null) {
                        Logger.logError(
                            "order.preOrderAmount:" + product.getReview()?.getPreOrderAmount()
                        )
                        val taxLabel: TextView = itemView.findViewById(R.id.amount_text)
                        taxLabel.text = langManager.optString(
                            context.getString(R.string.key_order_list_count_label_title)
                        )
                        val taxAmount: TextView = itemView.findViewById(R.id.amount_value)
                        taxAmount.text = product.getReview()?.getPreOrderAmount()
                    }
                }
            }
        }
    }

    /** SubTotal ViewHolder */
    inner class SubTotalHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var subTotalArea: LinearLayout? = null
        private var subTotalParams: LinearLayout.LayoutParams? = null
        private var taxValueLabelView: TextView? = null
        private var taxValueView: TextView? = null
        private var taxInfoView: TextView? = null
        private var taxInfoParams: RelativeLayout.LayoutParams? = null

        /**
         * The label and value start with a 30 top margin and the info line with 12. bind
         * overwrites all of these, so these values show only before the first bind.
         */
        init {
            // アイテム内のビューを取得して設定する.
            subTotalArea = itemView.findViewById(R.id.now_order_sub_total_area)
            subTotalParams = subTotalArea?.layoutParams as LinearLayout.LayoutParams
            subTotalParams?.width = Math.round(930 * density)
            subTotalParams?.gravity = Gravity.CENTER_HORIZONTAL
            subTotalArea?.setBackgroundResource(R.drawable.order_bg_middle_01_a)
            taxValueLabelView = itemView.findViewById(R.id.now_order_tax_text)
            taxValueLabelView?.setTextColor(-0xcccccd)
            taxValueLabelView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * density)
            subTotalParams = taxValueLabelView?.layoutParams as LinearLayout.LayoutParams
            subTotalParams?.setMargins(
                Math.round(30 * density),
                Math.round(30 * density),
                0,
                0
            )
            taxValueLabelView?.setPadding(0, 0, Math.round(30 * density), 0)
            taxValueView = itemView.findViewById(R.id.now_order_tax_value)
            taxValueView?.setTextColor(-0xcccccd)
            taxValueView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * density)
            subTotalParams = taxValueView?.layoutParams as LinearLayout.LayoutParams
            subTotalParams?.setMargins(0, Math.round(30 * density), Math.round(22 * density), 0)
            taxInfoView = itemView.findViewById(R.id.now_order_tax_info)
            taxInfoView?.setTextColor(-0xcccccd)
            taxInfoView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * density)
            taxInfoParams = taxInfoView?.layoutParams as RelativeLayout.LayoutParams
            taxInfoParams?.setMargins(Math.round(30 * density), Math.round(12 * density), 0, 0)
        }

        /**
         * Makes all three views visible first, then picks margins and background from two flags:
         * whether getTaxInfo() is empty, and whether the status counts tax as included. An empty
         * info line collapses, and the row's spacing moves into the label's bottom margin. A
         * non-empty info line is placed below the label and closes the row with its own 30 bottom
         * margin.
         */
        fun bind(product: FavoriteModel, position: Int) {
            taxValueLabelView?.visibility = View.VISIBLE
            taxValueView?.visibility = View.VISIBLE
            taxInfoView?.visibility = View.VISIBLE
            taxValueLabelView?.text = product.getStatus()?.getTaxLabel()
            taxValueView?.text = product.getStatus()?.getTaxValue()
            // Only a zero-length info string takes this branch. A null status or null info makes
            // the comparison false, so the else branch runs and sets null text, which shows as
            // empty.
            if (product.getStatus()?.getTaxInfo()?.length == 0) {
                taxInfoView?.visibility = View.GONE
                // isTaxIncluded picks order_bg_middle_01_a with a 30 bottom margin under the
                // label; otherwise the row gets the borderless background and no bottom margin. At
                // density 2, the included case gives the label 60 px above and 60 px below.
                if (product.getStatus() != null && product.getStatus()!!.isTaxIncluded()) {
                    subTotalArea?.setBackgroundResource(R.drawable.order_bg_middle_01_a)
                    subTotalParams =
                        taxValueLabelView?.layoutParams as LinearLayout.LayoutParams
                    subTotalParams?.setMargins(
                        Math.round(30 * density),
                        Math.round(30 * density),
                        0,
                        Math.round(30 * density)
                    )
                } else {
                    subTotalArea?.setBackgroundResource(R.drawable.order_bg_middle_no_border_a)
                    subTotalParams =
                        taxValueLabelView?.layoutParams as LinearLayout.LayoutParams
                    subTotalParams?.setMargins(
                        Math.round(30 * density),
                        Math.round(30 * density),
                        0,
                        0
                    )
                }
                // The value gets a 30 right margin in every case, replacing the 22 set in init.
                subTotalParams = taxValueView?.layoutParams as LinearLayout.LayoutParams
                subTotalParams?.setMargins(
                    0,
                    Math.round(30 * density),
                    Math.round(30 * density),
                    0
                )
            } else {
                taxInfoView?.text = product.getStatus()?.getTaxInfo()
                // With the info line shown, isTaxInfoIncluded sets the label's top margin to 30
                // when true and 12 when false. The value's top margin follows the same number, and
                // the label keeps 12 below it in both cases.
                if (product.getStatus() != null && product.getStatus()!!.isTaxInfoIncluded()) {
                    subTotalParams =
                        taxValueLabelView?.layoutParams as LinearLayout.LayoutParams
                    subTotalParams?.setMargins(
                        Math.round(30 * density),
                        Math.round(30 * density),
                        0,
                        Math.round(12 * density)
                    )
                    subTotalParams = taxValueView?.layoutParams as LinearLayout.LayoutParams
                    subTotalParams?.setMargins(
                        0,
                        Math.round(30 * density),
                        Math.round(30 * density),
                        0
                    )
                } else {
                    subTotalParams =
                        taxValueLabelView?.layoutParams as LinearLayout.LayoutParams
                    subTotalParams?.setMargins(
                        Math.round(30 * density),
                        Math.round(12 * density),
                        0,
                        Math.round(12 * density)
                    )
                    subTotalParams = taxValueView?.layoutParams as LinearLayout.LayoutParams
                    subTotalParams?.setMargins(
                        0,
                        Math.round(12 * density),
                        Math.round(30 * density),
                        0
                    )
                }
                taxInfoParams = taxInfoView?.layoutParams as RelativeLayout.LayoutParams
                taxInfoParams?.setMargins(
                    Math.round(30 * density),
                    0,
                    0,
                    Math.round(30 * density)
                )
            }
        }
    }

    /** Total ViewHolder */
    inner class TotalHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var totalArea: LinearLayout? = null
        private var totalAreaParams: LinearLayout.LayoutParams? = null
        private var totalPriceArea: RelativeLayout? = null
        private var totalPriceTextView: TextView? = null
        private var totalPriceParams: RelativeLayout.LayoutParams? = null
        private var totalPriceValueView: TextView? = null
        private var taxPrintingView: TextView? = null

        /**
         * The total value text is 72 * density px, twice the label's 36, and its price area sits
         * 63 scaled pixels below the top of the total area.
         */
        init {
            // アイテム内のビューを取得して設定する.
            totalArea = itemView.findViewById(R.id.total_area)
            totalArea?.setBackgroundResource(R.drawable.order_bg_middle_no_border_a)
            totalAreaParams = totalArea?.layoutParams as LinearLayout.LayoutParams
            totalAreaParams?.width = Math.round(930 * density)
            totalAreaParams?.gravity = Gravity.CENTER_HORIZONTAL
            totalPriceArea = itemView.findViewById(R.id.total_price_area)
            totalAreaParams =
                totalPriceArea?.layoutParams as LinearLayout.LayoutParams
            totalAreaParams?.setMargins(0, Math.round(63 * density), 0, 0)
            totalPriceTextView = itemView.findViewById(R.id.total_price_text)
            totalPriceParams =
                totalPriceTextView?.layoutParams as RelativeLayout.LayoutParams
            totalPriceParams?.setMargins(Math.round(30 * density), 0, 0, 0)
            totalPriceTextView?.setTextColor(-0xcccccd)
            totalPriceTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density)
            totalPriceValueView = itemView.findViewById(R.id.total_price_value)
            totalPriceParams =
                totalPriceValueView?.layoutParams as RelativeLayout.LayoutParams
            totalPriceParams?.setMargins(0, 0, Math.round(30 * density), 0)
            totalPriceValueView?.setTextColor(-0xcccccd)
            totalPriceValueView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 72 * density)
            taxPrintingView = itemView.findViewById(R.id.tax_printing)
            totalAreaParams =
                taxPrintingView?.layoutParams as LinearLayout.LayoutParams
            totalAreaParams?.setMargins(
                0,
                Math.round(18 * density),
                Math.round(30 * density),
                0
            )
            taxPrintingView?.setTextColor(-0x666667)
            taxPrintingView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * density)
        }

        fun getTaxPrintingView(): TextView? {
            return taxPrintingView
        }

        fun getTotalPriceTextView(): TextView? {
            return totalPriceTextView
        }

        fun getTotalPriceValueView(): TextView? {
            return totalPriceValueView
        }

        /**
         * Fills the texts inside a coroutine on Dispatchers.Main, with a new scope on each bind
         * whose job is not kept, so the texts appear on a later main-thread pass. The value and
         * tax views are made visible first. Coupon code -1 or 1 shows getAmountText and
         * getAmountValue, code 0 picks a layout by header type, and any other code leaves the
         * previous texts.
         */
        fun bind(product: FavoriteModel, position: Int) {
            val langManager = LangManager.getInstance()
                .getSection(context, context.getString(R.string.json_order_list))
            if (itemView != null && langManager != null) {
                CoroutineScope(Dispatchers.Main).launch {
                    getTotalPriceTextView()?.text = langManager.optString(
                        context.getString(R.string.key_order_list_total_label_title)
                    )
                    getTotalPriceValueView()?.visibility = View.VISIBLE
                    getTaxPrintingView()?.visibility = View.VISIBLE
                    if (product.getCoupon()?.getCode() == -1 ||
                        product.getCoupon()?.getCode() == 1
                    ) {
                        getTotalPriceValueView()?.text = product.getCoupon()?.getAmountText()
                        getTaxPrintingView()?.text = product.getCoupon()?.getAmountValue()
                    } else if (product.getCoupon()?.getCode() == 0) {
                        // type is the constant "0", so amounttxt, tax and id are always
                        // getValue(), getTitle() and getDetail() here.
                        val type = "0"

                        val amounttxt: String?
                        val tax: String?
                        val id: String?

                        if (type == "0") {
                            amounttxt = product.getCoupon()?.getValue()
                            tax = product.getCoupon()?.getTitle()
                            id = product.getCoupon()?.getDetail()
                        } else if (type == "1") {
                            amounttxt = product.getCoupon()?.getName()
                            tax = product.getCoupon()?.getCode2()
                            id = product.getCoupon()?.getNote()
                        } else if (type == "2") {
                            amounttxt = product.getCoupon()?.getValue()
                            tax = product.getCoupon()?.getTitle()
                            id = product.getCoupon()?.getDetail()
                        } else {
                            amounttxt = ""
                            tax = ""
                            id = ""
                        }

                        // Header "0" shows the amount with the plain total-price label.
                        if (product.getCoupon()?.getHeaderType() == "0") {
                            getTotalPriceValueView()?.text = amounttxt
                            getTaxPrintingView()?.text = langManager.optString(
                                context.getString(R.string.key_order_list_total_price)
                            )
                        } else if (product.getCoupon()?.getHeaderType() == "1") {
                            // Header "1" replaces every occurrence of the placeholder, itself read
                            // from resources, with tax. For example, template "incl. X" with
                            // placeholder "X" and tax "100" gives "incl. 100". A template without
                            // the placeholder is shown unchanged.
                            getTotalPriceValueView()?.text = amounttxt
                            var totalAndExprice: String? = langManager.optString(
                                context.getString(R.string.key_order_list_total_and_exprice)
                            )
                            val taxprice = context.getString(R.string.key_order_list_replace_exclprice)

                            if (totalAndExprice != null && totalAndExprice.contains(taxprice)) {
                                totalAndExprice = totalAndExprice.replace(taxprice, tax ?: "")
                            }
                            getTaxPrintingView()?.text = totalAndExprice
                        } else if (product.getCoupon()?.getHeaderType() == "2") {
                            // Header "2" does the same substitution, but fills the replace_tax
                            // placeholder with id from getDetail().
                            getTotalPriceValueView()?.text = amounttxt
                            var totalAndTax: String? = langManager.optString(
                                context.getString(R.string.key_order_list_total_and_tax)
                            )
                            val taxReplace = context.getString(R.string.key_order_list_replace_tax)
                            if (totalAndTax != null && totalAndTax.contains(taxReplace)) {
                                totalAndTax = totalAndTax.replace(taxReplace, id ?: "")
                            }
                            getTaxPrintingView()?.text = totalAndTax
                        } else if (product.getCoupon()?.getHeaderType() == "3") {
                            // Header "3" swaps the roles: tax becomes the large value, and
                            // amounttxt fills the inclprice placeholder in the ex-and-total
                            // template.
                            getTotalPriceValueView()?.text = tax
                            var totalAndTax: String? = langManager.optString(
                                context.getString(R.string.key_order_list_ex_and_total_price)
                            )
                            val taxReplace = context.getString(R.string.key_order_list_replace_inclprice)
                            if (totalAndTax != null && totalAndTax.contains(taxReplace)) {
                                totalAndTax = totalAndTax.replace(taxReplace, amounttxt ?: "")
                            }
                            getTaxPrintingView()?.text = totalAndTax
                        } else if (product.getCoupon()?.getHeaderType() == "4") {
                            // Header "4" hides the tax line. Discount type "0" shows amounttxt,
                            // "1" shows tax, and any other discount type leaves the previous
                            // value. The next bind makes the tax line visible again before
                            // branching.
                            getTaxPrintingView()?.visibility = View.GONE
                            if (product.getCoupon()?.getDiscountType() == "0") {
                                getTotalPriceValueView()?.text = amounttxt
                            }
                            if (product.getCoupon()?.getDiscountType() == "1") {
                                getTotalPriceValueView()?.text = tax
                            }
                        }
                    }
                }
            }
        }
    }

    /** Cancel ViewHolder */
    inner class CancelHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var cancelArea: LinearLayout? = null
        private var cancelParams: LinearLayout.LayoutParams? = null
        private var repaymentTextView: TextView? = null

        /**
         * The repayment text is 32 * density px with margins of 48 above, 30 left and 63 right;
         * the cast needs a LinearLayout parent.
         */
        init {
            // アイテム内のビューを取得して設定する.
            cancelArea = itemView.findViewById(R.id.cancel_area)
            cancelArea?.setBackgroundResource(R.drawable.order_bg_middle_no_border_a)
            cancelParams = cancelArea?.layoutParams as LinearLayout.LayoutParams
            cancelParams?.width = Math.round(930 * density)
            cancelParams?.gravity = Gravity.CENTER_HORIZONTAL
            repaymentTextView = itemView.findViewById<View>(R.id.online_ticket_repayment_text) as TextView
            repaymentTextView?.setTextColor(-0xf72db)
            repaymentTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * density)
            cancelParams =
                repaymentTextView?.layoutParams as LinearLayout.LayoutParams
            cancelParams?.topMargin = Math.round(48 * density)
            cancelParams?.leftMargin = Math.round(30 * density)
            cancelParams?.rightMargin = Math.round(63 * density)
        }

        /**
         * The text comes from the json_ticket_payment section; a missing section sets null text,
         * which shows as empty. The tap target is the same repayment text view, found again by id.
         * It reports this bind's position to onCancelClick only when a listener was given.
         */
        fun bind(product: FavoriteModel?, position: Int) {
            val langManager = LangManager.getInstance()
                .getSection(context, context.getString(R.string.json_ticket_payment))
            repaymentTextView?.visibility = View.VISIBLE

            repaymentTextView?.text =
                langManager?.optString(
                    context.getString(R.string.key_ticket_payment_order_list_repayment_button)
                )

            if (itemView == null) return
            itemView.findViewById<TextView>(R.id.online_ticket_repayment_text)
                .setOnClickListener { v -> listener?.onCancelClick(v, position) }
        }
    }

    /** Footer ViewHolder */
    inner class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            LayoutInflater.from(context)
        }

        private var footerMain: LinearLayout? = null
        private var footerMessageView: TextView? = null

        /**
         * Draws the history button as a stroked rectangle, with stroke round(2 * density) and
         * corner round(8 * density), wrapped in TintedStateDrawable. It is sized 798 by 126 scaled
         * pixels, like the receipt-confirm button.
         */
        init {
            // アイテム内のビューを取得して設定する.
            footerMain = itemView.findViewById<View>(R.id.footer_main) as LinearLayout
            footerMessageView = itemView.findViewById<View>(R.id.footer_message) as TextView
            val backgroundDrawable = ShapeDrawables.createStrokedRect(
                Math.round(2 * density),
                -0x333334,
                -0x1,
                Math.round(8 * density)
            )
            footerMessageView?.background = TintedStateDrawable(backgroundDrawable, -0x222223)
            footerMessageView?.setTextColor(-0xf72db)
            footerMessageView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * density)
            val layoutParams =
                footerMessageView?.layoutParams as LinearLayout.LayoutParams
            layoutParams.height = Math.round(126 * density)
            layoutParams.width = Math.round(798 * density)
        }

        /**
         * Sets footer_main's margins on every bind, 45 above and 200 below in scaled pixels, which
         * is 90 and 400 px at density 2. Taps on the message go to onHistoryClick with this bind's
         * position. Without the json_order_list section, the label keeps its layout text.
         */
        fun bind(product: FavoriteModel?, position: Int) {
            if (itemView == null) return
            val params = footerMain?.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = Math.round(45 * density)
            params.bottomMargin = Math.round(200 * density)

            val langManager = LangManager.getInstance()
                .getSection(context, context.getString(R.string.json_order_list))
            if (langManager != null) {
                footerMessageView?.text =
                    langManager.optString(context.getString(R.string.key_order_list_history_btn_title))
            }

            itemView.findViewById<View>(R.id.footer_message)
                .setOnClickListener { v -> listener?.onHistoryClick(v, position) }
        }
    }

    /** ReceiptNumber ViewHolder */
    inner class ReceiptNumberHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var receiptNumberMain: LinearLayout? = null
        private var fuelTypeTextView: TextView? = null
        private var receiptNumberBorder: View? = null
        private var receiptNumberTextBase: RelativeLayout? = null
        private var receiptNumberTextView: TextView? = null
        private var receiptNumberTitleView: TextView? = null

        /**
         * Builds a 892 by 178 card from a 358-wide fuel-type box, a divider 3 wide and 140 tall,
         * and a 531-wide number box, each box 178 tall. Since 358 + 3 + 531 = 892, the three fill
         * the card exactly. Both large texts are 102 * density px.
         */
        init {
            // アイテム内のビューを取得して設定する.
            receiptNumberMain = itemView.findViewById(R.id.now_order_receipt_number_main)
            val backgroundDrawable = ShapeDrawables.createStrokedRect(
                Math.round(3 * density),
                -0x111112,
                -0x1,
                Math.round(8 * density)
            )
            receiptNumberMain?.background = backgroundDrawable
            val params =
                receiptNumberMain?.layoutParams as RelativeLayout.LayoutParams
            params.width = Math.round(892 * density)
            params.height = Math.round(178 * density)
            params.topMargin = Math.round(42 * density)
            params.bottomMargin = Math.round(42 * density)
            fuelTypeTextView = itemView.findViewById(R.id.now_order_receipt_number_fuel_type_text)
            fuelTypeTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 102 * density)
            val fuelTypeTextViewParams =
                fuelTypeTextView?.layoutParams as LinearLayout.LayoutParams
            fuelTypeTextViewParams.height = Math.round(178 * density)
            fuelTypeTextViewParams.width = Math.round(358 * density)
            receiptNumberBorder = itemView.findViewById(R.id.now_order_receipt_number_border)
            receiptNumberBorder?.setBackgroundColor(-0x111112)
            val receiptNumberBorderParams =
                receiptNumberBorder?.layoutParams as LinearLayout.LayoutParams
            receiptNumberBorderParams.height = Math.round(140 * density)
            receiptNumberBorderParams.width = Math.round(3 * density)
            receiptNumberTextBase =
                itemView.findViewById<RelativeLayout>(R.id.now_order_receipt_number_text_base)
            val receiptNumberTextBaseParams =
                receiptNumberTextBase?.layoutParams as LinearLayout.LayoutParams
            receiptNumberTextBaseParams.height = Math.round(178 * density)
            receiptNumberTextBaseParams.width = Math.round(531 * density)
            receiptNumberTextView = itemView.findViewById(R.id.now_order_receipt_number_text)
            receiptNumberTextView?.setTextColor(-0xcccccd)
            receiptNumberTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 102 * density)
            receiptNumberTitleView = itemView.findViewById(R.id.now_order_receipt_number_title)
            receiptNumberTitleView?.setTextColor(-0xcccccd)
            receiptNumberTitleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 46 * density)
        }

        /**
         * Does nothing for a null product or null order number, which leaves the previous texts
         * and colour. Otherwise it sets the fuel type with its size and colour, then the number,
         * then the title.
         */
        fun bind(product: FavoriteModel?, position: Int) {
            if (itemView == null) return
            if (product != null && product.getOrderNumber() != null) {
                fuelTypeTextView?.text = product.getOrderNumber()?.getFuelType()
                // Fuel types under four characters use 102 * density px and longer ones 80; "ABC"
                // stays at 102 and "ABCD" drops to 80. An empty fuel type keeps whatever size the
                // last bind set.
                if (!TextUtils.isEmpty(product.getOrderNumber()?.getFuelType())) {
                    val fuel_len = product.getOrderNumber()?.getFuelType()?.length
                    if (fuel_len!! < 4) {
                        fuelTypeTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 102 * density)
                    } else {
                        fuelTypeTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 80 * density)
                    }
                }
                // color starts at 0, which as an ARGB int is fully transparent, so an empty or
                // unparseable colour hides the fuel-type text. A value such as "FF0000" becomes
                // "#FF0000". Color.parseColor accepts six- or eight-digit hex after "#" and throws
                // IllegalArgumentException for anything it cannot read.
                var color = 0
                if (!TextUtils.isEmpty(product.getOrderNumber()?.getColor())) {
                    try {
                        color = Color.parseColor("#" + product.getOrderNumber()?.getColor())
                    } catch (e: NumberFormatException) {
                        Logger.error("", e)
                    } catch (e: IllegalArgumentException) {
                        Logger.error("", e)
                    }
                }
                fuelTypeTextView?.setTextColor(color)
                receiptNumberTextView?.text = product.getOrderNumber()?.getNumber()

                val langManager = LangManager.getInstance()
                    .getSection(context, context.getString(R.string.json_qr_code))
                // Uses the section's receipt-number title only when the key exists. has() avoids
                // the empty string that optString would give, and the fixed fallback is used
                // otherwise. A space is appended before display.
                val type = when {
                    langManager != null && langManager.has(context.getString(R.string.key_ss_qr_full_service_receipt_number_title)) -> {
                        langManager.optString(context.getString(R.string.key_ss_qr_full_service_receipt_number_title))
                    }
                    else -> {
                        "注文No."
                    }
                }
                receiptNumberTitleView?.text = "$type "
            }
        }
    }

    /** Service ViewHolder */
    inner class ServiceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var serviceBase: LinearLayout? = null
        private var serviceBaseParams: LinearLayout.LayoutParams? = null
        private var serviceArea: LinearLayout? = null
        private var serviceTextView: TextView? = null
        private var serviceValueView: TextView? = null

        /**
         * The label and value are both 32 * density px. The area gets a 30 top margin, and the
         * value gets 30 on both sides.
         */
        init {

            // アイテム内のビューを取得して設定する.
            serviceBase = itemView.findViewById(R.id.service_base)
            serviceBase?.setBackgroundResource(R.drawable.order_bg_middle_no_border_a)
            serviceBaseParams = serviceBase?.layoutParams as LinearLayout.LayoutParams
            serviceBaseParams?.width = Math.round(930 * density)
            serviceBaseParams?.gravity = Gravity.CENTER_HORIZONTAL
            serviceArea = itemView.findViewById(R.id.service_area)
            serviceBaseParams = serviceArea?.layoutParams as LinearLayout.LayoutParams
            serviceBaseParams?.setMargins(0, Math.round(30 * density), 0, 0)
            serviceTextView = itemView.findViewById(R.id.service_text)
            serviceTextView?.setTextColor(-0xcccccd)
            serviceTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * density)
            serviceBaseParams = serviceTextView?.layoutParams as LinearLayout.LayoutParams
            serviceBaseParams?.setMargins(Math.round(30 * density), 0, 0, 0)
            serviceValueView = itemView.findViewById(R.id.service_value)
            serviceValueView?.setTextColor(-0xcccccd)
            serviceValueView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * density)
            serviceBaseParams = serviceValueView?.layoutParams as LinearLayout.LayoutParams
            serviceBaseParams?.setMargins(Math.round(30 * density), 0, Math.round(30 * density), 0)
        }

        /**
         * Sizes the value view to the measured width of its text plus 5 px; a measured 57.8 px
         * becomes 57 + 5 = 62. The Paint copies the view's text size but keeps its own default
         * typeface, so the width follows the size only. The two logError calls trace the value and
         * the percent.
         */
        fun bind(product: FavoriteModel) {
            Logger.logError("order.service:" + product.getShipping()?.getValue())
            serviceArea?.visibility = View.VISIBLE
            Logger.logError("order.servicePer:" + product.getShipping()?.getPercent())
            serviceTextView?.text = product.getShipping()?.getLabel()
            val testPaint = Paint()
            testPaint.textSize = if (serviceValueView != null) serviceValueView!!.textSize else 0f
            val mWidth = testPaint.measureText(product.getShipping()?.getValue()).toInt() + 5
            val layoutParams = serviceValueView?.getLayoutParams()
            layoutParams?.width = mWidth
            serviceValueView?.text = product.getShipping()?.getValue()
        }
    }

    /** Commission ViewHolder */
    inner class CommissionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var commissionBase: LinearLayout? = null
        private var commissionParams: LinearLayout.LayoutParams? = null
        private var commissionArea: LinearLayout? = null
        private var commissionTextView: TextView? = null
        private var commissionValueView: TextView? = null

        init {

            // アイテム内のビューを取得して設定する.
            commissionBase = itemView.findViewById(R.id.commission_base)
            commissionBase?.setBackgroundResource(R.drawable.order_bg_middle_no_border_a)
            commissionParams = commissionBase?.layoutParams as LinearLayout.LayoutParams
            commissionParams?.width = Math.round(930 * density)
            commissionParams?.gravity = Gravity.CENTER_HORIZONTAL
            commissionArea = itemView.findViewById(R.id.commission_area)
            commissionParams = commissionArea?.layoutParams as LinearLayout.LayoutParams
            commissionParams?.setMargins(0, Math.round(30 * density), 0, 0)
            commissionTextView = itemView.findViewById(R.id.commission_text)
            commissionTextView?.setTextColor(-0xcccccd)
            commissionTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * density)
            commissionParams = commissionTextView?.layoutParams as LinearLayout.LayoutParams
            commissionParams?.setMargins(Math.round(30 * density), 0, 0, 0)
            commissionValueView = itemView.findViewById(R.id.commission_value)
            commissionValueView?.setTextColor(-0xcccccd)
            commissionValueView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * density)
            commissionParams = commissionValueView?.layoutParams as LinearLayout.LayoutParams
            commissionParams?.setMargins(Math.round(30 * density), 0, Math.round(30 * density), 0)
        }

        /**
         * Uses the same measurement as the service row, reading the name and value from
         * getAddress().
         */
        fun bind(product: FavoriteModel) {
            commissionArea?.visibility = View.VISIBLE
            commissionTextView?.text = product.getAddress()?.getName()
            val testPaint = Paint()
            testPaint.textSize = if (commissionValueView != null) commissionValueView!!.textSize else 0f
            val mWidth = testPaint.measureText(product.getAddress()?.getValue()).toInt() + 5
            val layoutParams = commissionValueView?.getLayoutParams()
            layoutParams?.width = mWidth
            commissionValueView?.text = product.getAddress()?.getValue()
        }
    }

    /** Description ViewHolder */
    inner class DescriptionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var descriptionArea: LinearLayout? = null
        private var descriptionParams: LinearLayout.LayoutParams? = null
        private var repaymentDescriptionView: TextView? = null
        private var totalAdditionView: TextView? = null

        init {
            // アイテム内のビューを取得して設定する.
            descriptionArea = itemView.findViewById(R.id.description_area)
            descriptionArea?.setBackgroundResource(R.drawable.order_bg_bottom_a)
            descriptionParams = descriptionArea?.layoutParams as LinearLayout.LayoutParams
            descriptionParams?.width = Math.round(930 * density)
            descriptionParams?.gravity = Gravity.CENTER_HORIZONTAL
            repaymentDescriptionView =
                itemView.findViewById<View>(R.id.online_ticket_repayment_description_text) as TextView
            repaymentDescriptionView?.setTextColor(-0x99999a)
            repaymentDescriptionView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * density)
            descriptionParams =
                repaymentDescriptionView?.layoutParams as LinearLayout.LayoutParams
            descriptionParams?.leftMargin = Math.round(30 * density)
            descriptionParams?.rightMargin = Math.round(30 * density)
            descriptionParams?.topMargin = Math.round(42 * density)
            descriptionParams?.bottomMargin = Math.round(69 * density)
            totalAdditionView = itemView.findViewById(R.id.total_addition)
            descriptionParams =
                totalAdditionView?.layoutParams as LinearLayout.LayoutParams
            descriptionParams?.setMargins(
                Math.round(30 * density),
                Math.round(42 * density),
                Math.round(30 * density),
                Math.round(6 * density)
            )
            totalAdditionView?.setTextColor(-0x99999a)
            totalAdditionView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * density)

        }

        /**
         * The total-addition line shows only when non-empty. Cart type "PT", ignoring case,
         * selects the ticket-payment repayment text. Anything else, null included, selects the
         * online-payment-only text, because the null-safe equals returns false. A missing section
         * sets null text, which shows as empty.
         */
        fun bind(product: FavoriteModel) {
            val cart_type = product.getCart()?.getCartType()
            val langManager = LangManager.getInstance()
                .getSection(context, context.getString(R.string.json_ticket_payment))
            val detailManager = LangManager.getInstance()
                .getSection(context, context.getString(R.string.json_online_payment_only))
            if (!TextUtils.isEmpty(product.getCart()?.getTotalAddition())) {
                totalAdditionView?.visibility = View.VISIBLE
                totalAdditionView?.text = product.getCart()?.getTotalAddition()
            } else {
                totalAdditionView?.visibility = View.GONE
            }
            repaymentDescriptionView?.visibility = View.VISIBLE
            if (cart_type.equals("PT", true)) {
                repaymentDescriptionView?.text = langManager?.optString(
                    context.getString(R.string.key_ticket_payment_order_list_repayment_detail_label)
                )
            } else {
                repaymentDescriptionView?.text = detailManager?.optString(
                    context.getString(R.string.json_online_payment_only__repayment_detail_label)
                )
            }
        }
    }
}

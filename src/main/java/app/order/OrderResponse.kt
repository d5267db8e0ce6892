/*
 * Turns a JSON order response into mutable Kotlin objects and, from them, a Bundle for accepting
 * an order. parse reads the top-level status fields, then walks each entry of "Orders", its
 * "LeafOrders" and each leaf's "OrderMenus", building Order, LeafOrder and OrderMenu objects and
 * appending each Order to orders. While it walks, each finished leaf order updates category and
 * isGo through checkGoStatus and updateCategory. acceptBundle reads what parse stored, so it only
 * returns a Bundle after parse has filled orders and set flagPosLink to "1".
 */
package app.order

import android.os.Bundle
import app.dialog2.Logger
import org.json.JSONObject

/**
 * Holds the parsed state of one response. parse overwrites the scalar fields on each call but only
 * ever appends to orders, so parsing twice into one instance accumulates orders from both
 * payloads.
 */
class OrderResponse {
    /**
     * Stays -1 only until parse runs; after that it is 0 when "Result" is absent, because optInt
     * falls back to 0.
     */
    var result: Int? = -1
        private set
    /**
     * optString returns an empty string for a missing key, so after parse this and the other
     * optString-filled fields are non-null.
     */
    var error: String? = null
        private set
    var errorShopName: String? = null
        private set
    /**
     * Filled only by parse, in the order the "Orders" array lists them; acceptBundle reads only
     * index 0.
     */
    val orders: ArrayList<Order> = ArrayList()
    /**
     * These three start at -1 and parse sets them from optInt, so they are non-null whenever
     * acceptBundle dereferences them.
     */
    private var posCheckTime1: Int? = -1
    private var posCheckTime2: Int? = -1
    private var posCheckTime3: Int? = -1
    /**
     * acceptBundle builds a Bundle only when this is exactly "1"; any other value, including the
     * empty string from a missing key, yields null.
     */
    var flagPosLink: String? = null
        private set
    var flagTakeout: String? = null
        private set
    var flagTakeoutTimeArea: String? = null
        private set
    var flagTakeoutTime: String? = null
        private set

    // Product category ("GO", "GF" or "GW") found among the order menus
    var category: String? = null
        private set
    /**
     * parse reassigns this after every leaf order, so the final value comes from whichever leaf
     * order was parsed last, across all orders.
     */
    var isGo: Boolean = false
        private set

    /**
     * Recomputes category from the given menus and reports whether it is now "GO". Because
     * updateCategory can leave category unchanged, the answer can come from an earlier list.
     */
    private fun checkGoStatus(list: List<OrderMenu>?): Boolean {
        updateCategory(list)

        return "GO" == category
    }

    /**
     * Sets category to the first menu whose productCategory matches "GO", "GF" or "GW" ignoring
     * case, always stored in upper case. Example: menus with categories "", "gf", "GO" give "GF",
     * because the second menu matches first and the loop returns there.
     */
    private fun updateCategory(list: List<OrderMenu>?) {
        // An empty or null list, or a list with no matching menu, leaves category as it was.
        // Example: leaf one has a "GO" menu and leaf two has only uncategorised menus, so category
        // stays "GO" and isGo stays true.
        if (list == null || list.size <= 0) {
            return
        }

        for (orderMenu in list) {
            if ("GO".equals(orderMenu.productCategory, true)) {
                category = "GO"

                return
            }

            if ("GF".equals(orderMenu.productCategory, true)) {
                category = "GF"

                return
            }

            if ("GW".equals(orderMenu.productCategory, true)) {
                category = "GW"

                return
            }
        }
    }

    /**
     * Builds the extras for accepting the first order, with its shop number, order number, shop
     * name and the three check times. The result is null when there are no orders or the POS link
     * flag is not "1".
     */
    val acceptBundle: Bundle?
        get() {
            Logger.info("getOrderShopAcceptBundle()")

            val ordersList = orders

            // All three conditions must hold. With two parsed orders and flagPosLink "0", this
            // still returns null.
            if (ordersList != null && ordersList.size > 0 && "1" == flagPosLink) {
                val order = orders[0]
                val acceptBundle = Bundle()

                acceptBundle.putString("sno", order.shopNo)
                acceptBundle.putString("ono", order.orderNo)
                acceptBundle.putString("string_shop_name", order.shopName)
                // Before any parse these hold -1 and would be written as -1; parse replaces them
                // with the optInt results, 0 when a key is missing.
                acceptBundle.putInt("pos_check_time_1", posCheckTime1!!)
                acceptBundle.putInt("pos_check_time_2", posCheckTime2!!)
                acceptBundle.putInt("pos_check_time_3", posCheckTime3!!)
                // The check count is fixed at 1 here and is not read from the response.
                acceptBundle.putInt("pos_check_count", 1)

                return acceptBundle
            }

            return null
        }

    /**
     * A null payload returns at once and leaves every field untouched. Otherwise each call
     * overwrites the scalar fields and appends new orders.
     */
    fun parse(data: String?) {
        if (data == null) {
            return
        }

        // Malformed JSON makes the JSONObject constructor throw JSONException, and the exception
        // leaves parse before any field is assigned.
        val dataObject = JSONObject(data)

        // optInt and optString never throw for missing keys; they fall back to 0 and an empty
        // string respectively.
        result = dataObject.optInt("Result")
        error = dataObject.optString("Error")
        errorShopName = dataObject.optString("ErrorShopName")
        flagPosLink = dataObject.optString("FlagPOSLink")
        posCheckTime1 = dataObject.optInt("PosCheckTime1")
        posCheckTime2 = dataObject.optInt("PosCheckTime2")
        posCheckTime3 = dataObject.optInt("PosCheckTime3")
        flagTakeout = dataObject.optString("FlagTakeout")
        flagTakeoutTimeArea = dataObject.optString("FlagTakeoutTimeArea")
        flagTakeoutTime = dataObject.optString("FlagTakeoutTime")

        // optJSONArray gives null when the key is missing or not an array, so the length falls to
        // 0 and the loop is skipped. The same pattern guards the leaf-order and menu loops.
        val ordersArray = dataObject.optJSONArray("Orders")
        val ordersArrayLength = ordersArray?.length() ?: 0

        for (i in 0 until ordersArrayLength) {
            val order = ordersArray.getJSONObject(i) ?: continue

            val OrderBean = Order()
            OrderBean.shopNo = order.optString("ShopNo")
            OrderBean.seatNo = order.optString("SeatNo")
            OrderBean.shopName = order.optString("ShopName")
            OrderBean.shopImage = order.optString("ShopImage")
            OrderBean.seatName = order.optString("SeatName")
            OrderBean.orderSNo = order.optString("OrderSNo")
            OrderBean.orderNo = order.optString("OrderNo")
            OrderBean.address = order.optString("Address")
            OrderBean.orderCancelTime = order.optString("OrderCancelTime")
            // Each order gets its own fresh leaf list, so leaf orders never leak between orders.
            OrderBean.leafOrders = ArrayList()

            val leafOrdersArray = order.optJSONArray("LeafOrders")
            val leafOrdersArrayLength = leafOrdersArray?.length() ?: 0

            for (j in 0 until leafOrdersArrayLength) {
                val leafOrder = leafOrdersArray.getJSONObject(j) ?: continue

                val leafOrderBean = LeafOrder()
                leafOrderBean.leafNo = leafOrder.optString("OrderLeafNo")
                leafOrderBean.type = leafOrder.optString("OrderLeafType")
                leafOrderBean.time = leafOrder.optString("OrderTime")
                leafOrderBean.amount = leafOrder.optString("Amount")
                leafOrderBean.menus = ArrayList()

                val orderMenusArray = leafOrder.optJSONArray("OrderMenus")
                val orderMenusArrayLength = orderMenusArray?.length() ?: 0

                for (k in 0 until orderMenusArrayLength) {
                    val orderMenu = orderMenusArray.getJSONObject(k) ?: continue

                    val orderMenuBean = OrderMenu()
                    orderMenuBean.menuNo = orderMenu.optString("MenuNo")
                    orderMenuBean.menuId = orderMenu.optString("MenuId")
                    orderMenuBean.detailNo = orderMenu.optString("DetailNo")
                    orderMenuBean.menuName = orderMenu.optString("MenuName")
                    orderMenuBean.menuImage = orderMenu.optString("MenuImage")
                    orderMenuBean.price = orderMenu.optString("Price")
                    orderMenuBean.amount = orderMenu.optString("Amount")
                    orderMenuBean.totalPrice = orderMenu.optString("TotalPrice")
                    orderMenuBean.valid = orderMenu.optString("Valid")
                    orderMenuBean.minAmount = orderMenu.optString("MinAmount")

                    // An absent or empty "MaxAmount" keeps the OrderMenu default of "10" instead
                    // of storing an empty string.
                    val maxAmount = orderMenu.optString("MaxAmount")

                    if (maxAmount.isNotEmpty()) {
                        orderMenuBean.maxAmount = maxAmount
                    }

                    // Fields read behind has keep their -1 or empty-string defaults when the key
                    // is absent, so callers can tell "not sent" from a sent 0.
                    if (orderMenu.has("TaxRateType")) {
                        orderMenuBean.taxRateType = orderMenu.optInt("TaxRateType")

                        Logger.debug("object_has_check_TaxRateType_o:" + orderMenuBean.taxRateType)
                    }

                    if (orderMenu.has("TakeoutStatus")) {
                        orderMenuBean.takeoutStatus = orderMenu.optInt("TakeoutStatus")

                        Logger.debug("object_has_check_takeoutStatus_o:" + orderMenuBean.takeoutStatus)
                    }

                    Logger.debug("object_has_check_o_out")

                    // Without this key productCategory stays empty, and updateCategory skips the
                    // menu.
                    if (orderMenu.has("ProductCategory")) {
                        orderMenuBean.productCategory = orderMenu.optString("ProductCategory")
                    }

                    if (orderMenu.has("LinkId")) {
                        orderMenuBean.linkId = orderMenu.optString("LinkId")
                    }

                    leafOrderBean.menus.add(orderMenuBean)
                }

                // Runs once per leaf order, after all its menus are built, so isGo is recomputed
                // after every leaf order.
                isGo = checkGoStatus(leafOrderBean.menus)

                OrderBean.leafOrders.add(leafOrderBean)
            }

            OrderBean.preOrderAmount = order.optString("PreOrderAmount")
            OrderBean.orderedAmount = order.optString("OrderedAmount")
            OrderBean.orderMember = order.optString("OrderMember")
            OrderBean.otoshi = order.optString("Otoshi")
            OrderBean.charge = order.optString("Charge")
            OrderBean.service = order.optString("Service")
            OrderBean.servicePer = order.optString("ServicePer")
            OrderBean.serviceDisplay = order.optString("ServiceDisplay")
            OrderBean.serviceDesc = order.optString("ServiceDesc")
            OrderBean.taxTotalPrintingPrice = order.optString("TaxTotalPrintingPrice")
            OrderBean.taxTotalPrinting = order.optString("TaxTotalPrinting")
            OrderBean.tax = order.optString("Tax")
            OrderBean.taxPrinting = order.optString("TaxPrinting")
            OrderBean.taxType = order.optString("TaxType")
            OrderBean.preOrderTotal = order.optString("PreOrderTotal")
            OrderBean.orderdTotal = order.optString("OrderdTotal")
            OrderBean.total = order.optString("Total")
            OrderBean.rawTotal = order.optString("RawTotal")
            OrderBean.orderStatus = order.optString("OrderStatus")
            OrderBean.orderSubStatus = order.optString("OrderSubStatus")
            OrderBean.orderMode = order.optString("OrderMode")
            OrderBean.exTotal = order.optString("ExTotal")
            OrderBean.taxTotal = order.optString("TaxTotal")
            OrderBean.tax0 = order.optString("Tax0")
            OrderBean.exTotal0 = order.optString("ExTotal0")
            OrderBean.total0 = order.optString("Total0")
            OrderBean.tax1 = order.optString("Tax1")
            OrderBean.exTotal1 = order.optString("ExTotal1")
            OrderBean.total1 = order.optString("Total1")
            OrderBean.tax2 = order.optString("Tax2")
            OrderBean.exTotal2 = order.optString("ExTotal2")
            OrderBean.total2 = order.optString("Total2")
            OrderBean.gTax0 = order.optString("GTax0")
            OrderBean.gExTotal0 = order.optString("GExTotal0")
            OrderBean.gTotal0 = order.optString("GTotal0")
            OrderBean.gTax1 = order.optString("GTax1")
            OrderBean.gExTotal1 = order.optString("GExTotal1")
            OrderBean.gTotal1 = order.optString("GTotal1")
            OrderBean.gTax1 = order.optString("GTax1")
            OrderBean.gExTotal1 = order.optString("GExTotal1")
            OrderBean.gTotal1 = order.optString("GTotal1")
            OrderBean.gTax2 = order.optString("GTax2")
            OrderBean.gExTotal2 = order.optString("GExTotal2")
            OrderBean.gTotal2 = order.optString("GTotal2")
            OrderBean.currency = order.optString("Currency")

            val availPayArray = order.optJSONArray("AvailPay")

            // Defaults to an empty array so the lateinit property is always initialised before the
            // Order is added.
            OrderBean.availPay = emptyArray<String>()

            if (availPayArray != null) {
                @Suppress("UNCHECKED_CAST")
                OrderBean.availPay = arrayOfNulls<String>(availPayArray.length()) as Array<String>

                val availPayArrayLength = availPayArray.length()

                for (j in 0 until availPayArrayLength) {
                    // Each element must be a JSON string; any other value makes the cast throw
                    // ClassCastException, and the exception leaves parse.
                    OrderBean.availPay[j] = availPayArray.get(j) as String
                }
            }

            // Left at -1 when "Review" is absent.
            if (order.has("Review")) {
                OrderBean.review = order.optInt("Review")
            }

            OrderBean.flagPlan = order.optString("FlagPlan")
            OrderBean.flagShopModel = order.optString("FlagShopModel")
            OrderBean.flagTabType = order.optString("FlagTabType")
            OrderBean.flagCallbell = order.optString("FlagCallbell")
            OrderBean.flagPayTable = order.optString("FlagPayTable")
            OrderBean.flagRegister = order.optString("FlagRegister")
            OrderBean.flagCOD = order.optString("FlagCOD")
            OrderBean.flagPayPal = order.optString("FlagPayPal")
            OrderBean.flagSBP = order.optString("FlagSBP")
            OrderBean.flagReview = order.optString("FlagReview")
            OrderBean.flagOLinkLink = order.optString("FlagOLinkLink")
            OrderBean.flagOLinkPrint = order.optString("FlagOLinkPrint")

            // getJSONArray throws JSONException if the key is present but not an array. That
            // differs from optJSONArray in the outer loops.
            if (order.has("SpotIDs")) {
                val spotIdsArray = order.getJSONArray("SpotIDs")

                // An empty array keeps the default empty list from Order, so these lists are never
                // null. The three ID blocks below follow the same rule.
                if (spotIdsArray != null && spotIdsArray.length() > 0) {
                    OrderBean.spotIds = ArrayList()

                    val spotIdsArrayLength = spotIdsArray.length()

                    for (j in 0 until spotIdsArrayLength) {
                        val spotId = spotIdsArray.getString(j)

                        OrderBean.spotIds.add(spotId)
                    }
                }
            }

            if (order.has("OrderSpotIDs")) {
                val orderSpotIdsArray = order.getJSONArray("OrderSpotIDs")

                if (orderSpotIdsArray != null && orderSpotIdsArray.length() > 0) {
                    OrderBean.orderSpotIds = ArrayList()

                    val orderSpotIdsArrayLength = orderSpotIdsArray.length()

                    for (j in 0 until orderSpotIdsArrayLength) {
                        val orderSpotId = orderSpotIdsArray.getString(j)

                        OrderBean.orderSpotIds.add(orderSpotId)
                    }
                }
            }

            if (order.has("OrderSpotGroupIDs")) {
                val orderSpotGroupIdsArray = order.getJSONArray("OrderSpotGroupIDs")

                if (orderSpotGroupIdsArray != null && orderSpotGroupIdsArray.length() > 0) {
                    OrderBean.orderSpotGroupIds = ArrayList()

                    val orderSpotGroupIdsArrayLength = orderSpotGroupIdsArray.length()

                    for (j in 0 until orderSpotGroupIdsArrayLength) {
                        val orderSpotGroupId = orderSpotGroupIdsArray.getString(j)

                        OrderBean.orderSpotGroupIds.add(orderSpotGroupId)
                    }
                }
            }

            if (order.has("OrderSerialIDs")) {
                val orderSerialIdsArray = order.getJSONArray("OrderSerialIDs")

                if (orderSerialIdsArray != null && orderSerialIdsArray.length() > 0) {
                    OrderBean.orderSerialIds = ArrayList()

                    val orderSerialIdsArrayLength = orderSerialIdsArray.length()

                    for (j in 0 until orderSerialIdsArrayLength) {
                        val orderSerialId = orderSerialIdsArray.getString(j)

                        OrderBean.orderSerialIds.add(orderSerialId)
                    }
                }
            }

            OrderBean.wariType = order.optString("WariType")
            OrderBean.wariName = order.optString("WariName")
            OrderBean.wariAmount = order.optString("WariAmount")
            OrderBean.wariRemarks = order.optString("WariRemarks")

            // The new list replaces the default one only when the key exists. Its presence alone
            // creates the list, even when the array is empty.
            if (order.has("SubTotalArray")) {
                OrderBean.subTotals = ArrayList()

                val subTotalArray = order.getJSONArray("SubTotalArray")
                val subTotalArrayLength = subTotalArray.length()

                for (j in 0 until subTotalArrayLength) {
                    val subTotal = subTotalArray.getJSONObject(j) ?: continue

                    val subTotalBean = SubTotal()
                    subTotalBean.total = subTotal.optString("Total")
                    subTotalBean.totalDisplay = subTotal.optString("TotalDisplay")
                    subTotalBean.totalDesc = subTotal.optString("TotalDesc")

                    OrderBean.subTotals.add(subTotalBean)
                }
            }

            // optInt gives 0 when the key is missing, which matches the Order default.
            OrderBean.allowModAmount = order.optInt("AllowModAmount")
            OrderBean.totalAddition = order.optString("TotalAddition")
            OrderBean.ssQrStatus = order.optString("SS-QRStatus")
            OrderBean.receiptNo = order.optString("ReceiptNo")
            OrderBean.shopPlan = order.optString("ShopPlan")
            OrderBean.beaconType = order.optString("BeaconType")
            OrderBean.beaconDistance = order.optString("BeaconDistance")
            OrderBean.beaconMenu = order.optString("BeaconMenu")
            OrderBean.beaconBoost = order.optString("BeaconBoost")
            OrderBean.ssQrStatus = order.optString("SS-QRStatus")

            // Left at -1 when "FlagTotal" is absent, so -1 marks "not sent".
            if (order.has("FlagTotal")) {
                OrderBean.flagTotal = order.optInt("FlagTotal")
            }

            if (order.has("ShortenProductName")) {
                OrderBean.shortenProductName = order.optString("ShortenProductName")
            }

            if (order.has("ShortenProductNameColor")) {
                OrderBean.shortenProductNameColor = order.optString("ShortenProductNameColor")
            }

            // Entries are appended to the list that Order already created, since commissions is a
            // val.
            if (order.has("Commissions")) {
                val commissionsArray = order.getJSONArray("Commissions")
                val commissionsArrayLength = commissionsArray.length()

                for (j in 0 until commissionsArrayLength) {
                    val commissionObject = commissionsArray.getJSONObject(j) ?: continue

                    val commissionBean = Commission()
                    commissionBean.total = commissionObject.optString("Total")
                    commissionBean.totalDisplay = commissionObject.optString("TotalDisplay")
                    commissionBean.totalDesc = commissionObject.optString("TotalDesc")

                    OrderBean.commissions.add(commissionBean)
                }
            }

            if (order.has("PaymentTransition")) {
                // The explicit fallback of 0 applies only when the key exists but cannot be read
                // as an int.
                OrderBean.paymentTransition = order.optInt("PaymentTransition", 0)
            }

            if (order.has("CreditLineDisplay")) {
                OrderBean.creditLineDisplay = order.optString("CreditLineDisplay")
            }

            if (order.has("CreditLineDesc")) {
                OrderBean.creditLineDesc = order.optString("CreditLineDesc")
            }

            if (order.has("CreditLinePrice")) {
                OrderBean.creditLinePrice = order.optString("CreditLinePrice")
            }

            // An empty-string fallback is used here, so a present but null-valued key yields ""
            // rather than the default null.
            if (order.has("ReceivingDate")) {
                OrderBean.receivingDate = order.optString("ReceivingDate", "")
            }

            if (order.has("ReceivingMethod")) {
                OrderBean.receivingMethod = order.optString("ReceivingMethod", "")
            }

            // The order is added only after every field is set, so a thrown exception above leaves
            // orders without a partial entry for this index.
            orders.add(OrderBean)
        }
    }

    /**
     * Plain mutable holder filled by parse. Amounts, totals and flags stay as the raw JSON
     * strings; nothing here converts them to numbers.
     */
    class Order {
        var shopNo: String? = null
        var seatNo: String? = null
        var shopName: String? = null
        var shopImage: String? = null
        var seatName: String? = null
        var orderNo: String? = null
        var orderSNo: String? = null
        var address: String? = null
        var spotIds: ArrayList<String> = ArrayList()
        var orderCancelTime: String? = null
        var leafOrders: ArrayList<LeafOrder> = ArrayList()
        var preOrderAmount: String? = null
        var orderedAmount: String? = null
        var orderMember: String? = null
        var otoshi: String? = null
        var charge: String? = null
        var service: String? = null
        var servicePer: String? = null
        var serviceDisplay: String? = null
        var serviceDesc: String? = null
        var tax: String? = null
        var taxPrinting: String? = null
        var taxType: String? = null
        var preOrderTotal: String? = null
        var orderdTotal: String? = null
        var total: String? = null
        var rawTotal: String? = null
        var orderStatus: String? = null
        var orderSubStatus: String? = null
        var orderMode: String? = null
        var exTotal: String? = null
        var taxTotal: String? = null
        var taxTotalPrintingPrice: String? = null
        var taxTotalPrinting: String? = null
        var tax0: String? = null
        var exTotal0: String? = null
        var total0: String? = null
        var tax1: String? = null
        var exTotal1: String? = null
        var total1: String? = null
        var tax2: String? = null
        var exTotal2: String? = null
        var total2: String? = null
        var gTax0: String? = null
        var gExTotal0: String? = null
        var gTotal0: String? = null
        var gTax1: String? = null
        var gExTotal1: String? = null
        var gTotal1: String? = null
        var gTax2: String? = null
        var gExTotal2: String? = null
        var gTotal2: String? = null
        var currency: String? = null
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException. parse
         * always assigns it before adding the Order to orders.
         */
        lateinit var availPay: Array<String>
        /**
         * -1 means the response carried no "Review" key.
         */
        var review: Int = -1
        var flagPlan: String? = null
        var flagShopModel: String? = null
        var flagTabType: String? = null
        var flagCallbell: String? = null
        var flagPayTable: String? = null
        var flagRegister: String? = null
        var flagCOD: String? = null
        var flagPayPal: String? = null
        var flagSBP: String? = null
        var flagReview: String? = null
        var flagOLinkLink: String? = null
        var flagOLinkPrint: String? = null
        var receiptNo: String? = null
        var shopPlan: String? = null
        var beaconType: String? = null
        var beaconDistance: String? = null
        var beaconMenu: String? = null
        var beaconBoost: String? = null
        var orderSpotIds: ArrayList<String> = ArrayList()
        val note: String? = null
        var wariType: String? = null
        var wariName: String? = null
        var wariAmount: String? = null
        var wariRemarks: String? = null
        var orderSpotGroupIds: ArrayList<String> = ArrayList()
        var orderSerialIds: ArrayList<String> = ArrayList()
        var subTotals: ArrayList<SubTotal> = ArrayList()
        var allowModAmount: Int = 0
        var totalAddition: String? = null
        var ssQrStatus: String? = null
        var flagTotal: Int = -1
        var shortenProductName: String? = null
        var shortenProductNameColor: String? = null
        /**
         * Declared as a val, so parse can only add to this list and never swaps it out.
         */
        val commissions: ArrayList<Commission> = ArrayList()
        var paymentTransition: Int = 0
        var receivingDate: String? = null
        var receivingMethod: String? = null
        var creditLineDisplay: String? = null
        var creditLineDesc: String? = null
        var creditLinePrice: String? = null

        companion object
    }

    /**
     * One leaf of an order. parse overwrites the string fields with optString results, so they are
     * empty, not null, when keys are missing.
     */
    class LeafOrder {
        var leafNo: String = ""
        var type: String = ""
        var time: String = ""
        var menus: ArrayList<OrderMenu> = ArrayList()
        /**
         * Left nullable; parse replaces it with the optString result, an empty string when
         * "Amount" is missing.
         */
        var amount: String? = null

        companion object
    }

    /**
     * One menu line of a leaf order. Its productCategory drives updateCategory, and its defaults
     * mark keys the response left out.
     */
    class OrderMenu {
        var menuNo: String? = null
        var menuId: String? = null
        var menuName: String? = null
        var menuImage: String? = null
        var price: String? = null
        var amount: String? = null
        var totalPrice: String? = null
        var valid: String? = null
        var minAmount: String? = null
        /**
         * Kept at "10" unless the response sends a non-empty "MaxAmount".
         */
        var maxAmount: String = "10"
        var detailNo: String? = null
        /**
         * Both Int fields stay -1 when their keys are absent, because parse assigns them only
         * behind has.
         */
        var taxRateType: Int = -1
        var takeoutStatus: Int = -1
        /**
         * An empty value never matches "GO", "GF" or "GW" in updateCategory.
         */
        var productCategory: String = ""
        var linkId: String = ""

        companion object
    }

    /**
     * One entry of "SubTotalArray", kept as three raw strings.
     */
    class SubTotal {
        var total: String? = null
        var totalDisplay: String? = null
        var totalDesc: String? = null
    }

    /**
     * One entry of "Commissions", with the same three string fields as SubTotal.
     */
    class Commission {
        var total: String? = null
        var totalDisplay: String? = null
        var totalDesc: String? = null
    }

    /**
     * Each constant carries a string code, "1" through "10" in declaration order. The code can be
     * compared with the string stored in Order.beaconType, but no lookup between them is shown
     * here.
     */
    enum class BeaconType(val code: String) {
        PaperBeaconSerial("1"), TCBeaconSpotGroup("2"), TCBeaconSpot("3"), TCBeaconSerial(
            "4"), GPS("5"), QRCode("6"), QRCodeAndTCBeaconSerial("7"), QRCodeAndTCBeaconSpotGroup(
            "8"), QRCodeAndGPS("9"), QR("10")
    }
}

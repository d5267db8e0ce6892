package app.order

import org.json.JSONObject

/**
 * Parsed reply of the SS-QR progress check: the payment status of order ono at shop sno and, once
 * there is one, the payment detail. Missing keys read as "".
 */
class OrderStatusParser {
    private var json = JSONObject()

    fun parse(data: String) {
        json = JSONObject(data)
    }

    fun status(): String = json.optString("Status")

    fun sno(): String = json.optString("ShopNo")

    fun ono(): String = json.optString("OrderNo")

    fun memo(): String = json.optString("Memo")

    fun detail(): Detail? = json.optJSONObject("Detail")?.let { Detail(it) }

    class Detail(private val json: JSONObject) {
        fun receiptNumber(): String = json.optString("ReceiptNo")

        fun transactionId(): String = json.optString("TransactionId")

        fun feeInfo(): String = json.optString("FeeInfo")

        fun paymentMethod(): String = json.optString("PaymentMethod")

        fun cardType(): String = json.optString("CardType")
    }
}

package app.progress

/**
 * One polled state of a QR order: the status with the order's receipt, transaction and payment
 * details. Values the poll has not supplied keep these defaults.
 */
data class ProgressData(
    val status: String,
    val sno: String?,
    val ono: String?,
    val receiptNumber: String = "-",
    val transactionId: String = "-",
    val productCategory: String = "",
    val fullService: Boolean = false,
    val feeInfo: String? = null,
    val paymentMethod: String? = null,
    val cardType: String = "-",
    val memo: String? = null
)

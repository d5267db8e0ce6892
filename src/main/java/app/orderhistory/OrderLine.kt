package app.orderhistory

/**
 * One row of the order history detail and payment-complete lists. viewType selects the row layout
 * in OrderHistoryAdapter; only the part that belongs to that type is set.
 */
class OrderLine {
    var viewType: Int = 0
    var orderDate: String? = null
    var orderSNo: String? = null
    var orderNo: String? = null
    var shopPlan: String? = null
    var shopHeader: ShopHeader? = null
    var receiptFooter: ReceiptFooter? = null
    var orderMenu: OrderMenu? = null
    var menuOption: MenuOption? = null
    var surchargeRow: SurchargeRow? = null
    var countRow: CountRow? = null
    var priceAdjustment: PriceAdjustment? = null
    var subTotal: SubTotal? = null
    var ssQrSubTotal: SsQrSubTotal? = null
    var serviceCharge: ServiceCharge? = null
    var commission: Commission? = null
    var totalRow: TotalRow? = null
    var orderDetail: OrderDetail? = null
    var memberRow: MemberRow? = null

    class ShopHeader {
        var shopName: String? = null
        var shopNo: String? = null
        var shopImage: String? = null
        var eigyoDate: String? = null
        var total: String? = null
        var totalLabel: String? = null
    }

    class ReceiptFooter {
        var receiptDescription: String? = null
    }

    class OrderMenu {
        var shopNo: String? = null
        var menuNo: String? = null
        var detailNo: String? = null
        var menuName: String? = null
        var menuImage: String? = null
        var amount: String? = null
        var price: String? = null
        var total: String? = null
        var totalAddition: String? = null
        var productCategory: String = ""
        var linkId: String = ""
        var prepaidPayment: String = "0"
        var options: ArrayList<MenuOption>? = null
    }

    class MenuOption {
        var menuName: String? = null
        var amount: String? = null
        var price: String? = null
        var totalPrice: String? = null
        var lastOption: Boolean = false
    }

    /** Appetizer (otoshi) or cover charge row. */
    class SurchargeRow {
        var label: String? = null
        var member: String? = null
        var value: String? = null
    }

    /** countUnit holds the order's TaxType. */
    class CountRow {
        var countLabel: String? = null
        var countValue: String? = null
        var countUnit: String? = null
    }

    class PriceAdjustment {
        var total: String? = null
        var totalDisplay: String? = null
        var first: Boolean = false
        var last: Boolean = false
    }

    class SubTotal {
        var total: String? = null
        var totalDisplay: String? = null
        var totalDesc: String? = null
        var first: Boolean = false
        var last: Boolean = false
    }

    class Commission {
        var total: String? = null
        var totalDisplay: String? = null
        var totalDesc: String? = null
        var first: Boolean = false
        var last: Boolean = false
    }

    class SsQrSubTotal {
        var type: String? = null
        var price: String? = null
        var totalPrice: String? = null
        var first: Boolean = false
        var last: Boolean = false
    }

    class ServiceCharge {
        var label: String? = null
        var service: String? = null
        var servicePer: String? = null
        var serviceDisplay: String? = null
        var serviceDesc: String? = null
    }

    class TotalRow {
        var label: String? = null
        var taxExcludedTotal: String? = null
        var taxIncludedTotal: String? = null
        var tax: String? = null
        var taxPrinting: String? = null
        var taxType: String? = null
        var taxTotalPrintingPrice: String? = null
        var taxTotalPrinting: String? = null
        var flagTotal: Int = -1
    }

    class OrderDetail {
        var cancelFlg: String? = null
        var paymentDate: String? = null
        var orderModeName: String? = null
        var takeoutPlace: String? = null
        var takeoutTime: String? = null
        var deliveryReceiptMethod: String? = null
        var tableDisplay: String? = null
        var tableName: String? = null
        var cancelMessage: String? = null
    }

    /** The receipt PDF row: the shop and order whose receipt is downloaded. */
    class MemberRow {
        var orderNo: String? = null
        var shopNo: String? = null
    }
}

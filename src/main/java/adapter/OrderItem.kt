package adapter

import app.order.OrderResponse

/**
 * One placed leaf order (any type but the "0" cart) of a shop's order, as the current-orders tab
 * lists it. orderBell is set on the first item when the order bell is in use.
 */
class OrderItem(val order: OrderResponse.Order, val leafOrder: OrderResponse.LeafOrder) {
    var orderBell: Boolean = false
    val shopNo: String? get() = order.shopNo
    val shopName: String? get() = order.shopName
    val shopSpotIds: ArrayList<String> get() = order.spotIds
    val shopSpotOrderIds: ArrayList<String> get() = order.orderSpotIds
    val shopSpotGroupOrderIds: ArrayList<String> get() = order.orderSpotGroupIds
    val shopSerialOrderIds: ArrayList<String> get() = order.orderSerialIds
    val beaconType: String? get() = order.beaconType
    val beaconDistance: String? get() = order.beaconDistance
    val beaconBoost: String? get() = order.beaconBoost
    val planId: String? get() = order.shopPlan
    val orderNo: String? get() = order.orderNo
    val orderSNo: String? get() = order.orderSNo
}

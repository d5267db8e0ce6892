package app.order

/**
 * Parsed reply of the order delete request (order_delete.php): the cart as it stands after the
 * deletion, in the same format as the order list.
 */
typealias CouponParser = OrderResponse

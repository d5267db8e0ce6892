/*
 * Loads the order history for a completed QR payment through OrderHistoryRequest and exposes the
 * result as flows. The first successful response per ViewModel also sends an analytics event built
 * from the first order, and fires requestFlow once if its go-menu flag is set. Every success
 * replaces ordersFlow with a new display list. A failure shows a network error dialog whose
 * positive button repeats the same request with the same callback.
 */
package jp.lanrador.telvenex.ui.paymentComplete

import android.app.Application
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import api.OrderHistoryRequest
import app.api2.ApiClient
import app.api2.BaseTwoButtonDialogFragment
import app.api2.DialogButtonClickListener
import app.api2.NetworkErrorDialogFragment
import core.AdjustTracker
import app.dialog2.AppPreferences
import app.dialog2.DialogFactory
import app.order.OrderHistory
import app.order.ShopOrderHistory
import app.orderhistory.OrderLine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.Call
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * QR決済完了VewModel(出力データ)
 *
 * @constructor
 * @param application Application
 */
class QrPaymentCompleteViewModel(application: Application) :
    AndroidViewModel(application) {

    // ViewModelに保存しておくフラグ
    private var isRequestPending = true

    // -----------------------------
    // ▼アウトプットフラグ(シングルイベント性overlay戦略)
    // -----------------------------
    private val requestEvents = MutableSharedFlow<Unit>()
    /**
     * Backed by a MutableSharedFlow with no replay and no buffer. An emit suspends until current
     * collectors have the event, and with no collector the event is dropped, so the screen must be
     * collecting before the response arrives.
     */
    val requestFlow: SharedFlow<Unit> = requestEvents.asSharedFlow()

    // -----------------------------
    // ▼アウトプットデータ(ライブデータ戦略)
    // -----------------------------
    // MutableStateFlow は初期値が必須
    private val ordersState = MutableStateFlow<List<Any>>(emptyList())
    /**
     * Starts as an empty list and is replaced on each success. As a StateFlow, it skips a new list
     * that equals the current one.
     */
    val ordersFlow: StateFlow<List<Any>> = ordersState.asStateFlow()

    /**
     * QR決済情報取得APIのレスポンスから内容を取得し、各種トラッキング機能用データとして送信する
     * @param shopOrderHistory 注文履歴情報取得APIレスポンス保持クラス
     */
    private fun sendPaymentAnalytics(shopOrderHistory: ShopOrderHistory) {

        // Builds the string fields from the first order only; with no orders, only shop, token and
        // date are sent. Menu numbers, names and amounts are joined with "/", and each option adds
        // its name and amount but no number. Example: menu 10 "A" ×2 with option "B" ×1, then menu
        // 11 "C" ×1, gives ItemId "10/11", ItemName "A/B/C" and Amount "2/1/1".
        val orders: MutableList<OrderHistory.HistoryOrder> = ArrayList<OrderHistory.HistoryOrder>()
        orders.addAll(shopOrderHistory.orders)

        val trackMap = HashMap<String, String?>()
        trackMap["ShopId"] = shopOrderHistory.shopNo
        trackMap["ShopName"] = shopOrderHistory.shopName
        // トークンの取得
        val sessionToken: String? = AppPreferences.getSessionToken(getApplication())
        trackMap["INID"] = sessionToken

        if (orders.size > 0) {
            val historyOrder: OrderHistory.HistoryOrder = orders.get(0) // 先頭の情報を取得
            trackMap["OrderNo"] = historyOrder.orderSNo
            trackMap["Total"] = historyOrder.taxTotalPrintingPrice
            val itemBuilder = StringBuilder()
            val itemNameBuilder = StringBuilder()
            val itemAmoutBuilder = StringBuilder()

            @Suppress("UNCHECKED_CAST")
            val menus: List<OrderLine.OrderMenu>? = historyOrder.orderMenus as List<OrderLine.OrderMenu>?
            if (menus != null && menus.size > 0) {
                for (i in menus.indices) {
                    val orderMenu: OrderLine.OrderMenu = menus.get(i)
                    if (i != 0) {
                        itemBuilder.append("/")
                        itemNameBuilder.append("/")
                        itemAmoutBuilder.append("/")
                    }
                    itemBuilder.append(orderMenu.menuNo)
                    itemNameBuilder.append(orderMenu.menuName)
                    itemAmoutBuilder.append(orderMenu.amount)

                    val options: List<OrderLine.MenuOption>? = orderMenu.options

                    if (options != null && options.size > 0) {
                        for (j in options.indices) {
                            val orderOption: OrderLine.MenuOption = options.get(j)

                            itemNameBuilder.append("/")
                            itemNameBuilder.append(orderOption.menuName)
                            itemAmoutBuilder.append("/")
                            itemAmoutBuilder.append(orderOption.amount)
                        }
                    }
                }
                trackMap["ItemId"] = itemBuilder.toString()
                trackMap["ItemName"] = itemNameBuilder.toString()
                trackMap["Amount"] = itemAmoutBuilder.toString()
            }
        }

        // yyyyMMddHHmmの書式を設定
        val sdf = SimpleDateFormat("yyyyMMddHHmm")

        // 現在時刻を取得し、設定した書式に変換
        val date = Calendar.getInstance()
        date.setTimeInMillis(System.currentTimeMillis())
        trackMap["Date"] = sdf.format(date.getTime())

        // The map goes to AdjustTracker under the event token given here.
        AdjustTracker.trackEvent("5ent55", trackMap as Map<String?, String?>?)
    }

    /**
     * API「QR決済情報取得」呼び出し処理
     * @param orderId       注文ID
     * @param token         トークン
     * @param parentFragmentManager 呼び出し元のFragmentManager
     */
    fun requestPayment(orderId: String?, token: String?, parentFragmentManager: FragmentManager) {
        // Starts the request from an IO coroutine; the outcome arrives through the callback, not
        // through this method.
        viewModelScope.launch(Dispatchers.IO) {
            val request: OrderHistoryRequest = OrderHistoryRequest()
            request.setCallback(object : ApiClient.Callback {
                override fun onStart() {
                    // リクエスト準備中を特に処理しない
                }

                // A retry passes the same orderId and token on the same request object, so a later
                // success goes through onSuccess below.
                override fun onFailure(call: Call, e: IOException) {
                    val dialog: BaseTwoButtonDialogFragment = NetworkErrorDialogFragment()

                    dialog.setOnDialogButtonClickListener(object : DialogButtonClickListener {
                        override fun onPositiveClick() {
                            // 再リクエスト処理
                            request.requestWithLoading(getApplication(), parentFragmentManager, true, orderId, token)
                        }

                        override fun onNegativeClick() {
                            /* 特に何もしない */
                        }
                    })

                    DialogFactory.replaceFragment(parentFragmentManager, "ErrorDialog.ErrorDialogA", dialog)
                }

                override fun onSuccess(response: String?) {

                    // Parsing and list building run in a new IO coroutine.
                    viewModelScope.launch(Dispatchers.IO) {
                        val shopOrderHistoryInGo = ShopOrderHistory()
                        shopOrderHistoryInGo.parseShopInfo(response)
                        // isRequestPending starts true and the first success clears it, so
                        // analytics and the go-menu event happen once per ViewModel. Later
                        // successes only refresh the list.
                        if (isRequestPending) {
                            isRequestPending = false

                            sendPaymentAnalytics(shopOrderHistoryInGo)

                            // 案内フラグ
                            if (shopOrderHistoryInGo.isGoMenuFlag) {
                                // emit suspends until collectors of requestFlow receive the event,
                                // so the list update below waits for that.
                                requestEvents.emit(Unit)
                            }
                        }

                        // 表示用リスト作成
                        val finalList: MutableList<Any> = shopOrderHistoryInGo.buildDisplayList(getApplication())
                        // Stateを更新
                        ordersState.emit(finalList)
                    }
                }
            })

            request.requestWithLoading(getApplication(), parentFragmentManager, true, orderId, token)
        }
    }
}

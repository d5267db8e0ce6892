/*
 * Loads the notice list page by page for a given code and publishes the growing list through
 * LiveData, with a StateFlow flag that stays true while a request is in flight. loadInformation
 * starts each request. The private callback appends the response, advances the page and clears the
 * flag. On failure it shows a network error dialog whose retry re-sends the same request, and a
 * change in the server's update token during a paging load restarts the load from page one.
 */
package jp.lanrador.telvenex.ui.infolist

import android.app.Application
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.InformationListRequest
import app.api2.ApiClient
import app.api2.DialogButtonClickListener
import app.api2.NetworkErrorDialogFragment
import app.dialog2.DialogFactory
import app.dialog2.Logger
import app.order.InfoListResponse
import okhttp3.Call
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.io.IOException

class InfoListNativeViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The page to request next, replaced by each response's nextPage.
     */
    private var page = 1
    /**
     * The last update token seen. A non-empty response with a different token is treated as a
     * change.
     */
    private var nativeToken = ""
    private var hasNextPage = true

    /** ネイティブによるお知らせのリスト  */
    private val items = MutableLiveData(ArrayList<InfoListResponse.InfoItem>())
    val itemsLiveData: LiveData<ArrayList<InfoListResponse.InfoItem>> = items

    private val loadingState = MutableStateFlow(false)
    val loadingFlow: StateFlow<Boolean> = loadingState

    fun hasNextPage(): Boolean {
        return hasNextPage
    }

    fun loadInformation(fragmentManager: FragmentManager, code: Int, refresh: Boolean) {
        Logger.debug(
            "getInformationData( initialize=" + refresh
                + " isLoading=" + loadingFlow + " ) "
        )
        // Calls made while a load is pending are ignored, and that includes refreshes.
        if (loadingFlow.value) {
            return
        }
        // Set before the launch too, so a second call that comes before the coroutine runs is
        // dropped as well.
        loadingState.value = true
        viewModelScope.launch(Dispatchers.Main) {
            loadingState.value = true
            if (refresh) {
                this@InfoListNativeViewModel.hasNextPage = true
                page = 1
            }
            if (hasNextPage()) {
                // A paging load appends to the list instance that items already holds. A refresh
                // starts from a new empty list, so old entries are dropped.
                val list: ArrayList<InfoListResponse.InfoItem> = if(refresh) ArrayList() else (items.value ?: ArrayList())

                // API呼び出しのエントリ
                val request = InformationListRequest()
                val callback = InfoListResponseCallback(this@InfoListNativeViewModel, refresh, fragmentManager, code, list, request)
                request.init(callback)
                // Requests ten items of the current page for the given code.
                request.requestWithLoading(
                    getApplication(), fragmentManager, true,
                    page.toString(), "10", code.toString()
                )
            } else {
                // With no further page, the flag is cleared and no request is made.
                loadingState.value = false
            }
        }
    }

    private class InfoListResponseCallback (private val model: InfoListNativeViewModel, private val refresh: Boolean, private val fragmentManager: FragmentManager, private val code: Int, private val list: ArrayList<InfoListResponse.InfoItem>, private val request: InformationListRequest):
        ApiClient.Callback {
        override fun onStart() {
        }

        override fun onSuccess(body: String?) {
            val data = InfoListResponse()
            data.parse(body)

            // 更新トークンが変わっていたら、1ページ目から取り直す
            val isEmpty = data.infoItems.isEmpty()
            // Only a non-refresh load restarts from page one, while a refresh just stores the new
            // token. The current response is still appended below either way.
            if (!isEmpty && model.nativeToken != data.lastUpdate) {
                model.nativeToken = data.lastUpdate
                if (!refresh) {
                    // 再取得が弾かれないよう、ロード中を解除
                    model.loadingState.value = false
                    // 1ページ目から再取得
                    model.loadInformation(fragmentManager, code, true)
                }
            }
            list.addAll(data.infoItems)
            model.items.value = list
            model.page = data.nextPage
            // A nextPage of 0 ends paging. For example, nextPage 3 sets page to 3 and allows more
            // loads, while 0 makes later paging calls return without a request.
            model.hasNextPage = data.nextPage != 0
            model.loadingState.value = false
        }

        override fun onFailure(call: Call, e: IOException) {
            // Republishes the unchanged list so observers still receive a value when nothing was
            // added.
            model.items.value = list
            val errorDialog = NetworkErrorDialogFragment()
            errorDialog.setOnDialogButtonClickListener(
                RetryDialogCallback(request, model, fragmentManager, code)
            )
            DialogFactory.replaceFragment(
                fragmentManager,
                "ErrorDialog.ErrorDialogA", errorDialog
            )
            model.loadingState.value = false
        }

        private class RetryDialogCallback(private val request: InformationListRequest, private val model: InfoListNativeViewModel, private val fragmentManager: FragmentManager, private val code: Int) : DialogButtonClickListener {
            override fun onPositiveClick() {
                // Re-sends the same request object, which was given the original callback through
                // init, for the model's current page.
                request.requestWithLoading(
                    model.getApplication(),
                    fragmentManager, true, model.page.toString(), "10", code.toString()
                )
            }

            override fun onNegativeClick() {
            }
        }

    }
}

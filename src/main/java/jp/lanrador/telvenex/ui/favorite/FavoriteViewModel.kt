/*
 * Runs favorite-list delete and add requests on the IO dispatcher and reports the add result
 * through stateLiveData. For an add, the callback adds each page's shops to one shared list and
 * asks for the next page until the server reports none. Only then does it publish Success. A
 * failed request shows a network error dialog whose positive button resends the same request. For
 * an add, the negative button publishes whatever was collected so far. The delete callback never
 * touches the state.
 */
package jp.lanrador.telvenex.ui.favorite

import android.app.Application
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.FavoriteListRequest
import app.api2.ApiClient
import app.api2.DialogButtonClickListener
import app.api2.NetworkErrorDialogFragment
import app.base.ViewState
import app.dialog2.DialogFactory
import app.dialog2.Logger
import app.orderhistory.FavoriteListItem
import app.order.ShopListResponse
import okhttp3.Call
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.ArrayList

class FavoriteViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * State starts as Loading, so an observer attached before any request sees a loading state.
     */
    private val state = MutableLiveData<ViewState>(ViewState.Loading)
    val stateLiveData: LiveData<ViewState> = state

    fun deletePage(fragmentManager: FragmentManager, delPage : String) {
        viewModelScope.launch(Dispatchers.IO) {
            val request = FavoriteListRequest().apply {
                // Inside apply, this is the request itself, so the callback holds the very request
                // it is attached to and can resend it on retry.
                init(DeleteRequestCallback(fragmentManager, this, this@FavoriteViewModel, delPage))
            }
            // A delete is sent with the loading flag false, page "0" and an empty add value.
            request.requestWithLoading(getApplication(), fragmentManager, false, "0", "", delPage)
        }
    }

    fun addPage(fragmentManager: FragmentManager, addPage: String, delPage: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is needed because this block runs on an IO thread, not the main thread.
            state.postValue(ViewState.Loading)
            // These Ints are passed to the callback by value, so later changes inside the callback
            // do not affect these locals. Paging always starts at page 1.
            var pageCount = 1
            val list = ArrayList<FavoriteListItem>()
            var nextPage = 1
            val request = FavoriteListRequest().apply {
                init(AddRequestCallback(
                    list,
                    nextPage,
                    pageCount,
                    this,
                    this@FavoriteViewModel,
                    fragmentManager,
                    addPage,
                    delPage
                ))
            }
            request.requestWithLoading(getApplication(), fragmentManager, true, pageCount.toString(), addPage, delPage)
        }
    }

    /**
     * Handles the delete request. Only failure does anything, by offering a retry dialog.
     */
    class DeleteRequestCallback (
        private val manager: FragmentManager,
        private val request: FavoriteListRequest,
        private val favoriteViewModel: FavoriteViewModel,
        private val delPage: String) : ApiClient.Callback {
        override fun onStart() {}

        override fun onFailure(call: Call, e: IOException) {
            val networkError =
                NetworkErrorDialogFragment()
            networkError.setOnDialogButtonClickListener(
                RetryDeleteListener(
                    request,
                    favoriteViewModel,
                    manager,
                    delPage
                )
            )
            DialogFactory.replaceFragment(
                manager,
                "ErrorDialog.ErrorDialogA",
                networkError
            )
        }

        /**
         * A positive tap resends the delete with exactly the original arguments. A negative tap
         * just leaves the dialog.
         */
        class RetryDeleteListener(
            private val request: FavoriteListRequest,
            private val favoriteViewModel: FavoriteViewModel,
            private val manager: FragmentManager,
            private val delPage: String) : DialogButtonClickListener {
            override fun onPositiveClick() {
                request.requestWithLoading(favoriteViewModel.getApplication(), manager, false, "0", "", delPage)
            }

            override fun onNegativeClick() {

            }

        }

        override fun onSuccess(response: String?) {

        }

    }


    /**
     * page and nextPage are the callback's own counters. The list is the one created in addPage
     * and grows across every page of the same add.
     */
    class AddRequestCallback(
        private val list: ArrayList<FavoriteListItem>,
        private var nextPage: Int,
        private var page: Int,
        private val request: FavoriteListRequest,
        private val favoriteViewModel: FavoriteViewModel,
        private val manager: FragmentManager,
        private val addPage: String,
        private val delPage: String
    ) : ApiClient.Callback {
        override fun onStart() {}

        /**
         * The retry listener gets the current page, so a retry asks again for the page that
         * failed. Pages fetched earlier stay in the list.
         */
        override fun onFailure(call: Call, e: IOException) {
            val networkError =
                NetworkErrorDialogFragment()
            networkError.setOnDialogButtonClickListener(
                RetryAddListener(
                    request,
                    favoriteViewModel,
                    manager,
                    page,
                    addPage,
                    delPage,
                    list
                )
            )
            DialogFactory.replaceFragment(
                manager,
                "ErrorDialog.ErrorDialogA",
                networkError
            )
        }

        // Keeps requesting the following page until the server reports none, then publishes the collected list.
        override fun onSuccess(response: String?) {
            val responseSuccess =
                ShopListResponse()
            responseSuccess.parse(response)
            Logger.debug("api success and post response")
            // Shops are appended in response order, so the published list keeps page order.
            list.addAll(responseSuccess.getShops())
            // A nextPage of 0 ends the paging. For example, page 1 returns nextPage 2, page
            // becomes 2 and "2" is requested. That response returns nextPage 0, so the shops from
            // both pages are posted.
            if (responseSuccess.getNextPage() != 0) {
                Logger.debug("api favorite nextPage != 0")
                nextPage = responseSuccess.getNextPage()
                // The ++page inside this log string is what advances the page counter. Removing or
                // moving this line would resend the same page number forever.
                Logger.debug("page=" + ++page + " nextPage=" + nextPage)
                request.requestWithLoading(
                    favoriteViewModel.getApplication(),
                    manager,
                    true,
                    page.toString(),
                    addPage,
                    delPage
                )
            } else {
                // Success is posted only after the last page, so observers never see a partial
                // list on the success path.
                favoriteViewModel.state.postValue(ViewState.Success(
                    list
                ))
            }
        }

        /**
         * Keeps a copy of the page number at the time of failure, plus the shared list, so either
         * button acts on that point of the paging.
         */
        class RetryAddListener(
            private val request: FavoriteListRequest,
            private val favoriteViewModel: FavoriteViewModel,
            private val manager: FragmentManager,
            private val page: Int,
            private val addPage: String,
            private val delPage: String,
            private val list: java.util.ArrayList<FavoriteListItem>) : DialogButtonClickListener {
            override fun onPositiveClick() {
                request.requestWithLoading(
                    favoriteViewModel.getApplication(),
                    manager,
                    true,
                    page.toString(),
                    addPage,
                    delPage
                )
            }

            override fun onNegativeClick() {
                // Posting the partial list on cancel moves the screen out of Loading instead of
                // leaving it waiting.
                favoriteViewModel.state.postValue(ViewState.Success(list))
            }

        }
    }
}

/*
 * Loads promotional banners and publishes the parsed result through LiveData. loadPromo creates a
 * PromoRequest on the IO dispatcher, attaches a PromoCallback and starts the request with a
 * loading indicator. The callback holds the view model, fragment manager and that same request. On
 * success it parses the response into a ResponseBundle and posts it to promoData. On failure it
 * shows a network error dialog whose positive button reruns the same request object.
 */
package app.promo

import android.app.Application
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.PromoRequest
import app.api2.ApiClient
import app.api2.BaseTwoButtonDialogFragment
import app.api2.DialogButtonClickListener
import app.api2.NetworkErrorDialogFragment
import app.dialog2.DialogFactory
import app.order.PromoBanners
import app.order.ResponseBundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import java.io.IOException

class PromoViewModel(application: Application) : AndroidViewModel(application) {

    val promoData = MutableLiveData<ResponseBundle>()
    val errorData = MutableLiveData<Any>()

    fun loadPromo(fragmentManager: FragmentManager) {
        viewModelScope.launch(Dispatchers.IO) {
            val promoRequest = PromoRequest()
            // init runs before requestWithLoading so the callback is attached before the request
            // starts. The callback keeps the request so a retry can reuse it.
            promoRequest.init(PromoCallback(this@PromoViewModel, fragmentManager, promoRequest))
            promoRequest.requestWithLoading(getApplication(), fragmentManager, true)
        }
    }

    private class PromoCallback(
        private val viewModel: PromoViewModel,
        private val fragmentManager: FragmentManager,
        private val promoRequest: PromoRequest
    ) : ApiClient.Callback {

        override fun onStart() {
            // Do nothing yet
        }

        override fun onFailure(call: Call, e: IOException) {
            // The listener gets the same request, view model and fragment manager, so a retry
            // repeats the call with the original arguments.
            val errorDialog: BaseTwoButtonDialogFragment = NetworkErrorDialogFragment()
            errorDialog.setOnDialogButtonClickListener(
                RetryListener(
                    promoRequest,
                    viewModel,
                    fragmentManager
                )
            )
            DialogFactory.replaceFragment(fragmentManager, "ErrorDialog.ErrorDialogA", errorDialog)
        }

        override fun onSuccess(response: String) {
            val responsePromo = PromoBanners()
            responsePromo.parseBanners(response)
            val responseBundle = ResponseBundle().apply {
                body = responsePromo
            }
            // The header is set only when the promo id is non-empty, the banner list has at least
            // one entry and the first banner has a non-empty id. Otherwise the bundle carries only
            // the parsed body.
            if (!TextUtils.isEmpty(responsePromo.promoId)
                && responsePromo.banners?.size!! > 0
            ) {
                val banner = responsePromo.banners!![0]
                if (!TextUtils.isEmpty(banner.bannerId)) {
                    responseBundle.header = banner
                }
            }
            // postValue may be called from any thread, unlike setValue.
            viewModel.promoData.postValue(responseBundle)
        }

        private class RetryListener(
            private val promoRequest: PromoRequest,
            private val viewModel: PromoViewModel,
            private val fragmentManager: FragmentManager
        ) : DialogButtonClickListener {

            override fun onPositiveClick() {
                // Reruns requestWithLoading on the request object created in loadPromo, again with
                // the loading flag set.
                promoRequest.requestWithLoading(viewModel.getApplication(), fragmentManager, true)
            }

            /**
             * Declining posts nothing, so promoData keeps its previous value.
             */
            override fun onNegativeClick() {
                // Do nothing
            }
        }
    }
}

/*
 * Holds account actions that outlive the fragment's UI: recordAcceptance clears the stored account
 * token and stamps the reminder time, while requestLogin sends an account-link request and stores
 * the supplied tokens only when the server result is 0. requestLogin reports the result code back
 * on the main thread through its callback. A network failure shows a retry dialog that resends the
 * same request object, so the same callback handles the retried reply.
 */
package jp.lanrador.telvenex.ui.account

import android.app.Application
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.api.AccountLinkRequest
import app.api2.ApiClient
import app.api2.DialogButtonClickListener
import app.api2.NetworkErrorDialogFragment
import app.dialog2.AppPreferences
import app.dialog2.DialogFactory
import app.order.ResultErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException
import okhttp3.Call

class AccountViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Runs synchronously: the empty token is written before the reminder time, and the callback
     * runs on the caller's thread after both writes.
     */
    fun recordAcceptance(runOnAfterProcessing: Function0<Unit>) {
        AppPreferences.setAccountToken(this.getApplication<Application>(), "")
        val currentTime = System.currentTimeMillis()
        AppPreferences.updateAccountReminderTime(this.getApplication<Application>(), currentTime)
        runOnAfterProcessing.invoke()
    }

    fun requestLogin(
        sessionToken: String?,
        accountToken: String?,
        parentFragmentManager: FragmentManager,
        runOnAfterProcessing: (Int) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val req = AccountLinkRequest()
            req.init(object : ApiClient.Callback {
                override fun onSuccess(body: String?) {
                    val loginRet = ResultErrorResponse()
                    loginRet.parse(body)
                    // A parsed result of -1 ends handling here, so runOnAfterProcessing is never
                    // called for that reply.
                    if (loginRet.result == -1) {
                        return
                    }
                    val ret = loginRet.result
                    // The tokens are stored only when the result is 0
                    if (ret == 0) {
                        if (!TextUtils.isEmpty(sessionToken)) {
                            AppPreferences.storeSessionToken(this@AccountViewModel.getApplication<Application>(), sessionToken)
                        }
                        if (!TextUtils.isEmpty(accountToken)) {
                            AppPreferences.setAccountToken(this@AccountViewModel.getApplication<Application>(), accountToken)
                        }
                    }
                    // Every other result code, including non-zero codes where no token was stored,
                    // is handed to the caller on the main thread.
                    this@AccountViewModel.viewModelScope.launch(Dispatchers.Main) {
                        runOnAfterProcessing(ret)
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                    val dialog = NetworkErrorDialogFragment()
                    dialog.setOnDialogButtonClickListener(object : DialogButtonClickListener {
                        override fun onPositiveClick() {
                            req.requestWithLoading(this@AccountViewModel.getApplication<Application>(), parentFragmentManager, true, accountToken, sessionToken)
                        }

                        // Choosing the negative button drops the request, so runOnAfterProcessing
                        // is not invoked for this call at all.
                        override fun onNegativeClick() {
                        }
                    })
                    DialogFactory.replaceFragment(parentFragmentManager, "ErrorDialog.ErrorDialogA", dialog)
                }

                override fun onStart() {
                }
            })
            req.requestWithLoading(this@AccountViewModel.getApplication<Application>(), parentFragmentManager, true, accountToken, sessionToken)
        }
    }
}

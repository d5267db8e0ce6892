/*
 * Drives language switching through LiveData. A startup request loads the available languages into
 * languageListState, and toLanguageItems turns them into list rows. A vocabulary request for
 * selectedItem saves the language and reloads LangManager before signalling navigationState, and
 * changeLanguage rewrites the language file and reports through changeLanguageState. Network and
 * file work runs on the IO dispatcher, while LiveData is written with postValue or on the main
 * dispatcher. Either network failure shows a retry dialog that resends the same request object, so
 * the retry reports back through the original callback.
 */
package jp.lanrador.telvenex.ui.languageSetting

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.InitRequest
import app.api.LangRequest
import app.api2.ApiClient
import app.api2.DialogButtonClickListener
import app.api2.NetworkErrorDialogFragment
import app.base.ViewState
import app.core.LangManager
import app.dialog2.Analytics
import app.dialog2.AppPreferences
import app.dialog2.AppUtils
import app.dialog2.DialogFactory
import app.order.InitResponse
import app.orderhistory.SelectionState
import com.telvenex.app.R
import jp.lanrador.telvenex.core.SoundEffectManager
import okhttp3.Call
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * 言語切替ビューモデル。
 *
 * 言語初期化、語彙ファイルのダウンロード、言語適用を状態として管理する。
 */
class LanguageSettingViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Each private MutableLiveData is published through the read-only property below it under a
     * different name; this one backs result.
     */
    private val resetStateMutable = MutableLiveData<ViewState>()

    val result: LiveData<ViewState> = resetStateMutable

    private val applyStateMutable = MutableLiveData<ViewState>()

    val languageListState: LiveData<ViewState> = applyStateMutable

    private val confirmStateMutable = MutableLiveData<ViewState>()

    val changeLanguageState: LiveData<ViewState> = confirmStateMutable

    private val dialogStateMutable = MutableLiveData<ViewState>()

    val navigationState: LiveData<ViewState> = dialogStateMutable

    /**
     * onLanguageChanged and changeLanguage do nothing while this is null. The Lang callbacks and
     * retry listener read it with !!.
     */
    var selectedItem: InitResponse.LanguageEntry? = null


    /**
     * Holds the application context, not an Activity, so the callbacks and requests can use it
     * after a screen is gone.
     */
    private val context: Context by lazy {
        getApplication<Application>().applicationContext
    }

    /**
     * 状態を初期化する。
     */
    fun resetNavigation() {
        // Written with setValue, so callers must be on the main thread.
        resetStateMutable.value = ViewState.Finished
    }

    /**
     * Builds a header row at position 0, then one row per language at position 1, each holding a
     * fresh copy of the entry's four fields. Three languages give four rows; an empty list gives
     * only the header row.
     */
    fun toLanguageItems(languages: ArrayList<InitResponse.LanguageEntry>): MutableList<SelectionState> {
        val result = arrayListOf<SelectionState>()

        val service = SelectionState()
        service.position = 0
        result.add(service)

        for (entry in languages) {
            val e = SelectionState()
            e.position = 1
            e.item = InitResponse.LanguageEntry()
            e.item?.language = entry.language
            e.item?.languageDsp = entry.languageDsp
            e.item?.lastTime = entry.lastTime
            e.item?.resource = entry.resource
            result.add(e)
        }

        return result
    }

    /**
     * ボタン音を再生する。
     */
    fun dismiss() {
        // Plays the button sound only when a SoundEffectManager instance exists; otherwise nothing
        // happens.
        val manager = SoundEffectManager.getInstance() ?: return
        manager.playOnce(R.raw.btn_se)
    }

    /**
     * 言語一覧を読み込む。
     */
    fun registerFragmentManager(fragmentManager: FragmentManager) {
        viewModelScope.launch(Dispatchers.IO) {
            // The callback is handed the request itself so that its failure path can resend that
            // same request.
            val request = InitRequest().also { it.init(InitCallback(this@LanguageSettingViewModel, fragmentManager, it)) }
            request.requestWithLoading(context, fragmentManager, true)
        }
    }


    class InitCallback(
        private val model: LanguageSettingViewModel,
        private val manager: FragmentManager,
        private val request: InitRequest
    ) : ApiClient.Callback {
        override fun onStart() {
        }

        override fun onFailure(call: Call, e: IOException) {
            // A failure shows a network error dialog under the shared tag, and confirming it
            // resends the request.
            val dialog = NetworkErrorDialogFragment()
            dialog.setOnDialogButtonClickListener(InitRetryListener(request, model, manager))
            DialogFactory.replaceFragment(manager, TAG_ERROR_DIALOG, dialog)
        }

        override fun onSuccess(responseBody: String) {
            val response = InitResponse().also { it.parse(model.context, responseBody) }
            // postValue is used because this callback may arrive off the main thread.
            model.applyStateMutable.postValue(ViewState.Success(response.languages))
        }
    }

    class InitRetryListener(
        private val request: InitRequest,
        private val model: LanguageSettingViewModel,
        private val manager: FragmentManager
    ) : DialogButtonClickListener {
        override fun onPositiveClick() {
            // Reuses the request already wired to InitCallback, so a successful retry still fills
            // languageListState.
            request.requestWithLoading(model.context, manager, true)
        }

        /**
         * Declining leaves languageListState unchanged, so no list is delivered.
         */
        override fun onNegativeClick() {
        }
    }

    /**
     * 語彙ファイルを取得する。
     */
    fun onLanguageChanged(fragmentManager: FragmentManager) {
        // With no language chosen, nothing is requested and no state is emitted.
        if (selectedItem == null) {
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            val request = LangRequest().also { it.init(LangCallback(this@LanguageSettingViewModel, fragmentManager, it)) }
            request.requestWithLoading(context, fragmentManager, false, selectedItem!!.language)
        }
    }

    class LangCallback(
        private val model: LanguageSettingViewModel,
        private val manager: FragmentManager,
        private val request: LangRequest
    ) : ApiClient.Callback {
        override fun onStart() {
        }

        override fun onFailure(call: Call, e: IOException) {
            val dialog = NetworkErrorDialogFragment()
            dialog.setOnDialogButtonClickListener(LangRetryListener(request, model, manager))
            DialogFactory.replaceFragment(manager, TAG_ERROR_DIALOG, dialog)
        }

        override fun onSuccess(responseBody: String) {
            // Steps run in this order: store the chosen language code, log the event, reload
            // LangManager, and only then emit navigationState.
            AppPreferences.setUseLanguageCode(model.context, model.selectedItem!!.language)

            // 言語切り替え完了したので切り替え後の処理を呼ぶ
            Analytics.AnalyticsEvent.LanguageSettingsEvent(model.selectedItem!!.language)
                .logEvent(model.getApplication<Application>())

            LangManager.getInstance().load(model.context)
            // LiveData.setValue must run on the main thread, so the emission is moved there after
            // the IO-side steps.
            model.viewModelScope.launch(Dispatchers.Main) {
                model.dialogStateMutable.setValue(ViewState.Done)
            }
        }
    }

    class LangRetryListener(
        private val request: LangRequest,
        private val model: LanguageSettingViewModel,
        private val manager: FragmentManager
    ) : DialogButtonClickListener {
        override fun onPositiveClick() {
            // Resends using the language selected at the time of the retry, which may differ from
            // the one first requested.
            request.requestWithLoading(model.context, manager, false, model.selectedItem!!.language)
        }

        override fun onNegativeClick() {
        }
    }

    /**
     * 語彙ファイルを更新し、完了通知する。
     */
    fun changeLanguage() {
        if (selectedItem == null) {
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            // The file update runs on the IO dispatcher, and only its result code is carried back
            // to the main thread.
            val result = AppUtils.updateLangFile(context, selectedItem!!)
            withContext(Dispatchers.Main) {
                // Only a result of 0 counts as success and emits the selected item. Any other
                // value emits ShowDialog, whose confirmation retries.
                if (result == 0) {
                    confirmStateMutable.setValue(ViewState.Success(selectedItem!!))
                } else {
                    confirmStateMutable.setValue(ViewState.ShowDialog)
                }
            }
        }
    }

    companion object {
        /**
         * Both failure paths use this tag, so DialogFactory gets the same tag for either request's
         * error dialog.
         */
        private const val TAG_ERROR_DIALOG = "ErrorDialog.ErrorDialogA"
    }
}

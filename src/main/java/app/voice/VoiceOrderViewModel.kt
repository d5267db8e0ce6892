/*
 * Acts as the view model for the voice ordering screen. It plays server-supplied Base64 audio
 * through one reusable MediaPlayer, vibrates the device, and runs API requests on IO coroutines.
 * Each request method builds a fresh ApiClient and attaches a private callback that holds the view
 * model. That callback parses the body and posts it to a private MutableLiveData, which a public
 * property exposes to the screen. The started flag lets only one spot lookup in readQrCode run at
 * a time, and the TgcManager listener set up in bindMenuList feeds received tags into qrCode.
 */
package app.voice

import android.app.Application
import android.content.Context
import android.media.MediaPlayer
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.text.TextUtils
import android.util.Base64
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import beacon.util.ErrorCode
import beacon.util.ManagerState
import beacon.util.LanraDor
import android.os.Bundle
import app.api.AddCartPosidRequest
import app.api.HenkinRequest
import app.api.LanradorRequest
import app.api.GetAnswerRequest
import app.api.GetOrderCountRequest
import app.api.GetOrderDetailRequest
import app.api.GetVoiceRequest
import app.api.OrderRequest
import app.api.RepeatCartInRequest
import app.api.VoiceOrderShopRequest
import app.api2.ApiClient
import app.api2.DialogButtonClickListener
import app.api2.NetworkErrorDialogFragment
import app.base.ActionInfo
import app.dialog2.AppPreferences
import app.dialog2.DialogFactory
import app.dialog2.Logger
import app.order.ErrorStatusResponse
import app.order.OrderCountResponse
import app.order.OrderDetailResponse
import app.order.OrderResponse
import app.order.OrderResult
import app.order.ResultResponse
import app.order.ResultStatus
import app.order.ShopInfoResponse
import java.io.FileOutputStream
import java.io.IOException
import jp.lanrador.telvenex.core.AppInfo
import jp.lanrador.telvenex.ui.menulist.MenuListActivity
import jp.lanrador.telvenex.ui.orderlist.NowOrderListFragment.AnimationStatus
import okhttp3.Call
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tgc.SpotCache
import tgc.TgcManager

/**
 * 音声注文画面の ViewModel。
 *
 * 音声の再生（MediaPlayer）・振動（Vibrator）・各 API 呼び出し・TgcManager へのリスナー登録を扱い、
 * 結果は LiveData で画面へ渡す。
 */
class VoiceOrderViewModel(application: Application) : AndroidViewModel(application) {

    // --- MediaPlayer / Vibrator ---
    private var player: MediaPlayer? = null
    /**
     * Resolves the Application as AppInfo, whose filesDir and helper cache are used below.
     */
    private val appContext: AppInfo get() = getApplication()
    // API 31 以降は VibratorManager から既定の Vibrator を取得する。
    private val vibrator: Vibrator?
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (appContext.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)
                ?.defaultVibrator
        } else {
            // Below API 31 the older service constant is used. The getter runs on every access, so
            // the Vibrator is looked up afresh each time.
            @Suppress("DEPRECATION")
            appContext.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        }

    /**
     * Nullable because getOrCreate may return null. bindMenuList dereferences it with !!, while
     * onError uses a safe call.
     */
    private val speechRecognizer: TgcManager? = TgcManager.getOrCreate(application)
    private val timeoutMillis = 10000

    /**
     * Set by tryStartOnce and cleared by resetStarted. While true, readQrCode ignores new tags,
     * and isQrProcessing reports this same flag.
     */
    private var started = false
    /**
     * Public and mutable so the screen can assign it. isUrlEmpty checks it through TextUtils.
     */
    var url = ""
    private var recording = false

    // --- LiveData（画面が値を入れるものは MutableLiveData、他は LiveData で公開） ---
    /** LanraDor 受信時に投函される値。 */
    private val answerSource = MutableLiveData<LanraDor>()
    /**
     * Read-only view of answerSource, which postAnswer fills from TgcManager events.
     */
    val qrCode: LiveData<LanraDor> get() = answerSource

    /**
     * Starts as an empty ArrayList rather than null, so the first observed value is non-null.
     */
    private val historySource = MutableLiveData<Any?>(ArrayList<Any?>())
    private val history: LiveData<Any?> get() = historySource

    private val voiceSource = MutableLiveData<ActionInfo>()
    /**
     * Exposed as MutableLiveData so the screen itself can set values.
     */
    val action: MutableLiveData<ActionInfo> get() = voiceSource

    private val retrySource = MutableLiveData<AnimationStatus>()
    /**
     * Exposed mutable, like action, so the screen drives this status directly.
     */
    val orderStatusLayoutStatus: MutableLiveData<AnimationStatus> get() = retrySource

    private val playbackSource = MutableLiveData<AnimationStatus>()
    /**
     * Also exposed mutable, for the screen to set.
     */
    val toUpButtonStatus: MutableLiveData<AnimationStatus> get() = playbackSource

    /** 再生完了時の空文字や音声入力失敗時の文言。 */
    private val messageSource = MutableLiveData<String>()
    /**
     * Carries "" when playback completes, and the input-failure message from searchKeyword.
     */
    val subtitle: MutableLiveData<String> get() = messageSource

    /** GetAnswerRequest の結果文字列。 */
    private val answerData = MutableLiveData<String>()
    val answer: LiveData<String> get() = answerData

    /** GetVoiceRequest の結果文字列。 */
    private val voiceStatusSource = MutableLiveData<String>()
    val voice: LiveData<String> get() = voiceStatusSource

    /** AddCartPosidRequest の結果。 */
    private val voiceDataSource = MutableLiveData<ResultResponse>()
    val orderCheckResult: LiveData<ResultResponse> get() = voiceDataSource

    /** GetOrderCountRequest の結果。 */
    private val statusSource = MutableLiveData<OrderCountResponse>()
    val orderCount: LiveData<OrderCountResponse> get() = statusSource

    /** HenkinRequest の結果。 */
    private val menuSource = MutableLiveData<ErrorStatusResponse>()
    val repaymentResult: LiveData<ErrorStatusResponse> get() = menuSource

    /** VoiceOrderShopRequest の結果。 */
    private val detailSource = MutableLiveData<ResultStatus>()
    val shopSetting: LiveData<ResultStatus> get() = detailSource

    /** GetOrderDetailRequest の結果。 */
    private val searchSource = MutableLiveData<OrderDetailResponse>()
    val orderDetail: LiveData<OrderDetailResponse> get() = searchSource

    /** RepeatCartInRequest の結果。 */
    private val orderApiSource = MutableLiveData<OrderResult>()
    val repeatCartResult: LiveData<OrderResult> get() = orderApiSource

    /** 開始済みフラグを立て、呼び出し前に開始済みだったかを返す。 */
    fun tryStartOnce(): Boolean = started.also { started = true }

    /**
     * The url property is non-null, so this is true only for the empty string.
     */
    val isUrlEmpty: Boolean get() = TextUtils.isEmpty(url)

    fun isRecording(): Boolean = recording

    /** readQrCode の処理中かどうか。 */
    fun isQrProcessing(): Boolean = started

    fun resetStarted() {
        started = false
    }

    /** 受信した LanraDor を投函する。 */
    fun postAnswer(tag: LanraDor?) {
        // A null tag is dropped, so observers of answer only ever receive LanraDor values.
        if (tag != null) {
            // Uses postValue so it can be called from listener threads. If several tags arrive
            // before the main thread runs, observers see only the last.
            answerSource.postValue(tag)
        }
    }

    /** 一覧更新の通知（件数の参照のみ）。 */
    fun onListLoaded(tags: List<*>?) {
        if (tags != null) {
            val size = tags.size
            @Suppress("UNUSED_EXPRESSION")
            size
        }
    }

    // --- 再生・振動 ---

    /** Base64 の音声をファイルへ保存して再生する。 */
    fun playVoice(base64EncodedFile: String) {
        // Uses a fixed file in internal storage, so each call overwrites the audio of the previous
        // one.
        val path = appContext.filesDir.toString() + "/AIOrderDemo"
        try {
            // FileOutputStream truncates the file, and use closes it even when decoding throws.
            val fos = FileOutputStream(path)
            // Malformed Base64 makes decode throw IllegalArgumentException, which the catch below
            // absorbs.
            fos.use { it.write(Base64.decode(base64EncodedFile.toByteArray(Charsets.UTF_8), Base64.DEFAULT)) }
            // The first call creates a player. Later calls stop, reset and release the old one
            // before making a new one.
            if (player == null) {
                player = MediaPlayer()
            } else {
                player!!.stop()
                player!!.reset()
                player!!.release()
                // 解放済みのインスタンスは再利用できないため作り直す。
                player = MediaPlayer()
            }
            // prepare is synchronous, so this call blocks until the local file is ready to play.
            player!!.setDataSource(path)
            player!!.setOnCompletionListener { mp -> onPlaybackCompleted(mp) }
            player!!.prepare()
            // The saved mute preference is applied after prepare and before start, so muted
            // playback never begins at full volume.
            applyMute(AppPreferences.isAiOrderMediaMute(getApplication<Application>()))
            player!!.start()
        } catch (e: Exception) {
            // Any failure in writing, decoding or preparing is only logged. No message is posted
            // to subtitle and no audio plays.
            Logger.logError("startAudio:GET_VOICE_ERROR")
        }
    }

    /** 再生完了: 再生を停止して空文字を通知する。 */
    private fun onPlaybackCompleted(mp: MediaPlayer?) {
        // The player is released on completion, so setMute() does nothing until the next
        // playVoice().
        stopSpeaking()
        // An empty string on subtitle means playback finished, as distinct from the failure
        // message.
        messageSource.postValue("")
    }

    /** ミュート状態に応じて音量を切り替える。 */
    private fun applyMute(muted: Boolean) {
        // Volume is all or nothing: 0 on both channels when muted, 1 on both otherwise.
        player?.let { if (muted) it.setVolume(0f, 0f) else it.setVolume(1f, 1f) }
    }

    /** 一時停止してミュート状態を適用し、再生を再開する。 */
    fun setMute(muted: Boolean) {
        // Only acts while a player exists. It pauses, changes the volume and resumes, so the mute
        // takes effect on audio already playing.
        if (player != null) {
            player!!.pause()
            applyMute(muted)
            player!!.start()
        }
    }

    /** 再生を停止して解放する。 */
    fun stopSpeaking() {
        // Returns early when there is no player, so repeated calls do nothing.
        if (player == null) return
        player!!.stop()
        player!!.reset()
        player!!.release()
        // Nulling the field makes playVoice build a new player and makes setMute skip.
        player = null
    }

    /** 指定ミリ秒後に再生を停止する。 */
    fun stopSpeakingDelayed(milliseconds: Long) {
        // Runs in viewModelScope, so clearing the view model before the delay ends cancels the
        // stop. Otherwise it stops whatever player is current then, even one started after this
        // call.
        viewModelScope.launch {
            delay(milliseconds)
            stopSpeaking()
        }
    }

    /** 指定ミリ秒だけ振動させる。 */
    fun vibrate(milliseconds: Long) {
        // Reads the getter once so both branches use the same instance. A null vibrator makes
        // either branch do nothing.
        val vibrator = this.vibrator
        // On API 26 and later a one-shot effect with the default amplitude is used. Older versions
        // use the duration-only overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val effect = VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator?.vibrate(effect)
        } else {
            @Suppress("DEPRECATION")
            vibrator?.vibrate(milliseconds)
        }
    }

    // --- API 呼び出し ---

    /**
     * 音声入力の結果を GetAnswerRequest で送信する。
     * 結果が空のときは失敗文言の音声を取得し、同じ文言を通知する。
     */
    fun searchKeyword(fragmentManager: FragmentManager, isLoading: Boolean, result: String?, shopCode: String?) {
        // A null or empty recognition result takes the failure branch and sends no
        // GetAnswerRequest.
        if (result != null && result.isNotEmpty()) {
            // The request is built and started on the IO dispatcher. Its result reaches answer
            // through AnswerCallback.
            viewModelScope.launch(Dispatchers.IO) {
                val api: ApiClient = GetAnswerRequest()
                api.init(AnswerCallback(this@VoiceOrderViewModel))
                api.requestWithLoading(getApplication<Application>(), fragmentManager, isLoading, result, shopCode)
            }
        } else {
            // In the failure case the same message is spoken through GetVoiceRequest and also
            // posted to subtitle.
            speak(fragmentManager, isLoading, "音声入力に失敗しました。再度お試しください。")
            // The text is the same as the spoken message above, so screen and audio agree.
            messageSource.postValue("音声入力に失敗しました。再度お試しください。")
        }
    }

    /** 文言の音声を GetVoiceRequest で取得する（空なら何もしない）。 */
    fun speak(fragmentManager: FragmentManager, isLoading: Boolean, additionalMsg: String?) {
        // A null or empty message sends nothing. On success the result string is posted to voice
        // by VoiceCallback.
        if (additionalMsg != null && additionalMsg.isNotEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                val api: ApiClient = GetVoiceRequest()
                api.init(VoiceCallback(this@VoiceOrderViewModel))
                api.requestWithLoading(getApplication<Application>(), fragmentManager, isLoading, additionalMsg)
            }
        }
    }

    /**
     * Requests the order count. StatusCallback posts a parsed OrderCountResponse to orderCount.
     */
    fun requestOrderCount(fragmentManager: FragmentManager, isLoading: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val api: ApiClient = GetOrderCountRequest()
            api.init(StatusCallback(this@VoiceOrderViewModel))
            api.requestWithLoading(getApplication<Application>(), fragmentManager, isLoading)
        }
    }

    /**
     * shopCode goes both to the request and to DetailCallback, which sets it as the token on
     * ResultStatus before parsing.
     */
    fun requestShopSetting(fragmentManager: FragmentManager, isLoading: Boolean, shopCode: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val api: ApiClient = VoiceOrderShopRequest()
            api.init(DetailCallback(shopCode, this@VoiceOrderViewModel))
            api.requestWithLoading(getApplication<Application>(), fragmentManager, isLoading, shopCode)
        }
    }

    /**
     * orderNumber is the request argument. HistoryCallback posts the parsed OrderDetailResponse to
     * orderDetail.
     */
    fun requestOrderDetail(fragmentManager: FragmentManager, isLoading: Boolean, orderNumber: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val api: ApiClient = GetOrderDetailRequest()
            api.init(HistoryCallback(this@VoiceOrderViewModel))
            api.requestWithLoading(getApplication<Application>(), fragmentManager, isLoading, orderNumber)
        }
    }

    /**
     * elements を送信し、成功時は先頭の注文から作った注文スキャン用の Bundle を runOnAfterProcessing へ渡す。
     * 失敗時は再送ダイアログを出す。
     */
    fun requestOrderInfo(
        fragmentManager: FragmentManager, isLoading: Boolean, elements: Array<String>,
        runOnAfterProcessing: (Bundle) -> Unit
    ) {
        // A new OrderRequest is created per call and kept as a concrete type, because the retry
        // dialog needs it.
        viewModelScope.launch(Dispatchers.IO) {
            val api = OrderRequest()
            // The same OrderRequest instance and elements array go to the callback, so a retry
            // resends identical arguments.
            api.init(ErrorDialogCallback(runOnAfterProcessing, fragmentManager, api, this@VoiceOrderViewModel, elements))
            // elements is spread as varargs, so its order is the request's argument order.
            api.requestWithLoading(getApplication<Application>(), fragmentManager, isLoading, *elements)
        }
    }

    /**
     * All six values go to the request, but only the first five reach OrderApiCallback. result is
     * used only in the request.
     */
    fun repeatCartIn(
        fragmentManager: FragmentManager, isLoading: Boolean,
        orderNumber: String?, model: String?, saveComment: String?, telNo: String?,
        saveMail: String?, result: String?
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val api: ApiClient = RepeatCartInRequest()
            api.init(OrderApiCallback(orderNumber, model, saveComment, telNo, saveMail, this@VoiceOrderViewModel))
            api.requestWithLoading(
                getApplication<Application>(), fragmentManager, isLoading,
                orderNumber, model, saveComment, telNo, saveMail, result
            )
        }
    }

    /**
     * phoneNumber goes only to the request. The callback gets cartToken, orderNumber and shopCode,
     * in that order, as its orderNumber, shopCode and phoneNumber fields.
     */
    fun addToCart(
        fragmentManager: FragmentManager, isLoading: Boolean,
        orderNumber: String?, shopCode: String?, phoneNumber: String?, cartToken: String?
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val api: ApiClient = AddCartPosidRequest()
            api.init(OrderSaveCallback(cartToken, orderNumber, shopCode, this@VoiceOrderViewModel))
            api.requestWithLoading(getApplication<Application>(), fragmentManager, isLoading, orderNumber, shopCode, phoneNumber)
        }
    }

    /**
     * shopCode and orderCount go to HenkinRequest. MenuApiCallback copies them into the
     * ErrorStatusResponse before parsing.
     */
    fun autoCancelOrder(fragmentManager: FragmentManager, isLoading: Boolean, shopCode: String?, orderCount: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val api: ApiClient = HenkinRequest()
            api.init(MenuApiCallback(shopCode, orderCount, this@VoiceOrderViewModel))
            api.requestWithLoading(getApplication<Application>(), fragmentManager, isLoading, shopCode, orderCount)
        }
    }

    // --- TgcManager のリスナー ---

    /** TgcManager にリスナーを登録する。エラー時は Activity の FragmentManager でダイアログを出す。 */
    fun bindMenuList(activity: MenuListActivity) {
        // The listener captures this FragmentManager, so error dialogs appear on the activity
        // passed to the latest bindMenuList call.
        val fm = activity.supportFragmentManager
        // This requires TgcManager.getOrCreate to have returned non-null, otherwise the !! throws
        // NullPointerException.
        speechRecognizer!!.setListener(object : TgcManager.TgcListener {

            // Forwards to postAnswer, which drops null tags.
            override fun onLanraDor(tag: LanraDor?) {
                postAnswer(tag)
            }

            // Passes the tag list to onListLoaded.
            override fun onTagsUpdated(tags: List<*>?) {
                onListLoaded(tags)
            }

            // Delegates the error dialog for the error code to the manager itself.
            override fun onError(errorCode: ErrorCode?) {
                speechRecognizer?.showErrorDialog(errorCode, fm)
            }

            // State and list changes are not handled.
            override fun onStateChanged(state: ManagerState?) {}
            override fun onListChanged(tags: List<*>?) {}
        })
    }

    /**
     * 受信したタグのスポットを一度だけ問い合わせ、店舗番号と店舗名を SpotCache に入れる（キャッシュ済みなら何もしない）。
     */
    fun readQrCode(fragmentManager: FragmentManager, tag: LanraDor?) {
        // tryStartOnce returns the previous flag and sets it. If the first tag finds false, it
        // proceeds with the flag now true. A second tag then gets true back and returns. A null
        // tag returns without touching the flag.
        if (tag == null || tryStartOnce()) return
        val spotId = tag.spotId
        // The SpotCache is taken from the AppInfo helper.
        val cache: SpotCache = appContext.helper
        // On a cache hit no request is made, and the flag is cleared at once so the next tag can
        // be looked up.
        if (cache.get(spotId) != null) {
            resetStarted()
            return
        }
        // Unlike the other requests, this one is started on the calling thread rather than in a
        // coroutine.
        val api: ApiClient = LanradorRequest()
        api.init(object : ApiClient.Callback {
            override fun onStart() {}
            override fun onSuccess(body: String?) {
                val response = ShopInfoResponse().also { it.parse(body) }
                // A missing shop number or name is stored as "", so the entry counts as cached on
                // later lookups.
                cache.put(spotId, SpotCache.CacheEntry(spotId, response.shopNo ?: "", response.shopName ?: ""))
                // The flag is cleared on success as well as on failure, so the next tag is not
                // blocked.
                resetStarted()
            }

            override fun onFailure(call: Call, e: IOException) {
                resetStarted()
            }
        })
        // Runs with loading set to false, so no loading indicator is requested.
        api.requestWithLoading(appContext, fragmentManager, false, spotId)
    }

    // --- API コールバック ---

    private class AnswerCallback(private val viewModel: VoiceOrderViewModel) : ApiClient.Callback {
        override fun onStart() {}
        override fun onSuccess(result: String?) {
            // The raw string is posted unparsed, including null.
            viewModel.answerData.postValue(result)
        }

        override fun onFailure(call: Call, e: IOException) {
            // A failure is only logged, and answer keeps its previous value.
            Logger.logError("onFailureCallback:ApiGetAnswer")
        }
    }

    private class VoiceCallback(private val viewModel: VoiceOrderViewModel) : ApiClient.Callback {
        override fun onStart() {}
        override fun onSuccess(result: String?) {
            // The raw string goes to voice. The screen can then pass it to playVoice.
            viewModel.voiceStatusSource.postValue(result)
        }

        override fun onFailure(call: Call, e: IOException) {
            Logger.logError("onFailureCallback:ApiGetVoice")
        }
    }

    private class StatusCallback(private val viewModel: VoiceOrderViewModel) : ApiClient.Callback {
        override fun onStart() {}
        override fun onSuccess(result: String?) {
            // Each success posts a newly parsed response object.
            viewModel.statusSource.postValue(OrderCountResponse().also { it.parse(result) })
        }

        /**
         * A failure is ignored, so orderCount keeps its last value.
         */
        override fun onFailure(call: Call, e: IOException) {}
    }

    private class DetailCallback(
        private val shopCode: String?,
        private val viewModel: VoiceOrderViewModel
    ) : ApiClient.Callback {
        override fun onStart() {}
        override fun onSuccess(result: String?) {
            // The token is set before parse runs.
            viewModel.detailSource.postValue(ResultStatus().also { it.setToken(shopCode); it.parse(result) })
        }

        override fun onFailure(call: Call, e: IOException) {}
    }

    private class HistoryCallback(private val viewModel: VoiceOrderViewModel) : ApiClient.Callback {
        override fun onStart() {}
        override fun onSuccess(result: String?) {
            // Each success posts a newly parsed OrderDetailResponse, and a failure leaves
            // orderDetail unchanged.
            viewModel.searchSource.postValue(OrderDetailResponse().also { it.parse(result) })
        }

        override fun onFailure(call: Call, e: IOException) {}
    }

    private class OrderApiCallback(
        private val orderNumber: String?, private val model: String?,
        private val saveComment: String?, private val telNo: String?, private val saveMail: String?,
        private val viewModel: VoiceOrderViewModel
    ) : ApiClient.Callback {
        override fun onStart() {}
        override fun onSuccess(result: String?) {
            // The request arguments map to fields before parsing: orderNumber to cart id, model to
            // order date, saveComment to shop name, telNo to shop image, and saveMail to eigyo
            // date.
            viewModel.orderApiSource.postValue(OrderResult().also {
                it.setCartId(orderNumber); it.setOrderDate(model); it.setShopName(saveComment)
                it.setShopImage(telNo); it.setEigyoDate(saveMail); it.parseResponse(result)
            })
        }

        override fun onFailure(call: Call, e: IOException) {}
    }

    private class MenuApiCallback(
        private val shopCode: String?, private val orderCount: String?,
        private val viewModel: VoiceOrderViewModel
    ) : ApiClient.Callback {
        override fun onStart() {}
        override fun onSuccess(result: String?) {
            // shopCode becomes the token and orderCount the session id, both set before parse.
            viewModel.menuSource.postValue(ErrorStatusResponse().also {
                it.setToken(shopCode); it.setSessionId(orderCount); it.parse(result)
            })
        }

        override fun onFailure(call: Call, e: IOException) {}
    }

    // 失敗時はエラーダイアログを出し、肯定ボタンで同じ elements を再送する（ローディングなし）。
    private class ErrorDialogCallback(
        private val success: (Bundle) -> Unit, private val fm: FragmentManager,
        private val api: OrderRequest, private val viewModel: VoiceOrderViewModel,
        private val elements: Array<String>
    ) : ApiClient.Callback {
        override fun onStart() {}
        /**
         * The bundle goes straight to the caller's lambda, and no LiveData is updated.
         */
        override fun onSuccess(result: String?) {
            // On success the bundle built from the parsed response goes straight to the caller's
            // lambda, and no LiveData is updated.
            val response = OrderResponse().also { it.parse(result) }
            // A response without orders returns quietly, so the lambda is not called.
            if (response.orders.isEmpty()) return
            success.invoke(scanBundle(response))
        }

        /**
         * The order scan extras of the first order, with the keys and defaults (beacon type 1,
         * distance 3, boost 0) that the order list uses.
         */
        private fun scanBundle(response: OrderResponse): Bundle {
            // Only the first order is used. The isEmpty check above makes index 0 valid here.
            val order = response.orders[0]
            val bundle = Bundle()
            bundle.putString("sno", order.shopNo)
            bundle.putString("string_shop_name", order.shopName)
            bundle.putString("replacename", order.shopName)
            bundle.putStringArrayList("shop_spot_ids", order.spotIds)
            bundle.putStringArrayList("shop_spot_order_ids", order.orderSpotIds)
            bundle.putStringArrayList("shop_spot_group_order_ids", order.orderSpotGroupIds)
            bundle.putStringArrayList("shop_serial_order_ids", order.orderSerialIds)
            // Null beacon settings fall back to type 1, distance 3 and boost 0.
            bundle.putInt("int_order_beacon_type", order.beaconType?.toInt() ?: 1)
            bundle.putInt("int_order_beacon_distance", order.beaconDistance?.toInt() ?: 3)
            bundle.putInt("int_order_beacon_boost", order.beaconBoost?.toInt() ?: 0)
            bundle.putString("shop_plan_id", order.shopPlan)
            // The takeout flags come from the response level, not from the order.
            bundle.putString("FlagTakeout", response.flagTakeout)
            bundle.putString("FlagTakeoutTimeArea", response.flagTakeoutTimeArea)
            bundle.putString("FlagTakeoutTime", response.flagTakeoutTime)
            bundle.putString("ono", order.orderNo)
            bundle.putString("osno", order.orderSNo)
            return bundle
        }

        /**
         * A new error dialog is shown on each failure. Its positive button resends the same
         * request with the same elements.
         */
        override fun onFailure(call: Call, e: IOException) {
            val errorDialog = NetworkErrorDialogFragment()
            errorDialog.setOnDialogButtonClickListener(object : DialogButtonClickListener {
                override fun onPositiveClick() {
                    // The retry starts from the click handler with loading off, not inside an IO
                    // coroutine.
                    api.requestWithLoading(viewModel.getApplication<Application>(), fm, false, *elements)
                }

                override fun onNegativeClick() {}
            })
            // Replaces any fragment under this tag, so only one such dialog is shown at a time.
            DialogFactory.replaceFragment(fm, "ErrorDialog.ErrorDialogA", errorDialog)
        }
    }

    private class OrderSaveCallback(
        private val orderNumber: String?, private val shopCode: String?,
        private val phoneNumber: String?, private val viewModel: VoiceOrderViewModel
    ) : ApiClient.Callback {
        override fun onStart() {}
        override fun onSuccess(result: String?) {
            // Here the three setters run after parse, while the other callbacks set their fields
            // before parsing.
            viewModel.voiceDataSource.postValue(ResultResponse().also {
                it.parse(result); it.setError(orderNumber); it.setNonce(shopCode); it.setToken(phoneNumber)
            })
        }

        override fun onFailure(call: Call, e: IOException) {}
    }

    companion object
}

/*
 * Receives push messages and token updates from Firebase Cloud Messaging. onMessageReceived copies
 * the data payload into a Bundle and branches on its action value. Recommend, review,
 * cookcompletion, message, scheme and ss-qr_status each get their own handling, and any other or
 * missing action posts a plain notification. Most branches post a notification whose PendingIntent
 * leads to SplashActivity, ReviewReceiver or MessageReceiver. Recommend, cookcompletion and
 * message can also hand data to the MessageDispatcher listener or start an activity. onNewToken
 * saves a changed token and calls SendTokenJobService.enqueue.
 */
package jp.lanrador.telvenex.fcm

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.telvenex.app.R
import app.dialog2.AppPreferences
import app.dialog2.AppUtils
import app.dialog2.Logger
import jp.lanrador.telvenex.jobservice.SendTokenJobService
import jp.lanrador.telvenex.receiver.ReviewReceiver
import jp.lanrador.telvenex.ui.menudetail.MenuDetailActivity
import jp.lanrador.telvenex.ui.splash.SplashActivity
import messaging.MessageDispatcher
import messaging.OnMessageListener
import app.core.ActivityTracker
import app.core.AnalyticsTracker
import app.core.LiveUrls

class TelvenexFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * From API 31 the vibrator comes from VibratorManager, and earlier levels use the older
     * service. Either lookup may give null, in which case vibrate does nothing.
     */
    private fun getVibrator(): Vibrator? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                applicationContext.getSystemService(VIBRATOR_MANAGER_SERVICE) as? VibratorManager
            vibratorManager?.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            applicationContext.getSystemService(VIBRATOR_SERVICE) as? Vibrator
        }
    }

    /**
     * repeat -1 plays the pattern once without repeating. On API 26 and later the waveform is
     * built from the given pattern.
     */
    private fun vibrate(pattern: LongArray, repeat: Int) {
        val vibrator = getVibrator()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator?.vibrate(VibrationEffect.createWaveform(pattern, repeat))
        } else {
            @Suppress("DEPRECATION")
            vibrator?.vibrate(MessageDispatcher.getVibrationPattern(), -1)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val data = remoteMessage.data

        val bundle = Bundle()

        // Every payload value is copied as a string, so the branches below read fields with
        // getString. A key absent from the payload reads as null; for example, a message without a
        // title falls back to AppUtils.getAppLabel.
        for (key in data.keys) {
            val strValue = data[key].toString()
            Logger.logError("key = $key , value = $strValue")
            bundle.putString(key, strValue)
        }

        val action = bundle.getString("action")

        // A null or empty action fails every equality test below and falls through to the default
        // notification at the end.
        if (!TextUtils.isEmpty(action) && action == ("recommend")) {
            val sno = bundle.getString("sno")
            val mno = bundle.getString("mno")
            val stype = bundle.getString("stype")

            // In the foreground the recommendation opens MenuDetailActivity at once after a single
            // vibration. FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on the
            // application context, not on an activity.
            if (ActivityTracker.isActive()) {
                vibrate(MessageDispatcher.getVibrationPattern(), -1)

                val intent = Intent()
                intent.setClass(applicationContext, MenuDetailActivity::class.java)
                val bunble = Bundle()
                try {
                    bunble.putSerializable("pageinfo", LiveUrls.PageType.MENU_DETAIL)
                    bunble.putString("action", "recommend")
                    bunble.putString("sno", sno)
                    bunble.putString("mno", mno)
                    bunble.putString("stype", stype)
                } catch (e: Exception) {
                    Logger.error("", e)
                }

                intent.putExtras(bunble)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                applicationContext.startActivity(intent)
            } else {
                // In the background the same sno, mno and stype go into a notification that opens
                // SplashActivity. An analytics event labelled with sno and mno joined by an
                // underscore is also sent; for example, sno 12 and mno 3 give 12_3.
                val title = bundle.getString("title")
                val message = bundle.getString("message")
                val notificationManager =
                    applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val launchIntent = Intent()
                launchIntent.setClass(applicationContext, SplashActivity::class.java)
                val b = Bundle()
                b.putString("action", "recommend")
                b.putString("sno", sno)
                b.putString("mno", mno)
                b.putString("stype", stype)
                launchIntent.putExtras(b)
                launchIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                // The icon resource id is the request code in every branch. With
                // FLAG_UPDATE_CURRENT, an existing PendingIntent whose intent matches, ignoring
                // extras, is reused and given these extras. FLAG_IMMUTABLE keeps the holder of the
                // PendingIntent from altering the intent.
                val pendingIntent = PendingIntent.getActivity(
                    applicationContext,
                    R.mipmap.app_icon,
                    launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                val notification: Notification = if (
                    "com.telvenex.app".contains("com.telvenex.exampleshop")
                ) {
                    AppUtils.buildNotificationCompat(
                        applicationContext,
                        if (TextUtils.isEmpty(title)) AppUtils.getAppLabel(applicationContext) else title,
                        message,
                        R.mipmap.icon_notify,
                        R.drawable.icon_action,
                        0x6A4334,
                        pendingIntent
                    )
                } else {
                    AppUtils.buildNotificationCompat(
                        applicationContext,
                        if (TextUtils.isEmpty(title)) AppUtils.getAppLabel(applicationContext) else title,
                        message,
                        R.mipmap.icon_notify,
                        R.drawable.icon_action,
                        0xFFFF9808.toInt(),
                        pendingIntent
                    )
                }
                notification.flags = Notification.FLAG_AUTO_CANCEL
                // Posting under the icon id with no tag replaces any notification this service
                // posted the same way. So a recommendation replaces an earlier cookcompletion,
                // message, scheme, status or default notification, and each of those replaces it
                // in turn.
                notificationManager.notify(R.mipmap.app_icon, notification)
                AnalyticsTracker.Factory.create(applicationContext).sendEvent(
                    "Event",
                    "RoboHon_Recommend", "${sno}_${mno}"
                )
            }
        } else if (!TextUtils.isEmpty(action) && action == ("review")) {

            // Review notifications are kept apart per order. Tapping one broadcasts to
            // ReviewReceiver rather than opening an activity, and sno and ono joined by an
            // underscore serve as both the intent data and the notification tag.
            val title = bundle.getString("title")
            val sno = bundle.getString("sno")
            val ono = bundle.getString("ono")
            val message = bundle.getString("message")
            val notificationManager =
                applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val launchIntent = Intent()
            launchIntent.setClass(applicationContext, ReviewReceiver::class.java)
            val b = Bundle()
            b.putString("action", "review")
            b.putString("sno", sno)
            b.putString("ono", ono)

            b.putSerializable("pageinfo", LiveUrls.PageType.REVIEW)

            launchIntent.putExtras(b)
            // Intent matching ignores extras but compares data, so this Uri gives each order its
            // own PendingIntent despite the shared request code. Without it, a newer review would
            // overwrite the older notification's sno and ono. For example, sno 12 and ono 34 give
            // 12_34.
            launchIntent.data = Uri.parse("$sno${"_"}$ono")
            launchIntent.action = "com.telvenex.app.action.REVIEW_BROADCAST_ACTION"

            val pendingIntent = PendingIntent.getBroadcast(
                applicationContext,
                R.mipmap.app_icon,
                launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )


            val notification: Notification = AppUtils.buildNotificationCompat(
                applicationContext,
                if (TextUtils.isEmpty(title)) AppUtils.getAppLabel(applicationContext) else title,
                message,
                R.mipmap.icon_notify,
                R.drawable.icon_action,
                0xFFFF9808.toInt(),
                pendingIntent
            )
            notification.flags = Notification.FLAG_AUTO_CANCEL
            // Tag and id together identify the notification. Reviews for different orders stay
            // side by side, while a repeat for the same order replaces its predecessor.
            notificationManager.notify(
                "$sno${"_"}$ono",
                R.mipmap.app_icon,
                notification
            )
        } else if (!TextUtils.isEmpty(action) && action == "cookcompletion") {
            // The intent targets MessageReceiver explicitly, with the cookcompletion action that
            // receiver checks for. The whole payload bundle rides along as extras.
            val launchIntent = Intent()
            launchIntent.setClass(applicationContext, MessageReceiver::class.java)
            launchIntent.action = "com.telvenex.app.cookcompletion"
            launchIntent.putExtras(bundle)
            val pendingIntent = PendingIntent.getBroadcast(
                applicationContext, R.mipmap.app_icon,
                launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val title = bundle.getString("title")
            val message = bundle.getString("message")
            val notificationManager =
                applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // On API 29 and later the broadcast is sent at once, and MessageReceiver chooses
            // between the in-app listener and its own notification. Below that, this service posts
            // the notification itself, whose tap rebroadcasts to MessageReceiver, and then
            // delivers or launches directly.
            if (Build.VERSION.SDK_INT >= 29) {
                sendBroadcast(launchIntent)
            } else {
                val notification: Notification = AppUtils.buildNotificationCompat(
                    applicationContext,
                    if (TextUtils.isEmpty(title)) AppUtils.getAppLabel(applicationContext) else title,
                    message,
                    R.mipmap.icon_notify,
                    R.drawable.icon_action,
                    0xFFFF9808.toInt(),
                    pendingIntent
                )
                notification.flags = Notification.FLAG_AUTO_CANCEL
                notificationManager.notify(R.mipmap.app_icon, notification)

                //通話中の場合は起動しない
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    // Below API 31, an ongoing or ringing call stops delivery and launch. The
                    // notification has already been posted, so it can still be tapped later. From
                    // API 31 this check is skipped.
                    val telephonyManager = applicationContext.getSystemService(
                        TELEPHONY_SERVICE
                    ) as TelephonyManager
                    @Suppress("DEPRECATION")
                    val callState = telephonyManager.callState
                    if (callState == TelephonyManager.CALL_STATE_OFFHOOK || callState == TelephonyManager.CALL_STATE_RINGING) {
                        return
                    }
                }
                // If the app is active with no listener, the notice is dropped. If the app is
                // inactive, the bundle is stored with MessageDispatcher and SplashActivity starts
                // in a new task, which the application context requires.
                if (ActivityTracker.isActive()) {
                    val messageListener: OnMessageListener? = MessageDispatcher.getListener()
                    if (messageListener != null) {
                        messageListener.onCookCompletion(bundle)
                    }
                } else {
                    MessageDispatcher.storeCookCompletion(bundle)
                    val launchIntent = Intent()
                    launchIntent.setClass(applicationContext, SplashActivity::class.java)
                    launchIntent.putExtras(bundle)
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                    launchIntent.action = Intent.ACTION_MAIN
                    launchIntent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    applicationContext.startActivity(launchIntent)
                }
            }
        } else if (!TextUtils.isEmpty(action) && action == ("message")) {
            // Shop messages follow the older cook-completion flow on every API level. The
            // notification is always posted first, and its tap rebroadcasts to MessageReceiver
            // with the message_from_shop action; the same call check and delivery then follow.
            val launchIntent = Intent()
            launchIntent.setClass(applicationContext, MessageReceiver::class.java)
            launchIntent.action = "com.telvenex.app.message_from_shop"
            launchIntent.putExtras(bundle)
            val pendingIntent = PendingIntent.getBroadcast(
                applicationContext, R.mipmap.app_icon,
                launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val title = bundle.getString("title")
            val message = bundle.getString("message")
            val notificationManager =
                applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val sdkVersion = Build.VERSION.SDK_INT
            val notification: Notification = AppUtils.buildNotificationCompat(
                applicationContext,
                if (TextUtils.isEmpty(title)) AppUtils.getAppLabel(applicationContext) else title,
                message,
                R.mipmap.icon_notify,
                R.drawable.icon_action,
                0xFFFF9808.toInt(),
                pendingIntent
            )
            notification.flags = Notification.FLAG_AUTO_CANCEL
            notificationManager.notify(R.mipmap.app_icon, notification)

            //通話中の場合は起動しない
            if (sdkVersion < Build.VERSION_CODES.S) {
                val telephonyManager =
                    applicationContext.getSystemService(TELEPHONY_SERVICE) as TelephonyManager
                @Suppress("DEPRECATION")
                val callState = telephonyManager.callState
                if (callState == TelephonyManager.CALL_STATE_OFFHOOK || callState == TelephonyManager.CALL_STATE_RINGING) {
                    return
                }
            }
            if (ActivityTracker.isActive()) {
                val messageListener: OnMessageListener? = MessageDispatcher.getListener()
                if (messageListener != null) {
                    messageListener.onMessageFromShop(bundle)
                }
            } else {
                MessageDispatcher.storeMessageFromShop(bundle)
                val launchIntent = Intent()
                launchIntent.setClass(applicationContext, SplashActivity::class.java)
                launchIntent.putExtras(bundle)
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                launchIntent.action = Intent.ACTION_MAIN
                launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                applicationContext.startActivity(launchIntent)
            }
        } else if (!TextUtils.isEmpty(action) && action == ("scheme")) {
            val title = bundle.getString("title")
            val message = bundle.getString("message")
            val notificationManager =
                applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val launchIntent = Intent()
            launchIntent.setClass(applicationContext, SplashActivity::class.java)
            // A non-empty scheme value becomes the intent data for SplashActivity. Of the payload,
            // only this value and the action are passed on.
            val scheme = bundle.getString("scheme")
            if (!TextUtils.isEmpty(scheme)) {
                launchIntent.data = Uri.parse(scheme)
            }
            val b = Bundle()
            b.putString("action", "scheme")
            launchIntent.putExtras(b)
            launchIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            val pendingIntent = PendingIntent.getActivity(
                applicationContext,
                R.mipmap.app_icon,
                launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val notification: Notification = AppUtils.buildNotificationCompat(
                applicationContext,
                if (TextUtils.isEmpty(title)) AppUtils.getAppLabel(applicationContext) else title,
                message,
                R.mipmap.icon_notify,
                R.drawable.icon_action,
                0xFFFF9808.toInt(),
                pendingIntent
            )
            notification.flags = Notification.FLAG_AUTO_CANCEL
            notificationManager.notify(R.mipmap.app_icon, notification)
        } else if (!TextUtils.isEmpty(action) && action == ("ss-qr_status")) {
            // Status updates go two ways: a local broadcast with the ProgressChange action, and a
            // notification carrying the same bundle to SplashActivity. The payload's message field
            // is stored under string_error_message.
            val sno = bundle.getString("sno")
            val ono = bundle.getString("ono")

            val title = bundle.getString("title")
            val message = bundle.getString("message")
            val status = bundle.getString("status")
            var detailMessage = bundle.getString("detail")
            // A missing detail becomes an empty string, so key_detail_message is never null in the
            // bundle.
            if (detailMessage == null) {
                detailMessage = ""
            }
            val broadcastIntent = Intent()
            val b = Bundle()
            b.putString("action", "ss-qr_status")
            b.putString("sno", sno)
            b.putString("ono", ono)
            b.putString("status", status)
            b.putString("string_error_message", message)

            b.putString("key_detail_message", detailMessage)
            broadcastIntent.putExtras(b)
            broadcastIntent.action = "com.telvenex.app.ProgressChange"
            val localBroadcaster = LocalBroadcastManager.getInstance(applicationContext)
            // LocalBroadcastManager delivers only within this process, so only receivers
            // registered in the app for ProgressChange see the status.
            localBroadcaster.sendBroadcast(broadcastIntent)

            val notificationManager =
                applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val launchIntent = Intent()
            launchIntent.setClass(applicationContext, SplashActivity::class.java)
            launchIntent.putExtras(b)
            launchIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK

            val pendingIntent = PendingIntent.getActivity(
                applicationContext,
                R.mipmap.app_icon,
                launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // The title test is written the other way round from the other branches but gives the
            // same result: an empty or missing title uses AppUtils.getAppLabel.
            val notification: Notification = AppUtils.buildNotificationCompat(
                applicationContext,
                if (!TextUtils.isEmpty(title)) title else AppUtils.getAppLabel(applicationContext),
                message,
                R.mipmap.icon_notify,
                R.drawable.icon_action,
                0xFFFF9808.toInt(),
                pendingIntent
            )
            notification.flags = Notification.FLAG_AUTO_CANCEL
            notificationManager.notify(R.mipmap.app_icon, notification)
        } else {
            //通知をデフォルト動作で表示させる

            val title = bundle.getString("title")
            val message = bundle.getString("message")
            val notificationManager =
                applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // This intent carries no extras, so a tap only opens SplashActivity.
            val intent = Intent()
            intent.setClass(applicationContext, SplashActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            val pendingIntent = PendingIntent.getActivity(
                applicationContext, R.mipmap.app_icon,
                intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val notification = AppUtils.buildNotificationCompat(
                applicationContext,
                if (TextUtils.isEmpty(title)) AppUtils.getAppLabel(applicationContext) else title,
                message,
                R.mipmap.icon_notify,
                R.drawable.icon_action,
                0xFFFF9808.toInt(),
                pendingIntent
            )
            notification.flags = Notification.FLAG_AUTO_CANCEL
            notificationManager.notify(R.mipmap.app_icon, notification)
        }
    }

    /**
     * The new token is compared with the stored one, so it is saved and
     * SendTokenJobService.enqueue is called only when the value differs. The save happens before
     * the enqueue.
     */
    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        Logger.logError("TelvenexFirebaseMessagingService#onNewToken")
        Logger.logError("TelvenexFirebaseMessagingService,newToken:$newToken")
        val currentTokern = AppPreferences.getPushToken(applicationContext)
        Logger.logError("TelvenexFirebaseMessagingService,currentToken:$currentTokern")
        if (currentTokern != newToken) {
            AppPreferences.setPushToken(applicationContext, newToken)
            SendTokenJobService.enqueue(applicationContext)
        }
    }

}

/*
 * Handles two broadcasts that the messaging service sends to this receiver, either directly or
 * from a tapped notification: a cook-completion notice and a message from the shop. When
 * ActivityTracker reports the app active, the extras go straight to the listener registered with
 * MessageDispatcher. Otherwise the extras are stored with MessageDispatcher and SplashActivity is
 * launched. The exception is cook completion on API 29 and later, which posts a notification
 * instead of starting the activity.
 */
package jp.lanrador.telvenex.fcm

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.telvenex.app.R
import app.dialog2.AppUtils
import jp.lanrador.telvenex.ui.splash.SplashActivity
import messaging.MessageDispatcher
import messaging.OnMessageListener
import app.core.ActivityTracker

class MessageReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        val extras = intent.extras
        if ("com.telvenex.app.cookcompletion" == action) {
            if (ActivityTracker.isActive()) {
                val messageListener: OnMessageListener? = MessageDispatcher.getListener()
                // If no listener is registered while the app is active, the notice is dropped:
                // nothing is stored and no notification is posted.
                if (messageListener != null) {
                    messageListener.onCookCompletion(extras)
                }
            } else {
                // From API 29, starting an activity from the background is restricted, so the
                // launch is wrapped in a notification. The isTapCookCompletionNotification flag
                // marks the launch as coming from this notification. extras must be non-null, or
                // the !! throws.
                if (Build.VERSION.SDK_INT >= 29) {
                    val launchIntent = Intent()
                    launchIntent.setClass(context, SplashActivity::class.java)
                    extras!!.putBoolean(
                        "isTapCookCompletionNotification",
                        true
                    )
                    launchIntent.putExtras(extras)
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                    launchIntent.action = Intent.ACTION_MAIN
                    launchIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    val title = extras.getString("title")
                    val message = extras.getString("message")
                    val notificationManager =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // The icon resource id doubles as the request code. With FLAG_UPDATE_CURRENT,
                    // an earlier PendingIntent whose intent matches, ignoring extras, is reused
                    // and given these new extras.
                    val pendingIntent = PendingIntent.getActivity(
                        context,
                        R.mipmap.app_icon,
                        launchIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    val notification: Notification = AppUtils.buildNotification(
                        context,
                        if (TextUtils.isEmpty(title)) AppUtils.getAppLabel(context) else title,
                        message,
                        R.mipmap.icon_notify,
                        R.drawable.icon_action,
                        0xFFFF9808.toInt(),
                        pendingIntent
                    )
                    notification.flags = Notification.FLAG_AUTO_CANCEL
                    // A fixed id means a newer cook-completion notification replaces one that is
                    // still shown.
                    notificationManager.notify(
                        R.id.cook_completion_service_notification,
                        notification
                    )
                } else {
                    MessageDispatcher.storeCookCompletion(extras)
                    val launchIntent = Intent()
                    launchIntent.setClass(context, SplashActivity::class.java)
                    launchIntent.putExtras(extras!!)
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                    launchIntent.action = Intent.ACTION_MAIN
                    // A receiver's context is not an activity, so startActivity needs
                    // FLAG_ACTIVITY_NEW_TASK. The extras are stored with MessageDispatcher before
                    // the launch and also travel on the intent.
                    launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    context.startActivity(launchIntent)
                }
            }
        } else if ("com.telvenex.app.message_from_shop" == action) {
            if (ActivityTracker.isActive()) {
                val messageListener: OnMessageListener? = MessageDispatcher.getListener()
                if (messageListener != null) {
                    messageListener.onMessageFromShop(extras)
                }
            } else {
                // Unlike cook completion, this path launches SplashActivity directly on every API
                // level.
                MessageDispatcher.storeMessageFromShop(extras)
                val launchIntent = Intent()
                launchIntent.setClass(context, SplashActivity::class.java)
                launchIntent.putExtras(extras!!)
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                launchIntent.action = Intent.ACTION_MAIN
                launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                context.startActivity(launchIntent)
            }
        }
    }
    companion object
}

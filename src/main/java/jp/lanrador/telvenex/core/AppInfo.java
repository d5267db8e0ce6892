/*
 * Application class that starts the app's SDKs on create and holds process-wide static state that
 * other screens read and write through the Companion accessors. Order-accept tasks pass through a
 * FIFO queue one at a time. Enqueueing adds a Bundle and schedules the queue head, which arms a
 * single daemon Timer for pos_check_time_1 seconds. When the Timer fires, the Bundle is tagged
 * with the POS-check observer id and sent to every registered observer. Dequeueing drops the head
 * and schedules the next task.
 */
package jp.lanrador.telvenex.core;

import android.net.Uri;
import android.os.Bundle;

import tgc.SpotCache;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.google.firebase.FirebaseApp;
import com.telvenex.app.R;

import app.core.ActivityTracker;
import common.AppObserver;
import app.core.ComponentApplication;

import debug.DebugMode;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.lanrador.telvenex.ui.shoplist.MainActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.dialog2.Logger;
import app.dialog2.NotificationChannelHelper;

/**
 * Application 全体設定
 */
public final class AppInfo extends ComponentApplication {
    /**
     * Single Companion object that gives Kotlin-style access to the static getters, setters and
     * observer list below.
     */
    public static final Companion Companion = new Companion(null);
    private static String mode;
    private static String sessionToken;
    /**
     * Defaults to MainActivity until setTargetActivity replaces it.
     */
    private static Class targetActivity = MainActivity.class;
    private static SpotCache helper;

    private static String appKey;
    private static int pendingCode;

    private static int sequence;
    /**
     * Copy-on-write, so notifyObservers iterates a snapshot even if an observer adds or removes
     * itself during onNotify.
     */
    private static final List observers;
    /**
     * At most one Timer is kept, because schedulePosCheck cancels the existing one before creating
     * a new one.
     */
    private static Timer posCheckTimer = null;

    private static int counter;
    /**
     * Set to the running application object in onCreate.
     */
    private static AppInfo instance;
    public final ActivityTracker lifecycleObserver = new ActivityTracker();

    /**
     * Created in onCreate and nulled in onTerminate. While it is null, enqueue, dequeue and
     * schedule all do nothing. The head of the queue is the task whose Timer is pending.
     */
    private ArrayDeque orderQueue; // OrderShopAccept用
    /**
     * The queue head that already has a Timer. scheduleNextOrderTask compares the head against it
     * so repeated calls do not restart the Timer for the same task.
     */
    private Bundle currentBundle;  // OrderShopAccept用
    private ArrayList orderList;   // OrderShopAccept用

    public AppInfo() {
        // Runs in the constructor, before onCreate, so logging is configured before any SDK setup
        // logs.
        Logger.setDebugMode(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DebugMode.init(this);
        // Created before the SDKs start, so enqueueOrderTask works as soon as onCreate has run.
        orderQueue = new ArrayDeque();
        AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "production");
        config.setLogLevel(LogLevel.SUPRESS);
        // The deep-link callback delegates to acceptUri, whose result decides whether the SDK
        // opens the link.
        config.setOnDeeplinkResponseListener(uri -> acceptUri(uri));
        Adjust.onCreate(config);
        // Activity lifecycle tracking starts here and is removed again in onTerminate.
        registerActivityLifecycleCallbacks(lifecycleObserver);
        // Firebase (the push token) from the google_* string resources.
        FirebaseApp.initializeApp(this);
        NotificationChannelHelper.instance.createNotificationChannels(this);
        // サウンドエフェクトの初期化
        SoundEffectManager soundEffectManagerInstance = SoundEffectManager.Companion.getInstance();
        // Intrinsics.checkNotNull throws NullPointerException if the sound manager singleton is
        // not available.
        Intrinsics.checkNotNull(soundEffectManagerInstance);
        soundEffectManagerInstance.initialize(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterActivityLifecycleCallbacks(lifecycleObserver);
        // サウンドエフェクトのリリース
        SoundEffectManager soundEffectManagerInstance = SoundEffectManager.Companion.getInstance();
        Intrinsics.checkNotNull(soundEffectManagerInstance);
        soundEffectManagerInstance.release();
        // OrderShopAccept用のQueueをclear
        if (orderQueue != null) {
            Intrinsics.checkNotNull(orderQueue);
            orderQueue.clear();
            orderQueue = null;
        }
    }

    /**
     * Throws on a null Bundle. If a task is already pending, scheduling sees the same head and
     * leaves its Timer alone. Example: with queue [A] and A scheduled, enqueueing B gives [A, B]
     * and no new Timer.
     */
    public final void enqueueOrderTask(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "args");
        Logger.logError("addOrderShopAcceptTask:" + bundle.getString("ono"));
        if (orderQueue != null) {
            Intrinsics.checkNotNull(orderQueue);
            orderQueue.add(bundle);
            scheduleNextOrderTask();
        }
    }

    /**
     * Removes the finished head, then schedules whatever is now first. Example: [A, B] becomes
     * [B], and B differs from currentBundle, so B gets a Timer.
     */
    public final void dequeueNextOrderTask() {
        if (orderQueue != null) {
            Intrinsics.checkNotNull(orderQueue);
            Logger.logError("dequeAndSetNextOrderShopAcceptTask:" + ((Bundle) orderQueue.poll()).getString("ono"));
            scheduleNextOrderTask();
        }
    }

    /**
     * Created lazily on first access. setOrderList can replace it, including with null, which
     * causes a new list to be created on the next get.
     */
    public final ArrayList getOrderList() {
        if (orderList == null) {
            orderList = new ArrayList();
        }
        return orderList;
    }

    /**
     * Static and lazily created, so every caller shares one SpotCache for the whole process.
     */
    public final SpotCache getHelper() {
        if (helper == null) {
            helper = new SpotCache();
        }
        return helper;
    }

    public final void setOrderList(ArrayList arrayList) {
        orderList = arrayList;
    }

    public final void scheduleNextOrderTask() {
        Logger.logError("setNextOrderShopAcceptTask():start");
        if (orderQueue != null) {
            Intrinsics.checkNotNull(orderQueue);
            if (orderQueue.size() > 0) {
                Intrinsics.checkNotNull(orderQueue);
                Logger.logError("orderShopAcceptBundleQueue.size() = " + orderQueue.size());
                Intrinsics.checkNotNull(orderQueue);
                Bundle bundle = (Bundle) orderQueue.peekFirst();
                // The head is scheduled only when it differs, by equals, from the Bundle already
                // scheduled. This keeps the pending Timer for the current task running.
                if (bundle != null && !Intrinsics.areEqual(bundle, currentBundle)) {
                    currentBundle = bundle;
                    Intrinsics.checkNotNull(bundle);
                    Logger.logError("setNextOrderShopAcceptTask():" + bundle.getString("ono"));
                    // Converts seconds to milliseconds, for example 30 becomes 30000. A missing
                    // key reads as 0, so the Timer fires without delay.
                    long j = currentBundle.getInt("pos_check_time_1") * 1000L;
                    Companion companion = Companion;
                    Bundle bundle2 = currentBundle;
                    Intrinsics.checkNotNull(bundle2);
                    companion.schedulePosCheck(bundle2, j);
                    return;
                }
                // Reached when the head is the task already scheduled. The existing Timer is kept.
                Logger.logError("setNextOrderShopAcceptTask():null");
            }
        }
    }

    static {
        ArrayList arrayList = new ArrayList();
        observers = new CopyOnWriteArrayList(arrayList);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final void addObserver(AppObserver appObserver) {
            Intrinsics.checkNotNullParameter(appObserver, "observer");
            getObservers().add(appObserver);
        }

        public final void removeObserver(AppObserver appObserver) {
            Intrinsics.checkNotNullParameter(appObserver, "observer");
            getObservers().remove(appObserver);
        }

        /**
         * Each observer receives the same Bundle object, so any change one observer makes is
         * visible to the observers called after it.
         */
        public final void notifyObservers(Bundle bundle) {
            Logger.logError("AppInfo.notifyObservers");
            for (AppObserver appObserver : (List<AppObserver>) getObservers()) {
                appObserver.onNotify(bundle);
            }
        }

        public final Class getTargetActivity() {
            return AppInfo.getTargetActivity();
        }

        public final void setTargetActivity(Class cls) {
            Intrinsics.checkNotNullParameter(cls, "<set-?>");
            AppInfo.setTargetActivity(cls);
        }

        public final String getAppKey() {
            return AppInfo.getAppKey();
        }

        public final void setAppKey(String str) {
            AppInfo.setAppKey(str);
        }

        public final int getPendingCode() {
            return AppInfo.getPendingCode();
        }

        public final void setPendingCode(int i) {
            AppInfo.setPendingCode(i);
        }

        public final int getSequence() {
            return AppInfo.getSequence();
        }

        public final void setSequence(int i) {
            AppInfo.setSequence(i);
        }

        public final void setSessionToken(String str) {
            AppInfo.setSessionToken(str);
        }

        public final void setMode(String str) {
            AppInfo.setMode(str);
        }

        public final void setCounter(int i) {
            AppInfo.setCounter(i);
        }

        /**
         * A cancelled java.util.Timer cannot take new tasks, so a fresh daemon Timer is created
         * each time. Only the most recently scheduled POS check can fire.
         */
        public final void schedulePosCheck(Bundle bundle, long j) {
            Intrinsics.checkNotNullParameter(bundle, "args");
            Logger.logError("AppInfo#setPosCheckTimer(OrderShopAccept):" + bundle.getString("sno") + "_" + bundle.getString("ono") + "_" + bundle.getInt("pos_check_count") + "_" + j);
            if (AppInfo.getPosCheckTimer() == null) {
                AppInfo.setPosCheckTimer(new Timer(true));
            } else {
                Timer posCheckTimer = AppInfo.getPosCheckTimer();
                Intrinsics.checkNotNull(posCheckTimer);
                posCheckTimer.cancel();
                AppInfo.setPosCheckTimer(new Timer(true));
            }
            Timer posCheckTimer2 = AppInfo.getPosCheckTimer();
            Intrinsics.checkNotNull(posCheckTimer2);
            posCheckTimer2.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The Bundle is the queue head object itself, so this id also becomes visible
                    // through the queue. Observers use it to tell a POS-check notification apart
                    // from other notifications.
                    bundle.putInt("key_app_observer_id", R.id.observer_pos_check);
                    // 登録済みの監視側へPOSチェックを通知する
                    AppInfo.Companion.notifyObservers(bundle);
                }
            }, j);
        }
    }

    // 受信したディープリンクを常に開かせる
    private static final boolean acceptUri(Uri uri) {
        Logger.logError("");
        return true;
    }

    public static final Timer getPosCheckTimer() {
        return posCheckTimer;
    }

    public static final void setPosCheckTimer(Timer timer) {
        posCheckTimer = timer;
    }

    public static final Class getTargetActivity() {
        return targetActivity;
    }

    public static final void setTargetActivity(Class cls) {
        targetActivity = cls;
    }

    public static final String getAppKey() {
        return appKey;
    }

    public static final void setAppKey(String str) {
        appKey = str;
    }

    public static final List getObservers() {
        return observers;
    }

    public static final int getPendingCode() {
        return pendingCode;
    }

    public static final void setPendingCode(int i) {
        pendingCode = i;
    }

    public static final int getSequence() {
        return sequence;
    }

    public static final void setSequence(int i) {
        sequence = i;
    }

    public static final void setSessionToken(String str) {
        sessionToken = str;
    }

    public static final void setCounter(int i) {
        counter = i;
    }

    /**
     * Returns the value stored by setCounter.
     */
    public static final int getInterruptCount() {
        return counter;
    }

    public static final void setMode(String str) {
        mode = str;
    }
}

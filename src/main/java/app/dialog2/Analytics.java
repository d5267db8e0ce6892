/*
 * Sends Firebase Analytics events through one private helper, which writes the event type and
 * bundle to Logger before calling logEvent. Tutorial screens log a "Screen" event with the enum's
 * stored item_id, content_type "View" and an empty value. Button actions are AnalyticsEvent
 * subclasses that log an "Event" built from their three constructor strings.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;

import androidx.core.os.BundleKt;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.TuplesKt;

public final class Analytics {
    public static final Analytics instance = new Analytics();

    public enum TutorialScreen {
        WEB_TUTORIAL("ViewWalkThrough"),
        /**
         * WEB_TUTORIAL and WALK_THROUGH_V154 share the same item_id, so their screen events look
         * identical in the sent data.
         */
        WALK_THROUGH_V154("ViewWalkThrough"),
        ORDER_BELL_TUTORIAL("ViewOrderBellTutorial");

        private final String itemId2;

        TutorialScreen(String str) {
            itemId2 = str;
        }

        public final void logScreen(Context context) {
            Analytics analytics = Analytics.instance;
            analytics.sendFirebaseEvent(context, "Screen", BundleKt.bundleOf(TuplesKt.to("item_id", itemId2), TuplesKt.to("content_type", "View"), TuplesKt.to("value", "")));
        }
    }

    public abstract static class AnalyticsEvent {
        private final String contentType;
        private final String itemId;
        private final String value;

        /**
         * Private, so only the nested subclasses can extend it. The first argument becomes
         * item_id, the second content_type and the third value. For example,
         * LanguageSettingsEvent("ja") sends item_id "Button", content_type "LanguageSettings" and
         * value "ja".
         */
        private AnalyticsEvent(String str, String str2, String str3) {
            itemId = str;
            contentType = str2;
            value = str3;
        }

        public final void logEvent(Context context) {
            Analytics analytics = Analytics.instance;
            analytics.sendFirebaseEvent(context, "Event", BundleKt.bundleOf(TuplesKt.to("item_id", itemId), TuplesKt.to("content_type", contentType), TuplesKt.to("value", value)));
        }

        public static final class OrderBellReshowEvent extends AnalyticsEvent {
            public OrderBellReshowEvent() {
                super("Button", "OrderBellTutorialOff_Reshow", "");
            }
        }

        public static final class OrderBellSettingEvent extends AnalyticsEvent {
            public OrderBellSettingEvent() {
                super("Button", "OrderBellTutorialOff_setting", "");
            }
        }

        public static final class LanguageSettingsEvent extends AnalyticsEvent {
            public LanguageSettingsEvent(String language) {
                super("Button", "LanguageSettings", language);
            }
        }
    }

    private Analytics() {
    }

    private final void sendFirebaseEvent(Context context, String type, Bundle param) {
        Logger.debug("【Firebaseイベント送信】type=" + type + " param=" + param, new Object[0]);
        FirebaseAnalytics.getInstance(context).logEvent(type, param);
    }
}

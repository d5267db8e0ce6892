/*
 * Registers notification channels with the system on API 26 and later, and does nothing for a null
 * context or an older version. createNotificationChannels fills a private builder for each channel
 * and hands the built channel to the NotificationManager. A general channel is created on every
 * supported version, and from API 29 a second calling channel with a bundled sound and a vibration
 * pattern is added. The builder starts from defaults, with the default notification sound and
 * vibration and lights turned on.
 */
package app.dialog2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.telvenex.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationChannelHelper {

    public static final NotificationChannelHelper instance = new NotificationChannelHelper();

    public final void createNotificationChannels(Context context) {
        if (context == null) {
            return;
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        // Notification channels exist only from API 26.
        if (sdkVersion < 26) {
            return;
        }

        NotificationManager systemService = context.getSystemService(NotificationManager.class);

        ChannelBuilder channelBuilder = new ChannelBuilder();
        channelBuilder.setChannelId("default_message");
        channelBuilder.setChannelName("アプリに関するお知らせ");
        // Importance 5 is NotificationManager.IMPORTANCE_MAX.
        channelBuilder.setImportance(5);
        NotificationChannel build = channelBuilder.build();
        // build cannot return null here, since the id and name are set and the API level was
        // already checked.
        Intrinsics.checkNotNull(build);
        // Creating a channel whose id already exists leaves its sound, vibration and importance
        // unchanged, so later edits to these values only reach devices where the channel was not
        // created yet.
        systemService.createNotificationChannel(build);

        // On API 26 to 28 only the general channel is made.
        if (sdkVersion >= 29) {
            ChannelBuilder channelBuilder2 = new ChannelBuilder();
            channelBuilder2.setChannelId("telvenex_111_cook_completion_message");
            channelBuilder2.setChannelName("呼び出し");
            channelBuilder2.setImportance(5);
            Resources resources = context.getResources();
            // Custom sound from the raw resources, addressed as android.resource://package/type/name
            String parse_uri = "android.resource://" + resources.getResourcePackageName(R.raw.audiostock_109005_6sec) + "/" + resources.getResourceTypeName(R.raw.audiostock_109005_6sec) + "/" + resources.getResourceEntryName(R.raw.audiostock_109005_6sec);
            final Uri uri = Uri.parse(parse_uri);
            channelBuilder2.setSound(uri);
            // Waits 2000 ms, then vibrates for 2000 ms.
            channelBuilder2.setVibrationPattern(new long[] { 2000L, 2000L });
            NotificationChannel build2 = channelBuilder2.build();
            Intrinsics.checkNotNull(build2);
            systemService.createNotificationChannel(build2);
            return;
        }

    }

    /**
     * Collects channel settings and turns them into a NotificationChannel; a setting without a
     * setter keeps the constructor default or the Java field default.
     */
    private static final class ChannelBuilder {
        private String channelId;
        private String channelName;
        private String description;
        private int importance;
        private Uri sound;
        private long[] vibrationPattern;
        private boolean vibrationEnabled;
        private boolean lightsEnabled;
        private int lightColor;
        private int lockscreenVisibility;
        private AudioAttributes audioAttributes;
        private boolean showBadge;

        public ChannelBuilder() {
            this.channelId = "";
            this.channelName = "";
            // -1000 is NotificationManager.IMPORTANCE_UNSPECIFIED; each caller here sets an
            // importance before build.
            this.importance = -1000;
            this.description = "";
            this.vibrationEnabled = true;
            this.lightsEnabled = true;
            // Defaults to the system notification sound with default audio attributes; only
            // setSound replaces it.
            this.sound = Settings.System.DEFAULT_NOTIFICATION_URI;
            this.audioAttributes = Notification.AUDIO_ATTRIBUTES_DEFAULT;
        }

        public final NotificationChannel build() {
            if (Build.VERSION.SDK_INT < 26) {
                return null;
            }
            // Returns null for an empty id or name rather than building an unnamed channel.
            if (TextUtils.isEmpty(this.channelId) || TextUtils.isEmpty(this.channelName)) {
                return null;
            }

            AppUtils2.noOp();

            NotificationChannel channel = new NotificationChannel(this.channelId, this.channelName, this.importance);

            if (!TextUtils.isEmpty(this.description)) {
                channel.setDescription(this.description);
            }

            // lockscreenVisibility, lightColor and showBadge have no setter, so they stay 0, 0 and
            // false for every channel built here.
            channel.setLockscreenVisibility(this.lockscreenVisibility);
            channel.enableVibration(this.vibrationEnabled);
            channel.enableLights(this.lightsEnabled);
            channel.setLightColor(this.lightColor);
            channel.setSound(this.sound, this.audioAttributes);
            channel.setShowBadge(this.showBadge);
            if (this.vibrationPattern != null) {
                channel.setVibrationPattern(this.vibrationPattern);
            }

            return channel;
        }

        public final void setChannelId(String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            this.channelId = str;
        }

        public final void setChannelName(String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            this.channelName = str;
        }

        public final void setImportance(int importance) {
            this.importance = importance;
        }

        public final void setSound(Uri uri) {
            this.sound = uri;
        }

        public final void setVibrationPattern(long[] pattern) {
            this.vibrationPattern = pattern;
        }
    }

    private NotificationChannelHelper() {
    }
}

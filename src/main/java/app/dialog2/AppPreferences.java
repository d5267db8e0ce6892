/*
 * Stores and reads app settings, flags, counters, tokens and cached values in one private
 * SharedPreferences file named from the package name plus ".MAIN_PREFERENCE". Most public getters
 * and setters map to one fixed key and go through typed private helpers. These helpers return the
 * supplied default, or skip the write, when the context is null, and they write with commit so the
 * value is saved when the call returns. Several flag getters read the file directly instead and
 * log the value. Doubles are kept as long bits, and parseSplashHookParams splits one parameter
 * string into several derived keys. Session token calls go to BackupPreferences rather than to
 * this file's helpers.
 */
package app.dialog2;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * All members are static; INSTANCE is only the receiver some calls are written through, and it
 * changes nothing about where values go.
 */
public final class AppPreferences {
    /**
     * All pref helpers are synchronized on the class, so reads and writes from different threads
     * are serialized.
     */
    public static final AppPreferences INSTANCE = new AppPreferences();

    /**
     * Private, so INSTANCE stays the only object of this class.
     */
    private AppPreferences() {
    }

    /**
     * A null token fails the Kotlin null check before anything is written; a null context just
     * skips the write.
     */
    public static final void setPushToken(final Context context, String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        putStringPref(context, "key_push_token", token);
    }

    public static final String getPushToken(Context context) {
        // Gives the empty string, not null, when no token has been stored or the context is null.
        return INSTANCE.getStringPref(context, "key_push_token", "");
    }

    public static final void setUseLanguageCode(final Context context, String code) {
        Intrinsics.checkNotNullParameter(code, "code");
        // Every code set is logged at error level before it is saved.
        Logger.logError("*****setUseLanguageCode:" + code);
        putStringPref(context, "key_use_language_code", code);
    }

    public static final String getUseLanguageCode(Context context) {
        // The default is null rather than empty, so callers can tell "never set" from a stored
        // code.
        return INSTANCE.getStringPref(context, "key_use_language_code", null);
    }

    public static final void setSkipStartApi(final Context context, boolean value) {
        putBooleanPref(context, "key_skip_start_api", value);
    }

    /**
     * Reads the file directly instead of through getBooleanPref, with the same false result for a
     * null context.
     */
    public static final boolean isSkipStartApi(Context context) {
        if (context == null) {
            return false;
        }
        return getPreferences(context).getBoolean("key_skip_start_api", false);
    }

    /**
     * Defaults to false until setVersionUpNotNow stores a value.
     */
    public static final boolean isVersionUpNotNow(Context context) {
        if (context == null) {
            return false;
        }
        return getPreferences(context).getBoolean("key_version_up_not_now", false);
    }

    public static final void setVersionUpNotNow(final Context context, boolean value) {
        putBooleanPref(context, "key_version_up_not_now", value);
    }

    public static final void storeSessionToken(final Context context, String token) {
        // Both arguments must be non-null or this throws; the token is handed to
        // BackupPreferences.setInid and is read back through getSessionToken.
        Intrinsics.checkNotNull(context);
        Intrinsics.checkNotNull(token);
        BackupPreferences.setInid(context, token);
    }

    public static final String getInid(Context context) {
        // Reads key_inid in this file, which only setInid in this class writes; storeSessionToken
        // does not call setInid.
        return getStringPref(context, "key_inid", "");
    }

    public static final void setInid(final Context context, String inid) {
        Intrinsics.checkNotNullParameter(inid, "inid");
        putStringPref(context, "key_inid", inid);
    }

    // Stores the difference between the device clock and the given server time (yyyyMMddHHmmss).
    public static final void storeServerTime(final Context context, String serverTime) {
        // SimpleDateFormat built this way uses the default locale and time zone, so the server
        // time is read as device-local time.
        final String pattern = "yyyyMMddHHmmss";
        String message = "";
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        try {
            // A string that does not fit the pattern throws ParseException, which is logged below,
            // and the previously stored difference stays as it was.
            final Date date = simpleDateFormat.parse(serverTime);
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Positive when the device clock is ahead of the server. Example: a parsed server time
            // 5,000 ms behind the device clock stores 5000, and a device running 5,000 ms behind
            // stores -5000.
            final long difference = System.currentTimeMillis() - calendar.getTimeInMillis();
            INSTANCE.putLongPref(context, "key_server_time_millis_difference", difference);
        } catch (ParseException e) {
            Logger.error(message, e);
        }
    }

    public static final long getServerTimeMillisDifference(Context context) {
        // 0 means no correction, both before storeServerTime has succeeded and for a null context.
        return getLongPref(context, "key_server_time_millis_difference", 0);
    }

    public static final String getSessionToken(final Context context) {
        // Unlike most getters here, a null context throws instead of giving a default.
        Intrinsics.checkNotNull(context);
        return BackupPreferences.getInid(context);
    }

    public static final String getTtoShopNo(Context context) {
        // The three tto values all default to the empty string and are stored as given, with no
        // checks.
        return getStringPref(context, "key_tto_shop_no", "");
    }

    public static final void setTtoShopNo(final Context context, String value) {
        INSTANCE.putStringPref(context, "key_tto_shop_no", value);
    }

    public static final String getTtoTableId(Context context) {
        return INSTANCE.getStringPref(context, "key_tto_table_id", "");
    }

    public static final void setTtoTableId(final Context context, String value) {
        INSTANCE.putStringPref(context, "key_tto_table_id", value);
    }

    public static final String getTtoModeFlag(Context context) {
        return INSTANCE.getStringPref(context, "key_tto_mode_flag", "");
    }

    public static final void setTtoModeFlag(final Context context, String value) {
        INSTANCE.putStringPref(context, "key_tto_mode_flag", value);
    }

    /**
     * Defaults to true, so the tutorial counts as due until false is stored; a null context also
     * gives true.
     */
    public static final boolean isShowAiOrderTutorialDialog(Context context) {
        if (context == null) {
            return true;
        }
        final boolean flag = getPreferences(context).getBoolean("key_is_show_ai_order_tutorial", true);
        Logger.logError("■■■isShowAiOrderTutorialDialog(" + flag + ")");
        return flag;
    }

    public static final void setShowAiOrderTutorialDialog(final Context context, boolean value) {
        Logger.logError("■■■setIsShowAiOrderTutorialDialogFlg(" + value + ")");
        putBooleanPref(context, "key_is_show_ai_order_tutorial", value);
    }

    /**
     * Same pattern as the AI order tutorial flag: true by default and for a null context, logged
     * on each read.
     */
    public static final boolean isShowRepeatTutorialDialog(Context context) {
        if (context == null) {
            return true;
        }
        final boolean flag = getPreferences(context).getBoolean("key_is_show_repeat_tutorial", true);
        Logger.logError("■■■isShowRepeatTutorialDialog(" + flag + ")");
        return flag;
    }

    public static final void setShowRepeatTutorialDialog(final Context context, boolean value) {
        Logger.logError("■■■setIsShowRepeatTutorialDialogFlg(" + value + ")");
        putBooleanPref(context, "key_is_show_repeat_tutorial", value);
    }

    /**
     * True by default, so the volume alert counts as due until setShowVolumeAlertDialog(false) is
     * stored.
     */
    public static final boolean isShowVolumeAlertDialog(Context context) {
        if (context == null) {
            return true;
        }
        final boolean flag = getPreferences(context).getBoolean("key_is_show_volume_alert", true);
        Logger.logError("■■■isShowVolumeAlertDialog(" + flag + ")");
        return flag;
    }

    public static final void setShowVolumeAlertDialog(final Context context, boolean value) {
        Logger.logError("■■■setIsShowVolumeAlertDialogFlg(" + value + ")");
        putBooleanPref(context, "key_is_show_volume_alert", value);
    }

    public static final boolean isShowAccountReminder(Context context) {
        // The flag is written by updateAccountReminderTime on each update, and directly through
        // setShowAccountReminder.
        return getBooleanPref(context, "key_is_show_account_reminder", false);
    }

    public static final void setShowAccountReminder(final Context context, boolean value) {
        putBooleanPref(context, "key_is_show_account_reminder", value);
    }

    public static final long getAccountReminderTime(Context context) {
        // -1 stands for no time stored yet.
        return getLongPref(context, "key_account_reminder_time_millis", -1);
    }

    /**
     * The flag is computed from the gap to the stored time before the new time overwrites it.
     * Reading after the write would always give a gap of 0. Example: stored -1 and time
     * 2,000,000,000 give a gap of 2,000,000,001, which is more than 1,209,600,000 (fourteen days),
     * so the flag becomes true. The time is in milliseconds.
     */
    public static final void updateAccountReminderTime(final Context context, long time) {
        // A null context skips both the flag and the time write.
        if (context == null) {
            return;
        }
        setShowAccountReminder(
                context,
                Math.abs(time - getAccountReminderTime(context)) > 1209600000L
        );
        // Written in a separate commit after the flag, so the next call compares against this
        // time.
        putLongPref(context, "key_account_reminder_time_millis", time);
    }

    /**
     * Sound counts as enabled by default and for a null context.
     */
    public static final boolean isSoundEnabled(Context context) {
        if (context == null) {
            return true;
        }
        final boolean flag = INSTANCE.getPreferences(context).getBoolean("key_is_sound_enabled", true);
        Logger.logError("■■■isSoundEnabled(" + flag + ")");
        return flag;
    }

    public static final void setSoundEnabled(final Context context, boolean value) {
        Logger.logError("■■■setIsSoundEnabledFlg(" + value + ")");
        putBooleanPref(context, "key_is_sound_enabled", value);
    }

    /**
     * Muted is false by default and for a null context.
     */
    public static final boolean isAiOrderMediaMute(Context context) {
        if (context == null) {
            return false;
        }
        final boolean flag = getPreferences(context).getBoolean("key_is_ai_order_media_mute", false);
        Logger.logError("■■■isAiOrderMediaMute(" + flag + ")");
        return flag;
    }

    public static final void setAiOrderMediaMute(final Context context, boolean value) {
        Logger.logError("■■■setIsAiOrderMediaMuteFlg(" + value + ")");
        putBooleanPref(context, "key_is_ai_order_media_mute", value);
    }

    /**
     * This and the next two permission flags all default to false and read the file directly,
     * returning false for a null context.
     */
    public static final boolean isRequestPermission(Context context) {
        if (context == null) {
            return false;
        }
        return getPreferences(context).getBoolean("key_request_permission", false);
    }

    public static final void setRequestPermission(final Context context, boolean value) {
        putBooleanPref(context, "key_request_permission", value);
    }

    public static final boolean isAppSetRequestPermission(Context context) {
        if (context == null) {
            return false;
        }
        return getPreferences(context).getBoolean("key_app_set_request_permission", false);
    }

    public static final void setAppSetRequestPermission(final Context context, boolean value) {
        putBooleanPref(context, "key_app_set_request_permission", value);
    }

    public static final boolean isShopListPermissionCheck(Context context) {
        if (context == null) {
            return false;
        }
        return getPreferences(context).getBoolean("key_shop_list_permission_check", false);
    }

    public static final void setShopListPermissionCheck(final Context context, boolean value) {
        putBooleanPref(context, "key_shop_list_permission_check", value);
    }

    public static final long getGpsMainPauseTime(Context context) {
        // 0 when no pause time has been stored or the context is null.
        return INSTANCE.getLongPref(context, "key_gps_main_pause_time", 0);
    }

    public static final void setGpsMainPauseTime(final Context context, long time) {
        putLongPref(context, "key_gps_main_pause_time", time);
    }

    public static final Location getLastLocation(Context context) {
        if (context == null) {
            return null;
        }
        final AppPreferences appPreferences = INSTANCE;
        final SharedPreferences sharedPreferences = appPreferences.getPreferences(context);
        // Both keys must be present; if either is missing the location counts as absent and null
        // is returned.
        if (!sharedPreferences.contains("key_last_location_latitude") || !sharedPreferences.contains("key_last_location_longitude")) {
            return null;
        }
        // The -1.0 defaults are not reached here, since both keys were checked above.
        final double latPref = appPreferences.getDoublePref(context, "key_last_location_latitude", -1.0d);
        final double longPref = appPreferences.getDoublePref(context, "key_last_location_longitude", -1.0d);
        // The provider name is empty, and only latitude and longitude are restored, with no
        // accuracy, time or altitude.
        final Location location = new Location("");
        location.setLatitude(latPref);
        location.setLongitude(longPref);
        return location;
    }

    public static final void setLastLocation(final Context context, Location location) {
        if (context == null) {
            return;
        }
        // Null clears both coordinate keys in one commit, so getLastLocation then returns null.
        if (location == null) {
            final SharedPreferences.Editor edit = INSTANCE.getPreferences(context).edit();
            edit.remove("key_last_location_latitude");
            edit.remove("key_last_location_longitude");
            edit.commit();
            return;
        }
        // Each coordinate is stored as raw long bits through putDoublePref, in its own commit.
        INSTANCE.putDoublePref(context, "key_last_location_latitude", location.getLatitude());
        INSTANCE.putDoublePref(context, "key_last_location_longitude", location.getLongitude());
    }

    public static final void setStopScanForShopMenu(final Context context, boolean value) {
        putBooleanPref(context, "key_stop_scan_for_shop_menu", value);
    }

    public static final boolean isStopScanForShopMenu(Context context) {
        // Defaults to false, through getBooleanPref.
        return getBooleanPref(context, "key_stop_scan_for_shop_menu", false);
    }

    public static final String getSplashHookParamsRaw(Context context) {
        // The raw, window and full strings are filled in by parseSplashHookParams and are empty
        // until it has run.
        return getStringPref(context, "key_splash_hook_params_raw", "");
    }

    public static final String getSplashHookParamsWindow(Context context) {
        return INSTANCE.getStringPref(context, "key_splash_hook_params_window", "");
    }

    public static final String getSplashHookParamsFull(Context context) {
        return getStringPref(context, "key_splash_hook_params_full", "");
    }

    public static final void parseSplashHookParams(final Context context, String params) {
        Intrinsics.checkNotNullParameter(params, "params");
        // The raw string is saved before any parsing, so it stays stored even if a later step
        // throws.
        putStringPref(context, "key_splash_hook_params_raw", params);
        final Regex matcher = new Regex("&");
        // Limit 0 means no limit, and empty pieces stay in the list, including trailing ones.
        // Example: "a=1&b=2&&" splits into "a=1", "b=2", "" and "".
        final List<String> elements = matcher.split(params, 0);
        // Drop trailing empty entries
        List<String> parts = CollectionsKt.emptyList();
        // Walks backward to the last non-empty piece and keeps everything up to it, so the example
        // keeps "a=1" and "b=2". If every piece is empty, parts stays the empty list and the loop
        // below does nothing.
        final ListIterator<String> iterator = elements.listIterator(elements.size());
        while (iterator.hasPrevious()) {
            if (iterator.previous().length() != 0) {
                // After previous(), nextIndex() is the index of the element just returned, so
                // adding 1 gives the count to keep.
                parts = CollectionsKt.take(elements, iterator.nextIndex() + 1);
                break;
            }
        }
        String[] array = parts.toArray(new String[0]);
        if (array != null) {
            final StringBuffer stringBuffer = new StringBuffer();
            final StringBuffer stringBuffer2 = new StringBuffer();
            // The scale starts at 1, is multiplied by each scale and css_ratio value and divided
            // by each base_ratio value, in input order. Example:
            // scale=2&css_ratio=1.5&base_ratio=3 gives 1 × 2 × 1.5 / 3 = 1.0.
            float f = 1.0f;
            for (String entry : array) {
                // Only the first '=' separates key from value, so a value may itself contain '='.
                // Example: "vw=a=b" gives key vw and value "a=b".
                final int separatorIndex = StringsKt.indexOf(entry, "=", 0, false);
                String key = entry.substring(0, separatorIndex);
                Intrinsics.checkNotNullExpressionValue(key, "this as java.lang.String…ing(startIndex, endIndex)");
                String value = entry.substring(separatorIndex + 1);
                Intrinsics.checkNotNullExpressionValue(value, "this as java.lang.String).substring(startIndex)");
                Logger.logError("key:" + key + ", value:" + value);
                // vw and vh entries are joined back unchanged with '&' into the window string;
                // entries with other keys are left out of it.
                if (Intrinsics.areEqual(key, "vw") || Intrinsics.areEqual(key, "vh")) {
                    if (stringBuffer.length() > 0) {
                        stringBuffer.append("&");
                    }
                    stringBuffer.append(entry);
                }
                // drawer, sh, sw and drw entries form the full string the same way; drawer and drw
                // are also parsed into int keys below.
                switch (key) {
                    case "drawer":
                    case "sh":
                    case "sw":
                    case "drw":
                        if (stringBuffer2.length() > 0) {
                            stringBuffer2.append("&");
                        }
                        stringBuffer2.append(entry);
                        break;
                }
                if (Intrinsics.areEqual(key, "scale") || Intrinsics.areEqual(key, "css_ratio")) {
                    // Float.parseFloat throws on text that is not a number. A base_ratio of 0
                    // makes the scale infinite, since float division by zero does not throw.
                    f *= Float.parseFloat(value);
                } else if (Intrinsics.areEqual(key, "base_ratio")) {
                    f /= Float.parseFloat(value);
                }
                if (Intrinsics.areEqual(key, "drawer")) {
                    // Integer.parseInt throws on non-integer text. The int keys are committed as
                    // each entry is read, while window, full and scale are written only after the
                    // loop, so an exception keeps their earlier values but leaves drawer values
                    // already saved.
                    putIntPref(context, "key_splash_hook_params_drawer_flg", Integer.parseInt(value));
                }
                if (Intrinsics.areEqual(key, "drw")) {
                    putIntPref(context, "key_splash_hook_params_drawer_width", Integer.parseInt(value));
                }
            }
            // Written even when empty, so input without vw or vh clears an earlier window string.
            putStringPref(context, "key_splash_hook_params_window", stringBuffer.toString());
            putStringPref(context, "key_splash_hook_params_full", stringBuffer2.toString());
            // Stores the final product of the scale factors, which stays 1.0 when none of those
            // keys appear.
            putFloatPref(context, "key_splash_hook_params_scale", f);
        }
    }

    public static final double getPlayServiceLatitude(Context context) {
        // Defaults to 0 when no latitude has been stored.
        return INSTANCE.getDoublePref(context, "key_playservice_last_location_latitude", 0d);
    }

    public static final void setPlayServiceLatitude(final Context context, double value) {
        INSTANCE.putDoublePref(context, "key_playservice_last_location_latitude", value);
    }

    public static final double getPlayServiceLongitude(Context context) {
        // -0d equals 0.0 under ==, but it has different long bits.
        return INSTANCE.getDoublePref(context, "key_playservice_last_location_longitude", -0d);
    }

    public static final void setPlayServiceLongitude(final Context context, double value) {
        INSTANCE.putDoublePref(context, "key_playservice_last_location_longitude", value);
    }

    public static final void setPreOrderCount(final Context context, int count) {
        // The order counters all default to 0 and are stored as given, with no bounds or overflow
        // checks.
        putIntPref(context, "key_pre_order_count", count);
    }

    public static final int getPreOrderCount(Context context) {
        return getIntPref(context, "key_pre_order_count", 0);
    }

    public static final void setOrderTapCount(final Context context, int count) {
        putIntPref(context, "key_order_tap_count", count);
    }

    public static final int getOrderTapCount(Context context) {
        return getIntPref(context, "key_order_tap_count", 0);
    }

    public static final void setOrderBellInProcessCount(final Context context, int count) {
        putIntPref(context, "key_order_bell_in_process_count", count);
    }

    public static final int getOrderBellInProcessCount(Context context) {
        return getIntPref(context, "key_order_bell_in_process_count", 0);
    }

    public static final void setOrderTapCountUpPrevTime(final Context context, long time) {
        putLongPref(context, "key_order_tap_count_up_prev_time", time);
    }

    public static final long getOrderTapCountUpPrevTime(Context context) {
        return getLongPref(context, "key_order_tap_count_up_prev_time", 0);
    }

    public static final void setOrderFailedCount(final Context context, int count) {
        INSTANCE.putIntPref(context, "key_order_failed_count", count);
    }

    public static final int getOrderFailedCount(Context context) {
        return INSTANCE.getIntPref(context, "key_order_failed_count", 0);
    }

    public static final void setNoPaperBeacon(final Context context, int value) {
        // Defaults to 0 when no value has been stored.
        INSTANCE.putIntPref(context, "key_no_paper_beacon", value);
    }

    public static final int getNoPaperBeacon(Context context) {
        return getIntPref(context, "key_no_paper_beacon", 0);
    }

    public static final void setAccountToken(final Context context, String token) {
        // Defaults to the empty string when no token has been stored.
        INSTANCE.putStringPref(context, "key_account_token", token);
    }

    public static final String getAccountToken(Context context) {
        return INSTANCE.getStringPref(context, "key_account_token", "");
    }

    public static final void setAgreementFlag(final Context context, boolean value) {
        putBooleanPref(context, "key_is_agreement_flg", value);
    }

    public static final boolean isAgreementFlag(Context context) {
        // False until the agreement flag has been stored as true.
        return getBooleanPref(context, "key_is_agreement_flg", false);
    }

    public static final void setSsQrFullServiceNoticeCheck(final Context context, boolean value) {
        putBooleanPref(context, "key_ss_qr_full_service_notice_check", value);
    }

    public static final boolean isSsQrFullServiceNoticeCheck(Context context) {
        // Reads the file directly, returning false for a null context.
        if (context == null) {
            return false;
        }
        return getPreferences(context).getBoolean("key_ss_qr_full_service_notice_check", false);
    }

    public static final void setLangLastTime(final Context context, String code, String value) {
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(value, "value");
        // Each language code gets its own key, made of the prefix followed by the code.
        INSTANCE.putStringPref(context, "key_lang_last_time_" + code, value);
    }

    public static final String getLanguageTimeOrDefault(Context context, String code) {
        Intrinsics.checkNotNullParameter(code, "code");
        String stored = AppPreferences.INSTANCE.getStringPref(context, "key_lang_last_time_" + code, "");
        // A missing or empty stored value falls back to AppUtils.readLangJsonValue. A null context
        // also ends up there, because getStringPref then returns the empty default.
        if (TextUtils.isEmpty(stored)) {
            return AppUtils.INSTANCE.readLangJsonValue(context, code);
        }
        return stored;
    }

    public static final void setLanradorUuid(final Context context, String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        INSTANCE.putStringPref(context, "key_lanrador_uuid", value);
    }

    public static final String getLanradorUuid(Context context) {
        // Defaults to the empty string when no id has been stored.
        return INSTANCE.getStringPref(context, "key_lanrador_uuid", "");
    }

    public static final void setReceiveLanradorShopinfoDialog(final Context context, boolean value) {
        putBooleanPref(context, "key_recive_lanrador_shopinfo_dialog", value);
    }

    public static final boolean isReceiveLanradorShopinfoDialog(Context context) {
        // Reads the file directly, returning false for a null context.
        if (context == null) {
            return false;
        }
        return getPreferences(context).getBoolean("key_recive_lanrador_shopinfo_dialog", false);
    }

    public static final void setFirstTimePermissionRequest(final Context context, String permission, boolean value) {
        Intrinsics.checkNotNullParameter(permission, "permission");
        Logger.logError("■■■setIsFirstTimePermissionRequestFlg(" + permission + "," + value + ")");
        // The permission string itself is the key, so it shares the file with the fixed keys used
        // elsewhere in this class.
        INSTANCE.putBooleanPref(context, permission, value);
    }

    public static final boolean isFirstTimePermissionRequest(Context context, String permission) {
        // The permission is checked for null before the context; a null context then gives true.
        Intrinsics.checkNotNullParameter(permission, "permission");
        if (context == null) {
            return true;
        }
        final boolean flag = INSTANCE.getPreferences(context).getBoolean(permission, true);
        Logger.logError("■■■IsFirstTimePermissionRequestFlg(" + permission + "," + flag + ")");
        return flag;
    }

    public static final boolean isShowOrderBellTutorial(Context context) {
        // True until false is stored, read through getBooleanPref.
        return INSTANCE.getBooleanPref(context, "key_show_order_bell_tutorial", true);
    }

    public static final void setShowOrderBellTutorial(final Context context, boolean value) {
        putBooleanPref(context, "key_show_order_bell_tutorial", value);
    }

    public static final boolean isLocationCanceled(Context context) {
        // Defaults to false when nothing has been stored.
        return getBooleanPref(context, "key_is_canceled_location", false);
    }

    public static final void setLocationCanceled(final Context context, boolean value) {
        INSTANCE.putBooleanPref(context, "key_is_canceled_location", value);
    }

    /**
     * Each put helper follows this shape: a null context is a silent no-op, and the boolean result
     * of commit is ignored.
     */
    private static final synchronized void putStringPref(final Context context, String key, String value) {
        if (context == null) {
            return;
        }
        final SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * A value of another type stored under the key makes SharedPreferences throw
     * ClassCastException instead of returning the default.
     */
    private static final synchronized String getStringPref(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return getPreferences(context).getString(key, defValue);
    }

    /**
     * Gives defValue for a null context or a missing key.
     */
    private static final synchronized int getIntPref(Context context, String key, int defValue) {
        if (context == null) {
            return defValue;
        }
        return getPreferences(context).getInt(key, defValue);
    }

    private static final synchronized void putIntPref(final Context context, String key, int value) {
        if (context == null) {
            return;
        }
        final SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putInt(key, value);
        edit.commit();
    }

    /**
     * Only parseSplashHookParams writes a float here.
     */
    private static final synchronized void putFloatPref(final Context context, String key, float value) {
        if (context == null) {
            return;
        }
        final SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putFloat(key, value);
        edit.commit();
    }

    // Doubles are stored as their raw long bits.
    private static final synchronized double getDoublePref(Context context, String key, double defValue) {
        if (context == null) {
            return defValue;
        }
        final SharedPreferences preferences = getPreferences(context);
        // The contains check is needed because the fallback of 0 below would decode as 0.0 rather
        // than defValue.
        if (!preferences.contains(key)) {
            return defValue;
        }
        // Example: 1.5 is stored as the bits 0x3FF8000000000000 and decodes back to exactly 1.5,
        // with no rounding.
        return Double.longBitsToDouble(preferences.getLong(key, 0));
    }

    private static final synchronized void putDoublePref(final Context context, String key, double value) {
        if (context == null) {
            return;
        }
        final SharedPreferences.Editor edit = getPreferences(context).edit();
        // doubleToLongBits turns every NaN into one value; all other doubles round-trip exactly.
        edit.putLong(key, Double.doubleToLongBits(value));
        edit.commit();
    }

    /**
     * Gives defValue for a null context or a missing key.
     */
    private static final synchronized long getLongPref(Context context, String key, long defValue) {
        if (context == null) {
            return defValue;
        }
        return getPreferences(context).getLong(key, defValue);
    }

    private static final synchronized void putLongPref(final Context context, String key, long value) {
        if (context == null) {
            return;
        }
        // The same null guard and commit as the other put helpers, with the calls chained on one
        // editor.
        AppPreferences.INSTANCE.getPreferences(context).edit().putLong(key, value).commit();
    }

    private static final synchronized boolean getBooleanPref(Context context, String key, boolean defValue) {
        if (context == null) {
            return defValue;
        }
        // Gives defValue for a null context or a missing key.
        return getPreferences(context).getBoolean(key, defValue);
    }

    private static final synchronized void putBooleanPref(final Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        // Used for the fixed flag keys and for the per-permission keys.
        final SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static final synchronized SharedPreferences getPreferences(Context context) {
        // A null context throws here; the helpers check for it before calling. The method holds
        // the same class lock as the helpers, which is fine because Java locks are reentrant.
        final String name = context.getPackageName() + ".MAIN_PREFERENCE";
        final SharedPreferences sharedPreferences = context.getSharedPreferences(name, 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere…xt.MODE_PRIVATE\n        )");
        return sharedPreferences;
    }
}

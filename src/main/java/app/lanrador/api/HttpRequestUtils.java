package app.lanrador.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import app.ads.AdvertisingIdSetter;
import app.ads.AdvertisingManager;
import app.db.AesCipher;
import app.util.AdvertisingIdProvider;
import app.dialog2.Logger;

import beacon.util.BeaconUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.Deflater;

/**
 * Static helpers for request parameters and for the UUID, advertising ID and database key kept on
 * local storage.
 */
public abstract class HttpRequestUtils {

    /**
     * Shared by every gzipCompress call; reset after each use so the next call starts a fresh
     * stream.
     */
    private static  Deflater deflater = new Deflater();
    // ─────────────────────────────────────────
    // ローカルからapikey取得
    // ─────────────────────────────────────────
    private static String getStoredApiKey(final Context mContext) {
        // Mode 0 is MODE_PRIVATE. A missing key yields "", so api_key is then sent empty rather
        // than omitted.
        final SharedPreferences sharedPreferences = mContext.getSharedPreferences("lanrador_pref", 0);
        final String string = sharedPreferences.getString("apiKey", "");
        return string;
    }
    private static String getPackageName(final Context context) {
        return context.getPackageName();
    }
    private static String getAppVersionCode(final Context context) throws PackageManager.NameNotFoundException {
        // Flag 1 is PackageManager.GET_ACTIVITIES; only versionCode is read.
        return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 1).versionCode);
    }

    // ─────────────────────────────────────────
    // 保存済みUUID取得
    // ─────────────────────────────────────────
    public static String getUuidString(final Context context) {
        String uuid = getUuid(context);
        Logger.debug("HttpRequestUtil getUUIDString|" + uuid);
        return uuid;
    }
    private static String generateUuid() {
        final String uuid = UUID.randomUUID().toString();
        Logger.debug("HttpRequestUtil createTGCIdentifier|" + uuid);
        return uuid;
    }

    public static String urlEncode(final String s) {
        String replace;
        try {
            // Same mapping as encodeParam: "+" becomes "%20", "*" becomes "%2A" and "%7E" becomes
            // "~", e.g. "a b*~" becomes "a%20b%2A~".
            replace = URLEncoder.encode(s, "utf-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        }
        catch (final UnsupportedEncodingException ex) {
            return null;
        }
        return replace;
    }

    // uuid固定
    private static void setPrivateUuid(Context context, String uuid) {
        final String privateDir = getPrivateDir(context);
        Logger.debug("HttpRequestUtil setPrivateUuid|" + uuid + "|dir:" + privateDir);
        if (privateDir == null) {
            return;
        }
        writeUuidFile(privateDir + ".pu", uuid, false);
    }

    private static String getUuid(final Context context) {
        final String privateDir = getPrivateDir(context);
        if (privateDir == null) {
            return null;
        }
        // true makes readUuidFile return null unless the content is a valid UUID.
        return readUuidFile(privateDir + ".pu", true);
    }
    /**
     * Joins all lines with line breaks removed and returns null on any IOException, including a
     * missing file. When b is true, content that fails BeaconUtils.isUuid gives null.
     */
    private static String readUuidFile(final String s, final boolean b) {
        Logger.debug("HttpRequestUtil readUuid|" + s);
        String s2 = null;
        if (s == null) {
            return null;
        }
        final File file = new File(s);
        try (final BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
            final StringBuilder sb = new StringBuilder();
            while (true) {
                final String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            final String value = sb.toString();
            Logger.debug("HttpRequestUtil readUuid result|" + value + "|" + b);
            if (b) {
                String s3 = s2;
                if (BeaconUtils.isUuid(value)) {
                    s3 = value;
                }
                return s3;
            }
            return value;
        }
        catch (final IOException ex) {
            Logger.error("", ex);
            return null;
        }
    }

    // query作成
    public static String buildQueryString(Param[] params) {
        // A null or empty array gives "".
        if (params == null) {
            return "";
        }
        final StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        while (i < params.length) {
            // e.g. [("a","1"), ("b","x y")] gives "a=1&b=x%20y".
            if (i != 0) {
                stringBuilder.append("&");
             }
            // A null name or value makes URLEncoder throw NullPointerException.
            stringBuilder.append(encodeParam(params[i].name));
            stringBuilder.append("=");
            stringBuilder.append(encodeParam(params[i].value));
            ++i;
        }
        return stringBuilder.toString();
    }

    /**
     * ID 関連の準備を行う。
     * @param context コンテキスト
     * @param runnable 準備完了後に別スレッドで呼ばれるコールバック
     */
    public static void prepareUuid(final Context context, final Runnable runnable) {
        Logger.debug("HttpRequestUtil prepareUUID start");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String uuid = HttpRequestUtils.getUuid(context);
                final boolean hasUuid = !TextUtils.isEmpty(uuid);
                Logger.debug("HttpRequestUtil prepareUUID|" + uuid + "||" + hasUuid);
                final String currentAdid = AdvertisingIdProvider.getAdid(context);
                final boolean hasAdid = !TextUtils.isEmpty(currentAdid);
                Logger.debug("HttpRequestUtil currentAdid|" + currentAdid + "||" + hasAdid);
                if (hasUuid) {
                    final String advertisingId = HttpRequestUtils.getAdvertisingId(context);
                    Logger.debug("HttpRequestUtil prepareUUID has-uuid adids|" + advertisingId + "||" + currentAdid);
                    // Sends when an advertising ID exists and none is saved or it differs. The
                    // saved ID changes only after a successful send, so a failure is retried on
                    // the next call.
                    if (hasAdid && (TextUtils.isEmpty(advertisingId) || currentAdid.compareTo(advertisingId) != 0)) {
                        Logger.debug("HttpRequestUtil prepareUUID has-uuid send newer adid|" + currentAdid);
                        final AdvertisingIdSetter.Result sendResult = new AdvertisingManager(context).fetchAdInfoForKeys(currentAdid, uuid);
                        Logger.debug("HttpRequestUtil prepareUUID has-uuid sent|" + sendResult);
                        if (sendResult != null && sendResult.success) {
                            Logger.debug("HttpRequestUtil prepareUUID has-uuid save adid");
                            HttpRequestUtils.setPrivateAdvertisingId(context, currentAdid);
                        }
                    }
                }
                else {
                    if (hasAdid) {
                        final AdvertisingIdSetter.Result fetchAdInfo = new AdvertisingManager(context).fetchAdInfo(currentAdid);
                        Logger.debug("HttpRequestUtil prepareUUID no-uuid get current|" + fetchAdInfo);
                        // A UUID the server returns for this advertising ID is reused instead of
                        // generating a new one.
                        if (fetchAdInfo != null && !TextUtils.isEmpty(fetchAdInfo.uuId)) {
                            uuid = fetchAdInfo.uuId;
                        }
                        else {
                            uuid = null;
                        }
                        final boolean hasCloudUuid = !TextUtils.isEmpty(uuid);
                        Logger.debug("HttpRequestUtil prepareUUID no-uuid cloudUuid|" + uuid + "||" + hasCloudUuid);
                        boolean saveAdid;
                        if (!hasCloudUuid) {
                            Logger.debug("HttpRequestUtil prepareUUID no-uuid generate new uuid to send with adid");
                            uuid = HttpRequestUtils.generateUuid();
                            final AdvertisingIdSetter.Result firstSendResult = new AdvertisingManager(context).fetchAdInfoForKeys(currentAdid, uuid);
                            Logger.debug("HttpRequestUtil prepareUUID no-uuid first sent|" + firstSendResult);
                            saveAdid = (firstSendResult != null && firstSendResult.success);
                        }
                        else {
                            Logger.debug("HttpRequestUtil prepareUUID no-uuid use cloudUuid");
                            // The UUID came from fetchAdInfo for this advertising ID, so no send
                            // is needed before saving it.
                            saveAdid = true;
                        }
                        if (saveAdid) {
                            Logger.debug("HttpRequestUtil prepareUUID no-uuid save adid");
                            HttpRequestUtils.setPrivateAdvertisingId(context, currentAdid);
                        }
                    }
                    else {
                        Logger.debug("HttpRequestUtil prepareUUID no-uuid generate new uuid without adid");
                        // Without an advertising ID, the new UUID is only stored locally.
                        uuid = HttpRequestUtils.generateUuid();
                    }
                    Logger.debug("HttpRequestUtil prepareUUID new uuid|" + uuid);
                    // Stored even when the first send failed. In that case the advertising ID
                    // stays unsaved, so the has-uuid branch sends it on the next call.
                    HttpRequestUtils.setPrivateUuid(context, uuid);
                }
                Logger.debug("HttpRequestUtil prepareUUID finish|" + uuid + "||" + currentAdid);
                // Runs on the worker thread, not the caller's.
                runnable.run();
                Logger.debug("HttpRequestUtil prepareUUID finish called-back");
            }
        }).start();
        Logger.debug("HttpRequestUtil prepareUUID finish base-thread");
    }


    /**
     * Replaces the whole file. When b is true, the encryptUuid output is written instead of s2.
     */
    private static void writeUuidFile(final String s, final String s2, final boolean b) {
        Logger.debug("HttpRequestUtil writeUuid|" + s + "|" + s2 + "|" + b);
        try {
            final File file = new File(s);
            if (file.getParentFile() == null || !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            final PrintWriter printWriter = new PrintWriter(new BufferedWriter(new FileWriter(file, false)));
            String s3 = null;
            if (b) {
                s3 = encryptUuid(s2);
            }
            else {
                s3 = s2;
            }
            // println adds a line separator, which readUuidFile drops when joining lines.
            printWriter.println(s3);
            printWriter.close();
        }
        catch (final IOException ex) {
            Logger.error("", ex);
        }
    }

    /**
     * Compresses the whole input in one pass, taking up to 1024 output bytes per deflate call.
     */
    public static synchronized byte[] gzipCompress(final byte[] input) {
        HttpRequestUtils.deflater.setInput(input);
        HttpRequestUtils.deflater.finish();
        final byte[] b = new byte[1024];
        // Initial capacity is the input length; the stream grows if the output is larger.
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(input.length);
        while (!HttpRequestUtils.deflater.finished()) {
            byteArrayOutputStream.write(b, 0, HttpRequestUtils.deflater.deflate(b));
        }
        // Without reset, the finished Deflater would produce nothing on the next call.
        HttpRequestUtils.deflater.reset();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * URLEncoder turns space into "+", keeps "*" and encodes "~" as "%7E"; these are rewritten,
     * e.g. "a b*~" becomes "a%20b%2A~". A literal "+" arrives as "%2B" and stays encoded.
     */
    public static String encodeParam(final String value) {
        String s = null;
        try {
            s = URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException ex) {}
        final StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); ++i) {
            final char c = s.charAt(i);
            if (c == '*') {
                sb.append("%2A");
            }
            else if (c == '+') {
                sb.append("%20");
            }
            else if (c == '%' && i + 1 < s.length() && s.charAt(i + 1) == '7' && s.charAt(i + 2) == 'E') {
                sb.append('~');
                i += 2;
            }
            else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Later duplicate names overwrite earlier values; a null array gives null.
     */
    public static Map toMap(final Param[] array) {
        if (array == null) {
            return null;
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        for (int i = 0; i < array.length; ++i) {
            hashMap.put(array[i].name, array[i].value);
        }
        return hashMap;
    }

    // ─────────────────────────────────────────
    // realm暗号鍵取得
    // ─────────────────────────────────────────
    public static byte[] getRealmEncryptionKey(final Context context) {
        Logger.debug("HttpRequestUtil getRealmEncryptionKey start|" + context);
        final SharedPreferences sharedPreferences = context.getSharedPreferences("lanrador_pref", 0);
        String s = sharedPreferences.getString("realm_encryption_key", (String)null);
        Logger.debug("HttpRequestUtil getRealmEncryptionKey current realmEncryptionKey|" + !TextUtils.isEmpty(s));
        if (TextUtils.isEmpty(s)) {
            Logger.debug("HttpRequestUtil getRealmEncryptionKey create new key");
            s = createRealmEncryptKey();
            final SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("realm_encryption_key", s);
            // apply() writes asynchronously, but the in-memory preferences already hold the key,
            // so later calls in this process get the same one.
            edit.apply();
            Logger.debug("HttpRequestUtil getRealmEncryptionKey saved");
        }
        Logger.debug("HttpRequestUtil getRealmEncryptionKey finish");
        return BeaconUtils.hexToBytes(s);
    }
    private static String createRealmEncryptKey() {
        Logger.debug("HttpRequestUtil createRealmEncryptKey start");
        // 64 random bytes give 128 hex characters.
        final byte[] array = new byte[64];
        new SecureRandom().nextBytes(array);
        final String bytesToHex = BeaconUtils.bytesToHex(array);
        Logger.debug("HttpRequestUtil createRealmEncryptKey finish new key");
        return bytesToHex;
    }

    /**
     * Appends a fixed suffix before encrypting; returns null if encryption throws.
     */
    private static String encryptUuid(String uuid) {
        final String string = uuid + "since_tgc_v102_key";
        try {
            uuid = AesCipher.encrypt("lanrador", string);
        }
        catch (Exception ex) {
            Logger.error("", ex);
            uuid = null;
        }
        return uuid;
    }
    /**
     * uu_id is included only when a valid UUID is stored, so the array has 7 or 8 entries, with
     * uu_id first when present.
     */
    public static Param[] buildCommonParams(final Context context) {
        final String uuidString = getUuidString(context);
        Param v1;
        if (uuidString == null) {
            v1 = null;
        }
        else {
            v1 = new Param("uu_id", uuidString);
        }
        final Param v2 = new Param("app_id", getPackageName(context));
        Param v3;
        try {
            v3 = new Param("app_ver", getAppVersionCode(context));
        }
        catch (PackageManager.NameNotFoundException version) {
            // On lookup failure, app_ver gets the same value as sdk_ver.
            v3 = new Param("app_ver", "3.2.4");
        }
        final Param v4 = new Param("sdk_ver", "3.2.4");
        final Param v5 = new Param("d_nm", getDeviceModel());
        final Param v6 = new Param("os_type", "2");
        final Param v7 = new Param("os_ver", getOsVersion());
        final Param v8 = new Param("api_key", getStoredApiKey(context));
        if (uuidString == null) {
            return new Param[] { v2, v3, v4, v5, v6, v7, v8 };
        }
        return new Param[] { v1, v2, v3, v4, v5, v6, v7, v8 };
    }
    private static String getOsVersion() {
        return String.valueOf(Build.VERSION.RELEASE);
    }

    private static void setPrivateAdvertisingId(Context context, String adid) {
        final String privateDir = getPrivateDir(context);
        Logger.debug("HttpRequestUtil setPrivateAdvertisingId|" + adid + "|dir:" + privateDir);
        if (privateDir == null) {
            return;
        }
        // Same plain-text overwrite as the UUID file, under the ".ad" name.
        writeUuidFile(privateDir + ".ad", adid, false);
    }
    private static String getAdvertisingId(final Context context) {
        final String privateDir = getPrivateDir(context);
        if (privateDir == null) {
            return null;
        }
        // false returns the raw content without UUID validation.
        return readUuidFile(privateDir + ".ad", false);
    }

    /**
     * Returns the "pu" directory under the files dir with a trailing slash, so callers append only
     * a file name. Null only for a null context.
     */
    private static String getPrivateDir(final Context context) {
        if (context == null) {
            return null;
        }
        final File file = new File(context.getFilesDir() + "/pu/");
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getAbsolutePath() + "/";
    }

    private static String getDeviceModel() {
        return urlEncode(Build.MODEL);
    }
}

/*
 * Gathers stateless helpers for the app. They store downloaded streams under the app's files or
 * cache directory and load them back as bitmaps. They parse query strings and timestamps, read
 * device state (ringer, network, Bluetooth, locale) and build notifications. The language-pack
 * path runs from updateLangFile to needsLangUpdate, which compares the server's lastTime with the
 * stored one, then to requestLangZip, which saves files/lang/<language>.zip through
 * saveLangStream. updateLangFile then empties files/lang/<language> and records the new time.
 * downloadImage and loadBitmap both pass names through encodeFileName and getStorageFile, so a
 * saved image is found again only with the same id/target, name and isCache. The object holds no
 * fields; any shared state lives on disk and in AppPreferences.
 */
package app.dialog2

import android.app.Notification
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64

import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentManager

import com.telvenex.app.R

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import jp.lanrador.telvenex.ui.orderlist.OrderListActivity

import okhttp3.Request
import okhttp3.OkHttpClient

import app.api2.NetworkHelper
import app.core.AnalyticsTracker
import app.order.InitResponse
import beacon.scan.BeaconSearchBase
import beacon.util.ErrorCode
import beacon.util.ManagerState
import beacon.util.LanraDor

import org.json.JSONException
import org.json.JSONObject

object AppUtils {
    @JvmStatic
    fun getLanraDorSdkVersion(context: Context?): String {
        // Every callback of this BeaconSearchBase subclass is overridden as a no-op, so any event
        // delivered to this instance has no effect; the returned string comes from the class-level
        // getSdkVersion call.
        val searchBase = object : BeaconSearchBase(context) {
            override fun onDeviceFound(tgcState: ManagerState) {}
            override fun onDevicesFound(list: List<*>?) {}
            override fun onDevicesRemoved(list: List<*>?) {}
            override fun onErrorReported(tgcErrorCode: ErrorCode) {}
            override fun onStatusChanged(lanraDor: LanraDor) {}
        }
        return BeaconSearchBase.getSdkVersion()
    }

    fun getSchemeDomain(context: Context): String {
        return context.getString(R.string.scheme_domain)
    }

    @JvmStatic
    fun getApiKey(context: Context?): String {
        // A null context yields an empty string rather than throwing.
        return context?.getString(R.string.apikey) ?: ""
    }

    /**
     * Copies the whole stream into files/lang/<fileName>, never the cache directory, in 10 KB
     * chunks, and overwrites any existing file. The !! throws if binaryStream is null. The use
     * block closes the input when copying ends.
     */
    private fun saveLangStream(context: Context, binaryStream: InputStream?, fileName: String) {
        BufferedInputStream(binaryStream!!, 10240).use { bis ->
            Logger.logError("is.available():" + bis.available())
            // getStorageFile creates the lang directory when it is missing, so the
            // FileOutputStream below can open the file.
            getStorageFile(context, "lang", fileName, false).also { file ->
                val fos = FileOutputStream(file)
                BufferedOutputStream(fos, 10240).use { bos ->
                    val buffer = ByteArray(10240)
                    // Copies until read returns -1 at end of stream. Each write uses the count
                    // read rather than buffer.size, so a short last chunk, e.g. 3000 of 10240
                    // bytes, is written without leftover bytes from the previous chunk.
                    while (true) {
                        val read = bis.read(buffer)
                        if (read == -1) {
                            break
                        } else {
                            bos.write(buffer, 0, read)
                        }
                    }
                    bos.flush()
                    bos.close()
                }
            }
        }
    }

    /**
     * Performs the same copy as saveLangStream, but into <files or cache>/<langCode>/<fileName>.
     * Here langCode is only a subdirectory name, and downloadImage fills it with its id. Closing
     * the input is left to the caller; downloadImage's use block closes the connection stream.
     */
    private fun saveStreamToFile(
        context: Context,
        binaryStream: InputStream,
        fileName: String,
        langCode: String,
        isCache: Boolean
    ) {
        BufferedInputStream(binaryStream, 10240).also { bis ->
            Logger.logError("is.available():" + bis.available())
            getStorageFile(context, langCode, fileName, isCache).also { file ->
                val fos = FileOutputStream(file)
                BufferedOutputStream(fos, 10240).use { bos ->
                    val buffer = ByteArray(10240)
                    while (true) {
                        val read = bis.read(buffer)
                        if (read == -1) {
                            break
                        } else {
                            bos.write(buffer, 0, read)
                        }
                    }
                    bos.flush()
                    bos.close()
                }
            }
        }
    }

    /**
     * Blocking GET of imageURL, saved under <files or cache>/<id>/<encodeFileName(fileName)>.
     * Android rejects network calls on the main thread, so run it on a worker. Any status other
     * than 200 throws a plain Exception, and network or file errors propagate too, so callers must
     * catch.
     */
    @JvmStatic
    fun downloadImage(
        context: Context,
        imageURL: String,
        id: String,
        fileName: String,
        isCache: Boolean
    ) {
        Logger.logError("sample url:" + imageURL)
        URL(imageURL).openConnection().also { con ->
            try {
                // imageURL must be http or https: for any other scheme the cast to
                // HttpURLConnection below throws ClassCastException.
                if (con is HttpURLConnection) {
                    con.allowUserInteraction = false
                    con.instanceFollowRedirects = true
                    con.requestMethod = "GET"
                    con.connect()
                }
                val response = (con as HttpURLConnection).responseCode
                if (response == HttpURLConnection.HTTP_OK) {
                    // use closes the response stream after saving, even when saving throws.
                    con.inputStream.use { binaryStream ->
                        saveStreamToFile(context, binaryStream, encodeFileName(fileName), id, isCache)
                    }
                } else {
                    throw Exception()
                }
            } finally {
                (con as? HttpURLConnection)?.disconnect()
            }
        }
    }

    /**
     * Resolves <cacheDir or filesDir>/<target>/<filename> without creating the file itself. Only
     * the target directory is created, and mkdir makes a single level. So "lang" works, while
     * "lang/ja" needs lang to exist already.
     */
    @JvmStatic
    fun getStorageFile(con: Context, target: String, filename: String, isCache: Boolean): File {
        val pathRoot = if (isCache) con.cacheDir else con.filesDir
        val imagePath = File(pathRoot, target)
        if (!imagePath.exists()) imagePath.mkdir()
        return File(imagePath, filename).also { file ->
            Logger.debug("file path:" + file.path)
        }
    }

    /**
     * Reads back what downloadImage stored: target plays the role of downloadImage's id, and
     * fileName is encoded the same way. Returns null when the file is missing or BitmapFactory
     * cannot decode it.
     */
    @JvmStatic
    fun loadBitmap(
        con: Context,
        target: String,
        fileName: String,
        isCache: Boolean
    ): Bitmap? {
        var bitmap: Bitmap? = null
        getStorageFile(con, target, encodeFileName(fileName), isCache).also { f ->
            if (f.exists()) {
                Logger.debug("file.exists() true")
                // inMutable asks for a bitmap that callers may draw on or change in place.
                bitmap = BitmapFactory.decodeFile(f.path, BitmapFactory.Options().also { options ->
                    options.inMutable = true
                })
            } else {
                Logger.debug("file.exists() false")
            }
        }
        return bitmap
    }

    fun isNonNegativeNumber(value: String?): Boolean {
        if (value == null) return false
        try {
            if (value.toDouble() >= 0) return true
        } catch (e: NumberFormatException) {
            Logger.error("", e)
        }
        return false
    }

    /**
     * True for null or "", but false for whitespace such as " ".
     */
    @JvmStatic
    fun isNullOrEmpty(value: String?) = value?.isEmpty() ?: true

    /**
     * Builds an explicit intent for OrderListActivity but does not start it.
     */
    @JvmStatic
    fun createOrderListIntent(context: Context?) = Intent(context, OrderListActivity::class.java)

    /**
     * Compares each installed package's name with packageName. GET_UNINSTALLED_PACKAGES also
     * includes packages that were removed but kept their data. On Android 11 and later, package
     * visibility limits this list, so a package that is installed but not visible returns false.
     */
    @JvmStatic
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        val packages = context.packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES)
        for (pkg in packages) {
            if (pkg.packageName == packageName) return true
        }
        return false
    }

    // Splits "key=value&key=value" into a map; malformed pairs are logged and skipped.
    @JvmStatic
    fun parseQueryString(query: String?): Map<String, String> {
        if (query == null) return HashMap()
        val pairs: MutableMap<String, String> = HashMap()
        // dropLastWhile removes trailing empty pieces, so "a=1&" gives one pair. A piece without
        // "=" gives idx -1, and substring(0, -1) throws, which lands in the catch. "a=b=c" maps a
        // to "b=c", because only the first "=" splits. A later duplicate key overwrites an earlier
        // one. Values are not URL-decoded.
        Regex("&").split(query, 0).dropLastWhile { it.isEmpty() }.forEach { p ->
            p.indexOf("=").also { idx ->
                try {
                    pairs[p.substring(0, idx)] = p.substring(idx + 1)
                } catch (e: Exception) {
                    Logger.logError("Exception:" + e.message)
                }
            }
        }
        return pairs
    }

    /**
     * Parses a yyyyMMddHHmmss string as Asia/Tokyo wall-clock time and returns epoch milliseconds.
     * Tokyo is nine hours ahead of UTC, so 09:00:00 there maps to 00:00:00 UTC of the same day.
     * Returns -1 for null or unparsable input. A fresh SimpleDateFormat per call keeps this
     * non-thread-safe class unshared.
     */
    @JvmStatic
    fun toMillisTokyo(str: String?): Long {
        val cal = Calendar.getInstance()
        if (str == null) {
            return -1
        }
        SimpleDateFormat("yyyyMMddHHmmss").also { date_format ->
            date_format.timeZone = TimeZone.getTimeZone("Asia/Tokyo")
            try {
                cal.time = date_format.parse(str)
            } catch (e: ParseException) {
                return -1
            }
        }
        cal.set(Calendar.MILLISECOND, 0)
        return cal.timeInMillis
    }

    /**
     * True only for RINGER_MODE_NORMAL. Silent, vibrate, any other mode or a null context give
     * false. Every mode is logged at error level.
     */
    @JvmStatic
    fun isRingerNormal(applicationContext: Context?): Boolean {
        if (applicationContext == null) {
            Logger.logError("context == null")
            return false
        }
        var ringerNormal = false
        (applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager).also { audioManger ->
            when (audioManger.ringerMode) {
                AudioManager.RINGER_MODE_SILENT -> {
                    Logger.logError("RINGER_MODE_SILENT")
                }
                AudioManager.RINGER_MODE_VIBRATE -> {
                    Logger.logError("RINGER_MODE_VIBRATE")
                }
                AudioManager.RINGER_MODE_NORMAL -> {
                    Logger.logError("RINGER_MODE_NORMAL")
                    ringerNormal = true
                }
            }
        }
        return ringerNormal
    }

    /**
     * With no active network, activeNetworkInfo is null, which yields false. requestLangZip checks
     * connectivity through NetworkHelper.isNetworkConnected, not this method.
     */
    @JvmStatic
    fun isNetworkConnected(mContext: Context): Boolean {
        ((mContext.getSystemService(Context.CONNECTIVITY_SERVICE)) as ConnectivityManager).also { conMgr ->
            return conMgr.activeNetworkInfo?.isConnected ?: false
        }
    }

    /**
     * Returns the application's label as loaded through the package manager, or "" when context,
     * applicationInfo or the label is null.
     */
    fun getAppLabel(context: Context?): String {
        context?.also { con ->
            con.applicationInfo?.also { packageItemInfo ->
                packageItemInfo.loadLabel(con.packageManager)?.also { charSequence ->
                    return charSequence.toString()
                }
            }
        }
        return ""
    }

    /**
     * Reduces the device language to one of two codes: "ja" stays, and every other language, "zh"
     * included, becomes "en".
     */
    fun getInitLanguageCode(context: Context) =
        context.resources.configuration.locale.language.run {
            Logger.logError("InitializeLanguageCode:$this")
            if (this != "ja") {
                Logger.logError("InitializeLanguageCode:$this -> en")
                "en"
            } else {
                this
            }
        }

    /**
     * Keeps the bare language code except for Chinese: zh with TW or HK becomes "zhTW", while zh
     * with CN or any other country stays "zh". The result is not limited to getInitLanguageCode's
     * two values; French, for example, gives "fr".
     */
    fun getDeviceLanguageCode(context: Context) =
        context.resources.configuration.locale.run {
            val language = this.language
            Logger.logError("DefaultLanguageCode:$language")
            val country = this.country
            when {
                "zh" == language && "CN" == country ->
                    language.also { Logger.logError("簡体字:$language") }

                "zh" == language && ("TW" == country || "HK" == country) ->
                    "zhTW".also { Logger.logError("繁体字:$language") }

                else -> language
            }
        }

    /**
     * -1 matches what requestLangZip returns when offline or without a status. Only 200–299 count
     * as success, so 304 or 404 is logged as a server error and gives false.
     */
    fun isHttpSuccess(responseCode: Int) =
        if (-1 == responseCode) {
            Logger.logError("OffLine or TimeOut")
            false
        } else if ((200..299).contains(responseCode)) {
            true
        } else {
            Logger.logError("ServerError(" + responseCode + ")")
            false
        }

    /**
     * Reads assets/lang.json line by line and joins the lines without line breaks, which valid
     * JSON tolerates. It then returns the string stored under name. Returns null when context is
     * null, the asset cannot be read or the JSON is invalid. optString returns "" for a missing
     * key.
     */
    @JvmStatic
    fun readLangJsonValue(context: Context?, name: String?): String? {
        var langCodes: String? = null
        context?.also {
            val resource = it.resources
            val assetManager = resource.assets
            var json: String? = null
            try {
                json = assetManager.open("lang.json").let { inputStream ->
                    val builder = StringBuilder()
                    val reader = BufferedReader(InputStreamReader(inputStream))
                    while (true) {
                        val str = reader.readLine()
                        if (str != null) {
                            builder.append(str)
                        } else {
                            break
                        }
                    }
                    reader.close()
                    builder.toString()
                }
            } catch (e: IOException) {
                Logger.error("", e)
            }
            if (json != null) {
                try {
                    val jsonObject = JSONObject(json)
                    langCodes = jsonObject.optString(name)
                } catch (e: JSONException) {
                    Logger.error("", e)
                }
            }
        }
        return langCodes
    }

    /**
     * Returns -1 when offline or when no status is available; otherwise it returns the HTTP
     * status, even for non-success codes. The body is saved only when response.isSuccessful is true. The
     * parameters are joined with "&", so the URL must already carry a query part.
     */
    fun requestLangZip(applicationContext: Context, url: String, fileName: String): Int {
        var statusCode = -1
        if (NetworkHelper.isNetworkConnected(applicationContext)) {
            val sBaseUrl = url
            Logger.logError("downloadLangZipFile:url = $sBaseUrl")
            // Each call builds a new client with 30-second connect and read timeouts. execute
            // blocks, so run this off the main thread. An IOException such as a timeout is thrown,
            // not turned into -1; updateLangFile's try block catches it.
            val client = OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()
            val params = NetworkHelper.buildQueryParams(applicationContext, "").toString()
            Logger.logError("downloadLangZipFile:params = $params")
            val request = Request.Builder().url("$sBaseUrl&$params").build()
            client.newCall(request).execute().use { response ->
                if (response?.isSuccessful == true) {
                    val fileBody = BufferedInputStream(response.body?.byteStream())
                    // The body goes to files/lang/<fileName>, the same path updateLangFile checks
                    // afterwards through getStorageFile.
                    saveLangStream(applicationContext, fileBody, fileName)
                }
                statusCode = response?.code ?: -1
            }
        }
        return statusCode
    }

    /**
     * Decides whether the server's lastTime for a language is newer than the stored one; a null
     * entry gives false. When files/lang/<language>.zip is missing, the stored time is first reset
     * to "". If it then reads back empty, the isEmpty check below returns true.
     */
    fun needsLangUpdate(applicationContext: Context, lang: InitResponse.LanguageEntry?) = lang?.let {
        val langFilePath = applicationContext.filesDir.toString() + "/lang/" + lang.language + ".zip"
        if (File(langFilePath).exists().not()) {
            AppPreferences.setLangLastTime(applicationContext, lang.language, "")
        }
        // Equal strings mean the stored copy is current, so no parsing is needed.
        if (lang.lastTime == AppPreferences.getLanguageTimeOrDefault(
                applicationContext,
                lang.language)) {
            return@let false
        }
        AppPreferences.getLanguageTimeOrDefault(applicationContext, lang.language).also { mLastTime ->
            Logger.logError("PreferencesUtil.getLangLastTime(" + lang.language + "):" + mLastTime)
            // A language with no stored time counts as outdated.
            if (TextUtils.isEmpty(mLastTime)) {
                return@let true
            }
            // Both values use yyyyMMddHHmmss in the device's default time zone. Both share that
            // zone, so only their order matters: a value ending in 120000 beats the same day
            // ending in 115959. An older or equal time gives false, and so does an unparsable one
            // after logging.
            val sdf = SimpleDateFormat("yyyyMMddHHmmss")
            try {
                sdf.parse(lang.lastTime)?.also { langNewTime ->
                    sdf.parse(mLastTime)?.also { langOldTime ->
                        Calendar.getInstance().also { cal ->
                            cal.time = langNewTime
                            val langNewTimeMillis = cal.timeInMillis
                            cal.time = langOldTime
                            val langOldTimeMillis = cal.timeInMillis
                            if (langNewTimeMillis > langOldTimeMillis) {
                                return@let true
                            }
                        }
                    }
                }
            } catch (e: ParseException) {
                Logger.error("", e)
            }
        }
        return@let false
    } ?: false

    /**
     * Returns 0 when no update is needed or the update finished. Returns -1 when the download
     * fails, the zip is absent afterwards or anything throws. On success it deletes the contents
     * of files/lang/<language>, keeping the folder, and stores the server's lastTime. The next
     * needsLangUpdate call then sees equal times and returns false.
     */
    fun updateLangFile(applicationContext: Context, lang: InitResponse.LanguageEntry): Int {
        if (needsLangUpdate(applicationContext, lang).not()) {
            Logger.logError("updateLangFile:NoUpdate:")
            return 0
        }
        try {
            // lang.resource serves as the download URL, and the file is named <language>.zip, the
            // same name needsLangUpdate checks.
            if (isHttpSuccess(requestLangZip(applicationContext, lang.resource, "${lang.language}.zip")).not()) {
                return -1
            }
            getStorageFile(applicationContext, "lang", "${lang.language}.zip", false).also { downloaded ->
                Logger.logError("downloaded != null && downloaded.exists():" + downloaded.exists())
                if (downloaded.exists().not()) return -1
                Logger.logError("updateLangFile:Download:lang.resorceUrl:" + lang.resource)
                val folder = File(applicationContext.filesDir, "lang/" + lang.language)
                if (folder.exists() && folder.isDirectory) {
                    folder.listFiles()?.also { childFile ->
                        for (file in childFile) {
                            deleteRecursively(file)
                        }
                    }
                }
                // The stored time is written only after the download and the cleanup. Any earlier
                // -1 leaves the old value in place for the next needsLangUpdate comparison.
                AppPreferences.setLangLastTime(applicationContext, lang.language, lang.lastTime)
                Logger.logError("PreferencesUtil.setLangLastTime(" + lang.language + "):" + lang.lastTime)
            }
        } catch (e: Exception) {
            Logger.error("langZip downloadError", e)
            return -1
        }
        return 0
    }

    /**
     * Children are deleted before their directory, because File.delete cannot remove a directory
     * that still has entries.
     */
    private fun deleteRecursively(file: File) {
        if (file.isDirectory) {
            for (childFile in file.listFiles()) {
                deleteRecursively(childFile)
            }
        }
        file.delete()
    }

    /**
     * Returns whether Bluetooth is on; it returns false when there is no adapter. When Bluetooth
     * is off and enable is true, it also shows BluetoothOffDialog, but only while the network is
     * connected. The return value is false in that case either way.
     */
    fun checkBluetoothEnabled(
        supportFragmentManager: FragmentManager?,
        enable: Boolean,
        context: Context?
    ): Boolean {
        getBluetoothAdapter(context)
            ?.also { bluetoothAdapter ->
                if (bluetoothAdapter.isEnabled.not() && enable) {
                    // context!! cannot fail here, because a null context already makes
                    // getBluetoothAdapter return null and skips this block.
                    if (NetworkHelper.isNetworkConnected(context!!)) {
                        DialogFactory.BluetoothOffDialog().run {
                            arguments = Bundle()
                            DialogFactory.replaceFragment(
                                supportFragmentManager,
                                DialogFactory.BluetoothOffDialog::class.java.getSimpleName(),
                                this
                            )
                        }
                    }
                }
                return bluetoothAdapter.isEnabled
            }
        return false
    }

    /**
     * Runs the same check as checkBluetoothEnabled but shows MenuBluetoothOffDialog. It records
     * the screen view "Dialog_BluetoothErrorShowMenu" each time that dialog is shown.
     */
    fun showBluetoothErrorDialog(
        supportFragmentManager: FragmentManager?,
        enable: Boolean,
        context: Context
    ): Boolean {
        getBluetoothAdapter(context)
            ?.also { bluetoothAdapter ->
                if (bluetoothAdapter.isEnabled.not() && enable) {
                    if (NetworkHelper.isNetworkConnected(context)) {
                        DialogFactory.MenuBluetoothOffDialog().run {
                            arguments = Bundle()
                            DialogFactory.replaceFragment(
                                supportFragmentManager,
                                DialogFactory.MenuBluetoothOffDialog::class.java.getSimpleName(),
                                this
                            )
                            AnalyticsTracker.Factory.getInstance(context).sendScreenView("Dialog_BluetoothErrorShowMenu")
                        }
                    }
                }
                return bluetoothAdapter.isEnabled
            }
        return false
    }

    /**
     * Null when context is null or the device has no Bluetooth adapter.
     */
    @JvmStatic
    fun getBluetoothAdapter(context: Context?): BluetoothAdapter? {
        context?.also { con ->
            return (con.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        }
        return null
    }

    /**
     * Decodes with DEFAULT flags and reads the bytes as UTF-8; invalid Base64 input throws
     * IllegalArgumentException.
     */
    fun decodeBase64(target: String?): String {
        return Base64.decode(target, Base64.DEFAULT).toString(Charsets.UTF_8)
    }

    // Base64 with "/" and "+" replaced so the result can be used as a file name.
    fun encodeFileName(str: String): String {
        if (TextUtils.isEmpty(str)) return ""
        // DEFAULT flags keep "=" padding and add a line break every 76 output characters and at
        // the end. "ab" therefore becomes "YWI=\n". The same input always gives the same name,
        // which is how loadBitmap finds what downloadImage saved.
        var encoded = Base64.encodeToString(str.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        encoded = encoded.replace("/", "-")
        encoded = encoded.replace("+", "_")
        return encoded
    }

    /**
     * Passes a fixed channel id to buildChannelNotification; on Android 8 and later, that channel
     * must already be registered for the notification to appear.
     */
    fun buildNotification(
        context: Context,
        contentTitle: String?,
        contentText: CharSequence?,
        iconId: Int,
        largeIconId: Int,
        color: Int,
        pendingIntent: PendingIntent?
    ): Notification {
        return AppUtils.buildChannelNotification(context, contentTitle, contentText, iconId, largeIconId, color, pendingIntent, "telvenex_111_cook_completion_message"
        )
    }

    /**
     * Same as buildNotification, but it relies on buildChannelNotification's default channel id
     * "default_message".
     */
    fun buildNotificationCompat(context: Context, contentTitle: String?, contentText: CharSequence?, iconId: Int, largeIconId: Int, color: Int, pendingIntent: PendingIntent?) =
        buildChannelNotification(context, contentTitle, contentText, iconId, largeIconId, color, pendingIntent)

    /**
     * Builds a big-text notification. The title and text are set on the style for the expanded
     * view and on the builder for the collapsed view, and each is skipped when null. The large
     * icon is decoded from largeIconId only on API 23 and later. On API 26 and later, channelId!!
     * throws if null is passed explicitly. Below 26 the channel is not used.
     */
    fun buildChannelNotification(
        context: Context,
        contentTitle: String?,
        contentText: CharSequence?,
        iconId: Int,
        largeIconId: Int,
        color: Int,
        pendingIntent: PendingIntent?,
        channelId: String? = "default_message"
    ): Notification {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder(context, channelId!!)
                .run {
                    NotificationCompat.BigTextStyle(this).run {
                        if (contentTitle != null) {
                            setBigContentTitle(contentTitle)
                        }
                        if (contentText != null) {
                            bigText(contentText)
                        }
                        build()
                        setStyle(this)
                    }
                    if (contentTitle != null) {
                        setContentTitle(contentTitle)
                    }
                    if (contentText != null) {
                        setContentText(contentText)
                    }
                    setSmallIcon(iconId)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        setLargeIcon(BitmapFactory.decodeResource(context.resources, largeIconId))
                    }
                    setColor(color)
                    setContentIntent(pendingIntent)
                    build()
                }
        } else {
            // Notification.Builder(Context) is used only below API 26, where notification channels
            // do not exist.
            Notification.Builder(context)
                .run {
                    Notification.BigTextStyle(this).run {
                        if (contentTitle != null) {
                            setBigContentTitle(contentTitle)
                        }
                        if (contentText != null) {
                            bigText(contentText)
                        }
                        build()
                        setStyle(this)
                    }
                    if (contentTitle != null) {
                        setContentTitle(contentTitle)
                    }
                    if (contentText != null) {
                        setContentText(contentText)
                    }
                    setSmallIcon(iconId)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        setLargeIcon(BitmapFactory.decodeResource(context.resources, largeIconId))
                    }
                    setColor(color)
                    setContentIntent(pendingIntent)
                    build()
                }
        }
    }
}

/*
 * Builds the query string sent with API requests and checks whether the device is online.
 * buildQueryParams starts from an optional caller query, then adds the stored session token, fixed
 * format and platform fields, the device model and the OS release. Only the model goes through
 * encodeParam.
 */
package app.api2

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import app.dialog2.AppPreferences
import app.dialog2.Logger
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

object NetworkHelper {
    /**
     * Returns correctly encoded id request param with key, format and app version
     */
    fun buildQueryParams(applicationContext: Context, query: String?): StringBuilder {
        val query_params = StringBuilder()
        val key = AppPreferences.getSessionToken(applicationContext)
        val model = encodeParam(Build.MODEL)
        val osver = Build.VERSION.RELEASE
        // A null or empty query adds nothing, so the result starts with inid=. Otherwise a joining
        // & follows, e.g. "q=1" gives "q=1&inid=...".
        if (query != null && query.length > 0) {
            query_params.append(query).append("&")
        }
        query_params.append("inid=").append(key)
                .append("&key=").append("YOUR_API_KEY")
                .append("&format=").append("json")
                .append("&ver=").append("1.17.3")
                .append("&pf=a")
                .append("&model=").append(model)
                .append("&osver=").append(osver)
                .append("&appver=").append("1.17.3")
        return query_params
    }

    /**
     * Checks whether the device has an active network connection
     */
    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Below Android Q this uses the NetworkInfo connected flag. From Q on, any non-null
        // capabilities object for the active network counts as connected.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isConnected
        } else {
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) != null
        }
    }

    fun encodeParam(param: String?): String? {
        return try {
            param?.let {
                // URLEncoder writes spaces as +, leaves * unescaped and escapes ~. The
                // replacements turn "a b*~" into "a%20b%2A~". A null param returns null without
                // encoding.
                URLEncoder.encode(it, "utf-8")
                        .replace("\\+".toRegex(), "%20")
                        .replace("\\*".toRegex(), "%2A")
                        .replace("%7E", "~")
            }
        } catch (e: UnsupportedEncodingException) {
            Logger.warn("", e)
            null
        }
    }
}

/*
 * Downloads PDFs into a pdf folder under the app's files directory, unpacks zip archives from a
 * path or from the APK's assets into flat folders, reads a JSON file into a JSONObject, and clears
 * the PDF folder. downloadPdf opens the HTTP connection and hands its stream to writePdfStream,
 * which owns the file write and builds the returned Uri. deletePdfDir later removes those files
 * through deleteRecursively. extractZipFromAssets gets its stream from openAssetZip and writes
 * under filesDir/lang/<code>. Most methods log and swallow I/O errors, while downloadPdf and
 * writePdfStream throw them to the caller.
 */
package app.dialog2

import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.content.FileProvider
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no state; every method works only on its arguments and the file system.
 */
object FileManager
{

    @JvmStatic
    fun deletePdfDir(con: Context)
    {
        Logger.logError("deletePdfDir")
        // This must match the folder that writePdfStream writes into.
        val directoryName = con.filesDir.toString() + "/pdf/"
        val directory = File(directoryName)
        if (!directory.exists())
        {
            // すでにない場合
            return
        }
        try
        {
            // The whole folder, including the folder itself, is removed, and failures are only
            // logged, so the caller never sees them.
            deleteRecursively(directory)
        } catch (e: Exception)
        {
            Logger.error("", e)
        }
    }


    @JvmStatic
    @Throws(Exception::class)
    fun downloadPdf(context: Context, url: String?): Uri?
    {
        // A null or empty URL returns null without touching the network.
        if (TextUtils.isEmpty(url))
        {
            return null
        }
        // The name uses a 14-digit timestamp that changes once per second, so two downloads
        // started in the same second get the same name, and the later write replaces the earlier
        // file.
        val format = SimpleDateFormat("yyyyMMddHHmmss")
        val cal = Calendar.getInstance()
        cal.timeInMillis = System.currentTimeMillis()
        val filename = "telvenex_" + format.format(cal.time) + ".pdf"
        if (TextUtils.isEmpty(filename))
        {
            return null
        }

        var uri: Uri? = null
        //HttpConnection
        val url = URL(app.api2.ApiClient.toServer(url))
        val urlcon = url.openConnection() as HttpURLConnection
        urlcon.allowUserInteraction = false
        urlcon.instanceFollowRedirects = true
        urlcon.requestMethod = "GET"
        urlcon.connectTimeout = 30000
        urlcon.readTimeout = 30000
        // Redirects are followed, and connecting and reading each wait at most 30 seconds.
        urlcon.connect()
        val responsecode = urlcon.responseCode
        // A rejected status disconnects and throws an Exception whose message is only the code,
        // for example "404".
        if (!AppUtils.isHttpSuccess(responsecode))
        {
            //異常終了
            urlcon.disconnect()
            throw Exception(responsecode.toString())
        }
        val istream = urlcon.inputStream
        // The finally block closes the stream and disconnects whether writing succeeds or throws,
        // and the exception still reaches the caller.
        try
        {
            uri = FileManager.writePdfStream(context, istream, filename)
        } finally
        {
            istream.close()
            urlcon.disconnect()
        }
        return uri
    }

    @JvmStatic
    fun unzipFile(zipFilename: String, extractDirPath: String)
    {
        Logger.warning("[FileManager]zipFilename:" + zipFilename)
        Logger.warning("[FileManager]extractDirPath:" + extractDirPath)
        // The target folder and any missing parents are created before the first entry is read.
        val file = File(extractDirPath)
        if (!file.exists())
        {
            file.mkdirs()
        }
        try
        {
            val zipInputStream = ZipInputStream(FileInputStream(zipFilename))
            try
            {
                var zipEntry: ZipEntry?
                while (zipInputStream.nextEntry.also { zipEntry = it } != null)
                {
                    val zipEntryPath = zipEntry!!.name
                    val zipFile = File(zipEntryPath)
                    Logger.warning("[FileManager]zipEntry.getName():" + zipEntry!!.name)
                    // Only the entry's base name is kept, so "a/b/c.txt" lands as
                    // extractDirPath/c.txt. Same-named entries in different folders overwrite each
                    // other, and directory entries are opened as plain files.
                    val saveFile = "$extractDirPath/" + zipFile.name
                    val bufferedOutputStream = BufferedOutputStream(FileOutputStream(saveFile))
                    val buffer = ByteArray(1024)
                    var length: Int
                    // Copies the current entry in 1 KB chunks until read returns -1 at the end of
                    // that entry.
                    while (zipInputStream.read(buffer).also { length = it } != -1)
                    {
                        bufferedOutputStream.write(buffer, 0, length)
                    }
                    zipInputStream.closeEntry()
                    bufferedOutputStream.close()
                }
            } finally
            {
                zipInputStream.close()
            }
        } catch (fe: FileNotFoundException)
        {
            Logger.error("FileManager:extract", fe)
        } catch (ie: IOException)
        {
            Logger.error("FileManager:extract", ie)
        }
    }

    /**
     * assetsから指定の言語ファイルを展開する
     */
    @JvmStatic
    fun extractZipFromAssets(mContext: Context, code: String)
    {
        Logger.logError("extractZipFromAssets:$code")
        // For code "en", this writes the contents of the asset en.zip into filesDir/lang/en.
        val assetDirName = "/lang/$code"
        val overwriteExtractDirPath = mContext.filesDir.toString() + assetDirName
        val file = File(overwriteExtractDirPath)
        if (!file.exists())
        {
            file.mkdirs()
        }
        //apkから言語ファイルを展開する
        try
        {
            // A missing asset makes AssetManager.open throw FileNotFoundException, which the catch
            // below logs.
            val zipInputStream: ZipInputStream = FileManager.openAssetZip(mContext, code) ?: return
            try
            {
                var zipEntry: ZipEntry?
                while (zipInputStream.nextEntry.also { zipEntry = it } != null)
                {
                    val zipEntryPath = zipEntry!!.name
                    val zipFile = File(zipEntryPath)
                    Logger.warning("[FileManager]zipEntry.getName():" + zipEntry!!.getName())
                    // As in unzipFile, entries are flattened to their base name inside the
                    // language folder.
                    val saveFile = "$overwriteExtractDirPath/${zipFile.name}"
                    val bufferedOutputStream = BufferedOutputStream(FileOutputStream(saveFile))
                    val buffer = ByteArray(1024)
                    var length: Int
                    while (zipInputStream.read(buffer).also { length = it } != -1)
                    {
                        bufferedOutputStream.write(buffer, 0, length)
                    }
                    zipInputStream.closeEntry()
                    bufferedOutputStream.close()
                }
            } finally
            {
                zipInputStream.close()
            }
        } catch (fe: FileNotFoundException)
        {
            Logger.error("FileManager:extract", fe)
        } catch (ie: IOException)
        {
            Logger.error("FileManager:extract", ie)
        }
    }

    /**
     * assetsからzipを開く
     */
    @Throws(IOException::class)
    private fun openAssetZip(context: Context, code: String): ZipInputStream?
    {
        val assetManager = context.resources.assets
        // The asset name is the code plus ".zip" at the root of assets. ACCESS_STREAMING fits the
        // single forward pass the caller makes.
        return ZipInputStream(assetManager.open(code + ".zip", AssetManager.ACCESS_STREAMING))
    }

    @JvmStatic
    fun loadJsonFile(filepath: String): JSONObject?
    {
        Logger.warning("[FileManager]jsonPath:" + filepath)
        try
        {
            val fis = FileInputStream(filepath)
            // The buffer size comes from available(), and one read fills it before the bytes are
            // decoded as UTF-8.
            val len = fis.available()
            val buf = ByteArray(len)
            fis.read(buf)
            fis.close()
            val jsonString = String(buf, Charsets.UTF_8)
            Logger.warning("[FileManager]jsonString:" + jsonString)
            // A missing file, a read failure or malformed JSON all log and return null, so null
            // stands for every failure.
            return JSONObject(jsonString)
        } catch (fe: FileNotFoundException)
        {
            Logger.error("FileManager:loadStringJson", fe)
        } catch (ie: IOException)
        {
            Logger.error("FileManager:loadStringJson", ie)
        } catch (je: JSONException)
        {
            Logger.error("FileManager:loadStringJson", je)
        }
        return null
    }

    private fun deleteRecursively(fileOrDirectory: File)
    {
        if (!fileOrDirectory.exists())
        {
            return
        }
        // Children are deleted before their directory, because File.delete only removes an empty
        // directory.
        if (fileOrDirectory.isDirectory)
        {
            val children = fileOrDirectory.listFiles()
            for (child in children)
            {
                deleteRecursively(child)
            }
        }
        fileOrDirectory.delete()
    }

    /**
     * pdf用出力
     */
    private fun writePdfStream(
        context: Context,
        istrem: InputStream,
        filename: String
    ): Uri
    {
        var ostream: OutputStream? = null
        val directoryName = context.filesDir.toString() + "/pdf/"
        var uri: Uri? = null
        val directory = File(directoryName)
        if (!directory.exists())
        {
            // ディレクトリが存在しない場合
            directory.mkdir() //作成
        }
        val file = File(directory, filename)
        ostream = FileOutputStream(file)
        // Both streams are buffered at 10 KB, and data is copied through a 10 KB array.
        val `in`: InputStream = BufferedInputStream(istrem, 10240)
        val out: OutputStream = BufferedOutputStream(ostream, 10240)
        val buff = ByteArray(10240)
        var length: Int
        try
        {
            while (`in`.read(buff).also { length = it } != -1)
            {
                out.write(buff, 0, length)
            }
        } catch (e: Exception)
        {
            runCatching { out.close() }
            file.delete()
            throw e
        }
        out.flush()
        out.close()
        // An empty download counts as a failure, but the 0-byte file stays in the folder until
        // deletePdfDir clears it.
        if (file.length() == 0L)
        {
            throw Exception("0byte")
        }
        if (Build.VERSION.SDK_INT < 24)
        {
            uri = Uri.fromFile(file)
        } else
        {
            Logger.logError("filepath:" + file.absolutePath)
            uri = FileProvider.getUriForFile(context, "com.telvenex.app", file)
        }
        return uri
    }

}

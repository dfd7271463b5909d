/*
 * Posts the file's raw bytes to <base>/upload with key and token as query parameters, and ignores
 * options.
 */
package com.qiniu.android.storage

import android.os.Handler
import android.os.Looper
import com.qiniu.android.http.ResponseInfo
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread
import org.json.JSONObject

/**
 * 替身：七牛云存储 SDK 的上传管理器（七牛的上传服务在这里无法取得）。只有应用调用的成员。
 * put 把文件的字节发给后端替身（设置 api.base.url 的 upload 路径），在主线程回调结果。
 */
class UploadManager {
    fun put(file: File, key: String?, token: String?, completionHandler: UpCompletionHandler, options: UploadOptions?) {
        thread {
            val (info, response) = try {
                val base = System.getProperty("api.base.url", "https://api.example").trimEnd('/')
                val query = "key=" + URLEncoder.encode(key ?: file.name, "UTF-8") + "&token=" + URLEncoder.encode(token.orEmpty(), "UTF-8")
                val connection = URL("$base/upload?$query").openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.outputStream.use { out -> file.inputStream().use { it.copyTo(out) } }
                val body = JSONObject(connection.inputStream.use { it.readBytes().decodeToString() })
                if (body.optInt("code") == 200) ResponseInfo(200, null) to body.optJSONObject("data")
                else ResponseInfo(body.optInt("code"), body.optString("msg")) to null
            } catch (e: Exception) {
                // Any exception becomes status -1.
                ResponseInfo(-1, e.toString()) to null
            }
            Handler(Looper.getMainLooper()).post { completionHandler.complete(key, info, response) }
        }
    }
}

/** 替身：上传的选项（应用不传）。 */
class UploadOptions

/** 替身：上传完成的回调。 */
fun interface UpCompletionHandler {
    fun complete(key: String?, info: ResponseInfo?, response: JSONObject?)
}

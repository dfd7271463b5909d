package unnamed

import com.google.gson.Gson

/** 推送 json 的解析。 */
object PushMessageConvert {
    val gson = Gson()
}

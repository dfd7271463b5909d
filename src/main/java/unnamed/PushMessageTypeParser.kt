/*
 * Gives out the Gson TypeAdapter for PushMessageType from the Gson passed in; the companion
 * instance is built on a fresh Gson.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.velreza.app.data.model.push.PushMessageType

/**
 * 读推送 json 的类型。
 */
class PushMessageTypeParser(private val gson: Gson) {
    fun adapter(): TypeAdapter<PushMessageType> = gson.getAdapter(PushMessageType::class.java)

    companion object {
        val instance = PushMessageTypeParser(Gson())
    }
}

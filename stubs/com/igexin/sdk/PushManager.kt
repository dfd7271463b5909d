/*
 * Delivers pushes in-process: pushToSingle hands payloads for this device's clientId to the
 * registered service on the main thread.
 */
package com.igexin.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.igexin.sdk.message.GTTransmitMessage
import java.util.UUID

/**
 * 替身：个推 SDK（这里取不到）的 PushManager，只有应用调用的成员；另带推送主机的一份：
 * registerPushIntentService 建出应用的接收服务并给它一个 clientId，pushToSingle 把发给这个
 * clientId 的透传数据在主线程交给它的 onReceiveMessageData。后端替身经它推送。
 */
class PushManager private constructor() {
    /** 这台设备的 clientId；后端替身推送给它（应用不把它报给后端） */
    val clientId = UUID.randomUUID().toString().replace("-", "")
    private var service: GTIntentService? = null

    /**
     * No-op; nothing is started.
     */
    fun initialize(context: Context) {}

    fun registerPushIntentService(context: Context, cls: Class<out GTIntentService>) {
        val app = context.applicationContext
        val created = cls.getDeclaredConstructor().newInstance()
        created.attach(app)
        created.onCreate()
        service = created
        created.onReceiveClientId(app, clientId)
    }

    /** 推送主机：发给 clientId 的透传消息；不是这台设备的 clientId 或服务未注册时返回 false。 */
    fun pushToSingle(clientId: String, payload: ByteArray): Boolean {
        val target = service?.takeIf { clientId == this.clientId } ?: return false
        val taskId = UUID.randomUUID().toString()
        Handler(Looper.getMainLooper()).post {
            target.onReceiveMessageData(target.applicationContext, GTTransmitMessage(payload, taskId, taskId, taskId))
        }
        return true
    }

    companion object {
        private val instance = PushManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

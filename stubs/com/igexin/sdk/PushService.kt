/*
 * Empty service; nothing runs.
 */
package com.igexin.sdk

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * 替身：个推 SDK（这里取不到）的推送服务。清单里声明它的子类；替身里它什么也不做。
 */
open class PushService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}

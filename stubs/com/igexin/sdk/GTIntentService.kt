/*
 * PushManager instantiates subclasses itself and calls their callbacks; no system service
 * lifecycle drives them here.
 */
package com.igexin.sdk

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage

/**
 * 替身：个推 SDK（com.igexin.sdk，这里取不到）的接收服务基类。应用覆写的七个回调，默认什么都不做；
 * PushManager 建出子类并调用它们。
 */
abstract class GTIntentService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    internal fun attach(base: Context) = attachBaseContext(base)

    open fun onReceiveServicePid(context: Context?, pid: Int) {}
    open fun onReceiveClientId(context: Context?, clientId: String?) {}
    open fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {}
    open fun onReceiveOnlineState(context: Context?, online: Boolean) {}
    open fun onReceiveCommandResult(context: Context?, cmdMessage: GTCmdMessage?) {}
    open fun onNotificationMessageArrived(context: Context?, msg: GTNotificationMessage?) {}
    open fun onNotificationMessageClicked(context: Context?, msg: GTNotificationMessage?) {}
}

/*
 * Receives push SDK callbacks as a GTIntentService. Most callbacks only call the superclass and
 * log, the client id callback stores the id in UserSession, and pass-through message data is
 * decoded from UTF-8 JSON and routed. Routing reads the type field first, then parses the full
 * generic PushMessage for that type, converts its data into an app message model and hands it to
 * every listener registered in MessageCenter. When no listener is registered it shows a
 * PushNotification instead. Any exception during routing is logged as a data format error rather
 * than leaving the service.
 */
package com.velreza.app.func.push

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.velreza.app.data.model.message.ApplyDelayMessage
import com.velreza.app.data.model.message.RatingMessage
import com.velreza.app.data.model.message.ReceiveTextMessage
import com.velreza.app.data.model.message.SystemMessage
import com.velreza.app.data.model.push.PushApplyDelayMessage
import com.velreza.app.data.model.push.PushApplyOrderMessage
import com.velreza.app.data.model.push.PushMasterArrivedMessage
import com.velreza.app.data.model.push.PushMessage
import com.velreza.app.data.model.push.PushMessageType
import com.velreza.app.data.model.push.PushOrderCancelMessage
import com.velreza.app.data.model.push.PushOrderChangeMasterMessage
import com.velreza.app.data.model.push.PushOrderCompleteMessage
import com.velreza.app.data.model.push.PushOrderDelayConfirmMessage
import com.velreza.app.data.model.push.PushRatingMessage
import com.velreza.app.data.model.push.PushUserRatingMessage
import java.lang.reflect.Type
import unnamed.Logger
import unnamed.MessageCenter
import unnamed.PushMessageConvert
import unnamed.UserSession

/**
 * 个推消息接收服务，将服务器颁发的 json 数据进行接收处理
 */
class GeTuiIntentService : GTIntentService() {
    /** 通知消息到达 */
    override fun onNotificationMessageArrived(context: Context?, msg: GTNotificationMessage?) {
        super.onNotificationMessageArrived(context, msg)
        Logger.log("GeTuiIntentService", "onNotificationMessageArrived", "clientId:${msg?.content}")
    }

    /** 通知消息点击 */
    override fun onNotificationMessageClicked(context: Context?, msg: GTNotificationMessage?) {
        super.onNotificationMessageClicked(context, msg)
        Logger.log("GeTuiIntentService", "onNotificationMessageClicked", "clientId:${msg?.content}")
    }

    /** 返回 ClientId */
    override fun onReceiveClientId(context: Context?, clientId: String?) {
        // A null id is stored as an empty string, so this write never leaves UserSession.clientId
        // null.
        super.onReceiveClientId(context, clientId)
        Logger.log("GeTuiIntentService", "onReceiveClientId", "clientId=${clientId.orEmpty()}")
        // 记录 CLientID
        UserSession.clientId = clientId.orEmpty()
    }

    /** cmd 命令结果 */
    override fun onReceiveCommandResult(context: Context?, cmdMessage: GTCmdMessage?) {
        super.onReceiveCommandResult(context, cmdMessage)
        Logger.log("GeTuiIntentService", "onReceiveCommandResult", "clientId:${cmdMessage?.action}")
    }

    /**
     * Handles pass-through message data: the payload is decoded once for the log line, with the
     * message, payload and task ids, and decoded again below for parsing.
     */
    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {
        super.onReceiveMessageData(context, msg)
        Logger.log(
                "GeTuiIntentService",
                "onReceiveMessageData",
                "${msg?.payload?.let { String(it, Charsets.UTF_8) }} ${msg?.messageId} ${msg?.payloadId} ${msg?.taskId}"
        )
        // 转换并分发消息
        val appContext = applicationContext
        // When msg or its payload is null, toString() on the null value yields the text "null";
        // Gson parses that to null, so reading .type throws inside runCatching and the message
        // ends up in the format error log.
        val json = msg?.payload?.let { String(it, Charsets.UTF_8) }.toString()
        // runCatching covers parsing, conversion, listener callbacks and notification display
        // alike, so a failure in any of them reaches the same error log and nothing propagates
        // back to the SDK.
        runCatching {
            // The first pass parses only into PushMessageType to read the discriminating type, and
            // each branch then parses the same JSON again with its concrete payload class; for
            // example, a rating push is read once for its type and once as
            // PushMessage<PushRatingMessage>.
            when (PushMessageConvert.gson.fromJson(json, PushMessageType::class.java).type) {
                PushMessageType.TYPE_APPLY_ORDER -> {
                    // The anonymous TypeToken subclass keeps the full parameterized type at
                    // runtime; parsing with the raw PushMessage class would lose the payload class
                    // and leave data as a generic map.
                    val type: Type = object : TypeToken<PushMessage<PushApplyOrderMessage>>() {}.type
                    val data = PushMessageConvert.gson.fromJson<PushMessage<PushApplyOrderMessage>>(json, type).data
                    // Listeners receive the converted model, while the notification fallback below
                    // is given the raw push data.
                    val message: SystemMessage = data.convert()
                    val listeners = MessageCenter.systemListeners
                    // Holding the list's lock across both the emptiness check and the loop keeps
                    // the choice between listeners and notification consistent against any other
                    // code that synchronizes on the same list.
                    synchronized(listeners) {
                        // With two registered system listeners, both receive onApplyOrder and no
                        // notification is shown; with zero listeners, only the notification
                        // appears.
                        if (listeners.isNotEmpty()) {
                            for (listener in listeners) listener.onApplyOrder(message)
                        } else {
                            // 没有页面监听时以通知形式提醒
                            PushNotification.show(appContext, data)
                        }
                    }
                }
                // Same pattern as the order application branch, differing only in payload class,
                // the ApplyDelayMessage model and the onApplyDelay callback.
                PushMessageType.TYPE_APPLY_DELAY -> {
                    val type: Type = object : TypeToken<PushMessage<PushApplyDelayMessage>>() {}.type
                    val data = PushMessageConvert.gson.fromJson<PushMessage<PushApplyDelayMessage>>(json, type).data
                    val message: ApplyDelayMessage = data.convert()
                    val listeners = MessageCenter.systemListeners
                    synchronized(listeners) {
                        if (listeners.isNotEmpty()) {
                            for (listener in listeners) listener.onApplyDelay(message)
                        } else {
                            PushNotification.show(appContext, data)
                        }
                    }
                }
                // Ratings also go to systemListeners, converted to RatingMessage.
                PushMessageType.TYPE_RATING -> {
                    val type: Type = object : TypeToken<PushMessage<PushRatingMessage>>() {}.type
                    val data = PushMessageConvert.gson.fromJson<PushMessage<PushRatingMessage>>(json, type).data
                    val message: RatingMessage = data.convert()
                    val listeners = MessageCenter.systemListeners
                    synchronized(listeners) {
                        if (listeners.isNotEmpty()) {
                            for (listener in listeners) listener.onRating(message)
                        } else {
                            PushNotification.show(appContext, data)
                        }
                    }
                }
                // The order-related types from here on route to MessageCenter.orderListeners
                // instead of systemListeners, each converted to ReceiveTextMessage.
                PushMessageType.TYPE_ORDER_COMPLETE -> {
                    val type: Type = object : TypeToken<PushMessage<PushOrderCompleteMessage>>() {}.type
                    val data = PushMessageConvert.gson.fromJson<PushMessage<PushOrderCompleteMessage>>(json, type).data
                    val message: ReceiveTextMessage = data.convert()
                    val listeners = MessageCenter.orderListeners
                    synchronized(listeners) {
                        if (listeners.isNotEmpty()) {
                            for (listener in listeners) listener.onOrderComplete(message)
                        } else {
                            PushNotification.show(appContext, data)
                        }
                    }
                }
                // Cancellation follows the same order-listener path through onOrderCancel.
                PushMessageType.TYPE_ORDER_CANCEL -> {
                    val type: Type = object : TypeToken<PushMessage<PushOrderCancelMessage>>() {}.type
                    val data = PushMessageConvert.gson.fromJson<PushMessage<PushOrderCancelMessage>>(json, type).data
                    val message: ReceiveTextMessage = data.convert()
                    val listeners = MessageCenter.orderListeners
                    synchronized(listeners) {
                        if (listeners.isNotEmpty()) {
                            for (listener in listeners) listener.onOrderCancel(message)
                        } else {
                            PushNotification.show(appContext, data)
                        }
                    }
                }
                // Delay confirmation is delivered to order listeners through onOrderDelayConfirm.
                PushMessageType.TYPE_ORDER_APPLY_DELAY_CONFIRM -> {
                    val type: Type = object : TypeToken<PushMessage<PushOrderDelayConfirmMessage>>() {}.type
                    val data = PushMessageConvert.gson.fromJson<PushMessage<PushOrderDelayConfirmMessage>>(json, type).data
                    val message: ReceiveTextMessage = data.convert()
                    val listeners = MessageCenter.orderListeners
                    synchronized(listeners) {
                        if (listeners.isNotEmpty()) {
                            for (listener in listeners) listener.onOrderDelayConfirm(message)
                        } else {
                            PushNotification.show(appContext, data)
                        }
                    }
                }
                // A change of master is delivered to order listeners through onOrderChangeMaster.
                PushMessageType.TYPE_ORDER_CHANGE_MASTER -> {
                    val type: Type = object : TypeToken<PushMessage<PushOrderChangeMasterMessage>>() {}.type
                    val data = PushMessageConvert.gson.fromJson<PushMessage<PushOrderChangeMasterMessage>>(json, type).data
                    val message: ReceiveTextMessage = data.convert()
                    val listeners = MessageCenter.orderListeners
                    synchronized(listeners) {
                        if (listeners.isNotEmpty()) {
                            for (listener in listeners) listener.onOrderChangeMaster(message)
                        } else {
                            PushNotification.show(appContext, data)
                        }
                    }
                }
                // Master arrival goes back to systemListeners even though its model is
                // ReceiveTextMessage; the list chosen in each branch alone decides which
                // MessageCenter group is notified.
                PushMessageType.TYPE_MASTER_ARRIVED -> {
                    val type: Type = object : TypeToken<PushMessage<PushMasterArrivedMessage>>() {}.type
                    val data = PushMessageConvert.gson.fromJson<PushMessage<PushMasterArrivedMessage>>(json, type).data
                    val message: ReceiveTextMessage = data.convert()
                    val listeners = MessageCenter.systemListeners
                    synchronized(listeners) {
                        if (listeners.isNotEmpty()) {
                            for (listener in listeners) listener.onMasterArrived(message)
                        } else {
                            PushNotification.show(appContext, data)
                        }
                    }
                }
                // A user rating converts to RatingMessage like the rating branch but is delivered
                // to orderListeners through onUserRating; type values outside the handled ones
                // fall through to the else branch and are dropped without logging.
                PushMessageType.TYPE_USER_ALREADY_RATING -> {
                    val type: Type = object : TypeToken<PushMessage<PushUserRatingMessage>>() {}.type
                    val data = PushMessageConvert.gson.fromJson<PushMessage<PushUserRatingMessage>>(json, type).data
                    val message: RatingMessage = data.convert()
                    val listeners = MessageCenter.orderListeners
                    synchronized(listeners) {
                        if (listeners.isNotEmpty()) {
                            for (listener in listeners) listener.onUserRating(message)
                        } else {
                            PushNotification.show(appContext, data)
                        }
                    }
                }
                else -> Unit
            }
        }.onFailure {
            // Only the JSON text is logged, not the exception, so failures thrown by listeners or
            // notification display appear under this same message.
            Logger.error("PushMessageConvert", "数据格式错误：$json")
        }
    }

    /** 接收在线状态消息 */
    override fun onReceiveOnlineState(context: Context?, online: Boolean) {
        // Online state and the service pid below are passed to the superclass and logged only;
        // neither changes any app state.
        super.onReceiveOnlineState(context, online)
        Logger.log("GeTuiIntentService", "onReceiveOnlineState", "clientId:$online")
    }

    /** sdk 服务 pid */
    override fun onReceiveServicePid(context: Context?, pid: Int) {
        super.onReceiveServicePid(context, pid)
        Logger.log("GeTuiIntentService", "onReceiveServicePid", "clientId:$pid")
    }
}

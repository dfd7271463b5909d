/*
 * Turns a typed push message into a system notification. Tapping it reopens MainActivity with the
 * whole message serialised as JSON. The when in show maps each known message class to its type
 * constant and title. Then it makes sure the channel exists, builds the intent and a
 * PendingIntent, and posts under a fresh id. The one piece of shared state is the counter that
 * hands out ids, and it is atomic so pushes arriving on different threads never share an id.
 */
package com.velreza.app.func.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.velreza.app.MainActivity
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
import com.xrxxzx.xinranhuishou.R
import java.util.concurrent.atomic.AtomicInteger
import unnamed.PushMessageConvert

/**
 * 没有页面监听时的推送通知：点开打开 MainActivity，extra "datajson" 带整条推送
 * {"type":N,"data":{...}}，由 handlePushIntent 跳转。
 */
object PushNotification {
    private const val CHANNEL_ID = "push"
    /**
     * Starts at zero, so the first notification gets id 1, the next 2, and so on for the life of
     * the process.
     */
    private val nextId = AtomicInteger()

    fun show(context: Context, data: Any) {
        // A data object of any other class returns here before anything is posted, so unknown
        // pushes are dropped silently.
        val (type, title) = when (data) {
            is PushApplyOrderMessage -> PushMessageType.TYPE_APPLY_ORDER to data.title
            is PushApplyDelayMessage -> PushMessageType.TYPE_APPLY_DELAY to data.title
            is PushRatingMessage -> PushMessageType.TYPE_RATING to data.title
            is PushOrderCompleteMessage -> PushMessageType.TYPE_ORDER_COMPLETE to data.title
            is PushOrderCancelMessage -> PushMessageType.TYPE_ORDER_CANCEL to data.title
            is PushOrderDelayConfirmMessage -> PushMessageType.TYPE_ORDER_APPLY_DELAY_CONFIRM to data.title
            is PushOrderChangeMasterMessage -> PushMessageType.TYPE_ORDER_CHANGE_MASTER to data.title
            is PushMasterArrivedMessage -> PushMessageType.TYPE_MASTER_ARRIVED to data.title
            is PushUserRatingMessage -> PushMessageType.TYPE_USER_ALREADY_RATING to data.title
            else -> return
        }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O. Creating one whose id already exists does not make a
        // second channel, so calling this on every push is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.push_channel), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        // SINGLE_TOP with CLEAR_TOP makes a running MainActivity receive the intent through
        // onNewIntent, with the activities above it closed, instead of stacking a new copy.
        val intent = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("datajson", PushMessageConvert.gson.toJson(PushMessage(type, data)))
        // 每条推送各用一个 id，通知与 PendingIntent 互不覆盖
        val id = nextId.incrementAndGet()
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later. The intent is
        // complete here and nothing fills it in later.
        val pending = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(title)
            .setContentIntent(pending)
            .setAutoCancel(true)
            .build()
        // Reusing the same id as the request code keeps the notification and its PendingIntent
        // paired one to one.
        manager.notify(id, notification)
    }
}

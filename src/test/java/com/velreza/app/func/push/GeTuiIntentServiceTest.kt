/*
 * Drives pushes through the push service end to end. setUp runs PushInitializer so that
 * UserSession.clientId holds the id the backend pushes to. A message then goes to a listener
 * registered in MessageCenter, or becomes a notification when no listener is present.
 * MessageCenter is reached statically and its listener lists outlive a single test, so tearDown
 * empties systemListeners. The last test checks that the order listeners follow an activity's
 * lifecycle.
 */
package com.velreza.app.func.push

import android.app.NotificationManager
import android.content.Context
import android.util.Log
import com.igexin.sdk.PushManager
import com.velreza.app.MainActivity
import com.velreza.app.data.model.message.ApplyDelayMessage
import com.velreza.app.data.model.message.RatingMessage
import com.velreza.app.data.model.message.ReceiveTextMessage
import com.velreza.app.data.model.message.SystemMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import testing.TestBackend
import testing.waitUntil
import unnamed.AgreeFlagStore
import unnamed.MessageCenter
import unnamed.OrderMessageListener
import unnamed.PushInitializer
import unnamed.SystemMessageListener
import unnamed.UserSession

@RunWith(RobolectricTestRunner::class)
class GeTuiIntentServiceTest {
    private val backend = TestBackend.fresh()
    private val app = RuntimeEnvironment.getApplication()
    private val notifications get() =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
    /**
     * Body of the type-8 push used below. recycler_avatar is the value the listener must get as
     * avatar, and the notification test expects these keys in this order inside datajson.
     */
    private val arrived = mapOf("orderId" to 7, "title" to "回收员已到达", "user_avatar" to "u.png", "recycler_avatar" to "r.png")

    // 同意协议后 App 运行的推送初始化：注册接收服务，拿到 clientId
    @Before
    fun setUp() = PushInitializer(app)

    /**
     * Without this, a listener added by one test would still catch a later test's push, and that
     * test would see no notification.
     */
    @After
    fun tearDown() = MessageCenter.systemListeners.clear()

    @Test
    fun masterArrivedReachesTheListeningScreen() {
        var received: ReceiveTextMessage? = null
        // Only onMasterArrived records anything, so the waits below prove that type 8 is
        // dispatched there and to no other callback.
        MessageCenter.systemListeners.add(object : SystemMessageListener {
            override fun onApplyOrder(message: SystemMessage) {}
            override fun onApplyDelay(message: ApplyDelayMessage) {}
            override fun onRating(message: RatingMessage) {}
            override fun onMasterArrived(message: ReceiveTextMessage) { received = message }
        })
        // push reports acceptance as a boolean. With a listener present, the message is delivered
        // to it and no notification is posted, as the last assertion checks.
        assertTrue(backend.state.push(UserSession.clientId, 8, arrived))
        waitUntil { received != null }
        assertEquals("回收员已到达", received!!.content)
        assertEquals(7, received!!.orderId)
        assertEquals("r.png", received!!.avatar)
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun withNoListenerANotificationCarriesThePayload() {
        backend.state.push(UserSession.clientId, 8, arrived)
        waitUntil { notifications.isNotEmpty() }
        // With no listener, the payload is written back as a {type, data} string and set as the
        // datajson extra of an intent that opens MainActivity.
        val intent = shadowOf(notifications.single().contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals(
            """{"type":8,"data":{"orderId":7,"title":"回收员已到达","user_avatar":"u.png","recycler_avatar":"r.png"}}""",
            intent.getStringExtra("datajson")
        )
    }

    @Test
    fun nullIsLoggedAsFormatErrorAndDropped() {
        // Sends the bytes of "null" directly through the push SDK, skipping the backend. Gson
        // reads that as a null message, which is logged as an error under PushMessageConvert and
        // is neither dispatched nor notified.
        PushManager.getInstance().pushToSingle(UserSession.clientId, "null".toByteArray())
        waitUntil { ShadowLog.getLogsForTag("PushMessageConvert").isNotEmpty() }
        val log = ShadowLog.getLogsForTag("PushMessageConvert").single()
        assertEquals(Log.ERROR, log.type)
        assertEquals("数据格式错误：null", log.msg)
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun orderListenerIsRemovedWhenTheScreenStops() {
        AgreeFlagStore.agree = false
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val listener = object : OrderMessageListener {
            override fun onOrderComplete(message: ReceiveTextMessage) {}
            override fun onOrderCancel(message: ReceiveTextMessage) {}
            override fun onOrderDelayConfirm(message: ReceiveTextMessage) {}
            override fun onOrderChangeMaster(message: ReceiveTextMessage) {}
            override fun onUserRating(message: RatingMessage) {}
        }
        // bindLifecycle adds the listener at once and removes it when the lifecycle stops; pause()
        // followed by stop() moves the activity there.
        MessageCenter.bindLifecycle(controller.get().lifecycle, listener)
        assertTrue(listener in MessageCenter.orderListeners)
        controller.pause().stop()
        assertTrue(listener !in MessageCenter.orderListeners)
    }
}

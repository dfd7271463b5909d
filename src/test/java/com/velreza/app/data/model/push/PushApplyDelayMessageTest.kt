/*
 * Checks that a type-2 push payload converts into a delay-request message with the right fields.
 * The payload is read once for its type and then again as a PushMessage of PushApplyDelayMessage.
 * The converted message must keep the pushed actions in their order, use recycler_avatar rather
 * than user_avatar, and carry the order id and title.
 */
package com.velreza.app.data.model.push

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PushApplyDelayMessageTest {

    @Test
    fun typeTwoPayloadKeepsPushedActionsAndRecyclerAvatar() {
        val json = """{"type":2,"data":{"orderId":7,"masterId":3,"title":"师傅申请延时","user_avatar":"u.png",
            "recycler_avatar":"r.png","action":[{"id":3,"desc":"取消订单","user_avatar":"","recycler_avatar":""},
            {"id":1,"desc":"好的","user_avatar":"","recycler_avatar":""}]}}"""
        // 与 GeTuiIntentService 相同：先读 type，再按类型解析
        assertEquals(2, Gson().fromJson(json, PushMessageType::class.java).type)
        // The TypeToken keeps the generic argument that erasure would drop, so Gson parses data as
        // PushApplyDelayMessage and not as a plain map.
        val type = object : TypeToken<PushMessage<PushApplyDelayMessage>>() {}.type
        val message = Gson().fromJson<PushMessage<PushApplyDelayMessage>>(json, type).data.convert()

        assertEquals(listOf(3 to "取消订单", 1 to "好的"), message.actions.map { it.id to it.content })
        assertEquals("r.png", message.avatar)
        assertEquals(7, message.orderId)
        assertEquals("师傅申请延时", message.content)
    }
}

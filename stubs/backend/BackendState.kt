package backend

import kotlin.random.Random

/**
 * 后端替身的内存状态与各接口的计算。
 */
class BackendState {
    val users = mutableMapOf<Int, MutableMap<String, Any?>>()
    val smsCodes = mutableMapOf<String, String>()
    val villages = mutableListOf(
        mutableMapOf<String, Any?>("id" to 1, "name" to "欣然小区"),
        mutableMapOf<String, Any?>("id" to 2, "name" to "阳光花园")
    )
    val orders = mutableMapOf<Int, MutableMap<String, Any?>>()
    val cancelRequests = mutableListOf<Long>()
    val uploadTokens = mutableListOf<String>()

    @Synchronized
    fun handle(path: String, params: Map<String, String>): Reply {
        fun param(name: String) = params[name] ?: throw IllegalArgumentException("缺少参数 $name")
        return when (path) {
            "api/sms/send" -> sendSmsCode(params["mobile"].orEmpty())
            "api/user/cancel" -> {
                cancelRequests += System.currentTimeMillis()
                Reply(200, "申请已提交")
            }
            "api/upload/token" -> Reply(200, "ok", mapOf("token" to java.util.UUID.randomUUID().toString().also { uploadTokens += it }))
            "api/village/list" -> Reply(200, "ok", villages)
            "api/order/user" -> Reply(200, "ok", orders.values.filter { order ->
                order["user_id"] == param("user_id").toInt() &&
                    params["status"].let { it == null || order["status"] == it.toInt() }
            })
            "api/order/arrive" -> withOrder(param("order_id")) { order ->
                order["is_arrive"] = 1
                order["status"] = STATUS_APPLY
                Reply(200, "已确认到达")
            }
            "api/order/delay" -> withOrder(param("order_id")) { order ->
                order["apply_delay"] = 1
                order["delay_time"] = (order["delay_time"] as Long) + param("delay_time").toLong()
                Reply(200, "延时申请已发送", mapOf("delay_time" to order["delay_time"]))
            }
            "api/order/finish" -> withOrder(param("order_id")) { order ->
                if (order["is_arrive"] != 1) return Reply(400, "师傅还未到达")
                order["status"] = STATUS_COMPLETE_RATING
                Reply(200, "订单已完成")
            }
            else -> Reply(404, "接口不存在：$path")
        }
    }

    /** 新建一个订单：应用 OrderDetail 读的字段齐全，fields 覆盖默认值；返回存下的订单。 */
    @Synchronized
    fun addOrder(userId: Int, vararg fields: Pair<String, Any?>): MutableMap<String, Any?> {
        val id = (orders.keys.maxOrNull() ?: 0) + 1
        val nobody = mapOf("nickname" to "", "mobile" to "", "avatar" to "")
        val order = mutableMapOf<String, Any?>(
            "id" to id, "user_id" to userId, "status" to 1, "tran_no" to "", "address" to "",
            "village_id" to 0, "village_name" to "", "building_id" to 0, "building_name" to "", "door_id" to 0,
            "create_time" to (System.currentTimeMillis() / 1000).toInt(), "door_time" to 0L, "receiv_time" to 0,
            "delay_time" to 0L, "is_delay" to 0, "apply_delay" to 0, "is_arrive" to 0, "recycler_id" to 0,
            "detail" to mutableListOf<Any?>(), "user" to nobody, "recycler" to nobody
        )
        order.putAll(fields)
        orders[id] = order
        return order
    }

    private fun sendSmsCode(mobile: String): Reply {
        if (!Regex("1\\d{10}").matches(mobile)) return Reply(400, "手机号格式不正确")
        smsCodes[mobile] = Random.nextInt(100000, 1000000).toString()
        return Reply(200, "验证码已发送")
    }

    private inline fun withOrder(id: String, block: (MutableMap<String, Any?>) -> Reply): Reply {
        val order = orders[id.toInt()] ?: return Reply(404, "订单不存在")
        if ((order["status"] as Int) >= STATUS_COMPLETE_RATING) return Reply(400, "订单已结束")
        return block(order)
    }

    companion object {
        const val STATUS_APPLY = 2
        const val STATUS_COMPLETE_RATING = 3
    }
}

package backend

import com.google.gson.Gson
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
    val buildings = mutableListOf(
        mutableMapOf<String, Any?>("id" to 1, "village_id" to 1, "name" to "1号楼"),
        mutableMapOf<String, Any?>("id" to 2, "village_id" to 1, "name" to "2号楼"),
        mutableMapOf<String, Any?>("id" to 3, "village_id" to 2, "name" to "A栋")
    )
    val orders = mutableMapOf<Int, MutableMap<String, Any?>>()
    val uploads = mutableMapOf<String, ByteArray>()
    val cancelRequests = mutableListOf<Long>()
    val uploadTokens = mutableListOf<String>()

    @Synchronized
    fun handle(path: String, params: Map<String, String>, body: ByteArray = ByteArray(0)): Reply {
        fun param(name: String) = params[name] ?: throw IllegalArgumentException("缺少参数 $name")
        return when (path) {
            "api/sms/send" -> sendSmsCode(params["mobile"].orEmpty())
            "api/user/cancel" -> {
                cancelRequests += System.currentTimeMillis()
                Reply(200, "申请已提交")
            }
            "api/upload/token" -> Reply(200, "ok", mapOf("token" to java.util.UUID.randomUUID().toString().also { uploadTokens += it }))
            "api/village/list" -> Reply(200, "ok", villages)
            "api/building/list" -> Reply(200, "ok", buildings.filter { it["village_id"] == param("village_id").toInt() })
            "api/order/create" -> createOrder(params)
            "api/order/rating" -> {
                val order = orders[param("order_id").toInt()] ?: return Reply(404, "订单不存在")
                if (order["status"] != STATUS_COMPLETE_RATING) return Reply(400, "订单还不能评价")
                order["score"] = param("score").toFloat()
                order["status"] = STATUS_COMPLETED
                Reply(200, "评价完成")
            }
            "upload" -> {
                if (param("token") !in uploadTokens) return Reply(401, "上传凭证无效")
                uploads[param("key")] = body
                Reply(200, "ok", mapOf("key" to param("key")))
            }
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

    /** 新订单：地址由小区、楼号与详细地址拼成，detail 是用户发出的消息 */
    private fun createOrder(params: Map<String, String>): Reply {
        val village = villages.find { it["id"] == params["village_id"]?.toIntOrNull() }
        val building = buildings.find { it["id"] == params["building_id"]?.toIntOrNull() && it["village_id"] == village?.get("id") }
        val address = params["address"].orEmpty()
        if (village == null || building == null || address.isEmpty()) return Reply(400, "请先选择上门地址")
        val detail = Gson().fromJson(params["detail"] ?: "[]", List::class.java).map { it as Map<*, *> }
        if (detail.isEmpty()) return Reply(400, "请先描述要回收的物品")
        val minutes = when (params["door_type"]) { "1" -> 10; "2" -> 30; "3" -> 60; else -> return Reply(400, "请选择上门时间") }
        val id = orders.size + 1
        val now = System.currentTimeMillis()
        val person = mapOf("nickname" to "", "mobile" to "", "avatar" to "")
        orders[id] = mutableMapOf(
            "id" to id, "tran_no" to "XR$now", "user_id" to params["user_id"]?.toIntOrNull(), "status" to 1,
            "village_id" to village["id"], "village_name" to village["name"],
            "building_id" to building["id"], "building_name" to building["name"], "door_id" to 0,
            "address" to "${village["name"]}${building["name"]}$address",
            "create_time" to (now / 1000).toInt(), "door_time" to now + minutes * 60_000L, "delay_time" to 0L,
            "is_delay" to 0, "apply_delay" to 0, "is_arrive" to 0, "receiv_time" to 0, "recycler_id" to 0,
            "detail" to detail.mapIndexed { i, d ->
                mapOf(
                    "id" to i + 1, "order_id" to id, "add_time" to (now / 1000).toInt(), "type" to (d["type"] as Double).toInt(),
                    "content" to d["content"], "duration" to ((d["duration"] as? Double) ?: 0.0).toLong()
                )
            },
            "user" to person, "recycler" to person
        )
        return Reply(200, "下单成功", mapOf("order_id" to id.toString()))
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
        const val STATUS_COMPLETED = 4
    }
}

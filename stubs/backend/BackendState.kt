package backend

import com.google.gson.Gson
import com.igexin.sdk.PushManager
import com.velreza.app.data.model.push.PushMessageType
import kotlin.concurrent.thread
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
    val masterNames = mutableListOf("张伟", "王芳", "李娜")
    val cities = mutableListOf("北京", "上海", "杭州")
    /** 成为回收员的申请，按身份证号保存（name、city、status：0 待审核）。 */
    val masterApplications = mutableMapOf<String, MutableMap<String, Any?>>()

    @Synchronized
    fun handle(path: String, params: Map<String, String>, body: ByteArray = ByteArray(0)): Reply {
        fun param(name: String) = params[name] ?: throw IllegalArgumentException("缺少参数 $name")
        return when (path) {
            "api/sms/send" -> sendSmsCode(params["mobile"].orEmpty())
            "api/user/login" -> login(params["mobile"].orEmpty(), params["code"].orEmpty())
            "api/user/cancel" -> {
                // 请求不带账号，替身只有一个账号：已有申请在审核时再申请被拒
                if (cancelRequests.isNotEmpty()) return Reply(400, "注销申请审核中，请勿重复提交")
                cancelRequests += System.currentTimeMillis()
                Reply(200, "申请已提交")
            }
            "api/user/update" -> {
                val user = users[param("id").toInt()] ?: return Reply(404, "用户不存在")
                user["avatar"] = param("avatar")
                Reply(200, "修改成功")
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
                notifyUser(order, PushMessageType.TYPE_USER_ALREADY_RATING, mapOf("title" to "用户已评价", "rating" to order["score"]))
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
            "api/order/master" -> Reply(200, "ok", orders.values.filter { it["recycler_id"] == param("recycler_id").toInt() })
            "api/order/arrive" -> withOrder(param("order_id")) { order ->
                order["is_arrive"] = 1
                order["status"] = STATUS_APPLY
                notifyUser(order, PushMessageType.TYPE_MASTER_ARRIVED, mapOf("title" to "回收员已到达"))
                Reply(200, "已确认到达")
            }
            "api/order/delay" -> withOrder(param("order_id")) { order ->
                order["apply_delay"] = 1
                // 应用只带订单 id，不带 delay_time 时替身不加延时
                order["delay_time"] = (order["delay_time"] as Long) + (params["delay_time"]?.toLong() ?: 0)
                val choices = listOf(1 to "好的", 2 to "换人", 3 to "取消订单")
                    .map { (id, desc) -> mapOf("id" to id, "desc" to desc, "user_avatar" to "", "recycler_avatar" to "") }
                notifyUser(order, PushMessageType.TYPE_APPLY_DELAY, mapOf("title" to "回收员申请延时上门，您是否同意？", "action" to choices))
                Reply(200, "延时申请已发送", mapOf("delay_time" to order["delay_time"]))
            }
            "api/order/detail" -> orders[param("order_id").toInt()]?.let { Reply(200, "ok", it) } ?: Reply(404, "订单不存在")
            "api/order/finish" -> withOrder(param("order_id")) { order ->
                if (order["is_arrive"] != 1) return Reply(400, "师傅还未到达")
                order["status"] = STATUS_COMPLETE_RATING
                notifyUser(order, PushMessageType.TYPE_RATING, mapOf("title" to "订单已完成，请为本次服务评分"))
                notifyUser(order, PushMessageType.TYPE_ORDER_COMPLETE, mapOf("title" to "订单已完成"))
                Reply(200, "订单已完成")
            }
            "api/order/delay/confirm" -> withOrder(param("order_id")) { order -> confirmDelay(order, param("type").toInt()) }
            "api/master/options" -> Reply(200, "ok", mapOf("names" to masterNames, "cities" to cities))
            "api/master/apply" -> applyMaster(param("id_card").uppercase(), param("name"), param("city"))
            else -> Reply(404, "接口不存在：$path")
        }
    }

    /** 验证码对了才登录：按手机号找用户，没有就建一个普通用户（type 1），每次登录发新 token。 */
    private fun login(mobile: String, code: String): Reply {
        if (code.isEmpty() || smsCodes[mobile] != code) return Reply(400, "验证码错误")
        smsCodes.remove(mobile)
        val user = users.values.firstOrNull { it["mobile"] == mobile } ?: mutableMapOf<String, Any?>(
            "id" to users.size + 1, "nickname" to "用户" + mobile.takeLast(4), "mobile" to mobile,
            "type" to 1, "avatar" to "", "status" to 1
        ).also { users[it["id"] as Int] = it }
        user["token"] = java.util.UUID.randomUUID().toString()
        return Reply(200, "登录成功", user + ("id" to user["id"].toString()))
    }

    /** 推送：{"type":N,"data":{...}} 经个推替身的推送主机发给 clientId。 */
    fun push(clientId: String, type: Int, data: Map<String, Any?>) =
        PushManager.getInstance().pushToSingle(clientId, Gson().toJson(mapOf("type" to type, "data" to data)).toByteArray())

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

    /** 新订单：地址由小区、楼号与详细地址拼成，detail 是用户发出的消息 */
    private fun createOrder(params: Map<String, String>): Reply {
        val village = villages.find { it["id"] == params["village_id"]?.toIntOrNull() }
        val building = buildings.find { it["id"] == params["building_id"]?.toIntOrNull() && it["village_id"] == village?.get("id") }
        val address = params["address"].orEmpty()
        if (village == null || building == null || address.isEmpty()) return Reply(400, "请先选择上门地址")
        val detail = Gson().fromJson(params["detail"] ?: "[]", List::class.java).map { it as Map<*, *> }
        if (detail.isEmpty()) return Reply(400, "请先描述要回收的物品")
        val minutes = when (params["door_type"]) { "1" -> 10; "2" -> 30; "3" -> 60; else -> return Reply(400, "请选择上门时间") }
        val now = System.currentTimeMillis()
        val order = addOrder(
            params["user_id"]?.toIntOrNull() ?: 0, "tran_no" to "XR$now",
            "village_id" to village["id"], "village_name" to village["name"],
            "building_id" to building["id"], "building_name" to building["name"],
            "address" to "${village["name"]}${building["name"]}$address", "door_time" to now + minutes * 60_000L
        )
        val id = order["id"] as Int
        order["detail"] = detail.mapIndexed { i, d ->
            mapOf(
                "id" to i + 1, "order_id" to id, "add_time" to (now / 1000).toInt(), "type" to (d["type"] as Double).toInt(),
                "content" to d["content"], "duration" to ((d["duration"] as? Double) ?: 0.0).toLong()
            )
        }
        dispatchLater(order)
        return Reply(200, "下单成功", mapOf("order_id" to id.toString()))
    }

    /** 派单在回答之后稍等一会儿才做，应用先收到下单或换人的回答，再收到接单的推送 */
    private fun dispatchLater(order: MutableMap<String, Any?>, previous: Any? = null) = thread(isDaemon = true) {
        Thread.sleep(DISPATCH_DELAY_MS)
        synchronized(this@BackendState) { dispatch(order, previous) }
    }

    /** 把还在等待的订单交给一个回收员（type 2 的用户），换人时尽量换一个；没有回收员时订单继续等待 */
    private fun dispatch(order: MutableMap<String, Any?>, previous: Any?) {
        if (order["recycler_id"] != 0 || order["status"] != 1) return
        val masters = users.values.filter { it["type"] == 2 }
        val master = masters.firstOrNull { it["id"] != previous } ?: masters.firstOrNull() ?: return
        order["recycler_id"] = master["id"]
        order["recycler"] = mapOf("nickname" to master["nickname"], "mobile" to master["mobile"], "avatar" to master["avatar"])
        notifyUser(order, PushMessageType.TYPE_APPLY_ORDER, mapOf("title" to "回收员已接单", "content" to "回收员${master["nickname"]}已接单，正在赶来"))
    }

    /** 用户答复延时申请：1 同意（延时上门），2 换人（等待重新派单），3 取消订单；回收员收到结果的推送 */
    private fun confirmDelay(order: MutableMap<String, Any?>, type: Int): Reply {
        if (order["apply_delay"] != 1) return Reply(400, "没有待答复的延时申请")
        val (pushType, title, msg) = when (type) {
            1 -> Triple(PushMessageType.TYPE_ORDER_APPLY_DELAY_CONFIRM, "用户同意延时上门", "您的订单将延迟上门")
            2 -> Triple(PushMessageType.TYPE_ORDER_CHANGE_MASTER, "用户要求更换回收员", "您的订单已经重新分配")
            3 -> Triple(PushMessageType.TYPE_ORDER_CANCEL, "用户已取消订单", "订单已取消")
            else -> return Reply(400, "请选择答复")
        }
        order["apply_delay"] = 0
        when (type) {
            1 -> order["is_delay"] = 1
            2 -> {
                dispatchLater(order, order["recycler_id"])
                order["recycler_id"] = 0
            }
            3 -> order["status"] = STATUS_CANCEL
        }
        notifyUser(order, pushType, mapOf("title" to title))
        return Reply(200, msg, mapOf("delay_time" to order["delay_time"]))
    }

    /** 推给订单的用户或回收员：应用不向后端报 clientId，替身只有推送替身登记的那一台设备 */
    private fun notifyUser(order: Map<String, Any?>, type: Int, data: Map<String, Any?>) {
        fun avatar(who: String) = (order[who] as Map<*, *>)["avatar"]
        push(PushManager.getInstance().clientId, type, mapOf(
            "orderId" to order["id"], "masterId" to order["recycler_id"],
            "user_avatar" to avatar("user"), "recycler_avatar" to avatar("recycler")
        ) + data)
    }

    private fun sendSmsCode(mobile: String): Reply {
        if (!Regex("1\\d{10}").matches(mobile)) return Reply(400, "手机号格式不正确")
        smsCodes[mobile] = Random.nextInt(100000, 1000000).toString()
        return Reply(200, "验证码已发送")
    }

    private fun applyMaster(idCard: String, name: String, city: String): Reply {
        if (!Regex("\\d{17}[\\dX]").matches(idCard)) return Reply(400, "身份证号码格式不正确")
        if (idCard in masterApplications) return Reply(400, "该身份证号码已提交过申请")
        if (name !in masterNames || city !in cities) return Reply(400, "请选择姓名和城市")
        val application = mutableMapOf<String, Any?>("name" to name, "city" to city, "status" to 0)
        masterApplications[idCard] = application
        return Reply(200, "申请已提交", mapOf("status" to application["status"]))
    }

    private inline fun withOrder(id: String, block: (MutableMap<String, Any?>) -> Reply): Reply {
        val order = orders[id.toInt()] ?: return Reply(404, "订单不存在")
        if ((order["status"] as Int) >= STATUS_COMPLETE_RATING) return Reply(400, "订单已结束")
        return block(order)
    }

    companion object {
        const val DISPATCH_DELAY_MS = 1000L
        const val STATUS_APPLY = 2
        const val STATUS_COMPLETE_RATING = 3
        const val STATUS_COMPLETED = 4
        const val STATUS_CANCEL = 5
    }
}

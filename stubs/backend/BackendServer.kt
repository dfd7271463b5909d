package backend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * 替身：应用后端服务器的替身（真正的服务器在这里无法取得）。它是本机回环地址上的一个小 HTTP
 * 服务，按应用的接口路径以 BaseResponse 的形式 {code, msg, data} 作答；每个答案都由它内存里的
 * 状态（用户、验证码、小区、订单、注销申请）算出。测试在进程内启动它，启动命令用 main 单独运行。
 */
class BackendServer(port: Int = 0) {
    var state = BackendState()
    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** 应用的设置 api.base.url 指向这里。 */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> answer(exchange) }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes()
        val path = exchange.requestURI.path.trimStart('/')
        // 上传的是文件的字节，不是表单
        val params = parse(exchange.requestURI.rawQuery) + if (path == "upload") emptyMap() else parse(body.decodeToString())
        val (status, reply) = try {
            200 to state.handle(path, params, body)
        } catch (e: Exception) {
            500 to Reply(500, "服务器错误：${e.message}")
        }
        val bytes = gson.toJson(mapOf("code" to reply.code, "msg" to reply.msg, "data" to reply.data)).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parse(text: String?): Map<String, String> =
        text.orEmpty().split('&').filter { '=' in it }.associate {
            val (key, value) = it.split('=', limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    companion object {
        /** 单独运行：java … backend.BackendServer [端口]，默认 8080。 */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendServer(args.firstOrNull()?.toInt() ?: 8080).start()
            println("backend stand-in on ${server.baseUrl}")
        }
    }
}

/** 一次回答：code 200 为成功。 */
class Reply(val code: Int, val msg: String, val data: Any? = null)

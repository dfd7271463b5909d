/*
 * Polling until main-looper results arrive, and sharing one test backend across tests.
 */
package testing

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * 让主线程的 Looper 运转，直到 condition 成立（网络回调在别的线程，结果再投递回主线程）。
 */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "等待超时" }
        // Each pass advances the looper's clock by 10 ms and sleeps 5 ms so other threads can
        // progress. After timeoutMs of wall time, check throws.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
        Thread.sleep(5)
    }
}

/**
 * 一次测试运行里的后端替身：应用的接口代理只建一次，所以地址不变；每个测试换一份新状态。
 */
object TestBackend {
    val server by lazy { backend.BackendServer().start() }

    fun fresh() = server.apply {
        state = backend.BackendState()
        System.setProperty("api.base.url", baseUrl)
    }
}

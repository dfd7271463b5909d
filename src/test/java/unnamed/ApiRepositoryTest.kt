/*
 * Tests ApiRepository.apiCall against the test backend using a plain Application, so only
 * ApiInitializer configures the client. In these results, status 1 marks success and 2 marks
 * failure.
 */
package unnamed

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.velreza.app.data.model.localtion.VillageList
import com.xrxxzx.xinranhuishou.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testing.TestBackend
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiRepositoryTest {
    private val server = TestBackend.fresh()

    @Before
    fun setUp() = ApiInitializer(RuntimeEnvironment.getApplication())

    /** 在后台线程里调用，主线程的 Looper 同时运转。 */
    private fun <T> call(block: suspend () -> ApiResult<T>): ApiResult<T> {
        // The block runs on the IO dispatcher so that waitUntil can pump the main looper while the
        // request is in flight. await then only collects the finished result.
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        waitUntil { result.isCompleted }
        return runBlocking { result.await() }
    }

    @Test
    fun successCarriesTheStandInsData() {
        val result = call { ApiRepository.apiCall { getVillageCoroutine() } }
        assertEquals(1, result.status)
        assertEquals(listOf(VillageList(1, "欣然小区"), VillageList(2, "阳光花园")), result.value())
    }

    @Test
    fun otherCodeIsAFailureWithItsMessage() {
        var failure: ApiError? = null
        // There is no order 999, so the backend answers code 404 with 订单不存在, and onFailure
        // receives that error.
        val result = call { ApiRepository.apiCall { arrivalRequest(999) }.onFailure { failure = it } }
        assertEquals(2, result.status)
        assertEquals(404, failure!!.code)
        assertEquals("订单不存在", failure!!.msg)
    }

    @Test
    fun serverErrorRunsServerErrorHandler() {
        // 一个损坏的订单让替身在计算延时时出错，回答 500
        server.state.orders[5] = mutableMapOf("id" to 5, "status" to 1, "delay_time" to "坏数据")
        val result = call { ApiRepository.apiCall { applyDelay(5) } }
        assertEquals(500, result.failure().code)
        // The toast comes through the main looper, so the test pumps the looper until one appears.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(
            RuntimeEnvironment.getApplication().getString(R.string.server_error),
            ShadowToast.getTextOfLatestToast()
        )
    }
}

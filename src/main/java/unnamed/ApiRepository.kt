/*
 * Builds a dynamic proxy for an API interface and turns calls on it into ApiResult values. The
 * proxy is created lazily and at most once by ApiProxyFactory, which pairs NetClient.retrofit with
 * the class from getApiClass(). Before that, instance() rejects a non-interface or any generic
 * interface in the hierarchy. apiCall runs a block against the proxy through NetClient.request. It
 * maps code 200 to a success result and every other outcome to an error result. Codes 500 and 5000
 * first run ServerErrorHandler on the main thread.
 */
package unnamed

import com.velreza.app.func.net.http.bean.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.ArrayDeque

abstract class ApiRepository<API> {

    abstract fun getApiClass(): Class<API>

    private inner class ApiProxyFactory : Function0<API> {
        override fun invoke(): API {
            val apiClass = getApiClass()
            return instance(ServiceRegistry(NetClient.retrofit, apiClass), apiClass)
        }
    }

    private fun instance(service: ServiceRegistry, cls: Class<API>): API {
        if (!cls.isInterface) {
            throw IllegalArgumentException("API declarations must be interfaces.")
        }
        // Breadth-first walk over cls and all its superinterfaces, so a generic parent interface
        // is rejected as well as the declared one.
        val checkQueue = ArrayDeque<Class<*>>(1)
        checkQueue.add(cls)
        while (!checkQueue.isEmpty()) {
            val candidate = checkQueue.removeFirst()
            require(candidate.typeParameters.isEmpty()) {
                buildString {
                    append("Type parameters are unsupported on ").append(candidate.name)
                    if (candidate != cls) {
                        append(" which is an interface of ").append(cls.name)
                    }
                }
            }
            checkQueue.addAll(candidate.interfaces)
        }
        // With validateEagerly set, each declared method that is neither default nor static is
        // loaded now, so a bad declaration fails when the proxy is built rather than on first
        // call.
        if (service.validateEagerly) {
            cls.declaredMethods.forEach { method ->
                if (!RuntimePlatform.isDefaultMethod(method) && !Modifier.isStatic(method.modifiers)) {
                    service.loadMethod(method)
                }
            }
        }
        return Proxy.newProxyInstance(
            cls.classLoader, arrayOf<Class<*>>(cls), ServiceProxyHandler(service, cls)
        ) as API
    }

    /**
     * The synchronized lazy mode means concurrent first accesses still build only one proxy.
     */
    val api by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ApiProxyFactory())

    suspend fun <T> apiCall(
        syncCall: Boolean = true,
        block: suspend API.() -> BaseResponse<T>,
    ): ApiResult<T> = NetClient.request(syncCall, ResponseFetcher(block, this)).run {
        // Status 1 carries a BaseResponse through value(); any other status carries an ApiError
        // from failure(). Example: a response with code 5000 runs ServerErrorHandler on the main
        // thread, then yields ApiResult(2, ApiError(5000, msg)).
        when (status) {
            1 -> {
                val repo = value() as BaseResponse<T>
                if (repo.code == 200) {
                    ApiResult(
                        1,
                        repo.data,
                        repo.msg
                    )
                } else {
                    if (repo.code == 500 || repo.code == 5000) {
                        withContext(Dispatchers.Main, ServerErrorHandler())
                    }
                    ApiResult<T>(2, ApiError(repo.code, repo.msg))
                }
            }
            else -> {
                failure().let {
                    if (it.code == 500 || it.code == 5000) {
                        withContext(Dispatchers.Main, ServerErrorHandler())
                    }
                    ApiResult<T>(2, it)
                }
            }
        }
    }

    /** 应用的接口仓库：ApiRepository.apiCall { … } 直接在 RemoteApi 上调用。 */
    companion object : ApiRepository<RemoteApi>() {
        override fun getApiClass() = RemoteApi::class.java
    }
}

/*
 * Creates Retrofit's implementation of the service interface once. Each reflected Method becomes a
 * function that calls it on that implementation. InvocationTargetException is unwrapped, so
 * callers see the original exception.
 */
package unnamed

import retrofit2.Retrofit
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * 接口方法到 Retrofit 调用的登记：每个方法由 Retrofit 为该接口生成的实现执行。
 */
class ServiceRegistry(retrofit: Retrofit, service: Class<*>) {
    /** Retrofit 在 create 时已按它的设置校验过接口。 */
    val validateEagerly = false

    private val target = retrofit.create(service)

    fun loadMethod(method: Method): (Array<Any?>) -> Any? = { args ->
        try {
            method.invoke(target, *args)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }
}

/*
 * Runs an interface's default method body on a proxy: privateLookupIn gets private access to the
 * declaring interface, and unreflectSpecial skips the proxy's override.
 */
package unnamed

import java.lang.invoke.MethodHandles
import java.lang.reflect.Method

/**
 * 接口默认方法的识别与调用。
 */
object RuntimePlatform {
    fun isDefaultMethod(method: Method) = method.isDefault

    fun invokeDefaultMethod(method: Method, declaringClass: Class<*>, proxy: Any, args: Array<Any?>): Any? =
        MethodHandles.privateLookupIn(declaringClass, MethodHandles.lookup())
            .unreflectSpecial(method, declaringClass)
            .bindTo(proxy)
            .invokeWithArguments(*args)
}

/*
 * Attaches suppressed exceptions through a reflective lookup of Throwable.addSuppressed, done once
 * and invoked when found. createSuppressionStrategy supplies a DefaultSuppressionStrategy, and
 * both methods are open to override.
 */
package unnamed

import java.lang.reflect.Method

open class SuppressedExceptionHelper  {
    /**
     * The lookup runs once, on first access to this holder. If no public addSuppressed taking
     * exactly one Throwable exists, the field stays null.
     */
    object AddSuppressedMethodHolder {
        @JvmField
        val addSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.getMethods()
            var targetMethod: Method? = null
            for (method in methods) {
                if (method.getName() == "addSuppressed") {
                    val types = method.getParameterTypes()
                    if (types.size == 1 && types[0] == Throwable::class.java) {
                        targetMethod = method
                        break
                    }
                }
            }

            addSuppressedMethod = targetMethod

            // the getSuppressed lookup has no effect
            for (method in methods) {
                if (method.getName() == "getSuppressed") break
            }
        }
    }

    open fun addSuppressed(
        cause: Throwable,
        exception: Throwable
    ) {
        val method = AddSuppressedMethodHolder.addSuppressedMethod
        // With no method found the call does nothing, so the exception is not attached. An
        // exception thrown inside the target arrives wrapped in InvocationTargetException.
        if (method != null) {
            method.invoke(cause, exception)
        }
    }

    open fun createSuppressionStrategy(): SuppressionStrategy = DefaultSuppressionStrategy()
}

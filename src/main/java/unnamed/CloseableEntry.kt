/*
 * Keeps a closed flag, a String-keyed map and an insertion-ordered set of registered objects, plus
 * a static helper that closes one object and rethrows an IOException unchecked.
 */
package unnamed

import java.io.Closeable
import java.io.IOException

/**
 * 视图模型：清理时关闭登记的资源；CloseableRegistry 读写这些成员。
 */
open class CloseableEntry : BaseViewModel() {
    @JvmField var closed = false
    @JvmField val keyToCloseable: MutableMap<String, Any>? = HashMap()
    @JvmField val closeables: MutableSet<Any>? = LinkedHashSet()

    public override fun onCleared() {}

    companion object {
        @JvmStatic
        fun closeWithRuntimeException(obj: Any?) {
            // Null and non-Closeable values fall through without effect.
            if (obj is Closeable) {
                try {
                    obj.close()
                } catch (e: IOException) {
                    throw RuntimeException(e)
                }
            }
        }
    }
}

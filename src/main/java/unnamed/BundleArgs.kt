/*
 * Copies every entry of the map into a new Bundle as string extras.
 */
package unnamed

import android.os.Bundle

/** 页面参数：每个键值放进 Bundle 的字符串里。 */
class BundleArgs(private val args: HashMap<String, String>) {
    fun toBundle() = Bundle().apply { args.forEach { (key, value) -> putString(key, value) } }
}

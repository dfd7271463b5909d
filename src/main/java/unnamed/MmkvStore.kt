/*
 * Opens the MMKV instance named by storeName() on first access, not at construction.
 */
package unnamed

import com.tencent.mmkv.MMKV

abstract class MmkvStore {

    abstract fun storeName(): String

    @JvmField
    val lazyStore: Lazy<MMKV> = lazy { MMKV.mmkvWithID(storeName()) }

}

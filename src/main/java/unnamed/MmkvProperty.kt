/*
 * A property delegate that maps a property of an MmkvStore to an MMKV key equal to the property
 * name. Reads pick the decode call from the declared KClass. Writes pick the encode call from the
 * runtime type of the value.
 */
package unnamed

import com.tencent.mmkv.MMKV
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class MmkvProperty<T : Any>(@JvmField val type: KClass<T>) {

    operator fun getValue(thisRef: MmkvStore, property: KProperty<*>): T {
        val mmkv: MMKV = thisRef.lazyStore.value
        val key = property.name

        // Boolean, Int, Long, Float and Double use MMKV's decoders without an explicit default.
        // ByteArray defaults to an empty array. Every other type, String included, goes through
        // decodeString with an empty default.
        val value = when (type) {
            Boolean::class -> mmkv.decodeBool(key)
            Int::class -> mmkv.decodeInt(key)
            Long::class -> mmkv.decodeLong(key)
            Float::class -> mmkv.decodeFloat(key)
            Double::class -> mmkv.decodeDouble(key)
            ByteArray::class -> mmkv.decodeBytes(key, byteArrayOf())
            else -> mmkv.decodeString(key, "")
        }

        // A missing String decodes to ""; a value of another type fails here with ClassCastException.
        return if (type.isInstance(value)) {
            @Suppress("UNCHECKED_CAST")
            value as T
        } else {
            throw ClassCastException("Value cannot be cast to ${type.qualifiedName}")
        }
    }

    operator fun setValue(thisRef: MmkvStore, property: KProperty<*>, value: T) {
        val mmkv: MMKV = thisRef.lazyStore.value
        val key = property.name
        // Dispatch uses the value's runtime type, not the declared KClass.
        when (value) {
            is Boolean-> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            is Double -> mmkv.encode(key, value)
            is ByteArray -> mmkv.encode(key, value)
            is String -> mmkv.encode(key, value)
            else -> return
        }
    }

}

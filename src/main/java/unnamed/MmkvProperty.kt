package unnamed

import com.tencent.mmkv.MMKV
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class MmkvProperty<T : Any>(@JvmField val type: KClass<T>) {

    operator fun getValue(thisRef: MmkvStore, property: KProperty<*>): T {
        val mmkv: MMKV = thisRef.lazyStore.value
        val p = property.name

        // The property name is the key; any type not listed is read as a String.
        val value = when (type) {
            Boolean::class -> mmkv.decodeBool(p)
            Int::class -> mmkv.decodeInt(p)
            Long::class -> mmkv.decodeLong(p)
            Float::class -> mmkv.decodeFloat(p)
            Double::class -> mmkv.decodeDouble(p)
            // A missing byte array decodes to an empty array.
            ByteArray::class -> mmkv.decodeBytes(p, byteArrayOf())
            else -> mmkv.decodeString(p, "")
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
        val p = property.name
        // Values of unsupported types are silently not stored.
        when (value) {
            is Boolean-> mmkv.encode(p, value)
            is Int -> mmkv.encode(p, value)
            is Long -> mmkv.encode(p, value)
            is Float -> mmkv.encode(p, value)
            is Double -> mmkv.encode(p, value)
            is ByteArray -> mmkv.encode(p, value)
            is String -> mmkv.encode(p, value)
            else -> return
        }
    }

}

/*
 * Keeps each id's pairs as text in a properties file, cached after the first read and rewritten
 * whole on every encode; byte arrays go through Base64.
 */
package com.tencent.mmkv

import android.content.Context
import android.util.Base64
import java.io.File
import java.util.Properties

/**
 * 替身：腾讯 MMKV 的替身（它的原生库在 JVM 上无法加载）。只有应用调用的成员：按存储 id 保存键值，
 * 写入 initialize 给出的应用 files 目录下 mmkv/<id>.properties，进程重启后仍在。
 */
class MMKV private constructor(private val id: String) {
    private val file get() = File(checkNotNull(root) { "You should Call MMKV.initialize() first." }, "$id.properties")
    private val values get() = synchronized(loaded) {
        loaded.getOrPut(file) { Properties().apply { if (file.exists()) file.inputStream().use { load(it) } } }
    }

    fun decodeBool(key: String) = values.getProperty(key)?.toBoolean() ?: false
    fun decodeInt(key: String) = values.getProperty(key)?.toInt() ?: 0
    fun decodeLong(key: String) = values.getProperty(key)?.toLong() ?: 0L
    fun decodeFloat(key: String) = values.getProperty(key)?.toFloat() ?: 0f
    fun decodeDouble(key: String) = values.getProperty(key)?.toDouble() ?: 0.0
    fun decodeString(key: String): String? = values.getProperty(key)
    fun decodeString(key: String, defaultValue: String?): String? = values.getProperty(key) ?: defaultValue
    fun decodeBytes(key: String, defaultValue: ByteArray?): ByteArray? =
        values.getProperty(key)?.let { Base64.decode(it, Base64.NO_WRAP) } ?: defaultValue

    fun encode(key: String, value: Boolean) = put(key, value.toString())
    fun encode(key: String, value: Int) = put(key, value.toString())
    fun encode(key: String, value: Long) = put(key, value.toString())
    fun encode(key: String, value: Float) = put(key, value.toString())
    fun encode(key: String, value: Double) = put(key, value.toString())
    fun encode(key: String, value: String?) = put(key, value)
    fun encode(key: String, value: ByteArray?) = put(key, value?.let { Base64.encodeToString(it, Base64.NO_WRAP) })

    private fun put(key: String, value: String?): Boolean = synchronized(loaded) {
        val values = values
        if (value == null) values.remove(key) else values.setProperty(key, value)
        file.outputStream().use { values.store(it, null) }
        true
    }

    companion object {
        private var root: File? = null
        private val loaded = mutableMapOf<File, Properties>()

        @JvmStatic
        fun initialize(context: Context): String {
            root = File(context.filesDir, "mmkv").apply { mkdirs() }
            return root!!.path
        }

        @JvmStatic
        fun mmkvWithID(id: String) = MMKV(id)
    }
}

package unnamed

import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.HashMap
import java.util.LinkedHashSet

/**
 * Writes the given data to a file using an [InputStream].
 */
class StreamFileEncoder : Encoder<InputStream?> {
    /**
     * Either an ArrayPool or a collection, depending on the constructor used.
     */
    private val state: Any

    /**
     * Constructs an encoder that uses the given [ArrayPool].
     *
     * @param byteArrayPool The byte array pool to use.
     */
    constructor(byteArrayPool: ArrayPool) {
        state = byteArrayPool
    }

    // Holds an empty map, or an insertion-ordered set when kind is 3.
    constructor(kind: Int) {
        state = if (kind != 3) HashMap<Any?, Any?>() else LinkedHashSet<Any?>()
    }

    override fun encode(data: InputStream?, file: File, options: Options): Boolean {
        // Throws ClassCastException if this encoder was built with the Int constructor.
        val byteArrayPool = state as ArrayPool
        var success = false
        // A 64 KiB buffer is borrowed from the pool and always returned in finally.
        val buffer = byteArrayPool[65536, ByteArray::class.java] as ByteArray
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            var length: Int
            // Null data throws NullPointerException, which is not caught here.
            while (data!!.read(buffer).also { length = it } != -1) {
                fos.write(buffer, 0, length)
            }
            // Closed before success is set, so a failing close counts as failure; closing again in
            // finally has no effect.
            fos.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close()
                } catch (e: IOException) {
                    // Do nothing.
                }
            }
            byteArrayPool.put(buffer)
        }
        return success
    }

    companion object {
        private const val TAG = "StreamEncoder"
    }
}

/*
 * Abstract bridge for platform-specific work: log level, reflective instantiation,
 * server-certificate checking, callback registration, typeface styling and path creation. Its
 * companion adds static helpers. closeQuietly logs close failures instead of throwing them, and
 * checkInstantiable rejects interfaces and abstract classes.
 */
package unnamed

import android.graphics.Path
import android.graphics.Typeface
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Modifier
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException

abstract class PlatformBridge {

    abstract fun setLogLevel(logLevel: Int)

    /**
     * May throw any Exception. checkInstantiable below reports an interface or abstract class as
     * UnsupportedOperationException.
     */
    @Throws(Exception::class)
    abstract fun newInstance(packer: Class<*>): Any

    abstract fun isSupported(): Boolean

    /**
     * SSLPeerUnverifiedException is the standard JSSE signal that a peer's chain could not be
     * verified for host.
     */
    @Throws(SSLPeerUnverifiedException::class)
    abstract fun checkServerTrusted(chain: List<X509Certificate>, host: String): List<X509Certificate>

    abstract fun isCompatible(platformId: ViewSize): Boolean

    abstract fun registerCallback(platformId: Any, callback: PlatformCallback)

    abstract fun unregisterCallback(platformId: Any, callback: PlatformCallback)

    abstract fun setTypefaceStyle(typeface: Typeface, mock: Boolean)

    abstract fun createPath(left: Float, top: Float, right: Float, bottom: Float): Path

    companion object {

        /**
         * Mutable shared field that starts null and may be reassigned by any caller, so readers
         * must check for null.
         */
        @JvmField
        var defaultFactory: JsonTokenReader.InternalAccess? = null

        /**
         * A null stream is skipped by the safe call. An IOException from close is logged under the
         * IOUtil tag and dropped. Other exceptions still propagate.
         */
        @JvmStatic
        fun closeQuietly(stream: InputStream?) {
            try {
                stream?.close()
            } catch (e: IOException) {
                ConcurrentUtils.log("IOUtil", "closeSecure IOException")
            }
        }

        @JvmStatic
        fun closeQuietly(stream: OutputStream?) {
            try {
                stream?.close()
            } catch (e: IOException) {
                ConcurrentUtils.log("IOUtil", "closeSecure IOException")
            }
        }

        /**
         * Checks the interface flag before the abstract one, because interfaces also carry
         * ABSTRACT in their modifiers. java.util.List therefore gets the interface message, while
         * a concrete class passes silently.
         */
        @JvmStatic
        fun checkInstantiable(c: Class<*>) {
            val modifiers = c.modifiers
            if (Modifier.isInterface(modifiers)) {
                throw UnsupportedOperationException(StringBuilderUtil.create("Interface can't be instantiated! Interface name: ").append(c.name).toString())
            }
            if (Modifier.isAbstract(modifiers)) {
                throw UnsupportedOperationException(StringBuilderUtil.create("Abstract class can't be instantiated! Class name: ").append(c.name).toString())
            }
        }
    }
}

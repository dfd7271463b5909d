/*
 * Recognises SSL sockets whose classes sit under the conscrypt package prefix. For such a socket
 * it builds a ConscryptSocketAdapter bound to the socket's OpenSSLSocketImpl ancestor class.
 * matches only checks the class name, so create assumes that check has already passed.
 */
package unnamed

import javax.net.ssl.SSLSocket

/**
 * Build a SocketAdapter for any socket which inherits from an implementation package `com.google
 * .android.gms.org.conscrypt`.
 */
internal class ConscryptAdapterFactory : SocketAdapter.Factory {
  val packagePrefix: String = "com.google.android.gms.org.conscrypt"

  /**
   * The trailing dot requires a real subpackage, so a longer sibling package name does not match.
   */
  override fun matches(sslSocket: SSLSocket): Boolean =
      sslSocket::class.java.name.startsWith("$packagePrefix.")

  override fun create(sslSocket: SSLSocket): SocketAdapter {
    var possibleClass: Class<in SSLSocket> = sslSocket.javaClass

    var adapterClass: Class<in SSLSocket>?

    while (true) {
      val simpleName = possibleClass.simpleName
      when (simpleName) {
        "OpenSSLSocketImpl" -> {
          adapterClass = possibleClass
          break
        }
        else -> {
          possibleClass = possibleClass.superclass
              ?: throw AssertionError("No OpenSSLSocketImpl superclass of socket of type ${sslSocket.javaClass}")
        }
      }
    }

    return ConscryptSocketAdapter(adapterClass!!)
  }
}

/*
 * Adapts SSL sockets made by the Conscrypt provider for TLS setup. For a socket that Conscrypt
 * made, it turns on session tickets, sets the ALPN protocol names and reads back the protocol that
 * was negotiated. Any other socket is left alone and yields no protocol. The factory only accepts
 * a socket when the provider is supported and the socket belongs to Conscrypt, and then builds a
 * new adapter.
 */
package unnamed

import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt

class ConscryptPlatform : SocketAdapter {

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return Conscrypt.isConscrypt(sslSocket)
    }

    override fun isSupported(): Boolean {
        return ConscryptProvider.isSupported
    }

    override fun configureTlsExtensions(
        sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>
    ) {
        // The check is repeated here because this method can be called with any SSL socket.
        if (Conscrypt.isConscrypt(sslSocket)) {
            // Enable session tickets.
            Conscrypt.setUseSessionTickets(sslSocket, true)
            // Enable ALPN.
            val names = TlsPlatform.alpnProtocolNames(protocols)
            Conscrypt.setApplicationProtocols(sslSocket, names.toTypedArray())
        }
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return when {
            Conscrypt.isConscrypt(sslSocket) -> Conscrypt.getApplicationProtocol(sslSocket)
            else -> null
        }
    }

    companion object {
        @JvmField
        val factory = object : DeferredSocketAdapter.Factory {
            override fun matchesSocket(sslSocket: SSLSocket): Boolean {
                // The provider check comes first, so isConscrypt is not called when the provider
                // is unsupported.
                return ConscryptProvider.isSupported && Conscrypt.isConscrypt(sslSocket)
            }

            override fun create(sslSocket: SSLSocket): SocketAdapter {
                return ConscryptPlatform()
            }
        }
    }
}

/*
 * Finds which trusted CA certificate signed a given certificate. CAs are grouped by subject name
 * at construction, so a lookup only checks CAs whose subject matches the certificate's issuer. Two
 * indexes are equal when they hold the same groups.
 */
package unnamed

import java.security.cert.X509Certificate
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import javax.security.auth.x500.X500Principal

class BasicTrustRootIndex(vararg caCerts: X509Certificate) : TrustRootIndex {

    val trustRootsByIssuer: LinkedHashMap<X500Principal, LinkedHashSet<X509Certificate>> =
        LinkedHashMap()

    init {
        for (caCert in caCerts) {
            // Several CAs may share one subject, for example after a key change, so each subject
            // maps to a set kept in insertion order.
            trustRootsByIssuer.getOrPut(caCert.subjectX500Principal) { LinkedHashSet() }
                .add(caCert)
        }
    }

    override fun findTrustRootFor(cert: X509Certificate): X509Certificate? {
        val issuer = cert.issuerX500Principal
        // The candidates are tried in insertion order. A CA whose key does not verify the
        // signature throws and is skipped, so if the second of two same-named CAs signed the cert,
        // that one is returned. An issuer with no entry returns null.
        for (trust in trustRootsByIssuer[issuer] ?: return null) {
            try {
                cert.verify(trust.publicKey)
                return trust
            } catch (ignored: Exception) {
            }
        }
        return null
    }

    override fun equals(other: Any?): Boolean {
        return other === this ||
            (other is BasicTrustRootIndex &&
                other.trustRootsByIssuer == trustRootsByIssuer)
    }

    override fun hashCode(): Int {
        return trustRootsByIssuer.hashCode()
    }
}

/*
 * Immutable client settings; by default all three flags are on, with four max requests and two
 * retries.
 */
package unnamed

internal data class ClientConfig(
    val strictMode: Boolean = true,
    val forceNetwork: Boolean = true,
    val persistent: Boolean = true,
    val maxRequests: Int = 4,
    val maxRetries: Int = 2
)

/*
 * Declares a concrete CloseableEntry subtype that adds no state or behavior of its own.
 */
package unnamed

class CacheEntry : CloseableEntry()

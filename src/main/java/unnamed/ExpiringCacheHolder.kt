package unnamed

/**
 * Holds the [ExpiringCache] created with the given size and expiry.
 */
class ExpiringCacheHolder(size: Int, expireAfter: Long){
    /**
     * Each holder builds its own cache, but all share TaskScheduler.INSTANCE.
     */
    val cache = ExpiringCache(
        TaskScheduler.INSTANCE,
        size,
        expireAfter
    )
}

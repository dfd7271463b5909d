package unnamed

/**
 * The callbacks hold no state, so one instance can serve every adapter.
 */
object DiffCallbacks {
    /**
     * [VillageDiffCallback] 的共享实例
     */
    @JvmField
    val villageDiff = VillageDiffCallback()
    /**
     * [BuildingDiffCallback] 的共享实例
     */
    @JvmField
    val buildingDiff = BuildingDiffCallback()
}

package unnamed

/**
 * A scope that owns a [ModelStore].
 */
interface StoreProvider {
    /**
     * The owned [ModelStore]
     *
     */
    val viewModelStore: ModelStore
}

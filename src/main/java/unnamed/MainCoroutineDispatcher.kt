/*
 * Base for main-thread dispatchers. toString prints Dispatchers.Main or Dispatchers.Main.immediate
 * when this is the installed instance, else class name and hex address.
 */
package unnamed

abstract class MainCoroutineDispatcher : BaseCoroutineDispatcher() {

    val dispatcherName: String?
        get() {
            // reading the holder makes sure it is initialized first
            DispatcherHolder.defaultDispatcher
            val main = MainDispatcherHolder.dispatcher
            if (this === main) {
                return "Dispatchers.Main"
            }

            // A main dispatcher without an immediate variant may throw
            // UnsupportedOperationException, which counts as no match.
            val immediate = try {
                main.mainImmediate
            } catch (e: UnsupportedOperationException) {
                null
            }
            if (this === immediate) {
                return "Dispatchers.Main.immediate"
            }
            return null
        }

    abstract val mainImmediate: MainCoroutineDispatcher

    /**
     * Only validates the argument and returns this same dispatcher.
     */
    override fun limitedParallelism(parallelism: Int): BaseCoroutineDispatcher {
        DimensUtil.checkParallelism(parallelism)
        return this
    }

    override fun toString(): String {
        return dispatcherName ?: "${javaClass.simpleName}@${DebugStrings.hexAddress(this)}"
    }
}

package unnamed

/**
 * Creates the Main dispatcher from the first available factory.
 */
object MainDispatcherLoader {
    val dispatcher: MainCoroutineDispatcher

    init {
        ConcurrentUtils.getBooleanProperty("kotlinx.coroutines.fast.service.loader", true)
        // Every factory found is loaded, but only the first one is used.
        val factories: List<MainMachineFactory> = MainFactoryLoader.load().asSequence().toList()
        val mainFactory: MainMachineFactory? = factories.firstOrNull()
        // More than one factory makes each of them warn about the duplicate.
        if (factories.size > 1) {
            for (factory in factories) {
                factory.warnDuplicate()
            }
        }
        var failure: Throwable? = null
        val mainDispatcher: MainCoroutineDispatcher? = mainFactory?.let {
            // A failing factory reports it and falls through to the error below, with its cause.
            try {
                it.createDispatcher()
            } catch (e: Throwable) {
                it.reportFailure()
                failure = e
                null
            }
        }
        dispatcher = mainDispatcher
            ?: throw IllegalStateException(
                "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version" +
                        " as 'kotlinx-coroutines-core'", failure
            )
    }
}

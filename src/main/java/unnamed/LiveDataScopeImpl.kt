package unnamed

import android.annotation.SuppressLint
import androidx.lifecycle.CoroutineLiveData
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Emits values into [liveData] on the immediate main dispatcher, clearing its pending source first.
 */
class LiveDataScopeImpl<T>(
    target: CoroutineLiveData<T>,
    context: CoroutineContext
) : FlowEmitter<T> {
    var liveData: CoroutineLiveData<T> = target
    /**
     * The immediate main dispatcher skips redispatch when already on the main thread, where
     * setValue must run.
     */
    val coroutineContext: CoroutineContext = context.plus(MainDispatcherLoader.dispatcher.immediate)

    @SuppressLint("NullSafeMutableLiveData")
    override suspend fun emit(value: T) {
        withContext(coroutineContext) {
            // Clearing the source first stops it from overwriting this value.
            liveData.clearSource()
            liveData.setValue(value)
        }
    }
}

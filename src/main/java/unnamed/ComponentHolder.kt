/*
 * Internal contract for objects that expose a CoroutineContext through getComponent().
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal interface ComponentHolder {
  fun getComponent(): CoroutineContext
}

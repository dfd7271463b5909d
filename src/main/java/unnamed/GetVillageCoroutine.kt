/*
 * Suspending extension on RemoteApi that returns what getVillage returns.
 */
package unnamed

suspend fun RemoteApi.getVillageCoroutine()=getVillage()

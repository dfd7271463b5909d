/*
 * Keeps an optional progress callback and an optional result callback together.
 */
package unnamed

class CallbackPair(val onProgress: ProgressCallback?, val onResult: ResultCallback?)

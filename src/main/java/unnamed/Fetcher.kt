/*
 * Declares a suspending fetch that turns an input exposing its Coil ImageRequest into a
 * FetchResult.
 */
package unnamed

import coil.request.ImageRequest
import coil.fetch.FetchResult

interface Fetcher {

    suspend fun fetch(input: Input): FetchResult

    abstract interface Input {
        /**
         * 返回当前的图像请求。
         */
        fun source(): ImageRequest
    }
}

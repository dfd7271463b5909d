/*
 * Runs the stored request block against the repository's lazily created API proxy and returns the
 * block's response.
 */
package unnamed

import com.velreza.app.func.net.http.bean.BaseResponse

/**
 * 获取服务器的响应数据
 */
class ResponseFetcher<API, T>(private val block: suspend API.() -> BaseResponse<T>, private val repo: ApiRepository<API>) :
    suspend () -> BaseResponse<T> {

    override suspend fun invoke(): BaseResponse<T> = block.invoke(repo.api)
}

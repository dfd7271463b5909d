package unnamed

import java.io.IOException

/**
 * 请求拦截器。
 */
public fun interface Interceptor {

    /**
     * 执行拦截操作。
     * @param chain 被拦截的请求链。
     * @exception IOException 当处理该请求出现IO异常。
     * @return 该请求的响应内容。
     */
    @kotlin.jvm.Throws(IOException::class)
    public fun intercept(chain: Chain): HttpResponse


    /**
     * 被拦截的请求链，使用 [proceed] 方法继续请求。
     */
    public interface Chain{

        /**
         * 继续处理请求。
         * @param request 要处理的请求。
         * @exception IOException 当发生IO异常。
         * @return 请求结果。
         */
        @kotlin.jvm.Throws(IOException::class)
        public fun proceed(request: HttpRequest): HttpResponse

        /**
         * 返回该请求链所用的连接。
         */
        public fun connection(): HttpConnection?

        /**
         *  需要处理的请求（获取）。
         * @return 需要被处理的请求。
         */
        public fun request(): HttpRequest

    }

}

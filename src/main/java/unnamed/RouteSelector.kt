/*
 * Chooses the proxies a connection may try for an address. The constructor resolves the proxy list
 * once, with proxy-select events around it. hasNext reports whether untried proxies or postponed
 * routes remain. The nested RouteSelection walks a fixed route list in order.
 */
package unnamed

import java.net.InetSocketAddress
import java.net.Proxy
import java.util.NoSuchElementException

/**
 * 路由选择器
 * 负责为连接提供路由选择逻辑，支持代理选择
 */
class RouteSelector(
    private val address: Address,
    private val routeDatabase: StreamFileEncoder,
    private val call: HttpCall,
    private val eventListener: EventListener
)
{

    private var proxies: List<Proxy> = emptyList()

    private var inetSocketAddresses: List<InetSocketAddress> = emptyList()

    /** 延迟路由列表 */
    private val postponedRoutes = ArrayList<Route>()

    private var nextProxyIndex: Int = 0

    /**
     * Order of choice: the address's explicit proxy, else NO_PROXY when the URI has no host, else
     * the selector's list. A null or empty list from the selector also falls back to NO_PROXY, so
     * proxies is never empty.
     */
    init
    {
        with(address)
        {
            val url = this.url
            val proxy = this.proxy
            // The start and end events bracket the selection, and the end event receives the final
            // list.
            eventListener.proxySelectStart(call, url)
            proxies =
                if (proxy != null)
                {
                    listOf(proxy)
                }
                else
                {
                    val uri = url.toUri()
                    if (uri.host == null)
                    {
                        listOf(Proxy.NO_PROXY)
                    }
                    else
                    {
                        proxySelector.select(uri).run {
                            if (this.isNullOrEmpty())
                            {
                                listOf(Proxy.NO_PROXY)
                            }
                            else
                            {
                                this.toList()
                            }
                        }
                    }

                }
            nextProxyIndex = 0
            eventListener.proxySelectEnd(call, url, proxies)
        }
    }

    /**
     * Postponed routes keep the selector live even after every proxy has been tried.
     */
    operator fun hasNext(): Boolean
    {
        return hasNextProxy() || postponedRoutes.isNotEmpty()
    }

    private fun hasNextProxy(): Boolean = nextProxyIndex < proxies.size

    /**
     * Iterates one fixed route list once; next throws NoSuchElementException when it is exhausted.
     */
    class RouteSelection(private val routes: List<Route>)
    {

        operator fun hasNext(): Boolean = nextIndex < routes.size

        operator fun next(): Route
        {
            if (!hasNext()) throw NoSuchElementException()
            return routes[nextIndex++]
        }

        private var nextIndex = 0
    }
}

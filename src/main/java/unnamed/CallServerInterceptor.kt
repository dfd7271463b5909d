/*
 * Last interceptor in the OkHttp chain: it writes the request headers and body over the exchange,
 * then reads the response headers and wraps the body stream. Each I/O failure is reported to the
 * event listener and recorded on the exchange before it is rethrown. It handles Expect:
 * 100-continue, duplex bodies, stray 100 responses, WebSocket upgrades and Connection: close.
 */
package unnamed

import java.io.IOException
import java.net.ProtocolException

class CallServerInterceptor(private val forWebSocket: Boolean) : Interceptor {
  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val realChain = chain as RealInterceptorChain
    // The exchange must have been set by an earlier interceptor; if not, !! throws.
    val exchange = realChain.exchange!!
    val request = realChain.request
    val requestBody = request.body
    // Taken before the headers are written, so it covers the whole send.
    val sentRequestMillis = System.currentTimeMillis()

    try {
      exchange.eventListener.requestHeadersStart(exchange.call)
      exchange.codec.writeRequestHeaders(request)
      exchange.eventListener.requestHeadersEnd(exchange.call, request)
    } catch (e: IOException) {
      exchange.eventListener.requestFailed(exchange.call, e)
      exchange.trackFailure(e)
      throw e
    }

    var invokeStartEvent = true
    var responseBuilder: Response.Builder? = null
    if (Utils.permitsRequestBody(request.method) && requestBody != null) {
      // The headers are flushed and the code waits for the server; a null builder means the server
      // sent 100 and the body is sent, otherwise its final response is used and the body is
      // skipped.
      if ("100-continue".equals(request.headers["Expect"], ignoreCase = true)) {
        try {
          exchange.codec.flushRequest()
        } catch (e: IOException) {
          exchange.eventListener.requestFailed(exchange.call, e)
          exchange.trackFailure(e)
          throw e
        }
        responseBuilder = exchange.readResponseHeaders(true)
        exchange.responseHeadersStart()
        invokeStartEvent = false
      }
      if (responseBuilder == null) {
        // A duplex body stays open after the headers are flushed so the caller can keep writing;
        // it is not closed here.
        if (requestBody.isDuplex()) {
          try {
            exchange.codec.flushRequest()
          } catch (e: IOException) {
            exchange.eventListener.requestFailed(exchange.call, e)
            exchange.trackFailure(e)
            throw e
          }
          val bufferedRequestBody = exchange.createRequestBody(request, true).buffer()
          requestBody.writeTo(bufferedRequestBody)
        } else {
          val bufferedRequestBody = exchange.createRequestBody(request, false).buffer()
          requestBody.writeTo(bufferedRequestBody)
          bufferedRequestBody.close()
        }
      } else {
        // The body was never sent, so the request is marked done; an HTTP/1 connection is left in
        // an unknown state and takes no new exchanges.
        exchange.call.messageDone(exchange, true, false, null)
        if (!exchange.connection.isMultiplexed) {
          exchange.codec.connection.noNewExchanges()
        }
      }
    } else {
      exchange.call.messageDone(exchange, true, false, null)
    }

    // Duplex requests are finished by the caller's body writes, so finishRequest is skipped for
    // them.
    if (requestBody == null || !requestBody.isDuplex()) {
      try {
        exchange.codec.finishRequest()
      } catch (e: IOException) {
        exchange.eventListener.requestFailed(exchange.call, e)
        exchange.trackFailure(e)
        throw e
      }
    }

    responseBuilder = responseBuilder ?: exchange.readResponseHeaders(false)!!
    if (invokeStartEvent) {
      exchange.responseHeadersStart()
      invokeStartEvent = false
    }

    responseBuilder.request = request
    responseBuilder.handshake = exchange.connection.handshake
    responseBuilder.sentRequestAtMillis = sentRequestMillis
    responseBuilder.receivedResponseAtMillis = System.currentTimeMillis()
    var response = responseBuilder.build()
    var code = response.code
    // A 100 that arrives without a 100-continue request is skipped, and the next headers are read
    // as the real response.
    if (code == 100) {
      responseBuilder = exchange.readResponseHeaders(false)!!

      if (invokeStartEvent) {
        exchange.responseHeadersStart()
      }

      responseBuilder.request = request
      responseBuilder.handshake = exchange.connection.handshake
      responseBuilder.sentRequestAtMillis = sentRequestMillis
      responseBuilder.receivedResponseAtMillis = System.currentTimeMillis()
      response = responseBuilder.build()
      code = response.code
    }

    exchange.eventListener.responseHeadersEnd(exchange.call, response)
    // A 101 upgrade gets an empty body, leaving the raw stream to the WebSocket.
    response = if (forWebSocket && code == 101) {
      val builder = Response.Builder(response)
      builder.body = EMPTY_RESPONSE
      builder.build()
    } else {
      val builder = Response.Builder(response)
      val body: RealResponseBody
      try {
        val contentType = response.header("Content-Type", null)
        val contentLength = exchange.codec.reportedContentLength(response)
        val rawSource = exchange.codec.openResponseBodySource(response)
        val source = exchange.ResponseBodySource(rawSource, contentLength)
        body = RealResponseBody(contentType, contentLength, source.buffer())
      } catch (e: IOException) {
        exchange.eventListener.responseFailed(exchange.call, e)
        exchange.trackFailure(e)
        throw e
      }
      builder.body = body
      builder.build()
    }

    // Connection: close on either the request or the response stops the connection from being
    // reused.
    if ("close".equals(response.request.headers["Connection"], ignoreCase = true) ||
        "close".equals(response.header("Connection", null), ignoreCase = true)) {
      exchange.codec.connection.noNewExchanges()
    }
    // 204 and 205 must carry no body, e.g. a 204 reporting length 10 throws; a missing body gives
    // -1 and passes.
    if ((code == 204 || code == 205) && response.body?.contentLength() ?: -1L > 0L) {
      throw ProtocolException(
          "HTTP $code had non-zero Content-Length: ${response.body?.contentLength()}")
    }
    return response
  }
}

package unnamed

/**
 * A function object that returns the value field of a ResultEnvelope; any other argument, null
 * included, fails the cast and throws.
 */
object ResultValueGetter : (Any?) -> Any? {
    override fun invoke(envelope: Any?): Any? {
        return (envelope as ResultEnvelope).value
    }
}

/*
 * Abstract HandlerBase that is also a SessionCallback; both constructors call HandlerBase's
 * no-argument constructor.
 */
package unnamed

abstract class AbstractSessionHandler : HandlerBase, SessionCallback {
    constructor() : super()

    constructor(config: SessionConfig) : super()
}

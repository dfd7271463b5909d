/*
 * A NullPointerException subclass with an optional message and no added behavior.
 */
package unnamed

public class NullValueException : NullPointerException {

    public constructor() : super()

    public constructor(s: String) : super(s)

}

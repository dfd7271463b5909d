/*
 * A BaseViewModel subclass that adds no state or behaviour.
 */
package unnamed

class EmptyViewModel() : BaseViewModel() {

}

/*
 * Abstract base joining BaseContainer's implementation with the ContainerInterface contract.
 */
package unnamed

abstract class AbstractContainerBase : BaseContainer(), ContainerInterface {
}

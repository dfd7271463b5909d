/*
 * A concrete subclass of InitializerSupport.Base with no members of its own, so all its behaviour
 * comes from the base class.
 */
package unnamed

class LibraryInitializer : InitializerSupport.Base()

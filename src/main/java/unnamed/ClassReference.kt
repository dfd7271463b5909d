/*
 * Wraps a Java Class as a KClassifier whose equality and hash depend only on that class.
 */
package unnamed

class ClassReference(override val jClass: Class<*>) : KClassifier {
    override fun equals(other: Any?) =
        other is ClassReference && jClass == other.jClass

    override fun hashCode() = jClass.hashCode()

    override fun toString() =
        jClass.toString() + " (Kotlin reflection is not available)"
}

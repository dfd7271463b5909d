/*
 * Zero-argument property reference whose getter comes from the reflected property. getGetter
 * throws ReflectionNotSupportedError when getReflected returns this object, which is what
 * resolveReflected returns.
 */
package unnamed;

public abstract class AbstractBinding extends PropertyRef implements ZeroArgProperty {

    @Override
    public final ZeroArgProperty.Getter getGetter() {
        ReflectedCallable reflected = getReflected();
        // Resolving to itself means no reflection support is available
        if (reflected == this) {
            throw new ReflectionNotSupportedError();
        }
        return ((ZeroArgProperty) (ReflectedProperty) reflected).getGetter();
    }

    @Override
    public final Object invoke(Object arg) {
        // The argument is ignored. The value comes from calling the getter, so reflection support
        // must be available.
        return ((PropertyRefImpl) this).getGetter().call();
    }

    public AbstractBinding(Class declaredClass, String propertyName) {
        super(CallableRef.NoReceiver.INSTANCE, declaredClass, "binding", propertyName, 0);
    }

    @Override
    public final ReflectedCallable resolveReflected() {
        return this;
    }
}

/*
 * Invocation handler for a dynamic proxy of serviceType. Methods declared by Object run on the
 * handler itself, and default interface methods go to the platform. All other calls go to the
 * object that serviceMethods loads for the method.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.annotation.Nullable;

public final class ServiceProxyHandler implements InvocationHandler {
  public final ServiceRegistry serviceMethods;
  public final Class serviceType;
  public final RuntimePlatform platform = RuntimePlatform.INSTANCE;
  public final Object[] emptyArgs;

  public ServiceProxyHandler(ServiceRegistry serviceMethods,Class serviceType) {
    this.serviceMethods = serviceMethods;
    this.serviceType = serviceType;
    this.emptyArgs = new Object[0];
  }

  @Override public final @Nullable Object invoke(Object proxy, Method method, @Nullable Object[] args)
      throws Throwable {
    // If the method is a method from Object then defer to normal invocation.
    if (method.getDeclaringClass() == Object.class) {
      return method.invoke(this, args);
    }
    // A call with no arguments arrives as null, so the shared empty array is passed instead.
    args = args != null ? args : emptyArgs;
    return platform.isDefaultMethod(method)
        ? platform.invokeDefaultMethod(method,serviceType, proxy, args)
        : serviceMethods.loadMethod(method).invoke(args);
  }
}

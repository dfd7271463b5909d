/*
 * Source of BoundValue items that can also bind through a BindContext.
 */
package unnamed;

public abstract interface BindingSource<T> extends ValueSource<BoundValue<T>> {
    BindResult bind(BindContext context);
}

/*
 * Forwards to Bundle.putBinder; a null binder is stored as null.
 */
package unnamed

import android.os.Bundle
import android.os.IBinder

fun putBinder(bundle: Bundle, key: String, binder: IBinder?) {
    bundle.putBinder(key, binder)
}

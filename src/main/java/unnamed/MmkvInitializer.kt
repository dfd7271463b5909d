/*
 * A function object that initializes MMKV with the application, which has to happen before MMKV
 * storage is used.
 */
package unnamed

import android.app.Application
import com.tencent.mmkv.MMKV

object MmkvInitializer : (Application) -> Unit {

    override fun invoke(app: Application) {
        MMKV.initialize(app)
    }
}

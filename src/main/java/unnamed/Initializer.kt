package unnamed

import android.app.Application

/**
 * 使用 [Application] 执行初始化的接口。
 */
interface Initializer {
    /**
     * Receives the Application instance to run setup against.
     */
    fun initialize(application: Application)
}

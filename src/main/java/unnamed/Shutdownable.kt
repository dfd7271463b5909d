package unnamed

/**
 * 对象执行关闭操作约定
 */
interface Shutdownable {
    /**
     * 执行关闭操作
     */
    fun shutdown()

    /**
     * 对象是否已执行关闭
     */
    fun isShutdown(): Boolean

    /**
     * 对象状态监听
     */
    fun interface StateListener {
        /**
         * 状态改变
         */
        fun onStateChanged(shutdown: Boolean)
    }
}

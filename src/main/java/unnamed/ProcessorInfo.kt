package unnamed

/**
 * 获取处理器信息
 */
public object ProcessorInfo {
    /**
     * 处理器核心数量
     */
    @JvmField
    public val processorCount: Int = Runtime.getRuntime().availableProcessors()
}

/*
 * Keeps one shared registry of startup initializers, ordered by key. Groups collect steps that run
 * in insertion order.
 */
package unnamed

import android.app.Application

/**
 * 应用级的存放处：启动时各组初始化所在的 [InitializerRegistry]。
 */
class AppStartup {
    private val group = InitializerRegistry()

    fun group() = group

    companion object {
        val instance = AppStartup()
    }
}

/**
 * 按键排列的初始化：App 先运行键 -1，再运行键 0，没有键 0 时由 startAll 运行全部。
 */
class InitializerRegistry {
    /**
     * Sorted map, so iteration goes in ascending key order.
     */
    val initializers = sortedMapOf<Int, Initializer>()

    /** 按键的顺序运行除键 0 之外的全部初始化；键 0 是等待运行它们的那一个。 */
    fun startAll(application: Application) {
        // For example, keys 0, 1 and 3 run 1 then 3. Key 0 is skipped so the task that calls
        // startAll is not run by it again.
        initializers.filterKeys { it != 0 }.values.forEach { it.initialize(application) }
    }
}

/**
 * 一组依次运行的初始化。
 */
class InitializerGroup : Initializer {
    val tasks = mutableListOf<(Application) -> Unit>()

    /**
     * Each step runs in order on the calling thread. A throwing step stops the steps after it.
     */
    override fun initialize(application: Application) = tasks.forEach { it(application) }
}

fun InitializerGroup.add(step: (Application) -> Unit) {
    tasks.add(step)
}

/** 与 add 相同：把一个初始化并入这一组。 */
fun InitializerGroup.include(step: (Application) -> Unit) = add(step)

package com.velreza.app.ext

import android.content.Context
import android.view.LayoutInflater
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

/**
 * ViewBinding 的委托对象。
 *
 * 代理 ViewBinding 的初始化和使用。
 */
@Suppress("ClassName")
internal class ViewBindingDelegate<VB : ViewBinding>(
    // ContextProvider，用于获取 Context.
    private val contextProvider: () -> Context,

    // LifecycleProvider，用于获取宿主的生命周期。
    private val lifecycleProvider: () -> Lifecycle,

    // ViewBinding 的创建函数，在必要的时候会创建 ViewBinding 的实例对象。
    private val inflate: (LayoutInflater) -> VB
) {

    private var binding: VB? = null

    /**
     * Inflates on first read, but caches the binding only while the lifecycle is alive. Later
     * reads reuse the cached binding.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): VB {
        if (binding != null) return binding!!
        val layoutInflater = LayoutInflater.from(contextProvider())
        val vb = inflate(layoutInflater)
        val lifecycle = lifecycleProvider()
        // DESTROYED is the lowest state. If the lifecycle is already destroyed, the new binding is
        // returned but neither cached nor observed, so every such read inflates again.
        if (lifecycle.currentState > Lifecycle.State.DESTROYED) {
            lifecycle.addObserver(
                    // 销毁时清理 binding 引用
                    ViewBindingLifecycle(lifecycle) { binding = null }
            )
            binding = vb // 生命周期未结束，记录 vb 引用
        }
        return vb
    }

    /**
     * ## 生命周期观察者。
     *
     * 专门用于管理 [ViewBinding]。
     *
     * @param lifecycle 页面的 [Lifecycle]
     * @property onDestroyCallback 销毁时的回调
     */
    private class ViewBindingLifecycle(
            private val lifecycle: Lifecycle,
            private val onDestroyCallback: () -> Unit
    ) : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    // Removes itself on the first ON_DESTROY, so each registration resets once.
                    // The reset runs inline: the lifecycle's coroutine scope is already cancelled.
                    lifecycle.removeObserver(this)
                    onDestroyCallback()
                }
                else -> { // do nothing.
                }
            }
        }
    }
}

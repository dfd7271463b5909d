/*
 * Sets the binding's root as content, then adds the web fragment and wires listeners in that fixed
 * order.
 */
package unnamed

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/**
 * 内容是 binding 的根视图的页面：创建后依次 addWebFragment、setupListeners。
 */
abstract class BaseBindingActivity : AppCompatActivity() {
    abstract val binding: ViewBinding

    abstract fun addWebFragment()

    abstract fun setupListeners()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The fragment is added before listeners are attached, so listeners can refer to it.
        addWebFragment()
        setupListeners()
    }
}

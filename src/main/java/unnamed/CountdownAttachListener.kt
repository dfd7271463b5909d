/*
 * Waits until an order message's view attaches to a window, then starts a door-time countdown
 * through the adapter's lazy countdown helper.
 */
package unnamed

import android.view.View
import com.velreza.app.data.model.message.OrderMessage

class CountdownAttachListener(
    private val view: View,
    private val message: OrderMessage,
    private val adapter: MessageAdapter,
    private val binding: ItemOrderMessageBinding,
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
        // Removes itself first so the countdown starts only once, even if the view reattaches.
        this.view.removeOnAttachStateChangeListener(this)
        val text = DateFormats.timeFormat.format(message.doorTime)
        adapter.countdownHelperLazy.value.countdown(message.doorTime, DoorTimeListener(binding, text))
    }

    override fun onViewDetachedFromWindow(view: View) = Unit
}

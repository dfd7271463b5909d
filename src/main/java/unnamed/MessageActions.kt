/*
 * Turns taps in the message list into ActionCallback calls reached through
 * MessageAdapter.callback, skipping each call while that callback is null. ActionListAdapter lists
 * the option texts and DelayActionOffsets spaces them. The click listeners pass on the tapped
 * option, score or order message, and playAudio feeds the adapter's AudioPlayerHelper either a
 * local file or a URL.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import com.velreza.app.data.model.message.ActionMessageItem
import com.velreza.app.data.model.message.ApplyDelayMessage
import com.velreza.app.data.model.message.CreateOrderMessage
import com.velreza.app.data.model.message.Message
import com.velreza.app.data.model.message.OrderMessage
import com.velreza.app.data.model.message.RatingMessage
import com.velreza.app.data.model.message.ReceiveAudioMessage
import com.velreza.app.data.model.message.SendAudioMessage

/** 消息列表里的操作交给页面 */
interface ActionCallback {
    fun handleAction(message: CreateOrderMessage, action: ActionMessageItem)
    fun requestDelay(message: ApplyDelayMessage, action: ActionMessageItem)
    fun submitRating(orderId: Int, score: Float)
    fun onConfirmArrivedClick(message: OrderMessage)
    fun onApplyDelayClick(message: OrderMessage)
}

/** 消息是同一个对象才算同一行 */
object MessageDiffCallback : DiffUtil.ItemCallback<Message>() {
    /**
     * Identity, not equality: an equal message held in a new object counts as one removal plus one
     * insertion.
     */
    override fun areItemsTheSame(oldItem: Message, newItem: Message) = oldItem === newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Message, newItem: Message) = oldItem == newItem
}

/** 消息里的选项 */
class ActionListAdapter : BaseBindingAdapter<ActionMessageItem>(object : DiffUtil.ItemCallback<ActionMessageItem>() {
    override fun areItemsTheSame(oldItem: ActionMessageItem, newItem: ActionMessageItem) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: ActionMessageItem, newItem: ActionMessageItem) = oldItem == newItem
}) {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewBinding =
        ItemActionBinding.inflate(inflater, parent, false)

    override fun onBindViewHolder(holder: ViewBinding, position: Int) {
        (holder as ItemActionBinding).tvAction.text = getItem(position).content
    }
}

/** 延时答复的选项一行一个，行间 10dp */
object DelayActionOffsets : (Boolean, Boolean, Int, Rect) -> Unit {
    override fun invoke(isFirst: Boolean, isLast: Boolean, position: Int, outRect: Rect) {
        // Every row but the last gets a 10dp bottom gap, so three options get two gaps and nothing
        // trails the list.
        if (!isLast) outRect.bottom = 10.dp
    }
}

/** 下单的选项交给页面；订单已创建后只有在线客服（4）还能点 */
class CreateOrderClickListener(private val message: CreateOrderMessage, private val adapter: MessageAdapter) :
    (ActionMessageItem) -> Unit {
    override fun invoke(item: ActionMessageItem) {
        // orderCreated is read at click time, so setting it after binding takes effect at once;
        // before it is set, every option passes.
        if (message.orderCreated && item.id != 4) return
        adapter.callback?.handleAction(message, item)
    }
}

/** 延时申请的答复交给页面 */
class ApplyDelayClickListener(private val adapter: MessageAdapter, private val message: ApplyDelayMessage) :
    (ActionMessageItem) -> Unit {
    override fun invoke(item: ActionMessageItem) {
        adapter.callback?.requestDelay(message, item)
    }
}

/** 用户打的分：记下、锁住评分条，交给页面 */
class RatingChangeListener(
    private val adapter: MessageAdapter,
    private val message: RatingMessage,
    private val binding: ItemRatingMessageBinding
) : RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
        // Programmatic setRating calls arrive with fromUser false and are ignored, so showing a
        // stored score does not resubmit it.
        if (!fromUser) return
        message.rating = rating
        // The score is kept on the message and the bar stops taking touches before the page is
        // told, whether or not a callback is set.
        binding.ratingBar.isEnabled = false
        adapter.callback?.submitRating(message.orderId, rating)
    }
}

/**
 * 点击：action 0 把订单消息交给页面（确认到达），其余播放语音。参数随调用处为（消息, 适配器）或
 * （适配器, 消息, 0）。
 */
open class ArrivedOrAudioClickListener(private val first: Any, private val second: Any, private val action: Int = 1) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // action decides the casts: with 0, first must be the adapter and second the OrderMessage;
        // otherwise first is the Message and second the adapter. A mismatch throws
        // ClassCastException on click.
        if (action == 0) {
            onOrder((first as MessageAdapter).callback, second as OrderMessage)
        } else {
            playAudio((second as MessageAdapter).getAudioPlayerHelper(), first as Message)
        }
    }

    /**
     * Open so that DelayOrAudioClickListener can send the same click to onApplyDelayClick instead.
     */
    open fun onOrder(callback: ActionCallback?, message: OrderMessage) {
        callback?.onConfirmArrivedClick(message)
    }
}

/** 同上；action 0 为申请延时 */
class DelayOrAudioClickListener(first: Any, second: Any, action: Int = 1) : ArrivedOrAudioClickListener(first, second, action) {
    override fun onOrder(callback: ActionCallback?, message: OrderMessage) {
        callback?.onApplyDelayClick(message)
    }
}

/** 发出的语音本地文件还在就放它，否则放链接 */
fun playAudio(helper: AudioPlayerHelper, message: Message) {
    val file = (message as? SendAudioMessage)?.originFile
    if (file != null && file.exists()) {
        startAudio(helper, file)
        return
    }
    // Returns without touching the player when the message is neither audio type or its url is
    // null.
    val url = (message as? SendAudioMessage)?.url ?: (message as? ReceiveAudioMessage)?.url ?: return
    // A null mediaPlayer skips playback. reset returns the player to idle so setDataSource is
    // allowed, and start waits for asynchronous preparation to finish.
    helper.mediaPlayer?.apply {
        reset()
        setDataSource(url)
        setOnPreparedListener { it.start() }
        prepareAsync()
    }
}

/*
 * Keeps chat messages in a list that can be edited in place. refresh publishes a snapshot to
 * observers.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.velreza.app.data.model.message.Message

/**
 * 聊天页的视图模型：messages 可直接增删，refresh 后观察者收到它的副本。
 */
open class BaseMessageViewModel(application: Application) : AndroidViewModel(application) {
    val messages = MessageList()

    fun refresh() = messages.publish()

    fun sendMessage(message: Message) {
        // The message is added and then published, so observers see it in the next snapshot.
        messages.add(message)
        refresh()
    }

    fun reset() {
        messages.clear()
        refresh()
    }
}

/** 消息列表，publish 把副本发给观察者（主线程） */
class MessageList : ArrayList<Message>() {
    /**
     * Observers see the list only through this LiveData, never the mutable list itself.
     */
    private val live = MutableLiveData<List<Message>>()

    fun observe(owner: LifecycleOwner, observer: Observer<List<Message>>) = live.observe(owner, observer)

    fun publish() {
        // setValue must run on the main thread. toList copies, so later edits to this list do not
        // change the snapshot already sent.
        live.value = toList()
    }
}

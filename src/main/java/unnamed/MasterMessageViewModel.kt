package unnamed

import android.app.Application
import com.velreza.app.data.model.message.ReceiveTextMessage

class MasterMessageViewModel(application: Application) :
    MessageSink(application) {

    /**
     * Hands the message to handleOrderState inside a coroutine started in this view model's scope.
     */
    fun addOrderStateMessage(
        message: ReceiveTextMessage
    ) = SuspendHelper.launch(
        ViewModelScopes.scopeOf(this), block = AddOrderStateCoroutine(this, message)
    )

}

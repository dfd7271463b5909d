/*
 * A task that, when invoked, passes its delayed-push message to the push handler, then shows a tip
 * with the message title.
 */
package unnamed

import android.content.Context
import com.velreza.app.data.model.push.PushApplyDelayMessage

class DelayedPushTask(private val context: Context, private val mPushApplyDelayMessage: PushApplyDelayMessage) :
    () -> Unit {
    override fun invoke() {
        val title = mPushApplyDelayMessage.title
        PushHandler.receivePush().handleDelayMessage(mPushApplyDelayMessage)
        PushTipsHelper.showPushTips(context, title)
    }
}

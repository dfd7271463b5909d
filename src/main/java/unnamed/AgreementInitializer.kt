/*
 * Gates the rest of startup behind the user's agreement. An earlier agreement starts everything at
 * once. Otherwise a lifecycle dispatcher shows the agreement dialog, and on agreement it
 * unregisters itself, starts the group and releases pages waiting on event 0.
 */
package unnamed

import android.app.Application
import com.velreza.app.AgreeDialogBuilder
import com.velreza.app.AgreeFlagGetter
import com.kongzue.dialogx.DialogX
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 键 0 的任务，拿到整个组：用户已同意协议时立即 startAll；否则在第一个 Activity 创建时弹出协议
 * 对话框，同意后才 startAll 并通知等待的页面（AppEventCenter 的事件 0），拒绝则关闭该 Activity，
 * 下一个 Activity 再问。
 */
class AgreementInitializer(private val group: InitializerRegistry) : (Application) -> Unit {
    override fun invoke(application: Application) {
        val event = ConditionEvent(AgreeFlagGetter)
        // Registered before the flag is checked, so pages looking up event 0 find it whether or
        // not the dialog is needed.
        AppEventCenter.registry().events[0] = event
        if (AgreeFlagGetter()) {
            group.startAll(application)
            return
        }
        // lateinit because onAgree must unregister the dispatcher, yet the dispatcher is built
        // from showDialog, which calls onAgree.
        lateinit var dispatcher: ActivityLifecycleDispatcher
        val onAgree = {
            application.unregisterActivityLifecycleCallbacks(dispatcher)
            group.startAll(application)
            event.notifyCallbacks()
        }
        // 对话框只在仍未同意时弹出；拒绝后下一个 Activity 再弹
        val shown = AtomicBoolean(false)
        val showDialog = OnceActivityAction(shown) { activity ->
            if (AgreeFlagGetter()) {
                onAgree()
            } else {
                // 协议对话框先于 DialogInitializer 出现，所以在这里把 DialogX 交给这个 Activity
                DialogX.init(activity)
                AgreeDialogBuilder(activity) { agree ->
                    if (agree) onAgree() else {
                        // Clearing the flag lets showDialog act again for the next activity that
                        // triggers it.
                        shown.set(false)
                        activity.finish()
                    }
                }
            }
        }
        dispatcher = ActivityLifecycleDispatcher(null, null, showDialog, null, null, null, null)
        application.registerActivityLifecycleCallbacks(dispatcher)
    }
}

/*
 * Defines one initializer per subsystem, each a function of the Application: logging, crash
 * capture, network logging, Coil, push, DialogX, and WeChat plus media folders. Nothing here fixes
 * the order they run in. NetworkInitializer prints only if LogInitializer has already run, and
 * iwxApi throws until ExtraInitializer assigns it.
 */
package unnamed

import android.app.Application
import coil.Coil
import coil.ImageLoader
import com.igexin.sdk.PushManager
import com.kongzue.dialogx.DialogX
import com.velreza.app.func.push.GeTuiIntentService
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File

/** 打开应用日志。 */
object LogInitializer : (Application) -> Unit {
    override fun invoke(application: Application) {
        Logger.enabled = true
    }
}

/** 未捕获的异常先记入日志，再交给原来的处理器。 */
object CrashInitializer : (Application) -> Unit {
    override fun invoke(application: Application) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Returning when a CrashHandler is already installed keeps repeated calls from chaining
        // handlers and logging each crash twice.
        if (previous is CrashHandler) return
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(previous))
    }

    private class CrashHandler(val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, error: Throwable) {
            // Logger.error writes even while logging is disabled.
            Logger.error("Crash", "${thread.name}: ${android.util.Log.getStackTraceString(error)}")
            // Passing the error on keeps the earlier handler's behaviour; with no earlier handler,
            // nothing follows the log entry.
            previous?.uncaughtException(thread, error)
        }
    }
}

/** 网络请求的默认设置：接口地址读自设置 api.base.url，ApiInitializer 随后建客户端。 */
object NetworkInitializer : (Application) -> Unit {
    override fun invoke(application: Application) {
        Logger.log("Network", "api.base.url =", NetClient.baseUrl)
    }
}

/** 图片加载：Coil 的默认 ImageLoader。 */
object ImageInitializer : (Application) -> Unit {
    override fun invoke(application: Application) {
        // crossfade(true) makes images from the default loader fade in.
        Coil.setImageLoader(ImageLoader.Builder(application).crossfade(true).build())
    }
}

/** 推送：启动推送服务。 */
object PushInitializer : (Application) -> Unit {
    override fun invoke(application: Application) {
        PushManager.getInstance().initialize(application)
        PushManager.getInstance().registerPushIntentService(application, GeTuiIntentService::class.java)
    }
}

/** 对话框：DialogX。 */
object DialogInitializer : (Application) -> Unit {
    override fun invoke(application: Application) {
        DialogX.init(application)
    }
}

/** 微信接口，ExtraInitializer 建好 */
lateinit var iwxApi: IWXAPI

/** 其余：微信接口（应用 id 读自设置 wechat.app.id）与拍照、录音的目录。 */
object ExtraInitializer : (Application) -> Unit {
    override fun invoke(application: Application) {
        val appId = System.getProperty("wechat.app.id", "")
        // registerApp runs on the new instance before it is stored, so iwxApi is already
        // registered once assigned.
        iwxApi = WXAPIFactory.createWXAPI(application, appId, true).apply { registerApp(appId) }
        // The result of mkdirs is ignored; both folder fields are set even if creation fails.
        pictureDir = File(application.filesDir, "picture").apply { mkdirs() }
        voiceDir = File(application.filesDir, "voice").apply { mkdirs() }
    }
}

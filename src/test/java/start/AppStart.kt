/*
 * Runs the app once against a BackendServer on a free loopback port and reports what is on screen.
 * Native graphics mode lets draw() produce real pixels for the PNG. The server must be started and
 * api.base.url set before the activity is built.
 */
package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.velreza.app.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.io.File

/**
 * 启动命令（README）：在本机回环上启动后端替身，再由 Robolectric 作为宿主启动应用（Application，
 * 然后 MainActivity），打印屏幕上显示的文字，并把窗口存成 target/start.png。
 * -Dagree=true 时点“同意”，再显示之后的页面。
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val server = BackendServer().start()
        System.setProperty("api.base.url", server.baseUrl)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        // This runs the main-looper tasks that fall due within one second of the looper's clock,
        // so startup work posted with short delays has run.
        looper.idleFor(Duration.ofSeconds(1))
        if (System.getProperty("agree") == "true") {
            // This clicks the first TextView whose text is exactly 同意. If there is none, nothing
            // is clicked.
            activity.window.decorView.findTexts().firstOrNull { it.text.toString() == "同意" }?.performClick()
            looper.idleFor(Duration.ofSeconds(1))
        }
        val root = activity.window.decorView
        // Only shown views are printed. An empty text falls back to the hint, and to an empty
        // string when there is no hint.
        root.findTexts().filter { it.isShown }.forEach { println("[屏幕] ${it.text.ifEmpty { it.hint ?: "" }}") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[窗口] target/start.png")
        server.stop()
    }

    private fun View.findTexts(): List<TextView> = when (this) {
        is TextView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).findTexts() }
        else -> emptyList()
    }
}

/*
 * Media and timer helpers for the user message screen. AudioRecorderHelper records AAC into an
 * MPEG-4 file under voiceDir. When stopped, it reads the file's duration and passes the file and
 * milliseconds to onFinished. AudioPlayerHelper owns a MediaPlayer that is released on the
 * fragment's ON_DESTROY. CountdownHelper runs a loop tied to the lifecycle, and DoorTimeListener
 * turns each tick into a title. voiceDir and pictureDir must be assigned before they are read, or
 * Kotlin throws UninitializedPropertyAccessException.
 */
package unnamed

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.widget.EditText
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.xrxxzx.xinranhuishou.R
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** 拍照与录音的文件目录，ExtraInitializer 设定 */
lateinit var pictureDir: File
lateinit var voiceDir: File

/** 视图所在页面的生命周期，还没挂上页面时为 null */
val View.lifecycle: Lifecycle? get() = ViewTreeLifecycleOwner.get(this)?.lifecycle

/** 图片的来源：本地文件还在就用它，否则用链接 */
fun resolveImageSource(file: File?, url: String): Pair<File?, String> = file?.takeIf { it.exists() } to url

/** 顶栏：标题与两个按钮 */
class TopBar(val binding: TopBarBinding) {
    fun setTitle(context: Context, title: String) {
        binding.tvTitle.text = title
    }
}

/** 软键盘的显示与收起 */
class KeyboardHelper(window: Window, private val editText: EditText) {
    private val controller = WindowInsetsControllerCompat(window, editText)

    fun show() {
        // Focus comes first because the keyboard attaches to the focused editor.
        editText.requestFocus()
        controller.show(WindowInsetsCompat.Type.ime())
    }

    fun hide() = controller.hide(WindowInsetsCompat.Type.ime())
}

/** 录音：按下开始，松开结束，把文件与时长（毫秒）交给 [onFinished] */
class AudioRecorderHelper(context: Context, @JvmField val onFinished: ((File, Long) -> Unit)?) {
    @JvmField
    var mediaRecorder: MediaRecorder? = null
    @JvmField
    var outputFile: File? = null
    /**
     * Created on the first stopRecord that reaches it and reused for every later recording.
     */
    val metadataRetriever = lazy { MediaMetadataRetriever() }

    /**
     * The setters follow the order MediaRecorder requires: source, format, encoder, file, prepare,
     * start. If prepare or start throws, the assignment never happens and mediaRecorder keeps its
     * previous value.
     */
    fun start(file: File) {
        outputFile = file
        mediaRecorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(file.absolutePath)
            prepare()
            start()
        }
    }

    // 文件名为用户 id 加毫秒，如 "42_1234567890123.mp3"
    fun startRecord() = start(File(voiceDir, "${UserSession.userId}_${System.currentTimeMillis()}.mp3"))

    // 没在录音时什么也不做；出错时不回调
    fun stopRecord() {
        val recorder = mediaRecorder ?: return
        // Cleared before stopping, so a repeated stopRecord returns at once.
        mediaRecorder = null
        runCatching {
            // release runs even when stop throws, for example when stop follows start too soon to
            // capture data; that exception then goes to onFailure.
            try {
                recorder.stop()
            } finally {
                recorder.release()
            }
            // runCatching is inline, so this return leaves stopRecord entirely and skips
            // onFinished.
            val file = outputFile ?: return
            metadataRetriever.value.setDataSource(file.absolutePath)
            // The duration metadata is a string of milliseconds; a missing value gives 0, and a
            // non-numeric one throws and is logged.
            val duration = metadataRetriever.value
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
            onFinished?.invoke(file, duration)
        }.onFailure { Logger.error("Record", it.toString()) }
    }
}

/** 播放语音的 MediaPlayer，页面销毁时释放 */
class AudioPlayerHelper(fragment: Fragment) : LifecycleEventObserver {
    var mediaPlayer: MediaPlayer? = MediaPlayer()

    init {
        fragment.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_DESTROY is handled; after it mediaPlayer is null, so callers must null-check it.
        if (event == Lifecycle.Event.ON_DESTROY) {
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }
}

/** 上门倒计时：每秒把剩余的毫秒交给 listener，到 0 为止；新的倒计时取代旧的 */
class CountdownHelper(private val owner: LifecycleOwner) {
    var countdownHandle: Job? = null

    fun countdown(doorTime: Long, listener: (Long) -> Unit) {
        // Cancelling first keeps at most one countdown per helper running.
        countdownHandle?.cancel()
        // lifecycleScope cancels the loop when the owner is destroyed.
        countdownHandle = owner.lifecycleScope.launch {
            while (true) {
                // Clamped at 0: a door time 2500 ms ahead reports about 2500, 1500 and 500, then
                // 0, and a time already past reports a single 0.
                val left = (doorTime - System.currentTimeMillis()).coerceAtLeast(0)
                listener(left)
                if (left == 0L) break
                delay(1000)
            }
        }
    }
}

/** 订单行的标题：上门时间 [time] 与剩余的分秒 */
class DoorTimeListener(private val binding: ItemOrderMessageBinding, private val time: String) : (Long) -> Unit {
    override fun invoke(left: Long) {
        // Minutes are not wrapped at an hour: 3,725,000 ms gives 62 and 5, shown as 62:05.
        val rest = "%02d:%02d".format(left / 60000, left / 1000 % 60)
        binding.tvMessageTitle.text = binding.root.context.getString(R.string.main_door_time, time, rest)
    }
}

/** 对话框的基类 */
abstract class BaseDialogFragment : DialogFragment() {
    /**
     * Reading resources throws while the dialog is not attached to a context.
     */
    val displayMetrics: DisplayMetrics get() = resources.displayMetrics
}

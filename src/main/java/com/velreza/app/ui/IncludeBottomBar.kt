/*
 * Drives a bottom input bar with four panels, of which the methods show one at a time: actions,
 * service status, text input and hold-to-talk voice. The constructor registers the bar as a
 * lifecycle observer and wires the click and touch handlers. It also registers three
 * activity-result launchers, two permission requests and one camera capture. Registration happens
 * during construction, so the bar must be built before the fragment passes CREATED. Results leave
 * through the nullable callback properties, which the owner sets. Camera and microphone actions
 * first check the permission; if it is missing they request it, and a grant re-runs the step.
 */
package com.velreza.app.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.kongzue.dialogx.dialogs.MessageDialog
import com.xrxxzx.xinranhuishou.R
import java.io.File
import unnamed.IncludeBottomBarBinding
import unnamed.AudioRecorderHelper
import unnamed.KeyboardHelper
import unnamed.UserSession
import unnamed.pictureDir

@SuppressLint("ClickableViewAccessibility")
class IncludeBottomBar(private val fragment: Fragment, private val binding: IncludeBottomBarBinding) :
    LifecycleEventObserver {
    /**
     * Lazy, so the activity window and input field are read only on first use, when the fragment
     * must be attached.
     */
    private val keyboardHelperLazy = lazy { KeyboardHelper(fragment.requireActivity().window, binding.etInput) }
    private lateinit var takeVoicePermissionLauncher: ActivityResultLauncher<String>
    private lateinit var takePicturePermissionLauncher: ActivityResultLauncher<String>
    /**
     * Each of the three launchers is assigned in init before any click can use it.
     */
    private lateinit var takePictureLauncher: ActivityResultLauncher<Uri>

    // 音频录制的辅助
    private val recorderLazy = lazy { AudioRecorderHelper(fragment.requireContext(), onVoiceRecorded) }

    /**
     * Set by takePicture just before the camera opens, and read when the capture result arrives.
     */
    var pictureFile: File? = null
    /**
     * The helper is built on first access and receives the value of onVoiceRecorded at that
     * moment, so that callback must be set before the first recording or the first ON_DESTROY; a
     * later assignment is not seen.
     */
    val recorder by recorderLazy
    val keyboardHelper by keyboardHelperLazy

    /**
     * Runs when the confirm dialog's OK button is pressed, before the bar returns to the actions
     * panel.
     */
    var onCloseConfirmed: (() -> Unit)? = null
    var onCloseInput: (() -> Unit)? = null
    /**
     * Receives the field text even when it is empty, which is the state in which the button reads
     * as close; the receiver decides which case applies.
     */
    var onTextSend: ((text: String) -> Unit)? = null
    var onVoiceRecorded: ((File, Long) -> Unit)? = null
    /**
     * Only a non-null file is ever passed from the capture result below.
     */
    var onPictureTaken: ((File?) -> Unit)? = null

    init {
        // 注册生命周期观察者
        fragment.lifecycle.addObserver(this)

        fun recordAudio(view: View) {
            checkRecordAudioPermission()
        }
        // 录制语音消息
        binding.ivTakeVoice.setOnClickListener { recordAudio(it) }
        binding.tvTakeVoice.setOnClickListener { recordAudio(it) }
        fun onTakePictureClick(view: View) {
            takePicture()
        }
        // 拍照
        binding.ivTakePicture.setOnClickListener { onTakePictureClick(it) }
        binding.tvTakePicture.setOnClickListener { onTakePictureClick(it) }

        fun onInputTextClick(view: View) {
            binding.groupAction.visibility = View.GONE
            binding.tvServiceStatus.visibility = View.GONE
            binding.groupTakeVoice.visibility = View.GONE
            binding.groupInputText.visibility = View.VISIBLE
            // Clearing the field fires afterTextChanged, which puts the send button into its close
            // state.
            binding.etInput.setText("")
            binding.etInput.requestFocus()
            // The first call here creates the keyboard helper.
            keyboardHelper.show()
        }
        binding.ivInputText.setOnClickListener { onInputTextClick(it) }
        binding.tvInputText.setOnClickListener { onInputTextClick(it) }

        // 切换关闭|文本消息
        binding.tvSend.setOnClickListener {
            // A null text becomes "", so the callback never gets null.
            onTextSend?.invoke(binding.etInput.text?.toString().orEmpty())
        }
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // For example, typing "a" switches the button to send styling, and deleting it
            // switches it back to close.
            override fun afterTextChanged(s: Editable?) {
                s?.toString().orEmpty().let {
                    if (it.isEmpty()) {
                        binding.tvSend.setBackgroundResource(R.drawable.shape_bottom_close)
                        binding.tvSend.setText(R.string.main_bottom_close)
                    } else {
                        binding.tvSend.setBackgroundResource(R.drawable.shape_bottom_status)
                        binding.tvSend.setText(R.string.main_bottom_send)
                    }
                }
            }
        })

        // Leaves the action and status panels as they are, since they are already hidden in text
        // mode.
        binding.ivSwitchVoice.setOnClickListener {
            binding.groupTakeVoice.visibility = View.VISIBLE
            binding.groupInputText.visibility = View.GONE
            keyboardHelper.hide()
        }

        // 点击或按住开始录制(按住说话)
        binding.tvHoldToTalk.setOnTouchListener { _, event ->
            when (event.action) {
                // ACTION_UP or ACTION_CANCEL stops recording; returning true keeps the gesture's
                // later events coming to this label, which has no click handling of its own.
                MotionEvent.ACTION_DOWN -> recorder.startRecord()
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> recorder.stopRecord()
            }
            true
        }

        // 拍照返回的文件
        takePictureLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.TakePicture()
        ) { isSuccess ->
            if (isSuccess) {
                // If no file was prepared, the result is dropped. A failed capture keeps the old
                // pictureFile until the next takePicture.
                val picture = pictureFile ?: return@registerForActivityResult
                onPictureTaken?.invoke(picture)
            }
        }
        // 检查录制权限
        takeVoicePermissionLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                // Shows the same panel layout as an already-granted check; a denial leaves the
                // panels unchanged.
                binding.groupAction.visibility = View.GONE
                binding.tvServiceStatus.visibility = View.GONE
                binding.groupInputText.visibility = View.GONE
                binding.groupTakeVoice.visibility = View.VISIBLE
            }
        }

        // 检查拍照权限
        takePicturePermissionLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                // The retry checks the permission again, finds it granted and opens the camera.
                takePicture()
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when(event) {
            // Every other lifecycle event is ignored.
            Lifecycle.Event.ON_DESTROY -> {
                // 在组件销毁时清理资源
                runCatching {
                    // Reading recorder builds the helper if it was never used. runCatching
                    // swallows any exception from that or from the release.
                    recorder.mediaRecorder?.release()
                    recorder.mediaRecorder = null
                }
            }
            else -> {}
        }
    }

    fun hide() {
        // Hides the whole bar, panels included, without changing which panel is selected.
        binding.root.visibility = View.GONE
    }

    // 显示底部功能区
    fun showActions(): IncludeBottomBar {
        binding.groupAction.visibility = View.VISIBLE
        binding.tvServiceStatus.visibility = View.GONE
        binding.groupInputText.visibility = View.GONE
        binding.groupTakeVoice.visibility = View.GONE
        // Returning this lets calls chain, as in bar.showActions() followed by another call on the
        // same bar.
        keyboardHelper.hide()
        return this
    }

    // 显示提示弹窗
    fun showConfirmDialog(context: Context, message: String) {
        // The dialog has no title. Both buttons return false from their handlers, and only OK runs
        // the callback and resets the panels.
        MessageDialog(null, message)
            .show()
            .setOkButton("确定") { _, _ ->
                onCloseConfirmed?.invoke()
                showActions()
                false
            }
            .setCancelButton("取消") { _, _ -> false }
    }

    // 显示提示信息
    fun showServiceStatus(status: Int, text: String = ""): IncludeBottomBar {
        binding.groupAction.visibility = View.GONE
        binding.tvServiceStatus.visibility = View.VISIBLE
        binding.groupInputText.visibility = View.GONE
        binding.groupTakeVoice.visibility = View.GONE
        keyboardHelper.hide()

        // Clears any earlier tap handler, so only statuses 2 and 7 leave the status text tappable.
        binding.tvServiceStatus.setOnClickListener(null)

        // For example, status 4 shows the master-coming text with no tap action. A status outside
        // 2 through 7 keeps whatever text the view already had.
        when (status) {
            2 -> {
                binding.tvServiceStatus.setText(R.string.main_bottom_server_complete)
                binding.tvServiceStatus.setOnClickListener {
                    showActions()
                }
            }
            3 -> {
                binding.tvServiceStatus.setText(R.string.main_bottom_waiting_app_order)
            }
            4 -> binding.tvServiceStatus.setText(R.string.main_bottom_master_coming)
            5 -> binding.tvServiceStatus.setText(R.string.main_bottom_master_arrived)
            6 -> {
                binding.tvServiceStatus.setText(R.string.main_bottom_order_cancel)
            }
            7 -> {
                binding.tvServiceStatus.setText(R.string.main_bottom_order_complete)
                binding.tvServiceStatus.setOnClickListener {
                    showActions()
                }
            }
        }
        // A non-empty text replaces the status string, so showServiceStatus(3, "x") shows "x".
        if (text.isNotEmpty()) {
            binding.tvServiceStatus.text = text
        }
        return this
    }

    // 检查录制权限
    private fun checkRecordAudioPermission() {
        val context = fragment.requireContext()
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            binding.groupAction.visibility = View.GONE
            binding.tvServiceStatus.visibility = View.GONE
            binding.groupInputText.visibility = View.GONE
            binding.groupTakeVoice.visibility = View.VISIBLE
        } else {
            // The answer arrives in the launcher registered in init, which opens the voice panel
            // on grant.
            takeVoicePermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    // 拍照
    private fun takePicture() {
        // 检查拍照权限
        val context = fragment.requireContext()
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // 使用当前用户的标识作为文件名的前缀
            val userId = UserSession.userId
            // With userId 42 and a clock of 1000 ms, the name is "42_1000.jpg".
            val file = File(pictureDir, "${userId}_${System.currentTimeMillis()}.jpg")
            pictureFile = file
            // The authority string must match the FileProvider declared in the manifest, or
            // getUriForFile throws.
            val photoURI: Uri = FileProvider.getUriForFile(
                context,
                "com.xrxxzx.xinranhuishou.fileProvider",
                file
            )
            // The camera writes into this URI, and the outcome is handled by the capture callback
            // in init.
            takePictureLauncher.launch(photoURI)
        } else {
            // A grant calls takePicture again.
            takePicturePermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

}

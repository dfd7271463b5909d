/*
 * Turns an image picker result into an avatar upload. Only the path of the first picked item is
 * used. A content URI is copied into a new file under pictureDir, while any other path is read in
 * place as a file. A file that exists and is readable is passed to UploadHelper with an
 * ImageUploadCallback bound to the same MainDrawContent; in every other case a toast is shown
 * instead.
 */
package unnamed

import android.net.Uri
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.velreza.app.main.ImageUploadCallback
import com.velreza.app.main.MainDrawContent
import java.io.File
import java.io.FileInputStream

class AvatarPickCallback(val content: MainDrawContent) :
    OnResultCallbackListener<LocalMedia> {

    override fun onResult(result: ArrayList<LocalMedia>?) {
        val localMedia = result?.get(0)
        val path = localMedia?.path

        // A null list, a null first item and an empty path all end here, so no upload is
        // attempted.
        if (path.isNullOrEmpty()) {
            content.host.showToast("图片不可用")
            return
        }

        println("wkm====$path")

        val imageFile = when {
            // A content URI cannot be opened as a File, so its bytes are copied into a file named
            // with the current time, e.g. avatar_1700000000000.jpg.
            path.startsWith("content://") -> {
                val targetFile = File(pictureDir, "avatar_${System.currentTimeMillis()}.jpg")
                // If the resolver returns no descriptor, nothing is written and the target file is
                // never created, so the check below shows the toast.
                content.context.contentResolver
                    .openFileDescriptor(Uri.parse(path), "r")
                    ?.use { pfd ->
                        targetFile.outputStream().use { FileInputStream(pfd.fileDescriptor).copyTo(it) }
                    }
                targetFile
            }

            else -> File(path)
        }

        println("wkm====$imageFile")
        if (imageFile.exists() && imageFile.canRead()) {
            UploadHelper.upload(imageFile, ImageUploadCallback(content))
        } else {
            content.host.showToast("图片不可用")
        }
    }

    /**
     * Cancelling the picker does nothing.
     */
    override fun onCancel() = Unit
}

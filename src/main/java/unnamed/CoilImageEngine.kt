/*
 * Implements the picture selector's ImageEngine with Coil's ImageView.load extension. Album covers
 * and grid thumbnails reuse the plain loader, and pausing or resuming requests does nothing.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import coil.load
import com.luck.picture.lib.engine.ImageEngine

/**
 * 相册的图片加载交给 Coil。
 */
object CoilImageEngine : ImageEngine {
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        imageView.load(url)
    }

    override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
        // size caps the decoded image at maxWidth by maxHeight pixels, so large sources are
        // downsampled.
        imageView.load(url) { size(maxWidth, maxHeight) }
    }

    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) = loadImage(context, url, imageView)

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) = loadImage(context, url, imageView)

    override fun pauseRequests(context: Context) {}

    override fun resumeRequests(context: Context) {}
}

package unnamed

import coil.imageLoader
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.velreza.app.main.MainDrawContent
import com.xrxxzx.xinranhuishou.R

class AvatarLoader(
    private val url: String,
    private val drawContent: MainDrawContent
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (success) {
            // Only on success are the session avatar and the image view updated; on failure both
            // stay unchanged.
            UserSession.avatar = url
            val bound = drawContent.binding.ivUserAvatar
            val imageLoader = bound.context.imageLoader
            val request = ImageRequest.Builder(bound.context)
            request.data(url)
            request.target(bound)
            request.transformations(CircleCropTransformation())
            request.crossfade(true)
            request.placeholder(R.drawable.headpic)
            imageLoader.enqueue(request.build())
        }
    }

}

/*
 * Works as a (Boolean) callback: on true it saves url into UserSession.avatar and queues a Coil
 * request that loads that URL, circle-cropped with crossfade and a placeholder, into the drawer's
 * avatar view; on false nothing happens.
 */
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
            // The URL is stored before the image load is queued.
            UserSession.avatar = url
            val avatarView = drawContent.binding.ivUserAvatar
            val imageLoader = avatarView.context.imageLoader
            val request = ImageRequest.Builder(avatarView.context)
            request.data(url)
            request.target(avatarView)
            request.transformations(CircleCropTransformation())
            request.crossfade(true)
            request.placeholder(R.drawable.headpic)
            imageLoader.enqueue(request.build())
        }
    }

}

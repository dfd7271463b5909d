package unnamed

import com.velreza.app.main.MainDrawContent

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
            val imageLoader = pd.f(bound.context)
            val request = gz.a(bound.context)
            request.c = url
            request.e(bound)
            request.f(rc())
            request.c()
            request.b()
            imageLoader.a(request.a())
        }
    }

}

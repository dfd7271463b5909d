package unnamed

import com.velreza.app.data.model.message.ReceiveAudioMessage

/**
 * Suspend lambda that fills a ReceiveAudioMessage with the captured url, time and avatar and hands
 * it to the view model.
 */
class ReceiveAudioMessageAction(
    val viewModel: MasterMessageViewModel,
    val url: String,
    val time: Long,
    val avatar: String,
    continuation: CoroutineContinuation<in ReceiveAudioMessageAction>
) : SuspendLambdaBase(2, continuation as CoroutineContinuation<Any?>), Function2<Any?, Any?, Any?> {

    /**
     * Runs a fresh copy bound to completion at once.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val action = ReceiveAudioMessageAction(
            viewModel,
            url,
            time,
            avatar,
            completion as CoroutineContinuation<Any?>
        )
        action.invokeSuspend(Unit)
        return Unit
    }

    override fun invokeSuspend(result: Any?): Any? {
        // Rethrows if the resumed result carries a failure, before any message is built.
        DimensUtil.throwOnFailure(result)
        val message = ReceiveAudioMessage("")
        message.url = url
        message.time = time
        message.avatar = avatar
        viewModel.onReceive(message)

        return Unit
    }

    override fun create(value: Any?, completion: CoroutineContinuation<*>): CoroutineContinuation<Unit> {
        return ReceiveAudioMessageAction(
            viewModel,
            url,
            time,
            avatar,
            completion as CoroutineContinuation<Any?>
        ) as CoroutineContinuation<Unit>
    }
}

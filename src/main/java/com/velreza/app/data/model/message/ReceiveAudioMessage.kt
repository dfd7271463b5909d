/*
 * An incoming audio message whose time, url and avatar are set after construction, outside
 * equality.
 */
package com.velreza.app.data.model.message

/**
 * 接受的语音消息
 */
data class ReceiveAudioMessage(
        override val content: String
): Message(TYPE_RECEIVE_AUDIO, content) {
    var time: Long = 0L
    var url: String = ""
    var avatar = ""
}

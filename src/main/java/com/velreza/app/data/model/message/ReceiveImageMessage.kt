/*
 * Image message of type 7 that has been received; url and avatar are mutable and left out of
 * data-class equality.
 */
package com.velreza.app.data.model.message

//消息类型 7
data class ReceiveImageMessage(override val content: String) : Message(TYPE_RECEIVE_IMAGE, content) {
    //图片链接
    var url: String = ""
    var avatar: String = ""
}

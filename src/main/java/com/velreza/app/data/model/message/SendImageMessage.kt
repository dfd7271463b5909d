/*
 * Image message of type 4 being sent, keeping its url and an optional local file; data-class
 * equality ignores both.
 */
package com.velreza.app.data.model.message

import java.io.File

//消息类型 4
data class SendImageMessage(override val content: String) : Message(TYPE_SEND_IMAGE, content) {
    //图片链接
    var url: String = ""
    var avatar: String = ""
    //原本的file文件
    var originFile: File? = null
}

/*
 * Audio message of type 5 being sent, holding a url, a Long duration and the local source file;
 * equality compares content only.
 */
package com.velreza.app.data.model.message

import java.io.File

//消息类型 5
data class SendAudioMessage(override val content: String) : Message(TYPE_SEND_AUDIO, content) {
    //音频链接
    var url: String = ""
    //音频的时长
    var time: Long = 0L
    var avatar: String = ""
    //原本的file文件
    var originFile: File? = null
}

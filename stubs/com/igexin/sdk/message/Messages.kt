package com.igexin.sdk.message

/*
 * 替身：个推 SDK（这里取不到）交给 GTIntentService 的消息，只有应用读的成员。
 */

/** 透传消息：payload 是服务端发来的原始数据。 */
class GTTransmitMessage(val payload: ByteArray?, val messageId: String?, val payloadId: String?, val taskId: String?)

/** 通知消息。 */
class GTNotificationMessage(val content: String?)

/** 命令回执。 */
class GTCmdMessage(val action: Int)

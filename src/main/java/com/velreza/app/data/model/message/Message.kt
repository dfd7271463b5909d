/*
 * Sealed base for chat messages: each subclass passes a fixed type code and overrides content, so
 * callers can branch on the type code or exhaustively on the subclass.
 */
package com.velreza.app.data.model.message

/**
 * 消息实体，各类消息的基类
 */
sealed class Message(val type: Int, open val content: String) {
    /**
     * The codes run from 0 to 11, then jump to TYPE_OTHER at 100; any new code must stay unique.
     */
    companion object {
        const val TYPE_HINT             = 0             //提示消息
        const val TYPE_CREATE_ORDER     = 1             //创建订单后的回执消息
        const val TYPE_APPLY_DELAY      = 2             //申请延时消息
        const val TYPE_SEND_TEXT        = 3             //发送文字消息
        const val TYPE_SEND_IMAGE       = 4             //发送图片
        const val TYPE_SEND_AUDIO       = 5             //发送语音
        const val TYPE_RECEIVE_TEXT     = 6             //接受文字
        const val TYPE_RECEIVE_IMAGE    = 7             //接受图片
        const val TYPE_RECEIVE_AUDIO    = 8             //接受语音
        const val TYPE_SYSTEM           = 9             //系统消息
        const val TYPE_RATING           = 10            //评分
        const val TYPE_ORDER            = 11            //订单提示
        const val TYPE_OTHER            = 100           //其他
    }
}

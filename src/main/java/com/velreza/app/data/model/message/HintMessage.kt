package com.velreza.app.data.model.message

/**
 * 提示消息，仅显示文字
 */
data class HintMessage(
        override val content: String
) : Message(TYPE_HINT, content)

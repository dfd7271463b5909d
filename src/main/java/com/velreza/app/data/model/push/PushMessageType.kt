/*
 * Defines the integer codes that tell which kind of pushed payload arrived; the type carried by a
 * received push is compared against these codes.
 */
package com.velreza.app.data.model.push

/**
 * 消息类型
 *
 */
data class PushMessageType(val type: Int) {
    /**
     * Codes run from 1 to 10 with no gaps, so a type outside that range matches none of them.
     */
    companion object {
        /**
         * 申请废品处理
         */
        const val TYPE_APPLY_ORDER = 1

        /**
         * 申请延期
         */
        const val TYPE_APPLY_DELAY = 2

        /**
         * 发起评价
         */
        const val TYPE_RATING = 3

        /**
         * 订单完成
         */
        const val TYPE_ORDER_COMPLETE = 4

        /**
         * 订单取消
         */
        const val TYPE_ORDER_CANCEL = 5

        /**
         * 延期申请结果通知
         */
        const val TYPE_ORDER_APPLY_DELAY_CONFIRM = 6

        /**
         * 分配上门的师傅
         */
        const val TYPE_ORDER_CHANGE_MASTER = 7

        /**
         * 师傅已上门
         */
        const val TYPE_MASTER_ARRIVED = 8

        /**
         * 用户已经评价
         */
        const val TYPE_USER_ALREADY_RATING = 9

        /**
         * 新订单，发送给师傅
         */
        const val TYPE_SYS_TO_MASTER_ORDER = 10
    }

}

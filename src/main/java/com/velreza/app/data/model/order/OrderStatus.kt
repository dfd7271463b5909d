/*
 * Names order status codes one to five and groups them into overlapping ranges.
 */
package com.velreza.app.data.model.order

object OrderStatus {
    const val CREATE_ORDER = 1 //创建完成
    const val APPLY_ORDER = 2//回收员申请上门
    const val COMPLETE_ORDER_WAITING_RATING = 3//回收员完成上门
    const val ALREADY_RATING_ORDER = 4//用户完成评分
    const val CANCEL_ORDER = 5

    /**
     * True for codes 1 through 3; for example 3 passes, 4 fails.
     */
    fun showOrderDetail(status: Int): Boolean {
        return status in CREATE_ORDER..COMPLETE_ORDER_WAITING_RATING
    }

    fun isOrderEnd(status: Int): Boolean {
        // True for 3 through 5, so status 3 also satisfies showOrderDetail.
        return status in COMPLETE_ORDER_WAITING_RATING..CANCEL_ORDER
    }
}

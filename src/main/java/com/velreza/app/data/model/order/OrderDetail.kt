package com.velreza.app.data.model.order

/**
 * Equality covers every field, including the detail list and both UserInfo values, so any changed
 * field makes two instances unequal.
 */
data class OrderDetail(
    val address: String,
    val building_id: Int,//楼宇id
    val building_name: String,//楼宇名称
    val create_time: Int,//时间戳
    val delay_time: Long,//延迟时间
    val detail: List<MessageDetail>,//回收明细数据
    val door_id: Int,//门牌id
    val door_time: Long,//请求上门时间
    val id: Int,//id
    val is_delay: Int,//是否延迟取货0否1是
    val receiv_time: Int,//确认上门时间(时间戳
    val recycler_id: Int,//回收员id
    val status: Int,
    val tran_no: String,//订单号
    val user_id: Int,//用户id
    val village_id: Int,//小区id
    val village_name: String,//小区名称
    val apply_delay: Int,//	是否申请延期
    val is_arrive: Int,
    val user: UserInfo,
    val recycler: UserInfo
){
    /**
     * Codes 1 to 5 match OrderStatus; its range checks depend on these numbers.
     */
    companion object{
        /**
         * 订单详情状态
         */
        const val STATUS_WAIT_APPLY = 1//等待回收员上门
        const val STATUS_APPLY = 2//回收员已上门
        const val STATUS_COMPLETE_RATING = 3//订单完成待评分
        const val STATUS_COMPLETED = 4//订单已完成
        const val STATUS_CANCEL = 5//订单已取消
    }
}

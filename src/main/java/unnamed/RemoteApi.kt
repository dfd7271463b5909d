/*
 * Declares the backend endpoints as Retrofit suspend functions, each returning its payload wrapped
 * in BaseResponse. Form-encoded POSTs send @Field values and GETs send @Query values. The paths
 * are relative, so they resolve against the base URL the Retrofit instance is built with. The
 * calls cover SMS login, avatar and account changes, the upload token, village and building
 * lookup, the order steps from creation through arrival, delay, finish and rating, and the master
 * application.
 */
package unnamed

import com.velreza.app.data.model.ApplyStatus
import com.velreza.app.data.model.MasterOptions
import com.velreza.app.data.model.localtion.BuildingList
import com.velreza.app.data.model.localtion.VillageList
import com.velreza.app.data.model.login.LoginResponse
import com.velreza.app.data.model.order.ApplyDelay
import com.velreza.app.data.model.order.CreateOrder
import com.velreza.app.data.model.order.OrderDetail
import com.velreza.app.data.model.other.QiNiuToken
import com.velreza.app.func.net.http.bean.BaseResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 应用后端的接口。
 */
interface RemoteApi {
    @FormUrlEncoded
    @POST("api/sms/send")
    suspend fun smsCodeRequest(@Field("mobile") mobile: String?): BaseResponse<Any?>

    /**
     * code is the one sent by smsCodeRequest to the same mobile.
     */
    @FormUrlEncoded
    @POST("api/user/login")
    suspend fun login(@Field("mobile") mobile: String, @Field("code") code: String): BaseResponse<LoginResponse>

    @FormUrlEncoded
    @POST("api/user/update")
    suspend fun updateAvatar(@Field("id") userId: String, @Field("avatar") avatar: String): BaseResponse<Any?>

    /**
     * UploadHelper.prepare fetches this token and stores it in UserSession for later uploads.
     */
    @GET("api/upload/token")
    suspend fun qiNiuToken(): BaseResponse<QiNiuToken>

    /**
     * Takes no parameters, so the request names no user itself.
     */
    @POST("api/user/cancel")
    suspend fun cancelAccount(): BaseResponse<Any?>

    @GET("api/village/list")
    suspend fun getVillage(): BaseResponse<List<VillageList>>

    /**
     * villageId is an id from the getVillage list; buildings are listed per village.
     */
    @GET("api/building/list")
    suspend fun getBuilding(@Query("village_id") villageId: Int): BaseResponse<List<BuildingList>>

    /** detail 是发出的消息（type、content、duration）的 JSON 数组；door_type 1 现在，2 半小时内，3 一小时内 */
    @FormUrlEncoded
    @POST("api/order/create")
    suspend fun createOrder(
        @Field("user_id") userId: String,
        @Field("village_id") villageId: Int,
        @Field("building_id") buildingId: Int,
        @Field("address") address: String,
        @Field("door_type") doorType: Int,
        @Field("detail") detail: String
    ): BaseResponse<CreateOrder>

    @FormUrlEncoded
    @POST("api/order/rating")
    suspend fun ratingOrder(@Field("order_id") orderId: Int, @Field("score") score: Float): BaseResponse<Any?>

    @GET("api/order/user")
    suspend fun userOrders(@Query("user_id") userId: Int, @Query("status") status: Int?): BaseResponse<List<OrderDetail>>

    /**
     * Unlike userOrders, the id here is a String and no status filter exists.
     */
    @GET("api/order/master")
    suspend fun masterOrders(@Query("recycler_id") recyclerId: String): BaseResponse<List<OrderDetail>>

    @FormUrlEncoded
    @POST("api/order/arrive")
    suspend fun arrivalRequest(@Field("order_id") orderId: Int): BaseResponse<Any?>

    @GET("api/order/detail")
    suspend fun orderDetail(@Query("order_id") orderId: Int): BaseResponse<OrderDetail>

    /**
     * Returns the same ApplyDelay payload that confirmDelay returns for the user's answer.
     */
    @FormUrlEncoded
    @POST("api/order/delay")
    suspend fun applyDelay(@Field("order_id") orderId: Int): BaseResponse<ApplyDelay>

    /** 用户答复延时申请：type 1 好的，2 换人，3 取消订单 */
    @FormUrlEncoded
    @POST("api/order/delay/confirm")
    suspend fun confirmDelay(@Field("order_id") orderId: Int, @Field("type") type: Int): BaseResponse<ApplyDelay>

    @FormUrlEncoded
    @POST("api/order/finish")
    suspend fun finishOrderRequest(@Field("order_id") orderId: Int): BaseResponse<Any?>

    @GET("api/master/options")
    suspend fun masterOptions(): BaseResponse<MasterOptions>

    @FormUrlEncoded
    @POST("api/master/apply")
    suspend fun applyMaster(@Field("id_card") idCard: String, @Field("name") name: String, @Field("city") city: String): BaseResponse<ApplyStatus>
}

package unnamed

import com.velreza.app.data.model.ApplyStatus
import com.velreza.app.data.model.MasterOptions
import com.velreza.app.data.model.localtion.VillageList
import com.velreza.app.data.model.login.LoginResponse
import com.velreza.app.data.model.order.ApplyDelay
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

    @FormUrlEncoded
    @POST("api/user/login")
    suspend fun login(@Field("mobile") mobile: String, @Field("code") code: String): BaseResponse<LoginResponse>

    @GET("api/upload/token")
    suspend fun qiNiuToken(): BaseResponse<QiNiuToken>

    @POST("api/user/cancel")
    suspend fun cancelAccount(): BaseResponse<Any?>

    @GET("api/village/list")
    suspend fun getVillage(): BaseResponse<List<VillageList>>

    @GET("api/order/user")
    suspend fun userOrders(@Query("user_id") userId: Int, @Query("status") status: Int?): BaseResponse<List<OrderDetail>>

    @GET("api/order/master")
    suspend fun masterOrders(@Query("recycler_id") recyclerId: String): BaseResponse<List<OrderDetail>>

    @FormUrlEncoded
    @POST("api/order/arrive")
    suspend fun arrivalRequest(@Field("order_id") orderId: Int): BaseResponse<Any?>

    @FormUrlEncoded
    @POST("api/order/delay")
    suspend fun applyDelay(@Field("order_id") orderId: Int, @Field("delay_time") delayTime: Int): BaseResponse<ApplyDelay>

    @FormUrlEncoded
    @POST("api/order/finish")
    suspend fun finishOrderRequest(@Field("order_id") orderId: Int): BaseResponse<Any?>

    @GET("api/master/options")
    suspend fun masterOptions(): BaseResponse<MasterOptions>

    @FormUrlEncoded
    @POST("api/master/apply")
    suspend fun applyMaster(@Field("id_card") idCard: String, @Field("name") name: String, @Field("city") city: String): BaseResponse<ApplyStatus>
}

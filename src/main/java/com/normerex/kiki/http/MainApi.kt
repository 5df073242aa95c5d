/*
 * Declares the Retrofit service contract behind the app's backend calls. Each method is an HTTP
 * POST whose target the caller supplies through @Url, so no endpoint path is fixed in this
 * interface. Request data goes either as a fastjson JSONObject built by the caller or as a typed
 * request object, and the configured converter serialises it into the body. Replies are parsed
 * into HttpResultKiKi, or HttpResultKiKiList in one case, with the payload type as the generic
 * argument. Every method returns an RxJava Observable, so the Retrofit instance needs an RxJava
 * call adapter, and with the standard adapter the request runs only once something subscribes.
 */
package com.normerex.kiki.http

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.ActiveDetailEntity
import com.normerex.kiki.bean.ActiveListEntity
import com.normerex.kiki.bean.ActiveSignEntity
import com.normerex.kiki.bean.AddLikeEntity
import com.normerex.kiki.bean.AliPayEntity
import com.normerex.kiki.bean.AllHelloEntity
import com.normerex.kiki.bean.AllHelloUserEntity
import com.normerex.kiki.bean.AnswerEntity
import com.normerex.kiki.bean.AudioOrderEntity
import com.normerex.kiki.bean.AudioPriceConfigEntity
import com.normerex.kiki.bean.AuthEntity
import com.normerex.kiki.bean.BannerEntity
import com.normerex.kiki.bean.BlackListEntity
import com.normerex.kiki.bean.ConfigEntity
import com.normerex.kiki.bean.DiamondConfigEntity
import com.normerex.kiki.bean.GetAccountInfoBean
import com.normerex.kiki.bean.GetConfigBean
import com.normerex.kiki.bean.GetUrlToken
import com.normerex.kiki.bean.GiveLikeEntity
import com.normerex.kiki.bean.HeartEntity
import com.normerex.kiki.bean.HomeDetailEntity
import com.normerex.kiki.bean.IncomeEntity
import com.normerex.kiki.bean.LikeEntity
import com.normerex.kiki.bean.MatchBean
import com.normerex.kiki.bean.MidPayEntity
import com.normerex.kiki.bean.NoneMeEntity
import com.normerex.kiki.bean.OneKeyHiEntity
import com.normerex.kiki.bean.OneKeyHiUserListEntity
import com.normerex.kiki.bean.PhotoDiamondEntity
import com.normerex.kiki.bean.QueryAliFaceResultBean
import com.normerex.kiki.bean.QueryAliFaceTokenBean
import com.normerex.kiki.bean.QueryGratuityConfigBean
import com.normerex.kiki.bean.QueryNearByVoNewBean
import com.normerex.kiki.bean.QueryPopupByIdBean
import com.normerex.kiki.bean.QueryPushMsgByTypeBean
import com.normerex.kiki.bean.QueryPushMsgByTypeLimit1Bean
import com.normerex.kiki.bean.ReadMeEntity
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.bean.UserLabelEntity
import com.normerex.kiki.bean.UserPhotoEntity
import com.normerex.kiki.bean.UserVipEquityEntity
import com.normerex.kiki.bean.VersionsBean
import com.normerex.kiki.bean.VideoEntity
import com.normerex.kiki.bean.VideoOrderEntity
import com.normerex.kiki.bean.VideoPriceConfigEntity
import com.normerex.kiki.bean.VipConfigEntity
import com.normerex.kiki.bean.VipEquityConfigEntity
import com.normerex.kiki.request.ActiveDetailRequest
import com.normerex.kiki.request.ActiveImRequest
import com.normerex.kiki.request.ActiveSignListRequest
import com.normerex.kiki.request.AnswerVerifyRequest
import com.normerex.kiki.request.BlackListRequest
import com.normerex.kiki.request.BlackListUpdateRequest
import com.normerex.kiki.request.BuyPhotoPermissionRequest
import com.normerex.kiki.request.BuyVipRequest
import com.normerex.kiki.request.CallJoinRequest
import com.normerex.kiki.request.ChatImRequest
import com.normerex.kiki.request.CheckVerifyCodeRequest
import com.normerex.kiki.request.CreateVideoOrderRequest
import com.normerex.kiki.request.FaceverifyRequest
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.GetAliPaySignRequest
import com.normerex.kiki.request.GetConfigRequest
import com.normerex.kiki.request.GetgiftsRequest
import com.normerex.kiki.request.GiveLikeRequest
import com.normerex.kiki.request.HeartRequest
import com.normerex.kiki.request.HomeDetailRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.HttpResultKiKiList
import com.normerex.kiki.request.InsertPrivateChatRequest
import com.normerex.kiki.request.LikeListRequest
import com.normerex.kiki.request.LikeRequest
import com.normerex.kiki.request.LoginRequest
import com.normerex.kiki.request.MatchRequest
import com.normerex.kiki.request.MeActiveRequest
import com.normerex.kiki.request.QueryAppVersionRequest
import com.normerex.kiki.request.QueryGifDetailByIdRequest
import com.normerex.kiki.request.QueryPushMsgByTypeLimit1Request
import com.normerex.kiki.request.QueryPushMsgByTypeRequest
import com.normerex.kiki.request.QueryUserInfoRequest
import com.normerex.kiki.request.ReadMeRequest
import com.normerex.kiki.request.ReportActiveRequest
import com.normerex.kiki.request.ReportRequest
import com.normerex.kiki.request.RequestUserId
import com.normerex.kiki.request.RewardgiftsRequest
import com.normerex.kiki.request.SaveBaiduViRequest
import com.normerex.kiki.request.UpdateIconRequest
import com.normerex.kiki.request.UpdatePasswordRequest
import com.normerex.kiki.request.UserPhotoList
import com.normerex.kiki.request.VerifyCodeRequest
import com.normerex.kiki.request.VideoLeaveRequest
import com.normerex.kiki.request.VipConfigRequest
import com.normerex.kiki.request.vipExchangeRequest
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface MainApi {

    //获取Token
    @POST
    fun requestToken(@Url url: String, @Body queries: JSONObject): Observable<HttpResultKiKi<TokenEntity>>
    //获取Token
    @POST
    fun getToken(@Url url: String, @Body queries: JSONObject): Observable<HttpResultKiKi<GetUrlToken>>
    //获取验证码
    @POST
    fun requestVerifyCode(@Url url: String, @Body request: VerifyCodeRequest): Observable<HttpResultKiKi<String>>
    /**
     * Takes a typed CheckVerifyCodeRequest but yields only a String payload, so callers get no
     * structured data about the check beyond what HttpResultKiKi itself holds.
     */
    @POST
    fun checkVerifyCode(@Url url: String, @Body request: CheckVerifyCodeRequest): Observable<HttpResultKiKi<String>>
    //注册接口
    @POST
    fun requestRegister(@Url url: String, @Body request: JSONObject): Observable<HttpResultKiKi<JSONObject>>
    //登录接口
    @POST
    fun requestLogin(@Url url: String, @Body request: LoginRequest): Observable<HttpResultKiKi<UserBean>>

    //用户匹配数据接口
    @POST
    fun requestDetail(@Url url: String, @Body request: HomeDetailRequest): Observable<HttpResultKiKi<HomeDetailEntity>>

    //举报接口
    @POST
    fun requestReport(@Url url: String, @Body request: ReportRequest): Observable<HttpResultKiKi<String>>

    //拉黑接口
    @POST
    fun addBlackList(@Url url: String, @Body request: BlackListUpdateRequest): Observable<HttpResultKiKi<JSONObject>>

    //取消拉黑
    @POST
    fun removeBlackList(@Url url: String, @Body request: BlackListUpdateRequest): Observable<HttpResultKiKi<Boolean>>

    //喜欢接口
    @POST
    fun requestAddLike(@Url url: String, @Body request: LikeRequest): Observable<HttpResultKiKi<AddLikeEntity>>

    //取消喜欢接口
    @POST
    fun requestRemoveLike(@Url url: String, @Body request: LikeRequest): Observable<HttpResultKiKi<String>>

    //黑名单列表
    @POST
    fun requestBlackList(@Url url: String, @Body request: BlackListRequest): Observable<HttpResultKiKi<BlackListEntity>>

    //喜欢列表
    @POST
    fun requestLikeList(@Url url: String, @Body request: GiveLikeRequest): Observable<HttpResultKiKi<GiveLikeEntity>>

    //用户心动列表
    @POST
    fun queryHeart(@Url url: String, @Body request: HeartRequest): Observable<HttpResultKiKi<HeartEntity>>

    //用户喜欢列表
    @POST
    fun queryLikeList(@Url url: String, @Body request: LikeListRequest): Observable<HttpResultKiKi<LikeEntity>>

    //超头列表
    @POST
    fun queryReadMeList(@Url url: String, @Body request: ReadMeRequest): Observable<HttpResultKiKi<ReadMeEntity>>

    //离开视频
    @POST
    fun videoLeave(@Url url: String, @Body request: VideoLeaveRequest): Observable<HttpResultKiKi<String>>

    //隐身设置
    @POST
    fun noneMeSetting(@Url url: String, @Body jsonObject: JSONObject): Observable<HttpResultKiKi<String>>

    //隐身列表
    @POST
    fun queryNoneMe(@Url url: String, @Body jsonObject: JSONObject): Observable<HttpResultKiKi<NoneMeEntity>>

    //视频钻石价格配置请求
    @POST
    fun queryVideoDiamondConfig(@Url url: String, @Body jsonObject: JSONObject): Observable<HttpResultKiKi<VideoPriceConfigEntity>>

    //语音钻石价格配置请求
    @POST
    fun queryAudioDiamondConfig(@Url url: String, @Body jsonObject: JSONObject): Observable<HttpResultKiKi<AudioPriceConfigEntity>>

    //分页查询广告位信息
    @POST
    fun queryBannerList(@Url url: String): Observable<HttpResultKiKi<List<BannerEntity>>>

    //充钻石信息接口
    @POST
    fun queryDiamondsConfig(@Url url: String): Observable<HttpResultKiKi<List<DiamondConfigEntity>>>

    //更新用户信息
    @POST
    fun updateUserInfo(@Url url: String, @Body jsonObject: JSONObject): Observable<HttpResultKiKi<JSONObject>>

    //获取系统配置
    @POST
    fun querySystemConfig(@Url url: String, @Body body: JSONObject): Observable<HttpResultKiKi<ConfigEntity>>

    //获取标签列表
    @POST
    fun queryLabelConfig(@Url url: String, @Body body: JSONObject): Observable<HttpResultKiKi<ArrayList<String>>>

    /**
     * The caller's JSONObject is sent as given, so the field names the server needs are set
     * wherever that object is built, not by this signature. The reply payload is also an untyped
     * JSONObject.
     */
    @POST
    fun insertUserLabel(@Url url: String, @Body body: JSONObject): Observable<HttpResultKiKi<JSONObject>>

    //获取用户标签
    @POST
    fun queryUserLabel(@Url url: String, @Body body: JSONObject): Observable<HttpResultKiKi<UserLabelEntity>>

    /**
     * Request and payload are both untyped JSONObject. Callers must read the result by key, so a
     * renamed server field shows up as a missing key at runtime rather than as a compile error.
     */
    @POST
    fun queryFirstVip(@Url url: String, @Body body: JSONObject): Observable<HttpResultKiKi<JSONObject>>

    /**
     * Same untyped JSONObject-in, JSONObject-out shape as queryFirstVip. Only the URL passed by
     * the caller tells the two apart.
     */
    @POST
    fun queryFailedReason(@Url url: String, @Body body: JSONObject): Observable<HttpResultKiKi<JSONObject>>

    /**
     * Untyped body and payload. Any check on what the body contains happens in the caller or on
     * the server, not here.
     */
    @POST
    fun commitCardRequest(@Url url: String, @Body body: JSONObject): Observable<HttpResultKiKi<JSONObject>>

    /**
     * The payload is parsed as a String. updatePrice takes the same JSONObject body and also
     * returns a String, while updateUnLockPrice parses its payload as a JSONObject.
     */
    @POST
    fun updateAudioPrice(@Url url: String, @Body jsonObject: JSONObject): Observable<HttpResultKiKi<String>>

    /**
     * The untyped body is answered with a typed MidPayEntity payload, so the server's reply must
     * match that class's fields for the converter to fill it.
     */
    @POST
    fun requestPay(@Url url: String, @Body jsonObject: JSONObject): Observable<HttpResultKiKi<MidPayEntity>>

    /**
     * Only a String payload comes back, so any result detail must be read from that string or from
     * the wrapper.
     */
    @POST
    fun applyExtractSum(@Url url: String, @Body jsonObject: JSONObject): Observable<HttpResultKiKi<String>>

    /**
     * Returns a String payload. queryAliPayBind is the method that reads the bound state back as a
     * typed AliPayEntity.
     */
    @POST
    fun bindAliAccount(@Url url: String, @Body jsonObject: JSONObject): Observable<HttpResultKiKi<String>>

    /**
     * The payload is parsed into AliPayEntity. The request body is still a free-form JSONObject.
     */
    @POST
    fun queryAliPayBind(@Url url: String, @Body jsonObject: JSONObject): Observable<HttpResultKiKi<AliPayEntity>>

    /**
     * Same signature shape as bindAliAccount. The effect depends only on the URL and on the
     * JSONObject the caller builds.
     */
    @POST
    fun unBindAliAccount(@Url url: String, @Body jsonObject: JSONObject): Observable<HttpResultKiKi<String>>

    /**
     * The body is an untyped JSONObject and the payload a String. Nothing in the signature limits
     * which fields are sent.
     */
    @POST
    fun unregister(@Url url: String, @Body jsonObject: JSONObject): Observable<HttpResultKiKi<String>>

    /**
     * The payload is parsed into IncomeEntity. Any paging or filter fields go inside the caller's
     * JSONObject.
     */
    @POST
    fun queryIncomeList(@Url url: String, @Body jsonObject: JSONObject): Observable<HttpResultKiKi<IncomeEntity>>

    /**
     * Returns only a String payload. The local photo list must be refreshed by the caller, for
     * instance through requestPhotoList.
     */
    @POST
    fun deleteUserPhoto(@Url url: String, @Body jsonObject: JSONObject): Observable<HttpResultKiKi<String>>

    /**
     * Returns a single UserPhotoEntity, the same type that requestPhotoList returns inside a
     * MutableList.
     */
    @POST
    fun savePhoto(@Url url: String, @Body jsonObject: JSONObject): Observable<HttpResultKiKi<UserPhotoEntity>>

    /**
     * The unlock data comes back as an untyped JSONObject to be read by key.
     */
    @POST
    fun queryUnlockPhoto(@Url url: String, @Body jsonObject: JSONObject): Observable<HttpResultKiKi<JSONObject>>

    /**
     * The only method that takes QueryAppVersionRequest. Its reply is parsed into VersionsBean.
     */
    @POST
    fun queryAppVersion(@Url url: String, @Body queries: QueryAppVersionRequest): Observable<HttpResultKiKi<VersionsBean>>

    @POST
    fun videoInduce(@Url url: String): Observable<HttpResultKiKi<VideoEntity>>

    /**
     * Sends a typed MatchRequest and parses the reply into MatchBean.
     */
    @POST
    fun match(@Url url: String, @Body queries: MatchRequest): Observable<HttpResultKiKi<MatchBean>>

    //购买VIP
    @POST
    fun requestBuyVip(@Url url: String, @Body request: BuyVipRequest): Observable<HttpResultKiKi<String>>

    //查看活动列表
    @POST
    fun queryActiveList(@Url url: String, @Body request: JSONObject): Observable<HttpResultKiKi<ActiveListEntity>>

    //查看自己发起的活动
    @POST
    fun queryMeActive(@Url url: String, @Body request: MeActiveRequest): Observable<HttpResultKiKi<ActiveListEntity>>

    //查看签到列表
    @POST
    fun querySignList(@Url url: String, @Body request: ActiveSignListRequest): Observable<HttpResultKiKi<ActiveSignEntity>>

    //获取用户信息
    @POST
    fun queryUserInfo(@Url url: String, @Body request: QueryUserInfoRequest): Observable<HttpResultKiKi<UserBean>>

    //查看活动详情
    @POST
    fun queryActiveDetail(@Url url: String, @Body request: ActiveDetailRequest): Observable<HttpResultKiKi<ActiveDetailEntity>>

    //报名接口
    @POST
    fun applyActive(@Url url: String, @Body request: ReportActiveRequest): Observable<HttpResultKiKi<String>>

    //活动发布接口
    @POST
    fun releaseActive(@Url url: String, @Body request: JSONObject): Observable<HttpResultKiKi<String>>

    //查询相关账号信息
    @POST
    fun queryAccountInfo(@Url url: String, @Body request: GetAccountRequest): Observable<HttpResultKiKi<GetAccountInfoBean>>

    /**
     * Has the same request and response types as queryAccountInfo. The two differ only in the URL
     * the caller passes.
     */
    @POST
    fun getAccountInfo(@Url url: String, @Body queries: GetAccountRequest): Observable<HttpResultKiKi<GetAccountInfoBean>>

    //发起通话
    @POST
    fun callJoinChannel(@Url url: String, @Body request: CallJoinRequest): Observable<HttpResultKiKi<String>>

    //视频通话创建订单
    @POST
    fun createVideoOder(@Url url: String, @Body request: CreateVideoOrderRequest): Observable<HttpResultKiKi<VideoOrderEntity>>

    //语音通话创建订单
    @POST
    fun createAudioOrder(@Url url: String, @Body request: CreateVideoOrderRequest): Observable<HttpResultKiKi<AudioOrderEntity>>

    //购买 图片权限
    @POST
    fun buyPhotoPermission(@Url url: String, @Body request: BuyPhotoPermissionRequest): Observable<HttpResultKiKi<String>>

    //获取当前用户指定type 照片
    @POST
    fun requestPhotoList(@Url url: String, @Body request: UserPhotoList): Observable<HttpResultKiKi<MutableList<UserPhotoEntity>>>
    //答题验证接口
    @POST
    fun answerVerify(@Url url: String, @Body request: AnswerVerifyRequest): Observable<HttpResultKiKi<AnswerEntity>>
    /**
     * Untyped body and payload. The date format is whatever the caller places in the JSONObject.
     */
    @POST
    fun updateBirthday(@Url url: String, @Body body: JSONObject): Observable<HttpResultKiKi<JSONObject>>
    /**
     * 首次认证完修改权益
     */
    @POST
    fun updateEquity(@Url url: String, @Body body: JSONObject): Observable<HttpResultKiKi<JSONObject>>
    /**
     * 查询im后端的pushId和tags
     */
    @POST
    fun requestUserId(@Url url: String, @Body body: RequestUserId): Observable<HttpResultKiKi<JSONObject>>

    /**
     * reportActive, applyActive and activeLike all take ReportActiveRequest and return a String
     * payload. Which action runs is decided solely by the URL passed in.
     */
    @POST
    fun reportActive(@Url url: String, @Body request: ReportActiveRequest): Observable<HttpResultKiKi<String>>

    /**
     * Shares its body type with reportActive and applyActive, so passing the wrong URL still
     * compiles and sends a well-formed request.
     */
    @POST
    fun activeLike(@Url url: String, @Body request: ReportActiveRequest): Observable<HttpResultKiKi<String>>

    /**
     * The only method wrapped in HttpResultKiKiList. queryGiftList returns the same element type
     * inside HttpResultKiKi<List<...>>, so the two expect different reply layouts and cannot be
     * swapped.
     */
    @POST
    fun queryGratuityConfig(@Url url: String): Observable<HttpResultKiKiList<QueryGratuityConfigBean>>

    /**
     * Takes UserPhotoList, the same body type as requestPhotoList, but parses the payload as a
     * PhotoDiamondEntity rather than a photo list.
     */
    @POST
    fun requestDiamondConfig(@Url url: String, @Body request: UserPhotoList): Observable<HttpResultKiKi<PhotoDiamondEntity>>

    /**
     * Sends a typed GetConfigRequest and parses the payload into GetConfigBean. querySystemConfig
     * is the separate method that uses a JSONObject body and ConfigEntity.
     */
    @POST
    fun getConfig(@Url url: String, @Body queries: GetConfigRequest): Observable<HttpResultKiKi<GetConfigBean>>

    /**
     * Sends a typed UpdatePasswordRequest. The result comes back as an untyped JSONObject.
     */
    @POST
    fun updatePassword(@Url url: String, @Body request: UpdatePasswordRequest): Observable<HttpResultKiKi<JSONObject>>

    //更新头像
    @POST
    fun requestUpdateIcon(@Url url: String, @Body request: UpdateIconRequest): Observable<HttpResultKiKi<JSONObject>>

    // 上传文件
    @Multipart
    @POST
    fun uploadFile(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @Part partList: List<MultipartBody.Part>
    ): Observable<HttpResultKiKi<JSONObject>>

    /**
     * Free-form body and payload. Price or target fields are whatever the caller puts into the
     * JSONObject.
     */
    @POST
    fun buyChatPermission(@Url url: String, @Body body: JSONObject): Observable<HttpResultKiKi<JSONObject>>
    /**
     * getAliPaySign and getAlipaySignBuyspecial share GetAliPaySignRequest and a JSONObject
     * payload. They differ only by the URL supplied.
     */
    @POST
    fun getAliPaySign(@Url url: String, @Body queries: GetAliPaySignRequest): Observable<HttpResultKiKi<JSONObject>>

    /**
     * Identical signature to getAliPaySign, so the URL is the only thing that selects this
     * purchase path.
     */
    @POST
    fun getAlipaySignBuyspecial(@Url url: String, @Body queries: GetAliPaySignRequest): Observable<HttpResultKiKi<JSONObject>>

    /**
     * Sends no body and expects the gift list as HttpResultKiKi<List<QueryGratuityConfigBean>>,
     * unlike queryGratuityConfig's list wrapper.
     */
    @POST
    fun queryGiftList(@Url url: String): Observable<HttpResultKiKi<List<QueryGratuityConfigBean>>>

    /**
     * Sends a typed GetgiftsRequest. The reply is read by key from a JSONObject.
     */
    @POST
    fun getgifts(@Url url: String, @Body queries: GetgiftsRequest): Observable<HttpResultKiKi<JSONObject>>

    /**
     * Sends a typed RewardgiftsRequest. The outcome is returned as an untyped JSONObject.
     */
    @POST
    fun rewardgifts(@Url url: String, @Body queries: RewardgiftsRequest): Observable<HttpResultKiKi<JSONObject>>

    /**
     * Sends the caller's JSONObject unchanged. Nothing here restricts which login fields are
     * included.
     */
    @POST
    fun saveUserLoginInfo(@Url url: String, @Body json: JSONObject): Observable<HttpResultKiKi<JSONObject>>

    /**
     * Sends no body. The configuration comes back as an untyped JSONObject.
     */
    @POST
    fun querySendImConfig(@Url url: String): Observable<HttpResultKiKi<JSONObject>>

    /**
     * Takes the same body type as sendAllHelloMsg but returns a single JSONObject rather than a
     * list of users.
     */
    @POST
    fun sendAllHiMsg(@Url url: String, @Body jsonObject: JSONObject): Observable<HttpResultKiKi<JSONObject>>

    /**
     * The payload is parsed into a MutableList<AllHelloUserEntity>, so callers can add or remove
     * entries after the reply arrives.
     */
    @POST
    fun sendAllHelloMsg(@Url url: String, @Body jsonObject: JSONObject): Observable<HttpResultKiKi<MutableList<AllHelloUserEntity>>>

    /**
     * The payload is parsed into a read-only List<AllHelloEntity>.
     */
    @POST
    fun queryOneKeyHi(@Url url: String, @Body jsonObject: JSONObject): Observable<HttpResultKiKi<List<AllHelloEntity>>>

    /**
     * Returns a read-only List<OneKeyHiUserListEntity> built from the caller's JSONObject query.
     */
    @POST
    fun queryOneKeyHiUserList(@Url url: String, @Body jsonObject: JSONObject): Observable<HttpResultKiKi<List<OneKeyHiUserListEntity>>>

    /**
     * Sends no body. The payload is parsed into a List<OneKeyHiEntity>.
     */
    @POST
    fun requestHiMsg(@Url url: String): Observable<HttpResultKiKi<List<OneKeyHiEntity>>>

    /**
     * The payload is typed Any, so the converter picks the runtime type. Callers must inspect or
     * cast it before use.
     */
    @POST
    fun weexPost(@Url url: String, @Body queries: JSONObject): Observable<HttpResultKiKi<Any>>

    //vip兑换
    @POST
    fun vipExchange(@Url url: String, @Body queries: vipExchangeRequest): Observable<HttpResultKiKi<JSONObject>>

    /**
     * Returns ArrayList<String>, the same payload shape as queryLabelConfig.
     */
    @POST
    fun querySignConfig(@Url url: String, @Body body: JSONObject): Observable<HttpResultKiKi<ArrayList<String>>>

    /**
     * queryVipEquityConfig and queryAuthInfo both take VipConfigRequest. Their payloads differ, as
     * lists of VipEquityConfigEntity and AuthEntity respectively.
     */
    @POST
    fun queryVipEquityConfig(@Url url: String, @Body body: VipConfigRequest): Observable<HttpResultKiKi<ArrayList<VipEquityConfigEntity>>>

    /**
     * Sends no body. queryNewVipConfig returns the same List<VipConfigEntity> but sends a
     * JSONObject body with it.
     */
    @POST
    fun queryVipConfig(@Url url: String): Observable<HttpResultKiKi<List<VipConfigEntity>>>

    /**
     * Same result type as queryVipConfig. The difference lies in the JSONObject sent and the URL
     * used.
     */
    @POST
    fun queryNewVipConfig(@Url url: String, @Body body: JSONObject): Observable<HttpResultKiKi<List<VipConfigEntity>>>

    /**
     * Shares VipConfigRequest with queryVipEquityConfig. The payload is parsed into
     * ArrayList<AuthEntity>.
     */
    @POST
    fun queryAuthInfo(@Url url: String, @Body body: VipConfigRequest): Observable<HttpResultKiKi<ArrayList<AuthEntity>>>

    /**
     * The payload is parsed into UserVipEquityEntity. The query fields travel in the caller's
     * JSONObject.
     */
    @POST
    fun queryVipEquity(@Url url: String, @Body body: JSONObject): Observable<HttpResultKiKi<UserVipEquityEntity>>

    /*
    * 审核开关接口
    * */
    @POST
    fun queryExamineBuyAu(@Url url: String): Observable<HttpResultKiKi<JSONObject>>

    /*
     * 查询弹窗
     * */
    @POST
    fun queryPopupById(@Url url: String): Observable<HttpResultKiKi<QueryPopupByIdBean>>
    /*
    * 按类型查询推送消息
    * */
    @POST
    fun queryPushMsgByType(@Url url: String, @Body queries: QueryPushMsgByTypeRequest): Observable<HttpResultKiKi<QueryPushMsgByTypeBean>>

    /*
    * 审核开关接口
    * */
    @POST
    fun queryExamineShopping(@Url url: String): Observable<HttpResultKiKi<JSONObject>>

    /*
    * 查询附近
    * */
    @POST
    fun queryNearByVoNew(@Url url: String, @Body queries: JSONObject): Observable<HttpResultKiKi<QueryNearByVoNewBean>>

    /*
    * 修改解锁价格
    * */
    @POST
    fun updateUnLockPrice(@Url url: String, @Body jsonObject: JSONObject): Observable<HttpResultKiKi<JSONObject>>


    /*
   * 查询自己推送接口
   * */
    @POST
    fun queryPushMsgByTypeLimit1(@Url url: String, @Body queries: QueryPushMsgByTypeLimit1Request): Observable<HttpResultKiKi<QueryPushMsgByTypeLimit1Bean>>


    /**
     * Untyped body and payload. The relationship data must be read by key.
     */
    @POST
    fun queryRelationship(@Url url: String, @Body json: JSONObject): Observable<HttpResultKiKi<JSONObject>>


    /*
   * 查询礼物详情
   * */
    @POST
    fun queryGifDetailById(@Url url: String, @Body queries: QueryGifDetailByIdRequest): Observable<HttpResultKiKi<JSONObject>>

    /**
     * Sends a typed SaveBaiduViRequest. The reply stays an untyped JSONObject.
     */
    @POST
    fun saveBaiduVi(@Url url: String, @Body queries: SaveBaiduViRequest): Observable<HttpResultKiKi<JSONObject>>

    /**
     * queryFaceTokenResult and queryFaceVerityResult both take a JSONObject body. Their payloads
     * are parsed into QueryAliFaceTokenBean and QueryAliFaceResultBean respectively.
     */
    @POST
    fun queryFaceTokenResult(@Url url: String, @Body queries: JSONObject): Observable<HttpResultKiKi<QueryAliFaceTokenBean>>

    /**
     * The payload is parsed into QueryAliFaceResultBean. The field names in the body depend
     * entirely on the caller's JSONObject.
     */
    @POST
    fun queryFaceVerityResult(@Url url: String, @Body queries: JSONObject): Observable<HttpResultKiKi<QueryAliFaceResultBean>>

    //修改价格
    @POST
    fun updatePrice(@Url url: String, @Body jsonObject: JSONObject): Observable<HttpResultKiKi<String>>

    //回复聊天信息
    @POST
    fun insertPrivateChat(@Url url: String, @Body queries: InsertPrivateChatRequest): Observable<HttpResultKiKi<JSONObject>>

    //回复聊天信息
    @POST
    fun chatIm(@Url url: String, @Body queries: ChatImRequest): Observable<HttpResultKiKi<JSONObject>>

    //回复聊天信息
    @POST
    fun activeIm(@Url url: String, @Body queries: ActiveImRequest): Observable<HttpResultKiKi<JSONObject>>

    /**
     * Sends a typed FaceverifyRequest and returns an untyped JSONObject, unlike the two face query
     * methods above, which parse typed beans.
     */
    @POST
    fun faceverify(@Url url: String, @Body queries: FaceverifyRequest): Observable<HttpResultKiKi<JSONObject>>

}

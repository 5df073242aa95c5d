/*
 * Groups the detail screen's server calls for profile, photos, likes, call orders, reports, the
 * block list, labels, VIP equity and chat permission. Each is a single call on
 * MainRetrofit.service with a fixed path appended to UserDataUtils.getBaseUrl(). The model keeps
 * no state, does no mapping and returns the service's Observable as is. Methods written with
 * service?. return a nullable Observable and the others call service directly, so a presenter must
 * null-check only the former.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.AddLikeEntity
import com.normerex.kiki.bean.AudioOrderEntity
import com.normerex.kiki.bean.GetAccountInfoBean
import com.normerex.kiki.bean.HomeDetailEntity
import com.normerex.kiki.bean.PhotoDiamondEntity
import com.normerex.kiki.bean.UserLabelEntity
import com.normerex.kiki.bean.UserPhotoEntity
import com.normerex.kiki.bean.UserVipEquityEntity
import com.normerex.kiki.bean.VideoOrderEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.HomeDetailContract
import com.normerex.kiki.request.BlackListUpdateRequest
import com.normerex.kiki.request.CreateVideoOrderRequest
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.HomeDetailRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.LikeRequest
import com.normerex.kiki.request.ReportRequest
import com.normerex.kiki.request.UserPhotoList
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class HomeDetailModel : BaseModel(), HomeDetailContract.Model {

      /**
       * Every path here is resolved against the base URL at call time, so a base URL change
       * applies from the next request.
       */
      override fun requestDetail(request: HomeDetailRequest): Observable<HttpResultKiKi<HomeDetailEntity>>? {
            return MainRetrofit.service?.requestDetail(UserDataUtils.getBaseUrl() + "/user/v1/queryUserInfo.do", request)
      }

      /**
       * The photo list and the diamond config below take the same UserPhotoList request but go to
       * different services: /user for the photos and /pay for the album config.
       */
      override fun requestPhotoList(request: UserPhotoList): Observable<HttpResultKiKi<MutableList<UserPhotoEntity>>>? {
            return MainRetrofit.service?.requestPhotoList(UserDataUtils.getBaseUrl() + "/user/v1/queryUserPhotoList.do", request)
      }

      override fun requestDiamondConfig(request: UserPhotoList): Observable<HttpResultKiKi<PhotoDiamondEntity>>? {
            return MainRetrofit.service?.requestDiamondConfig(UserDataUtils.getBaseUrl() + "/pay/v1/account/queryUserAlbum.do", request)
      }

      /**
       * Adding and removing a like share LikeRequest and both hit relationship paths; add answers
       * with an AddLikeEntity, while remove answers only with a String.
       */
      override fun requestAddLike(request: LikeRequest): Observable<HttpResultKiKi<AddLikeEntity>>? {
            return MainRetrofit.service?.requestAddLike(UserDataUtils.getBaseUrl() + "/user/v1/saveRelationship.do", request)
      }

      override fun requestRemoveLike(request: LikeRequest): Observable<HttpResultKiKi<String>>? {
            return MainRetrofit.service?.requestRemoveLike(UserDataUtils.getBaseUrl() + "/user/v1/deleteRelationship.do", request)
      }

      /**
       * Video and audio orders take the same CreateVideoOrderRequest; video posts to the socket
       * path and audio to the voice path, and each returns its own entity type.
       */
      override fun createVideoOrder(request: CreateVideoOrderRequest): Observable<HttpResultKiKi<VideoOrderEntity>> {
            return MainRetrofit.service
                    .createVideoOder(UserDataUtils.getBaseUrl() + "/center/v2/socket/createOrder.do", request)
      }

      override fun createAudioOrder(request: CreateVideoOrderRequest): Observable<HttpResultKiKi<AudioOrderEntity>> {
            return MainRetrofit.service
                    .createAudioOrder(UserDataUtils.getBaseUrl() + "/center/v2/voice/createVoiceOrder.do", request)
      }

      /**
       * It reads the diamond account from a fixed .do path, whereas GiftModel reads account info
       * through a port-info path and a different service method.
       */
      override fun queryDiamondAccount(request: GetAccountRequest): Observable<HttpResultKiKi<GetAccountInfoBean>> {
            return MainRetrofit.service
                    .queryAccountInfo(UserDataUtils.getBaseUrl() + "/pay/v1/account/queryUserAccountInfoByUserId.do", request)
      }

      override fun queryRelationship(json: JSONObject): Observable<HttpResultKiKi<JSONObject>> {
            return MainRetrofit.service
                    .queryRelationship(UserDataUtils.getBaseUrl() + "/user/v1/queryRelationshipById.do", json)
      }

      override fun requestReport(request: ReportRequest): Observable<HttpResultKiKi<String>> {
            return MainRetrofit.service
                    .requestReport(UserDataUtils.getBaseUrl() + "/user/v1/saveReport.do", request)
      }

      /**
       * Block and unblock share BlackListUpdateRequest; removal answers with a Boolean and
       * addition with a JSONObject.
       */
      override fun addBlackList(request: BlackListUpdateRequest): Observable<HttpResultKiKi<JSONObject>>? {
            return MainRetrofit.service?.addBlackList(UserDataUtils.getBaseUrl() + "/user/v1/saveBlackUser.do", request)
      }

      override fun removeBlackList(request: BlackListUpdateRequest): Observable<HttpResultKiKi<Boolean>>? {
            return MainRetrofit.service?.removeBlackList(UserDataUtils.getBaseUrl() + "/user/v1/deleteBlackUser.do", request)
      }

      /**
       * The label, equity and chat-permission calls use /v2 paths and take a raw JSONObject, so
       * the caller builds the body fields itself.
       */
      override fun queryUserLabel(json: JSONObject): Observable<HttpResultKiKi<UserLabelEntity>> {
            return MainRetrofit.service
                    .queryUserLabel(UserDataUtils.getBaseUrl() + "/user/v2/queryUserFieldByUserIdAndType", json)
      }

      override fun queryVipEquity(json: JSONObject): Observable<HttpResultKiKi<UserVipEquityEntity>> {
            return MainRetrofit.service
                    .queryVipEquity(UserDataUtils.getBaseUrl() + "/user/v2/queryUserEquity.do", json)
      }

      override fun updateEquity(json: JSONObject): Observable<HttpResultKiKi<JSONObject>> {
            return MainRetrofit.service
                    .updateEquity(UserDataUtils.getBaseUrl() + "/user/v2/updateUserEquity.do", json)
      }

      /**
       * Buying chat permission posts to the /pay account profit path; because of the safe call, it
       * returns null when service is null.
       */
      override fun buyChatPermission(json: JSONObject): Observable<HttpResultKiKi<JSONObject>>? {
            return MainRetrofit.service?.buyChatPermission(UserDataUtils.getBaseUrl() + "/pay/v2/account/insertSocialAccountProfit.do", json)
      }
}

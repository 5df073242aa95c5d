/*
 * Supplies the privacy settings screen with read and write pairs for video price, voice price,
 * privacy switches and album unlock price, plus an account update. Each method forwards its JSON
 * argument to one service request on a base-URL path and returns that Observable. Nothing is
 * cached, so a screen that writes a setting must query again to see the stored value.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.AudioPriceConfigEntity
import com.normerex.kiki.bean.NoneMeEntity
import com.normerex.kiki.bean.VideoPriceConfigEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.PrivateContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

/**
<pre>
    * @description 说明：隐私设置页面
</pre>
 */
class PrivateModel :BaseModel(),PrivateContract.Model {
    override fun queryVideoDiamondConfig(jsonObject: JSONObject): Observable<HttpResultKiKi<VideoPriceConfigEntity>> {
        return MainRetrofit.getService().queryVideoDiamondConfig("${UserDataUtils.getBaseUrl()}/user/v2/queryUserDiamondConfigByUserId" ,jsonObject)
    }

    override fun updatePrice(jsonObject: JSONObject): Observable<HttpResultKiKi<String>> {
        return MainRetrofit.getService().updatePrice("${UserDataUtils.getBaseUrl()}/user/v2/updateUserDiamondConfigByUserId" ,jsonObject)
    }

    override fun noneMeSetting(jsonObject: JSONObject): Observable<HttpResultKiKi<String>> {
        return MainRetrofit.getService().noneMeSetting("${UserDataUtils.getBaseUrl()}/user/v1/updatePrivacySettings.do" ,jsonObject)
    }

    override fun queryNoneMe(jsonObject: JSONObject): Observable<HttpResultKiKi<NoneMeEntity>> {
        return MainRetrofit.getService().queryNoneMe("${UserDataUtils.getBaseUrl()}/user/v1/queryPrivacySettings.do" ,jsonObject)
    }

    override fun noneChatAccount(jsonObject: JSONObject): Observable<HttpResultKiKi<JSONObject>> {
        // This does not use a dedicated privacy path. It sends the JSON to the general user update
        // endpoint through updateUserInfo, so the request content comes wholly from the caller's
        // object.
        return MainRetrofit.getService().updateUserInfo("${UserDataUtils.getBaseUrl()}/user/v1/updateUser.do" ,jsonObject)
    }

    override fun queryUnlockPhoto(jsonObject: JSONObject): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.getService().queryUnlockPhoto("${UserDataUtils.getBaseUrl()}/pay/v1/account/queryUserAlbum.do" ,jsonObject)
    }

    override fun updateUnLockPrice(json: JSONObject): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.getService().updateUnLockPrice("${UserDataUtils.getBaseUrl()}/pay/v1/account/insertUserAlbum.do" ,json)
    }

    override fun queryAudioPrice(json: JSONObject): Observable<HttpResultKiKi<AudioPriceConfigEntity>> {
       // Voice pricing uses its own WithVoice paths and AudioPriceConfigEntity, separate from the
       // video price pair above; the two are requested and updated independently.
       return MainRetrofit.getService().queryAudioDiamondConfig("${UserDataUtils.getBaseUrl()}/user/v2/queryUserDiamondConfigWithVoice" ,json)
    }

    override fun updateAudioPrice(json: JSONObject): Observable<HttpResultKiKi<String>> {
        return MainRetrofit.getService().updateAudioPrice("${UserDataUtils.getBaseUrl()}/user/v2/updateUserDiamondConfigWithVoice" ,json)
    }
}

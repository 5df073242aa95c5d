/*
 * Supplies the album-lock screen with two calls: one reads the album unlock data and one writes
 * the unlock price. Both forward the given JSON to a fixed base-URL path and return the service
 * Observable. PrivateModel calls the same two paths, so the two files must change together.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.PhotoLockContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

/**
<pre>
    * @description 说明：看我相册信息
</pre>
 */
class PhotoLockModel:BaseModel(),PhotoLockContract.Model {
    override fun queryUnlockPhoto(jsonObject: JSONObject): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.getService().queryUnlockPhoto("${UserDataUtils.getBaseUrl()}/pay/v1/account/queryUserAlbum.do" ,jsonObject)
    }

    override fun updateUnLockPrice(json: JSONObject): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.getService().updateUnLockPrice("${UserDataUtils.getBaseUrl()}/pay/v1/account/insertUserAlbum.do" ,json)
    }
}

/*
 * Supplies the newcomer guide with one call that fetches the user's video price configuration. It
 * uses the same service method and path as PrivateModel.queryVideoDiamondConfig, so both screens
 * read the same data and a change to that endpoint affects both.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.VideoPriceConfigEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.NewVideoGuideContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

/**
<pre>
    * @description 说明：新人差异化引导
</pre>
 */
class NewVideoGuideModel: BaseModel(), NewVideoGuideContract.Model {

    override fun queryVideoPrice(jsonObject: JSONObject): Observable<HttpResultKiKi<VideoPriceConfigEntity>> {
       return MainRetrofit.getService().queryVideoDiamondConfig("${UserDataUtils.getBaseUrl()}/user/v2/queryUserDiamondConfigByUserId" ,jsonObject)
    }
}

/*
 * Supplies the wallet screen's network calls. Each method builds a full URL from
 * UserDataUtils.getBaseUrl() plus a fixed path, then returns the service's Observable unchanged,
 * with no caching, mapping or shared state. The account and diamond-config lookups read data,
 * while getAliPaySign and requestPay return payment results. The model sets no call order between
 * them.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.DiamondConfigEntity
import com.normerex.kiki.bean.GetAccountInfoBean
import com.normerex.kiki.bean.MidPayEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.MeBagContract
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.GetAliPaySignRequest
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

/**
<pre>
    * @description 说明：我的钱包页
</pre>
 */
class MeBagModel : BaseModel() , MeBagContract.Model {

    override fun queryAccountInfo(request: GetAccountRequest): Observable<HttpResultKiKi<GetAccountInfoBean>> {
        // The base URL is read on every call, so a changed base URL applies to the next request
        // without recreating the model.
        return MainRetrofit.getService().queryAccountInfo("${UserDataUtils.getBaseUrl()}/pay/v1/account/queryUserAccountInfoByUserId.do",request)
    }

    override fun queryDiamondConfig(): Observable<HttpResultKiKi<List<DiamondConfigEntity>>> {
        return MainRetrofit.getService().queryDiamondsConfig("${UserDataUtils.getBaseUrl()}/user/v1/queryAndroidDiamonds.do" )
    }

    override fun getAliPaySign(request: GetAliPaySignRequest): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.getService().getAliPaySign("${UserDataUtils.getBaseUrl()}/pay/v1/getAliPaySign.do" ,request)
    }

    override fun requestPay(json: JSONObject): Observable<HttpResultKiKi<MidPayEntity>> {
        return MainRetrofit.getService().requestPay("${UserDataUtils.getBaseUrl()}/pay/v2/middleGroupPayOrder" ,json)
    }

}

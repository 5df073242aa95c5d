/*
 * Supplies the message-list screen's calls for the latest push message, one-click greeting setup
 * and sending, VIP equity read and update, and avatar upload. Every method forwards its argument
 * to one service request and returns that Observable without mapping. queryOneKeyHi,
 * queryOneKeyHiUserList and sendAllHiMsg target three separate paths. Greeting options, candidate
 * users and the send itself are therefore independent requests that the caller combines.
 */
package com.normerex.kiki.mvp.model

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.bean.AllHelloEntity
import com.normerex.kiki.bean.OneKeyHiUserListEntity
import com.normerex.kiki.bean.QueryPushMsgByTypeLimit1Bean
import com.normerex.kiki.bean.TokenEntity
import com.normerex.kiki.bean.UserVipEquityEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.MsgListContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.QueryPushMsgByTypeLimit1Request
import com.normerex.kiki.request.UpdateIconRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

import okhttp3.MultipartBody

/**
<pre>
    * @description 说明：消息列表页
</pre>
 */
class MsgListModel : BaseModel() , MsgListContract.Model{

    override fun queryPushMsgByTypeLimit1(request: QueryPushMsgByTypeLimit1Request): Observable<HttpResultKiKi<QueryPushMsgByTypeLimit1Bean>> {
        // This is the only path in the file not written in the code. It is read from
        // UserDataUtils.getPortInfo() at call time, so the endpoint follows whatever port info is
        // loaded when the method runs.
        return MainRetrofit.getService()!!.queryPushMsgByTypeLimit1("${UserDataUtils.getBaseUrl()}${UserDataUtils.getPortInfo()?.inter?.queryPushMsgByTypeLimit1}",request)
    }

    override fun queryOneKeyHi(jsonObject: JSONObject): Observable<HttpResultKiKi<List<AllHelloEntity>>> {
        return MainRetrofit.getService().queryOneKeyHi("${UserDataUtils.getBaseUrl()}/user/v2/greetWayConfig" ,jsonObject)
    }

    override fun queryOneKeyHiUserList(jsonObject: JSONObject): Observable<HttpResultKiKi<List<OneKeyHiUserListEntity>>> {
        return MainRetrofit.getService().queryOneKeyHiUserList("${UserDataUtils.getBaseUrl()}/user/v2/queryOneClickGreetUserList" ,jsonObject)
    }

    override fun sendAllHiMsg(jsonObject: JSONObject): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.getService().sendAllHiMsg("${UserDataUtils.getBaseUrl()}/user/v2/oneClickGreetByUserId" ,jsonObject)
    }

    override fun queryVipEquity(json: JSONObject): Observable<HttpResultKiKi<UserVipEquityEntity>> {
        // queryVipEquity and updateEquity sit side by side under the same path prefix. The model
        // does not re-read equity after an update, so a caller that wants fresh values must query
        // again.
        return MainRetrofit.getService().queryVipEquity("${UserDataUtils.getBaseUrl()}/user/v2/queryUserEquity.do" ,json)
    }

    override fun updateEquity(json: JSONObject): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.getService().updateEquity("${UserDataUtils.getBaseUrl()}/user/v2/updateUserEquity.do" ,json)
    }

    override fun getToken(json: JSONObject): Observable<HttpResultKiKi<TokenEntity>> {
        return MainRetrofit.getService().requestToken("${UserDataUtils.getBaseUrl()}/upload/getUrlToken" ,json)
    }

    override fun upLoadImage(
        headers: String,
        requestList: MutableList<MultipartBody.Part>
    ): Observable<HttpResultKiKi<JSONObject>> {
        // Takes a MutableList of parts where the other models take a List, but sends it to the
        // same fixed upload-service address, with headers forwarded as given.
        return MainRetrofit.getService().uploadFile(headers,"http://upload.example:10500/upload-service/upload/file", requestList)
    }

    override fun updateIcon(request: UpdateIconRequest): Observable<HttpResultKiKi<JSONObject>> {
        return MainRetrofit.getService().requestUpdateIcon("${UserDataUtils.getBaseUrl()}/user/v2/updateUserPortraitByUserId" ,request)
    }

}

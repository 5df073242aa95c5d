/*
 * Gives the VIP guide contract a single call that fetches the VIP equity configuration list, built
 * by appending its path to UserDataUtils.baseUrl.
 */
package com.normerex.kiki.mvp.model

import com.normerex.kiki.bean.VipEquityConfigEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.VipGuideContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.VipConfigRequest
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

class VipGuideModel: BaseModel(), VipGuideContract.Model {

    override fun queryVipConfig(request: VipConfigRequest): Observable<HttpResultKiKi<ArrayList<VipEquityConfigEntity>>> {
        // Same path and service method as queryEquityVipConfig in VipInfoModel and VipModel.
        return MainRetrofit.service.queryVipEquityConfig(UserDataUtils.baseUrl + "/user/v2/queryAppVipConfig", request)
    }

}

/*
 * Fetches a user's photo album for the album screen by posting a UserPhotoList request to
 * queryUserPhotoList.do; UnlockModel posts the same request type to the pay service to get album
 * prices.
 */
package com.normerex.kiki.mvp.model

import com.normerex.kiki.bean.UserPhotoEntity
import com.normerex.kiki.http.MainRetrofit
import com.normerex.kiki.mvp.contract.UserPhotoContract
import com.normerex.kiki.request.HttpResultKiKi
import com.normerex.kiki.request.UserPhotoList
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.mvp.BaseModel

import io.reactivex.Observable

/**
 * Description:用户相册model层
 */
class UserPhotoModel : BaseModel(), UserPhotoContract.Model {
    override fun requestPhotoList(request: UserPhotoList): Observable<HttpResultKiKi<MutableList<UserPhotoEntity>>> {
        return MainRetrofit.service.requestPhotoList("${UserDataUtils.getBaseUrl()}/user/v1/queryUserPhotoList.do", request)
    }
}

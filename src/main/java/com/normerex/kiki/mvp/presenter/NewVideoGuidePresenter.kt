/*
 * Fetches the video price for the video guide screen through NewVideoGuideModel and hands the
 * result to the view.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.NewVideoGuideContract
import com.normerex.kiki.mvp.model.NewVideoGuideModel
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class NewVideoGuidePresenter : BasePresenter<NewVideoGuideContract.Model, NewVideoGuideContract.View>(),
    NewVideoGuideContract.Presenter {

    override fun createModel(): NewVideoGuideContract.Model? {
        return NewVideoGuideModel()
    }

    override fun queryVideoPrice(json: JSONObject) {
        mModel?.queryVideoPrice(json)?.subscribe(mView, onNext = {
            if(it.code == 200) {
                // Code 200 with non-null data reaches queryVideoPriceSuccess. A 200 with null data
                // calls nothing, and any other code goes to requestFailed with the server message.
                it.data?.let {entity ->
                    mView?.queryVideoPriceSuccess(entity)
                }
            } else {
                mView?.requestFailed(it.message)
            }
        })
    }

}

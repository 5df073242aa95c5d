/*
 * Fetches the income list: the JSON query goes to IncomeModel, a 200 code with non-null data
 * reaches onSuccess, and any other code sends its message to onFailed.
 */
package com.normerex.kiki.mvp.presenter

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.mvp.contract.IncomeContract
import com.normerex.kiki.mvp.model.IncomeModel
import com.priroria.baselibs.ext.subscribe
import com.priroria.baselibs.mvp.BasePresenter

class IncomePresenter : BasePresenter<IncomeContract.Model, IncomeContract.View>(), IncomeContract.Presenter {
    override fun createModel(): IncomeContract.Model? = IncomeModel()

    override fun queryIncomeList(jsonObject: JSONObject) {
        mModel?.queryIncomeList(jsonObject)?.subscribe(mView, {
            if (it.code == 200) {
                // Null data on a 200 triggers no callback at all.
                it.data?.let { bean ->
                    mView?.onSuccess(bean)
                }
            } else {
                mView?.onFailed(it.message)
            }
        })
    }
}

/*
 * Pairs the message tab's contract with a new MsgTabModel and adds no calls, leaving everything
 * else to BasePresenter.
 */
package com.normerex.kiki.mvp.presenter

import com.normerex.kiki.mvp.contract.MsgTabContract
import com.normerex.kiki.mvp.model.MsgTabModel
import com.priroria.baselibs.mvp.BasePresenter

class MsgTabPresenter : BasePresenter<MsgTabContract.Model, MsgTabContract.View>(),
    MsgTabContract.Presenter {
    override fun createModel(): MsgTabContract.Model? {
        return MsgTabModel()
    }

}

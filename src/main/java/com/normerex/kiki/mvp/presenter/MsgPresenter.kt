/*
 * Binds the message screen's contract to a new MsgModel. It declares no requests of its own, so
 * its other behaviour is inherited from BasePresenter.
 */
package com.normerex.kiki.mvp.presenter

import com.normerex.kiki.mvp.contract.MsgContract
import com.normerex.kiki.mvp.model.MsgModel
import com.priroria.baselibs.mvp.BasePresenter

class MsgPresenter : BasePresenter<MsgContract.Model, MsgContract.View>(),
    MsgContract.Presenter {

    override fun createModel(): MsgContract.Model? {
        return MsgModel()
    }

}

/*
 * Ties the pay contract to a new PayModel and defines nothing else, so everything beyond model
 * creation comes from BasePresenter.
 */
package com.normerex.kiki.mvp.presenter

import com.normerex.kiki.mvp.contract.PayContract
import com.normerex.kiki.mvp.model.PayModel
import com.priroria.baselibs.mvp.BasePresenter

class PayPresenter : BasePresenter<PayContract.Model, PayContract.View>(),
    PayContract.Presenter {

    override fun createModel(): PayContract.Model? {
        return PayModel()
    }

}

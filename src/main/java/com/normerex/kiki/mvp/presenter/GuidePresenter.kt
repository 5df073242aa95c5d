/*
 * Binds the guide screen's contract to a GuideModel and adds no presenter logic beyond creating
 * that model.
 */
package com.normerex.kiki.mvp.presenter

import com.normerex.kiki.mvp.contract.GuideContract
import com.normerex.kiki.mvp.model.GuideModel
import com.priroria.baselibs.mvp.BasePresenter

class GuidePresenter : BasePresenter<GuideContract.Model, GuideContract.View>(), GuideContract.Presenter {
    override fun createModel(): GuideContract.Model? {
        return GuideModel()
    }
}

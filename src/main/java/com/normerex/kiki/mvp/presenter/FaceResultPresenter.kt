/*
 * Gives the face-result screen a FaceResultModel and adds no request methods beyond those of the
 * base presenter.
 */
package com.normerex.kiki.mvp.presenter

import com.normerex.kiki.mvp.contract.FaceResultContract
import com.normerex.kiki.mvp.model.FaceResultModel
import com.priroria.baselibs.mvp.BasePresenter

class FaceResultPresenter : BasePresenter<FaceResultContract.Model, FaceResultContract.View>(), FaceResultContract.Presenter {
    override fun createModel(): FaceResultContract.Model? {
        return FaceResultModel()
    }
}

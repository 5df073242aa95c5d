/*
 * Gives the face-verity screen a FaceVerityModel and adds no request methods beyond those of the
 * base presenter.
 */
package com.normerex.kiki.mvp.presenter

import com.normerex.kiki.mvp.contract.FaceVerityContract
import com.normerex.kiki.mvp.model.FaceVerityModel
import com.priroria.baselibs.mvp.BasePresenter

class FaceVerityPresenter : BasePresenter<FaceVerityContract.Model, FaceVerityContract.View>(), FaceVerityContract.Presenter {
    override fun createModel(): FaceVerityContract.Model? {
        return FaceVerityModel()
    }
}

/*
 * Shows whether the current user has passed face verification, based only on the stored user bean.
 * When authentication is 1, the verify button and the not-verified image are hidden and the
 * success layout is shown; otherwise the reverse. The button opens LoadFaceImageActivity.
 */
package com.normerex.kiki.ui.activity.face

import android.view.View
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.mvp.contract.FaceVerityContract
import com.normerex.kiki.mvp.presenter.FaceVerityPresenter
import com.normerex.kiki.utils.UserDataUtils
import kotlinx.android.synthetic.main.activity_face_verify.*

class FaceVerityActivity : KiKiBaseMvpActivity<FaceVerityContract.View,FaceVerityContract.Presenter>(),
    FaceVerityContract.View {

    override fun getCreatePresenter(): FaceVerityContract.Presenter
        = FaceVerityPresenter()

    override fun attachLayoutRes() = R.layout.activity_face_verify

    override fun initView() {
        super.initView()
        setTitleAndBack(getString(R.string.title_face_verity))
        initListener()

    }

    private fun initListener() {
        btn_verity.setOnClickListener { next(LoadFaceImageActivity::class.java) }
    }

    override fun start() {
        updateUi()
    }

    private fun updateUi() {
        // FaceResultActivity writes 1 here after success; any other value, such as 0, shows the
        // unverified state.
        if (UserDataUtils.getUserBean().authentication==1){
            btn_verity.visibility= View.GONE
            iv_not_verity.visibility= View.GONE
            ll_success_verity.visibility= View.VISIBLE
        }else{
            btn_verity.visibility= View.VISIBLE
            iv_not_verity.visibility= View.VISIBLE
            ll_success_verity.visibility= View.GONE
        }
    }
}

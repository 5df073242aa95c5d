/*
 * Collects an Alipay account and an account name, checks them locally, and passes them to the
 * presenter together with the user id. Control goes from the bind button to onBindAccount, then to
 * mPresenter.bindAliAccount. The outcome comes back through onFailed or onBindSuccess, and only
 * onBindSuccess sets a result and finishes.
 */
package com.normerex.kiki.ui.activity.me

import android.app.Activity

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.R
import com.normerex.kiki.app.AppManager
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.mvp.contract.BindAliAccountContract
import com.normerex.kiki.mvp.presenter.BindAliAccountPresenter
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.ext.showToast
import kotlinx.android.synthetic.main.activity_bind_ali_account.*

class BindAliAccountActivity : KiKiBaseMvpActivity<BindAliAccountContract.View, BindAliAccountContract.Presenter>(),
    BindAliAccountContract.View {
    // The presenter comes from here. mPresenter is used with ?., so nothing is sent while it is
    // null.
    override fun getCreatePresenter(): BindAliAccountContract.Presenter = BindAliAccountPresenter()

    override fun attachLayoutRes(): Int = R.layout.activity_bind_ali_account

    override fun initView() {
        super.initView()
        setTitleAndBack(getString(R.string.bind_ali_pay))
        btn_bind.setOnClickListener {
            onBindAccount()
        }
    }

    private fun onBindAccount() {
        // The fields are checked in order, and the first empty one stops with its own toast. If
        // both are empty, only the account prompt appears.
        if (tit_ali_account.text.toString().trim().isEmpty()) {
            showToast(getString(R.string.please_input_ali_account))
            return
        }
        if (tit_nickname.text.toString().trim().isEmpty()) {
            showToast(getString(R.string.please_input_account_name))
            return
        }
        // The keys are userId, alipayId and nickName. The account-name field is sent under
        // nickName.
        val params = JSONObject()
        params["userId"] = UserDataUtils.getUserBean().userId
        params["alipayId"] = tit_ali_account.text.toString().trim()
        params["nickName"] = tit_nickname.text.toString().trim()
        mPresenter?.bindAliAccount(params)
    }

    override fun start() {

    }

    // The message is shown as received, and the screen stays open so the user can try again.
    override fun onFailed(message: String) {
        showToast(message)
    }

    override fun onBindSuccess() {
        // The result carries no intent data, so the caller learns only that binding succeeded.
        setResult(Activity.RESULT_OK)
        AppManager.getAppManager().finishActivity()
    }
}

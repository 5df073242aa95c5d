/*
 * Message list fragment: createPresenter supplies an MsgPresenter to the base MVP fragment, the
 * layout is fragment_msg_list, and lazyLoad does nothing here.
 */
package com.normerex.kiki.ui.fragment

import com.normerex.kiki.R
import com.normerex.kiki.mvp.contract.MsgContract
import com.normerex.kiki.mvp.presenter.MsgPresenter
import com.priroria.baselibs.base.BaseMvpFragment

class MsgFragment : BaseMvpFragment<MsgContract.View, MsgContract.Presenter>(), MsgContract.View {
    override fun createPresenter(): MsgContract.Presenter {
        return MsgPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_msg_list
    }

    override fun lazyLoad() {
    }
}

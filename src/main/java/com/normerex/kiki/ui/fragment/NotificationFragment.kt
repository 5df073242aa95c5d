/*
 * Notification fragment: createPresenter supplies a NotificationPresenter to the base MVP
 * fragment, attachLayoutRes names fragment_notification_layout, and lazyLoad is empty, so the
 * class adds no behaviour of its own.
 */
package com.normerex.kiki.ui.fragment

import com.normerex.kiki.R
import com.normerex.kiki.mvp.contract.NotificationContract
import com.normerex.kiki.mvp.presenter.NotificationPresenter
import com.priroria.baselibs.base.BaseMvpFragment

class NotificationFragment :
    BaseMvpFragment<NotificationContract.View, NotificationContract.Presenter>(),
    NotificationContract.View {
    override fun createPresenter(): NotificationContract.Presenter {
        return NotificationPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_notification_layout
    }

    override fun lazyLoad() {
    }
}

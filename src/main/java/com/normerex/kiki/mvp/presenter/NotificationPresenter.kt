/*
 * Connects the notification contract to a new NotificationModel. Beyond createModel it defines no
 * requests, so all other behaviour is inherited from BasePresenter.
 */
package com.normerex.kiki.mvp.presenter

import com.normerex.kiki.mvp.contract.NotificationContract
import com.normerex.kiki.mvp.model.NotificationModel
import com.priroria.baselibs.mvp.BasePresenter

class NotificationPresenter : BasePresenter<NotificationContract.Model, NotificationContract.View>(),
    NotificationContract.Presenter {

    override fun createModel(): NotificationContract.Model? {
        return NotificationModel()
    }

}

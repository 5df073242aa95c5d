package com.normerex.kiki.mvp.model

import com.normerex.kiki.mvp.contract.NotificationContract
import com.priroria.baselibs.mvp.BaseModel

/**
<pre>
    * @description 说明：通知页面
</pre>
 */
class NotificationModel : BaseModel() , NotificationContract.Model

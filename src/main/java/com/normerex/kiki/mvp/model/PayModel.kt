package com.normerex.kiki.mvp.model

import com.normerex.kiki.mvp.contract.PayContract
import com.priroria.baselibs.mvp.BaseModel

/**
<pre>
    * @description 说明：支付页面
</pre>
 */
class PayModel : BaseModel() , PayContract.Model

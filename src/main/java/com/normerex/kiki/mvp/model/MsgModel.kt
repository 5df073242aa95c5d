package com.normerex.kiki.mvp.model

import com.normerex.kiki.mvp.contract.MsgContract
import com.priroria.baselibs.mvp.BaseModel

/**
<pre>
    * @description 说明：新消息页
</pre>
 */
class MsgModel : BaseModel() , MsgContract.Model {
}

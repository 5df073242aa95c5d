package com.normerex.kiki.mvp.model

import com.normerex.kiki.mvp.contract.MsgTabContract
import com.priroria.baselibs.mvp.BaseModel

/**
<pre>
    * @description 说明：会话列表
</pre>
 */
class MsgTabModel : BaseModel() , MsgTabContract.Model {

}

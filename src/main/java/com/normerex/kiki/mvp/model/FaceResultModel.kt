package com.normerex.kiki.mvp.model

import com.normerex.kiki.mvp.contract.FaceResultContract
import com.priroria.baselibs.mvp.BaseModel

/*
 *Desc:认证结果页
 */
class FaceResultModel : BaseModel(), FaceResultContract.Model

/*
 * Model for the guide screen; it adds no members to BaseModel.
 */
package com.normerex.kiki.mvp.model

import com.normerex.kiki.mvp.contract.GuideContract
import com.priroria.baselibs.mvp.BaseModel

class GuideModel : BaseModel(), GuideContract.Model

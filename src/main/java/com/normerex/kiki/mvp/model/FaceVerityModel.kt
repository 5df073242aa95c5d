/*
 * Model for the face verify screen; it adds no members to BaseModel.
 */
package com.normerex.kiki.mvp.model

import com.normerex.kiki.mvp.contract.FaceVerityContract
import com.priroria.baselibs.mvp.BaseModel

class FaceVerityModel : BaseModel(), FaceVerityContract.Model

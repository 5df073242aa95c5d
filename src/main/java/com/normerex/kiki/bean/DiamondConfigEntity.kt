/*
 * Mutable money and diamond amounts; not a data class, so equality compares identity.
 */
package com.normerex.kiki.bean

import java.math.BigDecimal

class DiamondConfigEntity {



     var id: Int?=0
     var money: BigDecimal?=null
     var diamondsNum: BigDecimal?=null
     var isChecked: Boolean=false
}

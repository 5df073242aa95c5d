/*
 * Passes the chosen DiamondConfigEntity on toward the pay page.
 */
package com.normerex.kiki.interfaces

import com.normerex.kiki.bean.DiamondConfigEntity

interface PayDiamondListener {
    fun toPayPage(entity: DiamondConfigEntity)
}

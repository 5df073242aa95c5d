/*
 * Holds two mutable Ints; as a plain class, equality compares references.
 */
package com.normerex.kiki.bean

class PhotoDiamondEntity (var diamondsNum: Int,var type:Int)

/*
 * Holds an immutable info string with its Int type, compared by value.
 */
package com.normerex.kiki.bean

data class ParamEntity (val info:String,val type:Int)

/*
 * Holds an immutable content string with its Int id, compared by value.
 */
package com.normerex.kiki.bean

data class OneKeyHiEntity(val content:String,val id:Int)

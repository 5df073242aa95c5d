/*
 * Holds an immutable message with user details, type and checkStatus, compared by value.
 */
package com.normerex.kiki.bean

data class PushIconEntity(val id:String,val message:String,val nickName:String,val portrait:String,val type:Int,val userId:String,val yunxinChatId:String,val checkStatus: Int)

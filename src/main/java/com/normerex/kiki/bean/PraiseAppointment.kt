/*
 * Holds immutable appointment, user and record ids with portrait and creation-time strings.
 */
package com.normerex.kiki.bean

data class PraiseAppointment(val appointmentId:Int,val createTime:String,val id:Int,val portrait:String,val userId:String)

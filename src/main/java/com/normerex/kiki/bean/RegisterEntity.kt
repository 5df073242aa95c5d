/*
 * Mutable holder of registration details, every field optional and settable after construction.
 */
package com.normerex.kiki.bean

/***
 * register
 */
class RegisterEntity {
    var mobilePhone: String? = null
    var passWord: String? = null
    var nickName: String? = null
    var birthDate: String? = null
    /**
     * Unlike the other fields, gender starts at -1 rather than null.
     */
    var gender: Int? = -1
    var longitude: Double? = null
    var latitude: Double? = null
    var version: String? = null
    var address: String? = null
    var portrait: String? = null
}

/*
 * Result of a date pick; the success string arrives in a parameter named city.
 */
package com.normerex.kiki.interfaces

interface DatePickerCallback {
    fun dateSuccess(city: String)
    fun dateError()
}

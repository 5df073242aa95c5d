/*
 * Result of a city pick: the chosen city string, or an error.
 */
package com.normerex.kiki.interfaces

interface CityPickerCallback {
    fun citySuccess(city: String)
    fun cityError()
}

/*
 * Declares a class with no fields, so any two instances differ under equality.
 */
package com.normerex.kiki.bean

class QueryAliFaceResultBean ()

/*
 * Mutable holder of the two integers remind and handUp; as a plain class, its instances compare by
 * reference.
 */
package com.normerex.kiki.bean

class HeartEntity(var remind: Int, var handUp: Int)

/*
 * Wraps a single system configuration string, read-only once constructed.
 */
package com.normerex.kiki.bean

data class ConfigEntity(
    val systemConfig: String
)

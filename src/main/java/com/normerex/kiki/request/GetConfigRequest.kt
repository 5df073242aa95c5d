/*
 * Bundles five read-only strings: app id, platform, client version, config version and channel.
 */
package com.normerex.kiki.request

data class GetConfigRequest(
    val appid: String,
    val platform: String,
    val clientVersion: String,
    val configVersion: String,
    val channel: String
)

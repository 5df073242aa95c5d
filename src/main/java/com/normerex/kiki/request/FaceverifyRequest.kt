/*
 * Bundles an image string with a gender string as one immutable value; neither string's content or
 * format is checked here.
 */
package com.normerex.kiki.request

data class FaceverifyRequest(
    val image: String,
    val gender: String
)

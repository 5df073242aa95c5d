/*
 * Holds token details as mutable fields, mostly nullable strings left null until set.
 */
package com.normerex.kiki.bean

class TokenEntity {
    var access_token: String? = null
    var token_type: String? = null
    /**
     * A non-null Int that starts at 0, unlike the nullable string fields.
     */
    var expires_in = 0
    var scope: String? = null
    var user_id: String? = null
    var jti: String? = null
}

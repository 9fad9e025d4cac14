/*
 * Process-wide mutable feature switches, each starting as false.
 */
package com.selberen.library_business.config

class FunctionConfig {
    companion object {
        var IS_ADVERT_ENABLED = false
        var IS_VIP_ENABLED = false
        var IS_WX_LOGIN_ENABLED = false
    }
}

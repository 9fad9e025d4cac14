package com.selberen.library_common.util

import kotlin.jvm.JvmStatic

class StringUtil {

    companion object {

        /**
         * 11 位手机号中间 4 位换成 *，如 13812345678 → 138****5678；其他长度原样返回
         */
        @JvmStatic
        fun hidePhoneMiddleNumber(phone: String): String {
            if (phone.length != 11) {
                return phone
            }
            return phone.substring(0, 3) + "****" + phone.substring(7)
        }
    }
}

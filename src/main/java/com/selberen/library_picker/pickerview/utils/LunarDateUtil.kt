/*
 * Converts a lunar day number into its Chinese name, built from a tens prefix and a units digit;
 * for example, 23 gives 廿 plus 三. Multiples of ten are listed separately, because their units
 * digit would give index -1.
 */
package com.selberen.library_picker.pickerview.utils

class LunarDateUtil {

    companion object {

        private val DAY_PREFIX = arrayOf("初", "十", "廿", "三")
        private val NUMBERS = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九")

        /**
         * 农历日的中文写法，1 -> 初一，30 -> 三十；不在 1..30 时为空串
         */
        @JvmStatic
        fun getChinaDayDate(lunarDay: Int): String {
            if (lunarDay !in 1..30) return ""
            return when (lunarDay) {
                10 -> "初十"
                20 -> "二十"
                30 -> "三十"
                else -> DAY_PREFIX[lunarDay / 10] + NUMBERS[lunarDay % 10 - 1]
            }
        }
    }
}
